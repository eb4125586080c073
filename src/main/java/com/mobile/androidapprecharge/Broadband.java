/*
 * Drives a bill-payment screen: the user enters an account number, fetches the bill, reviews it
 * and then pays, all against one server whose base address comes from clsVariables.DomailUrl. Each
 * button handler builds a GET URL from the stored credentials, the operator code from the
 * launching intent and the typed fields, then starts a request on a background thread. Every
 * request path stores the raw XML reply in responseMobile and posts a numbered message to handler,
 * which parses that reply on the main thread and changes which views are shown. Message 3 handles
 * a bill fetch, 1 a payment result, and 2, 4 and 5 lists that fill MyAdapter and open the picker
 * dialog from listSelect. The fetch must come first, because it sets the amount and reveals the
 * Recharge button that starts the payment.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextWatcher;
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
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Activity holding the fetch-then-pay flow. The views switch between a fetch state (Fetch button
 * only) and a pay state (bill details plus Recharge button), and the handler messages move the
 * screen between the two.
 */
public class Broadband extends androidx.appcompat.app.AppCompatActivity {
    Button bttnFetch,bttnRecharge;
    CustomProgress customProgress;
    SharedPreferences SharedPrefs;
    AlertDialog dialog1;
    LinearLayout liBilldetails,ll_amount;
    LinearLayout lin2,llSubdivision;
    /**
     * responseMobile is the last raw server reply, written just before a message code is posted
     * and read by handler. opcode comes from the intent and picks the fields, hints and URLs.
     * amount keeps the fetched bill amount and is reset to "0.000" after a successful payment.
     * field1 keeps the spinner choice used as a hint.
     */
    String responseMobile="",opcode="",amount="0.000",field1="";

    /**
     * Rows for the list picker, rebuilt by handler cases 2, 4 and 5 from each reply's Recharge
     * elements.
     */
    private ArrayList<Product> mProductArrayList;
    TextView tvOperator,tvAmount,tvIfsc;
    RecyclerView recyclerview;
    EditText etSubdivisioncode,etMobile,etAmount,etField1;
    ImageView imgSubdivisioncode,imgLogo;
    /**
     * Label/value pairs from a bill fetch, shown in recyclerview through CustomAdapterFetchLabels.
     */
    public ArrayList<GridItem> gridItems;

    private CustomAdapterFetchLabels customAdapterFetchLabels;
    ProgressDialog progressDialog;

    Spinner sp;
    /**
     * The first entry is a placeholder. Choosing it clears field1 and hides etMobile, and any
     * other entry becomes the hint for etMobile.
     */
    String[] service = {" - Loan Payment Mode - ","Customer ID","Loan Account Number", "Mobile Number","Provisional RC No","Registration Number"};
    ArrayAdapter<String> spinnerArrayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadband);

        BarUtils.handleEdgeToEdge(this, findViewById(R.id.main));
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        SharedPrefs = getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);

        setTitle("Broadband");
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar!= null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The intent must carry an "opcode" extra. The calls to equalsIgnoreCase and equals on
        // opcode further down would throw if it were missing. "title" is shown as HTML, and
        // "image" is loaded with Picasso.
        final String title=getIntent().getStringExtra("title");
        final String image=getIntent().getStringExtra("image");
        opcode=getIntent().getStringExtra("opcode");

        customProgress= CustomProgress.getInstance();


        liBilldetails=(LinearLayout)findViewById(R.id.liBilldetails);
        tvOperator=(TextView)findViewById(R.id.tvOperator);
        recyclerview=(RecyclerView)findViewById(R.id.recyclerview);
        tvAmount=(TextView)findViewById(R.id.tvAmount);
        ll_amount=(LinearLayout)findViewById(R.id.ll_amount);

        etAmount=(EditText)findViewById(R.id.etAmount);
        etMobile=(EditText)findViewById(R.id.etMobile);
        etField1=(EditText)findViewById(R.id.etField1);

        bttnFetch=(Button)findViewById(R.id.bttnFetch);

        etSubdivisioncode=(EditText)findViewById(R.id.etSubdivisioncode);
        imgSubdivisioncode=(ImageView)findViewById(R.id.imgSubdivisioncode);
        llSubdivision=(LinearLayout)findViewById(R.id.llSubdivision);

        bttnRecharge=(Button)findViewById(R.id.bttnRecharge);
        lin2=(LinearLayout)findViewById(R.id.lin2);
        sp=(Spinner)findViewById(R.id.sp);

        // Only the BAF operator gets the loan-mode choices. For any other operator the spinner
        // gets no adapter, so it has no items to select.
        if(opcode.equalsIgnoreCase("BAF")) {
            spinnerArrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, service);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_dialog);
            sp.setAdapter(spinnerArrayAdapter);
        }

        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l)
            {
                // The choice is matched by its display text, so the placeholder check depends on
                // the exact string at index 0 of service, including its spaces.
                if(!parent.getItemAtPosition(i).toString().equalsIgnoreCase(" - Loan Payment Mode - ")) {
                    field1=parent.getItemAtPosition(i).toString();
                    etMobile.getText().clear();
                    etMobile.setHint("" + field1);
                    etMobile.setVisibility(View.VISIBLE);
                }
                else {
                    field1="";
                    etMobile.getText().clear();
                    etMobile.setVisibility(View.GONE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        // BSNLL needs a second value, so etField1 is made visible. Both the Fetch and Recharge
        // checks require that field only while it is visible, and the fetch and payment URLs add
        // it as field1 only for this operator.
        if (opcode.equals("BSNLL"))
        {
            etMobile.setHint("Account Number");
            etField1.setHint("Number with STD Code (without 0)");
            etField1.setVisibility(View.VISIBLE);
        }
        if (opcode.equals("ATL"))
        {
            etMobile.setHint("Number with STD code");
        }

        // The Fetch handler checks the inputs on the main thread and then hands the network call
        // to a new thread. The result comes back through handler message 3.
        bttnFetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(!etMobile.getText().toString().equals(""))
                {
                   // A visible etField1 that is empty stops the fetch before any progress is
                   // shown, and its hint text names the missing value in the dialog.
                   if(etField1.getVisibility()==View.VISIBLE && etField1.getText().toString().equals("")) {
                       showCustomDialog("Please enter "+etField1.getHint().toString());
                       etField1.requestFocus();
                       return;
                   }
                    try
                    {
                        // The progress indicator is shown before the thread starts. The handler
                        // cases hide it, and so do the onError callbacks.
                        customProgress.showProgress(Broadband.this,getString(R.string.title_pleasewait),false);
                        Thread t = new Thread(new Runnable() {
                            public void run()
                            {
                                try {
                                    String strField1="";
                                    if (opcode.equals("BSNLL"))
                                    {
                                        strField1="&field1="+URLEncoder.encode(etField1.getText().toString(), "UTF-8");
                                    }
                                    // Builds the bill-info request. Username, Password, the number
                                    // and the BSNLL extra are URL-encoded, for example "12 34"
                                    // becomes "12+34". The opcode is appended as it is.
                                    sendfillfetch(clsVariables.DomailUrl(getApplicationContext()) + "billinfo.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&operatorcode=" + opcode + "&number=" + URLEncoder.encode(etMobile.getText().toString(), "UTF-8")+""+strField1);
                                   } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        t.start();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                else
                {
                    // With no number typed, the dialog names the field through its current hint,
                    // such as "Please enter Account Number" for BSNLL.
                    String msg="Please enter "+etMobile.getHint();
                    showCustomDialog(msg);
                    etMobile.requestFocus();
                }
            }
        });
        etMobile.setFocusable(true);

        imgLogo=(ImageView)findViewById(R.id.imgLogo);
        tvOperator.setText(Html.fromHtml(title));
        Picasso.get().load(image).into(imgLogo);

        // Recharge checks the same inputs as Fetch and also needs an amount when etAmount is
        // visible, that is when the fetch reply did not supply one. It then shows a confirmation
        // dialog before any payment request.
        bttnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                String msg="";
                if(!etMobile.getText().toString().equals(""))
                {
                    if(etField1.getVisibility()==View.VISIBLE && etField1.getText().toString().equals("")) {
                        msg="Please enter "+etField1.getHint().toString();
                        showCustomDialog(msg);
                        etField1.requestFocus();
                        return;
                    }
                    // A hidden etAmount means the fetched amount is used, so nothing has to be
                    // typed.
                    if(etAmount.getVisibility()==View.VISIBLE)
                    {
                        if(etAmount.getText().toString().equals(""))
                        {
                            msg="Please enter amount";
                            showCustomDialog(msg);
                            etAmount.requestFocus();
                            return;
                        }
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(Broadband.this);
                    View alertlayout = getLayoutInflater().inflate(R.layout.confirm_recharge, null);
                    final ImageView imgLogo2;
                    TextView tvOperator2,tvAmount2,tvMobile;

                    imgLogo2=(ImageView)alertlayout.findViewById(R.id.imgLogo);
                    tvOperator2=(TextView)alertlayout.findViewById(R.id.tvOperator);
                    tvAmount2=(TextView)alertlayout.findViewById(R.id.tvAmount);
                    tvMobile=(TextView)alertlayout.findViewById(R.id.tvMobile);

                    tvOperator2.setText(Html.fromHtml(title));
                    // Chooses the amount shown for confirmation, using the same rule creditbalance
                    // applies to the request. With autoamount "yes" and a fetched amount of
                    // "499.00", the dialog shows "₹ 499.00". With autoamount "no", it shows
                    // whatever was typed into etAmount.
                    String shownAmount=etAmount.getVisibility()==View.VISIBLE? etAmount.getText().toString():amount;
                    tvAmount2.setText("₹ "+shownAmount);
                    tvMobile.setText(etMobile.getText().toString());
                    Picasso.get().load(image).into(imgLogo2);

                    etSubdivisioncode.requestFocus();
                    builder.setCancelable(true);
                    builder.setView(alertlayout);
                    TextView bttnCancel = (TextView)alertlayout.findViewById(R.id.bttnCancel);
                    TextView bttnSubmit = (TextView)alertlayout.findViewById(R.id.bttnSubmit);


                    // Created as a local and final so the Submit and Cancel listeners below can
                    // close this same dialog.
                    final AlertDialog dialog = builder.create();

                    bttnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            // PIN entry is the default. When no "pinsecurity" preference is
                            // stored, getString returns "on" and a second dialog asks for the PIN.
                            // Any other stored value sends the payment with an empty PIN.
                            if (SharedPrefs.getString("pinsecurity", "on").equals("on")) {
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(Broadband.this);
                                View alertLayout1 = getLayoutInflater().inflate(R.layout.input_dailog2, null);
                                final EditText etRemarks = alertLayout1.findViewById(R.id.etRemarks2);
                                builder1.setCancelable(false);
                                builder1.setView(alertLayout1);

                                Button bttnCan = alertLayout1.findViewById(R.id.bttnCan);
                                Button bttnOk = alertLayout1.findViewById(R.id.bttnOK);

                                // Kept in a field, not a local, so that handler case 1 can cancel
                                // this PIN dialog after a successful payment. A failed payment
                                // leaves it open for another try.
                                dialog1 = builder1.create();

                                bttnOk.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        // Whatever text is in the PIN box is passed on unchecked,
                                        // so an empty PIN reaches the server as an empty PIN
                                        // parameter.
                                        creditbalance(etRemarks.getText().toString());
                                    }
                                });

                                bttnCan.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        etRemarks.getText().clear();
                                        dialog1.dismiss();
                                    }
                                });
                                dialog1.show();
                            } else {
                                creditbalance("");
                            }
                            // The confirmation dialog closes in both branches, leaving either the
                            // PIN dialog or the progress indicator on screen.
                            dialog.cancel();
                        }
                    });
                    bttnCancel.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                else
                {
                    msg="Please enter "+etMobile.getHint();
                    showCustomDialog(msg);
                    etMobile.requestFocus();
                }
            }
        });


        // The picker icon loads a selection list that depends on the operator: subdivisions for
        // JHAR (message 5), cities for TPL (message 2) and billing units for MSEDC (message 4).
        // Other operators send no request from here.
        imgSubdivisioncode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                try
                {
                    customProgress = CustomProgress.getInstance();
                    customProgress.showProgress(Broadband.this, getString(R.string.title_pleasewait), false);

                    Thread t = new Thread(new Runnable() {
                        public void run()
                        {
                            try
                            {
                                // JHAR, MSEDC and TPL share one icon but call different helpers.
                                // mobile_recharge3 reads the reply itself on this thread, while
                                // the other two pass the URL to WebService with a callback.
                                if(opcode.equals("JHAR"))
                                {
                                    mobile_recharge5(clsVariables.DomailUrl(getApplicationContext()) + "billparameters.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&type=subdivision");
                                }
                                else if (opcode.equals("TPL"))
                                {
                                    mobile_recharge3(clsVariables.DomailUrl(getApplicationContext()) + "getcity.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
                                }
                                else if (opcode.equalsIgnoreCase("MSEDC"))
                                {
                                    mobile_recharge4(clsVariables.DomailUrl(getApplicationContext()) + "billparameters.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&type=billingunit");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    t.start();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the payment on a new thread, with the PIN from the dialog or an empty string. The
     * reply arrives through mobile_recharge2 as handler message 1.
     */
    private void creditbalance(final String pin)
    {
        customProgress=CustomProgress.getInstance();
        customProgress.showProgress(Broadband.this,getString(R.string.title_pleasewait),false);
        final Thread t = new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    String strField1="";
                    if (opcode.equals("BSNLL"))
                    {
                        strField1="&field1="+URLEncoder.encode(etField1.getText().toString(), "UTF-8");
                    }
                    // The payment URL always sends circlecode=12, rechargeType=Broadband and
                    // dob=na. The amount is the typed value when etAmount is visible, otherwise
                    // the fetched amount field. The pinsecurity preference is appended without
                    // encoding.
                    mobile_recharge2(clsVariables.DomailUrl(getApplicationContext()) + "MobRecharge.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&circlecode=12&operatorcode=" + opcode + "&number=" + URLEncoder.encode(etMobile.getText().toString(), "UTF-8") + "&amount=" + URLEncoder.encode(etAmount.getVisibility()==View.VISIBLE? etAmount.getText().toString():amount, "UTF-8") + "&PIN=" + URLEncoder.encode(pin, "UTF-8") + "&pinsecurity=" + SharedPrefs.getString("pinsecurity", null) + "&rechargeType=Broadband&dob=na"+strField1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        t.start();
    }

    /**
     * Created while the activity is being built, so the no-argument Handler is tied to the main
     * thread's looper and each case may touch views. The message code tells it how to read
     * responseMobile: 1 is a payment result, 2, 4 and 5 are picker lists, 3 is a bill fetch.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch(msg.what)
            {
                // Shows the message from the first data element whether or not the status is
                // Success, and hides etAmount. A reply that is not valid XML shows the parser's
                // exception message instead.
                case 0:
                    customProgress.hideProgress();
                    etAmount.setVisibility(View.GONE);
                    String showMsg="";

                    try {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        disableExternalEntities(dbf);
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        // The reply string becomes bytes in the platform default charset before
                        // parsing. The text was built the same way in mobile_recharge3.
                        Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();

                        // Only the first data element is read. A reply with no data element ends
                        // this case silently after the progress is hidden.
                        NodeList nList = doc.getElementsByTagName("data");
                        if (nList.getLength() > 0) {
                            Node nNode = nList.item(0);
                            if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                                Element eElement = (Element) nNode;

                                String status= getValue("status", eElement);
                                String message= getValue("message", eElement);
                                if(status.equals("Success"))
                                {
                                    showMsg=message;
                                }
                                else
                                {
                                    showMsg=message;
                                }
                                showCustomDialog(showMsg);
                            }
                        }
                    } catch (Exception e) {
                        showMsg=e.getMessage();
                        showCustomDialog(showMsg);
                    }
                    break;
                // A payment result. On Success, the returned balance is saved under "Balance" and
                // the form goes back to its fetch state. On any other status, the message is shown
                // and the entered values stay so the user can retry.
                case 1:
                    customProgress.hideProgress();
                    String str_message="";
                    try {

                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        disableExternalEntities(dbf);
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();

                        NodeList nList = doc.getElementsByTagName("data");
                        if (nList.getLength() > 0)
                        {
                            Node nNode = nList.item(0);
                            if (nNode.getNodeType() == Node.ELEMENT_NODE)
                            {
                                Element eElement = (Element) nNode;

                                String status= getValue("status", eElement);
                                String message= getValue("message", eElement);
                                if(status.equals("Success"))
                                {
                                    str_message=message;
                                    String str_balance=getValue("balance", eElement);

                                    // commit writes the balance synchronously on the main thread,
                                    // so other screens reading "Balance" see the new value as soon
                                    // as this case ends.
                                    SharedPreferences.Editor editor = SharedPrefs.edit();
                                    editor.putString("Balance", str_balance);
                                    editor.commit();

                                    showCustomDialog(str_message);
                                    // Putting Fetch back, hiding Recharge and the bill details,
                                    // clearing all three inputs and resetting amount to "0.000"
                                    // ensures the next payment has to start with a fresh fetch.
                                    bttnFetch.setVisibility(View.VISIBLE);
                                    bttnRecharge.setVisibility(View.GONE);
                                    liBilldetails.setVisibility(View.GONE);
                                    etAmount.getText().clear();
                                    etMobile.getText().clear();
                                    etField1.getText().clear();
                                    etAmount.setVisibility(View.GONE);
                                    amount="0.000";
                                    if(dialog1!=null) {
                                        dialog1.cancel();
                                    }
                                }
                                else
                                {
                                    showCustomDialog(message);
                                }
                            }
                        }
                    } catch (Exception e)
                    {
                        showCustomDialog(e.getMessage());
                    }
                    break;
                // A bill fetch result. The message element carries JSON text whose "data" array
                // holds label/value objects, and autoamount decides whether the amount is fixed or
                // typed. For example, {"data":[{"label":"Name","value":" A "}]} becomes one row
                // named "Name" with value "A".
                case 3:
                    customProgress.hideProgress();
                    try {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        disableExternalEntities(dbf);
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();

                        NodeList nList = doc.getElementsByTagName("data");
                        if (nList.getLength() > 0) {
                            Node nNode = nList.item(0);
                            if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                                Element eElement = (Element) nNode;

                                String status= getValue("status", eElement);
                                String message= getValue("message", eElement);
                                String str_amtoption= getValue("autoamount", eElement);
                                String str_amount=getValue("amount", eElement);
                                if(status.equals("Success"))
                                {
                                    gridItems=new ArrayList<>();
                                    // A JSON error is only printed. Rows parsed before the error
                                    // stay in the list, and the amount and buttons are still
                                    // switched to the pay state.
                                    try {
                                        JSONObject jsonObject = new JSONObject(message);
                                        JSONArray jsonArray=jsonObject.getJSONArray("data");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            jsonObject = jsonArray.getJSONObject(i);
                                            String label= jsonObject.getString("label");
                                            String value=jsonObject.getString("value");
                                            GridItem gridItem = new GridItem();
                                            gridItem.setName(label.trim());
                                            gridItem.setValue(value.trim());
                                            gridItems.add(gridItem);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    customAdapterFetchLabels = new CustomAdapterFetchLabels(Broadband.this,gridItems);
                                    recyclerview.setAdapter(customAdapterFetchLabels);
                                    recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

                                    // The amount is saved before the visibility choice. When
                                    // autoamount is "yes", this value is what Recharge confirms
                                    // and sends.
                                    amount=str_amount;
                                    tvAmount.setText("Amount ₹ "+str_amount);

                                    bttnFetch.setVisibility(View.GONE);
                                    bttnRecharge.setVisibility(View.VISIBLE);
                                    liBilldetails.setVisibility(View.VISIBLE);
                                    // autoamount "yes" shows the fixed amount row and hides the
                                    // input. Any other value, including an empty one, shows
                                    // etAmount and moves focus there so the user types the amount.
                                    if(str_amtoption.equalsIgnoreCase("yes"))
                                    {
                                        ll_amount.setVisibility(View.VISIBLE);
                                        etAmount.setVisibility(View.GONE);
                                    }
                                    else
                                    {
                                        etAmount.setVisibility(View.VISIBLE);
                                        ll_amount.setVisibility(View.GONE);
                                        etAmount.requestFocus();
                                    }

                                }
                                else
                                {
                                    showCustomDialog(message);
                                }
                            }
                        }
                    } catch (Exception e) {
                        showCustomDialog(e.getMessage());
                    }
                    break;
                // The city list for TPL. Each Recharge element becomes a Product with Subdivision
                // as its display text and Code as the value copied into the field, and then the
                // picker opens.
                case 2:
                    customProgress.hideProgress();
                    try {
                        mProductArrayList = new ArrayList<Product>();

                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        disableExternalEntities(dbf);
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();

                        // A reply with no Recharge elements still opens the picker, just with an
                        // empty list.
                        NodeList nList = doc.getElementsByTagName("Recharge");
                        if (nList.getLength() > 0) {
                            for (int i = 0; i < nList.getLength(); i++) {
                                Node nNode = nList.item(i);
                                if (nNode.getNodeType() == Node.ELEMENT_NODE)
                                {
                                    Element eElement = (Element) nNode;

                                    String Bank = getValue("Subdivision", eElement);
                                    String IFSCode = getValue("Code", eElement);
                                    String Id = getValue("Id", eElement);

                                    Product product = new Product(Id, Bank, IFSCode);
                                    mProductArrayList.add(product);
                                }
                            }
                        }
                        // The adapter is rebuilt on every load, so filtering starts from the new
                        // list and not from an earlier reply.
                        adapter1 = new MyAdapter(Broadband.this, mProductArrayList);
                        listSelect();
                    } catch (Exception e) {
                        showCustomDialog(e.getMessage());
                    }

                    break;
                // Billing units for MSEDC. Each Product uses Name as its display text and Value as
                // the code copied into etSubdivisioncode.
                case 4:
                    customProgress.hideProgress();
                    try {
                        mProductArrayList = new ArrayList<Product>();

                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        disableExternalEntities(dbf);
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();

                        NodeList nList = doc.getElementsByTagName("Recharge");
                        if (nList != null && nList.getLength() > 0) {
                            for (int i = 0; i < nList.getLength(); i++)
                            {
                                Node nNode = nList.item(i);
                                if (nNode.getNodeType() == Node.ELEMENT_NODE)
                                {

                                    Element eElement = (Element) nNode;

                                    String Bank = getValue("Name", eElement);
                                    String IFSCode = getValue("Value", eElement);
                                    String Id = getValue("Id", eElement);

                                    Product product = new Product(Id, Bank, IFSCode);
                                    mProductArrayList.add(product);
                                }
                            }
                        }
                        adapter1 = new MyAdapter(Broadband.this, mProductArrayList);
                        listSelect();
                    } catch (Exception e) {
                        showCustomDialog(e.getMessage());
                    }
                    break;
                // Subdivisions for JHAR. Name fills both the display text and the copied value,
                // with Id kept alongside.
                case 5:
                    customProgress.hideProgress();
                    try
                    {
                        mProductArrayList = new ArrayList<Product>();
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        disableExternalEntities(dbf);
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();

                        NodeList nList = doc.getElementsByTagName("Recharge");
                        if (nList.getLength() > 0) {
                            for (int i = 0; i < nList.getLength(); i++) {
                                Node nNode = nList.item(i);

                                if (nNode.getNodeType() == Node.ELEMENT_NODE)
                                {
                                    Element eElement = (Element) nNode;

                                    String Bank = getValue("Name", eElement);
                                    String IFSCode = getValue("Name", eElement);
                                    String Id = getValue("Id", eElement);

                                    Product product = new Product(Id, Bank, IFSCode);
                                    mProductArrayList.add(product);
                                }
                            }
                        }
                        adapter1 = new MyAdapter(Broadband.this, mProductArrayList);
                        listSelect();
                    }
                    catch (Exception e) {
                        showCustomDialog(e.getMessage());
                    }

                    break;
            }
        }
    };

    // Rejects DOCTYPE declarations so server replies can't pull in external entities
    private static void disableExternalEntities(DocumentBuilderFactory dbf) {
        try {
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // Parser doesn't support this feature; it is left as it is
        }
    }

    /**
     * Returns the text of the first child node of the first descendant named tag, so
     * <status>Success</status> gives "Success" and an empty <message/> gives "". If the tag is
     * missing, item(0) is null and the call throws. Every caller is inside a try, and its catch
     * shows that exception's message in a dialog.
     */
    private static  String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        return  (nodes.item(0)!=null? nodes.item(0).getNodeValue():"");
    }

    /**
     * Starts a payment request through WebService. The reply is stored in responseMobile and
     * message 1 is posted, so the handler does all the parsing on the main thread. If constructing
     * or starting the request throws, its message stands in as the reply and is posted the same
     * way.
     */
    private void mobile_recharge2(String url)
    {
        try
        {
            OnTaskDoneListener onTaskcomplete =new OnTaskDoneListener() {
                @Override
                public void onError() {
                    // On error, only a short toast appears and the progress indicator is hidden.
                    // No handler message is sent, so the form keeps its state.
                    Toast.makeText(Broadband.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
                @Override
                public void onTaskDone(String response)
                {
                    responseMobile=response;
                    handler.sendEmptyMessage(1);
                }
            };
            WebService webService = new WebService(Broadband.this,url,onTaskcomplete);
            webService.execute();
        }
        catch (Exception e)
        {
            responseMobile = e.getMessage();
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Unlike the WebService helpers, this one connects and reads synchronously on the calling
     * thread, which is the worker thread started by the picker icon. Every outcome posts message
     * 2.
     */
    private void mobile_recharge3(String url)
    {
        try
        {
            HttpURLConnection urlConnection = WebService.open(url);

            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());

                BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                StringBuilder responseStrBuilder = new StringBuilder();

                String inputStr;
                // readLine removes line breaks and the lines are appended with no separator, so
                // the XML arrives as a single line.
                while ((inputStr = reader.readLine()) != null)
                {
                    responseStrBuilder.append(inputStr);
                }
                responseMobile = responseStrBuilder.toString();
                reader.close();
                handler.sendEmptyMessage(2);
            }
            else
            {
                // A non-200 status stores plain text that is not XML, so handler case 2 fails to
                // parse it and shows the parser's message.
                responseMobile = "Error in request";
                handler.sendEmptyMessage(2);
            }
            urlConnection.disconnect();
        } catch (Exception e) {
            responseMobile = e.getMessage();
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Same callback shape as mobile_recharge2, but the reply goes to handler case 4, which reads
     * Name and Value.
     */
    private void mobile_recharge4(String url)
    {
        try
        {
            OnTaskDoneListener onTaskcomplete =new OnTaskDoneListener() {
                @Override
                public void onError() {
                    Toast.makeText(Broadband.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
                @Override
                public void onTaskDone(String response)
                {
                    responseMobile=response;
                    handler.sendEmptyMessage(4);
                }
            };
            WebService webService = new WebService(Broadband.this,url,onTaskcomplete);
            webService.execute();
        }
        catch (Exception e)
        {
            responseMobile = e.getMessage();
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * Same callback shape, routed to handler case 5 for the subdivision list.
     */
    private void mobile_recharge5(String url)
    {
        try
        {
            OnTaskDoneListener onTaskcomplete =new OnTaskDoneListener() {
                @Override
                public void onError() {
                    Toast.makeText(Broadband.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
                @Override
                public void onTaskDone(String response)
                {
                    responseMobile=response;
                    handler.sendEmptyMessage(5);
                }
            };
            WebService webService = new WebService(Broadband.this,url,onTaskcomplete);
            webService.execute();
        }
        catch (Exception e)
        {
            responseMobile = e.getMessage();
            handler.sendEmptyMessage(5);
        }
    }
    /**
     * Sends the bill-info request and routes the reply to handler case 3, which fills the bill
     * details and switches the screen to the pay state.
     */
    private void sendfillfetch(String url)
    {
        try
        {
            OnTaskDoneListener onTaskcomplete =new OnTaskDoneListener() {
                @Override
                public void onError() {
                    Toast.makeText(Broadband.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
                @Override
                public void onTaskDone(String response)
                {
                    responseMobile=response;
                    handler.sendEmptyMessage(3);
                }
            };
            WebService webService = new WebService(Broadband.this,url,onTaskcomplete);
            webService.execute();
        } catch (Exception e)
        {
            responseMobile = e.getMessage();
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Returns true without inflating a menu, so the action bar shows only the Up arrow enabled in
     * onCreate.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        // The Up arrow closes the activity and returns to the screen that launched it.
        if(id==android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Every message in this screen (validation prompts, server messages and exception text) goes
     * through this one-button dialog.
     */
    private void showCustomDialog(String msg)
    {

        ViewGroup viewGroup = findViewById(android.R.id.content);
        // The content view is passed only so the layout gets proper parameters. attachToRoot is
        // false, so the view is attached by the dialog and not by the activity.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText=dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(msg);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        //Now we need an AlertDialog.Builder object
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);
        //finally creating the alert dialog and displaying it
        final android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }
/********************************************************************************************************************
 Custom Array Adaptor
 ********************************************************************************************************************/

    private MyAdapter adapter1;

    /**
     * List adapter for the picker. It keeps the full Product list and the list currently shown.
     * Its Filter does a case-insensitive prefix match on the display name, and tapping a row
     * copies that row's code into tvIfsc.
     */
    public class MyAdapter extends BaseAdapter implements Filterable
    {

        LayoutInflater inflater;
        private ArrayList<Product> mDisplayedValues;
        private ArrayList<Product> mOriginalValues;

        /**
         * At first both fields point to the same list from the handler, so nothing is copied until
         * a filter runs.
         */
        public MyAdapter(Context context, ArrayList<Product> products) {
            this.mOriginalValues = products;
            mDisplayedValues = this.mOriginalValues;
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
                protected void publishResults(CharSequence constraint, Filter.FilterResults results) {

                    // Replaces only the displayed list. mOriginalValues keeps every item, so
                    // clearing the search text brings back the full list.
                    mDisplayedValues = (ArrayList<Product>) results.values; // has the filtered values
                    notifyDataSetChanged();  // notifies the data with new filtered values
                }

                @Override
                protected Filter.FilterResults performFiltering(CharSequence constraint) {
                    Filter.FilterResults results = new Filter.FilterResults();        // Holds the results of a filtering operation in values
                    ArrayList<Product> FilteredArrList = new ArrayList<Product>();

                    // Once the list has been supplied through the constructor this branch does not
                    // run. It only rebuilds the full list when mOriginalValues is null.
                    if (mOriginalValues == null) {
                        mOriginalValues = new ArrayList<Product>(mDisplayedValues); // saves the original data in mOriginalValues
                    }

                    /********
                     *
                     *  If constraint(CharSequence that is received) is null returns the mOriginalValues(Original) values
                     *  else does the Filtering and returns FilteredArrList(Filtered)
                     *
                     ********/
                    if (constraint == null || constraint.length() == 0) {

                        // set the Original result to return
                        results.count = mOriginalValues.size();
                        results.values = mOriginalValues;
                    } else {
                        // Both sides are lowercased and only the start of the name is compared.
                        // For example, "Nor" matches "North Zone" but not "Zone North".
                        constraint = constraint.toString().toLowerCase();
                        for (int i = 0; i < mOriginalValues.size(); i++) {
                            String data = mOriginalValues.get(i).Bank;
                            if (data.toLowerCase().startsWith(constraint.toString())) {
                                // Filtered rows are new Product objects carrying the same Id, name
                                // and code, so the full list is never changed by filtering.
                                FilteredArrList.add(new Product(mOriginalValues.get(i).Id,mOriginalValues.get(i).Bank, mOriginalValues.get(i).IFSCode));
                            }
                        }
                        // set the Filtered result to return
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
            // Returns the position, not the Product. The rows read mDisplayedValues directly and
            // do not use this value.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            final ViewHolder holder;
            // Standard view recycling: a new row is inflated only when there is no view to reuse,
            // and its holder is stored as the tag for later calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.ifsc_row, null);
                holder.llContainer = (LinearLayout) convertView.findViewById(R.id.llContainer);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            holder.tvName.setText(mDisplayedValues.get(position).Bank);

            // The listener is reattached on every bind so it captures this call's position. Rows
            // read mDisplayedValues when tapped, which gives the row's current item after
            // filtering.
            holder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes into the tvIfsc that listSelect took from the open dialog. The value
                    // is not committed until the dialog's OK button copies it.
                    tvIfsc.setText(mDisplayedValues.get(position).IFSCode);

                }
            });


            return convertView;
        }

        private class ViewHolder {
            TextView tvPrice;
            LinearLayout llContainer;
            TextView tvName;
        }


    }

    /**
     * Opens the picker dialog over adapter1. The adapter must be set first, which handler cases 2,
     * 4 and 5 do just before calling this. Typing filters the list, tapping a row previews its
     * code in tvIfsc, and OK copies that preview into etSubdivisioncode.
     */
    public void listSelect()
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(Broadband.this);
        View alertlayout = getLayoutInflater().inflate(R.layout.list_view, null);

        final EditText editsearch = (EditText) alertlayout.findViewById(R.id.search);
        final ListView listView = (ListView) alertlayout.findViewById(R.id.listView);
        // tvIfsc is rebound to the new dialog each time, so row taps from MyAdapter always reach
        // the picker that is currently showing.
        tvIfsc = (TextView) alertlayout.findViewById(R.id.tvIfsc);

        listView.setAdapter(adapter1);

        editsearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Each keystroke runs the filter again on the full list, and the result is
                // published back to the ListView.
                adapter1.getFilter().filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The dialog is not cancelable, so only OK or Cancel closes it.
        builder.setCancelable(false);
        builder.setView(alertlayout);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Copies the previewed code, or an empty string if no row was tapped, and then
                // puts the cursor at the end of it. For example, a 4-character code leaves the
                // cursor at 4.
                etSubdivisioncode.setText(tvIfsc.getText().toString());
                int position = etSubdivisioncode.length();
                Editable etext = etSubdivisioncode.getText();
                Selection.setSelection(etext, position);

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });

        final AlertDialog dialog = builder.create();
        // Button colours can only be set once the dialog is showing, because getButton returns the
        // buttons only after the dialog has been created and shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        });
        dialog.show();
    }
}
