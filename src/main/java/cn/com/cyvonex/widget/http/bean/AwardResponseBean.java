/*
 * Plain data holder: two router strings and a list of refresh routers.
 */
package cn.com.cyvonex.widget.http.bean;

import java.util.List;

public class AwardResponseBean {
    public String router;
    public String extRouter;
    public List<String> awardRefreshRouters;
}
