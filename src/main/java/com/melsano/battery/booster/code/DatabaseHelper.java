package com.melsano.battery.booster.code;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Generic table helper. onCreate and onUpgrade do nothing, so tables exist only after
 * onCreateNewTable runs. Most methods open and close the database on each call.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "SoundProfile.db";
	public static SQLiteDatabase sqLiteDb;

	/**
	 * constructor to create database if not exitst
	 * 
	 * @param context
	 *            : the context
	 */
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public DatabaseHelper(Context context, String databaseName) {
		super(context, databaseName, null, DATABASE_VERSION);
	}

	/**
	 * method to execute query
	 * 
	 * @param query
	 *            : query to be execute
	 * @return : null if any problem else return cursor
	 */
	public Cursor getDataWithQuery(String query) {
		// On success the cursor stays open and the caller must close it. On failure the database
		// is closed and null is returned.
		Cursor cursor = null;
		SQLiteDatabase db = this.getReadableDatabase();
		try {
			cursor = db.rawQuery(query, null);
		} catch (Exception ex) {
			db.close();
			ex.printStackTrace();
		}
		return cursor;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * Raising DATABASE_VERSION changes no schema, since this does nothing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * method to create a table if it does not exist
	 * 
	 * @param tableName
	 *            table name to be created
	 * @param colList
	 *            : list of column names
	 * @param dataTypeList
	 *            list of data type related to col
	 */
	public void onCreateNewTable(String tableName, String[] colList, String[] dataTypeList) {

		// returning if table already exists
		if (isTableExists(tableName)) return;

		SQLiteDatabase db = this.getReadableDatabase();
		String query = "Create table if not exists " + tableName + "(";
		/*
		 * create query
		 */
		for (int i = 0; i < colList.length; i++) {
			String col = colList[i];
			String dataType = dataTypeList[i];
			String temp;
			if (i != colList.length - 1) {
				temp = col + " " + dataType + ", ";
			} else {
				temp = col + " " + dataType + ")";
			}
			query = query + temp;
		}
		query = query + ";";
		try {
			db.execSQL(query);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}

	/**
	 * method to insert values in DB
	 * 
	 * @param tableName
	 *            :table to which the value is to be inserted
	 * @param colList
	 *            : columns whose value to be filled
	 * @param values
	 *            :value the column to be filled
	 * @return true if operation is successfull
	 */
	public boolean insertValuesIntoTable(String tableName, String[] colList, String[] values) {
		// Every value is stored as a string, and values needs at least as many entries as colList.
		// The return inside try still runs finally, so the database is closed on every path.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		try {
			for (int i = 0; i < colList.length; i++) {
				String key = colList[i];
				String value = values[i];
				contentValues.put(key, value);
			}
			if (db.insert(tableName, null, contentValues) == -1) {
				return false;
			} else {
				return true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			contentValues.clear();
			db.close();
		}
		return false;
	}

	/**
	 * get data from db
	 *
	 * @param tableName
	 *            the name of the table
	 * @param whereCondition
	 *            where condition, or null for all rows
	 * @return cursor over the data, or null on error
	 */
	public Cursor getDataFromTable(String tableName, String whereCondition) {
		// The database is left open because the returned cursor still reads from it.
		// whereCondition goes after " where ", and null selects all rows. Null is returned on
		// error.
		Cursor c = null;
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			if (whereCondition == null) {
				c = db.rawQuery("select * from " + tableName, null);
			} else {
				c = db.rawQuery("select * from " + tableName + " where " + whereCondition, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return c;
	}

	/**
	 * method to get values from table
	 *
	 * @param tableName
	 *            name of the table
	 * @return list of all the value present in the table
	 */
	public ArrayList<HashMap<String, String>> getValuesFromTable(String tableName) {
		// Returns null, not an empty list, when the table has no rows or the query fails. Every
		// column is read as a string keyed by its column name.
		ArrayList<HashMap<String, String>> dataArray = null;
		Cursor cursor;
		String sqlQuerySelectFromTable = null;
		SQLiteDatabase db = null;

		try {
			db = this.getReadableDatabase();
			sqlQuerySelectFromTable = "SELECT * FROM '" + tableName + "'";
			cursor = db.rawQuery(sqlQuerySelectFromTable, null);

			if (cursor.moveToFirst()) {
				dataArray = new ArrayList<>();

				do {
					HashMap<String, String> singleRowData = new HashMap<>();

					for (int i = 0; i < cursor.getColumnCount(); i++) {

						String value = cursor.getString(i);
						String key = cursor.getColumnName(i);
						singleRowData.put(key, value);
					}

					dataArray.add(singleRowData);
				} while (cursor.moveToNext());
			}
			try {
				cursor.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return dataArray;
	}

	/**
	 * to get values from tables
	 *
	 * @param tableName
	 *            name of the table
	 * @param condition
	 *            Where condition of the table
	 * @return ArrayList of the values present in the table
	 */
	public ArrayList<HashMap<String, String>> getValuesFromTable(String tableName, String condition) {
		ArrayList<HashMap<String, String>> dataArray = null;
		Cursor cursor;
		String sqlQueryGetValueFromTable = null;
		SQLiteDatabase db = null;

		try {
			db = this.getReadableDatabase();
			sqlQueryGetValueFromTable = "SELECT * FROM '" + tableName + "'";

			// Unlike getDataFromTable, condition is appended as it is, so it must carry its own
			// WHERE keyword.
			if (condition != null && condition.length() > 0) {
				sqlQueryGetValueFromTable = sqlQueryGetValueFromTable + " " + condition;
			}
			cursor = db.rawQuery(sqlQueryGetValueFromTable, null);

			if (cursor.moveToFirst()) {
				dataArray = new ArrayList<>();

				do {
					HashMap<String, String> singleRowData = new HashMap<>();

					for (int i = 0; i < cursor.getColumnCount(); i++) {

						String value = cursor.getString(i);
						String key = cursor.getColumnName(i);
						singleRowData.put(key, value);
					}

					dataArray.add(singleRowData);
				} while (cursor.moveToNext());
			}
			try {
				cursor.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return dataArray;
	}

	/**
	 * Method to update values in table
	 * 
	 * @param tableName
	 *            : table name to update
	 * @param keyS
	 *            : column names
	 * @param valueS
	 *            : values to be put
	 * @param whereCondition
	 *            : where condition
	 * @return false if the update failed
	 */
	public boolean updateValuesInTable(String tableName, String[] keyS, String[] valueS, String whereCondition) {
		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		try {
			for (int i = 0; i < keyS.length; i++) {
				String key = keyS[i];
				String value = valueS[i];
				contentValues.put(key, value);
			}
			// Returns true even when no row matches, and false only if an exception is thrown. A
			// null whereCondition updates every row.
			sqLiteDatabase.update(tableName, contentValues, whereCondition, null);
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			sqLiteDatabase.close();
		}
		return true;
	}

	/**
	 * Method to update a single column value in table
	 * 
	 * @param tableName
	 *            : table name to update
	 * @param columnName
	 *            : column name
	 * @param columnVal
	 *            : value to be put
	 * @param where
	 *            : where condition
	 * @return false if the update failed
	 */
	public boolean updateValueInTable(String tableName, String columnName, String columnVal, String where) {

		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		try {
			contentValues.put(columnName, columnVal);
			// True even when no row matched. A null where updates every row.
			sqLiteDatabase.update(tableName, contentValues, where, null);
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			sqLiteDatabase.close();
		}
		return true;
	}

	/**
	 * method to delete value from table
	 * 
	 * @param tableName
	 *            : table from which the values is to be deleted
	 * @param whereCondition
	 *            : where comdition
	 * @return true if operation successful
	 */
	public boolean deleteValuesFromTable(String tableName, String whereCondition) {
		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		try {
			// True even when nothing was deleted. A null whereCondition clears the table, and this
			// method leaves the database open.
			sqLiteDatabase.delete(tableName, whereCondition, null);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * method to check whether the table exits or not
	 * 
	 * @param tableName
	 *            : table name
	 * @return true if exist
	 */
	public boolean isTableExists(String tableName) {
		Cursor cursor;
		SQLiteDatabase db;
		try {
			db = this.getReadableDatabase();
			// The name is bound as a parameter. Any sqlite_master entry with that tbl_name counts
			// as existing.
			String query = "select DISTINCT tbl_name from sqlite_master where tbl_name = ?";
			cursor = db.rawQuery(query, new String[] { tableName });
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.close();
					db.close();
					return true;
				}
				cursor.close();
			}
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}

	/**
	 * method to get name of the table present in db
	 * 
	 * @return String array of all the name present here
	 */
	public String[] getTableNames() {
		// Returns null if the query throws. The result includes views and temporary tables, leaves
		// out internal sqlite_ tables, and is sorted by name.
		String[] tempList = null;
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			StringBuilder sb = new StringBuilder();
			sb.append("SELECT name FROM sqlite_master ");
			sb.append("WHERE type IN ('table','view') AND name NOT LIKE 'sqlite_%' ");
			sb.append("UNION ALL ");
			sb.append("SELECT name FROM sqlite_temp_master ");
			sb.append("WHERE type IN ('table','view') ");
			sb.append("ORDER BY 1");

			Cursor c = db.rawQuery(sb.toString(), null);

			/*
			 * create new string List with length equal to query size
			 */
			tempList = new String[c.getCount()];
			int i = 0;
			/*
			 * loop to fill the array
			 */
			while (c.moveToNext()) {
				tempList[i] = c.getString(c.getColumnIndex("name"));
				i++;
			}
			c.close();
			db.close();
		} catch (SQLiteException e) {
		}

		return tempList;
	}

}
