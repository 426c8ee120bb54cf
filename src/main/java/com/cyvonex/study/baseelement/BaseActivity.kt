/*
 * Abstract base for activities. onCreate sets the theme, optionally goes full screen, inflates a
 * shared outer layout and places the subclass layout inside it, then calls handleView and business
 * before wiring throttled clicks and an optional draggable feedback button. Subclasses supply the
 * layout id, the views to click and an IView that receives those clicks, while open Boolean hooks
 * switch full screen, keyboard dismissal and loading-dialog behaviour. The activity registers
 * itself with the default EventBus in onCreate and unregisters in onDestroy. The empty-page,
 * loading-dialog, toast and fragment helpers are thin wrappers for subclasses to call afterwards.
 */
package com.cyvonex.study.baseelement

import android.annotation.TargetApi
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout

import com.facebook.drawee.view.SimpleDraweeView
import com.jakewharton.rxbinding2.view.RxView
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.cyvonex.study.baseelement.util.FeedBackMapData
import com.cyvonex.study.baseelement.util.FeedBackRouterMapData
import com.cyvonex.study.baseelement.view.EmptyView
import com.cyvonex.study.baseelement.view.LoadingDialogUtils
import com.cyvonex.study.utils.ApplicationHelper
import com.cyvonex.study.utils.ClickButtonAudioUtils
import com.cyvonex.study.utils.FrescoUtil
import com.cyvonex.study.utils.ScreenUtil
import com.cyvonex.study.utils.ToastHelper
import com.cyvonex.study.utils.Vklogger

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call

/**
 * 基类父容器
 */
abstract class BaseActivity : RxAppCompatActivity() {

    /**
     * Simple name of the runtime subclass, not of BaseActivity, because javaClass is resolved on
     * the instance.
     */
    val TAG_: String = javaClass.simpleName

    var progressDialog: Dialog? = null

    internal var retrofitCall: List<Call<*>>? = null
    /**
     * Replaced in onCreate by the list that returnOnClickView returns, so this initial empty list
     * is discarded.
     */
    var mArrClickHandle = ArrayList<View>()
    /**
     * Created lazily on the first showProgressDialog call and reused afterwards; it stays null
     * until then.
     */
    var loadingDialogUtils: LoadingDialogUtils? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so that the window and views created there
        // use it; subclasses change it through setAppTheme.
        setTheme(setAppTheme())
        super.onCreate(savedInstanceState)
        // On API 12 and later, hideSystemNavigationBar immediately overwrites the decor flags set
        // from systemUiVisibility; only FLAG_FULLSCREEN on the window stays as set here.
        if (hideNavigationBar()) {
            //设置全屏，让应用主题充满全屏
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            val decorView = window.decorView
            decorView.systemUiVisibility = systemUiVisibility
            //虚拟按键的隐藏方法
            hideSystemNavigationBar()
        }
        // The base layout must exist before the next line looks up baseOutLayer; the safe call
        // skips inserting the subclass layout if that id is absent.
        setContentView(R.layout.base_activity)

        findViewById<BaseOuterLayer>(R.id.baseOutLayer)?.setContentView(this,setLayoutRes())

        // The guard prevents EventBus from throwing on a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Posted after registration, so basegetEvent and any other registered String subscriber
        // receive it synchronously on this thread.
        EventBus.getDefault().post("0")
        // handleView runs before business, and both run before clicks are wired, so the views that
        // returnOnClickView returns can be created in either hook.
        handleView()
        business()

        mArrClickHandle = returnOnClickView(ArrayList())
        click(mArrClickHandle,iView)

        // Runs last, so the feedback button is added on top of the already inflated page.
        feedback()
    }

    /**
     * 注册主题
     */
    open fun setAppTheme(): Int {
        return R.style.baseTheme
    }

    override fun onStart() {
        super.onStart()
    }
    override fun onRestart() {
        super.onRestart()
        // The bar flags are reapplied on restart, resume and regained focus so the bars are hidden
        // again after those events.
        hideSystemNavigationBar()
    }

    fun getCurrentContext(): Context {
        // Returns the application context, not this activity, so the value stays valid after the
        // screen is destroyed.
        return this.applicationContext
    }
    override fun finish() {
        super.finish()

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if(hasFocus) {
            hideSystemNavigationBar()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        hideSystemNavigationBar()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this)
    }


    /**
     * 业务处理
     */
    abstract fun business()

    /**
     * Receives clickEvent for each throttled view; it is read once, in onCreate, when the clicks
     * are wired.
     */
    abstract val iView: IView

    /**
     * view 处理
     */
    abstract fun handleView()

    /**
     * 返回 setContentView()动态加载的layout 文件；
     * @see   setContentView
     */
    abstract fun setLayoutRes(): Int

    /**
     * Receives an empty list and returns the views to wire; each returned view passes at most one
     * click per 500 ms to iView.
     */
    abstract fun returnOnClickView(arr: ArrayList<View>): ArrayList<View>


    //是否支持全屏处理
    open fun hideNavigationBar(): Boolean {
        return true
    }
    //加载动画时，是否点击返回
    open fun dialogIsCloseKeydown(): Boolean {
        return false
    }
    //加载动画时，点击外部取消
    open  fun dialogIsOutsideHide(): Boolean {
        return true
    }
    // 是否开启键盘外关闭功能
    open fun KeyBoardOutClose(): Boolean {
        return true
    }
    protected open fun isSupportSwipeBack(): Boolean {
        return true
    }


    //空页面 封装
    fun showEmpty(symbol: BaseSubstituteEnum, title: String ?, onClickAnswer: View.OnClickListener ?) {
        // Non-null lookup: this throws if the layout lacks baseOutLayer, whereas getEmptyView
        // returns null in that case.
        findViewById<BaseOuterLayer>(R.id.baseOutLayer).showEmptyUi(symbol,title,onClickAnswer)
    }

    fun showEmpty(symbol: BaseSubstituteEnum, onClickAnswer: View.OnClickListener ?) {
        showEmpty(symbol, null, onClickAnswer)
    }

    fun dismissEmpty() {
        findViewById<BaseOuterLayer>(R.id.baseOutLayer).dismissEmptyUi()
    }
    fun getEmptyView(): EmptyView? {
        return if(findViewById<BaseOuterLayer>(R.id.baseOutLayer)!=null){
            findViewById<BaseOuterLayer>(R.id.baseOutLayer)?.getViewEmpty()
        }else{
            null
        }
    }
    //加载进度
    fun showProgressDialog() {
        // One LoadingDialogUtils per activity; the two overridable hooks decide whether outside
        // touches and the back key dismiss the dialog.
        if (loadingDialogUtils == null) {
            loadingDialogUtils = LoadingDialogUtils()
        }
        loadingDialogUtils?.showLoadingDialog(this,dialogIsOutsideHide(),dialogIsCloseKeydown())
    }
    //  获取状态
    fun getLoadingDialogStatus():Boolean{
        // True only when the helper exists, its getInstance is non-null and that dialog is
        // showing; any missing step gives false.
        return if(loadingDialogUtils!=null ){
            if( loadingDialogUtils!!.getInstance()!=null ){
                loadingDialogUtils!!.getInstance()!!.isShowing
            }else{
               false
            }
        }else{
            false
        }
    }
    //隐藏加载进度
    fun dismissProgressDialog(){
        try {
            // If showProgressDialog was never called, the !! throws and the catch only prints the
            // stack trace, so calling this early does not crash.
            loadingDialogUtils!!.dismissLoadingDialog()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    // 设置 FragmentTransaction 高阶函数
    fun FragmentManager.inTransaction(func: FragmentTransaction.() -> Unit) {
        // func runs with the transaction as receiver, then commit schedules it; commit is
        // asynchronous, so the fragment is not yet attached when this returns.
        val fragmentTransaction = beginTransaction()
        fragmentTransaction.func()
        fragmentTransaction.commit()
    }
    /**
     * Member extension, so it is callable only inside BaseActivity and its subclasses; the
     * fragment goes into the container frameId.
     */
    fun AppCompatActivity.addFragment(fragment: Fragment, frameId: Int) {
        supportFragmentManager.inTransaction {
            add(frameId, fragment)
        }
    }
    //  点击外部键盘关闭
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (KeyBoardOutClose()) {
            // Checked only on ACTION_DOWN; the event always reaches super afterwards, so the touch
            // still gets to its target.
            if(ev.action == MotionEvent.ACTION_DOWN){
                val v = currentFocus
                if (isShouldHideKeyboard(v, ev)) {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // v is non-null here because isShouldHideKeyboard returns true only for a
                    // non-null EditText.
                    imm.hideSoftInputFromWindow(v!!.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            // Example: an EditText at window position (100,200) sized 300x50 spans x 100..400 and
            // y 200..250; a touch at (150,300) lies below it, so the result is true and the
            // keyboard hides.
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            // The comparisons are strict, so a touch exactly on an edge counts as outside.
            return !(event.x > left && event.x < right &&
                    event.y > top && event.y < bottom)
        }
        // Focus on a non-EditText view, or no focus, never hides the keyboard.
        return false
    }

    @Subscribe(sticky = true, priority = 0, threadMode = ThreadMode.POSTING)
    fun basegetEvent(a: String) {
    }

    fun showToastView(str:Int){
        // Both overloads show a long toast, this one from a string resource id.
        ToastHelper.showLong(str)
    }

    fun showToastView(str:String){
        ToastHelper.showLong(str)
    }

    fun click(v:ArrayList<View>, clickHandle: IView?) {
        val size = v.size
        for (i in 0 until size) {
            if(v[i]!=null){
                // throttleFirst passes the first click and drops further ones within the next 500
                // ms; each passed click calls ClickButtonAudioUtils.getInstance before forwarding
                // the view to clickHandle.
                RxView.clicks(v[i]).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe { o ->
                    ClickButtonAudioUtils.getInstance()
                    if (clickHandle != null) {
                        clickHandle!!.clickEvent(v[i])
                    }
                }
            }
        }
    }

    @get:TargetApi(Build.VERSION_CODES.KITKAT)
    private val systemUiVisibility: Int
        get() {
            // Used once, in onCreate. On KitKat and later the raw bit 0x00001000 is added
            // alongside hide-navigation; below that, only hide-navigation joins the status-bar
            // flag.
            var flags = View.SYSTEM_UI_FLAG_FULLSCREEN //hide statusBar

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                flags = flags or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or 0x00001000

            } else {
                flags = flags or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            }
            return flags
        }
    /**
     * 隐藏虚拟按键
     */
    fun hideSystemNavigationBar() {
        if (!hideNavigationBar()) {
            return
        }
        // API 12 to 18 assigns the View.GONE value as decor flags, API 19 and later applies sticky
        // immersive full screen, and API 11 and below does nothing.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            val v = this.window.decorView
            v.systemUiVisibility = View.GONE
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            val decorView = window.decorView
            val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN
            decorView.systemUiVisibility = uiOptions
        }
    }

    // 反馈按钮拖动时的位置
    var b: Int = 0
    var r: Int = 0
    var t: Int = 0
    var l: Int = 0
    /**
     * lastX and lastY hold the raw screen position of the previous touch; l, t, r and b hold the
     * last clamped bounds shared by the move and release handlers.
     */
    var lastX: Int = 0
    var lastY: Int = 0
    // 当前页面配置了反馈路由时，加入可拖动的反馈按钮
    fun feedback() {
        // Two lookups, class name to path and then path to router; the button is added only when
        // both are non-null.
        val LayoutName = FeedBackMapData.getInstance().getPath(localClassName)
        Vklogger.e("feedback name a$LayoutName")
        // Stays null in both else branches, so the visibility calls there have no effect.
        var vkbaseFeedBack : SimpleDraweeView? = null
        if(LayoutName!=null){
            val uri = FeedBackRouterMapData.getInstance().getRouter(LayoutName)
            Vklogger.e("feedback name b$uri")
            if(uri!=null){
                // 加入按钮
                val view = View.inflate(this, R.layout.base_feedback_view, null)
                // The inflated container is half the screen wide, full height and aligned right;
                // the image inside it is what gets dragged.
                val layoutPrams = RelativeLayout.LayoutParams(ScreenUtil.getScreenWidth(ApplicationHelper.getmAppContext()) / 2, ScreenUtil.getScreenHeight(ApplicationHelper.getmAppContext()))
                layoutPrams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                view.layoutParams = layoutPrams
                vkbaseFeedBack = view.findViewById<SimpleDraweeView>(R.id.vkbaseFeedBack)
                vkbaseFeedBack?.visibility = View.VISIBLE
                val path = FeedBackRouterMapData.getInstance().feedImg
                FrescoUtil.loadView(FrescoUtil.getUriByNet(path), vkbaseFeedBack)
                vkbaseFeedBack?.setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(view: View, event: MotionEvent): Boolean {
                        val action = event.action
                        val dm = resources.displayMetrics
                        val screenWidth = dm.widthPixels
                        val screenHeight = dm.heightPixels
                        Vklogger.e("onTouchLL0: " + screenWidth + "  " + screenHeight)
                        when (action) {
                            MotionEvent.ACTION_DOWN -> {
                                lastX = event.rawX.toInt()
                                lastY = event.rawY.toInt()
                                // lastX and lastY were just set from this event, so dx and dy are
                                // 0 and this branch only clamps the current bounds.
                                val dx = event.rawX.toInt() - lastX
                                val dy = event.rawY.toInt() - lastY
                                l = view.left + dx
                                b = view.bottom + dy
                                r = view.right + dx
                                t = view.top + dy
                                if (l < 0) {
                                    l = 0
                                    r = l + view.width
                                }
                                if (t < 0) {
                                    t = 0
                                    b = t + view.height
                                }
                                // Example: with a screen 1080 wide and a view 120 wide, r = 1100
                                // becomes r = 1080 and l = 960.
                                if (r > screenWidth) {
                                    r = screenWidth
                                    l = r - view.width
                                }
                                if (b > screenHeight) {

                                    b = screenHeight
                                    t = b - view.height
                                }
                                view.layout(l, t, r, b)
                                lastX = event.rawX.toInt()
                                lastY = event.rawY.toInt()
                                view.postInvalidate()
                            }
                            MotionEvent.ACTION_UP ->run {
                                // Positions set by view.layout are replaced on the next layout
                                // pass, so on release the button gets 40x116 dp params aligned
                                // right with top margin t, which keeps its vertical position and
                                // snaps it back to the right edge.
                                val layoutPrams = RelativeLayout.LayoutParams(ScreenUtil.dip2px(this@BaseActivity, 40f), ScreenUtil.dip2px(this@BaseActivity, 116f))
                                layoutPrams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                                layoutPrams.setMargins(0, t, 0, 0)
                                vkbaseFeedBack?.layoutParams = layoutPrams
                            }
                            MotionEvent.ACTION_MOVE->{
                                // The delta is measured from the previous event, not from the
                                // first touch, because lastX and lastY are updated at the end of
                                // each move.
                                val dx = event.rawX.toInt() - lastX
                                val dy = event.rawY.toInt() - lastY
                                l = view.left + dx
                                b = view.bottom + dy
                                r = view.right + dx
                                t = view.top + dy
                                if (l < 0) {
                                    Log.e("onTouchLL: ", l.toString() + "  " + view.width)
                                    l = 0
                                    r = l + view.width
                                }
                                if (t < 0) {
                                    t = 0
                                    b = t + view.height
                                }
                                if (r > screenWidth) {
                                    r = screenWidth
                                    l = r - view.width
                                }
                                if (b > screenHeight) {
                                    b = screenHeight
                                    t = b - view.height
                                }
                                view.layout(l, t, r, b)
                                lastX = event.rawX.toInt()
                                lastY = event.rawY.toInt()
                                view.postInvalidate()
                            }
                        }
                        // Returning false leaves the event unconsumed, so the view's own click
                        // handling, used by RxView.clicks, still receives it.
                        return false
                    }



                })
                // A throttled click only calls ClickButtonAudioUtils.getInstance; no routing
                // happens here.
                RxView.clicks(vkbaseFeedBack!!).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                    ClickButtonAudioUtils.getInstance()
                }
                // The base layout must contain a RelativeLayout with id base_out_parent; the
                // container is added as its last child, so it is drawn above the page.
                findViewById<RelativeLayout>(R.id.base_out_parent).addView(view)
            }else{
                vkbaseFeedBack?.visibility = View.GONE
            }
        }else{
            vkbaseFeedBack?.visibility = View.GONE
        }
    }

}
