package com.cyvonex.app.debug.config.entity.data;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One environment: its id and its properties (such as "host" and the list position "__number__").
 */
public class EnvData {
    public String id;
    public Map<String, String> properties = new LinkedHashMap<>();
}
