package com.cyvonex.libs.hyper.webview;

/**
 * A URL on its way through a UrlInterceptor.
 */
public class Url {
    private final String url;

    private Url(String url) {
        this.url = url;
    }

    public static Url create(String url) {
        return new Url(url);
    }

    public String getUrl() {
        return url;
    }

    /**
     * @return false when the URL is not to be loaded
     */
    public boolean shouldContinueProcess() {
        return url != null;
    }
}
