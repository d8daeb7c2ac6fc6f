/*
 * Turns JSON text into an object of the requested type: the text is first parsed into an org.json
 * array or object, then converted by one shared deserializer.
 */
package com.prilevex.service.decoding;

import com.prilevex.serialization.JsonDeserializer;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonDecoder extends BodyDecoder {
	private JsonDeserializer jsonDeserializer = new JsonDeserializer();
	
	/**
	 * Synchronized because one deserializer instance is reused across all calls.
	 */
	@Override
	protected synchronized Object parse (String content, Class<?> type) throws Exception {
		Object jsonObject;
		// Only '[' as the first character selects an array; any other first character, including
		// whitespace, goes to the JSONObject path.
		if (content.startsWith("[")) {
			jsonObject = new JSONArray(content);
		}
		else {
			jsonObject = new JSONObject(content);
		}
		return this.jsonDeserializer.convertFromJson(jsonObject, type);
	}
}
