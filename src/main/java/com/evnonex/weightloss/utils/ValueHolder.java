/*
 * Wraps a single String that is set once and only read afterwards.
 */
package com.evnonex.weightloss.utils;

public class ValueHolder {
    private String value;

    public ValueHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
