/*
 * Callback that adds conditions to an ORMLite Where builder and returns the builder; it may throw
 * any exception.
 */
package com.draratra.ormlib;

import com.j256.ormlite.stmt.Where;

public interface IWhere {
     Where where(Where where) throws Exception;
}
