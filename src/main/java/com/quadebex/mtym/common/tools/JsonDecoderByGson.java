/*
 * Turns a JSON string into an instance of the given class, using a new Gson for each call.
 */
package com.quadebex.mtym.common.tools;

import com.google.gson.Gson;

public class JsonDecoderByGson {

    protected synchronized Object parse(String json, Class<?> clazz) throws Exception {
        Gson gson = new Gson();
        return gson.fromJson(json, clazz);
    }

}
