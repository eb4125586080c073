/*
 * Lists recharge plans for the operator passed in the intent, grouped into one tab per plan.
 * onCreate reads the extras, wires the circle spinner and calls getState. getState fetches an XML
 * circle list, which parseResultState turns into two parallel lists and a spinner adapter.
 * Choosing a real circle calls refreshData with its name. refreshData fetches a JSON plan list;
 * parseResult rebuilds the tabs and subname, and the callback then attaches an OfferAdapter and
 * links the pager and tabs. A non-success plan status shows a dialog that closes the activity when
 * dismissed.
 */
package com.mobile.androidapprecharge;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityOffer extends androidx.appcompat.app.AppCompatActivity {
    Intent intent;
    /**
     * stateId and statename start as "0" and are replaced only when a real circle is picked. Only
     * statename is sent to the server.
     */
    String no1 = "", operator1 = "", stateId = "0", statename = "0";
    TextView tvOperator, tvNumber;
    ProgressBar progressBar;
    SharedPreferences SharedPrefs;
    myDbAdapter helper;
    myDbAdapter.myDbHelper myhelper;
    ArrayList<String> worldlist;
    ArrayAdapter<String> adapter;
    Spinner spState;
    /**
     * griditem runs parallel to worldlist: index i in both describes the same circle, and index 0
     * is the placeholder.
     */
    ArrayList<GridItem> griditem;
    ImageView imgErrow;
    TabLayout tabLayout;
    ViewPager viewPager;
    public static int itemcount, itemtotal;
    /**
     * Holds the positions 0..n-1 of the plans in the last successful plan reply and is passed to
     * OfferAdapter along with the tab count.
     */
    ArrayList<Integer> subname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer);

        BarUtils.handleEdgeToEdge(this,findViewById(R.id.main));


        this.overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        setTitle("Select Plan");
        intent = getIntent();
        // operator1 comes from the launching intent and is sent, URL-encoded, in every plan
        // request.
        operator1 = intent.getStringExtra("operator1");
        no1 = intent.getStringExtra("no1");


        spState = findViewById(R.id.spState);
        imgErrow = findViewById(R.id.imgErrow);
        progressBar = findViewById(R.id.progressBar);


        tvOperator = findViewById(R.id.tvOperator);
        tvOperator.setText(operator1);
        tabLayout = findViewById(R.id.tabLayout);

        // The spinner position indexes griditem directly, because both lists are filled in the
        // same order. With circles A and B loaded, position 2 gives griditem.get(2), which is B.
        // When the adapter is first set, the spinner reports position 0, the placeholder, so no
        // plan request goes out until a circle is chosen.
        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The comparison is against the placeholder text, leading and trailing spaces
                // included. Choosing it resets stateId but leaves the tabs already shown.
                if (parent.getItemAtPosition(position).toString().equalsIgnoreCase(" - Select Circle - ")) {
                    stateId = "0";
                } else {
                    System.out.println("state: " + parent.getItemAtPosition(position).toString());
                    stateId = griditem.get(position).getOpcode();
                    statename = griditem.get(position).getTitle();
                    refreshData(statename);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The arrow image opens the same dropdown as tapping the spinner.
        imgErrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spState.performClick();
            }
        });


        getState();


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the progress bar, requests plans for operator1 and the given circle name, and rebuilds
     * the tabs and pager from the reply.
     */
    public void refreshData(String circle) {
        String url = null;
        progressBar.setVisibility(View.VISIBLE);
        try {

            url = clsVariables.DomailUrl(getApplicationContext()) + "getplan.aspx?operator=" + URLEncoder.encode(String.valueOf(operator1), "UTF-8") + "&UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&Circle=" + URLEncoder.encode(circle, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Only the part before '?' is printed, so the query with the user name and password stays
        // out of the log.
        System.out.println("OUTPUT:..............." + url.split("\\?")[0]);

        WebService webService = new WebService(ActivityOffer.this, url, new OnTaskDoneListener() {
            @Override
            public void onError() {
                Toast.makeText(ActivityOffer.this, "server error", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onTaskDone(String responseBody) {
                // Parsing runs first so that the tab count and subname describe the new plans. If
                // parsing fails, the tabs were already removed, and the adapter gets a count of
                // zero.
                parseResult(responseBody);

                viewPager = findViewById(R.id.viewPager);
                // A new adapter replaces the previous one on every reply, so switching circles
                // rebuilds all pages.
                OfferAdapter adapter = new OfferAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), subname);
                viewPager.setAdapter(adapter);
                // The pager reports swipes to the tab strip, and the listener below sends tab taps
                // back to the pager, keeping the two in step.
                viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        viewPager.setCurrentItem(tab.getPosition());
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            }
        });
        webService.execute();
    }


    /**
     * Fetches the circle list once, from onCreate. The reply goes to parseResultState, and onError
     * only hides the progress bar.
     */
    private void getState() {

        String url;
        try {
            url = clsVariables.DomailUrl(getApplicationContext()) + "getstatelist.aspx";
            System.out.println("" + url);
            WebService webService = new WebService(ActivityOffer.this, url, new OnTaskDoneListener() {
                @Override
                public void onError() {
                    Toast.makeText(ActivityOffer.this, "Error", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onTaskDone(String responseBody) {
                    parseResultState(responseBody);
                }
            });
            webService.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Expects JSON with "Status", "Message" and a "plans" array of objects carrying "name". Status
     * is compared case-insensitively, so "Success" and "SUCCESS" both pass. For plans
     * [{"name":"Topup"},{"name":"Data"}], this adds tabs "Topup" and "Data" and sets subname to
     * [0, 1].
     */
    private void parseResult(String response) {

        try {
            System.out.println(response);
            // Tabs are cleared before anything is parsed, so a failed reply never leaves the
            // previous circle's tabs in place.
            tabLayout.removeAllTabs();
            try {
                SharedPreferences.Editor editor = SharedPrefs.edit();
                // The raw reply is stored under "opData" before parsing, so even an unparseable
                // body is saved.
                editor.putString("opData", response);
                editor.commit();

                JSONObject reader = new JSONObject(response);

                // get throws JSONException when the key is missing, which leads to the "Error"
                // dialog below.
                String status = reader.get("Status").toString();
                String message = reader.get("Message").toString();

                if (status.toUpperCase().equalsIgnoreCase("SUCCESS")) {


                    JSONArray jsonArray = reader.getJSONArray("plans");
                    // An empty plans array adds no tabs and leaves subname as it was.
                    if (jsonArray.length() > 0){
                        subname = new ArrayList<>();
                         for (int i = 0; i < jsonArray.length(); i++) {
                             JSONObject plan = jsonArray.getJSONObject(i);

                    String planName = plan.optString("name");
                        subname.add(i);
                        tabLayout.addTab(tabLayout.newTab().setText(planName));
                    }
                }
                progressBar.setVisibility(View.GONE);
                } else {
                    // Uses the dialog variant that finishes the activity, so a failed plan lookup
                    // sends the user back.
                    showCustomDialog2(message);
                }

            } catch (JSONException e) {

                progressBar.setVisibility(View.GONE);
                showCustomDialog("Error");
                e.printStackTrace();
            }


        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }


    }


    /**
     * Expects XML with one <Recharge> element per circle, each holding <State> for the name and
     * <Id> for the code. Both lists are rebuilt from scratch with the placeholder at index 0, so
     * spinner positions keep matching griditem.
     */
    private void parseResultState(String response) {

        try {
            System.out.println(response);
            griditem = new ArrayList<GridItem>();
            worldlist = new ArrayList<String>();
            GridItem gt = new GridItem();
            gt.setTitle(" - Select Circle - ");
            gt.setOpcode("0");
            griditem.add(gt);
            worldlist.add(" - Select Circle - ");

            try {
                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                InputSource inputSource = new InputSource(new ByteArrayInputStream(response.getBytes()));
                Document doc = builder.parse(inputSource);
                doc.getDocumentElement().normalize();

                NodeList nList = doc.getElementsByTagName("Recharge");
                if (nList.getLength() > 0) {
                    for (int temp = 0; temp < nList.getLength(); temp++) {
                        Node nNode = nList.item(temp);

                        // Only element nodes are used. Text nodes between elements are skipped and
                        // never shift the indexes.
                        if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element eElement = (Element) nNode;

                            GridItem newsData = new GridItem();

                            // A <Recharge> without <State> or <Id> makes getValue throw, so the
                            // whole list fails and the "Error" dialog is shown.
                            String State = getValue("State", eElement);
                            String Code = getValue("Id", eElement);

                            newsData.setTitle(State);
                            newsData.setOpcode(Code);
                            griditem.add(newsData);
                            worldlist.add(State);
                        }
                    }

                    // The first layout draws the closed spinner and the second draws each dropdown
                    // row.
                    adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, worldlist);
                    adapter.setDropDownViewResource(R.layout.simple_dialog2);
                    spState.setAdapter(adapter);
                    progressBar.setVisibility(View.GONE);
                } else {
                    // With no <Recharge> elements no adapter is set, so the spinner stays empty
                    // and no plans can be requested.
                    Toast.makeText(getApplicationContext(), "No state found", Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                }


            } catch (Exception e) {
                e.printStackTrace();
                progressBar.setVisibility(View.GONE);
                showCustomDialog("Error");
            }


        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Returns the text of the first <tag> descendant, or "" for an empty element. It throws if the
     * tag is absent.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        if (node != null)
            return node.getNodeValue();
        else
            return "";
    }

    /**
     * Used for parse errors. OK only dismisses, so the screen stays open for another choice.
     */
    private void showCustomDialog(String msg) {

        ViewGroup viewGroup = findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created
        @SuppressLint("InflateParams") final View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(msg);

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);


        //setting the view of the builder to our custom view that we already inflated
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Same layout as showCustomDialog, but OK also finishes the activity and returns to the
     * previous screen.
     */
    private void showCustomDialog2(String msg) {

        ViewGroup viewGroup = findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created
        @SuppressLint("InflateParams") final View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(msg);

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);


        //setting the view of the builder to our custom view that we already inflated
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });
    }


}
