package com.prilevex.serialization;

import com.prilevex.DateTime;
import com.prilevex.tools.DataConvert;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts objects to org.json values. Strings, numbers and booleans stay as they are; a DateTime
 * is written with the date parser; an enum as its position or its name; maps become JSON objects,
 * arrays and collections JSON arrays; any other object becomes a JSON object of its JsonField
 * members.
 */
public class JsonSerializer {
	private DateParser dateParser;
	private boolean serializeEnumAsInteger;

	public JsonSerializer(DateParser dateParser) {
		this.dateParser = dateParser;
	}

	public void SetSerializeEnumAsInteger(boolean serializeEnumAsInteger) {
		this.serializeEnumAsInteger = serializeEnumAsInteger;
	}

	public Object convertToJson(Object obj) throws JSONException, IllegalAccessException {
		if (obj == null) {
			return JSONObject.NULL;
		}
		if (obj instanceof String || obj instanceof Number || obj instanceof Boolean) {
			return obj;
		}
		if (obj instanceof Character) {
			return obj.toString();
		}
		if (obj instanceof DateTime) {
			return dateParser.serialize((DateTime) obj);
		}
		if (obj instanceof Enum) {
			return serializeEnumAsInteger ? (Object) DataConvert.enumToInt((Enum<?>) obj) : obj.toString();
		}
		if (obj instanceof Map) {
			JSONObject json = new JSONObject();
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) obj).entrySet()) {
				json.put(String.valueOf(entry.getKey()), convertToJson(entry.getValue()));
			}
			return json;
		}
		if (obj instanceof Collection) {
			JSONArray json = new JSONArray();
			for (Object item : (Collection<?>) obj) {
				json.put(convertToJson(item));
			}
			return json;
		}
		if (obj.getClass().isArray()) {
			JSONArray json = new JSONArray();
			for (int i = 0; i < Array.getLength(obj); i++) {
				json.put(convertToJson(Array.get(obj, i)));
			}
			return json;
		}
		JSONObject json = new JSONObject();
		for (EntityFieldMetadata metadata : EntityRepository.getJsonFieldsForType(obj.getClass())) {
			json.put(metadata.jsonFieldName, convertToJson(metadata.field.get(obj)));
		}
		return json;
	}
}
