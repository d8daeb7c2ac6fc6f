package com.prilevex.serialization;

import java.lang.reflect.Field;

/**
 * One JsonField member of a class: the field, its JSON key and the type to read it as.
 */
public class EntityFieldMetadata {
	public Field field;
	public String jsonFieldName;
	public Class<?> type;
}
