/*
 * One private URL string with a getter and no setter, so it stays null unless set by reflection.
 */
package cn.com.cyvonex.widget.utils.bean;

public class NotLoggedResBean {
    private String digitalLibraryUrl;

    public String getDigitalLibraryUrl() {
        return digitalLibraryUrl;
    }
}
