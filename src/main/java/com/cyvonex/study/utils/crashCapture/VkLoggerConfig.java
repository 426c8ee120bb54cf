/*
 * Lazily creates one shared instance and hands the signed-in student and parent ids to Vklogger's
 * configuration through init.
 */
package com.cyvonex.study.utils.crashCapture;

import com.cyvonex.study.utils.Vklogger;

/**
 * Sets up the log with the signed-in ids.
 */
public class VkLoggerConfig {
    private static VkLoggerConfig instance;

    /**
     * Synchronized so that two threads calling this for the first time at once cannot each create
     * an instance.
     */
    public static synchronized VkLoggerConfig CustomInstance() {
        if (instance == null) {
            instance = new VkLoggerConfig();
        }
        return instance;
    }

    public void init(Long studentId, String parentId) {
        Vklogger.configInput(studentId, parentId);
    }
}
