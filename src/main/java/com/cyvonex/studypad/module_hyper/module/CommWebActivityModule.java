package com.cyvonex.studypad.module_hyper.module;

/**
 * The data side the web screen's presenters share; they keep no data of their own yet.
 */
public class CommWebActivityModule {
}
