package com.obsavel.maincomponent.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Root of every screen of the app.
 */
public abstract class MostBaseActivity extends AppCompatActivity {
}
