// Stand-in for Play Billing's BillingClient (the library is not served here). There is no Play
// store behind it, so it answers "unpaid": setup finishes OK, no purchases, product details are
// unavailable, and every billing flow ends as cancelled by the user. Tests can change these
// answers with the static hooks at the bottom; the state is shared by every client.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final class SkuType {
        public static final String SUBS = "subs";
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    private static List<SkuDetails> testProducts;
    private static final List<Purchase> testPurchases = new ArrayList<>();
    private static BillingResult nextFlowResult;
    private static List<Purchase> nextFlowPurchases;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * The context is ignored in this stub; Play Billing's builder keeps it to reach the Play
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener listener) {
        // Ready at once, and setup always reports OK. Play Billing binds to the Play service first
        // and can report a failure or a disconnect, which this stub never does.
        ready = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases;
        synchronized (BillingClient.class) {
            purchases = new ArrayList<>(testPurchases);
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), purchases);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final BillingResult answer;
        final List<SkuDetails> found;
        synchronized (BillingClient.class) {
            if (testProducts == null) {
                answer = result(BillingResponseCode.BILLING_UNAVAILABLE, "No Play store here.");
                found = null;
            } else {
                answer = result(BillingResponseCode.OK, "");
                found = new ArrayList<>();
                for (SkuDetails details : testProducts) {
                    if (params.getSkusList().contains(details.getSku())) {
                        found.add(details);
                    }
                }
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(answer, found);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (params == null) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "No billing flow params.");
        }
        final BillingResult answer;
        final List<Purchase> purchases;
        synchronized (BillingClient.class) {
            if (nextFlowResult != null) {
                answer = nextFlowResult;
                purchases = nextFlowPurchases;
                nextFlowResult = null;
                nextFlowPurchases = null;
            } else {
                answer = result(BillingResponseCode.USER_CANCELED, "No Play store here.");
                purchases = null;
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (purchasesUpdatedListener != null) {
                    purchasesUpdatedListener.onPurchasesUpdated(answer, purchases);
                }
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    final AcknowledgePurchaseResponseListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, ""));
            }
        });
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Empty in this stub; in Play Billing, build() throws IllegalArgumentException unless
         * pending purchases were enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds without a listener in this stub, whereas Play Billing's builder throws
         * IllegalArgumentException when no purchases listener was set.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /** For tests only; the app never calls this. Products that querySkuDetailsAsync answers with (OK); null for none. */
    public static synchronized void setTestProducts(List<SkuDetails> products) {
        testProducts = products == null ? null : new ArrayList<>(products);
    }

    /** For tests only; the app never calls this. Purchases that queryPurchases returns. */
    public static synchronized void setTestPurchases(List<Purchase> purchases) {
        testPurchases.clear();
        if (purchases != null) {
            testPurchases.addAll(purchases);
        }
    }

    /** For tests only; the app never calls this. The answer of the next billing flow only. */
    public static synchronized void setNextFlowAnswer(BillingResult result, List<Purchase> purchases) {
        nextFlowResult = result;
        nextFlowPurchases = purchases;
    }

    /** For tests only; the app never calls this. Back to the "unpaid" answers. */
    public static synchronized void resetTestState() {
        testProducts = null;
        testPurchases.clear();
        nextFlowResult = null;
        nextFlowPurchases = null;
    }
}
