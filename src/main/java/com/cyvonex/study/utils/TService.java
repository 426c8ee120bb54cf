package com.cyvonex.study.utils;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A provider route that can be handed data.
 */
public interface TService extends IProvider {
    <T> void set(T... data);
}
