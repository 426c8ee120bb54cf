/*
 * Account record holding ids, timestamps, a version number and a token.
 */
package cn.com.cyvonex.picture.book.huawei.bean;

public class UserInfo {
   public long id;
   public long parentId;
   public long studentId;
   public long createTime;
   public long updateTime;
   public long version;
   public String token;
}
