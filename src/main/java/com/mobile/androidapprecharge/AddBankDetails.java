package com.mobile.androidapprecharge;

import androidx.appcompat.app.AppCompatActivity;

/** Named only by code that never runs (MoreFragment); no screen of the app adds a bank. */
public class AddBankDetails extends AppCompatActivity {
}
