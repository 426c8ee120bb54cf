/*
 * Reference text; qid stays null when RefTextParser reads a bare string.
 */
package com.cyvonex.libraryeva.chivox.model;

import android.support.annotation.Keep;

@Keep
public class RefText {
    public String text;

    public String qid;
}
