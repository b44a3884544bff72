package com.fentalix.mobigen.activity;

import androidx.appcompat.app.AppCompatActivity;

/** Placeholder for a screen of the larger program; it opens titled with its name. */
public class SimChangeListActivity extends AppCompatActivity {
}
