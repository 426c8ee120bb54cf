package com.cyvonex.studypad.module_hyper.base;

/**
 * A speech-evaluation message; AudioRecodePresenter handles these.
 */
public class BaseAudioRecodeType extends BaseJsMethodType {
}
