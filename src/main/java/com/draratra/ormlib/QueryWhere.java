/*
 * Extends IWhere with paging, sort and grouping settings whose defaults are limit -1, offset 0,
 * descending, and empty groupBy and orderBy.
 */
package com.draratra.ormlib;

public abstract class QueryWhere implements IWhere {
    public Long limit() {
        return -1l;
    }

    public Long offset() {
        return 0l;
    }

    public boolean ascending() {
        return false;
    }

    public String groupBy() {
        return "";
    }

    public String orderBy() {
        return "";
    }
}
