/*
 * Home screen of a day-by-day workout program. It loads per-day progress records from the local
 * database into a three-column grid, sums them into an overall percentage and a days-left count,
 * and sends taps to a workout, rest or repeat screen. Progress updates arrive as a broadcast whose
 * action is AppConstants.packageName; the receiver rewrites the selected day's scale and
 * recomputes the totals. A navigation drawer opens meals, a reminder time picker, a restart
 * confirmation, sharing, rating and feedback. onCreate must run first, because it sets the views,
 * the database helper, dayGrid and dayLabels that the other methods use.
 */
package com.evnonex.weightloss.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.evnonex.weightloss.R;
import com.evnonex.weightloss.adapters.DayAdapter;
import com.evnonex.weightloss.adapters.WorkoutItem;
import com.evnonex.weightloss.db.BillingHelper;
import com.evnonex.weightloss.db.DbKeys;
import com.evnonex.weightloss.listeners.OnIndexSelectedListener;
import com.evnonex.weightloss.meals.MealsMainActivity;
import com.evnonex.weightloss.utils.AppConstants;
import com.evnonex.weightloss.utils.AppUtils;
import app.rating.RateThisAppHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import static com.evnonex.weightloss.utils.AdConfig.interval;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, OnIndexSelectedListener {

	/**
	 * Static, so any screen can set it to "MAIN"; onResume then finishes this activity and sets it
	 * back to "NA".
	 */
	public static String sourceScreen = "NA";
	private TextView daysLeftText;
	private TextView percentText;
	private Context context;
	public int screenWidth, screenHeight;
	SharedPreferences defaultPrefs;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private ProgressBar progressBar;
	private DayAdapter dayAdapter;
	private BillingHelper dayDatabase;
	private List<WorkoutItem> dayItems;
	private ArrayList<String> dayLabels;
	private RecyclerView dayGrid;
	/**
	 * Running overall percentage. Each day adds its scale times 4.348 / 100, so a finished day
	 * (scale 100) adds 4.348 and a half-done day (50) adds 2.174.
	 */
	private double progressPercent=0;
	/**
	 * Grid index of the last tapped day, written by onIndexSelected. It stays -1 until a tap, so
	 * the receiver's lookup throws and the receiver returns early.
	 */
	private int selectedIndex=-1;
	/**
	 * Count of days at scale 99 or more, plus one extra for every three. For example, 6 finished
	 * days become 6 + 6/3 = 8, so the label reads interval - 8 days left.
	 */
	private int completedDays=0;
	private AppUtils appHelper;
	private TimePicker timePicker;
	/**
	 * Both start at 0. They are the picker defaults only when no time has been saved yet.
	 */
	private int reminderHour,reminderMinute;


	/**
	 * Called for each broadcast matching the filter registered in onCreate. It writes the new
	 * scale onto the selected day and recomputes the percentage and days left over the first
	 * interval items.
	 */
	private BroadcastReceiver progressReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context ctx, Intent intent) {
			double scale = intent.getDoubleExtra(AppConstants.progressPrefKey, 0);
            try {
                // This throws when no day has been tapped yet (selectedIndex is -1). The return
                // then leaves the totals unchanged.
                dayItems.get(selectedIndex).setScale((float) scale);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
			// Both totals are reset before the loop because they are rebuilt from every day, not
			// adjusted by a difference.
			progressPercent=0;
			completedDays=0;
			for(int i=0;i<interval;i++){
				progressPercent=(float)(progressPercent+(dayItems.get(i).getScale())*4.348/100);
				if(dayItems.get(i).getScale()>=99){
					completedDays++;
				}
			}
			completedDays=completedDays+completedDays/3;
			// Casting truncates, so 43.9 shows as 43 on both the bar and the label.
			progressBar.setProgress((int) progressPercent);
			percentText.setText((int)progressPercent+"%");
			daysLeftText.setText((interval-completedDays)+" Days left");
			dayAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * Shows a time picker loaded with the saved reminder time. Confirming saves the picked hour
	 * and minute, sets "user_selection" so onCreate stops writing the default time, and schedules
	 * the daily notification.
	 */
	private void showReminderDialog(){
		Dialog dialog= new Dialog(MainActivity.this);
		Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.reminder_popup);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
		defaultPrefs=PreferenceManager.getDefaultSharedPreferences(context);
		prefsEditor=defaultPrefs.edit();
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		timePicker = dialog.findViewById(R.id.datePicker1reminder);
		// setHour and setMinute exist only from API 23. On older devices the picker keeps its own
		// initial time.
		if(Build.VERSION.SDK_INT>=23){
			timePicker.setHour(defaultPrefs.getInt("notification_hour",reminderHour));
			timePicker.setMinute(defaultPrefs.getInt("notification_minute",reminderMinute));
		}
		Button set_reminder=dialog.findViewById(R.id.set_reminder);
		set_reminder.setOnClickListener(v -> {
			try {
				dialog.dismiss();
				if(Build.VERSION.SDK_INT>=23){
					reminderHour=timePicker.getHour();
					reminderMinute=timePicker.getMinute();
				}
				else {
					// The older getters are used below API 23, where getHour and getMinute are
					// missing.
					reminderHour=timePicker.getCurrentHour();
					reminderMinute=timePicker.getCurrentMinute();
				}
				prefsEditor.putBoolean("user_selection",true);
				prefsEditor.putInt("notification_hour",reminderHour);
				prefsEditor.putInt("notification_minute",reminderMinute);
				prefsEditor.apply();
				// prefs and defaultPrefs are the same default preferences, and apply updates the
				// in-memory values at once, so these reads return the hour and minute just picked.
				appHelper.scheduleDailyNotification(prefs.getInt("notification_hour",reminderHour),prefs.getInt("notification_minute",reminderMinute),0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		dialog.show();
	}

	/**
	 * Asks for confirmation before restartProgress wipes every day's progress. Choosing no only
	 * closes the dialog.
	 */
	private void showRestartDialog(){
		Dialog dialog = new Dialog(MainActivity.this,R.style.Theme_Dialog);
		try {
			Objects.requireNonNull(dialog.getWindow()).getAttributes().windowAnimations = R.style.PauseDialogAnimation;
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.setContentView(R.layout.restart_confirm_addialog_layout);
		Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView btnYes = dialog.findViewById(R.id.btnYes);
		btnYes.setOnClickListener(v -> {
			try {
				restartProgress();
				dialog.dismiss();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		});
		TextView btnNo = dialog.findViewById(R.id.btnNo);
		btnNo.setOnClickListener(v -> dialog.dismiss());
		dialog.show();
	}

	/**
	 * Holds the loaded ad until it is shown. It is set back to null on dismiss or on a failed show
	 * or load, so showExitAd then just finishes.
	 */
	private InterstitialAd interstitialAd;
	/**
	 * Loads one interstitial asynchronously. A paid-event listener logs each impression's value
	 * and adds it to the stored revenue total, and closing the ad finishes the activity.
	 */
	private void loadInterstitialAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		InterstitialAd.load(context, "ca-app-pub-0000000000000000/0000000000", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        super.onAdLoaded(ad);
                        interstitialAd = ad;
						Log.e("TAG","main act onAdLoaded");
						interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
							@Override
							public void onPaidEvent(@NonNull AdValue adValue) {
								appHelper.logPaidAdImpression(adValue, "ca-app-pub-0000000000000000/0000000000");
								appHelper.accumulateAdRevenue(adValue);
							}
						});
						interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitialAd = null;
                                // showExitAd shows the ad instead of finishing, so the activity
                                // finishes here once the user closes it.
                                finish();
                                Log.e("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadError) {
                        super.onAdFailedToLoad(loadError);
                        Log.e("TAG", loadError.getMessage());
                        interstitialAd = null;
                    }

                });
	}

	/**
	 * Sends a plain-text ACTION_SEND with the app name as subject and a store link built from the
	 * running package name.
	 */
	private void shareApp(){
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
		String link="https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName();
		String shareBody = "Hi, i am using this amazing app "+ getResources().getString(R.string.app_name)+" and its awesome!"+"\n\n"+" This app keeps you fit and helps to get best results at home."+"\n\n"+" Download the app here: "+"\n"+link;
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		shareIntent.putExtra(Intent.EXTRA_STREAM, shareBody);
		shareIntent.setType("text/plain");
		startActivity(shareIntent);
	}

	/**
	 * With no ad loaded it finishes at once, so leaving never waits on an ad.
	 */
	private void showExitAd(){
		if (interstitialAd != null) {
			interstitialAd.show(MainActivity.this);
		} else {
			finish();
		}
	}

	/**
	 * Builds a feedback message that includes the device model, SDK level, screen size and
	 * density. If getApplicationInfo finds no package called "email", it throws
	 * NameNotFoundException and the catch sends the same message through a system chooser instead.
	 */
	private void sendFeedback(){
		String deviceVersion;
		String emailId="feedback@support.example";
		try {
			getApplicationContext().getPackageManager().getApplicationInfo("email", PackageManager.GET_ACTIVITIES);

			Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
			sendIntent.setType("text/email");
			sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { emailId });
			sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name)+" - Feedback");

			String resolution="Screen Resolution: "+screenHeight +" * "+screenWidth+" Pixels";

			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			// Density is a scale factor against 160 dpi, so a factor of 2.0 gives 320 dpi.
			int densityDpi = (int) (displayMetrics.density * 160f);

			deviceVersion="Density: "+densityDpi +" dpi";
			sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, "System Info (" + Build.MODEL + ", SDK Version: " + Build.VERSION.SDK + ", "+resolution+", "+deviceVersion+")\n\n");


			sendIntent.setPackage("email");
			startActivity(sendIntent); 
		}
		catch (PackageManager.NameNotFoundException e) { 
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/email");
			sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { emailId });
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name)+" - Feedback");

			String resolution="Screen Resolution: "+screenHeight +" * "+screenWidth+" Pixels";

			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			int densityDpi = (int) (displayMetrics.density * 160f);

			deviceVersion="Density: "+densityDpi +" dpi";
			sendIntent.putExtra(Intent.EXTRA_TEXT, "System Info (" + Build.MODEL + ", SDK Version: " + Build.VERSION.SDK + ", "+resolution+", "+deviceVersion+")\n\n");

			startActivity(Intent.createChooser(sendIntent, "Send Feedback:")); 
		} 
	}
	
	/**
	 * Every fourth day is a rest day: index 3 gives (3 + 1) % 4 == 0 and opens RestDayActivity.
	 * Other days open their workout if the scale is below 99, or else ask whether to repeat that
	 * day.
	 */
	@Override
	public void onIndexSelected(int index) {
		selectedIndex=index;
		if((selectedIndex+1)%4==0)
		{
			startActivity(new Intent(context,RestDayActivity.class));
		}
		else{
			if(dayItems.get(index).getScale()<99){
				Intent intent=new Intent(context,DayActivity.class);
				intent.putExtra("day",dayLabels.get(index));
				intent.putExtra("day_num",index);
				startActivity(intent);
			}
			else{
				showRepeatDialog(index);
			}
		}
	}
	
	/**
	 * Each branch falls through to closing the drawer. Returning true marks the item as selected.
	 */
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {

		int id = item.getItemId();
		// The training plan is the screen already showing, so this choice only closes the drawer.
		if (id == R.id.trainingplan) {
		} else if (id == R.id.meals_plan) {
			startActivity(new Intent(this, MealsMainActivity.class));
			overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
		}
		else if(id==R.id.reminder){
			showReminderDialog();
		}
		else if(id == R.id.restartprogress){
			showRestartDialog();
		}
		else if(id==R.id.share){
			shareApp();
		}
		else if(id==R.id.rateus){
			try{
				// Opens the store app by its market URI. If nothing handles that URI, the web page
				// is opened instead.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.evnonex.weightloss")));
			}catch (ActivityNotFoundException anfe){
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.evnonex.weightloss")));
			}
		}
		else if(id==R.id.feedback){
			sendFeedback();
		}
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}
	
   /**
    * On yes, it zeroes the chosen day's progress and counter, reloads every day into a new
    * adapter, recounts finished days and opens that day's workout with its now-reset progress.
    * Because position is a finished day, the recount is one lower than before.
    */
   void showRepeatDialog(final int position){
	   final Dialog dialog=new Dialog(MainActivity.this,R.style.Theme_Dialog);
	   try
		{
		   Objects.requireNonNull(dialog.getWindow()).getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		   dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		dialog.setContentView(R.layout.repeat_confirm_addialog_layout);
		Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setCancelable(true);
		TextView btnYes = dialog.findViewById(R.id.btnYes);
		btnYes.setOnClickListener(v -> {
			try {
				String day = dayLabels.get(position);
                dayDatabase.updateProgress(day, 0);
                dayDatabase.updateCounter(day, 0);
                dayItems =dayDatabase.getAllDays();
                dayAdapter=new DayAdapter(dayItems, context);
                dayAdapter.setListener(this);
                dayGrid.setAdapter(dayAdapter);
				int completedDaysS=0;
				for(int i=0;i<interval;i++){
					if(dayItems.get(i).getScale()>=99){
						completedDaysS++;
					}
				}
				completedDaysS=completedDaysS+completedDaysS/3;
				// Subtracts one full day's share (4.348) from the running total rather than
				// recomputing it from the reloaded items. The bar and the label both show it.
				progressPercent-=4.348;
				daysLeftText.setText((interval-completedDaysS)+" "+getString(R.string.dayleft));
				// If the total drops to zero or below while some days are still counted complete,
				// neither branch runs and the bar keeps its old value.
				if(progressPercent>0){
					progressBar.setProgress((int) progressPercent);
					percentText.setText((int)progressPercent+"%");
				}
				else if(completedDaysS==0){
					progressBar.setProgress(0);
					percentText.setText("0%");
				}
				// The activity is started before the dialog is dismissed; the dismiss still runs
				// because startActivity returns at once.
				Intent intent=new Intent(this,DayActivity.class);
				intent.putExtra("day",day);
				intent.putExtra("day_num",position);
				intent.putExtra("progress",dayItems.get(position).getScale());
				startActivity(intent);
				dialog.dismiss();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		});
		TextView btnNo = dialog.findViewById(R.id.btnNo);
		btnNo.setOnClickListener(v -> dialog.dismiss());
		dialog.show();
	}

	/**
	 * If the drawer is open, back only closes it. Otherwise super finishes the activity, and then
	 * the preloaded interstitial is shown unless "dialog_flag_custom" is set.
	 */
	@Override
	public void onBackPressed() {
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {
			super.onBackPressed();
			if(!prefs.getBoolean("dialog_flag_custom",false )){showExitAd();}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		context=this;
		appHelper=new AppUtils(context);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The same flag check guards showing the ad in onBackPressed, so no ad is requested when
		// it will never be shown.
		if(!prefs.getBoolean("dialog_flag_custom",false )){loadInterstitialAd();}
		final DisplayMetrics metrics=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		screenWidth=metrics.widthPixels;
		screenHeight=metrics.heightPixels;
		final Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
		progressBar=findViewById(R.id.progress);
		Drawable customDrawable = getResources().getDrawable(R.drawable.launch_progressbar);
		progressBar.setProgressDrawable(customDrawable);
		percentText=findViewById(R.id.percentScore);
		daysLeftText=findViewById(R.id.daysLeft);
		dayDatabase = new BillingHelper(context);
		// "daysInserted" and an empty day table together decide first-run seeding. The rows are
		// inserted only when the flag is unset and the table has no rows, so a reinstall with the
		// flag lost does not duplicate them.
		boolean daysInserted = prefs.getBoolean("daysInserted", false);

        boolean thirtyday = prefs.getBoolean("thirtyday", false);
		if (!daysInserted&&dayDatabase.checkTableHasRows(DbKeys.EXC_DAY_TABLE) == 0) {
			dayDatabase.insertExcDays();
            SharedPreferences.Editor editor=prefs.edit();
            editor.putBoolean("daysInserted",true);
            editor.apply();
		}
		if(dayItems!=null)
			dayItems.clear();
		dayItems =dayDatabase.getAllDays();
		// The loop reads dayItems up to interval, which assumes getAllDays returns at least
		// interval rows.
		for(int i=0;i<interval;i++){
			progressPercent=(float)(progressPercent+(dayItems.get(i).getScale())*4.348/100);
			if(dayItems.get(i).getScale()>=99){
				completedDays++;
			}
		}
		completedDays=completedDays+completedDays/3;
		progressBar.setProgress((int) progressPercent);
		percentText.setText((int)progressPercent+"%");
		daysLeftText.setText((interval-completedDays)+" Days left");
		dayGrid=findViewById(R.id.recycler);
		GridLayoutManager manager = new GridLayoutManager(this, 3);
        dayAdapter=new DayAdapter(dayItems, context);
        dayAdapter.setListener(this);
		dayGrid.setLayoutManager(manager);
		dayGrid.setAdapter(dayAdapter);
		
		// The labels are "Day 1" to "Day interval", one per grid index. restartProgress and the
		// repeat dialog use them as database keys, and they must exist before restartProgress runs
		// below.
		dayLabels = new ArrayList<String>();
		for (int i = 1; i <= interval; i++) {
			dayLabels.add("Day " + i);
		}

		// A one-time request to restart the program: the flag is cleared first so the restart
		// happens once, then every day is zeroed.
		if (thirtyday) {
            SharedPreferences.Editor editor=prefs.edit();
            editor.putBoolean("thirtyday",false);
            editor.apply();
			restartProgress();
			// restartProgress resets the labels and bar but not this field, so it is cleared here
			// before the rating check uses it.
			completedDays = 0;
		}
		
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.addDrawerListener(toggle);
		toggle.syncState();

		final NavigationView navigationView = findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		final Menu menu = navigationView.getMenu();
		// Item 0 is the training plan, marked checked because it is the current screen.
		navigationView.getMenu().getItem(0).setChecked(true);

		navigationView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
		    @Override
		    public void onGlobalLayout() {
		        ArrayList<View> outViews = new ArrayList<View>();
		        // The listener removes itself at once, so the font is applied only on the first
		        // layout pass.
		        navigationView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		        for (int i = 0; i < menu.size(); i++) {
                    if (i == 0) {
                        SpannableString s = new SpannableString(menu.getItem(i).getTitle());
                        menu.getItem(i).setTitle(s);
                    }
                    MenuItem mi = menu.getItem(i);
		            // This collects every drawer view whose text matches a menu title, so each can
		            // get the custom typeface.
		            navigationView.findViewsWithText(outViews, mi.getTitle(), View.FIND_VIEWS_WITH_TEXT);
		        }
		        for (TextView view : (ArrayList<TextView>)(ArrayList)outViews) {
		            view.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/helveticaneue_reg.ttf"), Typeface.NORMAL);
		        }
		    }
		});
		
		IntentFilter filter = new IntentFilter(AppConstants.packageName);
		// The receiver stays registered for the activity's whole life and is unregistered in
		// onDestroy.
		registerReceiver(progressReceiver, filter);

		// App rating pop up
		if(completedDays>4){
			// The rating prompt appears only after more than four completed days, counting the
			// one-in-three bonus, and only if the user has not opted out.
			final RateThisAppHelper dialogHelper = new RateThisAppHelper(context);
			if (!dialogHelper.isOptedOut()) {
				dialogHelper.show(this,"com.evnonex.weightloss","30-Day Weight Loss");

			}
		}

        final Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        // Until the user picks a time, each launch saves the current time as the reminder and
        // schedules it, so the default follows the latest launch.
        if(!prefs.getBoolean("user_selection",false))
        {
            //get current hour and minute to assign default reminder time
            appHelper.saveInt("notification_hour", calendar.get(Calendar.HOUR_OF_DAY), context);
            appHelper.saveInt("notification_minute", calendar.get(Calendar.MINUTE), context);
			appHelper.scheduleDailyNotification(prefs.getInt("notification_hour",calendar.get(Calendar.HOUR_OF_DAY)),prefs.getInt("notification_minute",calendar.get(Calendar.MINUTE)),0);
        }

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown; navigation goes through the drawer only.
		return false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Wrapped in try because unregistering a receiver that is not registered throws
			// IllegalArgumentException.
			unregisterReceiver(progressReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(dayLabels!=null){ dayLabels.clear();dayLabels =null;}
		if(dayItems!=null){dayItems =null;}
		if(dayDatabase!=null){dayDatabase =null;}
	}

	@Override
	public void onResume() {

        Log.e("TAG","main onresume");
		super.onResume();
		// A finish request is taken once: the flag goes back to "NA" before finishing, so the next
		// instance is not closed too.
		if(sourceScreen.equalsIgnoreCase("MAIN"))
		{
			sourceScreen = "NA";
			finish();
		}
	}


    /**
     * Zeroes progress and counter for every day label, then rebuilds the grid from the database
     * and resets the bar to 0% and days left to interval. Callers must have run onCreate far
     * enough to set dayLabels, dayGrid and the views.
     */
    public void restartProgress() {
        Log.e("TAG","main restat exc");
        // "daysInserted" is false while rows are being rewritten, so a run cut off mid-loop leaves
        // the flag unset.
        appHelper.saveBoolean("daysInserted",false,context);
        // One pass per day label: onCreate builds interval of them.
        for (int i = 0; i < interval; i++) {
            String day = dayLabels.get(i);
            dayDatabase.updateProgress(day, 0);
            dayDatabase.updateCounter(day, 0);
		}
        appHelper.saveBoolean("daysInserted",true,context);
        if(dayItems!=null)
            dayItems.clear();
        dayItems =dayDatabase.getAllDays();
        dayAdapter=new DayAdapter(dayItems, context);
        dayGrid.setAdapter(dayAdapter);
        // The listener is attached after setAdapter, so taps on the new grid still reach
        // onIndexSelected.
        dayAdapter.setListener(this);
		progressBar.setProgress(0);
		percentText.setText(String.format("%d%%",0));
		daysLeftText.setText(interval+" Days left");
	}
}
