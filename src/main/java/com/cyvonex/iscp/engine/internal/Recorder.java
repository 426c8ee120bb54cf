/*
 * Captures 16 kHz mono 16-bit microphone audio on its own thread. Every read is written to a PCM
 * file, and volume and grouped audio chunks go to a RecorderListener. start opens the AudioRecord
 * and launches the thread. The thread ends when stop clears isRecording or when the read count
 * reaches a limit derived from the timeout; it then flushes buffered audio and sends an empty
 * chunk. File errors go to onFileError, and a failed startRecording goes to onRecorderError.
 */
package com.cyvonex.iscp.engine.internal;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.cyvonex.iscp.common.LogUtils;
import com.cyvonex.libraryeva.core.Constants;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class Recorder {
    private static final String TAG = Recorder.class.getName();

    private static final int RECORDER_SAMPLE_RATE = 16000;
    private static final int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_MONO;
    private static final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    private boolean isRecording;
    private AudioRecord recorder;

    private String filePath;


    /**
     * Samples per read: 4096 shorts, or 8192 bytes, which is 256 ms at 16 kHz. The AudioRecord
     * buffer is sized to exactly one read.
     */
    private final int BufferElements2Rec = 2048 * 2;
    private int BytesPerElement = 2;

    /**
     * Read limit, derived from the timeout in start.
     */
    private int packages = 0;

    /**
     * Reads waiting to be sent; bufferOrSendData flushes the list once it holds two entries.
     */
    private List<byte[]> audioDataBuffer = new ArrayList<>();


    private RecorderListener mRecorderListener;

    Recorder(String filePath) {
        this.filePath = filePath;
    }

    public boolean start(RecorderListener listener, long recordTimeMilliSec) {
        mRecorderListener = listener;
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
                RECORDER_SAMPLE_RATE,
                RECORDER_CHANNELS,
                RECORDER_AUDIO_ENCODING,
                BufferElements2Rec * BytesPerElement);

        // 16 samples per millisecond divided by 4096 samples per read, truncated: 60000 ms gives
        // 960000 / 4096 = 234 reads, about 59.9 s. Timeouts under 256 ms give 0, and the loop
        // still stops after its first read.
        packages = (int) (recordTimeMilliSec * 16L / 4096L);

        try {
            recorder.startRecording();
            isRecording = true;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    writeAudioDataToFile();
                }
            }, "AudioRecorder Thread").start();

            return true;
        } catch (Exception e) {
            Constants.trackError("startRecording()", "");
            LogUtils.w(TAG, "recorder.startRecording() fail");
            listener.onRecorderError();
            return false;
        }
    }

    /**
     * Repeat calls do nothing once recorder is null.
     */
    public void stop() {
        //stopRecording
        if (null != recorder) {
            LogUtils.d(TAG, "recorder stopRecording");
            isRecording = false;
            recorder.stop();
            recorder.release();
            recorder = null;
        }
    }

    private void writeAudioDataToFile() {
        short sData[] = new short[BufferElements2Rec];
        int pkgCount = 0;
        // stop() may null the field while this thread reads, so the thread keeps its own.
        AudioRecord recorder = this.recorder;

        FileOutputStream os = null;
        try {
            os = new FileOutputStream(filePath);

            // Besides stop, the loop also exits at the read limit, calling onRecorderStopped(true)
            // before the final flush.
            while (isRecording) {
                recorder.read(sData, 0, BufferElements2Rec);
                // Volume must be computed before short2byte, which zeroes sData as it converts.
                float rms = volumeRMS(sData);
                byte bData[] = short2byte(sData);
                // Every read goes to the file, but volume and audio reach the listener only while
                // still recording; the read in progress when stop runs is kept only in the file.
                os.write(bData, 0, BufferElements2Rec * BytesPerElement);
                if (isRecording) {
                    mRecorderListener.onVolume(rms);
                    bufferOrSendData(bData);
                }
                pkgCount++;
                if (pkgCount >= packages) {
                    mRecorderListener.onRecorderStopped(true);
                    Constants.trackStep("pkgCount=" + pkgCount + ", pkg=" + packages, "");
                    break;
                }
            }
            // Reached on both the stop and the timeout exits, but not after a file exception.
            bufferOrSendData(new byte[0]);
        } catch (FileNotFoundException e) {
            Constants.trackError("FileNotFoundException", "");
            LogUtils.w(TAG, "FileNotFoundException");
            mRecorderListener.onFileError();
        } catch (IOException e) {
            Constants.trackError("IOException", "");
            LogUtils.w(TAG, "IOException");
            mRecorderListener.onFileError();
        }

        if (null != os) {
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Non-empty reads are buffered and sent two at a time, 16384 bytes (512 ms) per onRecorderData
     * call. An empty array first flushes any single leftover read and is then passed on itself.
     */
    private void bufferOrSendData(byte[] dataBytes) {
        if (dataBytes.length == 0) {
            if (audioDataBuffer.size() > 0) {
                sendAudioFromBuffer();
            }
            mRecorderListener.onRecorderData(dataBytes);
        } else {
            audioDataBuffer.add(dataBytes);
            if (audioDataBuffer.size() >= 2) {
                sendAudioFromBuffer();
            }
        }
    }

    private void sendAudioFromBuffer() {
        int capacity = 0;
        for (byte[] b : audioDataBuffer) {
            capacity += b.length;
        }
        byte[] audioDataRecord = new byte[capacity];
        int index = 0;
        for (byte[] b : audioDataBuffer) {
            System.arraycopy(b, 0, audioDataRecord, index, b.length);
            index += b.length;
        }
        mRecorderListener.onRecorderData(audioDataRecord);
        audioDataBuffer.clear();
    }

    /**
     * Little-endian: low byte first, then the high byte from a sign-extending shift; for example,
     * -2 (0xFFFE) becomes FE FF. The input array is zeroed afterwards.
     */
    private byte[] short2byte(short[] sData) {
        int shortArrSize = sData.length;
        byte[] bytes = new byte[shortArrSize * 2];

        for (int i = 0; i < shortArrSize; i++) {
            bytes[i * 2] = (byte) (sData[i] & 0x00FF);
            bytes[(i * 2) + 1] = (byte) (sData[i] >> 8);
            sData[i] = 0;
        }
        return bytes;

    }

    /**
     * Takes the mean of the squared samples, its square root, and divides by 32767, so silence
     * gives 0 and a constant 16384 gives about 0.5. The int squares cannot overflow, since the
     * largest, 32768 squared, fits.
     */
    private static float volumeRMS(short[] raw) {
        double sum = 0;
        if (raw.length == 0) {
            return 0f;
        } else {
            for (int i = 0; i < raw.length; i++) {
                sum += raw[i] * raw[i];
            }
            double amplitude = sum / raw.length;
            double rms = Math.sqrt(amplitude);
            double volume = rms / 32767.0;
            return (float) volume;
        }
    }


    /**
     * These are called on the recording thread, except onRecorderError, which is called on the
     * thread running start.
     */
    public interface RecorderListener {
        void onRecorderData(byte[] pcmData);

        void onVolume(float volume);

        void onRecorderStopped(boolean isTimeout);

        void onRecorderError();

        void onFileError();
    }


}
