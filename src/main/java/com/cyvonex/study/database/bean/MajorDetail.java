/*
 * Holds four display strings for one teacher-led item as a mutable bean. The no-argument
 * constructor leaves all of them null, and the accessors store and return values unchanged.
 */
package com.cyvonex.study.database.bean;

public class MajorDetail {
    private String teacherName;
    private String serialNumber;
    private String classroomTitle;
    private String teacherAvatar;

    public MajorDetail() {
    }

    /**
     * Assigns teacherName, serialNumber, classroomTitle and teacherAvatar in that order. All four
     * are Strings, so swapped arguments compile without warning and end up in the wrong fields.
     */
    public MajorDetail(String teacherName, String serialNumber, String classroomTitle, String teacherAvatar) {
        this.teacherName = teacherName;
        this.serialNumber = serialNumber;
        this.classroomTitle = classroomTitle;
        this.teacherAvatar = teacherAvatar;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getClassroomTitle() {
        return classroomTitle;
    }

    public void setClassroomTitle(String classroomTitle) {
        this.classroomTitle = classroomTitle;
    }

    public String getTeacherAvatar() {
        return teacherAvatar;
    }

    public void setTeacherAvatar(String teacherAvatar) {
        this.teacherAvatar = teacherAvatar;
    }
}
