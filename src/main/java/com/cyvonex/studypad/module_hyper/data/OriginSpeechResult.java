/*
 * A mutable bean for the evaluator's raw reply. It holds the recording's URL, a tip, a score id, a
 * decimal score and the per-word details. A nested object under chivoxResult leads to Result,
 * which holds int scores for overall, integrity and accuracy, and to Info, which holds a tip id.
 * Every field can be set and read, so a JSON mapper or a hand-written converter can fill it.
 */
package com.cyvonex.studypad.module_hyper.data;

import java.util.List;

/**
 * The evaluator's result as its JSON gives it (the word details in SpeechResult's shape);
 * SpeechActivity turns it into a SpeechResult.
 */
public class OriginSpeechResult {
    private String audioUrl;
    private String tips;
    private String scoreID;
    /**
     * A double, unlike Result's int scores, so fractional totals keep their decimals here.
     */
    private double score;
    /**
     * Stays null when the source gives no details, so callers must check before they iterate.
     */
    private List<SpeechResult.WordDetailsBean> details;
    /**
     * Null until it is set. To read getChivoxResult().getResult().getInfo().getTipId(), a caller
     * must check each level for null.
     */
    private ChivoxResult chivoxResult;

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getScoreID() {
        return scoreID;
    }

    public void setScoreID(String scoreID) {
        this.scoreID = scoreID;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public List<SpeechResult.WordDetailsBean> getDetails() {
        return details;
    }

    public void setDetails(List<SpeechResult.WordDetailsBean> details) {
        this.details = details;
    }

    public ChivoxResult getChivoxResult() {
        return chivoxResult;
    }

    public void setChivoxResult(ChivoxResult chivoxResult) {
        this.chivoxResult = chivoxResult;
    }

    /**
     * A wrapper that only mirrors one level of nesting in the source, with Result inside it.
     */
    public static class ChivoxResult {
        private Result result;

        public Result getResult() {
            return result;
        }

        public void setResult(Result result) {
            this.result = result;
        }
    }

    /**
     * The int scores default to 0 when absent, so a missing score cannot be told apart from a real
     * 0.
     */
    public static class Result {
        private int overall;
        private int integrity;
        private int accuracy;
        private Info info;

        public int getOverall() {
            return overall;
        }

        public void setOverall(int overall) {
            this.overall = overall;
        }

        public int getIntegrity() {
            return integrity;
        }

        public void setIntegrity(int integrity) {
            this.integrity = integrity;
        }

        public int getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(int accuracy) {
            this.accuracy = accuracy;
        }

        public Info getInfo() {
            return info;
        }

        public void setInfo(Info info) {
            this.info = info;
        }
    }

    /**
     * Holds the tip id. Like the scores, it is 0 when not given.
     */
    public static class Info {
        private int tipId;

        public int getTipId() {
            return tipId;
        }

        public void setTipId(int tipId) {
            this.tipId = tipId;
        }
    }
}
