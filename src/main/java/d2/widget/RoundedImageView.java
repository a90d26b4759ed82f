/*
 * Clips the image to the largest circle centred in the view, then strokes a ring over the circle's
 * edge.
 */
package d2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.ImageView;

/** An ImageView drawn inside a circle, with a ring of the given thickness and colour around it. */
public class RoundedImageView extends ImageView {

    private final Path clip = new Path();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderThickness;

    public RoundedImageView(Context context) {
        super(context);
        border.setStyle(Paint.Style.STROKE);
    }

    public void setBorderThickness(int thickness) {
        borderThickness = thickness;
        border.setStrokeWidth(thickness);
        invalidate();
    }

    public void setBorderOutsideColor(int color) {
        border.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is half the shorter side, e.g. a 200x120 view gives 60.
        float radius = Math.min(cx, cy);
        clip.reset();
        clip.addCircle(cx, cy, radius, Path.Direction.CW);
        // save and restore limit the clip to the image, so the ring is drawn unclipped.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (borderThickness > 0) {
            // A stroke is centred on its path, so pulling the radius in by half the thickness
            // keeps the ring inside the circle, e.g. 4 px on radius 60 is drawn at 58 and covers
            // 56 to 60.
            canvas.drawCircle(cx, cy, radius - borderThickness / 2f, border);
        }
    }
}
