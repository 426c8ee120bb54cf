package com.cyvonex.study.baseelement.view;

import android.view.View;

/**
 * What an EmptyView built in code shows.
 */
public class BaseEmptyViewBuilder {
    public int emptyIconRes;
    public String title;
    public String btnDes;
    public View.OnClickListener emptyOnclick;
}
