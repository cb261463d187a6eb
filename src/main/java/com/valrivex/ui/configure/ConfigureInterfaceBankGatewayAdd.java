package com.valrivex.ui.configure;

import android.os.Bundle;

/**
 * Runs the base AppCompatActivity setup and builds a local array of two Persian labels.
 */
public class ConfigureInterfaceBankGatewayAdd extends android.support.v7.app.AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] entities = {"به پرداخت ملت", "سامان کیش"};
    }
}
