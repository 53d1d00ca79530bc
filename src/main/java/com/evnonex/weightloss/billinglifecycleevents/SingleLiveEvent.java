package com.evnonex.weightloss.billinglifecycleevents;

import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A MutableLiveData that marks a pending value each time one is set.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {

  /**
   * Set on every setValue; postValue also ends in setValue on the main thread, so it marks the
   * value as well.
   */
  private final AtomicBoolean pending = new AtomicBoolean( false );

  @Override
  public void setValue(T t) {
    pending.set(true);
    super.setValue(t);
  }
}
