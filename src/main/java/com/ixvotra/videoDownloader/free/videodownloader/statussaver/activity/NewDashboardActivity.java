/*
 * Shows the dashboard layout and wires its two buttons. Each button starts WhatsappCleanerActivity
 * or SettingActivity through an explicit intent. Neither click finishes this activity, so it
 * remains underneath the screen it opens.
 */
package com.ixvotra.videoDownloader.free.videodownloader.statussaver.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvotra.videoDownloader.R;

/**
 * Home screen reached from the splash: opens the status screen or the settings.
 */
public class NewDashboardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dashboard);
        findViewById(R.id.btnStatuses).setOnClickListener(
                view -> startActivity(new Intent(this, WhatsappCleanerActivity.class)));
        findViewById(R.id.btnSettings).setOnClickListener(
                view -> startActivity(new Intent(this, SettingActivity.class)));
    }
}
