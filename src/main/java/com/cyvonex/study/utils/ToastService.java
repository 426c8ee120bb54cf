/*
 * Router provider at "/system/disenable" whose method() shows its "text" parameter as a long toast
 * on the main thread, so callers on any thread can use it.
 */
package com.cyvonex.study.utils;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Parameter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

@Route(path = "/system/disenable")
public class ToastService implements IProvider {
    @Override
    public void init(Context context) {

    }
      public void method(@Parameter(name = "text") String str,
                         @Parameter(name = "type") String type) {
          // The zero-delay timer serves only to move onto the main thread through observeOn before
          // the toast is shown.
          Observable.timer(0, TimeUnit.SECONDS)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Consumer<Long>() {
                  @Override
                  public void accept(Long aLong) throws Exception {
                      ToastHelper.showLong(str);
                  }
              });
    }
}
