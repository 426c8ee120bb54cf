/*
 * A text view that reads three optional sizes from XML and, when all of them are positive, fixes
 * its measured width to one of two values depending on how wide its text is.
 */
package cn.com.cyvonex.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import cn.com.cyvonex.widget.R;

public class AutoGrowTextView extends AppCompatTextView {

    private int minWidth=0;
    private int maxWidth=0;
    private int minHeight=0;

    public AutoGrowTextView(Context context) {
        this(context, null);
    }

    public AutoGrowTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoGrowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Any missing attribute defaults to 0, which turns the custom sizing off in onMeasure.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoGrowTextView);
        if (a!=null){
            minWidth=(int)a.getDimension(R.styleable.AutoGrowTextView_minWidth, 0);
            maxWidth=(int)a.getDimension(R.styleable.AutoGrowTextView_maxWidth, 0);
            minHeight=(int)a.getDimension(R.styleable.AutoGrowTextView_minHeight, 0);
            a.recycle();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If any of the three sizes is zero or negative, measuring falls back to the normal text
        // view behavior.
        if (minWidth<=0||maxWidth<=0||minHeight<=0){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int mWidth=widthMeasureSpec,mHeight=heightMeasureSpec;
        String str=getText().toString();
        float textWidth= getPaint().measureText(str);
        // The text is measured as one unwrapped line. If it fits, with padding, inside minWidth,
        // the box is exactly minWidth by minHeight. Otherwise the width is pinned to maxWidth and
        // the height keeps the parent's spec. Example: with minWidth 100 px, text 60 px and
        // padding 10 + 10, the total is 80 < 100, so the view measures 100 by minHeight.
        if (textWidth+getPaddingLeft()+getPaddingRight()<minWidth){
            mWidth=MeasureSpec.makeMeasureSpec(minWidth,MeasureSpec.EXACTLY);
            mHeight=MeasureSpec.makeMeasureSpec(minHeight,MeasureSpec.EXACTLY);
        }else {
            mWidth=MeasureSpec.makeMeasureSpec(maxWidth,MeasureSpec.EXACTLY);
        }
        super.onMeasure(mWidth, mHeight);
    }

}
