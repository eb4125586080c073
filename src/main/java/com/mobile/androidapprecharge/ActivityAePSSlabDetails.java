/*
 * Shows the AePS commission slabs for the signed-in user. One request, sent from onCreate with the
 * stored username and password, returns XML. Each Recharge record in it becomes a row with a from
 * amount, a to amount, a charge type and an amount, shown in a one-column RecyclerView. Statement
 * amount and TDS values from the same records fill two text views above the list.
 */
package com.mobile.androidapprecharge;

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

public class ActivityAePSSlabDetails extends androidx.appcompat.app.AppCompatActivity {
    RecyclerView rvstatement2;
    SharedPreferences SharedPrefs;
    private ProgressBar mProgressBar;
    private ArrayList<GridItem> mGridData;
    TextView tv_statementAmount, tv_TDS;
    /**
     * These keep the last values read and are not reset between parses. A record without these
     * tags leaves the earlier values on screen.
     */
    String StatementAmount = "", TDS = "";
    /**
     * Returns the first child text of the first tag element, or "" if that element is empty. It
     * throws when the tag is absent.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        if(node!= null){
            return node.getNodeValue();
        } else {
            return "";
        }
    }
    /**
     * Sends the commission request and shows the progress bar until the listener runs. If a stored
     * credential is missing, encoding throws, and the catch only logs it.
     */
    private void getsearch()
    {
        try {
            String	url = clsVariables.Url + "getaepscomm.aspx?UserName="+ URLEncoder.encode(SharedPrefs.getString("Username",null), "UTF-8")+"&Password="+URLEncoder.encode(SharedPrefs.getString("Password",null), "UTF-8");
            mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
            mProgressBar.setVisibility(View.VISIBLE);
            WebService webService = new WebService(ActivityAePSSlabDetails.this, url, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String response) {
                    String	result = parseResult(response);
                    mProgressBar.setVisibility(View.GONE);
                    Integer	resultCode=0;
                    // parseResult reports parse failures as "notfound", so anything other than
                    // "found" leads to the "No data found" message.
                    if (result.equals("found")) {
                        resultCode=0;
                    } else {
                        resultCode=1;
                    }

                    if(resultCode == 0) {
                        // A new adapter is made from the list filled by parseResult, replacing any
                        // earlier one.
                        GridViewAdapterAePSSlab adapter = new GridViewAdapterAePSSlab(ActivityAePSSlabDetails.this,mGridData);
                        rvstatement2.setAdapter(adapter);
                    } else if(resultCode == 1) {
                        Toast.makeText(ActivityAePSSlabDetails.this,"No data found",Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityAePSSlabDetails.this,response,Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityAePSSlabDetails.this,"Error!",Toast.LENGTH_SHORT).show();
                    mProgressBar.setVisibility(View.GONE);
                }
            });
            webService.execute();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Parses the slab XML into a new mGridData and updates the two summary text views. It returns
     * "found" when there is at least one Recharge node and "notfound" otherwise. A missing
     * required tag or malformed XML is also reported as "notfound".
     */
    private String parseResult(String  xml) {
        Document doc=null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setByteStream(new ByteArrayInputStream(xml.getBytes()));
            doc = db.parse(is);

            if (doc != null)
                doc.getDocumentElement().normalize();
            NodeList nodeARecord = doc.getElementsByTagName("Recharge");
            // A fresh list is made on each parse, so old slabs are dropped even when the reply has
            // no rows.
            mGridData = new ArrayList<GridItem>();
            if (nodeARecord.getLength() > 0){
                for (int i = 0; i < nodeARecord.getLength(); i++) {
                    Node node = nodeARecord.item(i);

                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        Element element = (Element) node;
                        String fromAmount = getValue("FromAmt", element);
                        String toAmount = getValue("ToAmt", element);
                        String chargeType = getValue("ChargeType", element);
                        String amount = getValue("Amount", element);
                        // Both tags share one try. If StatementAmount is read but TDS is missing,
                        // the new StatementAmount is kept and TDS keeps its earlier value.
                        try {
                            StatementAmount = getValue("StatementAmount", element);
                            TDS = getValue("TDS", element);
                        } catch (Exception e) {

                        }

                        GridItem item = new GridItem();
                        item.setAPI1(fromAmount);
                        item.setAPI2(toAmount);
                        item.setCharge(chargeType);
                        item.setAmount(amount);

                        mGridData.add(item);
                    }
                    // This runs for every node, so the views end up showing the values from the
                    // last Recharge record.
                    tv_statementAmount.setText("" + StatementAmount);
                    tv_TDS.setText("" + TDS);
                }
                return "found";
            } else {
                return "notfound";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return "notfound";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps_slab);
        BarUtils.handleEdgeToEdge(this, findViewById(R.id.main));
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("AePS Comm.");
        tv_statementAmount = (TextView) findViewById(R.id.tv_statementAmount);
        tv_TDS = (TextView) findViewById(R.id.tv_TDS);

        rvstatement2 = (RecyclerView) findViewById(R.id.rvstatement2);

        // A span count of 1 lays the slabs out as a single vertical column.
        GridLayoutManager layoutManager = new GridLayoutManager(this,1);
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
        switch (item.getItemId()) {

            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
