/*
 * A mutable holder for retry settings: the host list, the retry count, the interval between
 * retries and the timeout. NetWorkConfigBase.initSet reads it and may fill in defaults for the
 * count and interval. The fields are boxed Longs, and initSet compares tryNum and timeSpace to 0,
 * so both must be set before that call.
 */
package com.cyvonex.study.network.RetryConfig;

import java.util.ArrayList;

public class NetRetryMsg {
    private ArrayList<String> hostList;  //域名列表
    private Long tryNum;  //重新尝试的次数
    private Long timeSpace; //重连间隔时间
    private Long timeOut; //超时设置时间


    @Override
    public String toString() {
        return "NetRetryMsg{" +
                "hostList=" + hostList +
                ", tryNum=" + tryNum +
                ", timeSpace=" + timeSpace +
                ", timeOut=" + timeOut +
                '}';
    }

    /**
     * Keeps the given list itself, so later changes to it show through getHostList.
     */
    public NetRetryMsg(ArrayList<String> hostList, Long tryNum, Long timeSpace, Long timeOut) {
        this.hostList = hostList;
        this.tryNum = tryNum;
        this.timeSpace = timeSpace;
        this.timeOut = timeOut;
    }

    /**
     * Leaves every field null, so the setters must be called before the object is passed to
     * initSet.
     */
    public NetRetryMsg() {

    }

    public ArrayList<String> getHostList() {
        return hostList;
    }

    public void setHostList(ArrayList<String> hostList) {
        this.hostList = hostList;
    }

    public Long getTryNum() {
        return tryNum;
    }

    public void setTryNum(Long tryNum) {
        this.tryNum = tryNum;
    }

    public Long getTimeSpace() {
        return timeSpace;
    }

    public void setTimeSpace(Long timeSpace) {
        this.timeSpace = timeSpace;
    }

    public Long getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(Long timeOut) {
        this.timeOut = timeOut;
    }
}
