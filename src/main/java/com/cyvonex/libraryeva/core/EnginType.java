package com.cyvonex.libraryeva.core;

import android.support.annotation.Keep;

/**
 * Engine choice of EvaluateService.start; it is ignored, as only the ISCP engine is reached.
 */
@Keep
public enum EnginType {
}
