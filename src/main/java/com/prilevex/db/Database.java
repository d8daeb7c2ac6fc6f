/*
 * Static front for one shared DataAccess. open must be called first, because every other method
 * uses the connection it creates. Writes look up metadata by the entity's runtime class and
 * identify rows by autoID.
 */
package com.prilevex.db;

import android.content.Context;

public class Database {

	protected static DataAccess dataAccess = null;

	public static DataAccess getDataAccess() {
		return dataAccess;
	}

	public static void createTable(Class<?> cls, boolean overwrite) {
		EntityMetadata descriptor = EntityRepository.find(cls);
		dataAccess.createTable(descriptor, overwrite);
	}

	public static void open(Context context, int version, DataAccess.DbUpgradeListener dbUpgradeListener) {
		dataAccess = new DataAccess(context, version, dbUpgradeListener);
		dataAccess.openDatabase();
	}

	public static void close() {
		dataAccess.closeDatabase();
	}

	public static void createTables() {
		// Passes true, so every registered table is dropped and recreated empty.
		dataAccess.createTables(true);
	}

	public static void insert(Entity t) {
		EntityMetadata descriptor = EntityRepository.find(t.getClass());
		// The new row id is stored back as autoID, or -1 if the insert failed.
		t.autoID = dataAccess.insert(descriptor.tableName,
				descriptor.createInsertContentValues(t));
	}

	public static void update(Entity t) {
		EntityMetadata descriptor = EntityRepository.find(t.getClass());
		// Writes every field except autoID to the row whose autoID matches.
		dataAccess.update(descriptor.tableName,
				descriptor.createInsertContentValues(t), "autoID=?",
				new String[] { String.valueOf(t.autoID) });
	}

	public static void save(Entity t, String fieldName) {
		EntityMetadata descriptor = EntityRepository.find(t.getClass());
		FieldMetadata field = descriptor.findField(fieldName);
		// An upsert keyed on one field: it looks for a row whose column equals the string form of
		// the field's value. If one is found, its autoID is copied so that update overwrites that
		// row; otherwise a new row is inserted. When several rows match, the first one is used.
		Entity old = dataAccess.selectOne(t.getClass(), String.format(
				"SELECT * FROM %s WHERE %s = ?", descriptor.tableName,
				field.name), new String[] { String.valueOf(field.getRawValue(t)) });
		if (old == null)
			insert(t);
		else {
			t.autoID = old.autoID;
			update(t);
		}
	}

}
