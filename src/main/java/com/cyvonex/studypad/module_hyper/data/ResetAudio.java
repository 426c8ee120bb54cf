package com.cyvonex.studypad.module_hyper.data;

import com.cyvonex.studypad.module_hyper.base.BaseAudioRecodeType;

/**
 * Resets the evaluator.
 */
public class ResetAudio extends BaseAudioRecodeType {
}
