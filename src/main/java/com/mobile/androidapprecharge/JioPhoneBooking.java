package com.mobile.androidapprecharge;

import androidx.appcompat.app.AppCompatActivity;

/** Named only by code that never runs (a RechargeFragment tile that no tile list holds); no screen of the app books phones. */
public class JioPhoneBooking extends AppCompatActivity {
}
