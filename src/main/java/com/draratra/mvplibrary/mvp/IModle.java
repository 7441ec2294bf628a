package com.draratra.mvplibrary.mvp;

/**
 * @describe model 标记接口
 */
public interface IModle {
}
