/*
 * Serializes an object to JSON text and reports application/json as its MIME type. Each call
 * builds a new serializer from the date parser and enum-as-integer setting inherited from the
 * encoder base class.
 */
package com.prilevex.service.encoding;

import com.prilevex.serialization.JsonSerializer;

public class JsonEncoder extends BodyEncoder {
	//------------------------------------------------------------------------------
	// Content encoding
	//------------------------------------------------------------------------------
	@Override
	public synchronized String encode (Object obj) throws Exception {
		JsonSerializer serializer = new JsonSerializer(super.dateParser);
		serializer.SetSerializeEnumAsInteger(super.serializeEnumAsInteger);
		return serializer.convertToJson(obj).toString();
	}
	
	@Override
	public String getMimeType () {
		return "application/json";
	}
}
