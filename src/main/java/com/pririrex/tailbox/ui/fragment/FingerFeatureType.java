/*
 * Two-value mode chosen before a fingerprint capture, where NORMAL has ordinal 0 and STRESS
 * ordinal 1.
 */
package com.pririrex.tailbox.ui.fragment;

/**
 * @describe 指纹采集类型：NORMAL 普通指纹，STRESS 胁迫指纹（FingerFeaturePersenter 保存为 fingerType 1）
 */
public enum FingerFeatureType {
    NORMAL,
    STRESS
}
