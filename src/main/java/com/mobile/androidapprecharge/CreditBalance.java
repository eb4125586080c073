package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Moves main balance from this user to a downline member (creditbalance.aspx). The member comes
 * from extra creditid (GridViewAdapter5's Transfer) or is typed in (the Credit Balance tile).
 */
public class CreditBalance extends AppCompatActivity {
    SharedPreferences SharedPrefs;
    CustomProgress customProgress = CustomProgress.getInstance();
    TextView tvBalance;
    EditText etUser, etAmount, etPin;
    Button bttnTransfer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_balance);
        BarUtils.handleEdgeToEdge(this, findViewById(R.id.main));
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        setTitle("Credit Balance");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        tvBalance = findViewById(R.id.tvBalance);
        etUser = findViewById(R.id.etUser);
        etAmount = findViewById(R.id.etAmount);
        etPin = findViewById(R.id.etPin);
        bttnTransfer = findViewById(R.id.bttnTransfer);
        tvBalance.setText("Balance: \u20B9 " + SharedPrefs.getString("Balance", "0"));
        String creditid = getIntent().getStringExtra("creditid");
        if (creditid != null) {
            etUser.setText(creditid);
            etUser.setEnabled(false);
        }
        bttnTransfer.setOnClickListener(v -> {
            if (etUser.getText().toString().trim().isEmpty()) {
                etUser.setError("Enter User Name");
            } else if (!etAmount.getText().toString().trim().matches("\\d+(\\.\\d+)?")) {
                etAmount.setError("Enter Amount");
            } else if (etPin.getText().toString().trim().isEmpty()) {
                etPin.setError("Enter PIN");
            } else {
                transfer();
            }
        });
    }

    private void transfer() {
        customProgress.showProgress(this, getString(R.string.title_pleasewait), false);
        try {
            String url = clsVariables.DomailUrl(getApplicationContext()) + "creditbalance.aspx?UserName="
                    + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")
                    + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8")
                    + "&creditid=" + URLEncoder.encode(etUser.getText().toString().trim(), "UTF-8")
                    + "&Amount=" + etAmount.getText().toString().trim()
                    + "&PIN=" + URLEncoder.encode(etPin.getText().toString().trim(), "UTF-8");
            new WebService(this, url, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    customProgress.hideProgress();
                    try {
                        Element element = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                .parse(new InputSource(new ByteArrayInputStream(responseData.getBytes())))
                                .getElementsByTagName("data").item(0);
                        if (getValue("status", element).equals("Success")) {
                            String balance = getValue("balance", element);
                            SharedPrefs.edit().putString("Balance", balance).commit();
                            tvBalance.setText("Balance: \u20B9 " + balance);
                            etAmount.setText("");
                            etPin.setText("");
                        }
                        showCustomDialog(getValue("message", element));
                    } catch (Exception e) {
                        showCustomDialog("Error: " + e.getMessage());
                    }
                }

                @Override
                public void onError() {
                    customProgress.hideProgress();
                    Toast.makeText(CreditBalance.this, "Error!", Toast.LENGTH_SHORT).show();
                }
            }).execute();
        } catch (Exception e) {
            customProgress.hideProgress();
            e.printStackTrace();
        }
    }

    private static String getValue(String tag, Element element) {
        Node node = element.getElementsByTagName(tag).item(0).getChildNodes().item(0);
        return node != null ? node.getNodeValue() : "";
    }

    private void showCustomDialog(String msg) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        ((TextView) dialogView.findViewById(R.id.tvDialogText)).setText(msg);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        dialogView.findViewById(R.id.buttonOk).setOnClickListener(v -> alertDialog.dismiss());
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
