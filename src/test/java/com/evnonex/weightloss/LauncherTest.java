/*
 * Drives the launcher activity through its cross-promotion, first-run and settings flows against a
 * local mock HTTP server. setUp resets static app state and points the promo base URL at the
 * server. The server's dispatcher answers the version file and the promo list after a 200 ms body
 * delay, and tearDown stops it. Each test seeds default and "user" preferences, launches through
 * start(), and reads results from preferences, views, shown dialogs and the next started intent.
 * Most tests call laterRun() first so the first-run terms dialog stays out of the way.
 */
package com.evnonex.weightloss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.evnonex.weightloss.activities.CrossPromoMainActivity;
import com.evnonex.weightloss.activities.SuperMainActivity;
import com.evnonex.weightloss.billinglifecycleevents.BillingClientLifecycle;
import com.evnonex.weightloss.utils.AbsWomenApplication;
import com.evnonex.weightloss.utils.AdConfig;

import org.junit.After;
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

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private static final String APP = "{\"icon_url\":\"file:///i.png\",\"app_name\":\"%s\",\"app_package\":\"%s\"}";
    /**
     * Three entries in the order Yoga, Self, Run. Self carries the app's own package, so a list
     * that drops the own app has two rows, with Run at position 1.
     */
    private static final String PROMOS = "[" + String.format(APP, "Yoga", "com.other.yoga") + ","
            + String.format(APP, "Self", "com.evnonex.weightloss") + "," + String.format(APP, "Run", "com.other.run") + "]";

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final SharedPreferences user = app.getSharedPreferences("user", Context.MODE_PRIVATE);
    private final MockWebServer server = new MockWebServer();
    /**
     * The default reply carries both lists and version 2. A test may replace it before start(),
     * and the dispatcher then serves the new body.
     */
    private String promoReply = "{\"item_array\":" + PROMOS + ",\"item_array_dialog\":" + PROMOS + ",\"version_healthw\":2}";

    @Before
    public void setUp() throws Exception {
        // Static fields outlive a single test in the same runner, so the billing singleton, the
        // billing client's test state and the home-click flag are reset before each test.
        BillingClientLifecycle.instance = null;
        BillingClient.resetTestState();
        AbsWomenApplication.isHomeClicked = false;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Paths ending in verison.json get the version document and every other path gets
                // promoReply. The 200 ms body delay lets a test observe the moment before a reply
                // is handled.
                return new MockResponse().setBodyDelay(200, TimeUnit.MILLISECONDS).setBody(request.getPath().endsWith("verison.json") ? "{\"healthw_version\":2}"
                        : promoReply);
            }
        });
        server.start();
        // Set before any activity starts, so every fetch the activity makes goes to the mock
        // server.
        AdConfig.crossPromoBaseUrl = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Creates, starts and resumes the activity with the given intent (null for a plain launch). It
     * then runs queued main-looper work so dialogs and posted tasks are in place before the
     * assertions.
     */
    private CrossPromoMainActivity start(Intent intent) {
        CrossPromoMainActivity activity = Robolectric.buildActivity(CrossPromoMainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void laterRun() {
        // Puts the device past first launch. These are the same two values the first-run test
        // reads back after Start is tapped, so the terms dialog is skipped.
        prefs.edit().putBoolean("firstrun", false).putBoolean("LANG_SHOWN", false).commit();
    }

    private static String nextView(CrossPromoMainActivity activity) {
        // Consumes the next started intent, so each call sees a newer one. It fails if nothing was
        // started or if the intent is not a VIEW intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // A RecyclerView binds view holders only during layout. Measuring and laying out at
        // 1080x1920 makes the requested position exist; without it,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void firstRunTermsStartLanguageThenLaterRunsSkipThem() {
        CrossPromoMainActivity activity = start(null);
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        TextView text = terms.findViewById(R.id.termstext);
        // The terms text holds two clickable spans in order: the first opens the terms page, the
        // second the privacy page.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(text);
        assertTrue(nextView(activity).endsWith("terms-and-conditions.html"));
        links[1].onClick(text);
        assertTrue(nextView(activity).endsWith("privacy-policy.html"));

        terms.findViewById(R.id.startbutton).performClick();
        idle();
        assertFalse(terms.isShowing());
        assertFalse(prefs.getBoolean("firstrun", true));
        assertTrue(prefs.getBoolean("privacy_start_clicked", false));
        // Start closes every dialog shown so far, not only the terms one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.langLay).getVisibility());
        assertFalse(prefs.getBoolean("LANG_SHOWN", true));
        RecyclerView languages = activity.findViewById(R.id.recycler_language);
        // Row 3 of the language list selects French. The choice is stored and the activity's
        // locale switches at once.
        row(languages, 3).itemView.findViewById(R.id.radio_button).performClick();
        assertEquals("fr", prefs.getString("languageToLoad", null));
        assertEquals("fr", activity.getResources().getConfiguration().locale.getLanguage());
        activity.findViewById(R.id.donelang).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.langLay).getVisibility());

        // The shown-dialog count is unchanged across a second launch, so a later run opens no
        // terms dialog and keeps the language panel and ad overlay hidden.
        int dialogs = ShadowDialog.getShownDialogs().size();
        CrossPromoMainActivity later = start(null);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(View.GONE, later.findViewById(R.id.langLay).getVisibility());
        assertEquals(View.GONE, later.findViewById(R.id.ad_loading_layout).getVisibility());
    }

    @Test
    public void gridShowsFetchedPromosWithoutOwnAppAndCardOpensStore() throws Exception {
        laterRun();
        CrossPromoMainActivity activity = start(null);
        // Two requests must arrive, the version file and the promo list; takeRequest waits up to
        // five seconds for each.
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
        // Replies are delivered on the main looper: nothing is cached until it runs.
        for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        // Checked while a reply sits unhandled on the main looper, so nothing is cached yet.
        assertFalse(user.contains("json_string"));
        RecyclerView grid = activity.findViewById(R.id.recycler_view_crosspromtion);
        // Up to 100 rounds of sleeping 20 ms and idling, about two seconds, until the adapter is
        // set and the version is stored.
        for (int i = 0; i < 100 && (grid.getAdapter() == null || !user.contains("fbhealthwVersion")); i++) {
            Thread.sleep(20);
            idle();
        }
        // Three fetched entries minus the own app leave two cards, and the reply's version 2 is
        // saved.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(2, user.getInt("fbhealthwVersion", 0));
        assertTrue(user.getString("json_string", "").contains("com.other.run"));
        // The stored dialog list also leaves out the own app's entry.
        assertFalse(user.getString("json_string_dialog", "").contains("com.evnonex.weightloss"));
        // Position 1 is Run because Self, which sat between Yoga and Run, was removed.
        RecyclerView.ViewHolder card = row(grid, 1);
        assertEquals("Run", ((TextView) card.itemView.findViewById(R.id.tvCrossPromoFirst)).getText().toString());
        card.itemView.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.other.run", nextView(activity));
    }

    @Test
    public void aReplyWithoutTheDialogListStillFillsTheGrid() throws Exception {
        // The reply lacks item_array_dialog; the grid must still be filled from item_array.
        promoReply = "{\"item_array\":" + PROMOS + ",\"version_healthw\":2}";
        laterRun();
        RecyclerView grid = start(null).findViewById(R.id.recycler_view_crosspromtion);
        for (int i = 0; i < 100 && grid.getAdapter() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void failedFetchShowsCachedListAndOfflineEmptyCacheFillsHeader() throws Exception {
        laterRun();
        // With the server down the fetch fails, and the grid falls back to the stored json_string.
        server.shutdown();
        user.edit().putString("json_string", PROMOS).commit();
        CrossPromoMainActivity failed = start(null);
        RecyclerView grid = failed.findViewById(R.id.recycler_view_crosspromtion);
        for (int i = 0; i < 100 && grid.getAdapter() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        // The cached list also drops the own app, leaving Yoga first and two rows.
        assertEquals("Yoga", ((TextView) row(grid, 0).itemView.findViewById(R.id.tvCrossPromoFirst)).getText().toString());
        assertEquals(2, grid.getAdapter().getItemCount());

        // A stored list version: no fetch, so only the offline branch acts.
        user.edit().clear().putInt("server_version_health", 5).commit();
        // Marks the default network inactive so the launch runs offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        CrossPromoMainActivity offline = start(null);
        // With no cached list and no network, the grid is hidden and the collapsing header grows
        // to the full screen height.
        assertEquals(View.GONE, offline.findViewById(R.id.recycler_view_crosspromtion).getVisibility());
        assertEquals(offline.getResources().getDisplayMetrics().heightPixels, offline.findViewById(R.id.collapsingLayout).getLayoutParams().height);
    }

    @Test
    public void settingsPopupOpensPoliciesAndUnsubscribe() throws Exception {
        laterRun();
        CrossPromoMainActivity activity = start(null);
        ListView list = popupList(activity);
        // Three items: privacy policy at 0, terms at 1 and unsubscribe at 2.
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertTrue(nextView(activity).endsWith("privacy-policy.html"));
        // The popup is reopened before each click, so every item is tried from a fresh popup.
        popupList(activity).performItemClick(null, 1, 0);
        assertTrue(nextView(activity).endsWith("terms-and-conditions.html"));
        popupList(activity).performItemClick(null, 2, 0);
        // With no purchases, unsubscribe only shows a toast.
        assertEquals("Not purchased", ShadowToast.getTextOfLatestToast());

        // An active monthly purchase makes unsubscribe open a link that ends with that product id
        // as sku.
        BillingClient.setTestPurchases(Collections.singletonList(new Purchase(
                "{\"productIds\":[\"com.evnonex.weightloss.monthly\"],\"purchaseState\":0}", "")));
        popupList(activity).performItemClick(null, 2, 0);
        assertTrue(nextView(activity).endsWith("&sku=com.evnonex.weightloss.monthly"));
    }

    private ListView popupList(CrossPromoMainActivity activity) {
        // Opens the settings popup and returns its list, which is the content view of the latest
        // popup window.
        activity.findViewById(R.id.settings).performClick();
        idle();
        return (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
    }

    @Test
    public void backShowsExitDialogWithCachedPromosOrHidesTheAdOverlay() {
        // This is a first-run launch, so Start on the terms dialog dismisses it before back is
        // tested.
        CrossPromoMainActivity first = start(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.startbutton).performClick();
        idle();
        // The exit dialog's cards come from json_string_dialog, which is stored here after launch.
        user.edit().putString("json_string_dialog", PROMOS).commit();
        int dialogs = ShadowDialog.getShownDialogs().size();
        // The first back press only hides the ad overlay and opens no dialog.
        first.onBackPressed();
        assertEquals(View.GONE, first.findViewById(R.id.ad_loading_layout).getVisibility());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        first.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        RecyclerView cards = exit.findViewById(R.id.recyclerAdd);
        // All three cached entries appear here, own app included, so Run sits at position 2.
        assertEquals(3, cards.getAdapter().getItemCount());
        row(cards, 2).itemView.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.other.run", nextView(first));
        // Yes on the exit dialog finishes the activity.
        exit.findViewById(R.id.btnYes).performClick();
        assertTrue(first.isFinishing());
    }

    @Test
    public void promoIntentShowsImageDialogAndInstallOfThatAppIsLogged() {
        laterRun();
        // A launch intent carrying a package and a banner URL makes the activity show the image
        // promo dialog.
        Intent launch = new Intent().putExtra(AdConfig.packageNameKey, "com.other.yoga").putExtra(AdConfig.bannerUrlKey, "file:///none.png");
        ActivityController<CrossPromoMainActivity> controller = Robolectric.buildActivity(CrossPromoMainActivity.class, launch).setup();
        idle();
        SharedPreferences fcm = app.getSharedPreferences(AdConfig.crossPromoPrefName, Context.MODE_PRIVATE);
        // The promoted package is remembered in the cross-promo preferences.
        assertEquals("com.other.yoga", fcm.getString("appPackageNameFromFCM", null));
        Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing());
        promo.findViewById(R.id.image).performClick();
        // Tapping the image opens the market link for that package.
        assertEquals("market://details?id=com.other.yoga", nextView(controller.get()));

        // A new intent to the running activity shows a fresh dialog and replaces the remembered
        // package.
        controller.newIntent(new Intent().putExtra(AdConfig.packageNameKey, "com.other.run").putExtra(AdConfig.bannerUrlKey, "file:///none.png"));
        assertTrue(ShadowDialog.getLatestDialog() != promo && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("com.other.run", fcm.getString("appPackageNameFromFCM", null));

        // Install broadcasts arrive for both packages. Only Run, the package remembered last, is
        // logged as a promo install under the FA tag; Yoga, replaced earlier, is not.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other.yoga")));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other.run")));
        idle();
        String installs = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FA")) {
            if (item.msg.contains("promo_app_installed")) {
                installs += item.msg;
            }
        }
        assertTrue(installs.contains("com.other.run"));
        assertFalse(installs.contains("com.other.yoga"));
    }

    @Test
    public void remoteConfigDefaultsReachThePreferences() {
        start(null);
        // Both keys hold "1" in the default preferences after one launch.
        assertEquals("1", prefs.getString("inter_splash", null));
        assertEquals("1", prefs.getString("open_ad", null));
    }

    @Test
    public void startButtonOpensSuperMainActivity() {
        laterRun();
        CrossPromoMainActivity activity = start(null);
        activity.findViewById(R.id.start).performClick();
        // Runs main-looper tasks due within the next 10 ms, so a slightly delayed start of the
        // chooser can happen before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(SuperMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
