package com.velromex.minecraft.skins;

import android.support.v7.app.AppCompatActivity;

// Placeholder until its issue lands.
public class ModsDetailActivity extends AppCompatActivity {
}
