/*
 * Stores string key/value pairs as rows of the StoreKeyValue table through ActiveAndroid.
 * insertOrUpdate looks the key up with getValue first, so saving a key that is already stored
 * rewrites that row's Value instead of adding a second row.
 */
package com.dorrevio.framework.commonlib.struct;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

/**
 * One stored key/value row; a key is stored once.
 */
@Table(name = "StoreKeyValue")
public class StoreKeyValue extends Model {

	@Column(name = "Key")
	public String Key;
	@Column(name = "Value")
	public String Value;

	/**
	 * Writes Value into the row stored under Key, or stores this object when Key is new.
	 */
	public void insertOrUpdate() {
		StoreKeyValue item = getValue(Key);
		if (item == null) {
			// Only a new key saves this object itself; for a known key the loaded row is saved and
			// this object stays unsaved.
			item = this;
		} else {
			item.Value = Value;
		}
		item.save();
	}

	/**
	 * The row stored under key, or null.
	 */
	public static StoreKeyValue getValue(String key) {
		return new Select().from(StoreKeyValue.class).where("Key = ?", key).executeSingle();
	}
}
