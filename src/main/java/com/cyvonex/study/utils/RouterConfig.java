package com.cyvonex.study.utils;

/**
 * Route paths of the app's native pages.
 */
public class RouterConfig {
    public static class user {
        public static final String login = "/user/login";
    }
}
