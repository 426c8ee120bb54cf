/*
 * Holds the settings for one evaluation request; only the reference text is required at
 * construction, and other fields keep their defaults until set.
 */
package com.cyvonex.libraryeva.model;

import android.support.annotation.Keep;

@Keep
public class EvaluateParam{

    /**
     * Values for evaluateMode; the adult value is the default.
     */
    public static final int EVALUATE_MODE_CHILD = 0;
    public static final int EVALUATE_MODE_ADULT = 1;

    /**
     * Values for textMode, defaulting to normal.
     */
    public static final int TEXT_MODE_NORMAL = 0; //正常模式
    public static final int TEXT_MODE_CUSTOM = 3; //自定义模式
    /**
     * Values for rank, defaulting to 100.
     */
    public static final int RANK_100 = 100;
    public static final int RANK_4 = 4;

    private String refText; //识评文本

    /**
     * Null unless set, since no default is given.
     */
    private RefTextType refTextType; //识评文本格式

    private int evaluateMode = EVALUATE_MODE_ADULT; //识评模式，0:儿童模式，1:成人模式 . Default:成人模式

    private int textMode = TEXT_MODE_NORMAL; //语音识别模式，默认为0正常模式

    private String keyWords; //识评关键字

    private int rank = RANK_100; //制定分制，默认为100分制

    private String userId; //用户标识

    private long maxRecordTime; //最大录音时长

    /**
     * Only refText is set here; refTextType, keyWords and userId stay null and maxRecordTime stays
     * 0 until their setters run.
     */
    public EvaluateParam(String refText){
        this.refText = refText;
    }

    public String getRefText() {
        return refText;
    }

    public void setRefText(String refText) {
        this.refText = refText;
    }

    public RefTextType getRefTextType() {
        return refTextType;
    }

    public void setRefTextType(RefTextType refTextType) {
        this.refTextType = refTextType;
    }

    public int getEvaluateMode() {
        return evaluateMode;
    }

    public void setEvaluateMode(int evaluateMode) {
        this.evaluateMode = evaluateMode;
    }

    public int getTextMode() {
        return textMode;
    }

    public void setTextMode(int textMode) {
        this.textMode = textMode;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getMaxRecordTime() {
        return maxRecordTime;
    }

    /**
     * The value is stored as given, with no range check.
     */
    public void setMaxRecordTime(long secondsOfRecord) {
        this.maxRecordTime = secondsOfRecord;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }
}
