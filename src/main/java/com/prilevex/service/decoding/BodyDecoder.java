/*
 * Removes one leading byte order mark (U+FEFF) from text content and passes the rest to the
 * subclass's parse, so no decoder ever sees that mark. The encoding name is only stored here for
 * callers to read.
 */
package com.prilevex.service.decoding;

public abstract class BodyDecoder {
	//------------------------------------------------------------------------------
	// Encoding name
	//------------------------------------------------------------------------------
	private String encodingName;
	
	public String getEncodingName () {
		return this.encodingName;
	}
	
	public void setEncodingName (String name) {
		this.encodingName = name;
	}
	
	//------------------------------------------------------------------------------
	// Content decoding
	//------------------------------------------------------------------------------
	public Object decode (String content, Class<?> type) throws Exception {
		// The length check keeps empty content from reaching charAt; only a single U+FEFF is
		// removed.
		if (content.length() >= 1 && content.charAt(0) == 0xFEFF) {
			// Discard Byte Order Mark (BOM)
			content = content.substring(1);
		}
		return parse(content, type);
	}
	
	protected abstract Object parse (String content, Class<?> type) throws Exception;
}
