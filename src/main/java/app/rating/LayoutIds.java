/*
 * Exposes the rating dialog's layout resource id as a constant of the rating package.
 */
package app.rating;

import com.evnonex.weightloss.R;

/**
 * R.layout -> Layout Ids.
 */
public final class LayoutIds {
    public static final int rate_app_dailog = R.layout.rate_app_dailog;
}
