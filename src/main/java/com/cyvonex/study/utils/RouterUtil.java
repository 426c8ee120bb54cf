/*
 * Navigates by path string. Each navigation first tries a native helper found by reflection from
 * helperPath, and falls back to the shared Router only when that helper returns false. The Router
 * is fetched lazily. On every access it is given a degrade strategy, which shows a toast and
 * reports unresolved routes, and a path-replace service, which reports each routed uri.
 */
package com.cyvonex.study.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.com.cyvonex.baseappfk.sensor.SensorHelper;

import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.cyvonex.android.router.IDegradeStrategy;
import com.cyvonex.android.router.IPathReplaceService;
import com.cyvonex.android.router.Router;

import java.lang.reflect.Method;
import java.util.HashMap;

public class RouterUtil {
    public static String helperPath="cn.com.cyvonex.widget.router.RouterHelper";
    private static Router instance;

    public static  void navigation(String path, Context context){
        navigation(path,context,0,0);
    }

    public static  void navigation(String path, Context context,int enterAnim,int exitAnim){
        if(exeNativeRouter(path,context)){
            return;
        }
        // The transition is applied only when both animation ids are nonzero; if either is 0 the
        // default transition is used.
        if(enterAnim==0||exitAnim==0){
            CustomInstance().build(path).navigation(context);
            return;
        }
        CustomInstance().build(path).withTransition(enterAnim, exitAnim).navigation(context);
    }
    public static  void navigation(String path, Activity activity, int requestCode, NavigationCallback callback){
        if(exeNativeRouter(path,activity)){
            return;
        }
        // A negative requestCode means no result is expected. With no callback and a negative code
        // a plain navigation runs, a callback alone uses the callback overload, and a code alone
        // starts for a result.
        if(callback==null&&requestCode<0){
            CustomInstance().build(path).navigation(activity);
        } else if(requestCode<0){
            CustomInstance().build(path).navigation(activity, callback);
        } else if(callback==null){
            CustomInstance().build(path).navigation(activity, requestCode);
        }
    }

    public static Router CustomInstance(){
       return getCustomInstance();
    }

    private static Router getCustomInstance(){
        if(instance==null){
            instance=Router.getInstance();
        }
        // Both services are registered on every call, not only when the instance is first created.
        instance.registDegradeService("", new IDegradeStrategy() {
            @Override
            public void resolveDegrade(Uri uri) {
                if(uri!=null) {
                    ToastHelper.showLong("此功能暂未开放哦");
                    String url=uri.toString();
                    HashMap<String,String> p =new HashMap<>();
                    p.put("url",TextUtils.isEmpty(url)?"":url);
                    SensorHelper.sensorsTrigger("study_center_router_fail", "路由没有找到",p);
                }
            }
        });
       instance.registPathReplaceService("", new IPathReplaceService() {
            @Override
            public Uri doReplace(Uri uri) {
                String url=uri.toString();
                // When the url already carries a query ("?" or "&"), "&action=method" is appended,
                // so "a/b?x=1" becomes "a/b?x=1&action=method"; the returned Uri is parsed from
                // the updated string.
                if(uri!=null&&( url.contains("&")||url.contains("?"))){
                    url=url+"&action=method";
                    Uri.parse(url);
                }
                HashMap<String,String> p =new HashMap<>();
                p.put("url",TextUtils.isEmpty(url)?"":url);
                SensorHelper.sensorsTrigger("study_center_router","路由",p);
                return Uri.parse(url);
            }
        });

        return instance;
    }

    // 通过反射调用 helperPath 指定类的原生路由，返回 true 表示已处理
    public static boolean exeNativeRouter(String url, Context context){
        try {
            Class<?> clazz=Class.forName(helperPath);
            Method method = clazz.getMethod("navigation",String.class,int.class,boolean.class,Context.class);
            // Passes 0 and false to the helper's navigation method. A missing class or method, or
            // a result that cannot be unboxed to boolean, is caught and treated as not handled.
            Object invoke = method.invoke(clazz,url,0,false,context);
            return (boolean) invoke;
        }catch (Exception e){
            e.printStackTrace();
        }
        return  false;
    }

}
