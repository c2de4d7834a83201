// Stand-in for ActiveAndroid (com.activeandroid.query.Set): the SET and WHERE clauses of an Update.
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Set {
	private final Update update;
	private final String set;
	private final List<Object> args = new ArrayList<>();
	private String where;

	Set(Update update, String set, Object... args) {
		this.update = update;
		this.set = set;
		this.args.addAll(Arrays.asList(args));
	}

	public Set where(String where, Object... args) {
		this.where = where;
		this.args.addAll(Arrays.asList(args));
		return this;
	}

	/** Runs the update. */
	public void execute() {
		String sql = "UPDATE \"" + ActiveAndroid.getTableName(update.type) + "\" SET " + set
				+ (where != null ? " WHERE " + where : "");
		ActiveAndroid.getDatabase(update.type).execSQL(sql, args.toArray());
	}
}
