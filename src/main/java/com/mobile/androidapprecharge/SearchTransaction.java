/*
 * Searches the server for transactions matching a number or ID the user types and lists them in a
 * grid. The search button rejects an empty box; otherwise getsearch builds the request from the
 * saved credentials, picks one of two adapters by the saved Usertype, and starts a WebService
 * call. The callback runs parseResult, which turns each Recharge element of the XML reply into a
 * GridItem2 in mGridData and reports "found" or "notfound". On "found" the chosen adapter receives
 * the list; otherwise a toast says no data was found. The default action bar is hidden, and a
 * custom title with a back image takes its place.
 */
package com.mobile.androidapprecharge;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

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

public class SearchTransaction extends AppCompatActivity {
    EditText etSearch;
    Intent intent;
    SharedPreferences SharedPrefs;
    private GridView mGridView;
    private ProgressBar mProgressBar;
    /**
     * Only one of these two adapters is bound per search, chosen by Usertype. Both read the same
     * mGridData.
     */
    private GridViewAdapter2 mGridAdapter2;
    private GridViewAdapterSearchTran mGridAdapter;
    /**
     * Recreated at the start of each search, and filled by parseResult.
     */
    private ArrayList<GridItem2> mGridData;
    ImageView bttnSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_transaction);

        BarUtils.handleEdgeToEdge(this, findViewById(R.id.main));


        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        //Set custom action bar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        // Hides the default bar completely. title_text and imgBack in the layout take its place,
        // and imgBack finishes the activity.
        getSupportActionBar().hide();
        TextView titleText = findViewById(R.id.title_text);
        ImageView imgBack = findViewById(R.id.imgBack);
        titleText.setText("Search Transaction");
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etSearch = findViewById(R.id.etSearch);
        bttnSearch = findViewById(R.id.bttnSearch);
        mGridView = (GridView) findViewById(R.id.gridView);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        bttnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input stops here: focus returns to the field, a toast is shown, and no
                // request is sent. Whitespace-only text is not empty, so it is sent.
                if (etSearch.getText().toString().equals("")) {
                    etSearch.requestFocus();
                    Toast.makeText(SearchTransaction.this, "Please Enter Mobile No. or ID", Toast.LENGTH_SHORT).show();
                } else {
                    getsearch();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu stays empty.
        return true;
    }


    private void getsearch() {
        try {

            // Shown before the request is built. onTaskDone or onError hides it again.
            mProgressBar.setVisibility(View.VISIBLE);

            // The base URL comes from clsVariables.DomailUrl using the application context. The
            // typed text is URL-encoded as searchno.
            String url = clsVariables.DomailUrl(getApplicationContext()) + "getsearchno.aspx?" +
                    "UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") +
                    "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") +
                    "&searchno=" + URLEncoder.encode(etSearch.getText().toString(), "UTF-8");
            // Initialize with empty data
            mGridData = new ArrayList<>();

            // Administrators get the GridViewAdapterSearchTran layout and everyone else gets
            // GridViewAdapter2. Usertype must be stored, since equals is called on the stored
            // value and a null there would throw.
            if (SharedPrefs.getString("Usertype", null).equals("Administrator")) {
                mGridAdapter = new GridViewAdapterSearchTran(this, R.layout.grid_item_layout_search_txn, mGridData);
                Animation listAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
                GridLayoutAnimationController listAnimationController = new GridLayoutAnimationController(listAnimation, .2f, .2f);
                mGridView.setLayoutAnimation(listAnimationController);
                mGridView.setAdapter(mGridAdapter);
            } else {
                mGridAdapter2 = new GridViewAdapter2(this, R.layout.grid_item_layout2, mGridData);
                Animation listAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
                GridLayoutAnimationController listAnimationController = new GridLayoutAnimationController(listAnimation, .2f, .2f);
                mGridView.setLayoutAnimation(listAnimationController);
                mGridView.setAdapter(mGridAdapter2);
            }

            //Start download
            new WebService(this, url, new OnTaskDoneListener() {

                @Override
                public void onTaskDone(String responseData) {
                    Integer errorflag;
                    // parseResult has already filled mGridData when it returns, so the check below
                    // only decides whether to show that list.
                    String resultcheck = parseResult(responseData);
                    // errorflag is 0 only for "found". Any other result, including "notfound" from
                    // a parse failure, sets it to 1.
                    if (resultcheck.equals("found")) {
                        errorflag = 0;
                    } else {
                        errorflag = 1;
                    }
                    if (errorflag == 0) {
                        // Reads Usertype again. It matches the branch taken when binding, so the
                        // list reaches the adapter the grid actually shows.
                        if (SharedPrefs.getString("Usertype", null).equals("Administrator")) {
                            mGridAdapter.setGridData(mGridData);
                        } else {
                            mGridAdapter2.setGridData(mGridData);
                        }
                    } else if (errorflag == 1) {
                        Toast.makeText(SearchTransaction.this, "No data found", Toast.LENGTH_SHORT).show();
                    }

                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    Toast.makeText(SearchTransaction.this, "Server Error!", Toast.LENGTH_SHORT).show();
                    mProgressBar.setVisibility(View.GONE);
                }
            }).execute();


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Parses the XML reply and appends one GridItem2 per Recharge element. It returns "found" when
     * at least one Recharge element exists; for example, a reply with two gives two items and
     * "found". With none it returns "notfound" and adds nothing. A parse error or a missing
     * required tag is printed and yields "notfound", and any items appended before the failure
     * stay in mGridData.
     */
    private String parseResult(String result) {
        try {
            try {


                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = dbf.newDocumentBuilder();
                InputSource is = new InputSource(new ByteArrayInputStream(result.getBytes()));
                Document doc = builder.parse(is);

                doc.getDocumentElement().normalize();
                NodeList nList = doc.getElementsByTagName("Recharge");
                if (nList.getLength() > 0) {
                    for (int i = 0; i < nList.getLength(); i++) {
                        Node nNode = nList.item(i);

                        if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element eElement = (Element) nNode;
                            GridItem2 item = new GridItem2();

                            String image = getValue("Logo", eElement);
                            String servicetype = getValue("Service", eElement);
                            String rechargeid = getValue("Id", eElement);
                            String op = getValue("Operator", eElement);
                            String number = getValue("Number", eElement);
                            String cost = getValue("Cost", eElement);
                            String amount = getValue("Amount", eElement);
                            // ClosingBal is stored as the item's balance.
                            String balance = getValue("ClosingBal", eElement);
                            String status = getValue("Status", eElement);
                            String commamt = getValue("CommAmt", eElement);
                            // User is read straight into the item. As with the other required
                            // tags, a missing User tag throws and aborts the whole parse.
                            item.setUser(getValue("User", eElement));
                            String date = getValue("Date", eElement);
                            String operatorref = getValue("OperatorRef", eElement);
                            String dispute = getValue("Dispute", eElement);
                            // API is the only optional tag. A missing API tag leaves api as ""
                            // instead of aborting the record.
                            String api = "";
                            try {
                                api = getValue("API", eElement);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            item.setServicetype(servicetype);
                            item.setDispute(dispute);
                            item.setImage(image);
                            item.setRechargeid(rechargeid);
                            item.setOpname(op);
                            item.setNumber(number);
                            item.setCost(cost);
                            item.setCommamt(commamt);
                            item.setAmount(amount);
                            item.setBalance(balance);
                            item.setStatus(status);
                            item.setRechargedate(date);
                            item.setOperatorid(operatorref);
                            item.setAPI(api);
                            // The reply carries no complaint fields, so these are set to fixed
                            // values.
                            item.setComplainStatus("");
                            item.setComplainMsg("ComplainMsg");
                            item.setComplainReply("ComplainReply");
                            mGridData.add(item);
                        }
                    }
                    return "found";
                } else {
                    return "notfound";
                }

            } catch (Exception e) {
                e.printStackTrace();
                return "notfound";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return "notfound";
        }
    }

    /**
     * Returns the text of the first matching descendant, or "" for an empty element. When no tag
     * matches, the node is null and getChildNodes throws, which parseResult catches.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag);
        Element node = (Element) nodes.item(0);
        NodeList result = node.getChildNodes();
        if (result.item(0) != null) {
            return result.item(0).getNodeValue();
        } else {
            return "";
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            // Finishes the activity when the Up item is selected.
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
