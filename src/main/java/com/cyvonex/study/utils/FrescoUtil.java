/*
 * Wraps Fresco loading for SimpleDraweeView. Two helpers build a Uri from a resource id or a
 * string. Each load method builds a controller that reuses the view's old controller and sets it
 * on the view. loadView, loadCornersView and loadCircleView downsample to the view's layout size
 * when both dimensions are positive, and the corner and circle variants first set rounding on the
 * view hierarchy. Every load method returns without doing anything when the view is null.
 */
package com.cyvonex.study.utils;

import android.net.Uri;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * @description : SimpleDraweeView 常用加载缓存方式的封装
 */
public class FrescoUtil {

    /**
     * 把资源id转换成uri
     */
    public static Uri getUriByRes(int resId) {
        try {
            return Uri.parse("res:///" + resId);
        } catch (Exception e) {
            return new Uri.Builder().build();
        }
    }

    public static Uri getUriByNet(String url) {
        try {
            // A null url becomes an empty string, so the caller gets an empty Uri rather than a
            // failure.
            return Uri.parse(url == null ? "" : url);
        } catch (Exception e) {
            return new Uri.Builder().build();
        }
    }

    /**
     * 根据控件大小加载图片
     */
    public static void loadView(Uri uri, SimpleDraweeView draweeView) {
        loadView(uri, draweeView, null);
    }

    public static void loadView(Uri uri, SimpleDraweeView draweeView, ControllerListener<ImageInfo> controllerListener) {
        if (draweeView == null) {
            return;
        }
        // Resizing is applied only for exact positive sizes. MATCH_PARENT and WRAP_CONTENT are
        // negative constants, so such views keep null resize options and load the image at full
        // size.
        ResizeOptions resizeOptions = null;
        ViewGroup.LayoutParams params = draweeView.getLayoutParams();
        if (params != null && params.width > 0 && params.height > 0) {
            resizeOptions = new ResizeOptions(params.width, params.height);
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(resizeOptions).build();
        // Passing the view's current controller lets Fresco reuse it rather than build a new one
        // on each call.
        DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request).setOldController(draweeView.getController())
                .setControllerListener(controllerListener).build();
        draweeView.setController(mDraweeController);
    }

    /**
     * 用于渐进加载
     */
    public static void loadProView(Uri uri, SimpleDraweeView draweeView) {
        if (draweeView == null) {
            return;
        }
        // Progressive rendering shows lower-quality passes of a progressive JPEG as the data
        // arrives; no resizing is applied here.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();
        DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request).setOldController(draweeView.getController())
                .build();
        draweeView.setController(mDraweeController);
    }

    /**
     * 加载圆角图片（需要根据控件大小加载）
     */
    public static void loadCornersView(Uri uri, SimpleDraweeView draweeView,
                                       float leftTop, float rightTop, float rightBottom, float leftBottom,
                                       int colorId, float width) {
        if (draweeView == null) {
            return;
        }
        // Starts from zero radii and adds a border, using colorId as its color, only when width is
        // positive. It then sets the four corner radii in clockwise order from top-left.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(0f);
        if (width > 0) {
            roundingParams.setBorder(colorId, width);
        }
        roundingParams.setCornersRadii(leftTop, rightTop, rightBottom, leftBottom);
        draweeView.getHierarchy().setRoundingParams(roundingParams);
        draweeView.getHierarchy().setRoundingParams(roundingParams);

        ResizeOptions resizeOptions = null;
        ViewGroup.LayoutParams params = draweeView.getLayoutParams();
        if (params != null && params.width > 0 && params.height > 0) {
            resizeOptions = new ResizeOptions(params.width, params.height);
        }

        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(resizeOptions).build();
        DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request).setOldController(draweeView.getController())
                .build();
        draweeView.setController(mDraweeController);
    }

    /**
     * 加载圆形图片
     */
    public static void loadCircleView(Uri uri, SimpleDraweeView draweeView) {
        if (draweeView == null) {
            return;
        }
        // setRoundAsCircle takes precedence over the zero corner radius and clips the image to a
        // circle.
        RoundingParams rp = RoundingParams.fromCornersRadius(0f);
        rp.setRoundAsCircle(true);
        draweeView.getHierarchy().setRoundingParams(rp);

        ResizeOptions resizeOptions = null;
        ViewGroup.LayoutParams params = draweeView.getLayoutParams();
        if (params != null && params.width > 0 && params.height > 0) {
            resizeOptions = new ResizeOptions(params.width, params.height);
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(resizeOptions).build();
        DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request).setOldController(draweeView.getController())
                .build();
        draweeView.setController(mDraweeController);
    }


    /**
     * 显示GIF
     */
    public static void loadGifView(Uri uri, SimpleDraweeView draweeView) {
        if (draweeView == null) {
            return;
        }
        // Builds straight from the Uri with no ImageRequest or resizing. Animations start on their
        // own once decoded, and a failed load can be retried by tapping the view.
        DraweeController mDraweeController = Fresco.newDraweeControllerBuilder().setUri(uri)
                .setTapToRetryEnabled(true)
                .setAutoPlayAnimations(true)
                .setOldController(draweeView.getController())
                .build();
        draweeView.setController(mDraweeController);
    }

}
