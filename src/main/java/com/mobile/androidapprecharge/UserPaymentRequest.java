/*
 * Lists the payment requests waiting for this user and lets each be approved or rejected.
 * getsearch fetches the list into mGridData, which parseResult rebuilds and hands to the adapter.
 * update posts a decision, and onReply on success caches the new balance and runs getsearch again
 * so the list shows the server's state after the decision.
 */
package com.mobile.androidapprecharge;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The payment requests that the downline sent to this user (userpaymentreq.aspx); approving one
 * moves the amount from this user's balance to the requester (paymentreqaction.aspx).
 */
public class UserPaymentRequest extends FormActivity {
    GridView mGridView;
    ProgressBar mProgressBar;
    GridViewAdapter6 mGridAdapter;
    ArrayList<GridItem6> mGridData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup(R.layout.activity_user_payment_request, "User Payment Request");
        mGridView = findViewById(R.id.gridView);
        mProgressBar = findViewById(R.id.progressBar);
        mGridAdapter = new GridViewAdapter6(this, R.layout.grid_item_layout6, mGridData, this);
        mGridView.setAdapter(mGridAdapter);
        getsearch();
    }

    private void getsearch() {
        call(url("userpaymentreq.aspx"), mProgressBar, this::parseResult);
    }

    private void parseResult(Element root, String responseText) {
        // Clearing first keeps a reload after a decision from listing requests twice.
        mGridData.clear();
        try {
            NodeList nodes = root.getElementsByTagName("Recharge");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                GridItem6 item = new GridItem6();
                item.setId(getValue("Id", e));
                item.setUser(getValue("UserName", e));
                item.setBalancetype(getValue("Balancetype", e));
                item.setAmount(getValue("Amount", e));
                item.setRemarks(getValue("Remarks", e));
                // The row's status comes from the server's "Approved" tag.
                item.setStatus(getValue("Approved", e));
                item.setBank(getValue("Bank", e));
                item.setMode(getValue("PaymentMode", e));
                item.setDate(getValue("Date", e));
                mGridData.add(item);
            }
        } catch (Exception e) {
            // A failed parse keeps whatever rows were read before it and falls through to the
            // empty check.
            e.printStackTrace();
        }
        if (mGridData.isEmpty()) {
            Toast.makeText(this, "No record(s) found", Toast.LENGTH_LONG).show();
        }
        // The same list object is passed back; setGridData's notifyDataSetChanged is what redraws
        // the grid.
        mGridAdapter.setGridData(mGridData);
    }

    /** Approves or rejects a request (status "Approved" or "Rejected"). */
    void update(String id, String status) {
        // No callback is given, so the reply lands in onReply below.
        call(url("paymentreqaction.aspx") + "&id=" + id + "&status=" + status);
    }

    @Override
    void onReply(Element element, String responseText) throws Exception {
        if (getValue("status", element).equals("Success")) {
            // commit writes the balance at once, so other screens that read SharedPrefs see the
            // amount that was moved out.
            SharedPrefs.edit().putString("Balance", getValue("balance", element)).commit();
            getsearch();
        }
        super.onReply(element, responseText);
    }
}
