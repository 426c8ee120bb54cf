/*
 * Mutable row model for the environment list, holding an id, a display state and a sort number.
 */
package com.cyvonex.app.debug.config.view.model;

public class EnvObject {

    public enum State {
        NORMAL,
        SELECTED,
        UNKNOWN,
    }

    public String id;
    public State state;
    public int number;
}
