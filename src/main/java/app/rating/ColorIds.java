/*
 * Exposes the rate-us colour resource id as a constant of the rating package.
 */
package app.rating;

import com.evnonex.weightloss.R;

/**
 * R.color -> Color Ids.
 */
public final class ColorIds {
    public static final int rate_us_color = R.color.rate_us_color;
}
