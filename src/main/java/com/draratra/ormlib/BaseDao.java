/*
 * Generic ORMLite data access for one entity type, whose class is read from the subclass's generic
 * superclass. Each subclass is a singleton created reflectively through getDaoInstance. On first
 * use getDao asks DbHelper for the shared helper of its database file, registering the table
 * classes from getDbClassS, and wraps ORMLite's Dao in DaoProxy. Query, count and write methods
 * build their statements through QueryWhere, UpdataWhere or DeleteWhere callbacks and never throw:
 * errors are logged and mapped to an empty list, null, 0 or -1.
 */
package com.draratra.ormlib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @describe 一张表的 ORMLite 操作基类。
 * dbName 是数据库文件路径，同一文件的 DAO 共用一个 OrmLiteSqliteOpenHelper；
 * getDbClassS() 是该文件里的全部表，首次打开时建表，升级时用 DatabaseUtil 保留旧数据。
 * 所有调用经 DaoProxy 串行；出错只记日志，返回空集合、null、0 或 -1（写失败）。
 */
public abstract class BaseDao<T> implements IDao<T> {
    public static final String TAG = "BaseDao";

    /** 每个 DAO 类一个单例 */
    private static final Map<Class<?>, BaseDao> DAO_INSTANCES = new HashMap<>();
    /** 每个数据库文件一个 helper */
    private static final Map<String, DbHelper> HELPERS = new HashMap<>();

    protected Context context;
    protected String dbName;
    protected int dbVersion;
    /**
     * Entity class from the generic argument, used to get the ORMLite Dao and in log messages.
     */
    private final Class<T> tClass;
    /**
     * Null until the first database call, then built once by getDao.
     */
    private Dao<T, ?> dao;

    public BaseDao(Context context, String dbName, int dbVersion) {
        // Uses the given context when it has no application context; a null context is kept and
        // fails only later, in DbHelper.get.
        Context app = context == null ? null : context.getApplicationContext();
        this.context = app != null ? app : context;
        this.dbName = dbName;
        this.dbVersion = dbVersion;
        // Resolved in the constructor, so a subclass without a concrete type argument fails as
        // soon as it is created.
        this.tClass = entityClass();
    }

    /**
     * @describe 本数据库文件里的全部表类
     */
    protected abstract Class[] getDbClassS();

    /**
     * @describe 按类取单例，用无参构造创建
     */
    public static synchronized <D extends BaseDao> D getDaoInstance(Class<D> clazz) {
        // Needs a no-argument constructor, private allowed through setAccessible, that calls the
        // three-argument super constructor. Creation failures are rethrown as
        // IllegalStateException, and an instance is cached only on success.
        BaseDao instance = DAO_INSTANCES.get(clazz);
        if (instance == null) {
            try {
                Constructor<D> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                instance = constructor.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("can not create " + clazz.getName(), e);
            }
            DAO_INSTANCES.put(clazz, instance);
        }
        return clazz.cast(instance);
    }

    @SuppressWarnings("unchecked")
    private Class<T> entityClass() {
        // Walks up to the class that directly extends BaseDao and reads its first type argument.
        // Example: UserDao extends BaseDao<User> gives User.class even when a subclass of UserDao
        // is created; a type variable such as BaseDao<E> is not a Class, so it throws.
        Class<?> c = getClass();
        while (c.getSuperclass() != null && c.getSuperclass() != BaseDao.class) {
            c = c.getSuperclass();
        }
        Type type = c.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                return (Class<T>) arg;
            }
        }
        throw new IllegalStateException(getClass().getName() + " must extend BaseDao<Entity>");
    }

    /**
     * 首次使用时打开数据库并包装成 DaoProxy
     */
    @SuppressWarnings("unchecked")
    private synchronized Dao<T, ?> getDao() throws Exception {
        // Synchronized so two threads cannot both open the helper and wrap the Dao for this
        // singleton.
        if (dao == null) {
            // getDbClassS is passed on every first use, so each DAO of a file registers its tables
            // even when the helper already exists.
            DbHelper helper = DbHelper.get(context, dbName, dbVersion, getDbClassS());
            dao = new DaoProxy(helper.getDao(tClass));
        }
        return dao;
    }

    @Override
    public List<T> queryAll() {
        try {
            return getDao().queryForAll();
        } catch (Exception e) {
            Log.e(TAG, "queryAll " + tClass.getSimpleName(), e);
            return new ArrayList<>();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public T queryById(int id) {
        try {
            // The int id is passed as the key, so this fits entities with an integer id column.
            return ((Dao<T, Object>) getDao()).queryForId(id);
        } catch (Exception e) {
            Log.e(TAG, "queryById " + tClass.getSimpleName(), e);
            return null;
        }
    }

    /**
     * @describe 条件查询；orderBy 可写多个列（逗号分隔），limit 小于 0 为不限
     */
    @Override
    public List<T> queryByWhere(QueryWhere queryWhere) {
        try {
            Dao<T, ?> d = getDao();
            QueryBuilder<T, ?> qb = d.queryBuilder();
            queryWhere.where(qb.where());
            String orderBy = queryWhere.orderBy();
            if (!TextUtils.isEmpty(orderBy)) {
                // Example: "age, name" orders by age and then name, both with the same ascending
                // flag.
                for (String column : orderBy.split(",")) {
                    qb.orderBy(column.trim(), queryWhere.ascending());
                }
            }
            String groupBy = queryWhere.groupBy();
            if (!TextUtils.isEmpty(groupBy)) {
                qb.groupBy(groupBy);
            }
            Long limit = queryWhere.limit();
            // A null or negative limit adds no LIMIT clause.
            boolean limited = limit != null && limit >= 0;
            if (limited) {
                qb.limit(limit);
            }
            Long offset = queryWhere.offset();
            if (offset != null && offset > 0) {
                // SQLite 的 OFFSET 必须跟在 LIMIT 后，-1 为不限
                if (!limited) {
                    qb.limit(-1L);
                }
                qb.offset(offset);
            }
            return d.query(qb.prepare());
        } catch (Exception e) {
            Log.e(TAG, "queryByWhere " + tClass.getSimpleName(), e);
            return new ArrayList<>();
        }
    }

    @Override
    public long cloumCount() {
        try {
            return getDao().countOf();
        } catch (Exception e) {
            Log.e(TAG, "cloumCount " + tClass.getSimpleName(), e);
            return 0;
        }
    }

    @Override
    public long cloumCountByWhere(QueryWhere queryWhere) {
        try {
            Dao<T, ?> d = getDao();
            QueryBuilder<T, ?> qb = d.queryBuilder();
            // setCountOf(true) turns the select into a COUNT, so countOf(PreparedQuery) returns
            // the number of matching rows.
            qb.setCountOf(true);
            queryWhere.where(qb.where());
            return d.countOf(qb.prepare());
        } catch (Exception e) {
            Log.e(TAG, "cloumCountByWhere " + tClass.getSimpleName(), e);
            return 0;
        }
    }

    @Override
    public int add(T data) {
        try {
            return getDao().create(data);
        } catch (Exception e) {
            Log.e(TAG, "add " + tClass.getSimpleName(), e);
            return -1;
        }
    }

    @Override
    public int add(List<T> datas) {
        try {
            // ORMLite creates the list in one call; -1 means the call failed, not that nothing was
            // added.
            return getDao().create(datas);
        } catch (Exception e) {
            Log.e(TAG, "add list " + tClass.getSimpleName(), e);
            return -1;
        }
    }

    /**
     * @describe 按主键不存在才新增；返回库里的记录（可能是已有的那条），出错返回 null
     */
    @Override
    public T addIfNotExists(T data) {
        try {
            return getDao().createIfNotExists(data);
        } catch (Exception e) {
            Log.e(TAG, "addIfNotExists " + tClass.getSimpleName(), e);
            return null;
        }
    }

    /**
     * @describe 按主键新增或更新
     */
    @Override
    public int addOrUpdate(T data) {
        try {
            // Reports ORMLite's changed line count whether the row was inserted or updated.
            return getDao().createOrUpdate(data).getNumLinesChanged();
        } catch (Exception e) {
            Log.e(TAG, "addOrUpdate " + tClass.getSimpleName(), e);
            return -1;
        }
    }

    /**
     * @describe 条件匹配到行则全部更新，否则新增一行；返回改动的行数
     */
    @Override
    public int addOrUpdateByWhere(T data, QueryWhere queryWhere) {
        // The QueryWhere runs twice, once for the count and once for the update, so its where()
        // must give the same clause each time.
        if (cloumCountByWhere(queryWhere) > 0) {
            return update(data, queryWhere);
        }
        return add(data);
    }

    @Override
    public int update(T data) {
        try {
            return getDao().update(data);
        } catch (Exception e) {
            Log.e(TAG, "update " + tClass.getSimpleName(), e);
            return -1;
        }
    }

    /**
     * @describe 把 data 的各列（主键除外）写到条件匹配的所有行；返回改动的行数
     */
    @Override
    public int updateByWhere(T data, UpdataWhere updataWhere) {
        return update(data, updataWhere);
    }

    /**
     * Sets every column of the matched rows to data's value, null fields included, then applies
     * the caller's where clause.
     */
    private int update(T data, IWhere iWhere) {
        try {
            Dao<T, ?> d = getDao();
            UpdateBuilder<T, ?> ub = d.updateBuilder();
            for (FieldType fieldType : d.getTableInfo().getFieldTypes()) {
                // Ids are skipped so matched rows keep their keys; foreign collections have no
                // column of their own.
                if (fieldType.isId() || fieldType.isGeneratedId() || fieldType.isForeignCollection()) {
                    continue;
                }
                // 值走参数绑定
                Object value = fieldType.extractJavaFieldValue(data);
                ub.updateColumnValue(fieldType.getColumnName(), new SelectArg(value));
            }
            iWhere.where(ub.where());
            return d.update(ub.prepare());
        } catch (Exception e) {
            Log.e(TAG, "updateByWhere " + tClass.getSimpleName(), e);
            return -1;
        }
    }

    @Override
    public int delete(T data) {
        try {
            return getDao().delete(data);
        } catch (Exception e) {
            Log.e(TAG, "delete " + tClass.getSimpleName(), e);
            return -1;
        }
    }

    @Override
    public int deleteByWhere(DeleteWhere deleteWhere) {
        try {
            Dao<T, ?> d = getDao();
            DeleteBuilder<T, ?> db = d.deleteBuilder();
            deleteWhere.where(db.where());
            return d.delete(db.prepare());
        } catch (Exception e) {
            Log.e(TAG, "deleteByWhere " + tClass.getSimpleName(), e);
            return -1;
        }
    }

    @Override
    public int deleteAll() {
        try {
            Dao<T, ?> d = getDao();
            // A delete with no where clause removes every row and returns how many were deleted.
            return d.delete(d.deleteBuilder().prepare());
        } catch (Exception e) {
            Log.e(TAG, "deleteAll " + tClass.getSimpleName(), e);
            return -1;
        }
    }

    /**
     * @describe 一个数据库文件一个 helper；新建时建全部表，升级时逐表保留数据升级
     */
    static class DbHelper extends OrmLiteSqliteOpenHelper {
        /**
         * Insertion-ordered set, so onCreate and onUpgrade handle each table once, in the order it
         * was registered.
         */
        private final Set<Class> tables = new LinkedHashSet<>();

        /**
         * Static synchronized so HELPERS is read and filled under one class lock. The first call
         * for a dbName fixes the helper's version, where 0 opens as 1; later DAOs for the same
         * dbName string only add their table classes.
         */
        static synchronized DbHelper get(Context context, String dbName, int version, Class[] tableClasses) throws Exception {
            DbHelper helper = HELPERS.get(dbName);
            if (helper == null) {
                if (context == null) {
                    throw new IllegalStateException("context is null, db " + dbName);
                }
                // For an absolute path the parent folder is created first, so the database can sit
                // outside the app's own database directory.
                File parent = new File(dbName).getAbsoluteFile().getParentFile();
                if (new File(dbName).isAbsolute() && parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                // SQLiteOpenHelper 不接受小于 1 的版本
                helper = new DbHelper(context, dbName, Math.max(1, version), tableClasses);
                HELPERS.put(dbName, helper);
            } else {
                helper.addTables(tableClasses);
            }
            return helper;
        }

        private DbHelper(Context context, String dbName, int version, Class[] tableClasses) {
            super(context, dbName, null, version);
            if (tableClasses != null) {
                tables.addAll(Arrays.asList(tableClasses));
            }
        }

        /**
         * 同一文件的其他 DAO 带来的新表，立即补建
         */
        private synchronized void addTables(Class[] tableClasses) throws Exception {
            // Only classes not seen before are created, right away, on this helper's connection
            // source.
            if (tableClasses == null) {
                return;
            }
            for (Class c : tableClasses) {
                if (tables.add(c)) {
                    TableUtils.createTableIfNotExists(getConnectionSource(), c);
                }
            }
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            // Each table is created in its own try, so one failing class is logged and the others
            // are still created.
            for (Class c : tables) {
                try {
                    TableUtils.createTableIfNotExists(connectionSource, c);
                } catch (Exception e) {
                    Log.e(TAG, "create table " + c.getSimpleName(), e);
                }
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
            // Tables that exist go through DatabaseUtil.upgradeTable and new ones are created;
            // oldVersion and newVersion are not read, so every upgrade treats all tables the same
            // way.
            for (Class c : tables) {
                try {
                    if (DatabaseUtil.tableIsExist(database, c)) {
                        DatabaseUtil.upgradeTable(database, connectionSource, c);
                    } else {
                        TableUtils.createTableIfNotExists(connectionSource, c);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "upgrade table " + c.getSimpleName(), e);
                }
            }
        }
    }
}
