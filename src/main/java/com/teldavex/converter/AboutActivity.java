/*
 * Shows a static about screen. Its button and the system back key both close it through one shared
 * method, so the same reverse slide animation plays either way.
 */
package com.teldavex.converter;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class AboutActivity extends AppCompatActivity {
    private Button btnBackHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        btnBackHome = findViewById(R.id.btnBackHome);
        btnBackHome.setOnClickListener(v -> finishWithBackAnimation());
    }

    @Override
    public void onBackPressed() {
        finishWithBackAnimation();
    }

    private void finishWithBackAnimation() {
        finish();
        // This runs right after finish(), so the exit uses the left-slide animation pair instead
        // of the default transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
