/*
 * Creates a downline user. onCreate asks getusertype.aspx for the types this user may create, and
 * onTypes fills the spinner from the JSON list. The submit button checks name, a 10-digit mobile,
 * email format and a selected type, then sends them to adduser.aspx. A successful reply clears the
 * three text fields and keeps the chosen type.
 */
package com.mobile.androidapprecharge;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * Creates a downline user of a type this user may create (the types come from getusertype.aspx);
 * the server sends the new user its password.
 */
public class Adduser extends FormActivity {
    EditText etName, etMobile, etEmail;
    Spinner spUsertype;
    Button bttnSubmit;
    /**
     * Filled by onTypes and used as the spinner's data. It is only appended to, never cleared.
     */
    ArrayList<String> userTypes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup(R.layout.activity_adduser, "Add User");
        etName = findViewById(R.id.etName);
        etMobile = findViewById(R.id.etMobile);
        etEmail = findViewById(R.id.etEmail);
        spUsertype = findViewById(R.id.spUsertype);
        bttnSubmit = findViewById(R.id.bttnSubmit);
        // The type list goes to onTypes. Until it arrives the spinner has no adapter, so
        // getSelectedItem is null and submit stops at the type check.
        call(url("getusertype.aspx"), this::onTypes);

        bttnSubmit.setOnClickListener(v -> {
            if (etName.getText().toString().trim().isEmpty()) {
                etName.setError("Enter Name");
            } else if (!etMobile.getText().toString().trim().matches("\\d{10}")) {
                etMobile.setError("Enter 10 digit Mobile Number");
            } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(etEmail.getText().toString().trim()).matches()) {
                etEmail.setError("Enter valid Email");
            } else if (spUsertype.getSelectedItem() == null) {
                Toast.makeText(this, "Select UserType", Toast.LENGTH_SHORT).show();
            } else {
                call(url("adduser.aspx") + "&Name=" + enc(etName.getText().toString().trim())
                        + "&Mobile=" + etMobile.getText().toString().trim()
                        + "&Email=" + enc(etEmail.getText().toString().trim())
                        + "&Usertype=" + enc(spUsertype.getSelectedItem().toString()));
            }
        });
    }

    private void onTypes(Element element, String responseText) throws Exception {
        // On a non-Success status the message is shown and the spinner gets no adapter, so
        // submitting stays blocked.
        if (!getValue("status", element).equals("Success")) {
            showCustomDialog(getValue("message", element));
            return;
        }
        // The message field itself holds JSON: an object whose usertypes array names each type
        // under key Type, e.g. {"usertypes":[{"Type":"X"}]} gives one entry, X.
        JSONArray types = new JSONObject(getValue("message", element)).getJSONArray("usertypes");
        for (int i = 0; i < types.length(); i++) {
            userTypes.add(types.getJSONObject(i).getString("Type"));
        }
        spUsertype.setAdapter(spinnerAdapter(this, userTypes));
    }

    @Override
    void onReply(Element element, String responseText) throws Exception {
        if (getValue("status", element).equals("Success")) {
            etName.setText("");
            etMobile.setText("");
            etEmail.setText("");
        }
        super.onReply(element, responseText);
    }
}
