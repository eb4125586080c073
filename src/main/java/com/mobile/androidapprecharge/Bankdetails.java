package com.mobile.androidapprecharge;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The company's bank accounts that payment requests are paid into (getbankdetails.aspx).
 */
public class Bankdetails extends AppCompatActivity {
    static final String[] TAGS = {"BankName", "AccountName", "AccountNo", "IFSC", "Branch"};
    SharedPreferences SharedPrefs;
    ListView listView;
    ProgressBar mProgressBar;
    ArrayList<HashMap<String, String>> mGridData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankdetails);
        BarUtils.handleEdgeToEdge(this, findViewById(R.id.main));
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        setTitle("Bank Details");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        listView = findViewById(R.id.listView);
        mProgressBar = findViewById(R.id.progressBar);
        try {
            String url = clsVariables.DomailUrl(getApplicationContext()) + "getbankdetails.aspx?UserName="
                    + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")
                    + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            new WebService(this, url, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    mProgressBar.setVisibility(View.GONE);
                    parseResult(responseData);
                }

                @Override
                public void onError() {
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(Bankdetails.this, "Error!", Toast.LENGTH_SHORT).show();
                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseResult(String result) {
        try {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new ByteArrayInputStream(result.getBytes()))).getElementsByTagName("Recharge");
            for (int i = 0; i < nodes.getLength(); i++) {
                HashMap<String, String> row = new HashMap<>();
                for (String tag : TAGS) {
                    Node node = ((Element) nodes.item(i)).getElementsByTagName(tag).item(0).getChildNodes().item(0);
                    row.put(tag, node != null ? node.getNodeValue() : "");
                }
                mGridData.add(row);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mGridData.isEmpty()) {
            Toast.makeText(this, "No record(s) found", Toast.LENGTH_LONG).show();
        }
        listView.setAdapter(new SimpleAdapter(this, mGridData, R.layout.row_bank_details, TAGS,
                new int[]{R.id.tvBank, R.id.tvAccountName, R.id.tvAccountNo, R.id.tvIfsc, R.id.tvBranch}));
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
