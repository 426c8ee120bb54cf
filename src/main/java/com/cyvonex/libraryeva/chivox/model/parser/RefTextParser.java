/*
 * Reads a refText that is either a bare string, giving a RefText with text set and qid null, or an
 * object such as {"text":"hi","qid":"1"} parsed field by field.
 */
package com.cyvonex.libraryeva.chivox.model.parser;

import android.support.annotation.Keep;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.cyvonex.libraryeva.chivox.model.RefText;

import java.lang.reflect.Type;

@Keep
public class RefTextParser implements JsonDeserializer<RefText> {
    @Override
    public RefText deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            RefText result = new RefText();
            if (json.isJsonPrimitive()) {
                result.text = json.getAsString();
            } else {
                result = context.deserialize(json, RefText.class);
            }
            return result;
        } catch (Exception e) {
            // Wrapping makes every failure a JsonParseException for Gson's caller.
            throw new JsonParseException(e);
        }
    }

}
