/*
 * Listens for the ACTION_CLOSE_SYSTEM_DIALOGS broadcast and turns its "reason" extra into listener
 * calls. setListener creates the receiver, so register does nothing until setListener has been
 * called. After that, register attaches the receiver to the context with the close-system-dialogs
 * filter.
 */
package com.evnonex.weightloss.openad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class AppOpenAdManager {
    private IntentFilter filter;
    private Context context;
    private SystemDialogReceiver receiver;

    public AppOpenAdManager(Context context) {
        this.context=context;
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void register(){
        // Before setListener runs, receiver is null and this call is silently skipped.
        if(receiver!=null) {
            context.registerReceiver(receiver, filter);
        }
    }

    private AppOpenAdListener listener;
    public void setListener(AppOpenAdListener listener){
        this.listener=listener;
        // Each call builds a fresh receiver, and register must be called afterwards for it to take
        // effect.
        receiver= new SystemDialogReceiver();

    }

    class SystemDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                // Broadcasts without a reason extra are ignored.
                if (reason != null) {
                    Log.e("hg", "action:" + action + ",reason:" + reason);
                    if (listener != null) {
                        // Only "homekey" and "recentapps" lead to listener calls; any other reason
                        // is logged and then dropped.
                        if (reason.equals("homekey")) {
                            listener.onHomeKey();
                        }else if (reason.equals("recentapps")) {
                            listener.onRecentApps();
                        }
                    }
                }
            }
        }
    }

}
