/*
 * Two-value choice of which camera image a liveness check uses.
 */
package com.arcsoft.core.util.face.constants;

/**
 * @describe 活体类型：可见光或红外
 */
public enum LivenessType {
    RGB, IR
}
