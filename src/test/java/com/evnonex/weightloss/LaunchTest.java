/*
 * Smoke test for a fresh install. The test application must be the app's own application class.
 * Building the launcher activity and then running its queued main-looper work must leave a dialog
 * showing whose terms text mentions the Privacy Policy.
 */
package com.evnonex.weightloss;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.evnonex.weightloss.activities.CrossPromoMainActivity;
import com.evnonex.weightloss.utils.AbsWomenApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstRunStartsFromTheApplicationAndShowsTheTerms() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AbsWomenApplication);
        Robolectric.buildActivity(CrossPromoMainActivity.class).setup();
        // Tasks posted during creation run only when the paused main looper is idled, so the terms
        // dialog is checked after this call.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        TextView termsText = terms.findViewById(R.id.termstext);
        assertTrue(termsText.getText().toString().contains("Privacy Policy"));
    }
}
