/*
 * Holds one named environment's set of host and URL strings as a plain mutable bean. The
 * twenty-one values arrive either all at once through the positional constructor or one at a time
 * through the setters, and the matching getters return them unchanged. Several fields come in main
 * and backup pairs, but the class stores each half separately and has no logic that chooses
 * between them or falls back from one to the other. Any such choice is left to the code that reads
 * the getters.
 */
package com.cyvonex.study.database.bean;

/**
 * Description : 全局域名环境实体类
 */
public class Hosts {
    /**
     * Used to tell environments apart. Nothing here checks that it is unique or non-null, so two
     * Hosts objects may share a name or have none.
     */
    private String envName;                                             //环境名称
    /**
     * Free text kept next to envName. It is stored and returned as given, and nothing in the class
     * reads it.
     */
    private String description;
    /**
     * Stored exactly as passed, with no scheme, port or trailing slash added or stripped. A caller
     * that appends paths must match the form the value was saved in.
     */
    private String VKHOST;                                              //vk host域名
    private String VKHTTPHOST;                                          //web http host域名
    private String GRPCTESTHOST;                                        //TCP HOST域名
    private String VKGETCTINFOURL;                                      //获取电话信息号码
    private String VKHTTPPARENTAPPHOST;                                 //教室外展示与上课无关接口用
    private String VKQUERYCLASSROOMLINEURL;                             //查询线路地址
    /**
     * First half of a main/backup pair with the next field. The two are set and read on their own,
     * so replacing one leaves the other as it was.
     */
    private String VKACTIVEPRESENTATIONCONTAINERURL;                    //主备线路-主线路
    private String VKACTIVEPRESENTATIONCONTAINERBACKUPURL;              //主备线路-备线路
    /**
     * Same pairing as the presentation-container fields: this main value and the backup below
     * share no code path inside the class.
     */
    private String VKHTTPNONCOREVKHOST;                                 //非核心域名主线
    private String VKHTTPNONCOREVKHOSTBACKUP;                           //非核心域名备线
    private String VKHTTPSKINCHECKVKHOST;                               //新版皮肤管理域名
    private String VKHTTPQUERYTORNADOROOMTYPEVKHOST;                    //修化教室类型判断
    private String VKHTTPTORNADOSERVICEVKHOST;                          //MP4教室集合
    /**
     * Another main/backup pair, kept apart from the non-MP4 pair above. Changing one pair does not
     * touch the other.
     */
    private String VKTORNADOACTIVEPRESENTATIONCONTAINERURL;             //MP4主备线路-主线
    private String VKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL;       //MP4主备线路-备线
    private String VKCLASSROOMGOSSIPVKHOST;                             //调试参数上报上-主线
    private String VKCLASSROOMGOSSIPVKHOSTBACKUP;                       //调试参数上报上-备线
    private String VKHTTPENTERCLASSROOMVKHOST;                          //进入教室上报参数-主线
    private String VKHTTPENTERCLASSROOMVKHOSTBACKUP;                    //进入教室上报参数-备线

    /**
     * Copies every argument into the field of the same name in declaration order, with no checks.
     * All twenty-one parameters are Strings, so two arguments in swapped positions still compile
     * and each lands in the other's field. When adding a host, keep the parameter list, the
     * assignments and the field order in step. Null is accepted for any argument.
     */
    public Hosts(String envName, String description, String VKHOST, String VKHTTPHOST,
                 String GRPCTESTHOST, String VKGETCTINFOURL, String VKHTTPPARENTAPPHOST,
                 String VKQUERYCLASSROOMLINEURL, String VKACTIVEPRESENTATIONCONTAINERURL, String VKACTIVEPRESENTATIONCONTAINERBACKUPURL,
                 String VKHTTPNONCOREVKHOST, String VKHTTPNONCOREVKHOSTBACKUP, String VKHTTPSKINCHECKVKHOST, String VKHTTPQUERYTORNADOROOMTYPEVKHOST, String VKHTTPTORNADOSERVICEVKHOST,
                 String VKTORNADOACTIVEPRESENTATIONCONTAINERURL, String VKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL,
                 String VKCLASSROOMGOSSIPVKHOST, String VKCLASSROOMGOSSIPVKHOSTBACKUP, String VKHTTPENTERCLASSROOMVKHOST, String VKHTTPENTERCLASSROOMVKHOSTBACKUP) {
        this.envName = envName;
        this.description = description;
        this.VKHOST = VKHOST;
        this.VKHTTPHOST = VKHTTPHOST;
        this.GRPCTESTHOST = GRPCTESTHOST;
        this.VKGETCTINFOURL = VKGETCTINFOURL;
        this.VKHTTPPARENTAPPHOST = VKHTTPPARENTAPPHOST;
        this.VKQUERYCLASSROOMLINEURL = VKQUERYCLASSROOMLINEURL;
        this.VKACTIVEPRESENTATIONCONTAINERURL = VKACTIVEPRESENTATIONCONTAINERURL;
        this.VKACTIVEPRESENTATIONCONTAINERBACKUPURL = VKACTIVEPRESENTATIONCONTAINERBACKUPURL;
        this.VKHTTPNONCOREVKHOST = VKHTTPNONCOREVKHOST;
        this.VKHTTPNONCOREVKHOSTBACKUP = VKHTTPNONCOREVKHOSTBACKUP;
        this.VKHTTPSKINCHECKVKHOST = VKHTTPSKINCHECKVKHOST;
        this.VKHTTPQUERYTORNADOROOMTYPEVKHOST = VKHTTPQUERYTORNADOROOMTYPEVKHOST;
        this.VKHTTPTORNADOSERVICEVKHOST = VKHTTPTORNADOSERVICEVKHOST;
        this.VKTORNADOACTIVEPRESENTATIONCONTAINERURL = VKTORNADOACTIVEPRESENTATIONCONTAINERURL;
        this.VKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL = VKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL;
        this.VKCLASSROOMGOSSIPVKHOST = VKCLASSROOMGOSSIPVKHOST;
        this.VKCLASSROOMGOSSIPVKHOSTBACKUP = VKCLASSROOMGOSSIPVKHOSTBACKUP;
        this.VKHTTPENTERCLASSROOMVKHOST = VKHTTPENTERCLASSROOMVKHOST;
        this.VKHTTPENTERCLASSROOMVKHOSTBACKUP = VKHTTPENTERCLASSROOMVKHOSTBACKUP;
    }

    /**
     * Leaves every field null until a setter fills it. On a partly filled object, the getters
     * return null for each field not yet set.
     */
    public Hosts() {
    }

    /**
     * Every getter returns the stored String reference. Strings are immutable, so a caller cannot
     * change this environment through a returned value, only through the setters.
     */
    public String getEnvName() {
        return envName;
    }

    /**
     * Every setter replaces the value on this instance in place, with no validation. Any code
     * holding the same Hosts object sees the new value on its next get.
     */
    public void setEnvName(String envName) {
        this.envName = envName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * VKHOST and VKHTTPHOST are separate fields. Setting one does not derive or update the other.
     */
    public String getVKHOST() {
        return VKHOST;
    }

    public void setVKHOST(String VKHOST) {
        this.VKHOST = VKHOST;
    }

    public String getVKHTTPHOST() {
        return VKHTTPHOST;
    }

    public void setVKHTTPHOST(String VKHTTPHOST) {
        this.VKHTTPHOST = VKHTTPHOST;
    }

    public String getGRPCTESTHOST() {
        return GRPCTESTHOST;
    }

    public void setGRPCTESTHOST(String GRPCTESTHOST) {
        this.GRPCTESTHOST = GRPCTESTHOST;
    }

    public String getVKGETCTINFOURL() {
        return VKGETCTINFOURL;
    }

    public void setVKGETCTINFOURL(String VKGETCTINFOURL) {
        this.VKGETCTINFOURL = VKGETCTINFOURL;
    }

    public String getVKHTTPPARENTAPPHOST() {
        return VKHTTPPARENTAPPHOST;
    }

    public void setVKHTTPPARENTAPPHOST(String VKHTTPPARENTAPPHOST) {
        this.VKHTTPPARENTAPPHOST = VKHTTPPARENTAPPHOST;
    }

    public String getVKQUERYCLASSROOMLINEURL() {
        return VKQUERYCLASSROOMLINEURL;
    }

    public void setVKQUERYCLASSROOMLINEURL(String VKQUERYCLASSROOMLINEURL) {
        this.VKQUERYCLASSROOMLINEURL = VKQUERYCLASSROOMLINEURL;
    }

    public String getVKACTIVEPRESENTATIONCONTAINERURL() {
        return VKACTIVEPRESENTATIONCONTAINERURL;
    }

    public void setVKACTIVEPRESENTATIONCONTAINERURL(String VKACTIVEPRESENTATIONCONTAINERURL) {
        this.VKACTIVEPRESENTATIONCONTAINERURL = VKACTIVEPRESENTATIONCONTAINERURL;
    }

    /**
     * Returns only the backup half. A null here is not replaced by the main value, so a caller
     * that wants a fallback must check for null itself.
     */
    public String getVKACTIVEPRESENTATIONCONTAINERBACKUPURL() {
        return VKACTIVEPRESENTATIONCONTAINERBACKUPURL;
    }

    public void setVKACTIVEPRESENTATIONCONTAINERBACKUPURL(String VKACTIVEPRESENTATIONCONTAINERBACKUPURL) {
        this.VKACTIVEPRESENTATIONCONTAINERBACKUPURL = VKACTIVEPRESENTATIONCONTAINERBACKUPURL;
    }

    public String getVKHTTPNONCOREVKHOST() {
        return VKHTTPNONCOREVKHOST;
    }

    public void setVKHTTPNONCOREVKHOST(String VKHTTPNONCOREVKHOST) {
        this.VKHTTPNONCOREVKHOST = VKHTTPNONCOREVKHOST;
    }

    /**
     * Same rule as the other backup getters: the main value is never substituted when this one is
     * null.
     */
    public String getVKHTTPNONCOREVKHOSTBACKUP() {
        return VKHTTPNONCOREVKHOSTBACKUP;
    }

    public void setVKHTTPNONCOREVKHOSTBACKUP(String VKHTTPNONCOREVKHOSTBACKUP) {
        this.VKHTTPNONCOREVKHOSTBACKUP = VKHTTPNONCOREVKHOSTBACKUP;
    }

    public String getVKHTTPSKINCHECKVKHOST() {
        return VKHTTPSKINCHECKVKHOST;
    }

    public void setVKHTTPSKINCHECKVKHOST(String VKHTTPSKINCHECKVKHOST) {
        this.VKHTTPSKINCHECKVKHOST = VKHTTPSKINCHECKVKHOST;
    }

    public String getVKHTTPQUERYTORNADOROOMTYPEVKHOST() {
        return VKHTTPQUERYTORNADOROOMTYPEVKHOST;
    }

    public void setVKHTTPQUERYTORNADOROOMTYPEVKHOST(String VKHTTPQUERYTORNADOROOMTYPEVKHOST) {
        this.VKHTTPQUERYTORNADOROOMTYPEVKHOST = VKHTTPQUERYTORNADOROOMTYPEVKHOST;
    }

    public String getVKHTTPTORNADOSERVICEVKHOST() {
        return VKHTTPTORNADOSERVICEVKHOST;
    }

    public void setVKHTTPTORNADOSERVICEVKHOST(String VKHTTPTORNADOSERVICEVKHOST) {
        this.VKHTTPTORNADOSERVICEVKHOST = VKHTTPTORNADOSERVICEVKHOST;
    }

    public String getVKTORNADOACTIVEPRESENTATIONCONTAINERURL() {
        return VKTORNADOACTIVEPRESENTATIONCONTAINERURL;
    }

    public void setVKTORNADOACTIVEPRESENTATIONCONTAINERURL(String VKTORNADOACTIVEPRESENTATIONCONTAINERURL) {
        this.VKTORNADOACTIVEPRESENTATIONCONTAINERURL = VKTORNADOACTIVEPRESENTATIONCONTAINERURL;
    }

    /**
     * Backup half of the MP4 pair. It is returned as stored, even when the main value is also
     * null.
     */
    public String getVKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL() {
        return VKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL;
    }

    public void setVKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL(String VKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL) {
        this.VKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL = VKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL;
    }

    public String getVKCLASSROOMGOSSIPVKHOST() {
        return VKCLASSROOMGOSSIPVKHOST;
    }

    public void setVKCLASSROOMGOSSIPVKHOST(String VKCLASSROOMGOSSIPVKHOST) {
        this.VKCLASSROOMGOSSIPVKHOST = VKCLASSROOMGOSSIPVKHOST;
    }

    /**
     * Backup half of the gossip pair. It is independent of getVKCLASSROOMGOSSIPVKHOST and is not
     * filled from it.
     */
    public String getVKCLASSROOMGOSSIPVKHOSTBACKUP() {
        return VKCLASSROOMGOSSIPVKHOSTBACKUP;
    }

    public void setVKCLASSROOMGOSSIPVKHOSTBACKUP(String VKCLASSROOMGOSSIPVKHOSTBACKUP) {
        this.VKCLASSROOMGOSSIPVKHOSTBACKUP = VKCLASSROOMGOSSIPVKHOSTBACKUP;
    }

    public String getVKHTTPENTERCLASSROOMVKHOST() {
        return VKHTTPENTERCLASSROOMVKHOST;
    }

    public void setVKHTTPENTERCLASSROOMVKHOST(String VKHTTPENTERCLASSROOMVKHOST) {
        this.VKHTTPENTERCLASSROOMVKHOST = VKHTTPENTERCLASSROOMVKHOST;
    }

    /**
     * Backup half of the enter-classroom pair. It is read separately from the main value and never
     * defaulted to it.
     */
    public String getVKHTTPENTERCLASSROOMVKHOSTBACKUP() {
        return VKHTTPENTERCLASSROOMVKHOSTBACKUP;
    }

    /**
     * Last setter in the class. A new field needs its own getter and setter, plus a slot in the
     * positional constructor at the matching place.
     */
    public void setVKHTTPENTERCLASSROOMVKHOSTBACKUP(String VKHTTPENTERCLASSROOMVKHOSTBACKUP) {
        this.VKHTTPENTERCLASSROOMVKHOSTBACKUP = VKHTTPENTERCLASSROOMVKHOSTBACKUP;
    }
}
