/*
 * Describes by reflection how one Entity subclass maps to a table. The table is named after the
 * simple class name. Its columns are the public autoID field followed by the class's own declared
 * instance fields. fields holds all columns in that order and is used for CREATE and for reading
 * rows. derivedFields leaves out autoID and is used for inserts and updates, so those never write
 * autoID.
 */
package com.prilevex.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

public class EntityMetadata {
	public Class<?> type;
	public String tableName;
	public ArrayList<FieldMetadata> fields;
	public ArrayList<FieldMetadata> derivedFields;

	public Entity createInstance() {
		Entity instance = null;
		try {
			// Needs a public no-argument constructor; any failure is printed and null is returned.
			instance = (Entity) type.getConstructor(new Class[] {}).newInstance(
					new Object[] {});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return instance;
	}

	public EntityMetadata(Class<?> type) {
		this.type = type;
		tableName = type.getName();
		// Keeps only the text after the last dot, so a.b.Note becomes the table Note.
		int j = tableName.lastIndexOf(".");
		if (j >= 0)
			tableName = tableName.substring((j + 1));
		this.fields = new ArrayList<FieldMetadata>();
		this.derivedFields = new ArrayList<FieldMetadata>();
		ArrayList<Field> list = new ArrayList<Field>();
		try {
			// getField finds only public fields, including one inherited from Entity. Adding it
			// first makes autoID column 0.
			list.add(type.getField("autoID"));
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		// getDeclaredFields returns only fields declared on this class itself, so superclass
		// fields are not mapped again and autoID from Entity appears only once.
		Field[] fs = type.getDeclaredFields();
		for (Field p : fs) {
			if (p.getName().equals("serialVersionUID")||p.isSynthetic()
					||Modifier.isStatic(p.getModifiers())){
			} else {
				list.add(p);
			}
		}
		FieldMetadata field;
		for (Field p : list) {
			field = new FieldMetadata(p);
			fields.add(field);
			if(!field.name.equals("autoID"))
				derivedFields.add(field);
		}
	}

	public FieldMetadata findField(String name) {
		for (FieldMetadata field : fields)
			if (field.name.equals(name))
				return field;
		return null;
	}

	public String getCreateTableStatement() {
		StringBuffer sb = new StringBuffer();
		sb.append(String.format("CREATE TABLE IF NOT EXISTS %s (", tableName));
		int i = 0;
		int j = fields.size();
		for (FieldMetadata p : fields) {
			sb.append(p.name);
			sb.append(" ");
			sb.append(p.getSqlType());
			// A comma follows every column but the last, which gets the closing parenthesis
			// instead.
			sb.append(i < j - 1 ? "," : ")");
			i++;
		}
		return sb.toString();
	}

	public ContentValues createInsertContentValues(Entity entity) {
		ContentValues cv = new ContentValues();
		Object obj;
		for (FieldMetadata p : derivedFields) {
			obj = p.getRawValue(entity);
			// Chooses the ContentValues overload by runtime type. Anything that is not a String,
			// Integer or Long goes through the Double cast: null is stored as NULL, and any other
			// type throws ClassCastException.
			if(obj instanceof String)
				cv.put(p.name, (String)obj);
			else if(obj instanceof Integer)
				cv.put(p.name, (Integer)obj);
			else if(obj instanceof Long)
				cv.put(p.name, (Long)obj);
			else
				cv.put(p.name, (Double)obj);
		}
		return cv;
	}

	public String getInsertTableStatement(Entity entity) {
		StringBuffer sb = new StringBuffer();
		sb.append(String.format("INSERT INTO %s (", tableName));
		int i = 0;
		int j = derivedFields.size();
		for (FieldMetadata p : derivedFields) {
			sb.append(p.name);
			sb.append(i < derivedFields.size() - 1 ? "," : ")");
			i++;
		}
		sb.append(" VALUES (");
		i = 0;
		for (FieldMetadata p : derivedFields) {
			// Values are inserted into the SQL text exactly as getValue renders them, with no
			// parameter binding.
			sb.append(p.getValue(entity));
			sb.append(i < derivedFields.size() - 1 ? "," : ")");
			i++;
		}
		return sb.toString();
	}

	public String getInsertTableStatement() {
		StringBuffer sb = new StringBuffer();
		sb.append(String.format("INSERT INTO %s (", tableName));
		int i = 0;
		int j = derivedFields.size();
		for (FieldMetadata p : derivedFields) {
			sb.append(p.name);
			sb.append(i < derivedFields.size() - 1 ? "," : ")");
			i++;
		}
		sb.append(" VALUES (");
		// Writes one ? placeholder per derived field, in the same order bindTableStatement binds
		// them.
		for (i = 0; i < j; i++) {
			sb.append("?");
			sb.append(i < derivedFields.size() - 1 ? "," : ")");
		}
		return sb.toString();
	}

	public void bindTableStatement(SQLiteStatement stmt, Entity entity) {
		Object obj;
		// SQLite statement parameters are numbered from 1.
		int index = 1;
		for (FieldMetadata p : derivedFields) {
			obj = p.getRawValue(entity);
			// A value of any other type leaves its parameter untouched by this call. Because
			// insertAll reuses the statement, that parameter keeps whatever value was bound for an
			// earlier entity.
			if(obj instanceof String)
				stmt.bindString(index, (String)obj);
			else if(obj instanceof Integer)
				stmt.bindLong(index, (Integer)obj);
			else if(obj instanceof Long)
				stmt.bindLong(index, (Long)obj);
			else if(obj instanceof Double)
				stmt.bindDouble(index, (Double)obj);
			else if (obj == null)
				stmt.bindNull(index);
			index++;
		}
		// Executes only if there was at least one derived field; each call inserts one row.
		if (index > 1)
			stmt.executeInsert();
	}
	
	public String getUpdateTableStatement(Entity entity) {
		StringBuffer sb = new StringBuffer();
		sb.append(String.format("UPDATE %s SET ", tableName));
		int i = 0;
		int j = derivedFields.size();
		for (FieldMetadata p : derivedFields) {
			sb.append(String.format("%s=%s", p.name, p.getValue(entity)));
			if (i < j - 1) {
				sb.append(",");
			}
			i++;
		}
		// Targets the row by autoID, with the SET values written as getValue literals.
		sb.append(" WHERE autoID=").append(entity.autoID);
		return sb.toString();
	}

	/**
	 * 获取删除表格SQL
	 * 
	 * @return 删除表格SQL
	 */
	public String getDropTableStatement() {
		return "DROP TABLE " + tableName;
	}

}
