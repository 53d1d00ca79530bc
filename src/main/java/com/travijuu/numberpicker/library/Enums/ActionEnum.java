package com.travijuu.numberpicker.library.Enums;

/**
 * How a NumberPicker value changed: by its plus or minus button, or by typing.
 */
public enum ActionEnum {
    /**
     * MANUAL is reported only when a typed value is accepted on focus loss.
     */
    INCREMENT, DECREMENT, MANUAL
}
