/*
 * Holds one speech evaluation result: an overall score and text, where the recording lives, detail
 * metrics in ExtraInfoBean and a list of per-word scores. It is plain mutable data. Each field has
 * a getter and setter, and both constructors only store values. Field names mirror the keys in the
 * sample JSON shown in the comments, so any mapper that matches by name depends on them staying as
 * they are.
 */
package com.cyvonex.studypad.module_hyper.data;

import java.io.Serializable;
import java.util.List;

/**
 * 评测结果
 */
public class SpeechResult implements Serializable {

    /**
     * rid : "VoiceCT_340098_1557979700435_50988226"
     * url : null
     * cancelled : false
     * wavPath : "/storage/emulated/0/Android/data/cn.com.open.mooc/files/business/speech/recordings/civfxb_showAnsOption.wav"
     * txt : "where are you from"
     * tips : "Incomplete_1-Good"
     * score : 0.401290666895463
     * aid : "VoiceCT_340098_1557979700435_50988226"
     * tipId : 1
     * extraInfo : {"fluency":{"overall":1},"integrity":0,"rhythm":{"overall":1},"recordDuration":3000,"accuracy":1,"conf":1,"recscore":{"matched":"","status_code":0}}
     * wordDetails : [{"score":49,"word":"where"},{"score":36,"word":"are"},{"score":38,"word":"you"},{"score":39,"word":"from"}]
     */

    private String rid;
    /**
     * url and wavUrl are separate fields. Nothing here derives one from the other, or either from
     * wavPath.
     */
    private String url;
    private boolean cancelled;
    private String wavPath;
    private String wavUrl;
    private String txt;
    private String tips;
    /**
     * The overall score is a double fraction in the sample (about 0.40), while each
     * WordDetailsBean score is an int such as 49. No scaling between the two is done here.
     */
    private double score;
    private String aid;
    /**
     * tipId is stored separately from the tips string, and the class does not keep the two
     * consistent.
     */
    private int tipId;
    private ExtraInfoBean extraInfo;
    private List<WordDetailsBean> wordDetails;

    @Override
    public String toString() {
        // wavUrl is the only field left out of this string, so logs show wavPath but not wavUrl.
        // The nested beans do not override toString, so they print in the default Object form.
        return "SpeechResult{" +
                "rid='" + rid + '\'' +
                ", url='" + url + '\'' +
                ", cancelled=" + cancelled +
                ", wavPath='" + wavPath + '\'' +
                ", txt='" + txt + '\'' +
                ", tips='" + tips + '\'' +
                ", score=" + score +
                ", aid='" + aid + '\'' +
                ", tipId=" + tipId +
                ", extraInfo=" + extraInfo +
                ", wordDetails=" + wordDetails +
                '}';
    }

    public String getWavUrl() {
        return wavUrl;
    }

    public void setWavUrl(String wavUrl) {
        this.wavUrl = wavUrl;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public String getWavPath() {
        return wavPath;
    }

    public void setWavPath(String wavPath) {
        this.wavPath = wavPath;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public int getTipId() {
        return tipId;
    }

    public void setTipId(int tipId) {
        this.tipId = tipId;
    }

    public ExtraInfoBean getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(ExtraInfoBean extraInfo) {
        this.extraInfo = extraInfo;
    }

    public List<WordDetailsBean> getWordDetails() {
        return wordDetails;
    }

    public void setWordDetails(List<WordDetailsBean> wordDetails) {
        this.wordDetails = wordDetails;
    }

    /**
     * Arguments must follow this exact order. Several neighbouring parameters are Strings (url,
     * wavPath, wavUrl, txt, tips), so a swapped argument still compiles.
     */
    public SpeechResult(String rid, String url, boolean cancelled, String wavPath, String wavUrl, String txt, String tips, double score, String aid, int tipId, ExtraInfoBean extraInfo, List<WordDetailsBean> wordDetails) {
        this.rid = rid;
        this.url = url;
        this.cancelled = cancelled;
        this.wavPath = wavPath;
        this.wavUrl = wavUrl;
        this.txt = txt;
        this.tips = tips;
        this.score = score;
        this.aid = aid;
        this.tipId = tipId;
        this.extraInfo = extraInfo;
        this.wordDetails = wordDetails;
    }

    /**
     * Leaves references null, cancelled false and numbers at zero; the setters fill the fields
     * afterwards.
     */
    public SpeechResult() {
    }

    /**
     * Groups the detail metrics. fluency, rhythm and recscore are nested objects, and integrity,
     * recordDuration, accuracy and conf are plain ints.
     */
    public static class ExtraInfoBean {
        /**
         * fluency : {"overall":1}
         * integrity : 0
         * rhythm : {"overall":1}
         * recordDuration : 3000
         * accuracy : 1
         * conf : 1
         * recscore : {"matched":"","status_code":0}
         */

        private FluencyBean fluency;
        private int integrity;
        private RhythmBean rhythm;
        private int recordDuration;
        private int accuracy;
        private int conf;
        private RecscoreBean recscore;

        public FluencyBean getFluency() {
            return fluency;
        }

        public void setFluency(FluencyBean fluency) {
            this.fluency = fluency;
        }

        public int getIntegrity() {
            return integrity;
        }

        public void setIntegrity(int integrity) {
            this.integrity = integrity;
        }

        public RhythmBean getRhythm() {
            return rhythm;
        }

        public void setRhythm(RhythmBean rhythm) {
            this.rhythm = rhythm;
        }

        public int getRecordDuration() {
            return recordDuration;
        }

        public void setRecordDuration(int recordDuration) {
            this.recordDuration = recordDuration;
        }

        public int getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(int accuracy) {
            this.accuracy = accuracy;
        }

        public int getConf() {
            return conf;
        }

        public void setConf(int conf) {
            this.conf = conf;
        }

        public RecscoreBean getRecscore() {
            return recscore;
        }

        public void setRecscore(RecscoreBean recscore) {
            this.recscore = recscore;
        }

        /**
         * Has the same single-int shape as RhythmBean but is kept as its own type.
         */
        public static class FluencyBean {
            /**
             * overall : 1
             */

            private int overall;

            public int getOverall() {
                return overall;
            }

            public void setOverall(int overall) {
                this.overall = overall;
            }
        }

        public static class RhythmBean {
            /**
             * overall : 1
             */

            private int overall;

            public int getOverall() {
                return overall;
            }

            public void setOverall(int overall) {
                this.overall = overall;
            }
        }

        /**
         * status_code keeps the underscore from the JSON key, which is why its accessors are named
         * getStatus_code and setStatus_code.
         */
        public static class RecscoreBean {
            /**
             * matched :
             * status_code : 0
             */

            private String matched;
            private int status_code;

            public String getMatched() {
                return matched;
            }

            public void setMatched(String matched) {
                this.matched = matched;
            }

            public int getStatus_code() {
                return status_code;
            }

            public void setStatus_code(int status_code) {
                this.status_code = status_code;
            }
        }
    }

    /**
     * One entry per evaluated word. Its two-argument constructor takes score before word.
     */
    public static class WordDetailsBean {
        /**
         * score : 49
         * word : where
         */

        private int score;
        private String word;

        public WordDetailsBean(int score, String word) {
            this.score = score;
            this.word = word;
        }

        public WordDetailsBean() {
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }
}
