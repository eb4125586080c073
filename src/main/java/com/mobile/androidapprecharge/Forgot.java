package com.mobile.androidapprecharge;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Forgot password (login link tvForgot): the user name or registered mobile goes to the server,
 * which sends the password to the user's mobile; its message is shown.
 */
public class Forgot extends FormActivity {

    EditText etUsername;

    String endpoint() {
        return "forgotpassword.aspx";
    }

    String title() {
        return "Forgot Password";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup(R.layout.activity_forgot, title());
        etUsername = findViewById(R.id.etUsername);
        Button bttnSubmit = findViewById(R.id.bttnSubmit);
        bttnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user = etUsername.getText().toString().trim();
                if (user.equals("")) {
                    etUsername.setError("Please enter user name or mobile");
                } else {
                    call(clsVariables.DomailUrl(getApplicationContext()) + endpoint() + "?UserName=" + enc(user));
                }
            }
        });
    }
}
