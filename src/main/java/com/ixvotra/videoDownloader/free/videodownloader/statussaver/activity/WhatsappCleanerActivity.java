/*
 * Shows saved statuses in two tabs, one for WhatsApp and one for WhatsApp Business, in a ViewPager
 * under a toolbar whose back arrow finishes the activity. onCreate sets activityInstance before
 * setupToolbarAndTabs, because the tab views are inflated and colored through it. Each tab gets a
 * bold custom TextView, and a ViewPagerOnTabSelectedListener keeps the pager in step with taps
 * while recoloring the selected and unselected labels.
 */
package com.ixvotra.videoDownloader.free.videodownloader.statussaver.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.status.saver.video.download.core.ui.StatusTabsPages;
import app.status.saver.video.download.core.ui.tabs.StatusFragment;

import com.google.android.material.tabs.TabLayout;
import com.ixvotra.videoDownloader.R;
import com.ixvotra.videoDownloader.free.videodownloader.statussaver.utility.ActivityHelper;
import com.ixvotra.videoDownloader.free.videodownloader.statussaver.utility.AppUtils;

public class WhatsappCleanerActivity extends BaseActivity {

    /**
     * Set in onCreate before setupToolbarAndTabs runs; the tab inflation and color lookups read
     * it.
     */
    private WhatsappCleanerActivity activityInstance;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Toolbar toolbar;

    private void setupToolbarAndTabs() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar above, so this
        // order is needed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_baseline_arrow_back_24));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabWaStatus);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        RelativeLayout relAdView = findViewById(R.id.adView);

        // Pages keep the order they are added in: index 0 is "wa" and index 1 is "wb".
        final StatusTabsPages.StatusTabsAdapter mSectionsPageAdapter = new StatusTabsPages.StatusTabsAdapter(getSupportFragmentManager());

        // "wa" lists WhatsApp statuses, "wb" WhatsApp Business statuses
        mSectionsPageAdapter.addFragment(StatusFragment.newInstance("wa", ""), "");
        mSectionsPageAdapter.addFragment(StatusFragment.newInstance("wb", ""), "");

        viewPager.setAdapter(mSectionsPageAdapter);
        // Creates one tab per adapter page, so getTabAt(i) in the loop below finds a tab for each
        // i below getCount().
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabTextColors(getResources().getColor(R.color.tabSelectedIconColor), getResources().getColor(R.color.tabUnselectedIconColor));
        // Index 0 starts in the selected color because the pager opens on page 0. Every other
        // index is labelled "Whatsapp Business", so any extra page would carry that label too.
        for (int i = 0; i < mSectionsPageAdapter.getCount(); i++) {
            TextView tabContent;
            if (i == 0) {
                // Only the inner tabContent view becomes the tab's custom view, not the inflated
                // root.
                View tab = LayoutInflater.from(activityInstance).inflate(R.layout.custom_tab_heading, null);
                tabContent = tab.findViewById(R.id.tabContent);
                tabContent.setText("Whatsapp");
                tabContent.setTextColor(ContextCompat.getColor(activityInstance, R.color.tabSelectedIconColor));

            } else {
                View tab = LayoutInflater.from(activityInstance).inflate(R.layout.custom_tab_heading, null);
                tabContent = tab.findViewById(R.id.tabContent);
                tabContent.setText("Whatsapp Business");
                tabContent.setTextColor(ContextCompat.getColor(activityInstance, R.color.tabUnselectedIconColor));
            }

            tabContent.setTypeface(null, Typeface.BOLD);
            // The custom view replaces the default tab text, so its colors are set by hand here
            // and in the listener below rather than through setTabTextColors.
            tabLayout.getTabAt(i).setCustomView(tabContent);
        }

        // Extending ViewPagerOnTabSelectedListener and calling super keeps tab taps moving the
        // pager to the matching page.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                super.onTabReselected(tab);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                // The custom view is the tabContent TextView itself, and findViewById on a view
                // whose id matches returns that view.
                TextView tabContent = tab.getCustomView().findViewById(R.id.tabContent);
                tabContent.setTextColor(ContextCompat.getColor(activityInstance, R.color.tabSelectedIconColor));
                tabContent.setTypeface(null, Typeface.BOLD);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                TextView tabContent = tab.getCustomView().findViewById(R.id.tabContent);
                tabContent.setTextColor(ContextCompat.getColor(activityInstance, R.color.tabUnselectedIconColor));
                // Bold is reapplied in both states, so only the color shows which tab is selected.
                tabContent.setTypeface(null, Typeface.BOLD);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.init(this);
        setContentView(R.layout.activity_whatsapp_cleaner);
        activityInstance = this;
        new ActivityHelper(activityInstance);
        setupToolbarAndTabs();
    }
}
