package com.pririrex.avlibrary.tao.camera;

/**
 * @describe Camera2 代理；CamerHelper 只持有它的引用，未调用任何成员
 */
public class Camera2Proxy {
}
