package com.melsano.battery.booster;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.melsano.battery.booster.code.MainActivity;

/**
 * Main screen, opened by perMainActivity once the permissions are held. It opens the profile list.
 */
public class bbMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(bbMainActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
