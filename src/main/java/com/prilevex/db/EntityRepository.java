/*
 * Static registry of entity classes. register builds EntityMetadata for each class and stores it
 * twice: in a map for lookup by class, and in a list that keeps registration order for table
 * creation. find returns null for a class that was never registered. Registering a class again
 * replaces its map entry but adds a second list entry.
 */
package com.prilevex.db;

import java.util.ArrayList;
import java.util.HashMap;

public class EntityRepository {
	private static HashMap<Class<?>, EntityMetadata> entities = new HashMap<Class<?>, EntityMetadata>();
	private static ArrayList<EntityMetadata> entityList = new ArrayList<EntityMetadata>();

	public static EntityMetadata[] getEntities() {
		EntityMetadata[] array = new EntityMetadata[entityList.size()];
		entityList.toArray(array);
		return array;
	}

	public static void register(Class<?>... clses) {
		EntityMetadata descriptor;
		for (Class<?> cls : clses) {
			descriptor = new EntityMetadata(cls);
			entities.put(cls, descriptor);
			entityList.add(descriptor);
		}
	}

	public static EntityMetadata find(Class<?> cls) {
		return entities.get(cls);
	}

}
