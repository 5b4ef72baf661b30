/*
 * An empty abstract base for AppCompatActivity that adds no behaviour of its own.
 */
package com.quickblox.sample.core.ui.activity;

import android.support.v7.app.AppCompatActivity;

public abstract class CoreBaseActivity extends AppCompatActivity {
}
