package com.cyvonex.libraryeva.model;

import android.support.annotation.Keep;

import com.cyvonex.libraryeva.chivox.model.ChivoxResult;

import java.io.File;
import java.util.List;

/**
 * An evaluation result as the engine reads it from the server's answer. Callers serialise it with
 * Gson, so the files are kept as paths.
 */
@Keep
public class EvResult {

    public String scoreID;
    public String audioUrl;
    public double score;
    public String tips;
    public List<WordScore> details;
    public ChivoxResult chivoxResult;

    private String recordFile;
    private String wavFile;

    /** The recorded PCM (16 kHz, mono, 16 bit). */
    public File getRecordFile() {
        return recordFile == null ? null : new File(recordFile);
    }

    public File getWavFile() {
        return wavFile == null ? null : new File(wavFile);
    }

    public void setFiles(String recordFile, String wavFile) {
        this.recordFile = recordFile;
        this.wavFile = wavFile;
    }

    @Keep
    public static class WordScore {
        public String word;
        public int score;
    }
}
