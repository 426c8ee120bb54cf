package com.cyvonex.study.baseelement

import android.view.View

/**
 * Receives the throttled clicks of the views a screen hands to BaseActivity/BaseFragment.
 */
interface IView {
    fun clickEvent(view: View)
    fun showProgress()
    fun hideProgress()
    fun noNetwork()
    fun error()
}
