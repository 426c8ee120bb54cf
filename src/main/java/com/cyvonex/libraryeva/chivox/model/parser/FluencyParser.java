/*
 * Reads Result.fluency from either a bare number, which fills only overall, or an object parsed
 * field by field.
 */
package com.cyvonex.libraryeva.chivox.model.parser;

import android.support.annotation.Keep;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.cyvonex.libraryeva.chivox.model.Result;

import java.lang.reflect.Type;

@Keep
public class FluencyParser implements JsonDeserializer<Result.Fluency>{

    @Override
    public Result.Fluency deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            Result.Fluency result = new Result.Fluency();

            if (json.isJsonPrimitive()) {
                result.overall = json.getAsNumber();
            } else {
                // The @JsonAdapter sits on the Result field, not on Fluency, so parsing
                // Fluency.class here does not pick up this parser again.
                result = context.deserialize(json, Result.Fluency.class);
            }
            return result;
        } catch (Exception e) {
            // Any failure is rethrown as JsonParseException so Gson reports it as a parse error.
            throw new JsonParseException(e);
        }
    }
}
