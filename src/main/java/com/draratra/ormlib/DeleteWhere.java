/*
 * Abstract IWhere with nothing added; subclasses supply the where conditions.
 */
package com.draratra.ormlib;

public abstract class DeleteWhere implements IWhere {

}
