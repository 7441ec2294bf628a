/*
 * Wraps an existing ORMLite Dao and forwards every interface call to it, holding the monitor of
 * that wrapped Dao object around most calls so threads using this proxy run those calls one at a
 * time. The lock object is the delegate itself, so any other code that synchronizes on the same
 * Dao instance competes for the same lock. The lock covers only each forwarded call. Iterators,
 * builders and raw results handed back are used after it is released. A few methods call the
 * delegate without the monitor; they are noted where they appear.
 */
package com.draratra.ormlib;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.CloseableWrappedIterable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DatabaseResultsMapper;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.dao.RawRowObjectMapper;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.GenericRowMapper;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.support.DatabaseResults;
import com.j256.ormlite.table.ObjectFactory;
import com.j256.ormlite.table.TableInfo;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Implements the raw Dao type, so element and id types are unchecked Object values. The nested
 * types CreateOrUpdateStatus and DaoObserver resolve because they are member types inherited from
 * the Dao interface.
 */
public class DaoProxy implements Dao {
    /**
     * Both the call target and the monitor for every synchronized block. Each method reads this
     * field at call time, so whatever instance it holds decides both where calls go and which lock
     * they take.
     */
    Dao dao;

    /**
     * Rejects a null delegate with a checked Exception, so callers must handle or declare
     * Exception even though every other method throws only SQLException or IOException.
     */
    public DaoProxy(Dao dao) throws Exception {
        if (dao == null) {
            throw new Exception(" set dao will be not  null");
        }
        // The assignment happens while holding the monitor of the same object that every later
        // synchronized call locks.
        synchronized (dao) {
            this.dao = dao;
        }
    }

    @Override
    public Object queryForId(Object id) throws SQLException {
        // Pattern used by nearly all methods: enter the delegate's monitor, forward the arguments
        // unchanged, and return the delegate's result. The monitor is released whether the call
        // returns or throws SQLException.
        synchronized (dao) {
            return dao.queryForId(id);
        }
    }

    @Override
    public Object queryForFirst(PreparedQuery preparedQuery) throws SQLException {
        synchronized (dao) {
            return dao.queryForFirst(preparedQuery);
        }
    }

    @Override
    public List queryForAll() throws SQLException {
        synchronized (dao) {
            return dao.queryForAll();
        }
    }

    @Override
    public List queryForEq(String fieldName, Object value) throws SQLException {
        synchronized (dao) {
            return dao.queryForEq(fieldName, value);
        }
    }

    @Override
    public List queryForMatching(Object matchObj) throws SQLException {
        synchronized (dao) {
            return dao.queryForMatching(matchObj);
        }
    }

    @Override
    public List queryForMatchingArgs(Object matchObj) throws SQLException {
        synchronized (dao) {
            return dao.queryForMatchingArgs(matchObj);
        }
    }

    @Override
    public Object queryForSameId(Object data) throws SQLException {
        synchronized (dao) {
            return dao.queryForSameId(data);
        }
    }

    @Override
    public QueryBuilder queryBuilder() {
        synchronized (dao) {
            return dao.queryBuilder();
        }
    }

    @Override
    public UpdateBuilder updateBuilder() {
        synchronized (dao) {
            return dao.updateBuilder();
        }
    }

    @Override
    public DeleteBuilder deleteBuilder() {
        synchronized (dao) {
            return dao.deleteBuilder();
        }
    }

    @Override
    public List query(PreparedQuery preparedQuery) throws SQLException {
        synchronized (dao) {
            return dao.query(preparedQuery);
        }
    }

    @Override
    public int create(Object data) throws SQLException {
        synchronized (dao) {
            return dao.create(data);
        }
    }

    @Override
    public int create(Collection datas) throws SQLException {
        synchronized (dao) {
            return dao.create(datas);
        }
    }

    @Override
    public Object createIfNotExists(Object data) throws SQLException {
        synchronized (dao) {
            return dao.createIfNotExists(data);
        }
    }

    @Override
    public CreateOrUpdateStatus createOrUpdate(Object data) throws SQLException {
        synchronized (dao) {
            return dao.createOrUpdate(data);
        }
    }

    @Override
    public int update(Object data) throws SQLException {
        synchronized (dao) {
            return dao.update(data);
        }
    }

    @Override
    public int updateId(Object data, Object newId) throws SQLException {
        synchronized (dao) {
            return dao.updateId(data, newId);
        }
    }

    @Override
    public int update(PreparedUpdate preparedUpdate) throws SQLException {
        synchronized (dao) {
            return dao.update(preparedUpdate);
        }
    }

    @Override
    public int refresh(Object data) throws SQLException {
        synchronized (dao) {
            return dao.refresh(data);
        }
    }

    @Override
    public int delete(Object data) throws SQLException {
        synchronized (dao) {
            return dao.delete(data);
        }
    }

    @Override
    public int deleteById(Object id) throws SQLException {
        synchronized (dao) {
            return dao.deleteById(id);
        }
    }

    @Override
    public int delete(Collection datas) throws SQLException {
        synchronized (dao) {
            return dao.delete(datas);
        }
    }

    @Override
    public int deleteIds(Collection ids) throws SQLException {
        synchronized (dao) {
            return dao.deleteIds(ids);
        }
    }

    @Override
    public int delete(PreparedDelete preparedDelete) throws SQLException {
        synchronized (dao) {
            return dao.delete(preparedDelete);
        }
    }

    @Override
    public CloseableIterator iterator() {
        synchronized (dao) {
            return dao.iterator();
        }
    }

    @Override
    public CloseableIterator iterator(int resultFlags) {
        synchronized (dao) {
            return dao.iterator(resultFlags);
        }
    }

    @Override
    public CloseableIterator iterator(PreparedQuery preparedQuery) throws SQLException {
        synchronized (dao) {
            return dao.iterator(preparedQuery);
        }
    }

    @Override
    public CloseableIterator iterator(PreparedQuery preparedQuery, int resultFlags) throws SQLException {
        synchronized (dao) {
            return dao.iterator(preparedQuery, resultFlags);
        }
    }

    @Override
    public CloseableWrappedIterable getWrappedIterable() {
        synchronized (dao) {
            return dao.getWrappedIterable();
        }
    }

    @Override
    public CloseableWrappedIterable getWrappedIterable(PreparedQuery preparedQuery) {
        return dao.getWrappedIterable(preparedQuery);
    }

    @Override
    public void closeLastIterator() throws IOException {
        synchronized (dao) {
            dao.closeLastIterator();
        }
    }

    @Override
    public GenericRawResults<String[]> queryRaw(String query, String... arguments) throws SQLException {
        synchronized (dao) {
            return dao.queryRaw(query, arguments);
        }
    }

    @Override
    public GenericRawResults<Object[]> queryRaw(String query, DataType[] columnTypes, String... arguments) throws SQLException {
        synchronized (dao) {
            return dao.queryRaw(query, columnTypes, arguments);
        }
    }

    @Override
    public long queryRawValue(String query, String... arguments) throws SQLException {
        synchronized (dao) {
            return dao.queryRawValue(query, arguments);
        }
    }

    @Override
    public int executeRaw(String statement, String... arguments) throws SQLException {
        synchronized (dao) {
            return dao.executeRaw(statement, arguments);
        }
    }

    @Override
    public int executeRawNoArgs(String statement) throws SQLException {
        synchronized (dao) {
            return dao.executeRawNoArgs(statement);
        }
    }

    @Override
    public int updateRaw(String statement, String... arguments) throws SQLException {
        synchronized (dao) {
            return dao.updateRaw(statement, arguments);
        }
    }

    @Override
    public String objectToString(Object data) {
        synchronized (dao) {
            return dao.objectToString(data);
        }
    }

    @Override
    public boolean objectsEqual(Object data1, Object data2) throws SQLException {
        synchronized (dao) {
            return dao.objectsEqual(data1, data2);
        }
    }

    @Override
    public Object extractId(Object data) throws SQLException {
        synchronized (dao) {
            return dao.extractId(data);
        }
    }

    @Override
    public Class getDataClass() {
        return dao.getDataClass();
    }

    @Override
    public boolean isUpdatable() {
        synchronized (dao) {
            return dao.isUpdatable();
        }
    }

    @Override
    public boolean isTableExists() throws SQLException {
        synchronized (dao) {
            return dao.isTableExists();
        }
    }

    @Override
    public long countOf() throws SQLException {
        synchronized (dao) {
            return dao.countOf();
        }
    }

    @Override
    public long countOf(PreparedQuery preparedQuery) throws SQLException {
        synchronized (dao) {
            return dao.countOf(preparedQuery);
        }
    }

    @Override
    public void assignEmptyForeignCollection(Object data, String fieldName) throws SQLException {
        synchronized (dao) {
            dao.assignEmptyForeignCollection(data, fieldName);
        }
    }

    @Override
    public void setObjectCache(boolean enabled) throws SQLException {
        synchronized (dao) {
            dao.setObjectCache(enabled);
        }
    }

    @Override
    public void setObjectCache(ObjectCache objectCache) throws SQLException {
        synchronized (dao) {
            dao.setObjectCache(objectCache);
        }
    }

    @Override
    public ObjectCache getObjectCache() {
        synchronized (dao) {
            return dao.getObjectCache();
        }
    }

    @Override
    public void clearObjectCache() {
        synchronized (dao) {
            dao.clearObjectCache();
        }
    }

    @Override
    public Object mapSelectStarRow(DatabaseResults results) throws SQLException {
        synchronized (dao) {
            return dao.mapSelectStarRow(results);
        }
    }

    @Override
    public GenericRowMapper getSelectStarRowMapper() throws SQLException {
        synchronized (dao) {
            return dao.getSelectStarRowMapper();
        }
    }

    @Override
    public RawRowMapper getRawRowMapper() {
        synchronized (dao) {
            return dao.getRawRowMapper();
        }
    }

    @Override
    public boolean idExists(Object id) throws SQLException {
        synchronized (dao) {
            return dao.idExists(id);
        }
    }

    @Override
    public DatabaseConnection startThreadConnection() throws SQLException {
        return dao.startThreadConnection();
    }

    @Override
    public void endThreadConnection(DatabaseConnection connection) throws SQLException {
        dao.endThreadConnection(connection);
    }

    @Override
    public void setAutoCommit(DatabaseConnection connection, boolean autoCommit) throws SQLException {
        synchronized (dao) {
            dao.setAutoCommit(connection, autoCommit);
        }
    }

    @Override
    public boolean isAutoCommit(DatabaseConnection connection) throws SQLException {
        synchronized (dao) {
            return dao.isAutoCommit(connection);
        }
    }

    @Override
    public void commit(DatabaseConnection connection) throws SQLException {
        synchronized (dao) {
            dao.commit(connection);
        }
    }

    @Override
    public void rollBack(DatabaseConnection connection) throws SQLException {
        synchronized (dao) {
            dao.rollBack(connection);
        }
    }

    @Override
    public ConnectionSource getConnectionSource() {
        synchronized (dao) {
            return dao.getConnectionSource();
        }
    }

    @Override
    public void setObjectFactory(ObjectFactory objectFactory) {
        synchronized (dao) {
            dao.setObjectFactory(objectFactory);
        }
    }

    @Override
    public void registerObserver(DaoObserver observer) {
        synchronized (dao) {
            dao.registerObserver(observer);
        }
    }

    @Override
    public void unregisterObserver(DaoObserver observer) {
        synchronized (dao) {
            dao.unregisterObserver(observer);
        }
    }

    @Override
    public String getTableName() {
        synchronized (dao) {
            return dao.getTableName();
        }
    }

    @Override
    public void notifyChanges() {
        synchronized (dao) {
            dao.notifyChanges();
        }
    }

    @Override
    public Object createObjectInstance() throws SQLException {
        synchronized (dao) {
            return dao.createObjectInstance();
        }
    }

    @Override
    public TableInfo getTableInfo() {
        synchronized (dao) {
            return dao.getTableInfo();
        }
    }

    @Override
    public ForeignCollection getEmptyForeignCollection(String fieldName) throws SQLException {
        synchronized (dao) {
            return dao.getEmptyForeignCollection(fieldName);
        }
    }

    @Override
    public FieldType findForeignFieldType(Class clazz) {
        synchronized (dao) {
            return dao.findForeignFieldType(clazz);
        }
    }

    @Override
    public Object callBatchTasks(Callable callable) throws Exception {
        synchronized (dao) {
            return dao.callBatchTasks(callable);
        }
    }

    @Override
    public GenericRawResults queryRaw(String query, DatabaseResultsMapper databaseResultsMapper, String... arguments) throws SQLException {
        synchronized (dao) {
            return dao.queryRaw(query, databaseResultsMapper, arguments);
        }
    }

    @Override
    public GenericRawResults queryRaw(String query, DataType[] columnTypes, RawRowObjectMapper columnMapper, String... arguments)
            throws SQLException {
        synchronized (dao) {
            return dao.queryRaw(query, columnTypes, columnMapper, arguments);
        }
    }

    @Override
    public GenericRawResults queryRaw(String query, RawRowMapper rawRowMapper, String... arguments) throws SQLException {
        synchronized (dao) {
            return dao.queryRaw(query, rawRowMapper, arguments);
        }
    }

    @Override
    public List queryForFieldValuesArgs(Map fieldValues) throws SQLException {
        synchronized (dao) {
            return dao.queryForFieldValuesArgs(fieldValues);
        }
    }

    @Override
    public List queryForFieldValues(Map fieldValues) throws SQLException {
        synchronized (dao) {
            return dao.queryForFieldValues(fieldValues);
        }
    }

    @Override
    public CloseableIterator closeableIterator() {
        synchronized (dao) {
            return dao.closeableIterator();
        }
    }
}
