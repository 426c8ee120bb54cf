/*
 * Holds the two ids parsed from the param JSON of an activity sign-up router and sent as query
 * parameters.
 */
package cn.com.cyvonex.widget.http.bean;

public class ActivityRequestRouterBean {
    public long studentId; //孩子id
    public long id; // 活动id
}
