/*
 * Six-digit numeric field that paints its own boxes and dots instead of text. It reports each time
 * the text reaches six characters. The TextWatcher picks the callback from comparePassword: unset
 * or empty gives the first-entry callback, an equal value gives completion, and a different value
 * gives a mismatch with both passwords. Callers register the listener through the listener
 * overload of setComparePassword and reset the input with cleanPsd.
 */
package com.sysarel.hzlp.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Six-digit payment password field drawn as boxes with a dot per typed digit. When the sixth digit
 * is typed it reports the password: as the first entry while no compare password is set, then as
 * complete or mismatched against the compare password.
 */
public class PayPsdInputView extends AppCompatEditText {
    private static final int LENGTH = 6;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPasswordInputListener listener;
    private String comparePassword;

    public PayPsdInputView(Context context) {
        this(context, null);
    }

    public PayPsdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter caps the text at six digits, so reporting happens only when the sixth
        // digit arrives. Deleting and retyping that digit reports again.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
        setPadding(0, 0, 0, 0);
        // Transparent text, no cursor and a transparent background leave only what onDraw paints
        // visible.
        setTextColor(Color.TRANSPARENT);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2);
        boxPaint.setColor(0xFF999999);
        dotPaint.setColor(0xFF222222);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == LENGTH && listener != null) {
                    String psd = s.toString();
                    // Without a compare password, a full entry counts as the first of the two
                    // entries.
                    if (comparePassword == null || comparePassword.isEmpty()) {
                        listener.onFirstPasswordEntered(psd);
                    } else if (comparePassword.equals(psd)) {
                        listener.onInputComplete(psd);
                    } else {
                        listener.onPasswordMismatch(comparePassword, psd);
                    }
                }
            }
        });
    }

    public void setComparePassword(OnPasswordInputListener listener) {
        this.listener = listener;
    }

    public void setComparePassword(String password) {
        this.comparePassword = password;
    }

    public void cleanPsd() {
        setText("");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The width is split into six equal cells, so 600 px gives 100 px cells. Each box is inset
        // 1 px per side so neighbouring boxes stay apart. The dot radius is the smaller of cell
        // width and height divided by 8, for example 10 px at an 80 px height.
        float cell = getWidth() / (float) LENGTH;
        float h = getHeight();
        int typed = getText() == null ? 0 : getText().length();
        for (int i = 0; i < LENGTH; i++) {
            canvas.drawRect(i * cell + 1, 1, (i + 1) * cell - 1, h - 1, boxPaint);
            if (i < typed) {
                canvas.drawCircle(i * cell + cell / 2f, h / 2f, Math.min(cell, h) / 8f, dotPaint);
            }
        }
    }

    public interface OnPasswordInputListener {
        void onPasswordMismatch(String firstPwd, String secondPwd);

        void onInputComplete(String psd);

        void onFirstPasswordEntered(String psd);
    }
}
