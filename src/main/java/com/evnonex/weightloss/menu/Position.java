/*
 * Wraps one int index that is set once and read back.
 */
package com.evnonex.weightloss.menu;

public class Position {
    public int getValue() {
        return value;
    }

    private int value;

    public Position(int index) {

        value = index;
    }
}
