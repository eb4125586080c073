package com.mobile.androidapprecharge;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
 * The user's commission per operator (getcomm.aspx). The admin types also get the package and
 * commission editors; for those the API list is fetched and kept in pref APIData, which
 * ActivitySetCommAdmin reads.
 */
public class Comm extends AppCompatActivity {
    SharedPreferences SharedPrefs;
    RecyclerView recyclerview;
    ProgressBar mProgressBar;
    ArrayList<GridItem4> mGridData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm);
        BarUtils.handleEdgeToEdge(this, findViewById(R.id.main));
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        setTitle("Commission");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        mProgressBar = findViewById(R.id.progressBar);

        String usertype = SharedPrefs.getString("Usertype", "");
        if (usertype.equals("Administrator") || usertype.equals("Reseller") || usertype.equals("Super Admin")) {
            findViewById(R.id.ll_admin).setVisibility(View.VISIBLE);
            call("getapilist.aspx", 1);
        }
        findViewById(R.id.bttnPackage).setOnClickListener(v -> startActivity(new Intent(this, ActivityCreateCommPackage.class)));
        findViewById(R.id.bttnSetComm).setOnClickListener(v -> startActivity(new Intent(this, ActivitySetCommAdmin.class)));
        call("getcomm.aspx", 0);
    }

    private void call(String page, final int what) {
        try {
            String url = clsVariables.DomailUrl(getApplicationContext()) + page + "?UserName="
                    + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")
                    + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            mProgressBar.setVisibility(View.VISIBLE);
            new WebService(this, url, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    mProgressBar.setVisibility(View.GONE);
                    if (what == 1) {
                        SharedPrefs.edit().putString("APIData", responseData).commit();
                    } else if (parseResult(responseData)) {
                        recyclerview.setAdapter(new DataAdapter2(Comm.this, mGridData, new RecyclerViewClickListener() {
                            @Override
                            public void onClick(View view, int position) {
                            }
                        }));
                    } else {
                        Toast.makeText(Comm.this, "No data found", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError() {
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(Comm.this, "Error!", Toast.LENGTH_SHORT).show();
                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean parseResult(String result) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            NodeList nodes = doc.getElementsByTagName("Recharge");
            mGridData.clear();
            for (int i = 0; i < nodes.getLength(); i++) {
                Element element = (Element) nodes.item(i);
                GridItem4 item = new GridItem4();
                item.setOffer(getValue("Operator", element) + " (" + getValue("ServiceName", element) + ")");
                String comm = getValue("Comm", element);
                item.setAmount(getValue("Chargetype", element).equals("Rs") ? "\u20B9 " + comm : comm + " %");
                mGridData.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mGridData.size() > 0;
    }

    private static String getValue(String tag, Element element) {
        Node node = element.getElementsByTagName(tag).item(0).getChildNodes().item(0);
        return node != null ? node.getNodeValue() : "";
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
