/*
 * Generic producer contract: a single method returns an instance of T.
 */
package com.pririrex.tailbox.device;

public interface IFactory<T> {
    T pruduct();
}
