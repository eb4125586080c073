package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * A new payment request to the upline (amount, company bank, mode, remarks) above the list of the
 * user's requests (SecondFragment), which is reloaded after each request.
 */
public class Paymentreq extends AppCompatActivity {
    SharedPreferences SharedPrefs;
    CustomProgress customProgress = CustomProgress.getInstance();
    EditText etAmount, etRemarks;
    Spinner spBank, spMode;
    Button bttnSubmit;
    ArrayList<String> banks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymentreq);
        BarUtils.handleEdgeToEdge(this, findViewById(R.id.main));
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        setTitle("Payment Request");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        etAmount = findViewById(R.id.etAmount);
        etRemarks = findViewById(R.id.etRemarks);
        spBank = findViewById(R.id.spBank);
        spMode = findViewById(R.id.spMode);
        bttnSubmit = findViewById(R.id.bttnSubmit);
        ArrayAdapter<CharSequence> modes = ArrayAdapter.createFromResource(this, R.array.payment_mode_list, android.R.layout.simple_spinner_item);
        modes.setDropDownViewResource(R.layout.simple_dialog);
        spMode.setAdapter(modes);
        showList();
        call("getbankdetails.aspx?", 0);

        bttnSubmit.setOnClickListener(v -> {
            String amount = etAmount.getText().toString().trim();
            if (amount.isEmpty() || !amount.matches("\\d+(\\.\\d+)?") || Double.parseDouble(amount) <= 0) {
                etAmount.setError("Enter Amount");
                etAmount.requestFocus();
            } else if (spBank.getSelectedItem() == null) {
                Toast.makeText(this, "Select Bank", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    call("paymentreq.aspx?Amount=" + amount
                            + "&Bank=" + URLEncoder.encode(spBank.getSelectedItem().toString(), "UTF-8")
                            + "&PaymentMode=" + URLEncoder.encode(spMode.getSelectedItem().toString(), "UTF-8")
                            + "&Remarks=" + URLEncoder.encode(etRemarks.getText().toString(), "UTF-8") + "&", 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showList() {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new SecondFragment()).commit();
    }

    private void call(String pageAndQuery, final int what) {
        customProgress.showProgress(this, getString(R.string.title_pleasewait), false);
        try {
            String url = clsVariables.DomailUrl(getApplicationContext()) + pageAndQuery
                    + "UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")
                    + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            new WebService(this, url, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    customProgress.hideProgress();
                    parseResult(responseData, what);
                }

                @Override
                public void onError() {
                    customProgress.hideProgress();
                    Toast.makeText(Paymentreq.this, "Error!", Toast.LENGTH_SHORT).show();
                }
            }).execute();
        } catch (Exception e) {
            customProgress.hideProgress();
            e.printStackTrace();
        }
    }

    private void parseResult(String result, int what) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            if (what == 0) {
                NodeList nodes = doc.getElementsByTagName("Recharge");
                for (int i = 0; i < nodes.getLength(); i++) {
                    banks.add(getValue("BankName", (Element) nodes.item(i)));
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, banks);
                adapter.setDropDownViewResource(R.layout.simple_dialog);
                spBank.setAdapter(adapter);
                return;
            }
            Element element = (Element) doc.getElementsByTagName("data").item(0);
            if (getValue("status", element).equals("Success")) {
                etAmount.setText("");
                etRemarks.setText("");
                showList();
            }
            showCustomDialog(getValue("message", element));
        } catch (Exception e) {
            showCustomDialog("Error: " + e.getMessage());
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
