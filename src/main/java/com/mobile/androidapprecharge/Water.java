/*
 * Runs a bill-payment screen that first fetches a bill, then pays it. Entering a consumer number
 * and pressing fetch builds a billinfo.aspx request on a background thread. The raw reply is
 * stored in responseMobile, and handler message 3 parses it into label rows plus an amount.
 * Pressing pay opens a confirmation dialog and, when PIN security is on, a PIN dialog.
 * creditbalance then sends a MobRecharge.aspx request, and message 1 stores the new balance and
 * resets the form. The pay button only appears after a successful fetch, and both requests share
 * responseMobile, amount, field1 and the operator code.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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

public class Water extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Opened as "MyPrefs". Supplies Username, Password and pinsecurity to both requests, and
     * receives Balance after a successful payment.
     */
    SharedPreferences SharedPrefs;
    ImageView imgLogo;
    TextView tvOperator, tvAmount, tvValue;
    EditText etAmount, etMobile;
    Button bttnFetch, bttnRecharge;
    CustomProgress customProgress;
    private ArrayList<Product> mProductArrayList;
    ProgressDialog progressDialog;
    Spinner sp;
    /**
     * Extra request parameter. An empty value means no field1 is appended. Only the booking-type
     * spinner sets it, and for HPG the requests ignore it and send tvValue instead.
     */
    String field1 = "";
    /**
     * Holds only the placeholder entry. The spinner listener compares against this exact text and
     * skips it, so choosing it never sets field1.
     */
    String[] service2 = new String[]{" - Select Booking Type - "};
    /**
     * Raw reply text, or an exception message, written by the network path just before a handler
     * message is sent. Both request types share this one field, so each message parses whatever
     * was stored last.
     */
    String responseMobile = "";
    /**
     * Operator code from the launching intent. It goes into both URLs and decides whether the HPG
     * value field or the INDANE spinner is used.
     */
    String opcode = "";
    public ArrayList<GridItem> gridItems;
    RecyclerView recyclerview;
    LinearLayout ll_amount, liBilldetails, lin2;
    private CustomAdapterFetchLabels customAdapterFetchLabels;
    private MyAdapter adapter1;
    ArrayAdapter<String> spinnerArrayAdapter;
    String sName;
    /**
     * dialog1 is the PIN dialog. It is kept in a field so that a successful payment response can
     * cancel it; it stays null when PIN security is off.
     */
    AlertDialog dialog1, alertDialog;
    /**
     * Amount to pay when the bill sets it (autoamount "yes"). It is used by the confirm dialog and
     * the request whenever etAmount is hidden, and is reset to "0.000" after a successful payment.
     */
    String amount = "0.000";
    // what == 1: recharge response, what == 3: bill fetch response
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both cases parse responseMobile as XML and read only the first <data> element. If
            // there is none, nothing is shown beyond hiding the progress. Any exception, such as
            // plain text that is not XML or a missing tag, reaches the case's catch and is shown
            // in a dialog.
            String status = "";
            Element element;
            Document doc = null;
            switch (msg.what) {
                case 3:
                    // Progress is hidden before parsing, so it is also dismissed when parsing
                    // fails.
                    customProgress.hideProgress();
                    try {
                        DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                        InputSource is = new InputSource(new ByteArrayInputStream(responseMobile.getBytes()));
                        doc = db.parse(is);
                        doc.getDocumentElement().normalize();
                        NodeList nodeList = doc.getElementsByTagName("data");
                        if (nodeList.getLength() > 0) {
                            element = (Element) nodeList.item(0);
                            // getValue throws if a tag is absent. That throw skips the rest of
                            // this block and lands in the outer catch, so a reply without status
                            // or amount shows the exception message.
                            status = getValue("status", element);
                            String message = getValue("message", element);
                            String autoamount = getValue("autoamount", element);
                            String billAmount = getValue("amount", element);
                            // The comparison is exact and case-sensitive; any other status, such
                            // as "success", takes the failure branch.
                            if (status.equals("Success")) {
                                // A fresh list on every successful fetch, so rows from an earlier
                                // fetch are replaced, not appended.
                                gridItems = new ArrayList<GridItem>();
                                try {
                                    // message carries JSON such as
                                    // {"data":[{"label":"Name","value":"X"}]}, and each row
                                    // becomes one GridItem. If a row lacks label or value, the
                                    // JSONException stops the loop, keeps the rows already added,
                                    // and the screen still updates with them.
                                    JSONObject jsonObject = new JSONObject(message);
                                    JSONArray array = jsonObject.getJSONArray("data");
                                    for (int j = 0; j < array.length(); j++) {
                                        JSONObject row = array.getJSONObject(j);
                                        String label = row.getString("label");
                                        String value = row.getString("value");
                                        GridItem gridItem = new GridItem();
                                        gridItem.setName(label);
                                        gridItem.setValue(value);
                                        gridItems.add(gridItem);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                customAdapterFetchLabels = new CustomAdapterFetchLabels(Water.this, gridItems);
                                recyclerview.setAdapter(customAdapterFetchLabels);
                                recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                                tvAmount.setText("\u20b9 " + billAmount);
                                // Swaps fetch for pay. Within this activity, the pay button is
                                // made visible only here, after a successful bill fetch.
                                bttnFetch.setVisibility(View.GONE);
                                bttnRecharge.setVisibility(View.VISIBLE);
                                liBilldetails.setVisibility(View.VISIBLE);
                                // With "yes" the bill amount is fixed: it is stored in amount and
                                // etAmount is hidden, so both the confirm dialog and the request
                                // use it. Otherwise the user types the amount, and amount keeps
                                // its earlier value.
                                if (autoamount.equalsIgnoreCase("yes")) {
                                    amount = billAmount;
                                    ll_amount.setVisibility(View.VISIBLE);
                                    etAmount.setVisibility(View.GONE);
                                } else {
                                    ll_amount.setVisibility(View.GONE);
                                    etAmount.setVisibility(View.VISIBLE);
                                    etAmount.requestFocus();
                                }
                            } else {
                                // An empty failure message falls back to the desc tag. If desc is
                                // also absent, getValue throws, the local catch keeps desc as "",
                                // and an empty dialog is shown.
                                if (message.length() == 0) {
                                    String desc = "";
                                    try {
                                        desc = getValue("desc", element);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    showCustomDialog(desc);
                                } else {
                                    showCustomDialog(message);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        showCustomDialog(ex.getMessage());
                    }
                    break;
                case 1:
                    customProgress.hideProgress();
                    try {
                        DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                        InputSource is = new InputSource(new ByteArrayInputStream(responseMobile.getBytes()));
                        doc = db.parse(is);
                        doc.getDocumentElement().normalize();
                        NodeList nodeList = doc.getElementsByTagName("data");
                        if (nodeList.getLength() > 0) {
                            element = (Element) nodeList.item(0);
                            status = getValue("status", element);
                            String message = getValue("message", element);
                            if (status.equals("Success")) {
                                // The new balance is saved under "Balance". commit writes
                                // synchronously before the success dialog appears.
                                String balance = getValue("balance", element);
                                SharedPreferences.Editor prefsEditor = SharedPrefs.edit();
                                prefsEditor.putString("Balance", balance);
                                prefsEditor.commit();
                                showCustomDialog(message);
                                // Returns the form to its starting layout (fetch visible, pay and
                                // bill details hidden, amount back to "0.000"), so the next
                                // payment must fetch again.
                                etMobile.getText().clear();
                                etAmount.getText().clear();
                                bttnFetch.setVisibility(View.VISIBLE);
                                bttnRecharge.setVisibility(View.GONE);
                                liBilldetails.setVisibility(View.GONE);
                                etAmount.setVisibility(View.GONE);
                                amount = "0.000";
                                // Closes the PIN dialog only on success. On failure it stays open
                                // so the PIN can be entered again.
                                if (dialog1 != null) {
                                    dialog1.cancel();
                                }
                            } else {
                                showCustomDialog(message);
                            }
                        }
                    } catch (Exception ex) {
                        showCustomDialog(ex.getMessage());
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water);
        // Applies the edge-to-edge insets to the root view before the other views are looked up.
        BarUtils.handleEdgeToEdge(this, findViewById(R.id.main));
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        // Same preference file the requests read credentials from.
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        setTitle("Water");
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        customProgress = CustomProgress.getInstance();

        // title is rendered as HTML and image is loaded by Picasso below. opcode must be present,
        // because it is dereferenced immediately when tvValue's visibility is set.
        String title = getIntent().getStringExtra("title");
        String image = getIntent().getStringExtra("image");
        opcode = getIntent().getStringExtra("opcode");

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        ll_amount = (LinearLayout) findViewById(R.id.ll_amount);
        liBilldetails = (LinearLayout) findViewById(R.id.liBilldetails);
        tvOperator = (TextView) findViewById(R.id.tvOperator);
        tvAmount = (TextView) findViewById(R.id.tvAmount);
        etAmount = (EditText) findViewById(R.id.etAmount);
        etMobile = (EditText) findViewById(R.id.etMobile);
        bttnFetch = (Button) findViewById(R.id.bttnFetch);
        bttnRecharge = (Button) findViewById(R.id.bttnRecharge);
        lin2 = (LinearLayout) findViewById(R.id.lin2);
        sp = (Spinner) findViewById(R.id.sp);
        tvValue = (TextView) findViewById(R.id.tvValue);
        // The value field appears only for HPG. Its text, set by a MyAdapter row click, is sent as
        // field1 for that operator.
        tvValue.setVisibility(opcode.equalsIgnoreCase("HPG") ? View.VISIBLE : View.GONE);

        // Only INDANE gets the booking-type adapter; for other operators the spinner has no
        // entries.
        if (opcode.equalsIgnoreCase("INDANE")) {
            spinnerArrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, service2);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_dialog);
            sp.setAdapter(spinnerArrayAdapter);
        }

        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Skips the placeholder, so field1 keeps the last real selection and stays empty
                // until one is made.
                if (!parent.getItemAtPosition(position).toString().equalsIgnoreCase(" - Select Booking Type - ")) {
                    field1 = parent.getItemAtPosition(position).toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        bttnFetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only check is for empty input; any non-empty text is sent as the number.
                if (etMobile.getText().toString().equals("")) {
                    etMobile.requestFocus();
                    etMobile.setError("Please Enter Consumer number");
                } else {
                    try {
                        // The progress shown here is hidden by handler message 3 or by the web
                        // service's onError.
                        customProgress.showProgress(Water.this, getString(R.string.title_pleasewait), false);
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    // This local field1 shadows the field. For example, a booking
                                    // type "Refill" gives "&field1=Refill", and none gives "". For
                                    // HPG, field1 is always added, even as "&field1=" when tvValue
                                    // is empty.
                                    String field1 = Water.this.field1.isEmpty() ? "" : "&field1=" + URLEncoder.encode(Water.this.field1, "UTF-8");
                                    if (opcode.equalsIgnoreCase("HPG")) {
                                        field1 = "&field1=" + URLEncoder.encode(tvValue.getText().toString(), "UTF-8");
                                    }
                                    // Missing credentials make URLEncoder.encode throw
                                    // NullPointerException. The catch below then sends message 3,
                                    // and its parse failure shows a dialog.
                                    String url = clsVariables.DomailUrl(getApplicationContext()) + "billinfo.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8");
                                    url += "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
                                    url += "&operatorcode=" + opcode;
                                    url += "&number=" + etMobile.getText().toString();
                                    url += field1;
                                    sendfillfetch(url);
                                } catch (Exception ex) {
                                    // Failures while building the URL go through the same handler
                                    // path as a reply, so the progress is hidden and a dialog
                                    // appears.
                                    responseMobile = ex.getMessage();
                                    handler.sendEmptyMessage(3);
                                }
                            }
                        }).start();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
        etMobile.setFocusable(true);
        imgLogo = (ImageView) findViewById(R.id.imgLogo);
        tvOperator.setText(Html.fromHtml(title));
        // Picasso loads the operator image from the intent's address into the logo.
        Picasso.get().load(image).into(imgLogo);

        bttnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is checked only while etAmount is visible, that is, when the fetched
                // bill did not fix the amount.
                if (etMobile.getText().toString().equals("")) {
                    etMobile.requestFocus();
                    etMobile.setError("Please enter " + etMobile.getHint().toString());
                } else if (etAmount.getVisibility() == View.VISIBLE && etAmount.getText().toString().equals("")) {
                    etAmount.requestFocus();
                    etAmount.setError("Please enter amount");
                } else {
                    // The confirmation dialog repeats the operator, amount and number before any
                    // request is sent.
                    AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(Water.this);
                    View mView = getLayoutInflater().inflate(R.layout.confirm_recharge, null);
                    ImageView mlogo = (ImageView) mView.findViewById(R.id.imgLogo);
                    TextView mOperator = (TextView) mView.findViewById(R.id.tvOperator);
                    TextView mAmount = (TextView) mView.findViewById(R.id.tvAmount);
                    TextView mMobile = (TextView) mView.findViewById(R.id.tvMobile);
                    mOperator.setText(Html.fromHtml(title));
                    // Picks the amount with the same visibility test creditbalance uses, so the
                    // confirmed figure matches the one sent.
                    mAmount.setText("\u20b9 " + (etAmount.getVisibility() == View.VISIBLE ? etAmount.getText().toString() : amount));
                    mMobile.setText(etMobile.getText().toString());
                    Picasso.get().load(image).into(mlogo);
                    alertdialogbuilder.setCancelable(true);
                    alertdialogbuilder.setView(mView);
                    TextView bttncancel = (TextView) mView.findViewById(R.id.bttnCancel);
                    TextView bttnPay = (TextView) mView.findViewById(R.id.bttnSubmit);
                    final AlertDialog dialog = alertdialogbuilder.create();
                    bttnPay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // pinsecurity defaults to "on" when unset, so the PIN dialog is shown
                            // unless the preference is explicitly something else.
                            if (SharedPrefs.getString("pinsecurity", "on").equals("on")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Water.this);
                                View dialogView = getLayoutInflater().inflate(R.layout.input_dailog2, null);
                                final EditText etRemarks2 = (EditText) dialogView.findViewById(R.id.etRemarks2);
                                builder.setCancelable(false);
                                builder.setView(dialogView);
                                Button bttncancel = (Button) dialogView.findViewById(R.id.bttnCan);
                                Button bttnPay = (Button) dialogView.findViewById(R.id.bttnOK);
                                // Stored in the field so handler message 1 can cancel it after a
                                // successful payment.
                                dialog1 = builder.create();
                                bttnPay.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Each OK press sends a new payment request with the typed
                                        // PIN; this dialog is not closed here.
                                        creditbalance(etRemarks2.getText().toString());
                                    }
                                });
                                bttncancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        etRemarks2.getText().clear();
                                        dialog1.dismiss();
                                    }
                                });
                                dialog1.show();
                            } else {
                                creditbalance("");
                            }
                            // The confirmation dialog closes in both branches, right after the PIN
                            // dialog opens or the request starts.
                            dialog.cancel();
                        }
                    });
                    bttncancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating items, so the menu is empty. The up arrow is still
        // handled in onOptionsItemSelected.
        return true;
    }

    /**
     * List adapter over Product rows with a case-insensitive prefix filter on Bank. Clicking a row
     * writes its IFSCode into tvValue, which HPG requests send as field1, and records the Bank in
     * sName.
     */
    public class MyAdapter extends BaseAdapter implements Filterable {
        private ArrayList<Product> mOriginalValues;
        private ArrayList<Product> mDisplayedValues;
        LayoutInflater inflater;

        public MyAdapter(Context context, ArrayList<Product> products) {
            // Both fields start as the same list. publishResults replaces only mDisplayedValues,
            // so mOriginalValues keeps the full list for later filtering.
            this.mOriginalValues = products;
            this.mDisplayedValues = products;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mDisplayedValues.size();
        }

        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {
                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    mDisplayedValues = (ArrayList<Product>) results.values;
                    notifyDataSetChanged();
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    ArrayList<Product> FilteredArrList = new ArrayList<Product>();
                    // Recovers a source list from the displayed rows if none was given.
                    if (mOriginalValues == null) {
                        mOriginalValues = new ArrayList<Product>(mDisplayedValues);
                    }
                    // An empty or null constraint restores the full list.
                    if (constraint == null || constraint.length() == 0) {
                        results.count = mOriginalValues.size();
                        results.values = mOriginalValues;
                    } else {
                        // Lower-cases both sides, so "st" matches a Bank "State Bank" but not
                        // "First". Matches are copied as new Product objects with the same Id,
                        // Bank and IFSCode.
                        constraint = constraint.toString().toLowerCase();
                        for (int i = 0; i < mOriginalValues.size(); i++) {
                            String productName = mOriginalValues.get(i).Bank;
                            if (productName.toLowerCase().startsWith(constraint.toString())) {
                                FilteredArrList.add(new Product(mOriginalValues.get(i).Id, mOriginalValues.get(i).Bank, mOriginalValues.get(i).IFSCode));
                            }
                        }
                        results.count = FilteredArrList.size();
                        results.values = FilteredArrList;
                    }
                    return results;
                }
            };
            return filter;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the Product; row data is read from mDisplayedValues
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Inflates a row only when no recycled view is offered, and keeps its child views in a
            // ViewHolder tag to skip repeated lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.ifsc_row, null);
                viewHolder.llContainer = (LinearLayout) convertView.findViewById(R.id.llContainer);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tvName.setText(mDisplayedValues.get(position).Bank);
            // The listener is set again on each bind, so a recycled row acts on its current
            // position in the filtered list.
            viewHolder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvValue.setText(mDisplayedValues.get(position).IFSCode);
                    sName = mDisplayedValues.get(position).Bank;
                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView tvName, tvPrice;
            LinearLayout llContainer;
        }
    }

    /**
     * Shows the progress, then a new thread hides it immediately.
     */
    private void SearchList() {
        try {
            customProgress.showProgress(Water.this, getString(R.string.title_pleasewait), false);
            new Thread(new Runnable() {
                public void run() {
                    try {
                        customProgress.hideProgress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and sends the payment request for the given PIN, which is empty when PIN security is
     * off. The work runs on a new thread, and results or failures come back through handler
     * message 1.
     */
    private void creditbalance(String pin) {
        customProgress.showProgress(Water.this, getString(R.string.title_pleasewait), false);
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Same field1 rule as the fetch request: the spinner value, or tvValue for
                    // HPG.
                    String field1 = Water.this.field1.isEmpty() ? "" : "&field1=" + URLEncoder.encode(Water.this.field1, "UTF-8");
                    if (opcode.equalsIgnoreCase("HPG")) {
                        field1 = "&field1=" + URLEncoder.encode(tvValue.getText().toString(), "UTF-8");
                    }
                    String geturl = clsVariables.DomailUrl(getApplicationContext()) + "MobRecharge.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8");
                    geturl += "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
                    // The circle code is fixed at 12 for every payment from this screen.
                    geturl += "&circlecode=12&operatorcode=" + opcode;
                    geturl += "&number=" + etMobile.getText().toString();
                    // Uses the typed amount when etAmount is visible, otherwise the fetched bill
                    // amount. For example, autoamount "yes" with bill "450.00" sends
                    // "&amount=450.00".
                    geturl += "&amount=" + (etAmount.getVisibility() == View.VISIBLE ? etAmount.getText().toString() : amount);
                    geturl += "&PIN=" + pin;
                    // If pinsecurity is unset, string concatenation appends the text "null".
                    geturl += "&pinsecurity=" + SharedPrefs.getString("pinsecurity", null);
                    geturl += "&rechargeType=Water&dob=na";
                    geturl += field1;
                    mobile_recharge2(geturl);
                } catch (Exception e) {
                    // Errors while building the URL reuse message 1, so the progress is hidden and
                    // the message is shown in a dialog.
                    responseMobile = e.getMessage();
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    /**
     * Returns the text of the first child of the first element with this tag. For example,
     * <status>Success</status> gives "Success", and an empty <message/> gives "". If the tag is
     * absent, item(0) is null and the NullPointerException goes to the caller.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodes.item(0);
        if (node != null) {
            return node.getNodeValue();
        }
        return "";
    }

    /**
     * Sends the payment URL through WebService. A result is stored in responseMobile and handed to
     * handler message 1. onError only shows a toast and hides the progress, so no dialog appears
     * and the form stays as it is.
     */
    private void mobile_recharge2(String url) {
        try {
            WebService task = new WebService(this, url, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String result) {
                    responseMobile = result;
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onError() {
                    Toast.makeText(Water.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            });
            // The URL is passed to the constructor, so execute gets an empty argument array.
            task.execute(new String[]{});
        } catch (Exception e) {
            responseMobile = e.getMessage();
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Same flow as mobile_recharge2, but for the bill fetch, so results are routed to handler
     * message 3.
     */
    private void sendfillfetch(String url) {
        try {
            WebService task = new WebService(this, url, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String result) {
                    responseMobile = result;
                    handler.sendEmptyMessage(3);
                }

                @Override
                public void onError() {
                    Toast.makeText(Water.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            });
            task.execute(new String[]{});
        } catch (Exception e) {
            responseMobile = e.getMessage();
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Shows message in the app's own dialog layout, with an OK button that dismisses it. The local
     * alertDialog shadows the field of the same name.
     */
    private void showCustomDialog(String message) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect rect = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Inflated against the content view so the layout's parameters apply, but not attached;
        // the dialog takes the view.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        final TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(message);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
