package cn.com.cyvonex.media.net.http;

import com.cyvonex.study.network.BaseHttpServer;

public class MediaServiceUtil {

    /**
     * Built on each call, so a changed server setting ("evn") applies to the next request.
     */
    public static MediaService get() {
        return BaseHttpServer.createBaseService(MediaService.class);
    }
}
