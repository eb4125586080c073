/*
 * Changes the password, or the PIN when what is Pin (as ChangePin's constructor sets). The title,
 * hints, input types, page and query keys all follow what. Old and new must be non-empty and
 * confirm must equal new before the call. A successful reply clears the fields and, for the
 * password only, saves the new value to pref Password.
 */
package com.mobile.androidapprecharge;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.w3c.dom.Element;

/**
 * Drawer "Change Password": old, new and confirm; the server checks the old one and keeps the new.
 */
public class ChangePwd extends FormActivity {

    EditText etOld, etNew, etConfirm;
    /** The secret this screen changes, as the query names it: OldPassword, NewPassword. */
    String what = "Password";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pin is shown as PIN while Password stays as is, giving hints such as "Old PIN" or "Old
        // Password".
        final String label = what.equals("Pin") ? "PIN" : what;
        setup(R.layout.activity_change_pwd, "Change " + label);
        etOld = findViewById(R.id.etOld);
        etNew = findViewById(R.id.etNew);
        etConfirm = findViewById(R.id.etConfirm);
        etOld.setHint("Old " + label);
        etNew.setHint("New " + label);
        etConfirm.setHint("Confirm " + label);
        if (what.equals("Pin")) {
            // A number class with the password variation gives a numeric keypad with masked
            // digits.
            int pin = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
            etOld.setInputType(pin);
            etNew.setInputType(pin);
            etConfirm.setInputType(pin);
        }
        Button bttnSubmit = findViewById(R.id.bttnSubmit);
        bttnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sNew = etNew.getText().toString();
                if (etOld.getText().toString().equals("")) {
                    etOld.setError("Please enter old " + label);
                } else if (sNew.equals("")) {
                    etNew.setError("Please enter new " + label);
                } else if (!sNew.equals(etConfirm.getText().toString())) {
                    etConfirm.setError(label + " does not match");
                } else {
                    // For the PIN this builds changepin.aspx with &OldPin=…&NewPin=…; for the
                    // password, changepassword.aspx with &OldPassword=…&NewPassword=….
                    call(url(what.equals("Pin") ? "changepin.aspx" : "changepassword.aspx")
                            + "&Old" + what + "=" + enc(etOld.getText().toString()) + "&New" + what + "=" + enc(sNew));
                }
            }
        });
    }

    @Override
    void onReply(Element root, String responseText) throws Exception {
        if (getValue("status", root).equals("Success")) {
            if (what.equals("Password")) {
                // Only the password is stored back. It is read from the field here, before the
                // fields are cleared below.
                SharedPrefs.edit().putString("Password", etNew.getText().toString()).commit();
            }
            etOld.setText("");
            etNew.setText("");
            etConfirm.setText("");
        }
        super.onReply(root, responseText);
    }
}
