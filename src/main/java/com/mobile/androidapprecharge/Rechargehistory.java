package com.mobile.androidapprecharge;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Least that compiles: a screen that its own issue fills.
 */
public class Rechargehistory extends AppCompatActivity {
}
