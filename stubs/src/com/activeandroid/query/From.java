// Stand-in for ActiveAndroid (com.activeandroid.query.From): the FROM part of a Select or Delete.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class From {
	private final Class<? extends Model> type;
	private final boolean delete;
	private String where;
	private Object[] args = new Object[0];
	private String orderBy;

	From(Class<? extends Model> type, boolean delete) {
		this.type = type;
		this.delete = delete;
	}

	/** The WHERE clause, its ? filled by args. */
	public From where(String where, Object... args) {
		this.where = where;
		this.args = args;
		return this;
	}

	/** The ORDER BY clause. */
	public From orderBy(String orderBy) {
		this.orderBy = orderBy;
		return this;
	}

	/** Runs the statement: a Select returns its rows, a Delete removes its rows and returns null. */
	public <T extends Model> List<T> execute() {
		if (delete) {
			String sql = "DELETE FROM \"" + ActiveAndroid.getTableName(type) + "\""
					+ (where != null ? " WHERE " + where : "");
			ActiveAndroid.getDatabase(type).execSQL(sql, args);
			return null;
		}
		return query(null);
	}

	/** The first selected row, or null. */
	public <T extends Model> T executeSingle() {
		List<T> rows = query("1");
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** Whether any row matches. */
	public boolean exists() {
		return executeSingle() != null;
	}

	@SuppressWarnings("unchecked")
	private <T extends Model> List<T> query(String limit) {
		String sql = "SELECT * FROM \"" + ActiveAndroid.getTableName(type) + "\""
				+ (where != null ? " WHERE " + where : "")
				+ (orderBy != null ? " ORDER BY " + orderBy : "")
				+ (limit != null ? " LIMIT " + limit : "");
		SQLiteDatabase db = ActiveAndroid.getDatabase(type);
		List<T> rows = new ArrayList<>();
		try (Cursor cursor = db.rawQueryWithFactory((database, driver, editTable, query) -> {
			bind(query, args);
			return new SQLiteCursor(driver, editTable, query);
		}, sql, null, null)) {
			while (cursor.moveToNext()) {
				// Each row becomes a new model instance, unlike ActiveAndroid, which hands back
				// the instance already in its cache for that id.
				rows.add((T) Model.fromCursor(type, cursor));
			}
		}
		return rows;
	}

	/** Binds each value with its own SQLite type (Boolean as 1/0). */
	private static void bind(SQLiteQuery query, Object[] args) {
		for (int i = 0; i < args.length; i++) {
			Object value = args[i];
			if (value == null) {
				query.bindNull(i + 1);
			} else if (value instanceof Boolean) {
				query.bindLong(i + 1, (Boolean) value ? 1 : 0);
			} else if (value instanceof Integer || value instanceof Long) {
				query.bindLong(i + 1, ((Number) value).longValue());
			} else if (value instanceof Double || value instanceof Float) {
				query.bindDouble(i + 1, ((Number) value).doubleValue());
			} else {
				query.bindString(i + 1, value.toString());
			}
		}
	}
}
