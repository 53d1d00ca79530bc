package com.evnonex.weightloss.activities;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.evnonex.weightloss.R;

/**
 * Shown after the last exercise of a workout; its button, enabled after a short delay, leaves the
 * workout.
 */
public class CompletionExcActivity extends AppCompatActivity {

    Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completion);
        button = findViewById(R.id.completion_button);
        // Until the task posted below runs 1500 ms later, the button ignores taps.
        button.setEnabled(false);
        button.setOnClickListener(view -> finish());
        // Handler() binds to this thread's looper, here the main one.
        new Handler().postDelayed(new EnableButtonTask(this), 1500);
    }
}
