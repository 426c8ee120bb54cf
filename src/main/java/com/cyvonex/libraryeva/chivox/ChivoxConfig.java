package com.cyvonex.libraryeva.chivox;

import android.support.annotation.Keep;

/**
 * Settings of the Chivox engine, kept by PlatformConfig.setChivoxConfig; no engine reads them.
 */
@Keep
public class ChivoxConfig {
}
