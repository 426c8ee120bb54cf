/*
 * Wraps one type string in a public, mutable field that its only constructor sets.
 */
package com.cyvonex.studypad.module_hyper.data;

public class OtherLoginCode {
    public String type;

    public OtherLoginCode(String type) {
        this.type = type;
    }
}
