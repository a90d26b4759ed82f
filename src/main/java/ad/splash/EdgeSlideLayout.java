/*
 * Lets the user drag this FrameLayout around its parent by changing its translation, then animates
 * it horizontally to the nearer side edge. Both touch hooks feed events into handleTouch, which
 * keeps the down-time translation and the last raw pointer position between calls. The layout
 * intercepts only the up of a drag that passed the slop, so children still see presses and moves.
 */
package ad.splash;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import core.util.DisplayUtil;

public class EdgeSlideLayout extends FrameLayout {

    /**
     * Horizontal gap kept from the parent's sides both while dragging and when snapping; it is
     * zero here, and a subclass may override it.
     */
    public int getAttachMargin(){
        return 0;
    }

    public boolean slideEnabled = true;

    public int lastRawX;
    public int lastRawY;
    /**
     * Pixel equivalent of 10dp: the smallest move between down and up that counts as a slide.
     */
    public final int touchSlop;

    public float downTranslationX;
    public float downTranslationY;

    public ObjectAnimator edgeAttachAnimator;

    public EdgeSlideLayout(@NonNull Context context) {
        this(context, null);
    }

    public EdgeSlideLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdgeSlideLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = DisplayUtil.dpToPx(getContext(), 10);
    }

    // Drags the view inside its parent; after a long enough drag it snaps to the nearer side edge
    public final boolean handleTouch(MotionEvent ev) {
        if (!slideEnabled) return false;

        View parentView = (View) getParent();
        int parentWidth = parentView.getWidth();
        int parentHeight = parentView.getHeight();

        int eventRawX = (int) ev.getRawX();
        int eventRawY = (int) ev.getRawY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cancelling an unfinished snap lets the finger pick the view up where it
                // currently is.
                if (edgeAttachAnimator != null && edgeAttachAnimator.isRunning()) {
                    edgeAttachAnimator.cancel();
                }
                downTranslationX = getTranslationX();
                downTranslationY = getTranslationY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the previous event, whose raw position is saved after
                // the switch.
                float deltaX = eventRawX - lastRawX;
                float deltaY = eventRawY - lastRawY;

                float newTransX = getTranslationX() + deltaX;
                float newTransY = getTranslationY() + deltaY;

                // A step past the bounds is dropped for that axis, not clamped. Example: parent
                // 1080 wide, left 800, right 1000, margin 0: translationX must stay in -800..80.
                if(newTransX > parentWidth - getRight() - getAttachMargin() || newTransX < -getLeft() + getAttachMargin()){
                    newTransX = getTranslationX();
                }
                if(newTransY > parentHeight - getBottom() || -newTransY > getTop()){
                    newTransY = getTranslationY();
                }

                setTranslationX(newTransX);
                setTranslationY(newTransY);
                break;
            case MotionEvent.ACTION_UP:
                float finalDeltaX = getTranslationX() - downTranslationX;
                float finalDeltaY = getTranslationY() - downTranslationY;

                double translationX_Square = Math.pow(finalDeltaX, 2);
                double translationY_Square = Math.pow(finalDeltaY, 2);
                double slideDistance = Math.sqrt(translationX_Square + translationY_Square);

                boolean isSlideEnough = slideDistance >= touchSlop;
                if (isSlideEnough) {
                    float x = getX();
                    // getX includes the translation, so this compares centres: parent 1080, width
                    // 200, x 500 gives 600 > 540, which snaps right.
                    boolean midline = x + getWidth() / 2f > parentWidth / 2f;

                    if (midline) {
                        int targetX = parentWidth - getRight() - getAttachMargin();
                        animateToEdge(targetX);
                    } else {
                        int targetX = -getLeft() +getAttachMargin();
                        animateToEdge(targetX);
                    }
                }

                return isSlideEnough;
        }

        lastRawX = eventRawX;
        lastRawY = eventRawY;

        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // True only on the up that ends a slide; intercepting then sends children a cancel, so a
        // drag does not also click them.
        if(handleTouch(ev)){
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouch(event);
        // Consuming every event keeps later moves and the up coming here when no child took the
        // down.
        return true;
    }

    public final void animateToEdge(int tranX) {
        // Only translationX animates; the animator is kept so the next down can cancel it.
        edgeAttachAnimator = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), tranX);
        edgeAttachAnimator.setDuration(300);
        edgeAttachAnimator.setInterpolator(new LinearInterpolator());
        edgeAttachAnimator.start();
    }

    /**
     * 设置滑动效果
     */
    public void setSlideEnable(boolean enable) {
        slideEnabled = enable;
    }

}
