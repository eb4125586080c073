/*
 * Runs a two-round KYC onboarding for a single user, both rounds sent through the same Submit
 * button. The first round checks the form and sends the PAN, Aadhaar, mobile and email details to
 * aepsonboarding.aspx with an empty OTP. A Success reply then returns an otpreference and a hash,
 * shows the OTP row and sets otpSent to 1. The second round sends the same fields again with the
 * typed OTP and the saved reference and hash. A Success reply to that round stores the
 * AePSOnboarding value in preferences and shows a dialog that closes the screen. Replies come from
 * the WebService callback through responseMobile, and message 0 hands them to the handler, which
 * parses the XML on the main thread.
 */
package com.mobile.androidapprecharge;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityAepsOnboarding extends androidx.appcompat.app.AppCompatActivity {
    EditText etAadhaarNo, etPancardNo, etNumber, etEmail, etOTP;
    Button bttnSubmit;
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    /**
     * 0 until an OTP request succeeds, 1 after. It decides whether the handler treats a Success as
     * the OTP step or the final step, and whether Submit clears the OTP field before sending.
     */
    int otpSent = 0;
    /**
     * Empty until the first Success reply fills them. They are appended to every request, so the
     * first request sends them empty.
     */
    String otpreference = "", hash="";
    LinearLayout ll_otp;
    /**
     * Raw reply text passed from the WebService callback to the handler. It holds the exception
     * message instead when the request could not be started.
     */
    String responseMobile = "";
    AlertDialog alertDialog;
    AlertDialog alertDialog2;

    @SuppressLint({"UseMaterialDialogs", "ClickableViewAccessibility", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps_onboarding);
        BarUtils.handleEdgeToEdge(this, findViewById(R.id.main));

        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        setTitle("KYC");
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        customProgress = CustomProgress.getInstance();

        etPancardNo = findViewById(R.id.etPancardNo);
        etNumber = findViewById(R.id.etNumber);
        etEmail = findViewById(R.id.etEmail);
        etAadhaarNo = findViewById(R.id.etAadhaarNo);

        ll_otp = findViewById(R.id.ll_otp);
        etOTP = findViewById(R.id.etOTP);

        bttnSubmit = findViewById(R.id.bttnSubmit);
        // The checks run in order and the first one that fails wins. For example, a 9-character
        // PAN gives "Pancard number not valid" before the Aadhaar field is looked at. Only lengths
        // are checked, and the email only for being non-empty.
        bttnSubmit.setOnClickListener(v -> {
            String error="";
            if (etPancardNo.getText().length() == 0) {
                error = "Enter Pancard number";
            } else if (etPancardNo.getText().length() != 10) {
                error = "Pancard number not valid";
            } else if (etAadhaarNo.getText().length() == 0) {
                error = "Enter Aadhaar number";
            } else if (etAadhaarNo.getText().length() != 12) {
                error = "Aadhaar number not valid";
            } else if (etNumber.getText().length() == 0) {
                error = "Enter Mobile number";
            } else if (etNumber.getText().length() != 10) {
                error = "Mobile number not valid";
            } else if (etEmail.getText().length() == 0) {
                error = "Enter Email";
            } else {
                // The OTP is required only in the second round, while the OTP row is showing.
                if (otpSent == 1 && ll_otp.getVisibility() == View.VISIBLE) {
                    if (etOTP.getText().length() == 0) {
                        error = "Enter OTP";
                    }
                }
            }
            if (error.length()>0){
                showCustomDialog(error);
                return;
            }
            customProgress.showProgress(this, getString(R.string.app_name), false);
            try {
                // In the first round the OTP field is cleared, so the request carries an empty
                // OTP.
                if (otpSent == 0){
                    etOTP.setText("");
                }
                mobile_recharge2(clsVariables.DomailUrl(getApplicationContext()) + "aepsonboarding.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&PancardNo=" + URLEncoder.encode(etPancardNo.getText().toString(), "UTF-8") + "&AadhaarNo=" + URLEncoder.encode(etAadhaarNo.getText().toString(), "UTF-8") + "&Mobile=" + URLEncoder.encode(etNumber.getText().toString(), "UTF-8") + "&Email=" + URLEncoder.encode(etEmail.getText().toString(), "UTF-8") + "&OTP=" + URLEncoder.encode(etOTP.getText().toString(), "UTF-8") + "&otpreference=" + otpreference + "&hash=" + hash);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Returns the text of the first child of the first element named tag, or "" when that element
     * has no children. If no such element exists, item(0) is null and the call throws, and the
     * handler's catch shows that as a dialog.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        if (node != null) {
            return node.getNodeValue();
        }
        return "";
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @SuppressLint({"SetTextI18n", "InflateParams"})
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 0) {
                customProgress.hideProgress();
                try {
                    DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    InputSource inputSource = new InputSource(new ByteArrayInputStream(responseMobile.getBytes()));
                    Document document = documentBuilder.parse(inputSource);
                    document.getDocumentElement().normalize();
                    // Only the first data element is read. If the reply has none, the progress is
                    // hidden and nothing else happens.
                    NodeList nodeList = document.getElementsByTagName("data");
                    if (nodeList.getLength() > 0) {
                        Node node = nodeList.item(0);
                        if (node.getNodeType() == Node.ELEMENT_NODE) {
                            Element eElement = (Element) node;
                            String status = getValue("status", eElement);
                            String message = getValue("message", eElement);
                            // The status match is case-sensitive, so a reply such as "success"
                            // takes the failure branch.
                            if (status.equals("Success")) {
                                if (otpSent == 0){
                                    otpreference = getValue("otpreference", eElement);
                                    hash = getValue("hash", eElement);
                                    ll_otp.setVisibility(View.VISIBLE);
                                    etOTP.setText("");
                                    otpSent = 1;
                                } else if (otpSent == 1){
                                    String aepsOnboarding = getValue("AePSOnboarding", eElement);

                                    SharedPreferences.Editor editor = SharedPrefs.edit();
                                    editor.putString("AePSOnboarding", aepsOnboarding);
                                    editor.apply();

                                    showCustomDialog2(message);
                                }
                            } else {
                                // A failure in the first round hides the OTP row again. In the
                                // second round the row and otpSent are kept, so the user can
                                // correct the OTP and resubmit with the same reference and hash.
                                if (otpSent == 0){
                                    ll_otp.setVisibility(View.GONE);
                                    etOTP.setText("");
                                }
                                showCustomDialog(message);
                            }
                        }
                    }
                } catch (Exception e) {
                    showCustomDialog(e.getMessage());
                }
            }
        }
    };

    /**
     * Starts the request. On success the reply is stored and message 0 is posted. On error a toast
     * is shown and the progress hidden, leaving otpSent and the OTP row unchanged.
     */
    private void mobile_recharge2(String strUrl) {
        try {
            @SuppressLint("StaticFieldLeak") WebService webService = new WebService(this, strUrl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String response) {
                    responseMobile = response;
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityAepsOnboarding.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            });
            webService.execute();
        } catch (Exception e) {
            // The exception text goes down the same handler path as a normal reply.
            responseMobile = e.getMessage();
            handler.sendEmptyMessage(0);
        }
    }

    @SuppressLint("InflateParams")
    private void showCustomDialog(String messageText) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View view = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView message = view.findViewById(R.id.tvDialogText);
        message.setText(messageText);

        Button buttonOk = view.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();

        buttonOk.setOnClickListener(v -> alertDialog.dismiss());

    }

    @SuppressLint("InflateParams")
    private void showCustomDialog2(String messageText) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View view = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView message = view.findViewById(R.id.tvDialogText);
        message.setText(messageText);

        Button buttonOk = view.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(view);
        alertDialog2 = builder.create();
        alertDialog2.show();

        buttonOk.setOnClickListener(v -> {
            alertDialog2.dismiss();
            finish();
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
