/*
 * Holds the response code string that marks success.
 */
package com.cyvonex.study.network;

public class StateCode {
    public static final String STATE_SUCCESS = "200";
}
