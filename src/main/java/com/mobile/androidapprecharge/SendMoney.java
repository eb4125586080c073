package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Send Money: a transfer from the main balance to a beneficiary's bank account. The server checks
 * the PIN and the balance, takes the amount and its charge and returns the new balance.
 */
public class SendMoney extends androidx.appcompat.app.AppCompatActivity {
    EditText etName, etAccount, etIfsc, etAmount, etPIN;
    TextView tvBalance;
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    AlertDialog alertDialog3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_money);
        BarUtils.handleEdgeToEdge(this, findViewById(R.id.main));
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        setTitle("Send Money");
        SharedPrefs = getSharedPreferences("MyPrefs", 0);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        customProgress = CustomProgress.getInstance();

        tvBalance = findViewById(R.id.tvBalance);
        tvBalance.setText("\u20B9 " + SharedPrefs.getString("Balance", null));
        etName = findViewById(R.id.etName);
        etAccount = findViewById(R.id.etAccount);
        etIfsc = findViewById(R.id.etIfsc);
        etAmount = findViewById(R.id.etAmount);
        etPIN = findViewById(R.id.etPIN);

        Button bttnSend = findViewById(R.id.bttnSend);
        bttnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (EditText field : new EditText[]{etName, etAccount, etIfsc, etAmount, etPIN}) {
                    if (field.getText().toString().trim().length() == 0) {
                        field.requestFocus();
                        field.setError("Enter " + field.getHint());
                        return;
                    }
                }
                customProgress.showProgress(SendMoney.this, getString(R.string.title_pleasewait), false);
                try {
                    String url = clsVariables.DomailUrl(getApplicationContext()) + "sendmoney.aspx?UserName="
                            + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")
                            + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8")
                            + "&Name=" + URLEncoder.encode(etName.getText().toString().trim(), "UTF-8")
                            + "&AccountNo=" + URLEncoder.encode(etAccount.getText().toString().trim(), "UTF-8")
                            + "&IFSC=" + URLEncoder.encode(etIfsc.getText().toString().trim(), "UTF-8")
                            + "&Amount=" + URLEncoder.encode(etAmount.getText().toString().trim(), "UTF-8")
                            + "&PIN=" + URLEncoder.encode(etPIN.getText().toString(), "UTF-8");
                    new WebService(SendMoney.this, url, new OnTaskDoneListener() {
                        @Override
                        public void onTaskDone(String response) {
                            customProgress.hideProgress();
                            parseResult(response);
                        }

                        @Override
                        public void onError() {
                            customProgress.hideProgress();
                            Toast.makeText(SendMoney.this, "Error!", Toast.LENGTH_SHORT).show();
                        }
                    }).execute();
                } catch (Exception e) {
                    customProgress.hideProgress();
                    showCustomDialog(e.getMessage());
                }
            }
        });
    }

    private void parseResult(String result) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            Element element = (Element) doc.getElementsByTagName("data").item(0);
            String status = getValue("status", element);
            String message = getValue("message", element);
            if (status.equals("Success")) {
                String balance = getValue("balance", element);
                SharedPrefs.edit().putString("Balance", balance).commit();
                tvBalance.setText("\u20B9 " + balance);
                etAmount.setText("");
                etPIN.setText("");
            }
            showCustomDialog(message);
        } catch (Exception e) {
            showCustomDialog(e.getMessage());
        }
    }

    private static String getValue(String tag, Element element) {
        Node node = element.getElementsByTagName(tag).item(0).getChildNodes().item(0);
        return node != null ? node.getNodeValue() : "";
    }

    private void showCustomDialog(String messageText) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View view = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView message = view.findViewById(R.id.tvDialogText);
        message.setText(messageText);
        Button buttonOk = view.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        alertDialog3 = builder.create();
        alertDialog3.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog3.dismiss();
            }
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
