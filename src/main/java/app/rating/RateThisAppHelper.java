/*
 * Shows a rating dialog built from an inflated layout with two clickable views: one starts a
 * feedback email, one opens the app's store listing. Either click then writes the opt-out flag
 * "rta_opt_out" into the private "RateThisApp" preferences file, and isOptedOut rereads that flag.
 * dialogRef stops a second dialog from opening while the first is still referenced. The dismiss
 * listener and the back-key handler clear dialogRef so that a later show can build a new dialog.
 */
package app.rating;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;

public class RateThisAppHelper {

    /**
     * Only marketUrl is read from it, inside the rate-us click handler.
     */
    private Options options;
    private SharedPreferences prefs;
    /**
     * Cached copy of the stored flag; setOptOut does not update it, and isOptedOut overwrites it
     * on every call.
     */
    private boolean optedOut = false;
    private View dialogView;
    /**
     * Held weakly so the helper does not keep a dialog alive; it stays null until the first show,
     * and an emptied reference counts as "no dialog showing".
     */
    private WeakReference<AlertDialog> dialogRef=null;

    private String feedbackEmail = "appfeedback@mail.example";
    public static class Options {

        /**
         * When non-empty, it replaces the market URL that show builds from the package name.
         */
        private String marketUrl = null;

        //Constructor : uses the default values (7, 10)
        public Options() {
            this(7, 10);
        }

        public Options(int minDaysBeforeClick, int launchesBeforePrompt) {
        }

    }


    /**
     * Reads the opt-out flag once here; the file name and key must match the ones setOptOut
     * writes, or the flag would never be seen.
     */
    public RateThisAppHelper(Context context) {
        this.options = new Options();

        //Custom option file
        prefs = context.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE);

        optedOut = prefs.getBoolean("rta_opt_out", false); //Set value for opt_out optional


    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk later, so a following
     * isOptedOut in this process already sees the new value.
     */
    private void setOptOut(Context context, boolean optOut) {
        SharedPreferences prefs = context.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("rta_opt_out", optOut);
        editor.apply();

    }

        /**
         * Returns early while an earlier dialog is still referenced, so repeated calls show at
         * most one dialog from this helper.
         */
        public void show(final Context context, final String packageName, final String appName) {
        if (dialogRef != null && dialogRef.get() != null) {
            /**
             * A dialog is already shown
             */
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

            dialogView = LayoutInflater.from(context).inflate(LayoutIds.rate_app_dailog, null);

            builder.setView(dialogView);

            dialogView.findViewById(ViewIds.suggestion).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // Used only as an existence check: a NameNotFoundException when the mail
                        // package is absent sends control to the chooser branch below.
                        context.getPackageManager().getApplicationInfo("com.google.android.gm", PackageManager.GET_ACTIVITIES);
                        {
                            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                            intent.setType("text/email");
                            intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{feedbackEmail});
                            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, appName + " - Feedback");
                            intent.putExtra(android.content.Intent.EXTRA_TEXT, "Dear ...,");

                            //Using GoogleMail,
                            intent.setPackage("com.google.android.gm");
                            context.startActivity(intent);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // Google Mail not found

                        {
                            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                            intent.setType("text/email");
                            intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{feedbackEmail});
                            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, appName + " - Feedback");
                            intent.putExtra(android.content.Intent.EXTRA_TEXT, "Dear ...,");

                            // Without a fixed package, the chooser lets the user pick any app that
                            // handles the send intent.
                            context.startActivity(Intent.createChooser(intent, "Send Feedback:"));
                        }


                    }
                    // Runs after either branch, so the prompt is marked as handled once feedback
                    // was started.
                    setOptOut(context, true);
                }
            });
            builder.setView(dialogView);

            dialogView.findViewById(ViewIds.rateus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "market://details?id=" + packageName;
                    if (!TextUtils.isEmpty(options.marketUrl)) {
                        url = options.marketUrl;
                    }
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google" +
                                ".com/store/apps/details?id=" + packageName)));
                    }
                    setOptOut(context, true);

                }
            });
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Emptying the reference lets the guard at the top of show allow a new dialog.
                    dialogRef.clear();
                }
            });

            /**
             * Cancel on back press
             */
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    // Returning true consumes the back key, so the default handling does not run
                    // as well; any other key returns false and is handled as usual.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialogInterface.cancel();
                        dialogRef.clear();
                        return true;
                    }
                    return false;
                }
            });

            // The button colors can only be set after show(), because the dialog and its buttons
            // exist only once the builder has shown it.
            dialogRef=new WeakReference<AlertDialog>(builder.show());
            dialogRef.get().getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, ColorIds.rate_us_color));
            dialogRef.get().getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, ColorIds.rate_us_color));


    }


    public boolean isOptedOut() {
        // Reads from preferences instead of trusting the cached field, which setOptOut never
        // changes.
        this.optedOut = prefs.getBoolean("rta_opt_out", false);
        return optedOut;
    }

}
