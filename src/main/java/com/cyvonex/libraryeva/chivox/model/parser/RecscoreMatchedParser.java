/*
 * Turns any JSON value for recscore.matched into a String: primitives give their text, as 1 gives
 * "1" and true gives "true", and arrays, objects and JSON null give "".
 */
package com.cyvonex.libraryeva.chivox.model.parser;

import android.support.annotation.Keep;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

@Keep
public class RecscoreMatchedParser implements JsonDeserializer<String> {
    @Override
    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            if (json.isJsonPrimitive()) {
                return json.getAsString();
            } else {
                return "";
            }
        } catch (Exception e) {
            // Failures surface as JsonParseException.
            throw new JsonParseException(e);
        }
    }
}
