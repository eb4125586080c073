package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import rdservice.FingerprintScanner;

/**
 * AePS: balance enquiry, cash withdrawal or mini statement from the customer's bank account by
 * Aadhaar number and fingerprint. A user whose AePS onboarding is not done is sent to
 * ActivityAepsOnboarding first.
 */
public class AadhaarATMICICI extends androidx.appcompat.app.AppCompatActivity {
    EditText etAadhaarNo, etNumber, etAmount;
    Spinner spBank;
    RadioGroup rgType;
    TextView tvAePS;
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aadhaar_atm);
        BarUtils.handleEdgeToEdge(this, findViewById(R.id.main));
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        setTitle("AePS");
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        customProgress = CustomProgress.getInstance();

        tvAePS = findViewById(R.id.tvAePS);
        etAadhaarNo = findViewById(R.id.etAadhaarNo);
        etNumber = findViewById(R.id.etNumber);
        etAmount = findViewById(R.id.etAmount);
        spBank = findViewById(R.id.spBank);
        rgType = findViewById(R.id.rgType);
        tvAePS.setText("₹ " + SharedPrefs.getString("Balance3", ""));

        rgType.setOnCheckedChangeListener((group, checkedId) ->
                findViewById(R.id.ll_amount).setVisibility(checkedId == R.id.rbWithdrawal ? View.VISIBLE : View.GONE));

        Button bttnSubmit = findViewById(R.id.bttnSubmit);
        bttnSubmit.setOnClickListener(v -> {
            String type = ((RadioButton) findViewById(rgType.getCheckedRadioButtonId())).getText().toString();
            if (etAadhaarNo.getText().length() != 12) {
                etAadhaarNo.requestFocus();
                etAadhaarNo.setError("Enter 12 digit Aadhaar number");
            } else if (etNumber.getText().length() != 10) {
                etNumber.requestFocus();
                etNumber.setError("Enter valid mobile no.");
            } else if (rgType.getCheckedRadioButtonId() == R.id.rbWithdrawal && etAmount.getText().length() == 0) {
                etAmount.requestFocus();
                etAmount.setError("Enter Amount");
            } else {
                customProgress.showProgress(this, getString(R.string.title_pleasewait), false);
                try {
                    String url = clsVariables.DomailUrl(getApplicationContext()) + "aepstransaction.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8")
                            + "&AadhaarNo=" + etAadhaarNo.getText() + "&Mobile=" + etNumber.getText() + "&Bank=" + URLEncoder.encode(spBank.getSelectedItem().toString(), "UTF-8")
                            + "&TransType=" + URLEncoder.encode(type, "UTF-8") + "&Amount=" + URLEncoder.encode(etAmount.getText().toString(), "UTF-8")
                            + "&PidData=" + URLEncoder.encode(FingerprintScanner.capture(), "UTF-8");
                    new WebService(this, url, new OnTaskDoneListener() {
                        @Override
                        public void onTaskDone(String response) {
                            parseResult(response);
                        }

                        @Override
                        public void onError() {
                            customProgress.hideProgress();
                            Toast.makeText(AadhaarATMICICI.this, "Error", Toast.LENGTH_SHORT).show();
                        }
                    }).execute();
                } catch (Exception e) {
                    customProgress.hideProgress();
                    showCustomDialog(e.getMessage());
                }
            }
        });

        if (!"yes".equalsIgnoreCase(SharedPrefs.getString("AePSOnboarding", ""))) {
            startActivity(new Intent(this, ActivityAepsOnboarding.class));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from onboarding without finishing it: no AePS for this user yet.
        if (!"yes".equalsIgnoreCase(SharedPrefs.getString("AePSOnboarding", ""))) {
            finish();
        }
    }

    private static String getValue(String tag, Element element) {
        Node node = element.getElementsByTagName(tag).item(0).getChildNodes().item(0);
        return node != null ? node.getNodeValue() : "";
    }

    private void parseResult(String response) {
        customProgress.hideProgress();
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(response.getBytes()));
            doc.getDocumentElement().normalize();
            NodeList nodeList = doc.getElementsByTagName("data");
            if (nodeList.getLength() > 0) {
                Element eElement = (Element) nodeList.item(0);
                if (getValue("status", eElement).equalsIgnoreCase("Success")) {
                    SharedPrefs.edit().putString("Balance3", getValue("balance3", eElement)).commit();
                    tvAePS.setText("₹ " + SharedPrefs.getString("Balance3", ""));
                    etAmount.setText("");
                }
                showCustomDialog(getValue("message", eElement));
            }
        } catch (Exception ex) {
            showCustomDialog(ex.getMessage());
        }
    }

    private void showCustomDialog(String messageText) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View view = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        ((TextView) view.findViewById(R.id.tvDialogText)).setText(messageText);
        Button buttonOk = view.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(v -> alertDialog.dismiss());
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
