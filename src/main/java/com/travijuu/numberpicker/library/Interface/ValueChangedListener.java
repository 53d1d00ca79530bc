package com.travijuu.numberpicker.library.Interface;

import com.travijuu.numberpicker.library.Enums.ActionEnum;

/**
 * Hears each change of a NumberPicker value that the picker accepted.
 */
public interface ValueChangedListener {
    /**
     * value is already stored when this runs, so getValue() returns it.
     */
    void valueChanged(int value, ActionEnum action);
}
