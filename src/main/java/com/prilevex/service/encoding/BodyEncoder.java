/*
 * Base for request-body encoders: a subclass supplies encode and the MIME type, while this class
 * keeps the date parser, the enum mode and the charset name the subclasses share, and joins the
 * MIME type and charset into the content-type header.
 */
package com.prilevex.service.encoding;

import com.prilevex.serialization.DateParser;

public abstract class BodyEncoder {
	//------------------------------------------------------------------------------
	// Encoding settings
	//------------------------------------------------------------------------------
	protected DateParser dateParser;
	protected boolean serializeEnumAsInteger;
	private String encodingName;
	
	public void setDateParser (DateParser dateParser) {
		this.dateParser = dateParser;
	}
	
	public void setSerializeEnumAsInteger (boolean serializeEnumAsInteger) {
		this.serializeEnumAsInteger = serializeEnumAsInteger;
	}
	
	public String getEncodingName () {
		return this.encodingName;
	}
	
	public void setEncodingName (String name) {
		this.encodingName = name;
	}
	
	/**
	 * The content-type header value, e.g. "application/json; charset=utf-8".
	 */
	public String getContentType () {
		// If setEncodingName was never called, the charset part reads null, e.g.
		// "application/json; charset=null", so set the name before asking for the header.
		return this.getMimeType() + "; charset=" + this.encodingName;
	}
	
	//------------------------------------------------------------------------------
	// Content encoding
	//------------------------------------------------------------------------------
	public abstract String encode (Object obj) throws Exception;
	
	public abstract String getMimeType ();
}
