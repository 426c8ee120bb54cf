package com.cyvonex.study.network;

import com.cyvonex.study.utils.ApplicationHelper;

import java.io.File;

/**
 * Where FileCallBack saves downloads.
 */
public class FileUtils {
    public static String fileDir = ApplicationHelper.getmAppContext() == null ? "download"
            : new File(ApplicationHelper.getmAppContext().getFilesDir(), "download").getPath();

    /** The last path segment of the url, without its query. */
    public static String getFileName(String url) {
        String path = url == null ? "" : url.split("[?#]")[0];
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.isEmpty() ? "download" : name;
    }
}
