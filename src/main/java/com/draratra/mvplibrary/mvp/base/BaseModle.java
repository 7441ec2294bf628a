/*
 * Base model that keeps the presenter passed to its constructor so subclasses can call back into
 * it.
 */
package com.draratra.mvplibrary.mvp.base;

import com.draratra.mvplibrary.mvp.IModle;

/**
 * @describe model 基类，持有所属 presenter
 */
public class BaseModle<P> implements IModle {

    protected P presenter;

    public BaseModle(P presenter) {
        this.presenter = presenter;
    }
}
