/*
 * Opens a screen whose onCreate only runs the base AppCompatActivity setup.
 */
package com.valrivex.ui.configure;

import android.os.Bundle;

public class ConfigureInterfaceBankGateway extends android.support.v7.app.AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
