package com.valrivex.app;

import android.support.v7.app.AppCompatActivity;

/**
 * The launcher. Updater's notifications open it.
 */
public class MainActivity extends AppCompatActivity {
}
