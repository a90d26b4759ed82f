// Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview, with its wheelview module com.contrarywind): not served by Maven Central; only the members this app calls.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

/**
 * A bottom sheet with cancel / title / submit over one to three linked wheels: the second wheel
 * offers options2Items.get(first), the third options3Items.get(first).get(second). Submit hands
 * the three selected indexes (0 for an absent wheel) to the builder's listener and closes.
 */
public class OptionsPickerView<T> {
    private final OptionsPickerBuilder options;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private Dialog dialog;
    private NumberPicker wheel1, wheel2, wheel3;

    /**
     * Only stores the builder; in this stub views are made on the first show, while the library's
     * constructor builds its views at once.
     */
    public OptionsPickerView(OptionsPickerBuilder options) {
        this.options = options;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        if (dialog != null) {
            fillWheels();
        }
    }

    public void show() {
        if (dialog == null) {
            createDialog();
        }
        fillWheels();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                options.context.getResources().getDisplayMetrics());
    }

    private TextView button(String text, int color, int gravity) {
        TextView view = new TextView(options.context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(gravity);
        view.setPadding(dp(16), dp(12), dp(16), dp(12));
        return view;
    }

    /**
     * Wheels here are platform NumberPickers, which tests can find and set; the library draws its
     * own WheelView instead.
     */
    private NumberPicker wheel(LinearLayout parent) {
        NumberPicker picker = new NumberPicker(options.context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setTextColor(options.textColorCenter);
        picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.textSizeContent,
                options.context.getResources().getDisplayMetrics()));
        picker.setSelectionDividerHeight(0);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    private void createDialog() {
        Context context = options.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0xFFF5F5F5);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button(options.textContentCancel, options.textColorCancel, Gravity.START);
        TextView title = button(options.textContentTitle, options.textColorTitle, Gravity.CENTER);
        TextView submit = button(options.textContentConfirm, options.textColorConfirm, Gravity.END);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Paint dividerPaint = new Paint();
        dividerPaint.setColor(options.dividerColor);
        dividerPaint.setStrokeWidth(Math.max(1, dp(1) / 2f));
        LinearLayout wheels = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                // NumberPicker shows three rows; the selected one is the middle third.
                float top = getHeight() / 3f, bottom = getHeight() * 2 / 3f;
                canvas.drawLine(0, top, getWidth(), top, dividerPaint);
                canvas.drawLine(0, bottom, getWidth(), bottom, dividerPaint);
            }
        };
        wheels.setBackgroundColor(options.bgColorWheel);
        wheels.setPadding(dp(8), dp(8), dp(8), dp(8));
        wheel1 = wheel(wheels);
        wheel2 = wheel(wheels);
        wheel3 = wheel(wheels);
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> fillSecond());
        wheel2.setOnValueChangedListener((picker, oldVal, newVal) -> fillThird());
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // This stub always shows a Dialog, so ShadowDialog sees it; the library by default
        // attaches its view to the activity's content and uses a dialog only when asked to.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        cancel.setOnClickListener(v -> dismiss());
        submit.setOnClickListener(v -> {
            if (options.optionsSelectListener != null) {
                options.optionsSelectListener.onOptionsSelect(selected(wheel1), selected(wheel2), selected(wheel3), v);
            }
            dismiss();
        });
    }

    private static int selected(NumberPicker wheel) {
        return wheel.getVisibility() == View.VISIBLE ? wheel.getValue() : 0;
    }

    private void fillWheels() {
        fillWheel(wheel1, options1Items);
        fillSecond();
    }

    /** The second wheel offers the children of the first wheel's selection. */
    private void fillSecond() {
        fillWheel(wheel2, options2Items == null ? null : childrenAt(options2Items, wheel1.getValue()));
        fillThird();
    }

    private void fillThird() {
        List<T> third = null;
        if (options3Items != null) {
            List<List<T>> ofFirst = childrenAt(options3Items, wheel1.getValue());
            third = ofFirst.isEmpty() ? Collections.emptyList() : childrenAt(ofFirst, wheel2.getValue());
        }
        fillWheel(wheel3, third);
    }

    private static <E> List<E> childrenAt(List<List<E>> lists, int index) {
        List<E> children = index < lists.size() ? lists.get(index) : null;
        return children == null ? Collections.emptyList() : children;
    }

    /** Offers the items on the wheel, keeping its index where the new list allows; null hides it. */
    private void fillWheel(NumberPicker wheel, List<T> items) {
        if (items == null) {
            wheel.setVisibility(View.GONE);
            return;
        }
        wheel.setVisibility(View.VISIBLE);
        String[] texts = new String[Math.max(1, items.size())];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        int index = Math.min(wheel.getValue(), texts.length - 1);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(index);
        wheel.setWrapSelectorWheel(false);
        wheel.setEnabled(!items.isEmpty());
    }
}
