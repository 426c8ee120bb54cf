/*
 * Base RxJava observer that sorts each API result into success, business failure or transport
 * failure before the subclass sees it. onNext reads the code of the body, which must be a
 * BaseModleNoinfo. A code other than StateCode.STATE_SUCCESS calls onFailure with a throwable
 * tagged as a wrong state, then onBusnessFailure; any other code sends the body to onSuccess.
 * onError sorts errors by their message: 'No address' and 'failed to connect to' are tagged as no
 * network, and anything else as other. isNoNet tells the subclass whether the device currently
 * lacks a connection.
 */
package com.cyvonex.study.network

import android.content.Context
import android.text.TextUtils
import com.cyvonex.study.utils.ApplicationHelper
import com.cyvonex.study.utils.HttpApiWrongState
import com.cyvonex.study.utils.NetWorkUtils
import com.cyvonex.study.utils.ToastHelper
import com.cyvonex.study.utils.setHttpApiFailureCause
import io.reactivex.Observer

/**
 * 说明：网络请求成功监听
 */
abstract class ApiObserver<T> : Observer<T> {
    val mIsShowErrorToast = true
    val cm: Context = ApplicationHelper.getmAppContext()

    override fun onNext(baseModule: T) {
        // The cast throws if T is not a BaseModleNoinfo subtype, and onFailure always runs before
        // onBusnessFailure, so subclasses see both calls in that order.
        if ((baseModule as BaseModleNoinfo).code != StateCode.STATE_SUCCESS) {
            if (mIsShowErrorToast) {
                cm?.getString(R.string.base_data_error_tip)
                if (baseModule.msg != null) {
                    baseModule.msg
                }
            }
            var throwable = Throwable()
            throwable.setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE)
            onFailure(throwable, false)
            onBusnessFailure(baseModule)
            return
        }
        if (baseModule is BaseModle<*>) {
            baseModule.data
        }
        onSuccess(baseModule)

    }

    /**
     * An empty or null message skips both string checks and is handled as the 'other' cause.
     */
    override fun onError(e: Throwable) {
        if (TextUtils.isEmpty(e.message)) {

        } else if (e.message!!.contains("No address")) {
            if (mIsShowErrorToast) {
                ToastHelper.showShort(cm, cm?.getString(R.string.base_no_address))
            }
            e.setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_NO_NET)
            if (!NetWorkUtils.hasNetWorkConection()) {
                onFailure(e, true)
            } else {
                onFailure(e, false)
            }
            return
        } else if (e.message!!.contains("failed to connect to", true)) {
            if (mIsShowErrorToast) {
            }
            e.setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_NO_NET)
            if (!NetWorkUtils.hasNetWorkConection()) {
                onFailure(e, true)
            } else {
                onFailure(e, false)
            }
            return
        }
        e.setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_OHTHER)
        if (NetWorkUtils.hasNetWorkConection()) {
            onFailure(e, false)
        } else {
            onFailure(e, true)
        }
    }

    abstract fun onSuccess(t: T)

    /**
     * http 通信正常，但code返回异常，请求失败
     *
     * @param t
     */
    open fun onBusnessFailure(t: T) {}

    abstract fun onFailure(e: Throwable = Throwable("STATE_CODE != 200"), isNoNet: Boolean)
}
