package com.draratra.ormlib;

import java.util.List;

/**
 * @describe 数据表操作接口，BaseDao 实现；出错时不抛异常，返回空集合、null 或 -1
 */
public interface IDao<T> {

    List<T> queryAll();

    T queryById(int id);

    List<T> queryByWhere(QueryWhere queryWhere);

    long cloumCount();

    long cloumCountByWhere(QueryWhere queryWhere);

    int add(T data);

    int add(List<T> datas);

    T addIfNotExists(T data);

    int addOrUpdate(T data);

    int addOrUpdateByWhere(T data, QueryWhere queryWhere);

    int update(T data);

    int updateByWhere(T data, UpdataWhere updataWhere);

    int delete(T data);

    int deleteByWhere(DeleteWhere deleteWhere);

    int deleteAll();
}
