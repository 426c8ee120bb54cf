/*
 * Holds the ChivoxConfig stored by PlatformConfig.setChivoxConfig; it stays null until that is
 * called.
 */
package com.cyvonex.libraryeva.chivox;

public class Constants {

    public static ChivoxConfig chivoxConfig;
}
