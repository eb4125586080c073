/*
 * Loads the payout surcharge slabs from getpayoutsurcharge.aspx and lists them in a one-column
 * RecyclerView, with a GST figure shown in a label. onCreate wires the views and calls getsearch
 * once, and getsearch sends the stored credentials through WebService. The callback runs
 * parseResult, which rebuilds mGridData and returns found, notfound or error. That word then picks
 * a branch: install a new adapter over mGridData, toast No data found, or toast the raw reply.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityPayoutSurchargeDetails extends androidx.appcompat.app.AppCompatActivity{
    RecyclerView rvstatement2;
    TextView tv_GST;
    /**
     * Holds the GST text of the last Recharge element whose GST tag could be read.
     */
    String GST="";
    SharedPreferences SharedPrefs;

    private ProgressBar mProgressBar;private ArrayList<GridItem> mGridData;

    /**
     * Returns the text of the first child of the first tag element, or an empty string if it has
     * no child; a missing tag makes item(0) null and the call throws.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();Node node = (Node) nodes.item(0); if (node != null) {return node.getNodeValue();} else {return "";}
    }
    private void getsearch(){
        try {
            // A missing username or password makes encode throw; the catch only logs it, so no
            // request is sent and the spinner never appears.
            String username = URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8");
            String pass = URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            String domain = clsVariables.Url;
            String urlstring=domain+"getpayoutsurcharge.aspx?UserName="+username+"&Password="+pass;
            (mProgressBar = (ProgressBar) findViewById(R.id.progressBar)).setVisibility(View.VISIBLE);
            new WebService(this, urlstring, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String result) {
                    String msg = parseResult(result);
                    mProgressBar.setVisibility(View.GONE);
                    // A reply with two Recharge elements gives "found" and code 0. Unparsable XML
                    // gives "error" and code 2, so the toast shows the server's raw text.
                    Integer resultCode = msg.equals("found") ? 0 : msg.equals("notfound") ? 1 : 2;
                    if (resultCode == 0) {
                        GridViewAdapterPayoutSurcharge adapter = new GridViewAdapterPayoutSurcharge(ActivityPayoutSurchargeDetails.this,mGridData);
                        rvstatement2.setAdapter(adapter);
                    } else if (resultCode == 1) {
                        Toast.makeText(ActivityPayoutSurchargeDetails.this, "No data found", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityPayoutSurchargeDetails.this, result, Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onError() {
                    Toast.makeText(ActivityPayoutSurchargeDetails.this, "Error!",Toast.LENGTH_SHORT).show();
                    mProgressBar.setVisibility(View.GONE);
                }
            }).execute();
        }catch (Exception e) { e.printStackTrace();}
    }

    private String parseResult(String result) {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList nodeList = doc.getElementsByTagName("Recharge");
            // The list is reset before the length check, so an empty reply leaves an empty list
            // and returns notfound.
            mGridData = new ArrayList<>();
            if (nodeList.getLength() > 0) {
                // Iterating through all nodes and adding to the list.
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        Element ele = (Element) node;
                        String fromAmount = getValue("FromAmt", ele);
                        String toAmount = getValue("ToAmt", ele);
                        String chargeType = getValue("ChargeType", ele);
                        String amount = getValue("Amount", ele);
                        // TranType and GST are optional. A missing tag throws in getValue and is
                        // caught here, which leaves tranType as "-" and GST at its earlier value,
                        // while a present but empty tag gives "".
                        String tranType="-"; try{ tranType=getValue("TranType", ele); } catch (Exception e){}
                        try{ GST=getValue("GST", ele); } catch (Exception e){}
                        GridItem item = new GridItem();
                        // API1 and API2 carry the FromAmt and ToAmt bounds of the slab.
                        item.setAPI1(fromAmount);     item.setAPI2(toAmount); item.setCharge(chargeType);     item.setTranType(tranType);     item.setAmount(amount);
                        mGridData.add(item);
                    }
                    // The label is set once per node, so it ends with the GST of the last element
                    // read.
                    tv_GST.setText(""+GST);
                }
                return "found";
            }
        } catch (Exception e) { e.printStackTrace(); return "error"; }
        return "notfound";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payout_surcharge);
        BarUtils.handleEdgeToEdge(this, findViewById(R.id.main));
        overridePendingTransition(R.anim.right_move,R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (null != actionBar){actionBar.setDisplayHomeAsUpEnabled(true);}
        setTitle("Payout Surcharge");
        tv_GST=(TextView)findViewById(R.id.tv_GST);
        rvstatement2 = (RecyclerView) findViewById(R.id.rvstatement2);
        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        rvstatement2.setLayoutManager(layoutManager);
        rvstatement2.setHasFixedSize(true);
        getsearch();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }
}
