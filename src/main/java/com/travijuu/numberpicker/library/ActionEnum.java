package com.travijuu.numberpicker.library;

/**
 * How a NumberPicker value changed: by its plus or minus button, or by typing.
 */
public enum ActionEnum {
    INCREMENT, DECREMENT, MANUAL
}
