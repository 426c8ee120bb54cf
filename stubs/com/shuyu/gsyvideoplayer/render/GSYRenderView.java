// Stand-in for GSYVideoPlayer (not served by any registry): the view a player draws its video on.
package com.shuyu.gsyvideoplayer.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

/**
 * A TextureView centred in the player's container that hands its surface to the manager and sizes
 * itself to the video by GSYVideoType's show type.
 */
public class GSYRenderView {

    private final TextureView mShowView;

    public GSYRenderView(Context context, GSYVideoViewBridge manager, ViewGroup container) {
        mShowView = new TextureView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                int height = MeasureSpec.getSize(heightMeasureSpec);
                int videoWidth = manager.getCurrentVideoWidth();
                int videoHeight = manager.getCurrentVideoHeight();
                int type = GSYVideoType.getShowType();
                if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0 && type != GSYVideoType.SCREEN_MATCH_FULL) {
                    // Scale to the width or the height: the smaller factor fits, the larger fills.
                    float scaleWidth = width / (float) videoWidth;
                    float scaleHeight = height / (float) videoHeight;
                    float scale = type == GSYVideoType.SCREEN_TYPE_FULL
                            ? Math.max(scaleWidth, scaleHeight) : Math.min(scaleWidth, scaleHeight);
                    width = Math.round(videoWidth * scale);
                    height = Math.round(videoHeight * scale);
                }
                setMeasuredDimension(width, height);
            }
        };
        mShowView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            private Surface mSurface;

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                mSurface = new Surface(texture);
                manager.setDisplay(mSurface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                manager.setDisplay(null);
                mSurface.release();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        container.addView(mShowView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public View getShowView() {
        return mShowView;
    }
}
