// Stand-in for ShapeView (com.hjq.shape): not served by Maven Central; only what this app uses.
// A TextView whose background is a rounded shape built from the layout attributes shape_solidColor,
// shape_radius, shape_strokeColor and shape_strokeWidth where the app declares them.
package com.hjq.shape.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class ShapeTextView extends TextView {

    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ShapeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs == null) {
            return;
        }
        // Only these four attributes are read, unlike the ShapeView library's ShapeTextView, which
        // also honours others such as gradient colours and pressed-state colours.
        String[] names = {"shape_solidColor", "shape_radius", "shape_strokeColor", "shape_strokeWidth"};
        GradientDrawable shape = new GradientDrawable();
        boolean any = false;
        int strokeColor = 0;
        int strokeWidth = 0;
        for (String name : names) {
            int id = getResources().getIdentifier(name, "attr", context.getPackageName());
            if (id == 0) {
                continue;
            }
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
            if (a.hasValue(0)) {
                any = true;
                switch (name) {
                    case "shape_solidColor": shape.setColor(a.getColor(0, 0)); break;
                    case "shape_radius": shape.setCornerRadius(a.getDimension(0, 0)); break;
                    case "shape_strokeColor": strokeColor = a.getColor(0, 0); break;
                    default: strokeWidth = a.getDimensionPixelSize(0, 0);
                }
            }
            a.recycle();
        }
        if (any) {
            if (strokeWidth > 0) {
                shape.setStroke(strokeWidth, strokeColor);
            }
            setBackground(shape);
        }
    }
}
