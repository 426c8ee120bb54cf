package com.cyvonex.iscp.common;

import android.Manifest;

import com.cyvonex.libraryeva.EvaluateService;
import com.cyvonex.libraryeva.core.Constants;

import java.io.File;

/**
 * Process-wide settings of the ISCP engine. The addresses have no built-in host: they are set
 * through PlatformConfig.setISCPConfig (or directly) before the first evaluation.
 */
public class Config {

    public static boolean is_debug;

    public static String APP_ID;

    public static String sUSER_ID;

    /** Base of the ISCP HTTP API, ending in "/"; IscpLoader appends its paths. */
    public static String BASE_URL;

    /** WebSocket URL prefix; SocketWorker appends the app id. */
    public static String WS_ADDR;

    /** Microphone first: IscpActivity re-checks only [0]. */
    public static final String[] PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /** Longest recording in ms when EvaluateParam gives no maxRecordTime. */
    public static long RECORD_TIMEOUT = 60 * 1000;

    /**
     * Longest silence in ms of the send queue before the session is dropped. It must outlast the
     * server's answer after the last package (10 s), or the result never arrives.
     */
    public static long WS_KEEP_TIMEOUT = 15 * 1000;

    /** A new path "<cache>/evaluate_audio/<time>.pcm"; its directory is created. */
    public static String generatePcmFilePath() {
        File dir = new File(Constants.getDefaultRecordFilePath(EvaluateService.mAppContext));
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + ".pcm").getAbsolutePath();
    }
}
