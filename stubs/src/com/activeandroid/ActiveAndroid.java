// Stand-in for ActiveAndroid (com.activeandroid): the models' SQLite database "Application.db".
// A model's table is created from its @Table/@Column annotations the first time the model is used.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ActiveAndroid {
	private static SQLiteOpenHelper helper;
	private static final Set<Class<?>> createdTables = new HashSet<>();

	/** Opens the database; the application runs it once in onCreate. */
	public static synchronized void initialize(Context context) {
		if (helper != null) {
			helper.close();
		}
		createdTables.clear();
		// The database name and version 1 are fixed here and onUpgrade does nothing, unlike
		// ActiveAndroid, which takes them from the manifest's AA_DB_NAME and AA_DB_VERSION and
		// runs migration scripts on upgrade.
		helper = new SQLiteOpenHelper(context.getApplicationContext(), "Application.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** The database, with the table of type created when it is missing. */
	public static synchronized SQLiteDatabase getDatabase(Class<? extends Model> type) {
		if (helper == null) {
			throw new IllegalStateException("ActiveAndroid.initialize(Context) was not called");
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		// ActiveAndroid's own getDatabase() takes no model and creates every model's table when
		// the database is first created.
		if (createdTables.add(type)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"")
					.append(getTableName(type)).append("\" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Field field : getColumns(type)) {
				sql.append(", \"").append(field.getAnnotation(Column.class).name()).append("\" ")
						.append(sqlType(field.getType()));
			}
			db.execSQL(sql.append(')').toString());
		}
		return db;
	}

	public static String getTableName(Class<? extends Model> type) {
		return type.getAnnotation(Table.class).name();
	}

	/** The @Column fields of type and its superclasses. */
	public static List<Field> getColumns(Class<?> type) {
		List<Field> fields = new ArrayList<>();
		for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(Column.class)) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static String sqlType(Class<?> type) {
		if (type == Integer.class || type == int.class || type == Long.class || type == long.class
				|| type == Boolean.class || type == boolean.class) {
			return "INTEGER";
		}
		if (type == Double.class || type == double.class || type == Float.class || type == float.class) {
			return "REAL";
		}
		return "TEXT";
	}
}
