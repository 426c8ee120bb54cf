/*
 * Holds the state of one map button as a mutable bean: five boolean flags, two ints and five
 * strings, each stored and returned as given. Nothing links a flag to the value it names, so for
 * example numShow being false does not clear num, and unlocked being false does not clear route or
 * url.
 */
package com.cyvonex.study.database.bean;

public class MapButton {
    /**
     * All five booleans are false after the no-argument constructor, so a freshly built button
     * reports every flag off.
     */
    private boolean messageShow;
    private boolean numShow;
    private boolean show;
    private boolean hasSeen;
    private boolean unlocked;
    private String route;
    /**
     * num and type are 0 after the no-argument constructor. The class puts no range on either
     * value.
     */
    private int num;
    private int type;
    private String message;
    private String sensorsEvent;
    private String title;
    private String url;

    public MapButton () {}

    /**
     * Takes the five flags first, then route, num, type, and the four remaining strings.
     * Neighbouring booleans or neighbouring Strings can be swapped without a compile error, so
     * match the parameter order exactly.
     */
    public MapButton(boolean messageShow, boolean numShow, boolean show, boolean hasSeen, boolean unlocked, String route, int num, int type, String message, String sensorsEvent, String title, String url) {
        this.messageShow = messageShow;
        this.numShow = numShow;
        this.show = show;
        this.hasSeen = hasSeen;
        this.unlocked = unlocked;
        this.route = route;
        this.num = num;
        this.type = type;
        this.message = message;
        this.sensorsEvent = sensorsEvent;
        this.title = title;
        this.url = url;
    }

    public boolean isMessageShow() {
        return messageShow;
    }

    public void setMessageShow(boolean messageShow) {
        this.messageShow = messageShow;
    }

    public boolean isNumShow() {
        return numShow;
    }

    public void setNumShow(boolean numShow) {
        this.numShow = numShow;
    }

    /**
     * Boolean getters use the is prefix on the field name, which is why the accessor for hasSeen
     * reads isHasSeen.
     */
    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isHasSeen() {
        return hasSeen;
    }

    public void setHasSeen(boolean hasSeen) {
        this.hasSeen = hasSeen;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSensorsEvent() {
        return sensorsEvent;
    }

    public void setSensorsEvent(String sensorsEvent) {
        this.sensorsEvent = sensorsEvent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
