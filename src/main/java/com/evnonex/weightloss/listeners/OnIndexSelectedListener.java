package com.evnonex.weightloss.listeners;

/**
 * Told which grid position was tapped.
 */
public interface OnIndexSelectedListener {
    /**
     * Called once per tap with the tapped grid position.
     */
    void onIndexSelected(int index);
}
