package cn.com.cyvonex.media.net.bean;

import java.io.Serializable;

/**
 * Data of the alreadySeen answer; only its success is read.
 */
public class VideoSeenBean implements Serializable {
}
