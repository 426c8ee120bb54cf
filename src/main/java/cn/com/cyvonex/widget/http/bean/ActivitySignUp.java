/*
 * Plain data holder for two router strings, read as public fields.
 */
package cn.com.cyvonex.widget.http.bean;

public class ActivitySignUp {
    public String router;
    public String extRouter;
}
