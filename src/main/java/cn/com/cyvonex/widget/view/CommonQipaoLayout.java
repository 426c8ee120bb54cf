/*
 * A background layout that fills itself with a diagonal gradient behind inflated decoration images
 * and keeps those images moving in endless loops: shapes rotate and stretch sideways, a star
 * pulses, four meteors streak and restart, and, if enabled, a rocket slides in and then bobs. The
 * constructor reads useRocket and inflates the children. onFinishInflate finds the images by id
 * and posts startAnim, which creates every animator set. The public pauseAnim, resumeAnim and
 * cancelAnim act on whichever sets exist, and they do nothing while those sets are still null.
 */
package cn.com.cyvonex.widget.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.cyvonex.widget.R;

import java.util.ArrayList;
import java.util.List;

//通用
public class CommonQipaoLayout extends RelativeLayout {

    private ImageView iv_qp_sy_top,iv_qp_sy_rb,iv_qp_sy_lbbig,iv_qp_sy_lbsmall,iv_rocket,iv_qipao_star;
    private ImageView iv_meteor_rt,iv_meteor_rb,iv_meteor_lt,iv_meteor_lb;
    private Paint mPaint;
    private boolean useRocket;
    /**
     * Plays the rotation, stretch and star animators together; it is created in startAnim.
     */
    private AnimatorSet qipaoSet;
    /**
     * Only created when useRocket is true, so otherwise it stays null.
     */
    private AnimatorSet rocketSet;
    /**
     * One self-restarting set per meteor view, added by doMeteorAnim.
     */
    private List<AnimatorSet> meteorList;
    /**
     * Durations are in milliseconds: 60 s per full rotation, 40 s per stretch cycle and 6 s per
     * star pulse or rocket bob.
     */
    private final int ANIM_DURATION=60*1000;
    private final int ANIM_DURATION_SMALL=40*1000;
    private final int ANIM_DURATION_BIG=40*1000;
    private final int ANIM_DURATION_STAR=6*1000;

    public CommonQipaoLayout(Context context) {
        this(context, null);
    }

    public CommonQipaoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonQipaoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonQipaoLayout);
        if (a!=null){
            // useRocket defaults to false when the attribute is absent.
            useRocket=a.getBoolean(R.styleable.CommonQipaoLayout_useRocket, false);
        }
        a.recycle();
        // With attachToRoot set to true, the inflated images become direct children of this
        // layout, and initView later finds them by id.
        LayoutInflater.from(context).inflate(R.layout.widget_common_qipao, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }


    private void startAnim() {
        // The list must exist before the doMeteorAnim calls below, because each call appends its
        // set to it.
        meteorList=new ArrayList<>();
        // Start delays of 0, 1, 2 and 4 s stagger the four meteors. Each distance is in dp with
        // roughly a 10:7 ratio, for example 180 left by 126 down.
        doMeteorAnim(iv_meteor_rb,180,126,3*1000,0);
        doMeteorAnim(iv_meteor_rt,150,105,3*1000,1000);
        doMeteorAnim(iv_meteor_lb,170,119,3*1000,2000);
        doMeteorAnim(iv_meteor_lt,156,109,3*1000,4*1000);
        qipaoSet=new AnimatorSet();
        qipaoSet.playTogether(rorateAnim(iv_qp_sy_top),
                rorateAnim(iv_qp_sy_rb),
                scaleXAnim(iv_qp_sy_lbbig, ANIM_DURATION_BIG),
                scaleXAnim(iv_qp_sy_lbsmall, ANIM_DURATION_SMALL),
                doStarAplahAnim());
        qipaoSet.start();
        // rocketSet is only built and started when useRocket is true.
        if (useRocket) {
            combineRocketAnim();
        }
    }

    private void initView() {
        iv_qp_sy_top= (ImageView) findViewById(R.id.iv_qp_sy_top);
        iv_qp_sy_lbbig= (ImageView) findViewById(R.id.iv_qp_sy_lbbig);
        iv_qp_sy_lbsmall= (ImageView) findViewById(R.id.iv_qp_sy_lbsmall);
        iv_qp_sy_rb= (ImageView) findViewById(R.id.iv_qp_sy_rb);
        iv_rocket= (ImageView) findViewById(R.id.iv_rocket);
        iv_qipao_star= (ImageView) findViewById(R.id.iv_qipao_star);
        // A left-edge pivot makes the scaleX animations stretch these shapes rightward from their
        // left side instead of from their center.
        iv_qp_sy_lbbig.setPivotX(0f);
        iv_qp_sy_lbsmall.setPivotX(0f);
        iv_meteor_lt= (ImageView) findViewById(R.id.iv_meteor_lt);
        iv_meteor_rt= (ImageView) findViewById(R.id.iv_meteor_rt);
        iv_meteor_lb= (ImageView) findViewById(R.id.iv_meteor_lb);
        iv_meteor_rb= (ImageView) findViewById(R.id.iv_meteor_rb);
        // Posting runs startAnim later from the message queue, so the animators are built after
        // the current inflation call has returned.
        post(new Runnable() {
            @Override
            public void run() {
                startAnim();
            }
        });
    }

    /**
     * Pauses each set that exists; before startAnim runs, every field is null and the call does
     * nothing.
     */
    public void pauseAnim(){
        if (qipaoSet!=null){
            qipaoSet.pause();
        }
        if (rocketSet!=null){
            rocketSet.pause();
        }
        if (meteorList!=null){
            for (AnimatorSet item : meteorList) {
                item.pause();
            }
        }
    }

    /**
     * qipaoSet and rocketSet are resumed only if isPaused reports them paused, while each meteor
     * set is resumed without that check.
     */
    public void resumeAnim(){
        if (qipaoSet!=null&&qipaoSet.isPaused()){
            qipaoSet.resume();
        }
        if (rocketSet!=null&&rocketSet.isPaused()){
            rocketSet.resume();
        }
        if (meteorList!=null){
            for (AnimatorSet item : meteorList) {
                item.resume();
            }
        }
    }

    /**
     * Meteor listeners are removed before cancel because a cancelled set also reports an end, and
     * the end listener from doMeteorAnim would restart it at once. After the list is cleared,
     * later pause or resume calls have no meteors to act on.
     */
    public void cancelAnim(){
        if (qipaoSet!=null){
            qipaoSet.cancel();
        }
        if (rocketSet!=null){
            rocketSet.cancel();
        }
        if (meteorList!=null){
            for (AnimatorSet item : meteorList) {
                item.removeAllListeners();
                item.cancel();
            }
            meteorList.clear();
        }
    }


    /**
     * Turns the view one full 360-degree rotation per ANIM_DURATION and repeats forever. With no
     * interpolator set, the animator's default ease-in-out applies to each turn.
     */
    private ObjectAnimator rorateAnim(View view){
        ObjectAnimator anim=ObjectAnimator.ofFloat(view,"rotation",0f,360f);
        anim.setDuration(ANIM_DURATION);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        return anim;
    }

    /**
     * Stretches the view to 1.2x width and back within one cycle. REVERSE replays this symmetric
     * path backward, so every repeat looks the same.
     */
    private ObjectAnimator scaleXAnim(View view,int duration){
        ObjectAnimator anim=ObjectAnimator.ofFloat(view,"scaleX",1f,1.2f,1f);
        anim.setDuration(duration);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        return anim;
    }

    /**
     * Pulses the star's alpha between 0.2 and 0.8 over 6 s and repeats forever.
     */
    private ObjectAnimator doStarAplahAnim(){
        ObjectAnimator anim=ObjectAnimator.ofFloat(iv_qipao_star,"alpha",0.2f,0.8f,0.2f);
        anim.setDuration(ANIM_DURATION_STAR);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        return anim;
    }

    /**
     * The rocket first slides in along X from 394 dp left of its laid-out spot over 800 ms. It
     * then bobs along Y forever: 0, up 5 dp, 0, down 5 dp, reversing on each repeat. Example: at
     * density 2, dip2px(394) is 788, so translationX runs from -788 to 0.
     */
    private void combineRocketAnim(){
        int top=this.dip2px(394f);
        int dy=top*-1;
        rocketSet=new AnimatorSet();
        ObjectAnimator rocketAnim=ObjectAnimator.ofFloat(iv_rocket,"translationX",dy,0f);
        rocketAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        rocketAnim.setDuration(800);
        int topDy=dip2px(5f);
        dy=topDy*-1;
        ObjectAnimator floatAnim=ObjectAnimator.ofFloat(iv_rocket,"translationY",0f,dy,0f,topDy);
        floatAnim.setDuration(ANIM_DURATION_STAR);
        floatAnim.setRepeatCount(ValueAnimator.INFINITE);
        floatAnim.setRepeatMode(ValueAnimator.REVERSE);
        rocketSet.playSequentially(rocketAnim,floatAnim);
        // The rocket image is made visible only once the set starts.
        rocketSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                iv_rocket.setVisibility(View.VISIBLE);
            }
        });
        rocketSet.start();
    }


    /**
     * Converts dp to pixels using the screen density and rounds to the nearest pixel by adding 0.5
     * before truncating. Example: 5 dp at density 2.75 is 13.75 + 0.5 = 14.25, which gives 14.
     */
    private int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Over duration ms, moves the view dx dp left and dy dp down while its alpha rises from 0 to 1
     * and falls back to 0. The set is appended to meteorList, so that list must already exist.
     */
    private void doMeteorAnim(View view, int dx, int dy, int duration, int delay){
        final AnimatorSet meterLSet=new AnimatorSet();
        dx=dip2px((float)dx);
        dy=dip2px((float) dy);
        dx=dx*-1;
        ObjectAnimator translationX=ObjectAnimator.ofFloat(view,"translationX", 0f, dx);
        ObjectAnimator translationY=ObjectAnimator.ofFloat(view,"translationY",0f, dy);
        ObjectAnimator aplah=ObjectAnimator.ofFloat(view,"alpha",0f,0.5f,1f,0.5f,0f);
        meterLSet.setDuration(duration);
        meterLSet.playTogether(translationX,translationY,aplah);
        if (delay>0){
            meterLSet.setStartDelay(delay);
        }
        // Each time a run ends, the set restarts itself after 3 s. Example: the right-top meteor
        // waits 1 s the first time, then leaves a 3 s gap between its 3 s runs, until cancelAnim
        // removes this listener.
        meterLSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                meterLSet.setStartDelay(3*1000);
                meterLSet.start();
            }
        });
        meterLSet.start();
        meteorList.add(meterLSet);
    }

    /**
     * Fills the whole measured area with a two-color gradient before the children are drawn, so it
     * sits behind them. The gradient runs from 68.75% of the width at the top to 46.875% at the
     * bottom. Example: a width of 320 gives x 220 down to x 150. A new shader and Rect are created
     * on every draw.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        float startX=getMeasuredWidth()*0.6875f;
        float endX=getMeasuredWidth()*0.46875f;
        Shader shader=new LinearGradient(startX,0,endX,getMeasuredHeight(),new int[]{Color.parseColor("#FF9158C5"),Color.parseColor("#FF362691")},null, Shader.TileMode.CLAMP);
        mPaint.setShader(shader);
        Rect rect=new Rect(0,0,getMeasuredWidth(),getMeasuredHeight());
        canvas.drawRect(rect,mPaint);
        super.dispatchDraw(canvas);
    }

}
