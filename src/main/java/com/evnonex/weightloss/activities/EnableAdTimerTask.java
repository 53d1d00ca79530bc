/*
 * Timer task that sets the activity's canNavigate flag to true when it fires, on the Timer's
 * thread.
 */
package com.evnonex.weightloss.activities;

import java.util.TimerTask;

class EnableAdTimerTask extends TimerTask {

  final SuperMainActivity activity;

  EnableAdTimerTask(SuperMainActivity activity){
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.canNavigate = true;

  }
}
