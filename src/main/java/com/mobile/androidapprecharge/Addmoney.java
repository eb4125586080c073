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
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import gateway.PaymentGateway;

/**
 * Add Money: the amount to add to the main balance, paid through the payment gateway; where the
 * login reply's PayByGpay is yes, also through a UPI app (Google Pay by its QR code). The server
 * records each payment attempt and returns the balance.
 */
public class Addmoney extends androidx.appcompat.app.AppCompatActivity {
    EditText etAmount;
    TextView tvBalance;
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    AlertDialog alertDialog3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addmoney);
        BarUtils.handleEdgeToEdge(this, findViewById(R.id.main));
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        setTitle("Add Money");
        SharedPrefs = getSharedPreferences("MyPrefs", 0);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        customProgress = CustomProgress.getInstance();

        tvBalance = findViewById(R.id.tvBalance);
        tvBalance.setText("\u20B9 " + SharedPrefs.getString("Balance", null));
        etAmount = findViewById(R.id.etAmount);
        Button bttnPay = findViewById(R.id.bttnPay);
        bttnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });

        if ("yes".equalsIgnoreCase(SharedPrefs.getString("PayByGpay", null))) {
            findViewById(R.id.llUpi).setVisibility(View.VISIBLE);
            String icon = "android.resource://" + getPackageName() + "/" + R.drawable.upi;
            ArrayList<GridItemUpi> upiApps = new ArrayList<>();
            for (String name : new String[]{"Google Pay", "Other UPI apps"}) {
                GridItemUpi app = new GridItemUpi();
                app.setName(name);
                app.setImage(icon);
                upiApps.add(app);
            }
            RecyclerView rvUpi = findViewById(R.id.rvUpi);
            rvUpi.setLayoutManager(new LinearLayoutManager(this));
            rvUpi.setAdapter(new DataAdapterUpi(this, upiApps, new RecyclerViewClickListener() {
                @Override
                public void onClick(View view, int position) {
                    if (position == 0) {
                        startActivity(new Intent(Addmoney.this, ShareImagegpay.class));
                    } else {
                        pay();
                    }
                }
            }));
        }
    }

    /** Pays the amount through the gateway, then tells the server the gateway's answer. */
    private void pay() {
        final String amount = etAmount.getText().toString().trim();
        if (amount.length() == 0 || parseAmount(amount) <= 0) {
            etAmount.requestFocus();
            etAmount.setError("Enter Amount");
            return;
        }
        customProgress.showProgress(this, getString(R.string.title_pleasewait), false);
        PaymentGateway.pay(this, "AM" + System.currentTimeMillis(), amount, new PaymentGateway.Listener() {
            @Override
            public void onPaymentResult(String orderId, boolean paid) {
                try {
                    String url = clsVariables.DomailUrl(getApplicationContext()) + "addmoney.aspx?UserName="
                            + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")
                            + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8")
                            + "&Amount=" + URLEncoder.encode(amount, "UTF-8") + "&OrderId=" + orderId
                            + "&Status=" + (paid ? "Success" : "Failure");
                    new WebService(Addmoney.this, url, new OnTaskDoneListener() {
                        @Override
                        public void onTaskDone(String response) {
                            customProgress.hideProgress();
                            parseResult(response);
                        }

                        @Override
                        public void onError() {
                            customProgress.hideProgress();
                            Toast.makeText(Addmoney.this, "Error!", Toast.LENGTH_SHORT).show();
                        }
                    }).execute();
                } catch (Exception e) {
                    customProgress.hideProgress();
                    showCustomDialog(e.getMessage());
                }
            }
        });
    }

    private static double parseAmount(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void parseResult(String result) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            Element element = (Element) doc.getElementsByTagName("data").item(0);
            String balance = getValue("balance", element);
            if (balance.length() > 0) {
                SharedPrefs.edit().putString("Balance", balance).commit();
                tvBalance.setText("\u20B9 " + balance);
            }
            showCustomDialog(getValue("message", element));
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
