package app.screen;

import android.graphics.drawable.GradientDrawable;

/**
 * 传统控件添加边框和圆角等属性，用此方法
 * <p>
 * {@link DrawableUtils#createGradientDrawable(int, int, int, int, int)}
 */
public class DrawableUtils {

    /**
     * @param strokeWidth:  stroke width in px(border width), -1 表示无边框
     * @param radius:       corner radius in px, -1 表示不设置圆角
     * @param shape:        shape id value or {@link GradientDrawable#RECTANGLE},{@link GradientDrawable#OVAL},{@link GradientDrawable#LINE},{@link GradientDrawable#RING}; -1 表示 RECTANGLE
     * @param strokeColor:  stroke color.
     * @param background:   background color.
     */
    public static GradientDrawable createGradientDrawable(int strokeWidth, int radius, int shape, int strokeColor, int background) {
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setColor(background);
        if (-1 == shape) {
            shape = GradientDrawable.RECTANGLE;
            shapeDrawable.setShape(shape);
        } else {
            shapeDrawable.setShape(shape);
        }

        // -1 means "leave unset" for radius and shape. Shape -1 becomes RECTANGLE.
        if (-1 != radius) {
            shapeDrawable.setCornerRadius(radius);
        }

        // The stroke is drawn only when both width and color differ from -1. As an ARGB int, -1 is
        // opaque white, so a white border can't be requested here.
        if (-1 != strokeWidth && -1 != strokeColor) {
            shapeDrawable.setStroke(strokeWidth, strokeColor);
        }
        return shapeDrawable;
    }
}
