package com.cyvonex.libraryeva.model;

import android.support.annotation.Keep;

/**
 * Stays null in EvaluateParam unless setRefTextType is called.
 */
@Keep
public enum RefTextType{
    en_word, //单词模式

    en_sentence, //句子模式

    en_chapter, //篇章模式

    ai_talk; //聊天模式
}
