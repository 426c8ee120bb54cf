/*
 * A background layout that paints a diagonal gradient over its full area and keeps its inflated
 * decoration images moving in endless loops: two shapes rotate at a steady speed, two stretch
 * sideways, a star pulses, a rocket bobs and four meteors streak and restart with delays.
 * onFinishInflate finds the images by id and posts startAnim, which fills meteorList and starts
 * one combined set for everything else. pauseAnim, resumeAnim and cancelAnim then act on those
 * sets, and they do nothing while the sets are still null.
 */
package cn.com.cyvonex.widget.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.cyvonex.widget.R;

import java.util.ArrayList;
import java.util.List;

//正式课
public class CourseBgLayout extends RelativeLayout {

    private ImageView iv_course_qp_top,iv_course_qp_right,iv_course_qp_big,iv_course_qp_small,iv_course_rocket,
            iv_course_star,iv_meteor_rt,iv_meteor_rb,iv_meteor_lt,iv_meteor_lb;
    private Paint mPaint;
    /**
     * Holds every non-meteor animator, including the rocket bob, so one pause or cancel call
     * covers all of them.
     */
    private AnimatorSet qipaoSet;
    private List<AnimatorSet> meteorList;
    /**
     * Full-turn durations in milliseconds: the top shape turns once every 80 s and the right shape
     * once every 100 s.
     */
    private final int RORATE_TOP = 80 * 1000;
    private final int RORATE_RIGHT = 100 * 1000;
    /**
     * Stretch cycles take 30 s for the big shape and 50 s for the small one; the star and rocket
     * cycles take 6 s.
     */
    private final int ANIM_DURATION_SMALL=50*1000;
    private final int ANIM_DURATION_BIG=30*1000;
    private final int ANIM_DURATION_STAR=6*1000;
    public CourseBgLayout(Context context) {
        this(context, null);
    }

    public CourseBgLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseBgLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        // Attaches the inflated images as children of this layout, and initView finds them by id.
        LayoutInflater.from(context).inflate(R.layout.widget_course_bg, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }


    private void startAnim() {
        // The list is created before the meteor calls because each one appends its set to it.
        // Start delays of 0, 1, 2 and 4 s stagger the four meteors.
        meteorList=new ArrayList<>();
        doMeteorAnim(iv_meteor_rb,180,126,3*1000,0);
        doMeteorAnim(iv_meteor_rt,150,105,3*1000,1000);
        doMeteorAnim(iv_meteor_lb,170,119,3*1000,2000);
        doMeteorAnim(iv_meteor_lt,156,109,3*1000,4*1000);
        qipaoSet = new AnimatorSet();
        qipaoSet.playTogether(rorateAnim(iv_course_qp_top, RORATE_TOP),
                rorateAnim(iv_course_qp_right, RORATE_RIGHT),
                rocketAnim(),
                scaleXAnim(iv_course_qp_big, ANIM_DURATION_BIG),
                scaleXAnim(iv_course_qp_small, ANIM_DURATION_SMALL),
                doStarAplahAnim());
        qipaoSet.start();
    }

    private void initView() {
        iv_course_qp_top = (ImageView) findViewById(R.id.iv_course_qp_top);
        iv_course_qp_big = (ImageView) findViewById(R.id.iv_course_qp_big);
        iv_course_qp_small = (ImageView) findViewById(R.id.iv_course_qp_small);
        iv_course_qp_right= (ImageView) findViewById(R.id.iv_course_qp_right);
        iv_course_rocket= (ImageView) findViewById(R.id.iv_course_rocket);
        iv_course_star= (ImageView) findViewById(R.id.iv_course_star);
        // A left-edge pivot makes the sideways stretch grow rightward.
        iv_course_qp_big.setPivotX(0f);
        iv_course_qp_small.setPivotX(0f);
        iv_meteor_lt= (ImageView) findViewById(R.id.iv_meteor_lt);
        iv_meteor_rt= (ImageView) findViewById(R.id.iv_meteor_rt);
        iv_meteor_lb= (ImageView) findViewById(R.id.iv_meteor_lb);
        iv_meteor_rb= (ImageView) findViewById(R.id.iv_meteor_rb);
        // startAnim runs from the message queue after the current inflation call returns.
        post(new Runnable() {
            @Override
            public void run() {
                startAnim();
            }
        });
    }

    /**
     * Pauses whichever sets exist; a call before startAnim finds only nulls and does nothing.
     */
    public void pauseAnim(){
        if (qipaoSet!=null){
            qipaoSet.pause();
        }
        if (meteorList!=null){
            for (AnimatorSet item : meteorList) {
                item.pause();
            }
        }
    }

    /**
     * Each meteor set is resumed without an isPaused check, unlike qipaoSet.
     */
    public void resumeAnim(){
        if (qipaoSet!=null&&qipaoSet.isPaused()){
            qipaoSet.resume();
        }
        if (meteorList!=null){
            for (AnimatorSet item : meteorList) {
                item.resume();
            }
        }
    }

    /**
     * Each meteor's end listener is removed first because cancel also reports an end, which would
     * restart the set. The cleared list leaves later pause or resume calls with no meteors to act
     * on.
     */
    public void cancelAnim(){
        if (qipaoSet!=null){
            qipaoSet.cancel();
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
     * LinearInterpolator keeps the rotation speed constant, so one turn runs into the next without
     * easing.
     */
    private ObjectAnimator rorateAnim(View view, long duration){
        ObjectAnimator anim=ObjectAnimator.ofFloat(view,"rotation",0f,360f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(duration);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        return anim;
    }

    /**
     * Stretches the view to 1.1x width and back within each cycle, and REVERSE replays the same
     * symmetric path.
     */
    private ObjectAnimator scaleXAnim(View view,int duration){
        ObjectAnimator anim=ObjectAnimator.ofFloat(view,"scaleX",1f,1.1f,1f);
        anim.setDuration(duration);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        return anim;
    }

    private ObjectAnimator doStarAplahAnim(){
        ObjectAnimator anim=ObjectAnimator.ofFloat(iv_course_star,"alpha",0.2f,0.8f,0.2f);
        anim.setDuration(ANIM_DURATION_STAR);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        return anim;
    }

    /**
     * Bobs the rocket through 0, up 5 dp, 0 and down 5 dp over 6 s, reversing on each repeat.
     * Example: at density 3, topDy is 15 px.
     */
    private ObjectAnimator rocketAnim(){
        int topDy=dip2px(5f);
        int dy=topDy*-1;
        ObjectAnimator floatAnim=ObjectAnimator.ofFloat(iv_course_rocket,"translationY",0f,dy,0f,topDy);
        floatAnim.setDuration(ANIM_DURATION_STAR);
        floatAnim.setRepeatCount(ValueAnimator.INFINITE);
        floatAnim.setRepeatMode(ValueAnimator.REVERSE);
        return floatAnim;
    }


    /**
     * Multiplies dp by density and rounds to the nearest pixel. Example: 126 dp at density 1.5 is
     * 189 + 0.5 = 189.5, which truncates to 189.
     */
    private int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * dx is negated so the meteor travels left, while dy stays positive so it travels down. The
     * alpha keyframes 0, 0.5, 1, 0.5, 0 fade the meteor in and out during each run.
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
        // After each run ends, the set restarts after 3 s, so it repeats endlessly until
        // cancelAnim strips this listener.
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
     * Draws the gradient over the full measured area before the children, so the images sit on
     * top. Example: a width of 360 gives a gradient line from x 247.5 at the top to x 168.75 at
     * the bottom.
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
