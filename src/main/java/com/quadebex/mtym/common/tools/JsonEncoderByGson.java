/*
 * Serializes any object to a JSON string with a new Gson for each call, and reports the JSON MIME
 * type.
 */
package com.quadebex.mtym.common.tools;

import com.google.gson.Gson;

public class JsonEncoderByGson {

    public synchronized String encode(Object object) throws Exception {
        Gson gs = new Gson();
        return gs.toJson(object);
    }

    public String getMimeType() {
        return "application/json";
    }

}
