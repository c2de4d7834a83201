// Stand-in for ActiveAndroid (com.activeandroid.query.Update): UPDATE of a model's table.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Update {
	final Class<? extends Model> type;

	public Update(Class<? extends Model> type) {
		this.type = type;
	}

	/** set is the SET clause, e.g. "IsShowed = ?", with its values. */
	public Set set(String set, Object... args) {
		return new Set(this, set, args);
	}
}
