package com.cyvonex.libraryeva.model;

import android.support.annotation.Keep;

/**
 * Options of EvaluateService.init; none are read yet.
 */
@Keep
public class EvConfig {
}
