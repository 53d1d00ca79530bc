/*
 * Tests the category screen and its billing against the fake BillingClient. The activity and the
 * tests share state through default preferences. CATG holds the chosen category,
 * dialog_flag_custom marks a subscriber, and purchaseonResume asks the next resume to open the
 * category. sub_clicked records which plan was picked. Product lists, purchases and the answer to
 * the next purchase flow are all fed to the fake client before the screen acts on them. setUp
 * resets the lifecycle singleton and the fake client, and selects the "inapp" exercise type.
 */
package com.evnonex.weightloss.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.evnonex.weightloss.R;
import com.evnonex.weightloss.activities.DayActivity;
import com.evnonex.weightloss.activities.WeightlossCategoriesInApp;
import com.evnonex.weightloss.billinglifecycleevents.BillingClientLifecycle;
import com.evnonex.weightloss.db.BillingHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CategoriesBillingTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    /**
     * Kept so a test can pause and resume the same activity that start() built.
     */
    private ActivityController<WeightlossCategoriesInApp> controller;

    @Before
    public void setUp() {
        BillingClientLifecycle.instance = null;
        BillingClient.resetTestState();
        prefs.edit().putString("Exc_type", "inapp").commit();
    }

    private WeightlossCategoriesInApp start() {
        controller = Robolectric.buildActivity(WeightlossCategoriesInApp.class).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A RecyclerView only has view holders for rows that have been laid out. The list is given a
     * 480 x 4000 area so every banner exists before its holder is looked up; otherwise the lookup
     * returns null. Idling afterwards runs the work the click posted.
     */
    private static void tapBanner(WeightlossCategoriesInApp activity, int position) {
        RecyclerView list = activity.findViewById(R.id.list_inapp_yoga);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * Builds a subscription product from JSON; period and trial are ISO-8601 durations such as P1M
     * or P3D.
     */
    private static SkuDetails product(String sku, String price, String period, String trial) throws Exception {
        return new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"subs\",\"price\":\"" + price
                + "\",\"subscriptionPeriod\":\"" + period + "\",\"freeTrialPeriod\":\"" + trial + "\"}");
    }

    /**
     * The token lets the acknowledge path work with a non-empty purchase token.
     */
    private static Purchase purchase(int state, boolean acknowledged) throws Exception {
        return new Purchase("{\"productId\":\"com.evnonex.weightloss.monthly\",\"purchaseToken\":\"token\",\"purchaseState\":"
                + state + ",\"acknowledged\":" + acknowledged + "}", "");
    }

    private static void giveProducts() throws Exception {
        BillingClient.setTestProducts(Arrays.asList(
                product("com.evnonex.weightloss.monthly", "$4.99", "P1M", "P3D"),
                product("com.evnonex.weightloss.yearly", "$39.99", "P1Y", "P1W")));
    }

    @Test
    public void subscriberOpensTheCategoryAtOnceAndTheTableIsFilledOnce() throws Exception {
        BillingClient.setTestPurchases(Collections.singletonList(purchase(0, true)));
        prefs.edit().putBoolean("dialog_flag_custom", true).commit();
        WeightlossCategoriesInApp activity = start();
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.list_inapp_yoga)).getAdapter().getItemCount());

        tapBanner(activity, 1);
        tapBanner(activity, 1);
        assertEquals(2, prefs.getInt("CATG", 0));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(DayActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(4, new BillingHelper(context).getAllDays().size());

        DayActivity day = Robolectric.buildActivity(DayActivity.class, opened).setup().get();
        RecyclerView exercises = day.findViewById(R.id.recyclerAllDaysList);
        // The category's day lists one row per entry in belly_exc_names.
        assertEquals(day.getResources().getStringArray(R.array.belly_exc_names).length, exercises.getAdapter().getItemCount());
    }

    @Test
    public void withoutProductsTheSubscriptionDialogSaysTheServiceIsDisconnected() {
        WeightlossCategoriesInApp activity = start();
        tapBanner(activity, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("service disconnected"));
        assertEquals(View.GONE, dialog.findViewById(R.id.subscrptnLayout).getVisibility());
    }

    @Test
    public void offlineOnlyTheConnectionToastShows() {
        WeightlossCategoriesInApp activity = start();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network is marked disconnected, so the tap produces only the toast and no dialog
        // is ever created.
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        tapBanner(activity, 0);
        assertEquals("Please check the internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void subscriptionDialogShowsPricesAndItsButtonsWork() throws Exception {
        giveProducts();
        WeightlossCategoriesInApp activity = start();
        tapBanner(activity, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("3 Days Free Trial, then $4.99/ Month", ((Button) dialog.findViewById(R.id.startmonthly)).getText().toString());
        assertEquals("1 Week Free Trial, then $39.99/ Year", ((Button) dialog.findViewById(R.id.startyearly)).getText().toString());

        dialog.findViewById(R.id.termsuse).performClick();
        assertEquals("https://www.vendor.example/terms-of-use/", shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.privacypolicy).performClick();
        assertEquals("https://www.vendor.example/privacy-policy/", shadowOf(activity).getNextStartedActivity().getDataString());

        // The yearly plan records sub_clicked 1, and the monthly plan records 0. With no answer
        // set, the fake flow logs USER_CANCELED, so both flags stay false.
        dialog.findViewById(R.id.startyearly).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, prefs.getInt("sub_clicked", -1));
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(log -> log.msg.equals("USER_CANCELED")));
        assertFalse(prefs.getBoolean("dialog_flag_custom", false));
        assertFalse(prefs.getBoolean("purchaseonResume", false));

        tapBanner(activity, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.close_purchase).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void purchaseOutcomesGrantTheCategory() throws Exception {
        giveProducts();
        WeightlossCategoriesInApp activity = start();
        BillingClient.setNextFlowAnswer(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED).build(), null);
        tapBanner(activity, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.startmonthly).performClick();
        idle();
        assertTrue(prefs.getBoolean("dialog_flag_custom", false));
        assertFalse(prefs.getBoolean("purchaseonResume", false));

        // Cleared so the next tap shows the dialog again instead of opening the category directly.
        prefs.edit().putBoolean("dialog_flag_custom", false).commit();
        BillingClient.setNextFlowAnswer(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase(0, false)));
        tapBanner(activity, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.startmonthly).performClick();
        idle();
        assertEquals(0, prefs.getInt("sub_clicked", -1));
        assertTrue(prefs.getBoolean("purchaseonResume", false));
        assertTrue(prefs.getBoolean("dialog_flag_custom", false));
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(log -> log.msg.startsWith("acknowledgePurchase 0")));

        // The pending open happens on resume, not at the moment of purchase.
        controller.pause().resume();
        assertEquals(3, prefs.getInt("CATG", 0));
        assertEquals(DayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefs.getBoolean("purchaseonResume", true));
    }

    @Test
    public void acknowledgedPurchasesSetTheSubscriberFlag() throws Exception {
        // Each query rewrites the subscriber flag from the current purchases: none gives false, an
        // acknowledged state-0 purchase gives true, and an unacknowledged state-4 purchase gives
        // false again.
        BillingClientLifecycle lifecycle = BillingClientLifecycle.getInstance(RuntimeEnvironment.getApplication());
        // create comes first, since the client that queryPurchases uses is set up there.
        lifecycle.create();
        lifecycle.queryPurchases();
        assertFalse(prefs.getBoolean("dialog_flag_custom", true));

        BillingClient.setTestPurchases(Collections.singletonList(purchase(0, true)));
        lifecycle.queryPurchases();
        assertTrue(prefs.getBoolean("dialog_flag_custom", false));

        BillingClient.setTestPurchases(Collections.singletonList(purchase(4, false)));
        lifecycle.queryPurchases();
        assertFalse(prefs.getBoolean("dialog_flag_custom", true));
    }

    @Test
    public void generatedLifecycleAdapterCallsCreateAndOnDestroy() {
        BillingClientLifecycle lifecycle = BillingClientLifecycle.getInstance(RuntimeEnvironment.getApplication());
        // createUnsafe skips the main-thread checks, so events can be pushed by hand without a
        // real owner.
        LifecycleRegistry registry = LifecycleRegistry.createUnsafe(() -> null);
        registry.addObserver(lifecycle);
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        assertNotNull(lifecycle.billingClient);
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(log -> log.msg.equals("onDestroy billing...")));
    }

    @Test
    public void purchasedUserGoesThroughTheUnlockAndPriceDialogs() {
        prefs.edit().putBoolean("purchased", true).commit();
        WeightlossCategoriesInApp activity = start();
        tapBanner(activity, 3);
        Dialog unlock = ShadowDialog.getLatestDialog();
        unlock.findViewById(R.id.unlock_btn).performClick();
        assertFalse(unlock.isShowing());
        Dialog price = ShadowDialog.getLatestDialog();
        price.findViewById(R.id.buy).performClick();
        assertFalse(price.isShowing());

        prefs.edit().putBoolean("purchaseonResume", true).commit();
        controller.pause().resume();
        assertEquals(4, prefs.getInt("CATG", 0));
    }
}
