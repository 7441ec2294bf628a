/*
 * Holds feature metadata with defaults: group 1, three combined features, a fixed finger id and a
 * 16-byte extension whose first six bytes are fixed letters and whose remaining bytes are zero.
 */
package com.draratra.biofinglerlibrary;

public class DownloadFeatureInfo {
  byte[] extend;
  byte userGroup = 1; // 等级
  byte featureCnt = 3; // 组合数，需要跟注册采集的数量一致
  int fingerId = 2333;

  public DownloadFeatureInfo() {
    extend = new byte[16];
    extend[0] = (byte) 'W';
    extend[1] = (byte) 'E';
    extend[2] = (byte) 'D';
    extend[3] = (byte) 'O';
    extend[4] = (byte) 'N';
    extend[5] = (byte) 'E';
  }
}
