/*
 * Runs speech evaluation end to end against a local StubBackend. ShadowAudioRecord feeds made-up
 * PCM, the service talks to the backend over the ISCP WebSocket, and results return to a Recorded
 * callback. setUp starts the backend and points ISCPConfig's HTTP and WebSocket URLs at it.
 * tearDown resets the singleton service and the audio source so the next test starts idle. Tests
 * wait on the callbacks' volatile fields through await, which keeps the main looper running.
 */
package com.cyvonex.libraryeva;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cyvonex.iscp.common.ISCPConfig;
import com.cyvonex.libraryeva.listener.EvaluateCallback;
import com.cyvonex.libraryeva.listener.UploadCallback;
import com.cyvonex.libraryeva.model.EvError;
import com.cyvonex.libraryeva.model.EvResult;
import com.cyvonex.libraryeva.model.EvaluateParam;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import stubs.backend.StubBackend;

/** Speech evaluation end to end: microphone PCM, the ISCP WebSocket session, scoring, upload. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EvaluateServiceTest {

    static final String SENTENCE = "Hello world how are you";

    /**
     * A new backend and callback come with each test, since JUnit builds a new instance of the
     * class for each one.
     */
    private final StubBackend backend = new StubBackend();
    private final Recorded cb = new Recorded();

    @Before
    public void setUp() throws Exception {
        backend.start();
        EvaluateService.getService().init(RuntimeEnvironment.getApplication(), false, null);
        // The HTTP base and the WebSocket URL both point at the stub's port, under the "iscp/"
        // path.
        PlatformConfig.setISCPConfig(new ISCPConfig("app1", "u1", backend.url("iscp/"),
                "ws://127.0.0.1:" + backend.port() + "/iscp/ws/"));
    }

    @After
    public void tearDown() throws Exception {
        // Resetting here frees the singleton service. Clearing the source stops a later test from
        // reading this test's microphone.
        EvaluateService.getService().reset();
        ShadowAudioRecord.clearSource();
        backend.stop();
    }

    /** The microphone hears `words` spoken words (a voiced tone each, then a pause), then silence. */
    static void speak(int words, long msPerRead) {
        // Each word is 7360 samples, 460 ms at 16 kHz: 5760 voiced samples (360 ms), then 1600
        // zeros (100 ms). Five words give 36800 samples, about 2.3 s.
        short[] pcm = new short[words * 7360];
        for (int i = 0; i < pcm.length; i++) {
            int t = i % 7360;
            // The voice is a 140 Hz tone plus its third harmonic at 420 Hz, with amplitudes 6000
            // and 3000. The peak stays under 9000, well inside the 16-bit range.
            pcm[i] = t < 5760 ? (short) (6000 * Math.sin(2 * Math.PI * 140 * t / 16000.0)
                    + 3000 * Math.sin(2 * Math.PI * 420 * t / 16000.0)) : 0;
        }
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            int pos;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(msPerRead);
                } catch (InterruptedException ignored) {
                }
                for (int i = 0; i < size; i++, pos++) data[offset + i] = pos < pcm.length ? pcm[pos] : 0;
                return size;
            }
        });
    }

    static EvaluateParam param(String text, long maxMs) {
        EvaluateParam param = new EvaluateParam(text);
        param.setMaxRecordTime(maxMs);
        return param;
    }

    /**
     * Polls for up to 20 s. Each round idles the main looper so callbacks posted there run, then
     * sleeps 20 ms. The last idle flushes anything posted by the change that ended the wait.
     */
    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void spokenSentenceGetsScoredResultAndUploadedWavUrl() throws Exception {
        speak(5, 0);
        // A 2400 ms limit ends the 2.3 s of speech without a stop call.
        assertTrue(EvaluateService.getService().start(param(SENTENCE, 2400), cb, cb));
        await(() -> cb.uploadedUrl != null && cb.result != null);

        // The events string shows the callback order: start and then stop, once each.
        assertEquals("started stopped ", cb.events.toString());
        assertTrue(cb.maxVolume > 0.1f);
        JsonObject json = new Gson().toJsonTree(cb.result).getAsJsonObject();
        assertEquals(cb.uploadedUrl, json.get("audioUrl").getAsString());
        assertTrue(json.get("score").getAsDouble() >= 80);
        assertEquals(5, json.getAsJsonArray("details").size());
        assertEquals("Hello", json.getAsJsonArray("details").get(0).getAsJsonObject().get("word").getAsString());
        JsonObject chivox = json.getAsJsonObject("chivoxResult").getAsJsonObject("result");
        assertEquals(json.get("score").getAsInt(), chivox.get("overall").getAsInt());
        assertEquals(0, chivox.getAsJsonObject("info").get("tipId").getAsInt());

        String scoreId = json.get("scoreID").getAsString();
        assertTrue(cb.uploadedUrl.endsWith("/" + scoreId));
        byte[] pcm = Files.readAllBytes(cb.result.getRecordFile().toPath());
        // The saved PCM is nine blocks of 4096 16-bit samples, 73728 bytes: 36864 samples, or 2304
        // ms, which is under the 2400 ms limit.
        assertEquals(9 * 4096 * 2, pcm.length);
        byte[] wav = Files.readAllBytes(cb.result.getWavFile().toPath());
        // The backend holds the WAV under the scoreID key. Its data after the 44-byte header is
        // exactly the saved PCM.
        assertArrayEquals(wav, backend.iscp.object(scoreId));
        assertArrayEquals(pcm, Arrays.copyOfRange(wav, 44, wav.length));
        // The backend may save the audio URL after the upload callback, so this waits for it
        // instead of asserting at once.
        await(() -> cb.uploadedUrl.equals(backend.iscp.savedAudioUrl(scoreId)));
        assertEquals(0, EvaluateService.getService().getStatus());
    }

    @Test
    public void stopReportsStoppedAndTheResultFollows() throws Exception {
        speak(3, 30);
        // With a maxMs of 0, this test ends recording itself with stop. Reads of 30 ms each keep
        // the session going until then.
        EvaluateService.getService().start(param(SENTENCE, 0), cb, cb);
        await(() -> cb.events.toString().equals("started "));
        // Status reads 2 while recording, 3 after stop and 0 once the session is over, as these
        // asserts show.
        assertEquals(2, EvaluateService.getService().getStatus());
        Thread.sleep(500);
        assertTrue(EvaluateService.getService().stop());
        // Runs the stop callback that was posted to the main looper, so "stopped" appears before
        // the result arrives.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("started stopped ", cb.events.toString());
        assertEquals(3, EvaluateService.getService().getStatus());
        await(() -> cb.result != null);
        assertNull(cb.error);
        assertEquals("started stopped ", cb.events.toString());
    }

    @Test
    public void errorCodesReachOnError() throws Exception {
        speak(1, 10);
        // Blank text gives error 41001 and no result, and the service goes back to idle.
        EvaluateService.getService().start(param("  ", 5000), cb, cb);
        await(() -> cb.error != null);
        assertEquals(41001, cb.error.getCode());
        assertNull(cb.result);
        assertEquals(0, EvaluateService.getService().getStatus());

        // Port 1 has nothing listening, so the WebSocket cannot connect and the error is
        // ERROR_NET_BROKEN.
        PlatformConfig.setISCPConfig(new ISCPConfig("app1", "u1", null, "ws://127.0.0.1:1/iscp/ws/"));
        Recorded noServer = new Recorded();
        EvaluateService.getService().start(param(SENTENCE, 5000), noServer, noServer);
        await(() -> noServer.error != null);
        assertEquals(EvError.ERROR_NET_BROKEN, noServer.error.getCode());
        assertEquals(0, EvaluateService.getService().getStatus());

        // The "none/" path is not served by the backend, so the evaluation fails with
        // ERROR_UNKOWN. No result is reported and no upload callback comes.
        PlatformConfig.setISCPConfig(new ISCPConfig("app1", "u1", backend.url("none/"),
                "ws://127.0.0.1:" + backend.port() + "/iscp/ws/"));
        Recorded noUpload = new Recorded();
        EvaluateService.getService().start(param(SENTENCE, 1000), noUpload, noUpload);
        await(() -> noUpload.error != null);
        assertEquals(EvError.ERROR_UNKOWN, noUpload.error.getCode());
        assertNull(noUpload.result);
        assertNull(noUpload.uploadedUrl);
    }

    @Test
    public void secondStartWhileBusyIsRefusedAndResetFreesTheService() throws Exception {
        // Resets first so the singleton is idle whatever earlier tests left behind.
        EvaluateService.getService().reset();
        speak(3, 30);
        EvaluateService.getService().start(param(SENTENCE, 0), cb, cb);
        Recorded second = new Recorded();
        EvaluateService.getService().start(param(SENTENCE, 0), second, second);
        // The second start is refused at once with ERROR_STATUS, delivered before start returns,
        // while the first session keeps running without error.
        assertEquals(EvError.ERROR_STATUS, second.error.getCode());
        await(() -> cb.events.length() > 0);
        assertNull(cb.error);

        EvaluateService.getService().reset();
        await(() -> EvaluateService.getService().getStatus() == 0);
        // After reset, a start with empty text gets as far as the text check (41001) instead of
        // being refused as busy.
        EvaluateService.getService().start(param("", 5000), second, second);
        await(() -> second.error.getCode() == 41001);
        assertNull(cb.result);
    }

    /**
     * Collects every callback so the test thread can poll it. The fields are volatile and events
     * is a StringBuffer, because callbacks may run on threads other than the test's.
     */
    static class Recorded implements EvaluateCallback, UploadCallback {
        final StringBuffer events = new StringBuffer();
        volatile float maxVolume;
        volatile EvResult result;
        volatile EvError error;
        volatile String uploadedUrl;

        @Override
        public void onRecordStart() {
            events.append("started ");
        }

        @Override
        public void onRecordStop() {
            events.append("stopped ");
        }

        @Override
        public void onVolume(float volume) {
            maxVolume = Math.max(maxVolume, volume);
        }

        @Override
        public void onResult(EvResult r) {
            result = r;
        }

        @Override
        public void onError(EvError e) {
            error = e;
        }

        @Override
        public void onUploadCompleted(String url) {
            uploadedUrl = url;
        }

        @Override
        public void onUploadFailed() {
            // A failed upload also sets uploadedUrl, so waits on it end on failure too.
            uploadedUrl = "failed";
        }
    }
}
