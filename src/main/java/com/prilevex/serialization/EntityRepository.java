/*
 * Finds the public fields of a class that carry a JsonField annotation and caches the resulting
 * metadata under the class name. getJsonFieldsForType creates the map on first use, fills an entry
 * through getJsonFields when the name is new, and returns the stored array, so reflection runs
 * once per class.
 */
package com.prilevex.serialization;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class EntityRepository {
	private static HashMap<String, EntityFieldMetadata[]> fieldList = null;
	
	public static EntityFieldMetadata[] getJsonFieldsForType(Class<?> type) {
		if (EntityRepository.fieldList == null) {
			EntityRepository.fieldList = new HashMap<String, EntityFieldMetadata[]>();
		}
		
		if (!EntityRepository.fieldList.containsKey(type.getName())) {
			EntityRepository.fieldList.put(type.getName(), EntityRepository.getJsonFields(type));
		}
		
		return EntityRepository.fieldList.get(type.getName());
	}
	
	private static EntityFieldMetadata[] getJsonFields(Class<?> type) {
		// getFields returns public fields only, inherited ones included, so non-public annotated
		// fields are never listed.
		Field[] fields = type.getFields();
		ArrayList<EntityFieldMetadata> foundFields = new ArrayList<EntityFieldMetadata>();
		
		for (Field field : fields) {
			if (field.getAnnotation(JsonField.class) != null) {
				String name = field.getAnnotation(JsonField.class).name();
				@SuppressWarnings("rawtypes")
				Class jsonFieldType = field.getAnnotation(JsonField.class).type();
				
				// An annotation type of Void.class is replaced by the field's declared type.
				if (jsonFieldType.equals(Void.class)) {
					jsonFieldType = field.getType();
				}
				
				EntityFieldMetadata metadata = new EntityFieldMetadata();
				metadata.field = field;
				metadata.jsonFieldName = name;
				metadata.type = jsonFieldType;
				
				foundFields.add(metadata);
			}
		}
		
		EntityFieldMetadata[] list = new EntityFieldMetadata[foundFields.size()];
		foundFields.toArray(list);
		return list;
		
	}
}
