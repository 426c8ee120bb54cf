/*
 * Carries one medal's lock state, a link and two unit identifiers as a mutable bean. Values are
 * stored and returned unchanged, and unlocked has no tie to lockMessage.
 */
package com.cyvonex.study.database.bean;

public class MapMedal {
    private String lockMessage;
    private String link;
    private String unitSn;
    private int unitId;
    private boolean unlocked;

    /**
     * Leaves the strings null, unitId at 0 and unlocked false until they are set.
     */
    public MapMedal() {
    }

    /**
     * Assigns the five arguments to the fields in declaration order, with no checks.
     */
    public MapMedal(String lockMessage, String link, String unitSn, int unitId, boolean unlocked) {
        this.lockMessage = lockMessage;
        this.link = link;
        this.unitSn = unitSn;
        this.unitId = unitId;
        this.unlocked = unlocked;
    }

    public String getLockMessage() {
        return lockMessage;
    }

    public void setLockMessage(String lockMessage) {
        this.lockMessage = lockMessage;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getUnitSn() {
        return unitSn;
    }

    public void setUnitSn(String unitSn) {
        this.unitSn = unitSn;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }
}
