package com.cyvonex.studypad.module_hyper.base;

/**
 * A page message that CommWebActivityPresenter.handleJsMethod routes by its type.
 */
public class BaseJsMethodType {
}
