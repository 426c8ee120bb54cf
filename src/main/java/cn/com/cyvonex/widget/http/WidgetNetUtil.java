/*
 * Creates the WidgetService through BaseHttpServer.createBaseService on the first get() and then
 * returns that same cached instance.
 */
package cn.com.cyvonex.widget.http;

import com.cyvonex.study.network.BaseHttpServer;

public class WidgetNetUtil {
    private static WidgetService sWidgetService;

    public static WidgetService get(){
        if (sWidgetService == null) {
            sWidgetService = BaseHttpServer.createBaseService(WidgetService.class);
        }
        return sWidgetService;
    }

}
