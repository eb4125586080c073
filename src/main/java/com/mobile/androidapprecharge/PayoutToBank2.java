/*
 * Sends money from the user's stored balance to a bank account over plain HTTP query strings. On
 * create, the screen either shows beneficiary details from the launching Intent as read-only text
 * or shows editable fields. It then asks the server for account types and transfer modes to fill
 * two spinners. Each edit to the amount asks the server for charges, and the send button checks
 * the form before posting every field plus the PIN. Network callbacks keep the raw reply in a
 * field and post a message to the shared Handler, which parses the XML, updates stored balances
 * and shows a dialog.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PayoutToBank2 extends androidx.appcompat.app.AppCompatActivity {

    EditText Mobile, accountname, accountno, IFSC, amount, etConfirmAmount, Bank, Branch;
    /**
     * Holds the chosen account type, or the text "- Select -" when none is chosen. The send check
     * compares it after trim, ignoring case. When DataFound is yes it is preset from the Intent,
     * and parseResultAccountType uses it to preselect the spinner.
     */
    String accountType = "- Select -";
    SharedPreferences SharedPrefs;
    LinearLayout ll_account_details, ll_et_account_all;
    /**
     * Copies of the beneficiary details read from the Intent; they are only filled when DataFound
     * is yes.
     */
    String strDataFound = "", strAccountNo = "", strIFSC = "", strAccountName = "", strMobileNo = "", strBank = "", strBranch = "", strAccountType = "";
    Spinner spMode, spAccountType;
    /**
     * Holds the chosen transfer mode, or "- Select -" for none. Both the charges request and the
     * send check branch on this exact text.
     */
    String mode = "- Select -";
    TextView aepsBalance;
    EditText etPIN;
    CustomProgress customProgress;
    TextView tv_account_name, tv_account_no, tv_ifsc,  tv_mobile, tv_bank, tv_branch, tv_account_type, tv_info;
    AlertDialog alertDialog2;
    /**
     * Filled by the network callbacks just before the Handler is posted; case 0 of the Handler
     * reads responseMobile and case 1 reads responseCharges.
     */
    String responseMobile = "", responseCharges = "";
    /**
     * The name lists feed the spinner adapters, and the GridItem lists hold the same entries in
     * the same order. The listeners look up GridItems by spinner position, so each pair must keep
     * equal length and order.
     */
    ArrayList<String> modeNames;
    ArrayList<String> accountTypeNames;
    ArrayList<GridItem> modes;
    ArrayList<GridItem> accountTypes;
    ArrayAdapter<String> modeAdapter;
    ArrayAdapter<String> accountTypeAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payout_to_bank);

        BarUtils.handleEdgeToEdge(this, findViewById(R.id.main));

        this.setTitle("Payout");

        // "MyPrefs" supplies Username and Password for every request, and Balance and Balance3 for
        // the balance display.
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        customProgress = CustomProgress.getInstance();
        Button sendButton = findViewById(R.id.bttnSend);

        aepsBalance = findViewById(R.id.aepsBalance);
        // Shows the stored Balance3 value; the Handler rewrites it after a successful payout.
        aepsBalance.setText("₹ "+SharedPrefs.getString("Balance3", null));


        ll_account_details = findViewById(R.id.ll_account_details);
        tv_account_name = findViewById(R.id.tv_account_name);
        tv_account_no = findViewById(R.id.tv_account_no);
        tv_ifsc = findViewById(R.id.tv_ifsc);
        tv_mobile = findViewById(R.id.tv_mobile);
        tv_bank = findViewById(R.id.tv_bank);
        tv_branch = findViewById(R.id.tv_branch);
        tv_account_type = findViewById(R.id.tv_account_type);
        ll_et_account_all = findViewById(R.id.ll_et_account_all);
        etConfirmAmount = findViewById(R.id.etConfirmAmount);
        etPIN = findViewById(R.id.etPIN);
        amount = findViewById(R.id.Amount);
        accountno = findViewById(R.id.AccountNo);
        IFSC = findViewById(R.id.IFSC);
        accountname = findViewById(R.id.AccountName);
        Mobile = findViewById(R.id.MobileNo);
        Bank = findViewById(R.id.Bank);
        Branch = findViewById(R.id.Branch);
        spAccountType = findViewById(R.id.spAccountType);

        Intent intent = getIntent();
        strDataFound = intent.getStringExtra("DataFound");
        // Any casing of "yes" selects the prefilled path; every other value shows the editable
        // fields.
        if (strDataFound.equalsIgnoreCase("yes")) {
            strAccountName = intent.getStringExtra("AccountName");
            strIFSC = intent.getStringExtra("IFSC");
            strAccountNo = intent.getStringExtra("AccountNo");
            strMobileNo = intent.getStringExtra("MobileNo");
            strBank = intent.getStringExtra("Bank");
            strBranch = intent.getStringExtra("Branch");
            strAccountType = intent.getStringExtra("AccountType");
            // Presetting accountType lets the send check pass without the user touching the
            // account type spinner.
            accountType = strAccountType + "";

            // The read-only summary and the editable block are never both visible; parseResult1
            // swaps them the same way.
            ll_account_details.setVisibility(View.VISIBLE);
            ll_et_account_all.setVisibility(View.GONE);

            tv_account_name.setText(strAccountName + "");
            tv_ifsc.setText(strIFSC + "");
            tv_account_no.setText(strAccountNo + "");
            tv_mobile.setText(strMobileNo + "");
            tv_bank.setText(strBank + "");
            tv_branch.setText(strBranch + "");
            tv_account_type.setText(strAccountType + "");

            // The send handler reads the EditTexts, not the str fields, so the prefilled values
            // are copied into them even though their block is hidden.
            accountno.setText(strAccountNo);
            IFSC.setText(strIFSC);
            accountname.setText(strAccountName);
            Mobile.setText(strMobileNo);
            Bank.setText(strBank);
            Branch.setText(strBranch);

            // Removing focus keeps the prefilled account fields from being edited.
            accountno.setFocusable(false);
            IFSC.setFocusable(false);
            accountname.setFocusable(false);
            Mobile.setFocusable(false);
            Bank.setFocusable(false);
            Branch.setFocusable(false);

        } else {

            ll_account_details.setVisibility(View.GONE);
            ll_et_account_all.setVisibility(View.VISIBLE);
        }



        tv_info = findViewById(R.id.tv_info);
        spMode = findViewById(R.id.spMode);
        spMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // Compares the shown item text with the sentinel. The items come from the server
                // in parseResult2, so only an entry with exactly this text, ignoring case, clears
                // the mode.
                if (!parent.getItemAtPosition(position).toString().equalsIgnoreCase("- Select -")) {
                    System.out.println("Mode: " + parent.getItemAtPosition(position).toString());

                    // The spinner position indexes modes directly, which holds because modeNames
                    // and modes are filled in one loop.
                    mode = modes.get(position).getTitle();
                    System.out.println(mode);
                    tv_info.setVisibility(View.VISIBLE);

                    // NEFT must match whole, ignoring case. IMPS is matched with a case-sensitive
                    // contains, so any title holding "IMPS" gets the IMPS note. Every other mode
                    // hides the info text.
                    if (mode.equalsIgnoreCase("NEFT")) {
                        tv_info.setText(Html.fromHtml("<b>NEFT</b> Available from 8:00AM to 7:00PM on Bank working days. Transfer will be reflects on beneficiary's account within 3 to 4 hours."));
                    } else if (mode.contains("IMPS")) {
                        tv_info.setText(Html.fromHtml("<b>IMPS</b> (Immediately) Available 24x7, Maximum limit 2 lakhs per transaction."));
                    } else {
                        tv_info.setVisibility(View.GONE);
                    }

                } else {
                    tv_info.setVisibility(View.GONE);
                    // Resetting to the sentinel makes the send button show the "Select Mode"
                    // dialog again.
                    mode = "- Select -";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spAccountType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                if (!parent.getItemAtPosition(position).toString().equalsIgnoreCase("- Select -")) {
                    System.out.println("Accounttype: " + parent.getItemAtPosition(position).toString());

                    // The same position-to-list lookup as for modes, using accountTypes, which
                    // parseResultAccountType fills alongside accountTypeNames.
                    accountType = accountTypes.get(position).getTitle();
                    System.out.println(accountType);

                } else {
                    // The sentinel makes the send check show "Select Account Type".
                    accountType = "- Select -";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Both lookups start here, after the listeners are attached. Each reply sets its spinner's
        // adapter, so later selections go through the listeners above.
        getsearchAccountType();
        getsearch2();


        // Every change to the amount text sends one charges request, so typing 1500 sends four
        // requests: 1, 15, 150, 1500.
        amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence sequence, int start, int before, int count) {

                try {
                    // An empty amount clears the confirm field and sends no request.
                    if (sequence.toString().length() == 0) {
                        etConfirmAmount.setText("");
                        return;
                    }

                    try {
                        // With no mode chosen yet, charges are asked for as IMPS. For example,
                        // typing 500 before picking a mode sends Mode=IMPS.
                        if (mode.trim().equalsIgnoreCase("- Select -")) {
                            mobile_recharge3(clsVariables.Url + "getpayoutcharges.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&Amount=" + URLEncoder.encode(sequence.toString(), "UTF-8") + "&Mode=IMPS");
                        } else {
                            // Once a mode is chosen, its exact title is sent URL-encoded as the
                            // Mode parameter.
                            mobile_recharge3(clsVariables.Url + "getpayoutcharges.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&Amount=" + URLEncoder.encode(sequence.toString(), "UTF-8") + "&Mode=" + URLEncoder.encode(mode, "UTF-8"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    etConfirmAmount.setText("");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The checks run top to bottom and stop at the first failure. For example, with
                // amount and mode filled but Bank empty, only Bank gets focus and an error.
                if (mode.trim().equalsIgnoreCase("- Select -")) {
                    showCustomDialog1("Select Mode");
                    return;
                } else if (amount.getText().toString().equals("")) {
                    amount.requestFocus();
                    amount.setError("Enter Amount");
                    return;
                } else if (Bank.getText().toString().equals("")) {
                    Bank.requestFocus();
                    Bank.setError("Enter Bank");
                    return;
                } else if (Branch.getText().toString().equals("")) {
                    Branch.requestFocus();
                    Branch.setError("Enter Branch");
                    return;
                } else if (accountno.getText().toString().equals("")) {
                    accountno.requestFocus();
                    accountno.setError("Enter account no");
                    return;
                } else if (IFSC.getText().toString().equals("")) {
                    IFSC.requestFocus();
                    IFSC.setError("Enter IFSC code ");
                    return;
                } else if (accountname.getText().toString().equals("")) {
                    accountname.requestFocus();
                    accountname.setError("Enter Account holder name ");
                    return;
                } else if (accountType.trim().equalsIgnoreCase("- Select -")) {
                    showCustomDialog1("Select Account Type");
                    return;
                } else if (Mobile.getText().toString().length() != 10) {
                    Mobile.requestFocus();
                    Mobile.setError("Enter valid mobile no.");
                    return;
                } else if (etPIN.getText().toString().length() == 0) {
                    etPIN.requestFocus();
                    etPIN.setError("Enter PIN.");
                    return;
                }

                // The progress view shown here is hidden in Handler case 0 or in the request's
                // onError.
                customProgress.showProgress(PayoutToBank2.this, getString(R.string.title_pleasewait), false);

                try {
                    // Builds the payout request from every form field, the chosen account type,
                    // the amount, the PIN and the mode, each URL-encoded as UTF-8.
                    mobile_recharge2(clsVariables.Url + "payoutbank.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&AccountNo=" + URLEncoder.encode(accountno.getText().toString(), "UTF-8") + "&IFSC="
                            + URLEncoder.encode(IFSC.getText().toString(), "UTF-8") + "&Mobile=" + URLEncoder.encode(Mobile.getText().toString(), "UTF-8") + "&AccountName=" + URLEncoder.encode(accountname.getText().toString(), "UTF-8") + "&Bank=" + URLEncoder.encode(Bank.getText().toString(), "UTF-8") + "&Branch=" + URLEncoder.encode(Branch.getText().toString(), "UTF-8") + "&AccountType=" + URLEncoder.encode(accountType, "UTF-8") + "&Amount="+ URLEncoder.encode(amount.getText().toString(), "UTF-8")+"&Pin="+ URLEncoder.encode(etPIN.getText().toString(), "UTF-8")+"&Mode="+URLEncoder.encode(mode, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Returns true without inflating any menu, so the action bar shows only the Up button.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes this screen and returns to the one below it.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks getpayoutbank.aspx for the saved beneficiary and passes the reply to parseResult1. If
     * encoding fails, the URL stays empty and the request is still made.
     */
    private void getstart() {
        String url = "";

        try {
            url = clsVariables.Url + "getpayoutbank.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        new WebService(PayoutToBank2.this, url, new OnTaskDoneListener() {
            @Override
            public void onTaskDone(String result) {
                parseResult1(result);
            }


            public void onError() {
                Toast.makeText(PayoutToBank2.this, "Error", Toast.LENGTH_SHORT).show();
            }
        }).execute();
    }

    /**
     * Sends the payout request. A reply is stored in responseMobile and handed to Handler case 0,
     * while onError hides the progress view and shows a toast. If creating the request throws, the
     * exception message is parsed instead, and a parse failure ends in the Handler's catch dialog.
     */
    private void mobile_recharge2(String url) {


        try {
            new WebService(PayoutToBank2.this, url, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseString) {
                    responseMobile = responseString;
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onError() {
                    Toast.makeText(PayoutToBank2.this, "error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(0);
        }

    }

    /**
     * Sends the charges request. It has the same shape as mobile_recharge2, but it stores the
     * reply in responseCharges and posts message 1.
     */
    private void mobile_recharge3(String url) {

        try {
            new WebService(PayoutToBank2.this, url, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseString) {
                    responseCharges = responseString;
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onError() {
                    Toast.makeText(PayoutToBank2.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();
        } catch (Exception ex) {
            responseCharges = ex.getMessage();
            handler.sendEmptyMessage(1);
        }

    }

    /**
     * Loads transfer modes from getmode.aspx; parseResult2 fills the mode spinner from the reply.
     */
    private void getsearch2() {

        try {

            String url = clsVariables.Url + "getmode.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");

            new WebService(PayoutToBank2.this, url, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String result) {
                    parseResult2(result);
                }

                public void onError() {
                    Toast.makeText(PayoutToBank2.this, "Error!", Toast.LENGTH_SHORT).show();
                }
            }).execute();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads account types from getaccountType.aspx; parseResultAccountType fills the account type
     * spinner and preselects accountType.
     */
    private void getsearchAccountType() {

        try {

            String url = clsVariables.Url + "getaccountType.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");

            new WebService(PayoutToBank2.this, url, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String result) {
                    parseResultAccountType(result);
                }

                public void onError() {
                    Toast.makeText(PayoutToBank2.this, "Error!", Toast.LENGTH_SHORT).show();
                }
            }).execute();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    // what 0: payout response, what 1: charges response for the entered amount
    Handler handler = new Handler() {
        // Runs on the thread the Handler was created on, which is the UI thread here, so it can
        // touch views directly.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:

                    // The progress view is hidden first, so parse errors and non-success replies
                    // also remove it.
                    customProgress.hideProgress();


                    try {

                        System.out.println(responseMobile);

                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();

                        // getBytes uses the platform default charset to turn the reply back into
                        // bytes for the parser.
                        Document doc = db.parse(new ByteArrayInputStream(responseMobile.getBytes()));
                        doc.getDocumentElement().normalize();
                        NodeList nodeList = doc.getElementsByTagName("data");
                        // nodeList is not iterable, so we are using for loop

                        if (nodeList.getLength() > 0) {
                            // Only the first data element is read, even when the reply holds more.
                            for (int itr = 0; itr < 1; itr++) {
                                Node node = nodeList.item(itr);
                                if (node.getNodeType() == Node.ELEMENT_NODE) {
                                    Element eElement = (Element) node;


                                    // getValue throws when a tag is missing, which sends control
                                    // to the catch below and shows the exception text.
                                    String status = getValue("status", eElement);
                                    String message = getValue("message", eElement);

                                    if (status.equalsIgnoreCase("Success")) {

                                        String balance = "";
                                        // The balance update has its own try, so missing balance
                                        // tags leave the stored balances unchanged but still let
                                        // the form reset and the message show.
                                        try{
                                            balance = getValue("balance", eElement);
                                            String balance3 = getValue("balance3", eElement);

                                            SharedPreferences.Editor editor  = SharedPrefs.edit();
                                            editor.putString("Balance", balance);
                                            editor.putString("Balance3", balance3);
                                            // commit writes synchronously, so the read on the next
                                            // line sees the new Balance3.
                                            editor.commit();
                                            aepsBalance.setText("₹ " + SharedPrefs.getString("Balance3", null));
                                        }catch (Exception ignored)
                                        {

                                        }

                                        // Clearing the amount fires its TextWatcher with empty
                                        // text, which clears the confirm field without sending a
                                        // charges request.
                                        amount.setText("");
                                        etConfirmAmount.setText("");
                                        etPIN.setText("");

                                        accountno.setFocusable(false);
                                        IFSC.setFocusable(false);
                                        accountname.setFocusable(false);
                                        Mobile.setFocusable(false);
                                        Bank.setFocusable(false);
                                        Branch.setFocusable(false);
                                    }

                                    // The server's message is shown for both success and failure
                                    // replies.
                                    showCustomDialog1(message);

                                }
                            }
                        }
                    } catch (Exception ex) {
                        showCustomDialog1(ex.getMessage());

                    }

                    break;

                case 1:
                    try {

                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();

                        Document doc = db.parse(new ByteArrayInputStream(responseCharges.getBytes()));
                        doc.getDocumentElement().normalize();
                        NodeList nodeList = doc.getElementsByTagName("data");
                        // nodeList is not iterable, so we are using for loop

                        if (nodeList.getLength() > 0) {
                            for (int itr = 0; itr < 1; itr++) {
                                Node node = nodeList.item(itr);
                                if (node.getNodeType() == Node.ELEMENT_NODE) {
                                    Element eElement = (Element) node;
                                    String status = getValue("status", eElement);
                                    // This status check is case-sensitive, unlike the one in case
                                    // 0.
                                    if (status.equals("Success")) {
                                        // The confirm field shows the server's Amount value for
                                        // the typed amount and mode.
                                        String confirmAmount = getValue("Amount", eElement);
                                        etConfirmAmount.setText(confirmAmount + "");

                                    } else {
                                        // Any non-success reply clears the confirm field so no
                                        // stale charge amount stays shown.
                                        etConfirmAmount.setText("");
                                    }
                                }
                            }
                        }

                    } catch (Exception ex) {
                        // Uses the dialog that cannot be cancelled, so only its OK button closes
                        // it.
                        showCustomDialog(ex.getMessage());

                    }

                    break;
            }
        }

    };

    /**
     * Builds a fixed three-entry mode list into modes and modeNames, with opcodes 0, 1 and 2.
     * Unlike parseResult2, it sets no adapter.
     */
    private void getType() {
        try {

            modes = new ArrayList<GridItem>();
            modeNames = new ArrayList<String>();


            GridItem selectItem = new GridItem();
            selectItem.setTitle(" - Select Mode - ");
            selectItem.setOpcode("0");
            modes.add(selectItem);
            modeNames.add(" - Select Mode - ");

            GridItem neftItem = new GridItem();
            neftItem.setTitle("NEFT");
            neftItem.setOpcode("1");
            modes.add(neftItem);
            modeNames.add("NEFT");

            GridItem impsItem = new GridItem();
            impsItem.setTitle("IMPS");
            impsItem.setOpcode("2");
            modes.add(impsItem);
            modeNames.add("IMPS");


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads each data element in the reply. On Success with EditAc "false", it fills and locks the
     * account fields and shows the read-only summary; any other reply shows the editable fields.
     * With several elements, the last one decides the layout.
     */
    private void parseResult1(String result) {

        try {
            System.out.println(result);


            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();

                Document doc = db.parse(new ByteArrayInputStream(result.getBytes()));
                doc.getDocumentElement().normalize();
                NodeList nodeList = doc.getElementsByTagName("data");
                // nodeList is not iterable, so we are using for loop

                if (nodeList.getLength() > 0) {
                    for (int itr = 0; itr < nodeList.getLength(); itr++) {
                        Node node = nodeList.item(itr);

                        if (node.getNodeType() == Node.ELEMENT_NODE) {
                            Element eElement = (Element) node;
                            String status = getValue("status", eElement);

                            if (status.equalsIgnoreCase("Success")) {

                                // Only EditAc, AccountNo, AccountName, IFSC and MobileNo are read
                                // here. Bank, Branch and account type are left as they are.
                                String EditAc = getValue("EditAc", eElement);
                                String AccountNo = getValue("AccountNo", eElement);
                                String AccountName = getValue("AccountName", eElement);
                                String ifscCode = getValue("IFSC", eElement);
                                String MobileNo = getValue("MobileNo", eElement);


                                if (EditAc.equalsIgnoreCase("false")) {
                                    accountno.setText(AccountNo);
                                    IFSC.setText(ifscCode);
                                    accountname.setText(AccountName);
                                    Mobile.setText(MobileNo);

                                    accountno.setFocusable(false);
                                    IFSC.setFocusable(false);
                                    accountname.setFocusable(false);
                                    Mobile.setFocusable(false);



                                    ll_account_details.setVisibility(View.VISIBLE);
                                    ll_et_account_all.setVisibility(View.GONE);

                                    tv_account_name.setText(AccountName + "");
                                    tv_ifsc.setText(ifscCode + "");
                                    tv_account_no.setText(AccountNo + "");
                                    tv_mobile.setText(MobileNo + "");
                                } else {

                                    ll_account_details.setVisibility(View.GONE);
                                    ll_et_account_all.setVisibility(View.VISIBLE);
                                }
                            } else {

                                ll_account_details.setVisibility(View.GONE);
                                ll_et_account_all.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                }


            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Replaces both mode lists, then adds one entry per Recharge element, using User as the title
     * and Id as the opcode. The adapter is only replaced when at least one element exists;
     * otherwise a toast appears and the lists stay empty.
     */
    private void parseResult2(String result) {

        try {
            System.out.println(result);
            modes = new ArrayList<GridItem>();
            modeNames = new ArrayList<String>();

            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();

                Document doc = db.parse(new ByteArrayInputStream(result.getBytes()));
                doc.getDocumentElement().normalize();
                NodeList nodeList = doc.getElementsByTagName("Recharge");
                // nodeList is not iterable, so we are using for loop

                if (nodeList.getLength() > 0) {
                    for (int itr = 0; itr < nodeList.getLength(); itr++) {
                        Node node = nodeList.item(itr);

                        if (node.getNodeType() == Node.ELEMENT_NODE) {
                            Element eElement = (Element) node;
                            String name = getValue("User", eElement);
                            String id = getValue("Id", eElement);

                            GridItem item = new GridItem();
                            item.setTitle(name);
                            item.setOpcode(id);
                            modes.add(item);
                            modeNames.add(name);
                        }
                    }
                    // The closed spinner uses the platform item layout, while the open list uses
                    // the app's simple_dialog layout.
                    modeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, modeNames);
                    modeAdapter.setDropDownViewResource(R.layout.simple_dialog);
                    spMode.setAdapter(modeAdapter);
                } else {

                    Toast.makeText(getApplicationContext(), "Type Not Found", Toast.LENGTH_LONG).show();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Works like parseResult2, but for account types, and it also selects the entry matching
     * accountType.
     */
    private void parseResultAccountType(String result) {

        try {
            System.out.println(result);
            accountTypes = new ArrayList<GridItem>();
            accountTypeNames = new ArrayList<String>();

            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();

                Document doc = db.parse(new ByteArrayInputStream(result.getBytes()));
                doc.getDocumentElement().normalize();
                NodeList nodeList = doc.getElementsByTagName("Recharge");
                // nodeList is not iterable, so we are using for loop

                if (nodeList.getLength() > 0) {
                    for (int itr = 0; itr < nodeList.getLength(); itr++) {
                        Node node = nodeList.item(itr);

                        if (node.getNodeType() == Node.ELEMENT_NODE) {
                            Element eElement = (Element) node;
                            String name = getValue("User", eElement);
                            String id = getValue("Id", eElement);

                            GridItem item = new GridItem();
                            item.setTitle(name);
                            item.setOpcode(id);
                            accountTypes.add(item);
                            accountTypeNames.add(name);
                        }
                    }
                    accountTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, accountTypeNames);
                    accountTypeAdapter.setDropDownViewResource(R.layout.simple_dialog);
                    spAccountType.setAdapter(accountTypeAdapter);
                    // indexOf returns -1 when accountType is not in the list, and Math.max turns
                    // that into 0. For example, a preset type at index 2 selects 2, while a type
                    // the server did not return selects the first entry.
                    spAccountType.setSelection(Math.max(0, accountTypeNames.indexOf(accountType)));
                } else {

                    Toast.makeText(getApplicationContext(), "Account Type Not Found", Toast.LENGTH_LONG).show();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Reads the text of the first descendant with the given tag. An element with no children gives
     * "". A missing tag makes item(0) null, and the call on it throws, which every caller catches.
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
     * Inflates my_dialog into a dialog that back and outside taps cannot close, so only its OK
     * button dismisses it.
     */
    private void showCustomDialog(String message) {
        ViewGroup parentLayout=findViewById(android.R.id.content);
        View view = LayoutInflater.from(this).inflate(R.layout.my_dialog, parentLayout, false);

        // Get the message TextView and set the message
        TextView textViewMessage = view.findViewById(R.id.tvDialogText);
        textViewMessage.setText(message);

        // Get the Button and set its click listener
        Button buttonOk = view.findViewById(R.id.buttonOk);

        // Build the AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(view);

        // The dialog reference must be final so the OK button's anonymous listener can capture it.
        final AlertDialog alertDialog3 = builder.create();  // Store it in a variable
        alertDialog3.show();

        // Set the button click listener to dismiss the dialog
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog3.dismiss();
            }
        });
    }

    /**
     * Same dialog as showCustomDialog, but left at the builder's default cancelable setting, so
     * back or an outside tap also closes it.
     */
    private void showCustomDialog1(String message) {
        ViewGroup parentLayout=findViewById(android.R.id.content);
        View view = LayoutInflater.from(this).inflate(R.layout.my_dialog, parentLayout, false);

        // Get the message TextView and set the message
        TextView textViewMessage = view.findViewById(R.id.tvDialogText);
        textViewMessage.setText(message);

        // Get the Button and set its click listener
        Button buttonOk = view.findViewById(R.id.buttonOk);

        // Build the AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);

        // A local dialog is built on every call, so repeated messages open separate dialogs.
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // Set the button click listener to dismiss the dialog
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });

    }

    /**
     * Adds nothing beyond the superclass start behaviour.
     */
    @Override
    protected void onStart() {
        super.onStart();

    }

}
