/*
 * Shows the user's slab commission table: each row has operator, service, charge type, a minimum
 * and maximum amount, and a commission. onCreate sets up a single-column RecyclerView and calls
 * getsearch, which posts the stored credentials to getAmtRangeComm.aspx. The reply goes through
 * parseResult, which fills mGridData and returns "found" or "notfound", and onTaskDone then binds
 * GridViewAdapterUsercommSlab or shows a toast. A progress bar stays visible from the request
 * until either callback runs.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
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

public class ActivityUsercommSlabDetails extends androidx.appcompat.app.AppCompatActivity {
    SharedPreferences SharedPrefs;
    RecyclerView rvstatement2;
    private ArrayList<GridItemUsercomm> mGridData;

    String[] Operator = {"1"};
    String[] Service = {"1"};
    String[] ChargeType = {"1"};
    String[] MinAmt = {"1"};
    String[] MaxAmt = {"1"};
    String[] Commission = {"1"};
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_comm_slab);

        BarUtils.handleEdgeToEdge(this, findViewById(R.id.main));
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        this.setTitle(Html.fromHtml("Slab Commission"));
        androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);   // shows the home/up button
        }
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        rvstatement2 = (RecyclerView) findViewById(R.id.rvstatement2);
        // One column, so the grid acts as a plain vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        rvstatement2.setLayoutManager(layoutManager);
        rvstatement2.setHasFixedSize(true);

        getsearch();
    }

    /**
     * Returns the first child text of the first element named tag, or "" when it is empty; a
     * missing tag throws, and parseResult catches that and returns "notfound".
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        if (node != null) {
            return node.getNodeValue();
        }
        return "";
    }

    /**
     * Credentials come from MyPrefs and are URL-encoded as UTF-8 before being added to the query.
     */
    private void getsearch() {
        try {
            String url = clsVariables.DomailUrl(getApplicationContext()) + "getAmtRangeComm.aspx?" +
                    "UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") +
                    "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");

            // The bar is looked up here and hidden again in both onError and onTaskDone.
            mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
            mProgressBar.setVisibility(View.VISIBLE);
            new WebService(this, url, new OnTaskDoneListener() {
                @Override
                public void onError() {
                    Toast.makeText(ActivityUsercommSlabDetails.this, "Error!", Toast.LENGTH_SHORT).show();
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onTaskDone(String responseData) {
                    // parseResult must run before the adapter is built, because it is what
                    // replaces mGridData with the new rows.
                    String output = parseResult(responseData);
                    mProgressBar.setVisibility(View.GONE);
                    Integer response = 0;
                    // "found" maps to 0 and binds the rows; any other result maps to 1 and shows a
                    // toast.
                    if (output.equals("found")) {
                        response = 0;
                    } else {
                        response = 1;
                    }
                    switch (response) {
                        case 0:
                            GridViewAdapterUsercommSlab mGridAdapter = new GridViewAdapterUsercommSlab(ActivityUsercommSlabDetails.this, mGridData);
                            rvstatement2.setAdapter(mGridAdapter);
                            break;
                        case 1:
                            Toast.makeText(ActivityUsercommSlabDetails.this, "No data found", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(ActivityUsercommSlabDetails.this, responseData, Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "found" when the reply has at least one <Recharge> element, e.g. two elements give
     * two items in mGridData, and "notfound" when it has none or parsing throws. mGridData is
     * replaced before the check, so an empty reply leaves it as an empty list.
     */
    private String parseResult(String result) {
        // Prints the raw reply to standard output before parsing.
        System.out.println(result);
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document XMLDocument = builder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            XMLDocument.getDocumentElement().normalize();

            NodeList nodes = XMLDocument.getElementsByTagName("Recharge");
            mGridData = new ArrayList<GridItemUsercomm>();
            if (nodes.getLength() > 0) {

                Operator = new String[nodes.getLength()];
                Service = new String[nodes.getLength()];
                ChargeType = new String[nodes.getLength()];
                MinAmt = new String[nodes.getLength()];
                MaxAmt = new String[nodes.getLength()];
                Commission = new String[nodes.getLength()];
                for (int i = 0; i < nodes.getLength(); i++) {
                    Node node = nodes.item(i);
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        Element element = (Element) node;

                        String operator = getValue("Operator", element);
                        String serviceName = getValue("ServiceName", element);
                        String chargeType = getValue("Chargetype", element);
                        // DOM tag lookup is case-sensitive, so the reply must spell these as
                        // MinAMt and MaxAMt.
                        String minAmt = getValue("MinAMt", element);
                        String maxAmt = getValue("MaxAMt", element);
                        String comm = getValue("Comm", element);

                        GridItemUsercomm item = new GridItemUsercomm();
                        item.setOperator(operator);
                        item.setService(serviceName);
                        item.setChargeType(chargeType);
                        item.setMaxAmt(maxAmt);
                        item.setMinAmt(minAmt);
                        item.setCommission(comm);
                        mGridData.add(item);
                    }
                }
                return "found";
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return "notfound";
    }


    @Override
    public void onBackPressed() {
        // Only calls the default, which finishes the activity.
        super.onBackPressed();  // The default behavior is to finish the activity
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in onCreate closes this screen; other items go to the default
        // handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
