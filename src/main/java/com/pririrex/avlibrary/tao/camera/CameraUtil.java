package com.pririrex.avlibrary.tao.camera;

/**
 * @describe 相机工具；CamerHelper 只持有它的引用，未调用任何成员
 */
public class CameraUtil {
}
