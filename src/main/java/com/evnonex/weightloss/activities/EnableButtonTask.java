/*
 * Runnable that re-enables the completion activity's button; post it to the UI thread, since it
 * touches a view.
 */
package com.evnonex.weightloss.activities;

class EnableButtonTask implements Runnable{

  final CompletionExcActivity activity;

  EnableButtonTask(CompletionExcActivity activity){
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.button.setEnabled(true);
  }
}
