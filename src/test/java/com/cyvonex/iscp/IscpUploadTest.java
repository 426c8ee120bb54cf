/*
 * Checks two steps behind the recording upload. The first turns a raw PCM file into a WAV file
 * beside it, and the test reads back every header field and the sample bytes. The second feeds
 * five malformed tokens to one UploadWrapper, whose token payload picks the cloud. Each result is
 * collected from the callback, in call order.
 */
package com.cyvonex.iscp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cyvonex.iscp.engine.report.IscpReporter;
import com.qiniu.android.utils.UrlSafeBase64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cyvonex.app.uploadsdk.interfaces.IUploadCallback;
import cyvonex.app.uploadsdk.upload.UploadWrapper;

/** The recording's WAV file and the upload SDK's choice of cloud by token. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IscpUploadTest {

    @Test
    public void pcmBecomesWavWithA16kMonoHeader() throws Exception {
        File pcm = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.pcm");
        // 3200 bytes is 100 ms of 16-bit mono at 16 kHz. Each byte holds its own index, cast to
        // byte, so the copied data can be compared exactly.
        byte[] samples = new byte[3200];
        for (int i = 0; i < samples.length; i++) samples[i] = (byte) i;
        Files.write(pcm.toPath(), samples);

        String wavPath = IscpReporter.parsePcm2Wav(pcm.getPath());

        // The WAV path is the PCM path with ".pcm" replaced by ".wav".
        assertEquals(pcm.getPath().replace(".pcm", ".wav"), wavPath);
        ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(new File(wavPath).toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // The 44-byte header comes before the data. The RIFF size at offset 4 counts everything
        // after its own 8 bytes: 44 + 3200 - 8 = 36 + 3200.
        assertEquals(44 + 3200, wav.limit());
        assertEquals("RIFF", new String(wav.array(), 0, 4));
        assertEquals(36 + 3200, wav.getInt(4));
        assertEquals("WAVEfmt ", new String(wav.array(), 8, 8));
        assertEquals(16, wav.getInt(16));
        assertEquals(1, wav.getShort(20));      // PCM
        assertEquals(1, wav.getShort(22));      // mono
        assertEquals(16000, wav.getInt(24));
        // Byte rate is 16000 samples × 1 channel × 2 bytes = 32000, and block align is 1 channel ×
        // 2 bytes = 2.
        assertEquals(32000, wav.getInt(28));    // bytes a second
        assertEquals(2, wav.getShort(32));      // block align
        assertEquals(16, wav.getShort(34));     // bits
        assertEquals("data", new String(wav.array(), 36, 4));
        assertEquals(3200, wav.getInt(40));
        assertArrayEquals(samples, Arrays.copyOfRange(wav.array(), 44, wav.limit()));
    }

    @Test
    public void uploadFailsOnBadTokens() {
        // The first token has KODO with no token field. The second names a cloud the factory
        // doesn't support. The third gives OSS a token that isn't JSON credentials, with a local
        // endpoint.
        String kodoWithoutToken = token("{\"cloud\":\"KODO\",\"bucket\":\"b\"}");
        String unknownCloud = token("{\"cloud\":\"S3\",\"token\":\"t\"}");
        String ossWithoutCredentials = token("{\"cloud\":\"OSS\",\"token\":\"not json\",\"bucket\":\"b\",\"endpoint\":\"http://localhost:1\"}");
        List<String> failures = new ArrayList<>();
        // null and a string without dots are the two malformed shapes. The expected list shows
        // that both fail with the same "accessToken is invalid" message.
        for (String token : Arrays.asList(null, "no-dots", kodoWithoutToken, unknownCloud, ossWithoutCredentials)) {
            UploadWrapper.getInstance(RuntimeEnvironment.getApplication()).upload(token,
                    Collections.singletonList("/x.wav"), Collections.singletonList("k"), new IUploadCallback() {
                        @Override
                        public void onSuccess(int code) {
                            failures.add("success");
                        }

                        @Override
                        public void updataProgress(int progress) {
                        }

                        @Override
                        public void onFail(int code, String errorMsg) {
                            failures.add(code + " " + errorMsg);
                        }
                    });
        }
        // The list is checked right after the loop with no waiting, so each failure must reach
        // onFail before upload returns, in the same order as the tokens.
        assertEquals(Arrays.asList("-1 accessToken is invalid !", "-1 accessToken is invalid !",
                "-1 uploadToken为空", "-1 factory is invalid !", "-1 ossClient不能为null"), failures);
    }

    /**
     * Wraps the JSON as the middle of three dot-separated parts, URL-safe Base64 encoded; the
     * first and last parts are fixed.
     */
    private static String token(String payload) {
        return "h." + UrlSafeBase64.encodeToString(payload) + ".s";
    }
}
