package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Weex engine: no JS runtime and no rendering. It records the initialization
 * (application and config) and the modules registered under their names, which
 * {@link #getRegisteredModules()} reads back.
 */
public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> sModules = new LinkedHashMap<>();
    private static InitConfig sConfig;

    public static void initialize(Application application, InitConfig config) {
        WXEnvironment.sApplication = application;
        sConfig = config;
    }

    public static void registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        if (moduleName == null || moduleName.isEmpty() || moduleClass == null) {
            throw new WXException("Invalid module: " + moduleName + " -> " + moduleClass);
        }
        synchronized (sModules) {
            sModules.put(moduleName, moduleClass);
        }
    }

    /** The modules registered so far, by name. */
    public static Map<String, Class<? extends WXModule>> getRegisteredModules() {
        synchronized (sModules) {
            return Collections.unmodifiableMap(new LinkedHashMap<>(sModules));
        }
    }
}
