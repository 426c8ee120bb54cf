/*
 * Frame layout that hosts a page's content view and, when needed, an EmptyView overlay for the
 * no-content, no-network and load-failure states. BaseFragment calls setContentView first;
 * showEmptyUi and dismissEmptyUi then show and hide the overlay. layoutParams2 is shared: it holds
 * the content's match-parent params until the first showEmptyUi replaces it with the overlay's
 * wrap-content params.
 */
package com.cyvonex.study.baseelement

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.cyvonex.study.baseelement.view.EmptyView

class BaseOuterLayer : FrameLayout {

    var viewContent: View? = null
    var layoutParams2: FrameLayout.LayoutParams? = null
    var base_content_view: FrameLayout? = null
    var viewEmpty: EmptyView? = null
    var inflater: LayoutInflater? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        var systemService = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
        inflater = systemService as LayoutInflater
    }

    var mContext: Context? = null

    fun setContentView(context: Context, view: Int) {
        this.viewContent = inflater?.inflate(view, null)
        // -1 is MATCH_PARENT for both width and height, so the content fills the layer.
        this.layoutParams2 = FrameLayout.LayoutParams(-1, -1)
        this.layoutParams2?.gravity = Gravity.CENTER
        addView(viewContent, layoutParams2)
        mContext = context
    }

    interface OnClickEvent {
        fun onClickAnswer(symbol: BaseSubstituteEnum)
    }

    fun showEmptyUi(symbol: BaseSubstituteEnum, title: String?, onClickListenr: View.OnClickListener?) {
        // After setContentView, layoutParams2 is set but viewEmpty is still null, so the first
        // call inflates and adds the overlay; later calls reuse it.
        if (viewEmpty == null || layoutParams2 == null) {
            viewEmpty = inflater?.inflate(R.layout.base_substitute, this, false) as EmptyView?
            layoutParams2 = FrameLayout.LayoutParams(-2, -2)
            layoutParams2?.gravity = Gravity.CENTER
            addView(viewEmpty, layoutParams2)
        }
        findViewById<EmptyView>(R.id.base_empty_view).visibility = View.VISIBLE
        // Only the three listed states fill in the text and listener; any other value just makes
        // the overlay visible.
        when (symbol) {
            BaseSubstituteEnum.noContent -> {
                //无内容
                findViewById<EmptyView>(R.id.base_empty_view)?.showDataNull(title = title, onClickListenr = onClickListenr)
            }
            BaseSubstituteEnum.noNet -> {
                //无网络
                findViewById<EmptyView>(R.id.base_empty_view)?.showNetError(title = title, onClickListenr = onClickListenr)
            }
            BaseSubstituteEnum.loadingFail -> {
                //加载失败
                findViewById<EmptyView>(R.id.base_empty_view)?.showDataError(title = title, onClickListenr = onClickListenr)
            }
            else -> {
            }
        }
        viewEmpty?.visibility = View.VISIBLE
    }

    fun dismissEmptyUi() {
        // Does nothing if the overlay was never shown or is already hidden.
        if (viewEmpty == null || viewEmpty?.visibility == View.GONE) {
            return
        }
        viewEmpty?.visibility = View.GONE
    }
}
