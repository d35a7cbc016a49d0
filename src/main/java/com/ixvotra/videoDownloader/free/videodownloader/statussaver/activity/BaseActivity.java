/*
 * An AppCompatActivity subclass that declares no members of its own.
 */
package com.ixvotra.videoDownloader.free.videodownloader.statussaver.activity;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
