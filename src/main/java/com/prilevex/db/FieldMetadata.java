/*
 * Maps one reflected Entity field to a SQL column: getSqlType picks the column type, getRawValue
 * and getValue read the field and convert it for storage, and setValue converts a stored value
 * back and writes it into the field. Enums are stored as their constant names and booleans as 1 or
 * 0, with valueToDB and dbToValue doing the two directions.
 */
package com.prilevex.db;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class FieldMetadata {
    private Field field;
    public String name;
    public Class<?> type;
    
    public Field getField() { return this.field; }
    
    @SuppressWarnings({ "rawtypes", "unchecked" })
	public FieldMetadata(Field field) {
    	this.field = field;
    	int modifier = field.getModifiers();
    	// Non-public fields must be made accessible before get and set can reach them.
    	if(!Modifier.isPublic(modifier))
    		field.setAccessible(true);
    	this.name = field.getName();
    	this.type = field.getType();
    }

    /**
     * The field name autoID overrides its type and yields the auto-increment key; a type not
     * listed, such as float or Integer, gives null.
     */
    public String getSqlType() {
    	if(this.name.equals("autoID"))
    		return "INTEGER PRIMARY KEY AUTOINCREMENT";
    	else if(this.type.equals(String.class))
    		return "TEXT";
    	else if(this.type.equals(int.class))
    		return "INT";
    	else if(this.type.equals(long.class))
    		return "INT";
    	else if(this.type.equals(boolean.class))
    		return "INT";
    	else if(this.type.equals(double.class))
    		return "FLOAT";
    	else if(Enum.class.isAssignableFrom(this.type))
    		return "TEXT";
    	return null;
    }
    
    public Object getRawValue(Entity entity) {
    	try {
			return valueToDB(this.field.get(entity));
		} catch (Exception e) {
			return null;
		}
    }
    
    /**
     * Strings, including enum names, come back as quoted SQL literals. A null field value makes
     * getClass throw, and the catch turns that into null, the same result as a failed read.
     */
    public Object getValue(Entity entity) {
    	try {
			Object value = getRawValue(entity);
			// string literals are quoted with embedded quotes doubled
			if(value.getClass().equals(String.class))
				return String.format("'%s'", ((String) value).replace("'", "''"));
			else
				return value;
		} catch (Exception e) {
			return null;
		}
    }
    
    public void setValue(Entity entity, Object value) {
    	try {
			this.field.set(entity, dbToValue(value));
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    @SuppressWarnings({ "rawtypes", "unchecked" })
	private Object valueToDB(Object value) {
    	if(Enum.class.isAssignableFrom(this.type))
    		return value.toString();
    	else if(this.type.equals(boolean.class))
    		return ((boolean)value)?1:0;
    	else
    		return value;
    }
    
    @SuppressWarnings({ "rawtypes", "unchecked" })
	private Object dbToValue(Object value) {
    	// Expects the constant name for enum fields and an Integer for boolean fields, so a stored
    	// 0 gives false and 2 gives true.
    	if(Enum.class.isAssignableFrom(this.type))
    		return Enum.valueOf((Class) this.type, value.toString());
    	else if(this.type.equals(boolean.class))
    		return (int)value != 0;
    	else
    		return value;
    }

}
