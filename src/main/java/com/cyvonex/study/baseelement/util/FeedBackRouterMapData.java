/*
 * Keeps a process-wide table from NPS keys to route strings, plus one image URL. saveData fills
 * both from a list of beans, getRouter and getFeedImg read them, and clearData empties them.
 */
package com.cyvonex.study.baseelement.util;

import com.cyvonex.study.baseelement.bean.NpsBean;
import com.cyvonex.study.utils.Vklogger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description Nps反馈 根据不同页面取不同路由跳转
 */
public class FeedBackRouterMapData {
    private static FeedBackRouterMapData instance;
    private HashMap<String, String> path = null;
    private String imgUrl = null;

    public static FeedBackRouterMapData getInstance() {
        if (instance == null || instance.path == null) {
            instance = new FeedBackRouterMapData();
            instance.path = new HashMap<>();
            instance.path.clear();
        }
        return instance;
    }

    public void saveData(ArrayList<NpsBean> npsBeans,String imgUrl){
        // The image URL is stored even when the bean list is null or empty, and in that case the
        // earlier routes are kept.
        this.imgUrl = imgUrl;
        if(npsBeans!=null&&npsBeans.size()>0){
            if(path==null){
                path= new HashMap<>();
            }
            // Old routes are dropped before refilling, so the table mirrors only the latest
            // non-empty list.
            path.clear();
            for(int i=0;i<npsBeans.size();i++){
                // When two beans share a key, the route of the later bean wins.
                path.put(npsBeans.get(i).getNpsKey(),npsBeans.get(i).getNpsRoute());
            }
        }
    }

    public void clearData(){
        if(instance!=null&&instance.path!=null){
            instance.path.clear();
            imgUrl=null;
        }
    }

    public String getRouter(String key) {
        Vklogger.e("当前页面router path" + key);
        // A missing map yields null rather than an exception.
        if(path!=null){
            return path.get(key);
        }
        return null;
    }

    public String getFeedImg(){
        return imgUrl;
    }
}
