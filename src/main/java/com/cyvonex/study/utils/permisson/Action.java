/*
 * A one-method callback that is given a result object, such as VkPermission's permission list.
 */
package com.cyvonex.study.utils.permisson;

public interface Action {
    void onAction(Object data);
}
