/*
 * Deserializes the details field of Result from any JSON shape: an array is parsed element by
 * element into Result.Details, and anything else yields an empty list.
 */
package com.cyvonex.libraryeva.chivox.model.parser;

import android.support.annotation.Keep;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.cyvonex.libraryeva.chivox.model.Result;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@Keep
public class DetailsParser implements JsonDeserializer<List<Result.Details>> {

    @Override
    public List<Result.Details> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null) {
            return null;
        }
        ArrayList<Result.Details> list = new ArrayList<>();
        if (json.isJsonArray()) {
            // The context applies Gson's own list handling for this TypeToken, not the field's
            // JsonAdapter, so this does not call back into DetailsParser.
            list = context.deserialize(json, new TypeToken<List<Result.Details>>() {
            }.getType());
        }
        return list;
    }
}
