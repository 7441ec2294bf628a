// Stand-in for ArcSoft ArcFace 3.x Pro (vendor SDK, not served by any registry): contents of the local activation file (filled only when activated).
package com.arcsoft.face;

/**
 * @describe 激活文件信息；未激活时为空
 */
public class ActiveFileInfo {
}
