/*
 * Round check box drawn from one progress value, mFraction, running from 0 to 1. At 0 only the
 * grey ring shows; at 1 the full red disc shows with an opaque white tick. Values in between scale
 * the disc and fade the tick. setChecked moves mFraction either at once or through a
 * ValueAnimator, and toggle calls setChecked and then notifies the listener.
 */
package com.sysarel.hzlp.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * 圆形勾选框：未选中为灰色圆圈，选中为红色实心圆加白色对勾；点击或 toggle 切换并通知监听，
 * setChecked 只改状态不通知（列表复用行时不会误触发上一行的监听）
 */
public class SmoothCheckBox extends View implements Checkable {
    private static final int COLOR_CHECKED = 0xFFE8382E;
    private static final int COLOR_UNCHECKED = 0xFFBBBBBB;
    private static final long ANIM_DURATION = 200;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mTickPath = new Path();
    private boolean mChecked;
    /** 选中程度 0..1，动画时逐渐变化 */
    private float mFraction;
    private ValueAnimator mAnimator;
    private OnCheckedChangeListener mListener;

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        // Clicks call toggle(true), so they animate and notify. A plain toggle() notifies without
        // animating.
        setOnClickListener(v -> toggle(true));
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    /**
     * 设置选中状态（无动画）
     */
    @Override
    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    /**
     * 设置选中状态
     */
    public void setChecked(boolean checked, boolean animate) {
        // Any running animation is cancelled first, so it cannot keep writing mFraction after the
        // new state is set. Setting the same state again snaps mFraction to its end: an unfinished
        // animation toward checked jumps straight to 1.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        boolean changed = mChecked != checked;
        mChecked = checked;
        float target = checked ? 1f : 0f;
        if (animate && changed) {
            // Starting from the current mFraction lets a reversal mid-animation turn back from
            // where the disc already is.
            mAnimator = ValueAnimator.ofFloat(mFraction, target);
            mAnimator.setDuration(ANIM_DURATION);
            mAnimator.addUpdateListener(a -> {
                mFraction = (float) a.getAnimatedValue();
                invalidate();
            });
            mAnimator.start();
        } else {
            mFraction = target;
            invalidate();
        }
    }

    @Override
    public void toggle() {
        toggle(false);
    }

    /**
     * 切换选中状态并通知监听
     */
    public void toggle(boolean animate) {
        setChecked(!mChecked, animate);
        if (mListener != null) {
            // The listener receives the state after the change.
            mListener.onCheckedChanged(this, mChecked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 20 dp square. resolveSize lets an exact or limiting parent spec
        // override it.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float r = Math.min(w, h) / 2f;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        // The stroke is an eighth of the radius but at least 2 px, so a 60 px box gives r 30 and a
        // stroke of 3.75. The ring is drawn at r minus half the stroke so it stays inside the
        // view.
        float stroke = Math.max(2f, r / 8f);
        // 灰色外圈
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(COLOR_UNCHECKED);
        canvas.drawCircle(cx, cy, r - stroke / 2f, mPaint);
        if (mFraction <= 0f) {
            return;
        }
        // 选中：红色实心圆按选中程度放大，再画白色对勾
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(COLOR_CHECKED);
        canvas.drawCircle(cx, cy, r * mFraction, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke * 1.2f);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setColor(Color.WHITE);
        // setColor makes the paint opaque, then the alpha is scaled by mFraction. The grey ring's
        // setColor on the next frame restores full opacity.
        mPaint.setAlpha((int) (255 * mFraction));
        mTickPath.reset();
        mTickPath.moveTo(cx - r * 0.45f, cy);
        mTickPath.lineTo(cx - r * 0.1f, cy + r * 0.35f);
        mTickPath.lineTo(cx + r * 0.45f, cy - r * 0.3f);
        canvas.drawPath(mTickPath, mPaint);
    }
}
