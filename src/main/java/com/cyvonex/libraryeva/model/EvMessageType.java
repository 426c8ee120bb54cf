/*
 * Kinds of engine message; volume is sampled, others pass unthrottled.
 */
package com.cyvonex.libraryeva.model;

import android.support.annotation.Keep;

@Keep
public enum EvMessageType {
    started,
    volume,
    stoped,
    result
}
