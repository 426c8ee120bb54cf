/*
 * Gives callers one shared entry point: getService returns the instance, init is applied once with
 * a context, debug flag and optional EvConfig, and start, stop, reset and getStatus each forward
 * to the EvaluateManager singleton, so no session state lives here. The debug flag, application
 * context and track listener are written to public statics, which makes them process-wide.
 */
package com.cyvonex.libraryeva;

import android.content.Context;
import android.support.annotation.Keep;

import com.cyvonex.iscp.common.Config;
import com.cyvonex.iscp.common.LogUtils;
import com.cyvonex.libraryeva.core.Constants;
import com.cyvonex.libraryeva.core.EnginType;
import com.cyvonex.libraryeva.core.EvaluateManager;
import com.cyvonex.libraryeva.core.TrackListener;
import com.cyvonex.libraryeva.listener.EvaluateCallback;
import com.cyvonex.libraryeva.listener.UploadCallback;
import com.cyvonex.libraryeva.model.EvConfig;
import com.cyvonex.libraryeva.model.EvaluateParam;

@Keep
public class EvaluateService {

    /**
     * Set by init to the application context, so the Activity or Service passed in is not held.
     */
    public static Context mAppContext;

    private boolean mDebug;


    private EvConfig mConfig;

    private static EvaluateService mInstance;

    private EvaluateService() {
    }

    /**
     * Double-checked lazy creation: the second null test inside the lock stops two threads that
     * both saw null from each building an instance.
     */
    public static EvaluateService getService() {
        if (mInstance == null) {
            synchronized (EvaluateService.class) {
                if (mInstance == null) {
                    mInstance = new EvaluateService();
                }
            }
        }
        return mInstance;
    }


    public void init(final Context context, boolean debug, EvConfig config) {
        // A set mConfig marks init as done, so later calls change nothing, whatever their
        // arguments.
        if (mConfig != null) return;
        mDebug = debug;
        Config.is_debug = mDebug;
        if (config == null) {
            mConfig = new EvConfig();
        } else {
            mConfig = config;
        }
        mAppContext = context.getApplicationContext();
    }

    /**
     * The engine type is not passed on, so this behaves exactly like start(param, callback).
     */
    public boolean start(EnginType type, EvaluateParam param, EvaluateCallback callback) {
        return start(param, callback);
    }

    public boolean start(EvaluateParam param, EvaluateCallback callback) {
        return start(param, callback, null);
    }

    /**
     * An exception from the manager is caught and reported as false rather than thrown.
     */
    public boolean start(EvaluateParam param, EvaluateCallback callback, UploadCallback uploadCallback) {
        try {
            EvaluateManager.getInstance().start(null, param, callback, uploadCallback);
            LogUtils.d("EvaluateService", "start");
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    public boolean stop() {
        try {
            EvaluateManager.getInstance().stop();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void reset() {
        EvaluateManager.getInstance().reset();
    }

    public int getStatus() {
        return EvaluateManager.getInstance().getStatus();
    }


    public static void setTrakListener(TrackListener l) {
        Constants.chivoxTrakListener = l;
    }

}
