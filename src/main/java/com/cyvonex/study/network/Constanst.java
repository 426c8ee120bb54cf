package com.cyvonex.study.network;

/**
 * Hosts of the base layer's requests. EVN_ONLINE_TEACH is the settings key of the class host.
 */
public class Constanst {
    public static final String EVN_RELEASE_URL = "https://api.cyvonex.example/";
    public static final String EVN_RELEASE_URL_STANDBY = "https://api-standby.cyvonex.example/";
    public static final String EVN_ONLINE_TEACH = "EVN_ONLINE_TEACH";
    public static final String DEFAULT_HOST = "https://class.cyvonex.example/";
}
