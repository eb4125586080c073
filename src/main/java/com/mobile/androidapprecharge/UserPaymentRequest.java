package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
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
 * The payment requests that the downline sent to this user (userpaymentreq.aspx); approving one
 * moves the amount from this user's balance to the requester (paymentreqaction.aspx).
 */
public class UserPaymentRequest extends AppCompatActivity {
    SharedPreferences SharedPrefs;
    CustomProgress customProgress = CustomProgress.getInstance();
    GridView mGridView;
    ProgressBar mProgressBar;
    GridViewAdapter6 mGridAdapter;
    ArrayList<GridItem6> mGridData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_payment_request);
        BarUtils.handleEdgeToEdge(this, findViewById(R.id.main));
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        setTitle("User Payment Request");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        mGridView = findViewById(R.id.gridView);
        mProgressBar = findViewById(R.id.progressBar);
        mGridAdapter = new GridViewAdapter6(this, R.layout.grid_item_layout6, mGridData, this);
        mGridView.setAdapter(mGridAdapter);
        getsearch();
    }

    private String auth() throws Exception {
        return "UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")
                + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
    }

    private void getsearch() {
        try {
            mProgressBar.setVisibility(View.VISIBLE);
            new WebService(this, clsVariables.DomailUrl(getApplicationContext()) + "userpaymentreq.aspx?" + auth(), new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    mProgressBar.setVisibility(View.GONE);
                    parseResult(responseData);
                }

                @Override
                public void onError() {
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(UserPaymentRequest.this, "Error!", Toast.LENGTH_SHORT).show();
                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseResult(String result) {
        mGridData.clear();
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            NodeList nodes = doc.getElementsByTagName("Recharge");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                GridItem6 item = new GridItem6();
                item.setId(getValue("Id", e));
                item.setUser(getValue("UserName", e));
                item.setBalancetype(getValue("Balancetype", e));
                item.setAmount(getValue("Amount", e));
                item.setRemarks(getValue("Remarks", e));
                item.setStatus(getValue("Approved", e));
                item.setBank(getValue("Bank", e));
                item.setMode(getValue("PaymentMode", e));
                item.setDate(getValue("Date", e));
                mGridData.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mGridData.isEmpty()) {
            Toast.makeText(this, "No record(s) found", Toast.LENGTH_LONG).show();
        }
        mGridAdapter.setGridData(mGridData);
    }

    /** Approves or rejects a request (status "Approved" or "Rejected"). */
    void update(String id, String status) {
        customProgress.showProgress(this, getString(R.string.title_pleasewait), false);
        try {
            String url = clsVariables.DomailUrl(getApplicationContext()) + "paymentreqaction.aspx?" + auth()
                    + "&id=" + id + "&status=" + status;
            new WebService(this, url, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    customProgress.hideProgress();
                    try {
                        Element element = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                .parse(new InputSource(new ByteArrayInputStream(responseData.getBytes())))
                                .getElementsByTagName("data").item(0);
                        if (getValue("status", element).equals("Success")) {
                            SharedPrefs.edit().putString("Balance", getValue("balance", element)).commit();
                            getsearch();
                        }
                        showCustomDialog(getValue("message", element));
                    } catch (Exception e) {
                        showCustomDialog("Error: " + e.getMessage());
                    }
                }

                @Override
                public void onError() {
                    customProgress.hideProgress();
                    Toast.makeText(UserPaymentRequest.this, "Error!", Toast.LENGTH_SHORT).show();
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
