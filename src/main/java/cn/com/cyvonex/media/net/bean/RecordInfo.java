/*
 * Serializable data returned by the record-info request. It describes one courseware material with
 * its recording status and progress, split into sentence clips, and each clip carries graded
 * rating criteria with score bounds and a sample recording URL.
 */
package cn.com.cyvonex.media.net.bean;

import java.io.Serializable;
import java.util.List;

public class RecordInfo implements Serializable {
    public int materialId;//课件材料ID
    public String materialUrl;//课件材料URL
    public int recordStatus;//注释 0-未录制 1-录制中 2-合成中 3-完成 4-自动录制中止 5-录制异常
    public int finishedRatio;//已录制时长(s)
    public List<RecordVideosBean> recordVideos;//分视频和评测级别
    public String title;//全部录制的视频title

    /**
     * Nested so that each clip owns its own list of rating criteria.
     */
    public static class RecordVideosBean implements Serializable {
        public boolean isRecord;//是否录制 false为未录制 true为录制 默认为false
        public int startTime;// 点击该视频录制按钮，播放页跳转的时间点位
        public int duration; // 时长的单位是S
        public String content; //一句话的内容
        public List<RateCriteriaBean> rateCriteria;// 评测标准

        @Override
        public String toString() {
            return "RecordVideosBean{" +
                    "startTime=" + startTime +
                    ", duration=" + duration +
                    ", content='" + content + '\'' +
                    ", rateCriteria=" + rateCriteria +
                    '}';
        }

        /**
         * One grade for a clip, bounded by scoreMin and scoreMax, with a sample recording for that
         * grade.
         */
        public static class RateCriteriaBean implements Serializable {
            public int level;//等级 1, 2, 3
            public int scoreMin;//  低分
            public int scoreMax;//高分
            public Object comment;  //保留
            public String url;  //对应等级的范例录音

            @Override
            public String toString() {
                return "RateCriteriaBean{" +
                        "level=" + level +
                        ", scoreMin=" + scoreMin +
                        ", scoreMax=" + scoreMax +
                        ", comment=" + comment +
                        ", url='" + url + '\'' +
                        '}';
            }
        }
    }
}
