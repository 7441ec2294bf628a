/*
 * Predicate deciding whether received bytes satisfy a conditionTime read.
 */
package com.draratra.seriallib.serial3;

/**
 * 数据比较
 */
public interface IDataCondition {

    boolean matching(byte[] receiverData);

}
