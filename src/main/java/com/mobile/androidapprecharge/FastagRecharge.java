/*
 * Runs a two-step FASTag recharge: the user fetches bill details for a vehicle number from
 * billinfo.aspx, and only then gets the Recharge button and amount entry. setFetch reads an XML
 * reply whose message holds JSON label/value pairs and shows them through
 * CustomAdapterFetchLabels. A recharge passes through a confirmation dialog and, when PIN security
 * is on, a PIN dialog. creditbalance builds the MobRecharge.aspx request on a worker thread,
 * mobile_recharge2 stores the reply in responseMobile and posts message 1, and handler parses it
 * on the main thread, saving the new balance and resetting the form on success.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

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

public class FastagRecharge extends AppCompatActivity {

    TextView tvOperator, tvBalance;
    EditText etMobile, etAmount;
    CustomProgress customProgress;
    SharedPreferences SharedPrefs;
    /**
     * The raw recharge reply, written by mobile_recharge2 just before it posts to handler and read
     * in handleMessage; the handler depends on that write happening first.
     */
    String responseMobile = "";
    ImageView imgLogo;
    ProgressDialog progressDialog;
    Button bttnFetch, bttnRecharge;
    RecyclerView recyclerview;
    private CustomAdapterFetchLabels customAdapterFetchLabels;
    AlertDialog alertDialog;
    /**
     * The PIN dialog is kept in a field so a successful recharge in handler can close it; it stays
     * null until the PIN dialog is first built.
     */
    AlertDialog dialog1;
    LinearLayout liBilldetails;
    /**
     * Rebuilt on every successful fetch, so rows from an earlier vehicle are replaced, not
     * appended.
     */
    public ArrayList<GridItem> gridItems;
    /**
     * opcode is filled from the launching intent in onCreate and goes into both request URLs
     * without encoding.
     */
    String opcode = "", no1 = "", operator1 = "";
    public static final int RequestPermissionCode = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fastag_recharge);
        BarUtils.handleEdgeToEdge(this, findViewById(R.id.main));
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        // Credentials, the balance and the PIN setting are all read from this one private
        // preferences file.
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            // Disabling the back button
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        // The action bar is hidden; the title and back arrow come from the layout's own title_text
        // and imgBack instead.
        getSupportActionBar().hide();
        TextView title_text = findViewById(R.id.title_text);
        ImageView imgBack = findViewById(R.id.imgBack);
        tvBalance = findViewById(R.id.tvBalance);
        // This expects a stored Balance entry, because trim is called on the result with a null
        // default and no check. The entry is refreshed after each successful recharge.
        tvBalance.setText("\u20B9 " + SharedPrefs.getString("Balance", null).trim());
        title_text.setText("FASTag");
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        customProgress = CustomProgress.getInstance();
        // title, image and opcode come from the caller's intent; title is rendered as HTML here
        // and again in the confirmation dialog.
        String title = getIntent().getStringExtra("title");
        String image = getIntent().getStringExtra("image");
        opcode = getIntent().getStringExtra("opcode");
        tvOperator = findViewById(R.id.tvOperator);
        etMobile = findViewById(R.id.etMobile);
        etAmount = findViewById(R.id.etAmount);
        bttnRecharge = findViewById(R.id.bttnRecharge);
        bttnFetch = findViewById(R.id.bttnFetch);
        recyclerview = findViewById(R.id.recyclerview);
        liBilldetails = findViewById(R.id.liBilldetails);
        imgLogo = findViewById(R.id.imgLogo);

        tvOperator.setText(Html.fromHtml(title));
        Picasso.get().load(image)
                .into(imgLogo);

        bttnFetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetch only checks that a vehicle number is present; its format is left to the
                // server.
                if (etMobile.getText().toString().equals("")) {
                    showCustomDialog("Please Enter Vehicle number");
                    etMobile.requestFocus();

                } else {
                    getFetch();
                }
            }
        });
        bttnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (etMobile.getText().toString().equals("")) {
                    showCustomDialog("Please enter vehicle number");
                    etMobile.requestFocus();
                } else if (etAmount.getText().toString().equals("")) {
                    showCustomDialog("Please enter amount");
                    etAmount.requestFocus();
                } else if (etAmount.getText().toString().startsWith("0")) {
                    showCustomDialog("Please enter valid amount");
                    etAmount.requestFocus();
                } else {
                    // The confirmation dialog repeats the operator, amount and number from the
                    // current fields, so the user sees exactly what will be sent.
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(FastagRecharge.this);
                    final View customLayout = getLayoutInflater().inflate(R.layout.confirm_recharge, null);
                    final ImageView imgLogo = customLayout.findViewById(R.id.imgLogo);
                    final TextView tvOperator = customLayout.findViewById(R.id.tvOperator);
                    final TextView tvAmount = customLayout.findViewById(R.id.tvAmount);
                    final TextView tvMobile = customLayout.findViewById(R.id.tvMobile);
                    tvOperator.setText(Html.fromHtml(title));
                    tvAmount.setText("\u20B9 " + etAmount.getText().toString());
                    tvMobile.setText(etMobile.getText().toString());
                    Picasso.get().load(image)
                            .into(imgLogo);
                    builder2.setCancelable(true);
                    builder2.setView(customLayout);
                    final TextView bttnCancel = customLayout.findViewById(R.id.bttnCancel);
                    final TextView bttnSubmit = customLayout.findViewById(R.id.bttnSubmit);
                    final AlertDialog dialog2 = builder2.create();
                    bttnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A missing pinsecurity entry counts as "on", so the PIN dialog
                            // appears unless the stored setting is something else.
                            if (SharedPrefs.getString("pinsecurity", "on").equalsIgnoreCase("on")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(FastagRecharge.this);
                                final View customLayout1 = getLayoutInflater().inflate(R.layout.input_dailog2, null);
                                final EditText etRemarks2 = customLayout1.findViewById(R.id.etRemarks2);
                                // Not cancelable, so it closes only through bttnCan or the handler
                                // after a successful recharge.
                                builder.setCancelable(false);
                                builder.setView(customLayout1);
                                Button bttnCan = customLayout1.findViewById(R.id.bttnCan);
                                Button bttnOK = customLayout1.findViewById(R.id.bttnOK);
                                dialog1 = builder.create();
                                bttnOK.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // OK does not dismiss the PIN dialog; it stays open during
                                        // the request and is cancelled only on success, so a
                                        // failed attempt can be retried with another PIN.
                                        creditbalance(etRemarks2.getText().toString());
                                    }
                                });
                                bttnCan.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        etRemarks2.getText().clear();
                                        dialog1.dismiss();
                                    }
                                });
                                dialog1.show();
                            } else {
                                // With PIN security off, an empty PIN is sent.
                                creditbalance("");
                            }
                            // The confirmation dialog closes on both paths; the PIN dialog, if one
                            // was shown, remains.
                            dialog2.dismiss();
                        }
                    });
                    bttnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog2.dismiss();
                        }
                    });
                    dialog2.show();
                }
            }

        });
    }

    /**
     * Shows progress, then builds the recharge URL on a new thread and hands it to
     * mobile_recharge2; progress is hidden later by handler or by the WebService error callback.
     * Credentials, number, amount and PIN are URL-encoded, while operatorcode and pinsecurity are
     * appended as they are. An exception while building the URL is only printed, and no request is
     * sent.
     */
    private void creditbalance(final String pin) {

        customProgress.showProgress(FastagRecharge.this, getString(R.string.title_pleasewait), false);
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    // circlecode, rechargeType and dob carry the same fixed values on every FASTag
                    // request.
                    String url = clsVariables.DomailUrl(getApplicationContext()) + "MobRecharge.aspx?" +
                            "UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") +
                            "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") +
                            "&circlecode=12"+
                            "&operatorcode=" + opcode +
                            "&number=" + URLEncoder.encode(etMobile.getText().toString(), "UTF-8") +
                            "&amount=" + URLEncoder.encode(etAmount.getText().toString(), "UTF-8") +
                            "&PIN=" + URLEncoder.encode(pin, "UTF-8") +
                            "&pinsecurity=" + SharedPrefs.getString("pinsecurity", null) +
                            "&rechargeType=FASTag"+
                            "&dob=na";

                    mobile_recharge2(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }


    /**
     * Builds the billinfo URL on the calling thread and runs it through WebService. A reply goes
     * to setFetch, which hides the progress; an error shows a toast and hides it here.
     */
    private void getFetch() {
        try {
            customProgress.showProgress(FastagRecharge.this, getString(R.string.title_pleasewait), false);
            final String url = clsVariables.DomailUrl(getApplicationContext()) + "billinfo.aspx?" +
                    "UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") +
                    "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") +
                    "&operatorcode=" + opcode +
                    "&number=" + URLEncoder.encode(etMobile.getText().toString(), "UTF-8");
            new WebService(getApplicationContext(), url, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String response) {
                    setFetch(response);
                }

                @Override
                public void onError() {
                    Toast.makeText(FastagRecharge.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A Handler built without a Looper binds to the thread constructing the activity, the main
     * thread, so work posted here runs there whichever thread delivered the reply. Message 0 only
     * shows the server's message; message 1 handles a recharge result.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 0:
                    customProgress.hideProgress();
                    try {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();
                        NodeList nodeList = doc.getElementsByTagName("data");
                        // A reply without a data element only hides the progress and shows no
                        // dialog.
                        if (nodeList.getLength() > 0) {
                            Element e = (Element) nodeList.item(0);
                            String status = getValue("status", e);
                            String message = getValue("message", e);
                            if (status.equals("Success")) {
                                showCustomDialog(message);
                            } else {
                                showCustomDialog(message);
                            }
                        }

                    } catch (Exception e) {
                        // Parse failures, including a missing status or message tag, show the
                        // exception's message in the dialog.
                        showCustomDialog(e.getMessage());
                    }
                    break;
                case 1:
                    customProgress.hideProgress();
                    try {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();
                        NodeList nodeList = doc.getElementsByTagName("data");
                        if (nodeList.getLength() > 0) {
                            Element e = (Element) nodeList.item(0);
                            String status = getValue("status", e);
                            String message = getValue("message", e);
                            String recharge = "";
                            try {
                                // rechargestatus is read in its own try, so a reply that lacks it
                                // still reaches the status check.
                                recharge = getValue("rechargestatus", e);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // The recharge status is compared ignoring case, unlike the fetch
                            // status in setFetch.
                            if (status.equalsIgnoreCase("Success")) {
                                // On success the reply must carry balance. commit writes
                                // synchronously, so the value read back two lines later is the new
                                // one.
                                String balance = getValue("balance", e);
                                SharedPreferences.Editor editor = SharedPrefs.edit();
                                editor.putString("Balance", balance);
                                editor.commit();
                                tvBalance.setText("\u20B9 " + SharedPrefs.getString("Balance", null).trim());
                                showCustomDialog(message);
                                // Resets the form to its fetch state: the number is unlocked and
                                // cleared, the amount is cleared, Fetch is shown and Recharge and
                                // the bill details are hidden. A new bill must then be fetched
                                // before the next recharge.
                                etMobile.setEnabled(true);
                                etAmount.setEnabled(true);
                                etMobile.getText().clear();
                                etAmount.getText().clear();
                                bttnFetch.setVisibility(View.VISIBLE);
                                bttnRecharge.setVisibility(View.GONE);
                                liBilldetails.setVisibility(View.GONE);
                                if (dialog1 != null) {
                                    dialog1.cancel();
                                }
                            } else {
                                // On failure the form, the fetched details and any open PIN dialog
                                // are left as they are.
                                showCustomDialog(message);
                            }

                        }

                    } catch (Exception e) {
                        showCustomDialog(e.getMessage());
                    }
            }
        }
    };

    /**
     * Returns the text of the first child of the first descendant element named tag, or "" when
     * that element has no children. E.g. status holding Success gives "Success", and an empty
     * message element gives "". If no element has that name, item(0) is null and a
     * NullPointerException goes to the caller's catch.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        return (node != null) ? node.getNodeValue() : "";
    }


    /**
     * Runs the request; on reply it stores the text in responseMobile and only then posts message
     * 1. If starting the request throws, the exception's message takes the reply's place and goes
     * to the handler, which shows whatever parse error results.
     */
    private void mobile_recharge2(final String url) {
        try {
            new WebService(FastagRecharge.this, url, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(final String response) {
                    responseMobile = response;
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onError() {
                    // The error callback hides the progress without going through the handler, and
                    // any PIN dialog stays open.
                    Toast.makeText(FastagRecharge.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();
        } catch (Exception e) {
            responseMobile = e.getMessage();
            handler.sendEmptyMessage(1);
        }
    }


    /**
     * Expects XML whose data element carries status and message, with message itself being JSON
     * such as {"data":[{"label":"Owner","value":"X"}]}, which gives one GridItem named Owner with
     * value X. The status is compared case-sensitively, so only "Success" builds the list.
     */
    private void setFetch(final String response) {
        customProgress.hideProgress();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(response.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList nodeList = doc.getElementsByTagName("data");
            if (nodeList.getLength() > 0) {
                Element e = (Element) nodeList.item(0);
                String status = getValue("status", e);
                String message = getValue("message", e);
                if (status.equals("Success")) {
                    gridItems = new ArrayList<>();
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject row = jsonArray.getJSONObject(i);
                            String label = row.getString("label");
                            String value = row.getString("value");
                            GridItem item = new GridItem();
                            item.setName(label);
                            item.setValue(value);
                            gridItems.add(item);
                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                        showCustomDialog(e2.getMessage());
                        // Returning before the adapter and button swap leaves the screen in its
                        // fetch state when the JSON is malformed.
                        return;
                    }
                    customAdapterFetchLabels = new CustomAdapterFetchLabels(FastagRecharge.this, gridItems);
                    recyclerview.setAdapter(customAdapterFetchLabels);
                    recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                    bttnFetch.setVisibility(View.GONE);
                    bttnRecharge.setVisibility(View.VISIBLE);
                    liBilldetails.setVisibility(View.VISIBLE);
                    // The vehicle number is locked so the recharge goes to the number whose bill
                    // was fetched; the amount stays editable.
                    etMobile.setEnabled(false);


                } else {
                    showCustomDialog(message);
                }

            }

        } catch (Exception e) {
            showCustomDialog(e.getMessage());
        }

    }

    /**
     * Builds a fresh my_dialog alert on every call, so several messages can stack; OK dismisses
     * only its own dialog.
     */
    private void showCustomDialog(String message) {

        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(FastagRecharge.this).inflate(R.layout.my_dialog, viewGroup, false);
        final TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(message);

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }


    /**
     * Returns true without inflating any items, so the options menu stays empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * The home item finishes the activity, like imgBack; other items get the default handling.
     */
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }

    }
}
