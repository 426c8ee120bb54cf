/*
 * Registers a routed screen at /product/list that only inflates activity_product_list. No views
 * are bound, no business logic runs, and the click list is returned unchanged.
 */
package cn.com.cyvonex.picture.book.huawei.activity;

import android.view.View;

import cn.com.cyvonex.picture.book.huawei.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.study.baseelement.BaseActivity;
import com.cyvonex.study.baseelement.IView;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

@Route(path = "/product/list")
public class ProductListActivity extends BaseActivity {

    @NotNull
    @Override
    public IView getIView() {
        return null;
    }

    @Override
    public int setLayoutRes() {
        return R.layout.activity_product_list;
    }

    @Override
    public void handleView() {

    }

    @Override
    public void business() {

    }

    /**
     * Adds no views, so the list passed in comes back untouched and this screen registers no click
     * targets.
     */
    @NotNull
    @Override
    public ArrayList<View> returnOnClickView(@NotNull ArrayList<View> viewList) {
        return viewList;
    }
}
