package com.prilevex.serialization;

import com.prilevex.DateTime;
import com.prilevex.tools.DataConvert;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds objects from org.json values: a JSON object fills the JsonField members of a new instance
 * of the type, a JSON array fills an array or a list. Dates are read with the parser that matches
 * their text (DateParser.getParserForDate), enums by position or by name, and numbers given as
 * text are parsed. Members missing from the JSON, or null in it, are left as they are.
 */
public class JsonDeserializer {

	public Object convertFromJson(Object json, Class<?> type) throws Exception {
		if (json == null || json == JSONObject.NULL) {
			return null;
		}
		if (type == Object.class) {
			return json;
		}
		if (type == String.class) {
			return json.toString();
		}
		if (type == int.class || type == Integer.class) {
			return json instanceof Number ? ((Number) json).intValue() : Integer.parseInt(json.toString());
		}
		if (type == long.class || type == Long.class) {
			return json instanceof Number ? ((Number) json).longValue() : Long.parseLong(json.toString());
		}
		if (type == double.class || type == Double.class) {
			return json instanceof Number ? ((Number) json).doubleValue() : Double.parseDouble(json.toString());
		}
		if (type == float.class || type == Float.class) {
			return json instanceof Number ? ((Number) json).floatValue() : Float.parseFloat(json.toString());
		}
		if (type == boolean.class || type == Boolean.class) {
			return json instanceof Boolean ? json : Boolean.valueOf(json.toString());
		}
		if (type == DateTime.class) {
			if (json instanceof Number) {
				return new DateTime(((Number) json).longValue());
			}
			String text = json.toString();
			return DateParser.getParserForDate(text).deserialize(text);
		}
		if (type.isEnum()) {
			return json instanceof Number ? DataConvert.intToEnum(type, ((Number) json).intValue())
					: DataConvert.stringToEnum(type, json.toString());
		}
		if (type.isArray()) {
			return toArray((JSONArray) json, type.getComponentType());
		}
		if (List.class.isAssignableFrom(type)) {
			return toList((JSONArray) json, Object.class);
		}
		return toEntity((JSONObject) json, type);
	}

	private Object toArray(JSONArray json, Class<?> componentType) throws Exception {
		Object array = Array.newInstance(componentType, json.length());
		for (int i = 0; i < json.length(); i++) {
			Array.set(array, i, convertFromJson(json.get(i), componentType));
		}
		return array;
	}

	private ArrayList<Object> toList(JSONArray json, Class<?> itemType) throws Exception {
		ArrayList<Object> list = new ArrayList<Object>();
		for (int i = 0; i < json.length(); i++) {
			list.add(convertFromJson(json.get(i), itemType));
		}
		return list;
	}

	private Object toEntity(JSONObject json, Class<?> type) throws Exception {
		Constructor<?> constructor = type.getDeclaredConstructor();
		constructor.setAccessible(true);
		Object entity = constructor.newInstance();

		for (EntityFieldMetadata metadata : EntityRepository.getJsonFieldsForType(type)) {
			if (json.isNull(metadata.jsonFieldName)) {
				continue;
			}
			Object value = json.get(metadata.jsonFieldName);
			Class<?> fieldType = metadata.field.getType();
			Object converted;
			if (List.class.isAssignableFrom(fieldType)) {
				// type names the element class of a list; without it the elements stay raw.
				converted = toList((JSONArray) value, metadata.type == fieldType ? Object.class : metadata.type);
			} else if (fieldType.isArray()) {
				converted = toArray((JSONArray) value, metadata.type.isArray() ? metadata.type.getComponentType() : metadata.type);
			} else {
				converted = convertFromJson(value, metadata.type);
			}
			metadata.field.set(entity, converted);
		}
		return entity;
	}
}
