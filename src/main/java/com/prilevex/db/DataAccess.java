/*
 * Wraps one SQLite file named note.db and maps its rows to Entity objects, using EntityMetadata
 * from EntityRepository. openDatabase must run before any query or write method, because they all
 * use the db field it sets; it also creates each registered table that does not exist yet.
 * onCreate does nothing, so tables come only from createTables, and schema changes are left to the
 * upgrade listener. Reads build one entity per row by filling its fields in column order.
 */
package com.prilevex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

public class DataAccess extends SQLiteOpenHelper {
	private SQLiteDatabase db;
	private DbUpgradeListener mDbUpgradeListener;

	public DataAccess(Context context, int version, DbUpgradeListener dbUpgradeListener) {
		super(context, "note.db", null, version);

		this.mDbUpgradeListener = dbUpgradeListener;
	}

	public void openDatabase() {
		db = getWritableDatabase();
		// Passing false keeps existing tables and their rows, because the create statement uses IF
		// NOT EXISTS.
		createTables(false);
	}

	public void closeDatabase() {
		db.close();
	}

	public void execute(String sql) {
		db.execSQL(sql);
	}

	public int update(String table, ContentValues cv, String whereClause, String[] whereArgs) {
		return db.update(table, cv, whereClause, whereArgs);
	}

	public int insert(String table, ContentValues cv) {
		long lastInsert = db.insert(table, null, cv);
		// SQLite returns the new row id, or -1 on failure; the cast keeps only the low 32 bits.
		return (int) lastInsert;
	}
	
	public boolean insertAll(ArrayList<Entity> objectList) {
		// A null or empty list returns false without opening a transaction.
		if(objectList == null || objectList.isEmpty())
			return false;

		EntityMetadata descriptor = null;
		SQLiteStatement stmt = null;

		db.beginTransaction();
		try {
			// The first element's class supplies the metadata for the whole list, so the list is
			// taken to hold a single class.
			descriptor = EntityRepository.find(objectList.get(0).getClass());
			stmt = db.compileStatement(descriptor.getInsertTableStatement());
			
			// One compiled statement is rebound and executed for each entity inside one
			// transaction. Either every row is written or, on any exception, none is.
			for (Entity entity : objectList)
				descriptor.bindTableStatement(stmt, entity);
			
			db.setTransactionSuccessful();			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Runs on both paths; the transaction commits only if setTransactionSuccessful was
			// reached.
			if (stmt != null)
				stmt.close();
			db.endTransaction();
		}

		return true;
	}
		
	public Entity selectOne(Class<?> type, String sql) {
		ArrayList<Entity> list = select(type, sql);
		return list.size() == 0 ? null : list.get(0);
	}

	public Entity selectOne(Class<?> type, String sql, String[] selectionArgs) {
		ArrayList<Entity> list = select(type, sql, selectionArgs);
		return list.size() == 0 ? null : list.get(0);
	}

	public ArrayList<Entity> select(Class<?> type, String sql, String[] selectionArgs) {
		EntityMetadata descriptor = EntityRepository.find(type);
		// The private select closes the cursor.
		return select(descriptor, db.rawQuery(sql, selectionArgs));
	}

	public ArrayList<Entity> select(Class<?> type, String sql) {
		EntityMetadata descriptor = EntityRepository.find(type);
		return select(descriptor, db.rawQuery(sql, null));
	}
	
	public ArrayList<Entity> selectAll(Class<?> cls) {
		EntityMetadata descriptor = EntityRepository.find(cls);
		return select(descriptor, db.rawQuery(String.format("SELECT * FROM %s",
				descriptor.tableName), null));
	}

	private ArrayList<Entity> select(EntityMetadata descriptor, Cursor c) {
		ArrayList<Entity> list = new ArrayList<Entity>();
		// An empty result closes the cursor and returns an empty list, so selectOne sees size 0
		// and returns null.
		if (!c.moveToFirst()) {
			c.close();
			return list;
		}
		do {
			Entity t = descriptor.createInstance();
			FieldMetadata field;
			Object obj;
			// Column i is read into field i, so the query must return columns in the metadata's
			// order with autoID first, as SELECT * on a table built by getCreateTableStatement
			// does. Any type other than String, double or long is read as an int.
			for (int i = 0; i < descriptor.fields.size(); i++) {
				field = descriptor.fields.get(i);
				if (field.type.equals(String.class))
					obj = c.getString(i);
				else if (field.type.equals(double.class))
					obj = c.getDouble(i);
				else if (field.type.equals(long.class))
					obj = c.getLong(i);
				else
					obj = c.getInt(i);
				// The column value is read before this check; skipped fields are simply not
				// assigned.
				if (field.name.contains("serialVersionUID")||field.getField().isSynthetic())
					continue;
				field.setValue(t, obj);
			}
			list.add(t);
		} while (c.moveToNext());
		c.close();
		return list;
	}

	public void createTable(EntityMetadata descriptor, boolean overwrite) {
		// Lets createTable run even before openDatabase has set db.
		if(db == null)
			db = getWritableDatabase();
		if (overwrite)
			db.execSQL(descriptor.getDropTableStatement());
		db.execSQL(descriptor.getCreateTableStatement());
	}

	public void createTables(boolean overwrite) {
		EntityMetadata[] entities = EntityRepository.getEntities();
		for (EntityMetadata descriptor : entities)
			createTable(descriptor, overwrite);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (mDbUpgradeListener != null)
			mDbUpgradeListener.onUpgrade(db, oldVersion, newVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}
	
	public interface DbUpgradeListener {
		void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	}


}
