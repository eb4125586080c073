/*
 * Lets an admin set commission rows for a chosen user type and package, fetching everything from
 * the server with the stored login. onCreate fills the API choices from the cached APIData and a
 * fixed charge-type list, then requests user types. Selecting a user type calls getsearch, which
 * fills the package spinner, and selecting a package calls getRvList, whose rows go to
 * CustomAdapterSetCommAdmin along with those choice lists. Each request shows customProgress
 * first, and its parse method or onError hides it, so each request step waits on the one before.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayInputStream;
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

public class ActivitySetCommAdmin extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Shared progress dialog: each request shows it before starting, and either the matching parse
     * method or onError hides it.
     */
    CustomProgress customProgress;
    SharedPreferences SharedPrefs;
    RecyclerView recyclerview;
    TextView tvEmptyList;
    CustomAdapterSetCommAdmin adapter1;
    RecyclerViewClickListener listener1;
    /**
     * adapter backs the user-type spinner and adapter2 backs the package spinner; both are rebuilt
     * each time their data arrives.
     */
    ArrayAdapter<String> adapter, adapter2;
    Spinner spUsertype, spCommPackage;
    LinearLayout ll_comm_package;
    /**
     * Current spinner choices; an empty string means the placeholder entry is selected.
     */
    String Usertype = "", PackageId = "";
    /**
     * Kept in step with packageNames: both lists get the placeholder at index 0 and then one entry
     * per package, so a spinner position indexes straight into this list.
     */
    ArrayList<GridItem> packageItems;
    AlertDialog alertDialog2;
    ArrayList<String> userTypes;
    ArrayList<String> packageNames;
    ArrayList<String> chargeTypes;
    /**
     * Commission rows of the package being shown; replaced on every parseResult call.
     */
    private ArrayList<GridItem> mGridData;
    /**
     * Kept in step with apiNames, starting with a "Select" entry whose opcode is "0".
     */
    ArrayList<GridItem> apiItems;
    ArrayList<String> apiNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_comm);

        BarUtils.handleEdgeToEdge(this, findViewById(R.id.main));
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        // MyPrefs supplies the Username and Password sent with every request, and the cached
        // APIData.
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();
        this.setTitle("Set Commission");
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        tvEmptyList = findViewById(R.id.tvEmptyList);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        spUsertype = (Spinner) findViewById(R.id.spUsertype);
        ll_comm_package = (LinearLayout) findViewById(R.id.ll_comm_package);
        spCommPackage = (Spinner) findViewById(R.id.spCommPackage);

        // If APIData was never stored this is null; APIData.getBytes then throws inside
        // parseResultAPI's catch, leaving only the "Select" API entry.
        String APIData = SharedPrefs.getString("APIData", null);
        parseResultAPI(APIData);

        // getUserType only starts an asynchronous request, while getChargeType fills its list at
        // once, so charge types are ready before any rows arrive.
        getUserType();
        getChargeType();

        // parseResultUserType selects index 1 once types load, so this listener fires and the
        // package request starts without a tap.
        spUsertype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The text must match the placeholder added in parseResultUserType, spaces
                // included; only letter case is ignored.
                if (!parent.getItemAtPosition(position).toString().equalsIgnoreCase(" - Select User Type - ")) {
                    Usertype = parent.getItemAtPosition(position).toString();
                    // Both views stay hidden until parseResult2 shows the package row again and
                    // parseResult shows the list.
                    ll_comm_package.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.GONE);
                    getsearch(parent.getItemAtPosition(position).toString());
                } else {
                    Usertype = "";
                    ll_comm_package.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spCommPackage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same placeholder test as above, against the text added in parseResult2.
                if (!parent.getItemAtPosition(position).toString().equalsIgnoreCase(" - Select Package - ")) {
                    // Works because packageItems and the spinner's packageNames list hold the same
                    // order, so position 1 gives the first package's Id.
                    PackageId = packageItems.get(position).getOpcode();
                    getRvList(PackageId);
                } else {
                    PackageId = "";
                    recyclerview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Fixed choices handed to the row adapter; "Select" sits at index 0 like the other placeholder
     * lists.
     */
    private void getChargeType() {
        try {
            chargeTypes = new ArrayList<String>();
            chargeTypes.add("Select");
            chargeTypes.add("Percentage");
            chargeTypes.add("Rs");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks setcomm.aspx for the commission rows of one package; commandtype=getadmin picks the
     * admin listing.
     */
    private void getRvList(String PackageId) {
        customProgress.showProgress(this, getString(R.string.app_name), false);
        try {
            String url = clsVariables.DomailUrl(getApplicationContext()) + "setcomm.aspx?" +
                    "UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") +
                    "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") +
                    "&packageid=" + PackageId +
                    "&commandtype=getadmin";
            // On success parseResult hides the progress dialog; on error it is hidden here
            // together with a toast.
            new WebService(this, url, new OnTaskDoneListener() {
                @Override
                public void onError() {
                    Toast.makeText(ActivitySetCommAdmin.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onTaskDone(String responseData) {
                    // The package Id is passed along so each parsed row records which package it
                    // belongs to.
                    parseResult(responseData, PackageId);
                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getUserType() {
        customProgress.showProgress(this, getString(R.string.app_name), false);
        try {
            String url = clsVariables.DomailUrl(getApplicationContext()) + "getusertype.aspx?" +
                    "UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") +
                    "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            new WebService(this, url, new OnTaskDoneListener() {
                @Override
                public void onError() {
                    Toast.makeText(ActivitySetCommAdmin.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onTaskDone(String responseData) {
                    parseResultUserType(responseData);
                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the text of the first element named tag under element, or "" when that element has
     * no child, e.g. <message/> gives "". If the tag is missing, item(0) is null and the call
     * throws, so callers' catch blocks take over.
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
     * Requests the packages for the chosen user type; unlike the package Id in getRvList, the user
     * type is URL-encoded.
     */
    private void getsearch(String Usertype) {
        try {
            customProgress.showProgress(this, getString(R.string.app_name), false);
            String url = clsVariables.DomailUrl(getApplicationContext()) + "getpackage.aspx?" +
                    "UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") +
                    "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") +
                    "&Usertype=" + URLEncoder.encode(Usertype, "UTF-8");
            new WebService(this, url, new OnTaskDoneListener() {
                @Override
                public void onError() {
                    Toast.makeText(ActivitySetCommAdmin.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onTaskDone(String responseData) {
                    parseResult2(responseData);
                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects XML with a <data> element holding <status> and <message>, where message is JSON with
     * a "usertypes" array of objects carrying "API" and "Id". For a message of
     * {"usertypes":[{"API":"A","Id":"5"}]}, apiNames becomes ["Select","A"] and apiItems gets
     * opcodes "0" and "5".
     */
    private void parseResultAPI(String APIData) {
        try {

            apiItems = new ArrayList<GridItem>();
            apiNames = new ArrayList<String>();

            GridItem item = new GridItem();
            item.setTitle("Select");
            item.setOpcode("0");
            apiItems.add(item);
            apiNames.add("Select");

            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                // String.getBytes uses the platform default charset, so the XML parser sees the
                // response in that encoding.
                Document XMLDocument = builder.parse(new InputSource(new ByteArrayInputStream(APIData.getBytes())));
                XMLDocument.getDocumentElement().normalize();

                NodeList nodes = XMLDocument.getElementsByTagName("data");
                // Only the first <data> element is read.
                if (nodes.getLength() > 0) {
                    Element element = (Element) nodes.item(0);
                    String status = getValue("status", element);
                    String message = getValue("message", element);

                    if (status.equals("Success")) {

                        try {
                            JSONObject Jobject = new JSONObject(message);
                            JSONArray Jarray = Jobject.getJSONArray("usertypes");
                            for (int i = 0; i < Jarray.length(); i++) {
                                JSONObject object = Jarray.getJSONObject(i);
                                String api = object.getString("API");
                                String opcode = object.getString("Id");

                                apiNames.add(api);

                                GridItem item2 = new GridItem();
                                item2.setTitle(api);
                                item2.setOpcode(opcode);
                                apiItems.add(item2);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Any status other than exactly "Success" shows the server's message text
                        // in a dialog.
                        showCustomDialog(message);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns each <Recharge> element of the setcomm.aspx reply into one GridItem and binds the
     * list, or shows the empty-list text when none are found.
     */
    private void parseResult(String result, String PackageId) {
        customProgress.hideProgress();
        try {
            // The layout manager is reset on each call: one column, vertical, not reversed.
            recyclerview.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
            recyclerview.setHasFixedSize(true);
            mGridData = new ArrayList<GridItem>();
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document XMLDocument = builder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                XMLDocument.getDocumentElement().normalize();

                NodeList nodes = XMLDocument.getElementsByTagName("Recharge");
                if (nodes.getLength() > 0) {
                    for (int i = 0; i < nodes.getLength(); i++) {
                        Node node = nodes.item(i);
                        if (node.getNodeType() == Node.ELEMENT_NODE) {
                            Element element = (Element) node;

                            String Id = getValue("Id", element);
                            String operatorName = getValue("Operator1", element);
                            String ServiceName = getValue("ServiceName", element);
                            String comm = getValue("setper", element);
                            String ChargeType = getValue("Chargetype", element);
                            // api1 to api5 are the per-row API opcodes; the adapter gets apiItems
                            // and apiNames so it can show them against the API list.
                            String opcode_api1 = getValue("api1", element);
                            String opcode_api2 = getValue("api2", element);
                            String opcode_api3 = getValue("api3", element);
                            String opcode_api4 = getValue("api4", element);
                            String opcode_api5 = getValue("api5", element);

                            GridItem item = new GridItem();
                            item.setId(Id);
                            item.setPackageId(PackageId);
                            item.setOperatorName(operatorName);
                            item.setService(ServiceName);
                            item.setAmount(comm);
                            item.setChargeType(ChargeType);
                            item.setAPI1(opcode_api1);
                            item.setAPI2(opcode_api2);
                            item.setAPI3(opcode_api3);
                            item.setAPI4(opcode_api4);
                            item.setAPI5(opcode_api5);
                            mGridData.add(item);
                        }
                    }
                }
                // Zero rows covers both a reply with no <Recharge> elements and a parse failure
                // that happens before any row is added.
                if (mGridData.size() == 0) {
                    tvEmptyList.setVisibility(View.VISIBLE);
                    recyclerview.setVisibility(View.GONE);
                } else {
                    tvEmptyList.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.VISIBLE);
                    if (apiNames.size() != 0) {
                        // The adapter takes both the activity and the context argument, plus the
                        // charge-type and API lists that each row's choices come from.
                        adapter1 = new CustomAdapterSetCommAdmin(this, this, mGridData, chargeTypes,apiNames, apiItems);
                        recyclerview.setAdapter(adapter1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the package spinner from <Recharge> elements, reading the package name from "Service"
     * and its Id from "Id", after a placeholder at index 0.
     */
    private void parseResult2(String result) {
        try {
            customProgress.hideProgress();
            packageItems = new ArrayList<GridItem>();
            packageNames = new ArrayList<String>();

            GridItem item = new GridItem();
            item.setTitle(" - Select Package - ");
            item.setOpcode("0");
            packageItems.add(item);
            packageNames.add(" - Select Package - ");

            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document XMLDocument = builder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                XMLDocument.getDocumentElement().normalize();

                NodeList nodes = XMLDocument.getElementsByTagName("Recharge");
                if (nodes.getLength() > 0) {

                    for (int i = 0; i < nodes.getLength(); i++) {
                        Node node = nodes.item(i);
                        if (node.getNodeType() == Node.ELEMENT_NODE) {
                            Element element = (Element) node;
                            GridItem item2 = new GridItem();

                            String Name = getValue("Service", element);
                            String Id = getValue("Id", element);

                            item2.setTitle(Name);
                            item2.setOpcode(Id);
                            packageItems.add(item2);
                            packageNames.add(Name);
                        }
                    }

                    // The package row becomes visible only when the reply has at least one
                    // <Recharge> element.
                    ll_comm_package.setVisibility(View.VISIBLE);
                    adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, packageNames);
                    adapter2.setDropDownViewResource(R.layout.simple_dialog);
                    spCommPackage.setAdapter(adapter2);
                    // With at least one real package, index 1 is selected, which fires the package
                    // listener and loads its rows through getRvList.
                    if (packageNames.size() >= 2) {
                        spCommPackage.setSelection(1);
                    }

                } else {
                    // With no packages the row stays hidden, as the user-type listener left it,
                    // and the list is not requested.
                    Toast.makeText(getApplicationContext(), "No Package found", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the user-type reply, which uses the same <data>/<status>/<message> layout as APIData,
     * and takes each "Type" from the "usertypes" JSON array.
     */
    private void parseResultUserType(String userTypeData) {
        customProgress.hideProgress();
        try {
            userTypes = new ArrayList<String>();
            userTypes.add(" - Select User Type - ");

            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document XMLDocument = builder.parse(new InputSource(new ByteArrayInputStream(userTypeData.getBytes())));
                XMLDocument.getDocumentElement().normalize();

                NodeList nodes = XMLDocument.getElementsByTagName("data");

                if (nodes.getLength() > 0) {
                    Element element = (Element) nodes.item(0);
                    String status = getValue("status", element);
                    String message = getValue("message", element);
                    if (status.equals("Success")) {
                        try {
                            JSONObject Jobject = new JSONObject(message);
                            JSONArray Jarray = Jobject.getJSONArray("usertypes");
                            for (int i = 0; i < Jarray.length(); i++) {
                                JSONObject object = Jarray.getJSONObject(i);
                                String type = object.getString("Type");
                                userTypes.add(type);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The adapter is set even if the JSON failed, in which case the spinner
                        // holds only the placeholder.
                        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, userTypes);
                        adapter.setDropDownViewResource(R.layout.simple_dialog);
                        spUsertype.setAdapter(adapter);
                        // Selecting the first real type sets off the package request through the
                        // spinner listener.
                        if (userTypes.size() >= 2) {
                            spUsertype.setSelection(1);
                        }
                    } else {
                        // On failure the spinner gets no adapter, so nothing further is requested.
                        showCustomDialog(message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows details in the my_dialog layout; the OK button dismisses the dialog held in
     * alertDialog2, the one most recently shown.
     */
    private void showCustomDialog(String details) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(details);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        // Create a builder for the AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        // Create and show the AlertDialog
        alertDialog2 = builder.create();
        alertDialog2.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog2.dismiss();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow enabled in onCreate closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
