/*
 * Prefills the form with the name, e-mail and mobile stored in MyPrefs and checks them on submit
 * before sending them to updateprofile.aspx. On a Success reply, onReply writes the server's
 * returned values back into the preferences before the inherited handling shows the message.
 * SharedPrefs is assigned inside setup, so setup must run before the fields are prefilled.
 */
package com.mobile.androidapprecharge;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.w3c.dom.Element;

/**
 * Drawer "Profile" and the header link: shows the name, e-mail and mobile that login stored and
 * sends the changed ones to the server, which keeps them.
 */
public class EditProfile extends FormActivity {

    EditText etName, etEmail, etMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup(R.layout.activity_edit_profile, "Edit Profile");
        etName = findViewById(R.id.etName);
        etEmail = findViewById(R.id.etEmail);
        etMobile = findViewById(R.id.etMobile);
        etName.setText(SharedPrefs.getString("Name", ""));
        etEmail.setText(SharedPrefs.getString("Email", ""));
        etMobile.setText(SharedPrefs.getString("Mobile", ""));
        Button bttnSubmit = findViewById(R.id.bttnSubmit);
        bttnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, so each tap marks at most one
                // field; for the mobile only the trimmed length of exactly 10 is checked.
                if (etName.getText().toString().trim().equals("")) {
                    etName.setError("Please enter name");
                } else if (etEmail.getText().toString().trim().equals("")) {
                    etEmail.setError("Please enter email id");
                } else if (etMobile.getText().toString().trim().length() != 10) {
                    etMobile.setError("Please enter 10 digit mobile");
                } else {
                    call(url("updateprofile.aspx") + "&Name=" + enc(etName.getText().toString().trim())
                            + "&Email=" + enc(etEmail.getText().toString().trim())
                            + "&Mobile=" + enc(etMobile.getText().toString().trim()));
                }
            }
        });
    }

    @Override
    void onReply(Element root, String responseText) throws Exception {
        if (getValue("status", root).equals("Success")) {
            // The stored values come from the reply rather than the form, and the mobile tag is
            // read as "Mobile" while the others are lowercase; commit writes synchronously, before
            // the message dialog opens.
            SharedPrefs.edit().putString("Name", getValue("name", root))
                    .putString("Email", getValue("email", root))
                    .putString("Mobile", getValue("Mobile", root)).commit();
        }
        super.onReply(root, responseText);
    }
}
