package com.garnelin.ringdevotionalnowring.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens that show the player.
 */
public abstract class ContentActivity extends AppCompatActivity {
}
