// Stand-in for ActiveAndroid (com.activeandroid.Model): a row of the table named by the subclass's @Table,
// with its @Column fields and the row id "Id".
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;

public abstract class Model {
	private Long mId;

	public final Long getId() {
		return mId;
	}

	/** Inserts the row when it has no id yet, else updates it; returns the row id. */
	public final Long save() {
		SQLiteDatabase db = ActiveAndroid.getDatabase(getClass());
		ContentValues values = new ContentValues();
		try {
			for (Field field : ActiveAndroid.getColumns(getClass())) {
				String name = field.getAnnotation(Column.class).name();
				Object value = field.get(this);
				if (value == null) {
					values.putNull(name);
				} else if (value instanceof Boolean) {
					values.put(name, (Boolean) value ? 1 : 0);
				} else if (value instanceof Integer || value instanceof Long) {
					values.put(name, ((Number) value).longValue());
				} else if (value instanceof Double || value instanceof Float) {
					values.put(name, ((Number) value).doubleValue());
				} else {
					// Any other value is stored as its toString() text, unlike ActiveAndroid,
					// which stores a Model field as that row's id and converts types such as Date
					// through its serializers.
					values.put(name, value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		String table = "\"" + ActiveAndroid.getTableName(getClass()) + "\"";
		if (mId == null) {
			mId = db.insertOrThrow(table, null, values);
		} else {
			db.update(table, values, "Id = ?", new String[] { mId.toString() });
		}
		return mId;
	}

	/** A model of type filled from the cursor's current row. */
	public static <T extends Model> T fromCursor(Class<T> type, Cursor cursor) {
		try {
			T model = type.getDeclaredConstructor().newInstance();
			((Model) model).mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
			for (Field field : ActiveAndroid.getColumns(type)) {
				int index = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
				Class<?> t = field.getType();
				Object value;
				if (cursor.isNull(index)) {
					value = null;
				} else if (t == Boolean.class || t == boolean.class) {
					value = cursor.getLong(index) != 0;
				} else if (t == Integer.class || t == int.class) {
					value = cursor.getInt(index);
				} else if (t == Long.class || t == long.class) {
					value = cursor.getLong(index);
				} else if (t == Double.class || t == double.class) {
					value = cursor.getDouble(index);
				} else if (t == Float.class || t == float.class) {
					value = cursor.getFloat(index);
				} else {
					value = cursor.getString(index);
				}
				if (value != null || !t.isPrimitive()) {
					field.set(model, value);
				}
			}
			return model;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
