/*
 * Holds a process-wide lookup from fully qualified activity class names to feedback page paths.
 * getInstance builds the instance and fills it with seven fixed entries, and getPath logs the
 * requested key and reads the table.
 */
package com.cyvonex.study.baseelement.util;

import com.cyvonex.study.utils.Vklogger;

import java.util.HashMap;

/**
 * Maps activity class names to the page paths used for feedback.
 */
public class FeedBackMapData {
    private static FeedBackMapData instance;
    private HashMap<String, String> path = null;
    public static FeedBackMapData getInstance() {
        // Rebuilds from scratch when the instance or map is missing, or when the map no longer
        // holds exactly the seven entries put below.
        if (instance == null || instance.path == null || instance.path.size() != 7) {
            instance = new FeedBackMapData();
            instance.path = new HashMap<>();
            instance.path.clear();
            instance.path.put("cn.com.cyvonex.home.func.home.ui.HomePageActivity","home/homepage");
            instance.path.put("cn.com.cyvonex.lessonpath.activity.LessonDetailAty","coursedetail/newcoursedetail");
            instance.path.put("cn.com.cyvonex.lessonpath.activity.LandCardActivity","class/adventurejournals");
            instance.path.put("cn.com.cyvonex.lessonpath.activity.MajorExtendAty","extension/majorextended");
            instance.path.put("cn.com.cyvonex.home.func.exercise.ui.ExerciseActivity","practice/enterPracticeWorldController");
            instance.path.put("cn.com.cyvonex.home.func.openclass.ui.OpenClassActivity","subscribe/openclass");
            instance.path.put("cn.com.cyvonex.home.func.person.ui.PersonActivity","spiderman/babyInfo");
        }
        return instance;
    }

    public String getPath(String key) {
        Vklogger.e("当前页面" + key);
        // Returns null for any class name that is not one of the seven keys.
        return path.get(key);
    }
}
