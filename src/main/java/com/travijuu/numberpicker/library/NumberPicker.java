/*
 * Builds its own minus button, number field and plus button in a horizontal row, and keeps an int
 * value within min..max. The buttons and the field's focus changes go through the Listener
 * classes, which call back into this view. Stepping by unit through changeValueBy updates the
 * value, redraws the field and notifies the ValueChangedListener, but only when the new value is
 * allowed.
 */
package com.travijuu.numberpicker.library;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.travijuu.numberpicker.library.Enums.ActionEnum;
import com.travijuu.numberpicker.library.Interface.ValueChangedListener;
import com.travijuu.numberpicker.library.Listener.ButtonClickListener;
import com.travijuu.numberpicker.library.Listener.EditTextFocusListener;

/**
 * A minus button, a number field and a plus button; the value stays between min and max.
 */
public class NumberPicker extends LinearLayout {
    /**
     * Defaults are a range of 0..999, a step of 1 and a value of 1; setMin and setMax don't move a
     * value already set.
     */
    private int min = 0;
    private int max = 999;
    private int unit = 1;
    private int value = 1;
    private EditText editText;
    /**
     * A no-op default lets changeValueBy notify without a null check.
     */
    private ValueChangedListener valueChangedListener = (value, action) -> {
    };

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Button minus = new Button(context);
        minus.setText("-");
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setGravity(Gravity.CENTER);
        editText.setMinEms(3);
        Button plus = new Button(context);
        plus.setText("+");
        addView(minus);
        addView(editText);
        addView(plus);
        minus.setOnClickListener(new ButtonClickListener(this, editText, ActionEnum.DECREMENT));
        plus.setOnClickListener(new ButtonClickListener(this, editText, ActionEnum.INCREMENT));
        editText.setOnFocusChangeListener(new EditTextFocusListener(this));
        // Fills the field with the starting value 1.
        refresh();
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getValue() {
        return value;
    }

    /**
     * A value outside min..max is not kept.
     */
    public void setValue(int value) {
        // A rejected value leaves both value and field unchanged, and setValue never notifies the
        // listener.
        if (!valueIsAllowed(value)) {
            return;
        }
        this.value = value;
        refresh();
    }

    public boolean valueIsAllowed(int value) {
        return value >= min && value <= max;
    }

    public void increment() {
        changeValueBy(unit, ActionEnum.INCREMENT);
    }

    public void decrement() {
        changeValueBy(-unit, ActionEnum.DECREMENT);
    }

    /**
     * Example with min 1, max 3 and value 3: an increment gives 4, which is refused, so nothing
     * changes and no event is sent.
     */
    private void changeValueBy(int step, ActionEnum action) {
        int newValue = value + step;
        if (valueIsAllowed(newValue)) {
            // The value is set before notifying, so getValue inside the listener already returns
            // newValue.
            setValue(newValue);
            valueChangedListener.valueChanged(newValue, action);
        }
    }

    /**
     * Shows the current value in the field again.
     */
    public void refresh() {
        editText.setText(String.valueOf(value));
    }

    public ValueChangedListener getValueChangedListener() {
        return valueChangedListener;
    }

    public void setValueChangedListener(ValueChangedListener valueChangedListener) {
        this.valueChangedListener = valueChangedListener;
    }
}
