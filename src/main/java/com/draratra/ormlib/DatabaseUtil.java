package com.draratra.ormlib;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseUtil {
	
	public enum OPERATION_TYPE {
		RETAIN,AUTO
	}
	
	public static final String TAG = "DatabaseUtil.java";
	
	
	/**
	 * Renames the table to <name>_temp, creates the new schema, copies the shared columns across
	 * and drops the copy, all in one transaction. Any exception is printed and rethrown unchecked, and the
	 * transaction ends without being marked successful, so every step rolls back.
	 */
	public static  <T>void upgradeTable(SQLiteDatabase db, ConnectionSource connectionSource,Class<T> tClass){
		String tableName = extractTableName(tClass);
		db.beginTransaction();
		try {
			// 建temp表，用于存储没升级前的数据
			String sql="ALTER TABLE " + tableName
					+ " RENAME TO " + (tableName + "_temp");
			Log.d(TAG, ""+sql);
			db.execSQL(sql);
			List<String> createTableStatements=null;
			// If building or running the generated CREATE statement throws, TableUtils.createTable
			// makes the table instead, so the copy below still has a target.
			try {
				createTableStatements = TableUtils.getCreateTableStatements(connectionSource,tClass);
				String createTableSql = createTableStatements.get(0);
				Log.d(TAG, ""+createTableSql);
				// createTableSql 创建新表
				db.execSQL(createTableSql);
			} catch (Exception e) {
				e.printStackTrace();
				//如果出现问题，默认创建数据库
				TableUtils.createTable(connectionSource, tClass);
			} 
			
			// 新旧表共有的字段
			String table_info = Arrays.toString(matchAutoColumnS(db, tableName,tableName + "_temp")).replace("[", "").replace("]", "");
			// table_info is the shared column list with the brackets of Arrays.toString removed.
			// For example, old columns (id, name, age) and new columns (id, name, email) give "id,
			// name", so email gets its default and age is dropped.
			sql="INSERT INTO " + tableName + " ("
			+ table_info + ") "+ " SELECT "+ table_info+ " FROM ";
			Log.e(TAG, ""+sql+(tableName + "_temp"));
			// 将旧表数据复制到新表
			db.execSQL(sql+(tableName + "_temp"));
			// 删除临时表
			 sql ="DROP TABLE IF EXISTS " + (tableName + "_temp");
			Log.d(TAG, ""+sql);
			db.execSQL(sql);
			// 设置事务为成功，否则不会做修改操作
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			// Wrapping as unchecked lets the method keep no throws clause; because
			// setTransactionSuccessful was skipped, endTransaction in finally rolls back the
			// rename and copy.
			throw new RuntimeException(e);
		}finally{
			//不管成功还是失败，都要结束事务
			db.endTransaction();
		}
	}

	/**
	 * Returns the columns of tableName that also appear in table_temp, in tableName's column
	 * order, found by a case-sensitive nested name comparison.
	 */
	private static String[] matchAutoColumnS(SQLiteDatabase db, String tableName,String table_temp) {
		String[] table_temp_columns = getColumnNames(db, table_temp);
		String[] table_columns = getColumnNames(db, tableName);
		List<String> listMatch = new ArrayList<String>();
		boolean result = false;
		for (int i = 0; i < table_columns.length; i++) {
			result = false;
			String item = table_columns[i];
			for (int j = 0; j < table_temp_columns.length; j++) {
				if(item.equals(table_temp_columns[j])){//字段相同
					result=true;
					break;
				}
			}
			if(result){
				listMatch.add(item);
			}
		}
		return listMatch.toArray(new String[listMatch.size()]);
	}

	private static String[] matchAddColumnS(SQLiteDatabase db, String tableName,String table_temp) {
		String[] table_temp_columns = getColumnNames(db, table_temp);
		String[] table_columns = getColumnNames(db, tableName);
		List<String> listMatch = new ArrayList<String>();
		boolean result = false;
		// Keeps each column of table_temp whose name has no exact match in tableName.
		for (int i = 0; i < table_temp_columns.length; i++) {
			result = false;
			String item = table_temp_columns[i];
			for (int j = 0; j < table_columns.length; j++) {
				if(item.equals(table_columns[j])){//字段相同
					result=true;
					break;
				}
			}
			if(!result){
				listMatch.add(item);
			}
		}
		List list = Arrays.asList(table_columns);
		list.addAll(listMatch);
		return (String[]) list.toArray();
	}

	private static <T> String extractTableName(Class<T> class1)  {
		DatabaseTable databaseTable = class1.getAnnotation(DatabaseTable.class);
		if (databaseTable == null || databaseTable.tableName()==null || 
				databaseTable.tableName().length()<=0) {
			// With no annotation or an empty tableName, the lowercased simple class name is used;
			// for example, class UserInfo gives userinfo.
			return class1.getSimpleName().toLowerCase();
		}
		return databaseTable.tableName();
	}
	
	/**
	 * 获取表的所有字段
	 *
	 * @param db
	 * @param tableName
	 * @return
	 */
	private static String[] getColumnNames(SQLiteDatabase db, String tableName) {
		// Returns null when the cursor is null or has no name column; after a caught exception it
		// returns whatever array was built so far, or null if none was allocated.
		Cursor c = null;
		String[] columnNames = null;
		try {
			// 取出表字段
			c = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
			if (c == null)
				return null;
			// c.getColumnIndex("name"): 取表字段的列索引
			int columnIndex = c.getColumnIndex("name");
			if (columnIndex == -1)
				return null;
			int index = 0;
			// c.getCount(): 该表所有字段个数
			columnNames = new String[c.getCount()];
			// 将游标移动到第一行
			c.moveToFirst();
			// 遍历所有字段名称
			while (!c.isAfterLast()) {
				// 取字段名称
				columnNames[index] = c.getString(columnIndex);
				index++;
				// 将游标移动到下一行
				c.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
		}

		return columnNames;
	}
	
	/**
	 * 判断数据库存不存在该表
	 * @param db
	 * @param tClass
	 * @return
	 */
	public synchronized static <T> boolean tableIsExist(SQLiteDatabase db, Class<T> tClass){
		String tableName = extractTableName(tClass);
		if(TextUtils.isEmpty(tableName)) return false;
		Cursor c = null;
		boolean result = false;
		try {
			// count(*) always returns one row, so the result depends only on whether that count is
			// above zero.
			c = db.rawQuery("select count(*) as c from sqlite_master where type ='table' and name ='" + tableName + "' ", null);
			if (c.moveToNext()) {
				if(c.getInt(0)>0){//还存在表
					result = true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Failures are printed and rethrown, and finally still closes the cursor before the
			// exception reaches the caller.
			throw e;
		}finally{
			if (c != null)
				c.close();
		}
		return result;
	}

}
