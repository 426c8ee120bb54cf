/*
 * A relative layout that draws a framed, rounded background behind its children. A gradient-filled
 * rounded rectangle covers the whole view, and a white rounded rectangle is inset on top of it,
 * which leaves a gradient border. init sets up the paints and radii once, and drawBack rebuilds
 * the shader and rectangles only when the measured size changes.
 */
package cn.com.cyvonex.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.com.cyvonex.widget.R;

public class DialogRelativeLayout extends RelativeLayout {
    private Paint mShaderPaint;
    private Paint mWhitePaint;

    /**
     * Border width in pixels. The outer radius is the inner radius plus this width, so the border
     * keeps the same thickness around the corners.
     */
    private int mStroke;
    private int mShaderRadius;
    private int mWhiteRadius;

    private RectF mShaderRect;
    private RectF mWhiteRect;

    /**
     * The last size the shader and rectangles were built for; both fields start at 0.
     */
    private float mHeight;
    private float mWidth;

    public DialogRelativeLayout(Context context) {
        this(context, null);
    }

    public DialogRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialogRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     *  初始化
     */
    private void init(){
        mShaderPaint = new Paint();
        mShaderPaint.setAntiAlias(true);
        mShaderPaint.setStyle(Paint.Style.FILL);

        mWhitePaint = new Paint();
        mWhitePaint.setAntiAlias(true);
        mWhitePaint.setStyle(Paint.Style.FILL);
        mWhitePaint.setColor(Color.WHITE);

        mWhiteRadius = getResources().getDimensionPixelOffset(R.dimen.dp30);
        mStroke = getResources().getDimensionPixelOffset(R.dimen.dp8);
        // Example: if the two dimensions resolve to 90 px and 24 px, the outer radius is 114 px.
        mShaderRadius = mWhiteRadius+mStroke;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        drawBack(canvas);
        super.dispatchDraw(canvas);
    }

    /**
     * 画背景
     * @param canvas
     */
    private void drawBack(Canvas canvas){

        // The shader and rectangles are rebuilt only when the size changes. Because both fields
        // start at 0, the first draw at a nonzero size always rebuilds them.
        if (getMeasuredHeight()!=mHeight||getMeasuredWidth()!=mWidth) {
            mHeight = getMeasuredHeight();
            mWidth = getMeasuredWidth();
            int shader_center = Color.parseColor("#33ffffff");
            int shader_edge = Color.parseColor("#DDCCFF");
            // The gradient runs corner to corner, with the edge color at both ends and the
            // translucent center color across the middle half, between stops 0.25 and 0.75.
            LinearGradient shader = new LinearGradient(0, 0, mWidth, mHeight, new int[]{shader_edge, shader_center, shader_center, shader_edge}, new float[]{0.0F, 0.25F, 0.75F, 1.0F}, Shader.TileMode.REPEAT);
            mShaderRect = new RectF(0, 0, mWidth, mHeight);
            mShaderPaint.setShader(shader);
            // The white rectangle is inset by mStroke on every side, so the uncovered gradient
            // forms a border mStroke wide.
            mWhiteRect = new RectF(mStroke, mStroke, mWidth - mStroke, mHeight - mStroke);
        }
        canvas.drawRoundRect(mShaderRect, mShaderRadius, mShaderRadius, mShaderPaint);
        canvas.drawRoundRect(mWhiteRect, mWhiteRadius, mWhiteRadius, mWhitePaint);
    }

}
