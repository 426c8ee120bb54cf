/*
 * Gives every subclass fragment a shared base layout, a loading dialog, an empty-state screen,
 * throttled click handling and cancellation of tracked network calls. The fragment inflates
 * base_fragment, and once that view exists it puts the subclass layout into the BaseOuterLayer
 * inside it. It then calls handleView, business and returnOnClickView in that order, and binds the
 * returned views to the IView from getIView. Calls added through addRetrofitCall are kept until
 * onDestroy cancels them. The same BaseOuterLayer is looked up again by id whenever the empty
 * state is shown or hidden.
 */
package com.cyvonex.study.baseelement

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jakewharton.rxbinding2.view.RxView
import com.trello.rxlifecycle2.components.support.RxFragment
import com.cyvonex.study.baseelement.view.EmptyView
import com.cyvonex.study.baseelement.view.LoadingDialogUtils
import com.cyvonex.study.utils.ClickButtonAudioUtils

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call

/**
 * 封装fragment的统一类
 */
abstract class BaseFragment : RxFragment() {
    //网络请求集合，页面销毁时取消
    internal var retrofitCall : MutableList<Call<*>>? = null
     /**
      * Holds the views returned by returnOnClickView; onViewCreated replaces it each time it runs.
      */
     var mArrClickHandle = ArrayList<View>()
    var mContext: Context? = null
    var progressDialog: Dialog? = null
    /**
     * Created by the first showProgressDialog call and reused after that; null until then.
     */
    private var loadingDialogUtils: LoadingDialogUtils? = null

    abstract fun setLayoutRes(): Int

    abstract fun returnOnClickView(arr: ArrayList<View>): ArrayList<View>

    abstract fun getIView(): IView

    /**
     * Passed to LoadingDialogUtils as the second argument each time the loading dialog is shown;
     * subclasses override it to return false.
     */
    open fun dialogIsOutsideHide(): Boolean {
        return true
    }

    abstract fun handleView()

    abstract fun business()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.base_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mContext must already be set during attach because it is unwrapped with !!; the subclass
        // layout is inflated before handleView so that handleView can look up its views.
        requireView().findViewById<BaseOuterLayer>(R.id.baseOutLayer)?.setContentView(mContext!!, setLayoutRes())
        handleView()
        business()
        mArrClickHandle = returnOnClickView(ArrayList())
        // Binding runs last, after the subclass has set up its views and started its work.
        click(mArrClickHandle, getIView())
    }

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)

        // Keeps the application context rather than the activity itself.
        mContext= activity?.applicationContext

    }



    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Every tracked request that is not already cancelled is cancelled once the fragment is
        // destroyed.
        cancelRetrofitCall()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * 添加一个请求call到集合
     *
     * @param call
     */
    fun addRetrofitCall(call: Call<*>?) {
        // Null calls are ignored, and the list is created on first use.
        if (call == null) {
            return
        }
        if (retrofitCall == null) {
            retrofitCall = ArrayList()
        }
        retrofitCall?.add(call)
    }


    /**
     * 取消请求
     */
    protected fun cancelRetrofitCall() {
        if (retrofitCall != null && retrofitCall!!.isNotEmpty()) {
            for (call in retrofitCall!!) {
                // Calls that are already cancelled are skipped.
                if (call != null && !call.isCanceled) {
                    call.cancel()
                }
            }
        }
    }



    fun showEmpty(symbol: BaseSubstituteEnum, title: String, onClickAnswer: View.OnClickListener?) {
        requireView().findViewById<BaseOuterLayer>(R.id.baseOutLayer)!!.showEmptyUi(symbol, title, onClickAnswer)
    }


    fun showEmpty(symbol: BaseSubstituteEnum, onClickAnswer: View.OnClickListener?) {
        requireView().findViewById<BaseOuterLayer>(R.id.baseOutLayer)!!.showEmptyUi(symbol, null, onClickAnswer)
    }


    fun getEmptyView(): EmptyView? {
        return requireView().findViewById<BaseOuterLayer>(R.id.baseOutLayer)?.viewEmpty
    }

    fun getCurrentContext(): Context? {
        return mContext
    }


    fun dismissEmpty() {
        requireView().findViewById<BaseOuterLayer>(R.id.baseOutLayer)?.dismissEmptyUi()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The guard stops a second attach from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        // Every registered BaseFragment, this one included, subscribes to String on the posting
        // thread, so each one's onEvent receives this "0".
        EventBus.getDefault().post("0")
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 0, sticky = true)
    fun onEvent(event: String) {

    }


    fun showProgressDialog() {
        if (null == loadingDialogUtils) {
            loadingDialogUtils = LoadingDialogUtils()
        }

        // The dialog is shown over the host activity.
        loadingDialogUtils?.showLoadingDialog(this.activity, dialogIsOutsideHide())
    }

    fun dismissProgressDialog() {
        try {
            // Any exception here is printed and swallowed, including the null unwrap when no
            // showProgressDialog call has run yet.
            loadingDialogUtils!!.dismissLoadingDialog()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 点击事件封装
     */
    fun click(v: ArrayList<View>, clickHandle: IView?) {
        // throttleFirst lets the first click through and drops further clicks on the same view for
        // 500 ms. For example, taps at 0, 300 and 600 ms deliver only the ones at 0 and 600.
        val size = v.size
        (0 until size)
                .forEach { idx ->
                    RxView.clicks(v[idx]).throttleFirst(500, TimeUnit.MILLISECONDS)
                            .subscribe {
                                if (clickHandle != null) {
                                    clickHandle.clickEvent(v[idx])
                                }
                                // Runs for every click that passes the throttle, whether or not
                                // clickHandle is null.
                                ClickButtonAudioUtils.getInstance()
                            }
                }


    }


}
