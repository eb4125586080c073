/*
 * Shows a grid of super distributor accounts fetched from the server and lets the user narrow it
 * down. getsearch builds a request URL from the saved credentials and the search text, resets
 * mGridData behind a fresh adapter, and starts a WebService call. The call's callback runs
 * parseResult, which turns each Recharge element of the XML reply into a GridItem5 appended to
 * mGridData, and then pushes that list into the adapter. The search-view filter in the options
 * menu reads mGridData, so it works on whatever the last completed request loaded. getValue pulls
 * the text of one child tag for parseResult.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SdList extends AppCompatActivity {

    Intent intent;
    ImageButton bttnSearch;
    EditText etNo;
    SharedPreferences SharedPrefs;
    private static final String TAG = Rechargehistory.class.getSimpleName();
    private GridView mGridView;
    private ProgressBar mProgressBar;
    GridViewAdapter5 mGridAdapter;
    /**
     * The adapter, parseResult and the menu filter all share this list. getsearch replaces it with
     * a new list at the start of every search.
     */
    ArrayList<GridItem5> mGridData;
    String listPage = "sdlistnew.aspx"; // RetailerList and DistributorList list the other levels

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sd_list);

        BarUtils.handleEdgeToEdge(this, findViewById(R.id.main));


        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        setTitle("Super Distributor List");
        // Every request reads Username and Password from this preferences file. Both must be
        // stored, because URLEncoder.encode throws on null; getsearch's catch prints that
        // exception, and then no request is sent.
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        //shows the action bar's Up button, which finishes the screen
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        bttnSearch = findViewById(R.id.bttnSearch);
        etNo = findViewById(R.id.etNo);

        // Loads the list once when the screen opens. It sends the four-letter text "null" as
        // searchtext, not an empty string.
        getsearch("null");

        bttnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads from the server with whatever is typed. An empty box sends an empty
                // searchtext.
                getsearch(etNo.getText().toString());
            }
        });
    }

    SearchView sv;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem item = menu.findItem(R.id.menuSearch);
        SearchView sv = (SearchView) item.getActionView();
        // Finds the framework's own search icon inside the SearchView by its resource name, so it
        // can be replaced with the filter drawable and tinted white.
        ImageView searchButton = sv.findViewById(getResources().getIdentifier("android:id/search_button", null, null));
        searchButton.setImageResource(R.drawable.ic_filter);
        int color = getResources().getColor(R.color.white);
        searchButton.setColorFilter(color);

        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling. Filtering
                // happens on each keystroke in onQueryTextChange instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                System.out.println("output:......." + newText);
                ArrayList<GridItem5> matches = new ArrayList<>();
                for (int i = 0; i < mGridData.size(); i++) {

                    GridItem5 item = mGridData.get(i);

                    System.out.println("output:......." + newText);
                    if (item.getId().contains(newText) || item.getName().contains(newText) ||
                            item.getBalance().contains(newText) || item.getUsername().contains(newText) ||
                            item.getDmr().contains(newText) || item.getCreditid().contains(newText) ||
                            item.getNumber().contains(newText)) {
                        System.out.println("output:......." + item.getId());
                        matches.add(item);
                    }

                    // A new adapter over matches is bound after each item is checked. By the end
                    // of the loop the grid shows every match in the order of mGridData.
                    mGridAdapter = new GridViewAdapter5(SdList.this, R.layout.grid_item_layout5, matches, SdList.this);
                    Animation listAnimation = AnimationUtils.loadAnimation(SdList.this, R.anim.fade_out);
                    GridLayoutAnimationController listAnimationController = new GridLayoutAnimationController(listAnimation, .2f, .2f);
                    mGridView.setLayoutAnimation(listAnimationController);
                    mGridView.setAdapter(mGridAdapter);
                }
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Starts a fresh server search. The grid is cleared and bound to a new empty adapter before
     * the request starts, and the callback then fills that same mGridData, so the adapter shows
     * the list from this request.
     */
    private void getsearch(final String query) {
        try {
            String url = clsVariables.Url + listPage + "?" +
                    "UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") +
                    "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") +
                    "&searchtext=" + URLEncoder.encode(query, "UTF-8");


            mGridView = (GridView) findViewById(R.id.gridView);
            mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

            // Initialize with empty data
            mGridData = new ArrayList<>();
            mGridAdapter = new GridViewAdapter5(this, R.layout.grid_item_layout5, mGridData, this);

            Animation listAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            GridLayoutAnimationController listAnimationController = new GridLayoutAnimationController(listAnimation, .2f, .2f);
            mGridView.setLayoutAnimation(listAnimationController);
            mGridView.setAdapter(mGridAdapter);


            //Start download
            new WebService(this, url, new OnTaskDoneListener() {

                @Override
                public void onTaskDone(String responseData) {
                    // parseResult appends to mGridData and catches its own errors. A malformed
                    // reply therefore keeps whatever items were added before the failure.
                    parseResult(responseData);

                    if (0 == 0) {
                        // Hands the filled list to the adapter so the grid refreshes. This also
                        // happens when parseResult found no records.
                        mGridAdapter.setGridData(mGridData);

                    } else {
                        Toast.makeText(SdList.this, responseData, Toast.LENGTH_SHORT).show();

                    }

                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    Toast.makeText(SdList.this, "Server Error!", Toast.LENGTH_SHORT).show();
                    mProgressBar.setVisibility(View.GONE);
                }
            }).execute();
            // The spinner stays visible until onTaskDone or onError hides it.
            mProgressBar.setVisibility(View.VISIBLE);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Parses the reply as XML and appends one GridItem5 per Recharge element, reading Name, Id,
     * Username, Mobile, Balance, DMR and CreditId. For example, a reply with three Recharge
     * elements adds three items. A reply with none shows a "No record(s) found" toast and adds
     * nothing. Any exception is printed and ends parsing early.
     */
    private void parseResult(String result) {
        try {
            System.out.println(result);
            try {

                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = dbf.newDocumentBuilder();
                InputSource is = new InputSource(new ByteArrayInputStream(result.getBytes()));
                Document doc = builder.parse(is);

                // normalize merges adjacent text nodes, so the first child that getValue reads
                // holds the whole value.
                doc.getDocumentElement().normalize();
                NodeList nList = doc.getElementsByTagName("Recharge");
                if (nList.getLength() > 0) {
                    for (int i = 0; i < nList.getLength(); i++) {
                        Node nNode = nList.item(i);

                        if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element eElement = (Element) nNode;
                            GridItem5 item = new GridItem5();
                            String name = getValue("Name", eElement);
                            String id = getValue("Id", eElement);
                            String username = getValue("Username", eElement);
                            // The Mobile tag is stored as the item's number field.
                            String number = getValue("Mobile", eElement);
                            String balance = getValue("Balance", eElement);
                            String dmr = getValue("DMR", eElement);
                            String creditid = getValue("CreditId", eElement);
                            item.setName(name);
                            item.setId(id);
                            item.setUsername(username);
                            item.setNumber(number);
                            item.setCreditid(creditid);
                            item.setBalance(balance);
                            item.setDmr(dmr);
                            mGridData.add(item);

                        }
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "No record(s) found", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the text of the first descendant named tag, or "" when that element is empty, as in
     * <Name/>. If no such tag exists, nodes.item(0) is null and getChildNodes throws
     * NullPointerException, which parseResult catches.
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
            case android.R.id.home:
                // The Up button closes this screen instead of navigating to a parent.
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Reads the stream line by line and joins the lines with no separator, so "a\nb" becomes "ab".
     * The stream is closed after the last line has been read.
     */
    String streamToString(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        if (is != null) {
            is.close();
        }
        return sb.toString();
    }
}
