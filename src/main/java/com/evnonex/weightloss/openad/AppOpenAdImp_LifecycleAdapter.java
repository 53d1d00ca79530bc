/*
 * Passes process lifecycle events to AppOpenAdImp: ON_START calls onStart and ON_STOP calls
 * onStop. When a MethodCallsLogger is supplied, the call goes through only if the logger approves
 * it. Any other event does nothing.
 */
package com.evnonex.weightloss.openad;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Dispatches lifecycle events to AppOpenAdImp.
 */
public class AppOpenAdImp_LifecycleAdapter implements GeneratedAdapter {

    final AppOpenAdImp target;

    AppOpenAdImp_LifecycleAdapter(AppOpenAdImp receiver) {
        this.target = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The target has no ON_ANY handler, so the any-event pass returns at once.
        if (onAny)
            return;
       if (event == Lifecycle.Event.ON_START) {
            // The logger refuses a call it has already approved for this event, so onStart runs
            // only once even if the event reaches the observer more than once.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                target.onStart();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                target.onStop();
            }
            return;
        }
    }
}
