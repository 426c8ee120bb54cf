/*
 * Adapts the ISCP session to the Observable engine interface. Each subscription to start creates a
 * Session, makes it the current mSession and hands it to ISCPEngine, which reports recording,
 * volume, result and errors through its callbacks; the Session turns these into EvMessages on its
 * own subscriber. stop and reset act on whichever Session is current. A Session's end clears
 * mSession only while it is still current, and emit and end share the Session's lock and done
 * flag, so nothing reaches a subscriber after it has completed or failed.
 */
package com.cyvonex.iscp.engine;

import com.cyvonex.iscp.engine.internal.ISCPEngine;
import com.cyvonex.iscp.engine.internal.ISCPService;
import com.cyvonex.libraryeva.core.engin.EvaluateEngin;
import com.cyvonex.libraryeva.exception.EvException;
import com.cyvonex.libraryeva.listener.UploadCallback;
import com.cyvonex.libraryeva.model.EvMessage;
import com.cyvonex.libraryeva.model.EvMessageType;
import com.cyvonex.libraryeva.model.EvResult;
import com.cyvonex.libraryeva.model.EvaluateParam;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import rx.Observable;
import rx.Subscriber;

/**
 * The EvaluateEngin over the ISCP session: each subscription starts one ISCPEngine session and
 * turns its callbacks into messages. The server's final data is
 * {"scoreId":..,"view":{"audioUrl","score","tips","details":[{word,score}],"chivoxResult":{..}}};
 * the view becomes the EvResult.
 */
public class CyvonexEngine implements EvaluateEngin {

    private static final CyvonexEngine INSTANCE = new CyvonexEngine();

    /** The running session, null when none runs. */
    private Session mSession;

    private CyvonexEngine() {
    }

    public static CyvonexEngine getInstance() {
        return INSTANCE;
    }

    @Override
    public Observable<EvMessage> start(final EvaluateParam param, final UploadCallback uploadCallback) {
        return Observable.create(new Observable.OnSubscribe<EvMessage>() {
            @Override
            public void call(Subscriber<? super EvMessage> subscriber) {
                // The running session is kept so that a refused start can put it back as current.
                Session previous = mSession;
                Session session = new Session(subscriber);
                // Made current before ISCPEngine.start, so stop, reset and end already see it
                // while start runs.
                mSession = session;
                // A refused start (-1002) ends only this subscription; the running one keeps on.
                if (!ISCPEngine.getInstance().start(param, session, uploadCallback)) {
                    // Restores the running session as current, whether or not end has already
                    // cleared this one.
                    mSession = previous;
                }
            }
        });
    }

    /** Ends the recording; the result follows. */
    @Override
    public void stop() {
        // Read once into a local, so an end on another thread that nulls mSession cannot come
        // between the check and the use.
        Session session = mSession;
        if (session == null) return;
        ISCPEngine.getInstance().stopRecording(false);
        // The engine may also report the stop itself; the stopped flag lets only the first of the
        // two emit a stoped message.
        session.onRecordStop();
    }

    /** Drops the running session without a result. */
    @Override
    public void reset() {
        Session session = mSession;
        if (session == null) return;
        ISCPEngine.getInstance().reset();
        // Completes the subscriber without a result; later callbacks from the reset engine are
        // dropped because done is set.
        session.end(null);
    }

    private class Session implements ISCPService.EvaluateCallback {
        private final Subscriber<? super EvMessage> subscriber;
        private boolean stopped;
        private boolean done;

        Session(Subscriber<? super EvMessage> subscriber) {
            this.subscriber = subscriber;
        }

        /** Callbacks come from the recorder, socket and caller threads: one at a time, none after the end. */
        private synchronized void emit(EvMessageType type, Object value) {
            if (!done) subscriber.onNext(new EvMessage(type, value));
        }

        @Override
        public void onRecordStart() {
            emit(EvMessageType.started, null);
        }

        @Override
        public synchronized void onRecordStop() {
            // Guards against a second stop, from this engine's stop and the ISCP callback alike.
            if (stopped) return;
            stopped = true;
            emit(EvMessageType.stoped, null);
        }

        @Override
        public void onVolume(float volume) {
            emit(EvMessageType.volume, volume);
        }

        @Override
        public void onResult(String data, String pcmFilePath, String wavFilePath) {
            EvResult result;
            try {
                // A malformed answer, one that is not an object, or a view that does not fit
                // EvResult throws here and fails the subscription instead of producing a result.
                JsonObject json = JsonParser.parseString(data).getAsJsonObject();
                result = new Gson().fromJson(json.get("view"), EvResult.class);
                // A missing or null view still gives an empty result, so the caller gets the
                // scoreID and the files.
                if (result == null) result = new EvResult();
                result.scoreID = json.has("scoreId") ? json.get("scoreId").getAsString() : null;
            } catch (RuntimeException e) {
                end(e);
                return;
            }
            result.setFiles(pcmFilePath, wavFilePath);
            emit(EvMessageType.result, result);
            end(null);
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            end(new EvException(errorCode, errorMsg));
        }

        private synchronized void end(Throwable error) {
            if (done) return;
            done = true;
            // Clears mSession only while this is still the current session, so a session that has
            // since replaced it stays current.
            if (mSession == this) mSession = null;
            if (error == null) {
                subscriber.onCompleted();
            } else {
                subscriber.onError(error);
            }
        }
    }
}
