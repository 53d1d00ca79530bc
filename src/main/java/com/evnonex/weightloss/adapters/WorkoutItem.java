package com.evnonex.weightloss.adapters;

import java.io.Serializable;

/**
 * Serializable data holder for one workout entry: title, text, count, reps, a scale factor and
 * drawable image ids. It can be passed in an intent or bundle as a whole, provided every field
 * stays serializable.
 */
public class WorkoutItem implements Serializable {

    private String title;
    private String text;

    private int count;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The array is stored by reference, so later changes made by the caller show through
     * `getImageIds`.
     */
    public void setImageIds(int[] imageIds) {
        this.imageIds = imageIds;
    }

    private int[] imageIds;
    private int reps;

    private float scale;

    /**
     * The given index is not stored anywhere.
     */
    public void setIndex(int i) {

    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setReps(int reps) {
        this.reps = reps;
    }

    public void setScale(float scale) { this.scale = scale; }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getReps() {
        return reps;
    }

    public int[] getImageIds() {
        return imageIds;
    }

    public float getScale() {
        return scale;
    }
}
