/*
 * Parameters for a pre-pay request, all set in one constructor call, plus string codes for the pay
 * channel and the app type.
 */
package cn.com.cyvonex.picture.book.huawei.bean;

public class PrePayParams {
    public static final String PAY_TYPE_HUAWEI = "1";
    public static final String PAY_TYPE_VK = "2";
    public static final String APP_TYPE_MUTI = "1";
    public static final String APP_TYPE_VKMARKET = "2";
    public String productId;
    public String payChannel;
    public String appType;
    public String parentId;
    public String studentId;


    public PrePayParams(String productId, String payChannel, String appType, String parentId, String studentId) {
        this.productId = productId;
        this.payChannel = payChannel;
        this.appType = appType;
        this.parentId = parentId;
        this.studentId = studentId;
    }


    /**
     * Maps a channel name to an app type. Only "multi_operat" gives "1"; "vk_market", any other
     * name and null all give "2", because calling equals on the literal tolerates null.
     */
    public static String getAppTypeByChannel(String channel) {
        if ("multi_operat".equals(channel)) {
            return APP_TYPE_MUTI;
        }
        if ("vk_market".equals(channel)) {
            return APP_TYPE_VKMARKET;
        }
        return APP_TYPE_VKMARKET;
    }
}
