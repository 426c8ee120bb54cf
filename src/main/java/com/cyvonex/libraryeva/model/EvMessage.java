package com.cyvonex.libraryeva.model;

import android.support.annotation.Keep;

/**
 * A message of an engine: a volume carries a Float, a result an EvResult, the others nothing.
 */
@Keep
public class EvMessage {
    private final EvMessageType type;
    private final Object value;

    public EvMessage(EvMessageType type, Object value) {
        this.type = type;
        this.value = value;
    }

    public EvMessageType getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}
