package com.evnonex.weightloss.activities;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.evnonex.weightloss.R;

/**
 * Shown for the rest days of the plan; its button goes back to the plan.
 */
public class RestDayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rest_day);
        Button backButton = findViewById(R.id.rest_done);
        // Only closes this screen; nothing is stored for the rest day here.
        backButton.setOnClickListener(view -> finish());
    }
}
