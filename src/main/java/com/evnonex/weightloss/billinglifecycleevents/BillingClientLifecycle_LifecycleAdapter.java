/*
 * Dispatches lifecycle events to BillingClientLifecycle: ON_CREATE calls create and ON_DESTROY
 * calls onDestroy. When a logger is supplied, each method runs only if approveCall grants it, so a
 * method reached by more than one adapter runs once per event.
 */
package com.evnonex.weightloss.billinglifecycleevents;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class BillingClientLifecycle_LifecycleAdapter implements GeneratedAdapter {
    final BillingClientLifecycle billingLifecycle;

    BillingClientLifecycle_LifecycleAdapter(BillingClientLifecycle billingLifecycle) {
        this.billingLifecycle = billingLifecycle;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The observer has no ON_ANY handlers, so the any-event pass does nothing.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.approveCall("create", 1)) {
                billingLifecycle.create();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                billingLifecycle.onDestroy();
            }
            return;
        }
    }
}
