package com.mobile.androidapprecharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * OTP step of the login. ActivityLogin hands otp, Remember, Username and Password (or, after
 * "OTP verification required", no otp); HomeFragment the same. Their responseMobile (a String or
 * a byte[]) is the reply that asked for the OTP and holds no session, so it is not read. A typed
 * OTP that matches the handed one (or, with none handed, any typed one) goes to login.aspx with
 * the user's password, which checks it and replies with the session; that reply completes the
 * login as ActivityLogin does (the same prefs, then Dashboard).
 */
public class OtpClass extends FormActivity {

    EditText etOtp;
    String otp, Username, Password, Remember;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup(R.layout.activity_otp, "OTP Verification");
        Intent intent = getIntent();
        otp = intent.getStringExtra("otp");
        Username = intent.getStringExtra("Username");
        Password = intent.getStringExtra("Password");
        Remember = intent.getStringExtra("Remember");
        etOtp = findViewById(R.id.etOtp);
        Button bttnSubmit = findViewById(R.id.bttnSubmit);
        bttnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String typed = etOtp.getText().toString().trim();
                if (typed.equals("")) {
                    etOtp.setError("Please enter OTP");
                } else if (otp != null && !otp.equals(typed)) {
                    showCustomDialog("Invalid OTP");
                } else {
                    call(clsVariables.DomailUrl(getApplicationContext()) + "login.aspx?UserName=" + enc(Username)
                            + "&Password=" + enc(Password) + "&update=true&otp=" + enc(typed) + "&domain=" + clsVariables.Domain);
                }
            }
        });
    }

    /** The server's login reply after the OTP: stored under the keys ActivityLogin uses. */
    @Override
    void onReply(Element e, String responseText) throws Exception {
        if (!getValue("status", e).equals("Success")) {
            super.onReply(e, responseText);
            return;
        }
        String[] renamed = {"f", "fail", "s", "success", "p", "pending", "r", "refund", "PINStatus", "pinsecurity",
                "usertype", "Usertype", "name", "Name", "email", "Email", "balance", "Balance", "balance3", "Balance3"};
        android.content.SharedPreferences.Editor passwordEditor = SharedPrefs.edit();
        NodeList tags = e.getChildNodes();
        for (int n = 0; n < tags.getLength(); n++) {
            Node tag = tags.item(n);
            String key = tag.getNodeName();
            if (tag.getNodeType() != Node.ELEMENT_NODE || ((Element) tag).getElementsByTagName("*").getLength() > 0
                    || key.matches("status|message|askotp|otp")) {
                continue;
            }
            for (int k = 0; k < renamed.length; k += 2) {
                if (renamed[k].equals(key)) {
                    key = renamed[k + 1];
                }
            }
            passwordEditor.putString(key, tag.getTextContent());
        }
        passwordEditor.putString("images", responseText);
        passwordEditor.putString("Username", Username);
        passwordEditor.putString("Password", Password);
        passwordEditor.putString("Remember", "On".equals(Remember) ? "On" : "Off");
        passwordEditor.commit();
        FirebaseMessaging.getInstance().subscribeToTopic(getApplication().getPackageName());
        Toast.makeText(this, getValue("message", e), Toast.LENGTH_LONG).show();
        finish();
        startActivity(new Intent(this, Dashboard.class));
    }
}
