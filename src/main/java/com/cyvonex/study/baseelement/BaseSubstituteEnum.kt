package com.cyvonex.study.baseelement

/**
 * Which placeholder BaseOuterLayer shows in place of the content.
 */
enum class BaseSubstituteEnum {
    noContent, noNet, loadingFail
}
