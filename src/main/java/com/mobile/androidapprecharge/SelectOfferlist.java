/*
 * Shows a grid of offers fetched for the signed-in user. onCreate loads the "MyPrefs" preferences
 * and then calls getsearch, which sets up the grid, shows a spinner and sends the request through
 * WebService. The reply arrives in onTaskDone, where parseResult reads each Recharge element into
 * a GridItem appended to mGridData, the same list the adapter was built with. The adapter is then
 * given that list, or a toast reports that nothing was found. The up arrow in the action bar
 * closes the activity.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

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

public class SelectOfferlist extends androidx.appcompat.app.AppCompatActivity

{
    private static final String TAG = SelectOfferlist.class.getSimpleName();

    private ProgressBar mProgressBar;
    private GridView mGridView;
    /**
     * Backing list shared with mGridAdapter; parseResult appends to it, and getsearch replaces it
     * with a fresh empty list on each call.
     */
    private ArrayList<GridItem> mGridData;
    private GridViewAdapteroffer mGridAdapter;
    SharedPreferences SharedPrefs;
    Intent intent;
    /**
     * Returns the text of the first child of the first descendant named tag, so <id>7</id> gives
     * "7" and <id/> gives the empty string. If element has no such descendant, item(0) is null and
     * the call throws, so callers depend on their own catch blocks.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        if (node != null) {
            return node.getNodeValue();
        } else {
            // An empty element yields an empty string
            return "";
        }
    }

    private void getsearch() {




        try {
            // Credentials are URL-encoded into the query string. If either key is absent from
            // preferences, encoding null throws, and the catch below ends the method before any
            // view is touched or any request is made.
            String surl = clsVariables.Url + "getoffeename.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString(
                    "Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString(
                    "Password", null), "UTF-8") ;



            mGridView = (GridView) findViewById(R.id.gridView);
            mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
            mProgressBar.setVisibility(View.VISIBLE);

            mGridData = new ArrayList<GridItem>();
            mGridAdapter = new GridViewAdapteroffer(this, R.layout.grid_item_layout_offer_list, mGridData);

            Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            // Each grid cell starts the fade 0.2 of the animation's duration after the previous
            // column and the previous row.
            GridLayoutAnimationController controller = new GridLayoutAnimationController(animation, .2f, .2f);
            mGridView.setLayoutAnimation(controller);



            mGridView.setAdapter(mGridAdapter);

            new WebService(SelectOfferlist.this, surl, new OnTaskDoneListener() {
                public void onTaskDone(String response) {

                    // parseResult fills mGridData as a side effect; only its "found" or "notfound"
                    // string is used here.
                    String result = parseResult(response);
                    Integer resultCode = 1;
                    mProgressBar.setVisibility(View.GONE);
                    if (result.equals("found")) {
                        resultCode = 0;
                    } else {
                        resultCode = 1;
                    }


                    // Code 0 means at least one Recharge element was read; any other outcome falls
                    // to the "No data found" toast.
                    if (resultCode == 0) {
                        mGridAdapter.setGridData(mGridData);
                    } else {
                        final Toast toast = resultCode == 1 ? Toast.makeText(SelectOfferlist.this, "No data found", Toast.LENGTH_SHORT) : Toast.makeText(SelectOfferlist.this, response, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }

                public void onError() {
                    Toast.makeText(SelectOfferlist.this, "Error!", Toast.LENGTH_SHORT).show();
                    mProgressBar.setVisibility(View.GONE);
                }

            }).execute();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the XML reply and appends one GridItem per Recharge element to mGridData, returning
     * "found" when at least one such element exists. A reply with none shows a "No record(s)
     * found" toast and returns "notfound", after which onTaskDone adds its own "No data found"
     * toast. A parse error, or an element lacking id or OfferName, is printed and also yields
     * "notfound"; any items appended before the failure stay in the list.
     */
    private String parseResult(String result) {
        try {

            System.out.println("output--" + result);

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();

            Document doc = db.parse(new InputSource(new ByteArrayInputStream(result
                    .getBytes())));


            // Merges adjacent text nodes so that getValue sees each element's whole text in its
            // first child.
            doc.getDocumentElement().normalize();

            NodeList nodeList = doc.getElementsByTagName("Recharge");
            if (nodeList.getLength() > 0) {
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        Element element = (Element) node;
                        GridItem item = new GridItem();

                        String offerId = getValue("id", element);
                        String offerName = getValue("OfferName", element);
                        item.setId(offerId);
                        item.setoffername(offerName);
                        mGridData.add(item);
                    }
                }
                return "found";
            } else {
                Toast.makeText(getApplicationContext(),
                        "No record(s) found", Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return "notfound";
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_operator_offer_new);

        View contentView = findViewById(R.id.main);
        BarUtils.handleEdgeToEdge(this, contentView);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        // Must be assigned before getsearch runs, since the request URL is built from the Username
        // and Password stored here.
        SharedPrefs = getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);
        intent = getIntent();  // To get Intent if any from Previous Activity

        setTitle("Offer");
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        getsearch();

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with nothing inflated gives an empty options menu.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The up arrow enabled in onCreate ends this activity.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
