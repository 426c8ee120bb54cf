/*
 * Copies a raw PCM file into a WAV file. It first writes a header sized from the input file's
 * length, then the samples unchanged in 8 KB blocks. An I/O failure is logged and not thrown, so
 * the output may be partial or missing.
 */
package com.cyvonex.iscp.engine.report.util;

import com.cyvonex.iscp.common.LogUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Wraps the recorder's raw PCM (16 kHz, mono, 16 bit, little-endian) in a 44-byte RIFF/WAVE
 * header.
 */
public class PcmToWavUtil {
    private static final String TAG = "PcmToWavUtil";
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNELS = 1;
    private static final int BITS = 16;

    public void pcmToWav(String inFilename, String outFilename) {
        try (FileInputStream in = new FileInputStream(inFilename);
             OutputStream out = new FileOutputStream(outFilename)) {
            // The size is taken before copying, so the header describes the file as it was when
            // opened.
            long pcmLength = in.getChannel().size();
            out.write(header(pcmLength));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            LogUtils.e(TAG, "pcmToWav failed: " + inFilename, e);
        }
    }

    private static byte[] header(long pcmLength) {
        // 16000 samples/s × 1 channel × 16 bits / 8 = 32000 bytes per second.
        int byteRate = SAMPLE_RATE * CHANNELS * BITS / 8;
        ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size excludes the first 8 bytes: the remaining 36 header bytes plus the data,
        // e.g. 32000 bytes of PCM gives 32036.
        h.put("RIFF".getBytes()).putInt((int) (pcmLength + 36)).put("WAVE".getBytes());
        h.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) CHANNELS)
                .putInt(SAMPLE_RATE).putInt(byteRate).putShort((short) (CHANNELS * BITS / 8))
                .putShort((short) BITS);
        // The data chunk size is the PCM length itself, e.g. 32000 for one second.
        h.put("data".getBytes()).putInt((int) pcmLength);
        return h.array();
    }
}
