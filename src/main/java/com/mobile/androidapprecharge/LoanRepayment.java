/*
 * Runs a loan repayment screen that first fetches a bill for the entered loan details, then
 * submits a payment and records the returned balance. Button listeners start background threads
 * that build query URLs from saved login values, the chosen operator code and the form fields. The
 * request helpers store each reply in responseMobile and post a numbered message to handler, which
 * parses the XML on the UI thread. Message 3 fills the bill view and locks the form; message 1
 * saves the new balance and unlocks the form; messages 2, 4 and 5 load a searchable pick list
 * shown by listSelect. The amount, field1 and opcode fields carry the fetched amount, the chosen
 * payment mode and the operator code from one step to the next.
 */
package com.mobile.androidapprecharge;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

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

public class LoanRepayment extends AppCompatActivity {
    EditText etMobile,etdate,etField2,etSubdivisioncode;
    /**
     * responseMobile holds the latest server reply and is overwritten before each handler message;
     * amount keeps the fetched bill amount and goes back to "0.000" after a successful payment;
     * field1 holds the chosen spinner label, which is sent as the field1 query value.
     */
    String responseMobile = "",opcode = "",amount = "0.000",field1="";
    ImageView imgLogo,imgSubdivisioncode;
    TextView tvIfsc;
    RecyclerView recyclerview;
    Button bttnFetch,bttnRecharge;
    LinearLayout lin2,llSubdivision;
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    LinearLayout ll_amount,liBilldetails;
    EditText etAmount;
    AlertDialog dialog1;
    private ArrayList<Product> mProductArrayList;
    Spinner sp;
    /**
     * Each array is a set of spinner choices chosen by opcode in onCreate: service for BAF,
     * service3 for HEROF and service4 for BFL. Index 0 is the placeholder, and both the spinner
     * listener and the button checks test for it.
     */
    String[] service =  {" - Loan Payment Mode - ","Customer ID","Loan Account Number","Mobile Number","Provisional RC No","Registration Number"};
    String[] service2 = {" - Loan Payment Mode - ","Pay EMI Amount","Pay Total OverDue Amount"};
    String[] service3 = {" - Loan Payment Mode - ","Application ID","Loan Account Number"};
    String[] service4 = {" - Loan Payment Mode - ", "Advance EMI", "EMI Overdue", "Foreclosure","Part Payment"};

    ArrayAdapter<String> spinnerArrayAdapter;
    ProgressDialog progressDialog;
    private CustomAdapterFetchLabels customAdapterFetchLabels;
    public ArrayList<GridItem> gridItems;
    int year1, month1,day1;
    private MyAdapter adapter1;
    TextView tvAmount;
    TextView tvOperator;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so every
     * case below runs on the UI thread even when a background thread posts the message. Each case
     * first hides the progress dialog that the matching request showed.
     */
    Handler handler = new Handler() 	{

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    customProgress.hideProgress();
                    etAmount.setVisibility(View.GONE);
                    try {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        InputSource is = new InputSource(new ByteArrayInputStream(responseMobile.getBytes()));
                        Document doc = db.parse(is);
                        doc.getDocumentElement().normalize();
                        NodeList nodeList = doc.getElementsByTagName("data");
                        if (nodeList != null && nodeList.getLength() > 0) {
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
                        showCustomDialog(e.getMessage());
                    }
                    break;
                // Payment reply from mobile_recharge2. On a "Success" status it saves the returned
                // balance under "Balance", puts the screen back into its pre-fetch state, unlocks
                // the inputs locked by case 3 and closes the PIN dialog if one is open.
                case 1:
                    System.out.println("output: " + responseMobile);
                    customProgress.hideProgress();
                    try {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        InputSource is = new InputSource(new ByteArrayInputStream(responseMobile.getBytes()));
                        Document doc = db.parse(is);
                        doc.getDocumentElement().normalize();
                        NodeList nodeList = doc.getElementsByTagName("data");
                        if (nodeList != null && nodeList.getLength() > 0) {
                            Element e = (Element) nodeList.item(0);
                            String status = getValue("status", e);
                            String message = getValue("message", e);
                            if (status.equals("Success")) {
                                String balance = getValue("balance", e);
                                SharedPreferences.Editor editor = SharedPrefs.edit();
                                editor.putString("Balance", balance);
                                // commit writes the preference synchronously, so the new balance
                                // is stored before the dialog appears.
                                editor.commit();
                                showCustomDialog(message);
                                bttnFetch.setVisibility(View.VISIBLE);
                                bttnRecharge.setVisibility(View.GONE);
                                liBilldetails.setVisibility(View.GONE);
                                etAmount.getText().clear();
                                etAmount.setVisibility(View.GONE);
                                sp.setEnabled(true);
                                etMobile.setEnabled(true);
                                etdate.setEnabled(true);
                                etField2.setEnabled(true);
                                // Resetting amount here stops the next payment from reusing the
                                // previous bill's amount if a later fetch supplies none.
                                amount = "0.000";
                                if (dialog1 != null) {
                                    dialog1.cancel();
                                }
                            } else {
                                showCustomDialog(message);
                            }
                        }
                    } catch (Exception e) {
                        showCustomDialog(e.getMessage());
                    }
                    break;
                // Pick-list reply from mobile_recharge3. Each Recharge element becomes a Product
                // whose display text comes from Subdivision and whose selected value comes from
                // Code. The old list is replaced, not merged.
                case 2:
                    customProgress.hideProgress();
                    System.out.println("output.........." + responseMobile);
                    try {
                        int i;
                        mProductArrayList = new ArrayList<Product>();
                        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                        DocumentBuilder builder = factory.newDocumentBuilder();
                        Document document = builder.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        document.getDocumentElement().normalize();
                        NodeList node_list = document.getElementsByTagName("Recharge");
                        // An empty reply list still builds an adapter and opens the picker, which
                        // then shows no rows.
                        if (node_list.getLength() > 0) {
                            for (i = 0; i < node_list.getLength(); i++) {
                                Node nNode = node_list.item(i);

                                if (nNode.getNodeType() == Node.ELEMENT_NODE) {

                                    Element eElement = (Element) nNode;

                                    String Bank = getValue("Subdivision", eElement);
                                    String IFSCode = getValue("Code", eElement);
                                    String id = getValue("Id", eElement);
                                    mProductArrayList.add(new Product(id, Bank, IFSCode));
                                }
                            }
                        }
                        adapter1 = new MyAdapter(LoanRepayment.this, mProductArrayList);
                        listSelect();
                    } catch (Exception e) {
                        showCustomDialog(e.getMessage());
                    }
                    break;
                // Same as case 2, but the display text comes from Name and the selected value from
                // Value.
                case 4:
                    customProgress.hideProgress();
                    System.out.println("" + responseMobile);
                    try {
                        int i;
                        mProductArrayList = new ArrayList<Product>();
                        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                        DocumentBuilder builder = factory.newDocumentBuilder();
                        Document document = builder.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        document.getDocumentElement().normalize();
                        NodeList node_list = document.getElementsByTagName("Recharge");
                        if (node_list.getLength() > 0) {
                            for (i = 0; i < node_list.getLength(); i++) {
                                Node nNode = node_list.item(i);

                                if (nNode.getNodeType() == Node.ELEMENT_NODE) {

                                    Element eElement = (Element) nNode;

                                    String Bank = getValue("Name", eElement);
                                    String IFSCode = getValue("Value", eElement);
                                    String id = getValue("Id", eElement);
                                    mProductArrayList.add(new Product(id, Bank, IFSCode));
                                }
                            }
                        }
                        adapter1 = new MyAdapter(LoanRepayment.this, mProductArrayList);
                        listSelect();
                    } catch (Exception e) {
                        showCustomDialog(e.getMessage());
                    }
                    break;
                // Here Name fills both the display text and the selected value, so the picker
                // writes the shown name back into etSubdivisioncode.
                case 5:
                    customProgress.hideProgress();
                    System.out.println("" + responseMobile);
                    try {
                        int i;
                        mProductArrayList = new ArrayList<Product>();
                        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                        DocumentBuilder builder = factory.newDocumentBuilder();
                        Document document = builder.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        document.getDocumentElement().normalize();
                        NodeList node_list = document.getElementsByTagName("Recharge");
                        if (node_list.getLength() > 0) {
                            for (i = 0; i < node_list.getLength(); i++) {
                                Node nNode = node_list.item(i);

                                if (nNode.getNodeType() == Node.ELEMENT_NODE) {

                                    Element eElement = (Element) nNode;

                                    String Bank = getValue("Name", eElement);
                                    String IFSCode = getValue("Name", eElement);
                                    String id = getValue("Id", eElement);
                                    mProductArrayList.add(new Product(id, Bank, IFSCode));
                                }
                            }
                        }
                        adapter1 = new MyAdapter(LoanRepayment.this, mProductArrayList);
                        listSelect();
                    } catch (Exception e) {
                        showCustomDialog(e.getMessage());
                    }
                    break;
                // Bill reply from sendfillfetch. The XML data element carries status, autoamount
                // and amount, and its message holds JSON of the form
                // {"data":[{"label":..,"value":..}]}, whose rows become the label/value list shown
                // in the recycler view.
                case 3:
                    customProgress.hideProgress();
                    try {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        InputSource is = new InputSource(new ByteArrayInputStream(responseMobile.getBytes()));
                        Document doc = db.parse(is);
                        doc.getDocumentElement().normalize();
                        NodeList nodeList = doc.getElementsByTagName("data");
                        if (nodeList != null && nodeList.getLength() > 0) {
                            Element e = (Element) nodeList.item(0);
                            String status = getValue("status", e);
                            String message = getValue("message", e);
                            String autoamount = getValue("autoamount", e);
                            // This local amount hides the field of the same name, which is why the
                            // field is set through LoanRepayment.this below.
                            String amount = getValue("amount", e);
                            if (status.equals("Success")) {

                                gridItems = new ArrayList<>();
                                try {
                                    JSONObject jsonObject = new JSONObject(message);
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject row = jsonArray.getJSONObject(i);
                                        String fieldname = row.getString("label");
                                        String fieldvalue = row.getString("value");
                                        GridItem item = new GridItem();
                                        item.setName(fieldname.trim());
                                        item.setValue(fieldvalue.trim());
                                        gridItems.add(item);
                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                                if (gridItems.size() != 0) {
                                    recyclerview.setVisibility(View.VISIBLE);
                                    customAdapterFetchLabels = new CustomAdapterFetchLabels(LoanRepayment.this, gridItems);
                                    recyclerview.setAdapter(customAdapterFetchLabels);
                                    recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                                } else {
                                    recyclerview.setVisibility(View.GONE);
                                }


                                // Stores the fetched amount so that creditbalance and the confirm
                                // dialog can use it when the amount box is hidden.
                                LoanRepayment.this.amount = amount;
                                tvAmount.setText("\u20B9 " + amount);
                                bttnFetch.setVisibility(View.GONE);

                                bttnRecharge.setVisibility(View.VISIBLE);
                                liBilldetails.setVisibility(View.VISIBLE);

                                // Locking the inputs makes the payment use the same mode, number
                                // and extra fields the bill was fetched for. Case 1 unlocks them
                                // only after a successful payment.
                                sp.setEnabled(false);
                                etMobile.setEnabled(false);
                                etdate.setEnabled(false);
                                etField2.setEnabled(false);


                                // With autoamount "yes" (any case) the fixed amount is shown
                                // read-only in ll_amount. Any other value shows etAmount, and the
                                // typed text then replaces the fetched amount in the request.
                                if (autoamount.equalsIgnoreCase("yes")) {
                                    ll_amount.setVisibility(View.VISIBLE);
                                    etAmount.setVisibility(View.GONE);
                                } else {
                                    etAmount.setVisibility(View.VISIBLE);
                                    ll_amount.setVisibility(View.GONE);
                                    etAmount.requestFocus();
                                }

                            } else {

                                showCustomDialog(message);
                            }
                        }
                    } catch (Exception e) {
                        showCustomDialog(e.getMessage());
                    }
                    break;
            }

        }

    };

    /**
     * Sends the payment request on a new thread, with pin as the PIN query value. An empty string
     * is passed when PIN security is off. The reply is handled by handler case 1 through
     * mobile_recharge2.
     */
    private void creditbalance(String pin) {
        customProgress = CustomProgress.getInstance();
        customProgress.showProgress(LoanRepayment.this, getString(R.string.title_pleasewait), false);
        Thread thread = new Thread(new Runnable(){

            public void run() {
                try {
                    String temp="";
                    // temp holds the extra query values for each operator. For example, opcode BFL
                    // with field1 "Advance EMI" and etField2 "3" gives
                    // "&field1=Advance+EMI&field2=3", because URLEncoder turns spaces into '+'.
                    // Other opcodes add nothing.
                    if(opcode.equals("BAF") || opcode.equals("HEROF")){
                        temp+="&field1=" + URLEncoder.encode(field1, "UTF-8");

                    }else
                    if(opcode.equals("ABLRL")){
                        temp+="&field1=" + etdate.getText().toString() + "&field2=" + URLEncoder.encode(etField2.getText().toString(), "UTF-8");
                    }else if(opcode.equals("BFL") && field1.contains("Advance EMI")){
                        temp+="&field1=" + URLEncoder.encode(field1, "UTF-8") + "&field2=" + URLEncoder.encode(etField2.getText().toString(), "UTF-8");
                    }else if(opcode.equals("BFL")){
                        temp+="&field1=" + URLEncoder.encode(field1, "UTF-8");
                    }
                    // The amount sent is the typed etAmount text when that box is visible, and the
                    // amount saved by case 3 otherwise. This mirrors the value shown in the
                    // confirm dialog.
                    mobile_recharge2(clsVariables.DomailUrl(getApplicationContext()) + "MobRecharge.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" +  URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&circlecode=" + "12" + "&operatorcode=" +  opcode + "&number="  + etMobile.getText().toString() + "&amount=" + ((etAmount.getVisibility() == View.VISIBLE) ? etAmount.getText().toString() : amount) + "&PIN=" + pin + "&pinsecurity=" + SharedPrefs.getString("pinsecurity", null) + "&rechargeType=Loan&dob=na" + temp);
                } catch(Exception ex) {
                    ex.printStackTrace();
                }

            }});
        thread.start();
    }
    /**
     * Returns the text of the first child of the first element named tag inside element, or ""
     * when that element is empty. A tag missing from the reply makes item(0) null and throws, and
     * every handler case catches that and shows its message.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node)  nodes.item(0);
        if(node != null){
            return node.getNodeValue();
        }else{
            return "";
        }

    }
    /**
     * Runs the payment request through WebService and routes the reply to handler case 1. On error
     * it shows a toast and hides the progress dialog without posting any message.
     */
    private void mobile_recharge2(String url) 	{

        try {
            // the query carries credentials and the PIN, so only the endpoint is logged
            System.out.println("Url: " + url.split("\\?")[0]);
            new WebService(LoanRepayment.this, url, new OnTaskDoneListener() {
                @Override
                public void onError() {
                    Toast.makeText(LoanRepayment.this, "Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onTaskDone(String response) {
                    responseMobile = response;
                    handler.sendEmptyMessage(1);
                }
            }).execute();
        } catch (Exception e) {
            responseMobile = e.getMessage();
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Unlike the other helpers, this one reads the reply directly and blocking, so it must run off
     * the UI thread, as in the imgSubdivisioncode thread. Its result goes to handler case 2.
     */
    private void mobile_recharge3(String url)     {

        try {
            System.out.println("url: " + url.split("\\?")[0]);
            HttpURLConnection httpURLConnection = WebService.open(url);
            // A non-200 status stores "Error in request", which then fails XML parsing in case 2
            // and is shown as that exception's message.
            if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                this.responseMobile = "Error in request";
            } else {
                InputStream in = new BufferedInputStream(httpURLConnection.getInputStream());
                InputStreamReader isw = new InputStreamReader(in);
                BufferedReader reader = new BufferedReader(isw);

                StringBuilder stringBuilder = new StringBuilder();
                String current;
                // readLine drops line breaks, so the joined body has none. XML parsing does not
                // need them.
                while ((current = reader.readLine()) != null) {
                    stringBuilder.append(current);
                }
                this.responseMobile = stringBuilder.toString();
                reader.close();
            }
            httpURLConnection.disconnect();
            this.handler.sendEmptyMessage(2);
        } catch (Exception e) {
            this.responseMobile = e.getMessage();
            this.handler.sendEmptyMessage(2);
        }
    }
    /**
     * Pick-list request for the MSEDC billing units, answered through handler case 4.
     */
    private void mobile_recharge4(String url)     {
        System.out.println(url.split("\\?")[0]);
        try {
            new WebService(LoanRepayment.this, url, new OnTaskDoneListener() {
                @Override
                public void onError() {
                    Toast.makeText(LoanRepayment.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onTaskDone(String response) {
                    responseMobile = response;
                    handler.sendEmptyMessage(4);
                }
            }).execute();
        } catch (Exception e) {
            responseMobile = e.getMessage();
            handler.sendEmptyMessage(4);
        }
    }
    /**
     * Pick-list request for the JHAR subdivisions, answered through handler case 5.
     */
    private void mobile_recharge5(String url)     {
        System.out.println(url.split("\\?")[0]);
        try {
            new WebService(LoanRepayment.this, url, new OnTaskDoneListener() {
                @Override
                public void onError() {
                    Toast.makeText(LoanRepayment.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onTaskDone(String response) {
                    responseMobile = response;
                    handler.sendEmptyMessage(5);
                }
            }).execute();
        } catch (Exception e) {
            responseMobile = e.getMessage();
            handler.sendEmptyMessage(5);
        }
    }
    /**
     * Bill fetch request started by bttnFetch. Its reply goes to handler case 3, which fills the
     * bill view and switches the screen to the payment step.
     */
    private void sendfillfetch(String url){
        System.out.println(url.split("\\?")[0]);
        try {
            new WebService(LoanRepayment.this, url, new OnTaskDoneListener() {
                @Override
                public void onError() {
                    Toast.makeText(LoanRepayment.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onTaskDone(String response) {
                    responseMobile  = response;
                    handler.sendEmptyMessage(3);
                }
            }).execute();
        }catch (Exception ex){
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(3);
        }

    }
    /**
     * Shows strMsg in the my_dialog layout. Only its OK button closes it. Every error, status and
     * validation message on this screen goes through here.
     */
    private void showCustomDialog(String strMsg) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(strMsg);

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);


        // Create the AlertDialog
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // Set up the dismiss action for the buttons
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Opens the pick list that the handler loaded into adapter1, with a search box that filters it
     * as the user types. The dialog cannot be dismissed from outside, so only Ok or Cancel closes
     * it.
     */
    public void listSelect(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View convertView = (View) inflater.inflate(R.layout.list_view, null);
        final EditText search= (EditText) convertView.findViewById(R.id.search);
        ListView lv = (ListView) convertView.findViewById(R.id.listView);
        // tvIfsc is rebound to this dialog's hidden text view each time, so MyAdapter row clicks
        // write their value into the dialog currently open.
        tvIfsc = (TextView) convertView.findViewById(R.id.tvIfsc);
        lv.setAdapter(adapter1);
        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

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
        builder.setCancelable(false);
        builder.setView(convertView);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Copies the value of the last tapped row, or whatever tvIfsc already holds if no
                // row was tapped, into etSubdivisioncode, and puts the cursor at the end of the
                // text.
                etSubdivisioncode.setText(tvIfsc.getText().toString());
                int position= etSubdivisioncode.length();
                Selection.setSelection(etSubdivisioncode.getText(), position);
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        final AlertDialog dialog = builder.create();
        // The coloring is done in the show listener because AlertDialog buttons only exist once
        // the dialog is shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(getResources().getColor(R.color.colorPrimary));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        });
        dialog.show();    }

    /**
     * Sets up the form for the opcode passed in the intent. It chooses the spinner choices and
     * which inputs are visible, then wires the fetch, pay, date and pick-list listeners. opcode
     * must be present in the intent, because it is dereferenced without a null check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_loan_repayment);

        BarUtils.handleEdgeToEdge(LoanRepayment.this, findViewById(R.id.main));

        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        setTitle("Loan Repayment");

        customProgress = CustomProgress.getInstance();
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        }

        // The activity's own action bar is hidden in favor of the title_text and imgBack views in
        // the layout, whose back arrow finishes the screen.
        getSupportActionBar().hide();
        TextView tvToolbarHeader=(TextView)findViewById(R.id.title_text);
        ImageView imgBack=(ImageView)findViewById(R.id.imgBack);
        tvToolbarHeader.setText("Loan Repayment");
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String title = getIntent().getStringExtra("title");
        String  imageurl= getIntent().getStringExtra("image");
        opcode = getIntent().getStringExtra("opcode");

        liBilldetails = (LinearLayout) findViewById(R.id.liBilldetails);
        tvOperator = (TextView) findViewById(R.id.tvOperator);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        tvAmount = (TextView) findViewById(R.id.tvAmount);

        ll_amount = (LinearLayout) findViewById(R.id.ll_amount);
        etAmount = (EditText) findViewById(R.id.etAmount);
        etdate = (EditText) findViewById(R.id.etdate);
        etField2 = (EditText) findViewById(R.id.etField2);
        etMobile = (EditText) findViewById(R.id.etMobile);
        bttnFetch = (Button) findViewById(R.id.bttnFetch);
        etSubdivisioncode = (EditText) findViewById(R.id.etSubdivisioncode);
        imgSubdivisioncode = (ImageView) findViewById(R.id.imgSubdivisioncode);
        llSubdivision = (LinearLayout) findViewById(R.id.llSubdivision);
        bttnRecharge = (Button) findViewById(R.id.bttnRecharge);
        lin2 = (LinearLayout) findViewById(R.id.lin2);


        // Only BAF, HEROF and BFL give the spinner an adapter. For other opcodes it stays empty
        // and its listener never reports a selection.
        sp = findViewById(R.id.sp);
        if(opcode.equalsIgnoreCase("BAF")) {
            spinnerArrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, service);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_dialog);
            sp.setAdapter(spinnerArrayAdapter);
        }  else if(opcode.equalsIgnoreCase("HEROF")){
            spinnerArrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, service3);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_dialog);
            sp.setAdapter(spinnerArrayAdapter);
        }
        else if(opcode.equalsIgnoreCase("BFL")) {
            spinnerArrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, service4);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_dialog);
            sp.setAdapter(spinnerArrayAdapter);
        }

        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id){
                // Any real choice stores its label in field1 and shows the number box with that
                // label as hint. Picking the placeholder clears field1 and hides the box again.
                if(!(adapterView.getItemAtPosition(position).toString()).equalsIgnoreCase(" - Loan Payment Mode - ")){
                    System.out.println("Payment: " +adapterView.getItemAtPosition(position).toString());
                    field1 = adapterView.getItemAtPosition(position).toString();
                    etMobile.getText().clear();
                    etMobile.setHint("" + field1);
                    etMobile.setVisibility(View.VISIBLE);

                    // For BFL the number box is always the loan account number. Only "Advance EMI"
                    // adds a numeric box for the count of EMIs; other BFL modes hide and clear it
                    // so no stale count is sent.
                    if(opcode.equals("BFL")){

                        etMobile.setHint("Loan Account Number");
                        if(field1.contains("Advance EMI")){
                            etField2.setVisibility(View.VISIBLE);
                            etField2.setHint("Number of EMIs");
                            etField2.setInputType(InputType.TYPE_CLASS_NUMBER);
                        }else{
                            etField2.setVisibility(View.GONE);
                            etField2.setText("");
                        }
                    }


                }else{
                    field1 = "";
                    etMobile.getText().clear();
                    etMobile.setVisibility(View.GONE);

                    if(opcode.equals("BFL")){
                        etField2.setVisibility(View.GONE);
                        etField2.setText("");
                    }

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Opcode-specific layout: BAF22 and JHAR show the subdivision picker row; BAF, BFL and
        // HEROF show lin2 and hide the number box until a mode is chosen; ABLRL asks for account
        // number, date of birth and mobile number.
        if(opcode.equals("BAF22")){
            llSubdivision.setVisibility(View.VISIBLE);
            etSubdivisioncode.setHint("Loan Payment Mode");
        }else if(opcode.equals("JHAR")){
            etSubdivisioncode.setHint("SubDivision Code");
            llSubdivision.setVisibility(View.VISIBLE);
        } else if(opcode.equals("BAF") || opcode.equals("BFL") || opcode.equals("HEROF")){
            lin2.setVisibility(View.VISIBLE);
            etMobile.setVisibility(View.GONE);
        }
        else if(opcode.equals("ABLRL")){
            etMobile.setHint("Loan Account No");
            etdate.setVisibility(View.VISIBLE);
            etdate.setHint("Date Of Birth");
            etField2.setVisibility(View.VISIBLE);
            etField2.setHint("Mobile Number");
        }

        // The picker writes the date as year-month-day with two-digit month and day. For example,
        // month index 0 and day 5 become "-01-05" after the year.
        final java.util.Calendar myCalendar = java.util.Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(java.util.Calendar.YEAR, year);
                myCalendar.set(java.util.Calendar.MONTH, monthOfYear);
                myCalendar.set(java.util.Calendar.DAY_OF_MONTH, dayOfMonth);
                String month = "";
                String date = "";
                // DatePicker months start at 0, so one is added before padding.
                monthOfYear = monthOfYear + 1;
                if (("" + monthOfYear).length() == 1) {
                    month = "0" + (monthOfYear);
                } else {
                    month = "" + monthOfYear;
                }
                if (("" + dayOfMonth).length() == 1) {
                    date = "0" + (dayOfMonth);
                } else {
                    date = "" + dayOfMonth;
                }
                etdate.setText("" + year + "-" + month + "-" + date);

            }
        };
        // These start values are read only once, here, so the picker always opens on the current
        // date, not on the last chosen date.
        this.year1 = myCalendar.get(Calendar.YEAR);
        this.month1 = myCalendar.get(Calendar.MONTH);
        this.day1 = myCalendar.get(Calendar.DAY_OF_MONTH);
        etdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(LoanRepayment.this, R.style.DialogTheme, dateSetListener, year1, month1, day1).show();
            }
        });
        // Checks the form in order and stops at the first problem: the mode is still the
        // placeholder, the number is empty, the date is visible but empty, or the extra field is
        // visible but empty. If all pass, it fetches the bill on a background thread.
        bttnFetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Since && binds tighter than ||, this reads as (BAF and placeholder) or (BFL and
                // placeholder) or (HEROF and placeholder). Opcodes without a spinner skip the
                // check.
                if(opcode.equals("BAF") && (sp.getSelectedItemPosition() == 0) || opcode.equals("BFL") && (sp.getSelectedItemPosition() == 0) || opcode.equals("HEROF") && (sp.getSelectedItemPosition() == 0)){
                    showCustomDialog("Please select Loan Payment Type");
                    sp.requestFocus();
                }else if (etMobile.getText().toString().equals("")) {
                    showCustomDialog("Please enter " + etMobile.getHint());
                    etMobile.requestFocus();
                }else if (etdate.getVisibility() == View.VISIBLE && etdate.getText().toString().equals("")) {
                    showCustomDialog("Please enter " + etdate.getHint());
                    etdate.requestFocus();
                }else if(opcode.equals("BFL") && (field1.contains("Advance EMI"))){
                    // For Advance EMI the count must be non-empty and must not start with '0', so
                    // "0" and "03" are rejected while "3" passes.
                    if (etField2.getVisibility() == View.VISIBLE && (etField2.getText().toString().equals("") || etField2.getText().toString().startsWith("0"))) {
                        showCustomDialog("Please enter valid " + etField2.getHint());
                        etField2.requestFocus();
                    }else{
                        try {
                            customProgress.showProgress(LoanRepayment.this, getString(R.string.title_pleasewait), false);
                            Thread thread = new Thread(new Runnable(){

                                public void run() {
                                    try {
                                        String temp ="";
                                        if(opcode.equals("BAF") || opcode.equals("HEROF")){
                                            temp+="&field1=" + URLEncoder.encode(field1, "UTF-8");

                                        }else
                                        if(opcode.equals("ABLRL")){
                                            temp+="&field1=" + etdate.getText().toString() + "&field2=" + URLEncoder.encode(etField2.getText().toString(), "UTF-8");
                                        }else if(opcode.equals("BFL") && field1.contains("Advance EMI")){
                                            temp+="&field1=" + URLEncoder.encode(field1, "UTF-8") + "&field2=" + URLEncoder.encode(etField2.getText().toString(), "UTF-8");
                                        }else if(opcode.equals("BFL")){
                                            temp+="&field1=" + URLEncoder.encode(field1, "UTF-8");
                                        }

                                        // Builds the same billinfo.aspx query as the general
                                        // branch below, with the Advance EMI count already
                                        // checked. The reply reaches handler case 3 through
                                        // sendfillfetch.
                                        sendfillfetch(clsVariables.DomailUrl(getApplicationContext()) + "billinfo.aspx?UserName=" +  URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" +  URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&operatorcode=" +  opcode + "&number="  + etMobile.getText().toString() + temp);
                                    } catch(Exception ex) {
                                        ex.printStackTrace();
                                    }

                                }});
                            thread.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (etField2.getVisibility() == View.VISIBLE && etField2.getText().toString().equals("")) {
                    showCustomDialog("Please enter " + etField2.getHint());
                    etField2.requestFocus();
                }  else {

                    try {
                        customProgress.showProgress(LoanRepayment.this, getString(R.string.title_pleasewait), false);
                        Thread thread = new Thread(new Runnable(){

                            public void run() {
                                try {

                                    String temp ="";
                                    if(opcode.equals("BAF") || opcode.equals("HEROF")){
                                        temp+="&field1=" + URLEncoder.encode(field1, "UTF-8");

                                    }else
                                    if(opcode.equals("ABLRL")){
                                        temp+="&field1=" + etdate.getText().toString() + "&field2=" + URLEncoder.encode(etField2.getText().toString(), "UTF-8");
                                    }else if(opcode.equals("BFL") && field1.contains("Advance EMI")){
                                        temp+="&field1=" + URLEncoder.encode(field1, "UTF-8") + "&field2=" + URLEncoder.encode(etField2.getText().toString(), "UTF-8");
                                    }else if(opcode.equals("BFL")){
                                        temp+="&field1=" + URLEncoder.encode(field1, "UTF-8");
                                    }

                                    sendfillfetch(clsVariables.DomailUrl(getApplicationContext()) + "billinfo.aspx?UserName=" +  URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" +  URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&operatorcode=" +  opcode + "&number="  + etMobile.getText().toString() + temp);
                                } catch(Exception ex) {
                                    ex.printStackTrace();
                                }

                            }});
                        thread.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        etMobile.setFocusable(true);
        imgLogo = (ImageView) findViewById(R.id.imgLogo);
        tvOperator.setText(Html.fromHtml(title));
        Picasso.get().load(imageurl).into(imgLogo);

        // Repeats the fetch checks and also requires a typed amount when the amount box is
        // visible. It then shows a confirm dialog with the operator, amount and number before any
        // payment is sent.
        bttnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(opcode.equals("BAF") && (sp.getSelectedItemPosition() == 0) || opcode.equals("BFL") && (sp.getSelectedItemPosition() == 0) || opcode.equals("HEROF") && (sp.getSelectedItemPosition() == 0)){
                    showCustomDialog("Please select Loan Payment Type");
                    sp.requestFocus();
                }else if (etMobile.getText().toString().equals("")) {
                    showCustomDialog("Please enter " + etMobile.getHint());
                    etMobile.requestFocus();
                }  else if (etdate.getVisibility() == View.VISIBLE && etdate.getText().toString().equals("")) {
                    showCustomDialog("Please enter " + etdate.getHint());
                    etdate.requestFocus();
                }else if(opcode.equals("BFL") && (field1.contains("Advance EMI")) && etField2.getVisibility() == View.VISIBLE && (etField2.getText().toString().equals("") || etField2.getText().toString().startsWith("0"))){
                    showCustomDialog("Please enter valid " + etField2.getHint());
                    etField2.requestFocus();
                }
                else if (!(opcode.equals("BFL") && field1.contains("Advance EMI")) && etField2.getVisibility() == View.VISIBLE && etField2.getText().toString().equals("")) {
                    showCustomDialog("Please enter " + etField2.getHint());
                    etField2.requestFocus();
                }  else if (etAmount.getVisibility() == View.VISIBLE && etAmount.getText().toString().equals("")) {
                    showCustomDialog("Please enter amount");
                    etAmount.requestFocus();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoanRepayment.this);
                    LayoutInflater inflater = getLayoutInflater();
                    final View convertView = (View) inflater.inflate(R.layout.confirm_recharge, null);
                    ImageView imgLogo = (ImageView) convertView.findViewById(R.id.imgLogo);
                    TextView tvOperator = (TextView) convertView.findViewById(R.id.tvOperator);
                    TextView tvAmount = (TextView) convertView.findViewById(R.id.tvAmount);
                    TextView tvMobile = (TextView) convertView.findViewById(R.id.tvMobile);

                    tvOperator.setText(Html.fromHtml(title));
                    // Shows the same amount that creditbalance will send: the typed value if
                    // editable, otherwise the fetched one.
                    tvAmount.setText("\u20B9 " + (etAmount.getVisibility() == View.VISIBLE ? etAmount.getText().toString() : amount));
                    tvMobile.setText(etMobile.getText().toString());

                    Picasso.get().load(imageurl).into(imgLogo);
                    etSubdivisioncode.requestFocus();
                    builder.setCancelable(true);
                    builder.setView(convertView);
                    TextView bttnCancel = (TextView) convertView.findViewById(R.id.bttnCancel);
                    TextView bttnSubmit = (TextView) convertView.findViewById(R.id.bttnSubmit);
                    final AlertDialog dialog = builder.create();
                    bttnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // PIN entry is asked for unless the "pinsecurity" preference is stored
                            // as something other than "on". An unset preference counts as "on".
                            if (SharedPrefs.getString("pinsecurity", "on").equals("on")) {
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(LoanRepayment.this);
                                LayoutInflater inflater = getLayoutInflater();
                                View convertView = (View) inflater.inflate(R.layout.input_dailog2, null);
                                final EditText etRemarks2 =  convertView.findViewById(R.id.etRemarks2);
                                builder1.setCancelable(false);
                                builder1.setView(convertView);
                                Button bttnCan = (Button)convertView. findViewById(R.id.bttnCan);
                                Button bttnOK = (Button)convertView. findViewById(R.id.bttnOK);

                                // dialog1 is kept in a field so that handler case 1 can cancel the
                                // PIN dialog after a successful payment. A failed payment leaves
                                // it open for another try.
                                dialog1 = builder1.create();
                                bttnOK.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Each OK press sends a new payment request with the PIN
                                        // typed so far. Nothing here stops repeated presses.
                                        creditbalance(etRemarks2.getText().toString());
                                    }
                                });
                                bttnCan.setOnClickListener(new View.OnClickListener() {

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
                            // The confirm dialog closes at once on submit, whether or not the PIN
                            // dialog was opened.
                            dialog.cancel();
                        }
                    });
                    bttnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }
            }
        });

        // Loads the operator's pick list on a background thread: JHAR subdivisions through case 5,
        // TPL cities through case 2 and MSEDC billing units through case 4. For any other opcode
        // no request is made and the progress dialog shown here stays up.
        imgSubdivisioncode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    customProgress=CustomProgress.getInstance();
                    customProgress.showProgress(LoanRepayment.this, getString(R.string.title_pleasewait), false);
                    Thread thread = new Thread(new Runnable(){

                        public void run() {
                            try {

                                if(opcode.equals("JHAR")){
                                    mobile_recharge5(clsVariables.DomailUrl(getApplicationContext()) + "billparameters.aspx?UserName=" +  URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" +  URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&type=" +  "subdivision");

                                }
                                else if(opcode.equals("TPL")){

                                    mobile_recharge3(clsVariables.DomailUrl(getApplicationContext()) + "getcity.aspx?UserName=" +  URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" +  URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));

                                }
                                else if(opcode.equalsIgnoreCase("MSEDC")){

                                    mobile_recharge4(clsVariables.DomailUrl(getApplicationContext()) + "billparameters.aspx?UserName=" +  URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password="+  URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&type=" +  "billingunit" );

                                }

                            } catch(Exception ex) {
                                ex.printStackTrace();
                            }

                        }});
                    thread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * List adapter for the pick dialog. Rows show each Product's Bank text, and a tap writes its
     * IFSCode into tvIfsc. It filters by prefix through getFilter.
     */
    public class MyAdapter extends BaseAdapter implements Filterable {

        LayoutInflater inflater;
        /**
         * The two fields start as the same list. Filtering replaces only mDisplayedValues, so an
         * empty query can always restore the full list.
         */
        private ArrayList<Product> mOriginalValues; // Original Values
        private ArrayList<Product> mDisplayedValues;

        public MyAdapter(Context context, ArrayList<Product> products)
        {
            mOriginalValues = products;
            mDisplayedValues = products;
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return mDisplayedValues.size();
        }
        @Override
        public Filter getFilter() {
            return new Filter() {
                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {

                    // Swaps in the filtered list and redraws. Rows already on screen read from the
                    // new list on the next getView.
                    mDisplayedValues = (ArrayList<Product>) results.values; // has the filtered values
                    notifyDataSetChanged(); // notifies the data with new filtered values
                }
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults(); // holds the results of a filtering operation in values
                    ArrayList<Product> FilteredArrList = new ArrayList<Product>();
                    // Prefix match on the lower-cased Bank text. For example, the query "Ab" keeps
                    // "Abc Unit" but not "Xab". An empty or null query returns the original list
                    // itself, not a copy.
                    if (mOriginalValues == null) {
                        mOriginalValues = new ArrayList<Product>(mDisplayedValues);
                    }
                    if (constraint == null || constraint.length() == 0) {
                        results.count = mOriginalValues.size();
                        results.values = mOriginalValues;
                    } else {
                        constraint = constraint.toString().toLowerCase();
                        for (int i = 0; i < mOriginalValues.size(); i++) {
                            String data = mOriginalValues.get(i).Bank;
                            if (data.toLowerCase()
                                    .startsWith(constraint.toString())) {
                                // Matches are copied into new Product objects, so the filtered
                                // list never shares entries with mOriginalValues.
                                FilteredArrList.add(new Product(mOriginalValues.get(i).Id, mOriginalValues.get(i).Bank, mOriginalValues.get(i).IFSCode));
                            }
                        }
                        results.count = FilteredArrList.size();
                        results.values = FilteredArrList;
                    }
                    return results;
                }
            };
        }
        /**
         * Returns the row index, not the Product. Callers must read mDisplayedValues to get the
         * item.
         */
        @Override
        public Object getItem(int position) {

            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        /**
         * Reuses recycled rows through the ViewHolder stored in the view tag, so findViewById runs
         * only when a row is first inflated.
         */
        @SuppressLint("InflateParams") public View getView(final int position, View convertView, ViewGroup parent)
        {
            final ViewHolder holder;
            if(convertView==null)
            {
                holder=new ViewHolder();
                convertView=inflater.inflate(R.layout.ifsc_row, null);
                holder.llContainer = (LinearLayout) convertView.findViewById(R.id.llContainer);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);


                convertView.setTag(holder);
            }
            else
            {
                holder=(ViewHolder)convertView.getTag();
            }

            holder.tvName.setText(mDisplayedValues.get(position).Bank);

            // The listener is rebound on every call, so a recycled row acts on its current
            // position, read from mDisplayedValues at click time.
            holder.llContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    tvIfsc.setText(mDisplayedValues.get(position).IFSCode);
                }
            });

            return convertView;

        }
        private class ViewHolder {
            TextView tvPrice,tvName;
            LinearLayout llContainer;

        }
    }

    /**
     * Returns true without inflating a menu, so the options menu has no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * The home (up) action closes the screen. Other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
