/*
 * Shows a small horizontal speech-bubble popup beside an anchor view, with an arrow on one side, a
 * text label and an optional pulsing go button. Callers first set content, direction, showGo,
 * autoDissmiss and the click listener, then call create(). create() inflates and configures the
 * view, measures it and starts the auto-dismiss timer. showAsUp() must come after it, since it
 * positions the popup from the measured size and starts the two looping alpha animators. The
 * handler closes the popup when the delayed message arrives.
 */
package com.cyvonex.study.utils.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvonex.study.utils.ScreenUtil;
import com.cyvonex.study.utils.module_study_utils.R;

public class HorizontalBubbleWindow extends PopupWindow {

	public static final int DIRECTION_LEFT = 1;
	public static final int DIRECTION_RIGHT = 2;

	private static final int MSG_AUTO_DIMISS = 100;

	private Context context;
	private int popupWidth;
	private int popupHeight;
	private int direction;
	private View.OnClickListener onGoClick;
	private boolean showGo;
	private String content;
	private ValueAnimator goAnimator;
	private ValueAnimator goCopyAnimator;
	private boolean autoDissmiss;
	private int maxWidth;

	/**
	 * Receives the delayed MSG_AUTO_DIMISS that create() posts and dismisses the popup; every
	 * message then goes on to the default handling.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.what == MSG_AUTO_DIMISS) {
				dismiss();
			}
			super.handleMessage(msg);
        };
    };

	public HorizontalBubbleWindow(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Reads showGo, direction, content and maxWidth when it runs, so setters called afterwards do
	 * not change the built view. The exception is onGoClick, which the click listener looks up on
	 * each click.
	 */
	public void create() {
		View mMenuView = LayoutInflater.from(context).inflate(R.layout.horizontal_bubble_window, null);
		TextView bubble_content = (TextView) mMenuView.findViewById(R.id.bubble_content);
		ImageView bubble_arrow_left = (ImageView) mMenuView.findViewById(R.id.bubble_arrow_left);
		ImageView bubble_arrow_right = (ImageView) mMenuView.findViewById(R.id.bubble_arrow_right);
		final ImageView goView = (ImageView) mMenuView.findViewById(R.id.bubble_click);
		final ImageView goCopyView = (ImageView) mMenuView.findViewById(R.id.bubble_click_copy);
		
		if (showGo) {
			goView.setVisibility(View.VISIBLE);
			goCopyView.setVisibility(View.VISIBLE);
			mMenuView.findViewById(R.id.go_container).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onGoClick != null) {
						onGoClick.onClick(v);
					}
				}
			});
		} else {
			goView.setVisibility(View.GONE);
			goCopyView.setVisibility(View.GONE);
		}

		initGoAnimator(goView);
		initCopyAnimator(goCopyView);
		
		// A direction other than the two constants leaves both arrows as the layout declares them.
		switch (direction) {
		case DIRECTION_LEFT:
			bubble_arrow_left.setVisibility(View.VISIBLE);
			bubble_arrow_right.setVisibility(View.GONE);
			break;

		case DIRECTION_RIGHT:
			bubble_arrow_left.setVisibility(View.GONE);
			bubble_arrow_right.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

		bubble_content.setText(content);
		// maxWidth is taken as dp and converted to pixels; zero means no limit is applied.
		if (maxWidth != 0) {
			bubble_content.setMaxWidth(ScreenUtil.dip2px(context, maxWidth));
		}

        // 设置PopupWindow的View
        this.setContentView(mMenuView);
        // Measuring without constraints gives the natural size, which showAsUp() needs to centre
        // the bubble vertically and to place it left of the anchor.
        mMenuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupHeight = mMenuView.getMeasuredHeight();
        popupWidth = mMenuView.getMeasuredWidth();
        // 设置PopupWindow弹出窗体外部可点击
        this.setOutsideTouchable(true);
        // 设置PopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.horizontal_popup);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        
        // The 5000 ms timer starts here, not when the popup is shown, so any delay between
        // create() and showAsUp() shortens the visible time.
        if (autoDissmiss) {
        	handler.sendEmptyMessageDelayed(MSG_AUTO_DIMISS, 5000);
		}
	}

	/**
	 * Builds the animator kept in goAnimator, which drives the copy view. It runs from 1 to 0 each
	 * second and fades the view from full to zero over the first half; for example, 0.75 gives
	 * alpha (0.75-0.5)/0.5 = 0.5. It then keeps the view hidden for the second half.
	 */
	private void initCopyAnimator(final ImageView goCopyView) {
		goAnimator = ValueAnimator.ofFloat(1f, 0f);
		goAnimator.setRepeatMode(ValueAnimator.RESTART);
		goAnimator.setRepeatCount(ValueAnimator.INFINITE);
		goAnimator.setDuration(1000);
		goAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float temp = (float) animation.getAnimatedValue();
				if (temp > 0.5f) {
					goCopyView.setAlpha((temp - 0.5f) / 0.5f);
				} else {
					goCopyView.setAlpha(0f);
				}
			}
		});
	}

	/**
	 * Builds the animator kept in goCopyAnimator, which drives the go view. It runs from 0 to 1
	 * each second, keeps the view hidden for the first 40% and fades it in over the rest.
	 */
	private void initGoAnimator(final ImageView goView) {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		goCopyAnimator = animator;
		animator.setRepeatMode(ValueAnimator.RESTART);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setDuration(1000);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float temp = (float) animation.getAnimatedValue();
				if (temp > 0.4) {
					// temp*5/3 - 2/3 maps 0.4..1 onto 0..1; for example, 0.7 becomes 1.1667 -
					// 0.6667 = 0.5. The clamp keeps float rounding at the ends inside 0..1.
					temp = temp / 3f * 5f - 0.4f / 0.6f;
					if (temp < 0) {
						temp = 0f;
					} else if (temp > 1) {
						temp = 1f;
					}
					goView.setAlpha(temp);
				} else {
					goView.setAlpha(0f);
				}
			}
		});
	}

    /**
     * Must follow create(), because before it popupWidth and popupHeight are 0 and both animators
     * are null. The vertical position centres the bubble on the anchor: an anchor at top 100 with
     * height 40 and a bubble of height 60 gives 100 + 20 - 30 = 90.
     */
    public void showAsUp(View parent, int offsetX, int offsetY) {
    	int[] location = new int[2];
    	parent.getLocationOnScreen(location);
    	// DIRECTION_LEFT places the bubble right of the anchor, so its left arrow points back at
    	// it. Every other value, including an unset 0, places it left of the anchor, shifted by
    	// its own width.
    	if (direction == 1) {
            showAtLocation(parent, Gravity.NO_GRAVITY, location[0] + parent.getWidth() + offsetX, location[1] + parent.getHeight() / 2 - popupHeight / 2 + offsetY);
		} else {
            showAtLocation(parent, Gravity.NO_GRAVITY, location[0] - popupWidth + offsetX, location[1] + parent.getHeight() / 2 - popupHeight / 2 + offsetY);
		}
        if (goAnimator != null) {
        	goAnimator.start();
		}
        if (goCopyAnimator != null) {
        	goCopyAnimator.start();
		}
    }

	public void setOnGoClick(View.OnClickListener onClickListener) {
		this.onGoClick = onClickListener;
	}

	public void setShowGo(boolean showGo) {
		this.showGo = showGo;
	}

	public void setAutoDissmiss(boolean autoDissmiss) {
		this.autoDissmiss = autoDissmiss;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
