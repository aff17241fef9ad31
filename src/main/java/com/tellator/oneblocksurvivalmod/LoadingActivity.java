package com.tellator.oneblocksurvivalmod;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Holds the mod list, and the mod page opened from it, in mainListContainer.
 */
public class LoadingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        // при первом создании показываем список
        if (savedInstanceState == null) {
            // On recreation the fragment manager restores its fragments, so adding here would
            // stack a second list.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.mainListContainer, new MainListFragment())
                    .commit();
        }
    }
}
