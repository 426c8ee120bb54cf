package cn.com.cyvonex.media.callback;

/**
 * Receives the size in px of the render view after its first layout.
 */
public interface RenderViewListener {
    void onGetSize(int width, int height);
}
