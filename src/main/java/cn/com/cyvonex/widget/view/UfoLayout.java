/*
 * Shows two mirrored aircraft icons and one pet icon, each fetched through the Fresco image
 * pipeline and then animated across this layout in an endless loop. A caller passes two image URLs
 * and a direction to showAnim, which cancels the running animation and starts a new load only when
 * an icon changed or its last load did not succeed. The Fresco callback copies the decoded bitmap
 * and hands it to doSetBitmap, which sets the image and starts the matching animation. The two
 * aircraft animators take turns, each starting the other after it ends, while the pet animator
 * restarts itself.
 */
package cn.com.cyvonex.widget.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.cyvonex.widget.R;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.cyvonex.study.utils.FrescoUtil;

public class UfoLayout extends RelativeLayout {

    public static final int DIRECTION_ROTATE = 1;  // 飞机图标方向保持旋转状态

    private ImageView iv_aircraft_left;
    private ImageView iv_aircraft_right;
    private ImageView iv_ufo_pet;

    /**
     * The aircraft animators are created together in startAirCraftAnim, and each one's end
     * listener starts the other, so both must be set before the first end fires.
     */
    ObjectAnimator leftAnimator;
    ObjectAnimator rightAnimator;
    ObjectAnimator petAnimator;

    /**
     * Tracks the aircraft load: -1 at first or after a failed load, 0 while loading, 1 once the
     * image is set. A value of -1 makes showAnim retry even when the URL is unchanged.
     */
    int loadAirStatus = -1; //默认-1，0-loading中，1-成功
    int loadPetStatus = -1;

    /**
     * The last URLs passed to showAnim, kept even when empty, so the same non-empty URL is loaded
     * again only when its status is -1.
     */
    private String mLastAirCrftIcon;
    private String mLastPetIcon;

    public UfoLayout(Context context) {
        this(context, null);
    }

    public UfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // The layout is inflated with this as root and attached, so its image views become
        // children of this layout.
        super(context, attrs, defStyleAttr);
        //初始化飞机运行的父布局
        LayoutInflater.from(context).inflate(R.layout.widget_ufo_layout, this, true);
    }

    @Override
    protected void onFinishInflate() {
        // These view fields are assigned only here, so a UfoLayout that Android never calls
        // onFinishInflate on keeps them null.
        super.onFinishInflate();
        //初始化飞机
        iv_aircraft_left = (ImageView) findViewById(R.id.iv_aircraft_left);
        iv_aircraft_right = (ImageView) findViewById(R.id.iv_aircraft_right);
        //初始化宠物
        iv_ufo_pet = (ImageView) findViewById(R.id.iv_ufo_pet);
    }

    /**
     * @param aircraft  飞机显示图标
     * @param pet       宠物图标
     * @param direction 方向
     */
    public void showAnim(String aircraft, String pet, int direction) {
        // Without the inflated views there is nothing to animate, so nothing is loaded and the
        // last icons are not recorded.
        if (iv_aircraft_left == null) {
            return;
        }

        if (TextUtils.isEmpty(aircraft)) {
            cancelAircraftAnim();
        } else if (!aircraft.equals(mLastAirCrftIcon) ||
                loadAirStatus == -1) {   //如果飞机图标不同或上一次未加载成功就需要重新执行飞机动画
            cancelAircraftAnim();
            setAriCraftDirection(direction);//设置飞机运行方向
            loadBitmap(aircraft, true);
        }

        if (TextUtils.isEmpty(pet)) {
            cancelPetAnim();
        } else if (!pet.equals(mLastPetIcon) || loadPetStatus == -1) { //如果宠物图标不同或上一次未加载成功就需要重新执行宠物动画
            cancelPetAnim();
            loadBitmap(pet, false);
        }
        mLastAirCrftIcon = aircraft;
        mLastPetIcon = pet;
    }

    /**
     * 设置飞机方向
     */
    private void setAriCraftDirection(int direction) {
        if (direction == DIRECTION_ROTATE) {
            // Tilts the two aircraft towards each other by 60 degrees each; any other direction
            // value leaves them upright.
            iv_aircraft_left.setRotation(60);
            iv_aircraft_right.setRotation(-60);
        } else {
            iv_aircraft_left.setRotation(0);
            iv_aircraft_right.setRotation(0);
        }
    }

    //获取bitmap
    private void loadBitmap(String imageUrl, final boolean isAirCraft) {
        if (isAirCraft) {
            loadAirStatus = 0;
        } else {
            loadPetStatus = 0;
        }
        View inflater;
        if (isAirCraft) {
            // Both aircraft share one bitmap, so the left view's measured size also sets the
            // resize for the right one.
            inflater = iv_aircraft_left;
        } else {
            inflater = iv_ufo_pet;
        }
        Uri uri = FrescoUtil.getUriByNet(imageUrl);
        ImageRequestBuilder imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(inflater.getMeasuredWidth() > 0 ? new ResizeOptions(inflater.getMeasuredWidth(),inflater.getMeasuredHeight()) : null);
        ImageRequest request = imageRequest.build();
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, UfoLayout.this);
        BaseBitmapDataSubscriber dataSubscriber = new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (bitmap != null) {
                    // The bitmap given to a BaseBitmapDataSubscriber belongs to Fresco and is
                    // released after this callback returns, so a mutable ARGB_8888 copy is kept
                    // instead. A null copy falls through to the failure status below.
                    bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    if (bitmap != null) {
                        doSetBitmap(bitmap, isAirCraft);
                        return;
                    }
                }
                //表示加载失败
                if (isAirCraft) {
                    loadAirStatus = -1;
                } else {
                    loadPetStatus = -1;
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (isAirCraft) {
                    loadAirStatus = -1;
                } else {
                    loadPetStatus = -1;
                }
            }
        };
        // The callbacks run on the UI thread, so the status fields are written on the same thread
        // that reads them in showAnim.
        dataSource.subscribe(dataSubscriber, UiThreadImmediateExecutorService.getInstance());
    }

    private void doSetBitmap(Bitmap bitmap, boolean isAirCraft) {
        final Drawable drawable = new BitmapDrawable(getResources(), bitmap);
        // The status becomes 1 only when the posted runnable runs, just before the image is set
        // and the animation starts.
        post(new Runnable() {
            @Override
            public void run() {
                if (isAirCraft) {
                    loadAirStatus = 1;
                    iv_aircraft_left.setImageDrawable(drawable);
                    iv_aircraft_right.setImageDrawable(drawable);
                    startAirCraftAnim();
                } else {
                    loadPetStatus = 1;
                    iv_ufo_pet.setImageDrawable(drawable);
                    doPetAnim();
                }
            }
        });
    }

    private void startAirCraftAnim() {
        leftAnimator = produceTopAnim(true, iv_aircraft_left);
        rightAnimator = produceTopAnim(false, iv_aircraft_right);
        // Only the left animator is started here. Its end listener starts the right one after 4
        // seconds, and the right one's end restarts the left, so the two alternate.
        leftAnimator.start();
    }

    public void cancelAllAnimState() {
        cancelAircraftAnim();
        cancelPetAnim();
    }

    private void cancelAircraftAnim() {
        iv_aircraft_left.setVisibility(View.INVISIBLE);
        iv_aircraft_right.setVisibility(View.INVISIBLE);
        // Listeners are removed before cancel because cancel ends the animator, and its end
        // listener would otherwise start the other aircraft again.
        if (leftAnimator != null) {
            leftAnimator.removeAllListeners();
            leftAnimator.cancel();
        }

        if (rightAnimator != null) {
            rightAnimator.removeAllListeners();
            rightAnimator.cancel();
        }
    }

    private void cancelPetAnim() {
        iv_ufo_pet.setVisibility(View.INVISIBLE);
        if (petAnimator != null) {
            petAnimator.removeAllListeners();
            petAnimator.cancel();
        }
    }

    /**
     * 创建飞机出现的动画
     *
     * @param isLeft 是否为左边的飞机
     * @param view   飞机的视图
     */
    private ObjectAnimator produceTopAnim(final boolean isLeft, final View view) {
        int initOffsetX = dip2px(397.5f);
        int initOffsetY = -1 * dip2px(144.7f);
        // Mirrors the path: the left aircraft moves right and the right one moves left. At density
        // 2 the offsets are (int)(397.5*2+0.5) = 795 px sideways and -(int)(144.7*2+0.5) = -289 px
        // upward.
        int transOffsetX1 = isLeft ? initOffsetX : initOffsetX * -1;

        PropertyValuesHolder opacity_holder_topanim = PropertyValuesHolder.ofFloat("alpha", 1, 0);
        PropertyValuesHolder scaleX_holder_topanim = PropertyValuesHolder.ofFloat("ScaleX", 1, 0.3f);
        PropertyValuesHolder scaleY_holder_topanim = PropertyValuesHolder.ofFloat("ScaleY", 1, 0.3f);
        PropertyValuesHolder translate_holder_topanimX = PropertyValuesHolder.ofFloat("translationX", 0, transOffsetX1);
        PropertyValuesHolder translate_holder_topanimY = PropertyValuesHolder.ofFloat("translationY", 0, initOffsetY);
        ObjectAnimator topAnim = ObjectAnimator.ofPropertyValuesHolder(view, opacity_holder_topanim, scaleX_holder_topanim, scaleY_holder_topanim, translate_holder_topanimX, translate_holder_topanimY);
        // Over 5 seconds the view fades from 1 to 0 and shrinks to 0.3 while it moves, so it ends
        // up invisible at its far position until restarted.
        topAnim.setDuration(5000);
        topAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                view.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Both fields are checked because the end listener is attached before
                // rightAnimator has been assigned in startAirCraftAnim.
                if (leftAnimator != null && rightAnimator != null) {
                    if (isLeft) { //表示是左侧的飞机循环完成，就等待4秒开始右边飞机出现
                        rightAnimator.setStartDelay(4000);
                        rightAnimator.start();
                    } else {
                        leftAnimator.setStartDelay(4000);
                        leftAnimator.start();
                    }
                }
            }
        });
        return topAnim;
    }

    private void doPetAnim() {
        int initOffsetX = dip2px(450);
        final int transOffsetX = -1 * initOffsetX;


        // The four alpha values are spread evenly over the 9.5 seconds: 1 at 0 s, 0.9 at about
        // 3.17 s, 0.8 at about 6.33 s, and 0 at the end.
        PropertyValuesHolder opacity_leftanim = PropertyValuesHolder.ofFloat("alpha", 1, .9f, .8f, 0);
        PropertyValuesHolder rotate_leftanim = PropertyValuesHolder.ofFloat("rotation", 0, 360);
        PropertyValuesHolder translate_leftanimX = PropertyValuesHolder.ofFloat("translationX", 0, transOffsetX);
        // The pet rises 20 dp by the midpoint (4.75 s), then drops to 10 dp below its start while
        // it moves 450 dp left and turns a full circle.
        PropertyValuesHolder translate_leftanimY = PropertyValuesHolder.ofFloat("translationY", 0, dip2px(20) * -1, dip2px(10));
        petAnimator = ObjectAnimator.ofPropertyValuesHolder(iv_ufo_pet, opacity_leftanim, rotate_leftanim, translate_leftanimX, translate_leftanimY);
        petAnimator.setDuration(9500);
        petAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                iv_ufo_pet.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only the first run starts at once. Every later run waits 4 seconds after the
                // previous one ends, which makes the loop endless until cancelPetAnim removes this
                // listener.
                petAnimator.setStartDelay(4000);
                petAnimator.start();
            }
        });
        petAnimator.start();
    }

    private int dip2px(float d) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive input. For
        // example, 20 dp at density 1.5 gives 30.5, which becomes 30 px.
        return (int) (d * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
