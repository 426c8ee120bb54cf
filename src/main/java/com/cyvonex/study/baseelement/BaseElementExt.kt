package com.cyvonex.study.baseelement

import android.support.v4.app.Fragment
import android.view.View
import com.cyvonex.study.baseelement.view.EmptyView

/** The call forms the base screens use, for members that are properties or absent here. */
fun BaseOuterLayer.getViewEmpty() = viewEmpty

fun Fragment.requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView()")

fun EmptyView.showDataNull(title: String?, onClickListenr: View.OnClickListener?) = showDataNull(title, onClickListenr)

fun EmptyView.showNetError(title: String?, onClickListenr: View.OnClickListener?) = showNetError(title, onClickListenr)

fun EmptyView.showDataError(title: String?, onClickListenr: View.OnClickListener?) = showDataError(title, onClickListenr)
