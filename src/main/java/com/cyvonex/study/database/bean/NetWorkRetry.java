/*
 * Persisted record of five nullable Long fields under a Long key. The class only stores and
 * returns them, with no defaults, ranges or checks, so callers must handle null for any of them.
 */
package com.cyvonex.study.database.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class NetWorkRetry {
    @Id
    private Long id;
    private Long tryNum;
    private Long timeSpace;
    private Long currentIndex;
    private Long timeOut;

    public NetWorkRetry() {
    }

    /**
     * Values arrive in column order: id, tryNum, timeSpace, currentIndex, timeOut. All are boxed
     * Longs, so unboxing a null one in a caller's arithmetic throws NullPointerException.
     */
    public NetWorkRetry(Long id, Long tryNum, Long timeSpace, Long currentIndex, Long timeOut) {
        this.id = id;
        this.tryNum = tryNum;
        this.timeSpace = timeSpace;
        this.currentIndex = currentIndex;
        this.timeOut = timeOut;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTryNum() {
        return this.tryNum;
    }

    public void setTryNum(Long tryNum) {
        this.tryNum = tryNum;
    }

    public Long getTimeSpace() {
        return this.timeSpace;
    }

    public void setTimeSpace(Long timeSpace) {
        this.timeSpace = timeSpace;
    }

    public Long getCurrentIndex() {
        return this.currentIndex;
    }

    public void setCurrentIndex(Long currentIndex) {
        this.currentIndex = currentIndex;
    }

    public Long getTimeOut() {
        return this.timeOut;
    }

    public void setTimeOut(Long timeOut) {
        this.timeOut = timeOut;
    }
}
