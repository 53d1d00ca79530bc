package com.travijuu.numberpicker.library;

/**
 * Hears each change of a NumberPicker value that the picker accepted.
 */
public interface ValueChangedListener {
    void valueChanged(int value, ActionEnum action);
}
