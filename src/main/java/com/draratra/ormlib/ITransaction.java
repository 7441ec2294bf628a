/*
 * Single-method callback that is handed an IDao instance to run its work against.
 */
package com.draratra.ormlib;

public interface ITransaction {
     void transaction(IDao dataDao);
}
