/*
 * Reads Result.rhythm from a bare number, as 75 gives a Rhythm with overall 75 and sense, stress
 * and tone null, or from an object parsed field by field.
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
public class RhythmParser implements JsonDeserializer<Result.Rhythm> {

    @Override
    public Result.Rhythm deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            Result.Rhythm result = new Result.Rhythm();

            if (json.isJsonPrimitive()) {
                result.overall = json.getAsNumber();
            } else {
                // The adapter annotation is on the Result field, not on Rhythm, so this call does
                // not pick up RhythmParser again.
                result = context.deserialize(json, Result.Rhythm.class);
            }
            return result;
        } catch (Exception e) {
            throw new JsonParseException(e);
        }
    }

}
