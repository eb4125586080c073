/*
 * Shows the user's commission per operator. getcomm.aspx returns Recharge elements that
 * parseResult turns into GridItem4 rows for DataAdapter2, or a toast appears when there are none.
 * For Administrator, Reseller and Super Admin, the admin block is shown and getapilist.aspx's raw
 * reply is kept in pref APIData. The two editor buttons open ActivityCreateCommPackage and
 * ActivitySetCommAdmin.
 */
package com.mobile.androidapprecharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The user's commission per operator (getcomm.aspx). The admin types also get the package and
 * commission editors; for those the API list is fetched and kept in pref APIData, which
 * ActivitySetCommAdmin reads.
 */
public class Comm extends FormActivity {
    RecyclerView recyclerview;
    ProgressBar mProgressBar;
    ArrayList<GridItem4> mGridData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup(R.layout.activity_comm, "Commission");
        recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        mProgressBar = findViewById(R.id.progressBar);

        String usertype = SharedPrefs.getString("Usertype", "");
        if (usertype.equals("Administrator") || usertype.equals("Reseller") || usertype.equals("Super Admin")) {
            findViewById(R.id.ll_admin).setVisibility(View.VISIBLE);
            // The raw response text is stored unparsed, so whoever reads APIData must parse it.
            call(url("getapilist.aspx"), mProgressBar, (root, responseData) ->
                    SharedPrefs.edit().putString("APIData", responseData).commit());
        }
        findViewById(R.id.bttnPackage).setOnClickListener(v -> startActivity(new Intent(this, ActivityCreateCommPackage.class)));
        findViewById(R.id.bttnSetComm).setOnClickListener(v -> startActivity(new Intent(this, ActivitySetCommAdmin.class)));
        call(url("getcomm.aspx"), mProgressBar, (root, responseData) -> {
            if (parseResult(root)) {
                // The click listener is empty, so the rows are for display only.
                recyclerview.setAdapter(new DataAdapter2(this, mGridData, new RecyclerViewClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                    }
                }));
            } else {
                Toast.makeText(this, "No data found", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private boolean parseResult(Element root) {
        try {
            NodeList nodes = root.getElementsByTagName("Recharge");
            // Cleared first so a repeated parse replaces the rows instead of appending to them.
            mGridData.clear();
            for (int i = 0; i < nodes.getLength(); i++) {
                Element element = (Element) nodes.item(i);
                GridItem4 item = new GridItem4();
                // Each label is the operator followed by its service in brackets, e.g. OpName
                // (ServiceName).
                item.setOffer(getValue("Operator", element) + " (" + getValue("ServiceName", element) + ")");
                String comm = getValue("Comm", element);
                // Charge type Rs means a fixed rupee amount, e.g. comm 2 shows ₹ 2. Any other type
                // is read as a percentage, so 2 shows 2 %.
                item.setAmount(getValue("Chargetype", element).equals("Rs") ? "\u20B9 " + comm : comm + " %");
                mGridData.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mGridData.size() > 0;
    }
}
