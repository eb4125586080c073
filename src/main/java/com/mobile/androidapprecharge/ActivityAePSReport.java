/*
 * Shows the signed-in user's AePS transaction history for a chosen date range, transaction type
 * and status. On create it reads the stored username and password and sends three requests: one
 * for the type list, one for the status list and one for the first history search. Each XML reply
 * is parsed into lists that back the spinners or the grid. The two date pickers and the spinner
 * listeners only update the fields fromstring, tostring, typeId and StatusId. The Search button,
 * and the first call from onCreate, read those fields to build the history request.
 */
package com.mobile.androidapprecharge;

import android.app.DatePickerDialog;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityAePSReport extends androidx.appcompat.app.AppCompatActivity {

    EditText etTo, etFrom;
    ImageButton imgTo, imgFrom;
    Button bttnSearch;
    Spinner spUsers, spStatus;
    ImageView imgErrow, imgStatusErrow;
    Intent intent;
    /**
     * Parallel lists: types.get(i) and typeNames.get(i) describe the same spinner row. Both are
     * replaced on every type reply.
     */
    ArrayList<GridItem> types;
    /**
     * Parallel to statusNames in the same way, and filled only by parseResult3.
     */
    ArrayList<GridItem> statuses;
    ArrayList<String> typeNames;
    ArrayList<String> statusNames;
    /**
     * The dates are overwritten in onCreate before any request is sent. typeId and StatusId stay
     * "All" until a spinner selection changes them.
     */
    String fromstring = "", tostring = "", typeId = "All", StatusId = "All";
    SharedPreferences SharedPrefs;
    private GridView mGridView;
    private ProgressBar mProgressBar;
    private GridViewAdapterAepsHis mGridAdapter;
    /**
     * Created anew by each getsearch call and filled by parseResult. The adapter is built over
     * this same list instance.
     */
    private ArrayList<GridItem10> mGridData;

    /**
     * Returns the text of the first child of the first tag element under element, or "" when that
     * element has no children. If the tag does not occur at all, item(0) is null and the call
     * throws. Callers catch that for optional fields.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        if(node!= null){
            return node.getNodeValue();
        } else {
            return "";
        }
    }

    /**
     * Runs one history search with the current filter fields. The grid is cleared first, and the
     * reply is filled in through the listener. If a stored credential is missing, encoding throws
     * before any view is touched, and the catch only logs it.
     */
    private void getsearch()
    {
        try {
            // The dates are added without encoding. They are always built as dd-MM-yyyy, so they
            // hold only digits and hyphens. The type and status values are URL-encoded because
            // they come from server text.
            String	url = clsVariables.Url+"getaeps.aspx?UserName="+ URLEncoder.encode(SharedPrefs.getString("Username",null), "UTF-8")+"&Password="+URLEncoder.encode(SharedPrefs.getString("Password",null), "UTF-8")+"&from="+fromstring+"&to="+tostring+"&typeId="+URLEncoder.encode(typeId, "UTF-8")+"&statusId="+URLEncoder.encode(StatusId, "UTF-8");
            mGridView = (GridView) findViewById(R.id.gridView);
            mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
            mProgressBar.setVisibility(View.VISIBLE);
            // A fresh list and adapter on each search means rows from an earlier search never mix
            // with the new reply. parseResult appends to this list, so it must exist before the
            // reply arrives.
            mGridData = new ArrayList<GridItem10>();
            mGridAdapter = new GridViewAdapterAepsHis(this, R.layout.aeps_history_layout, mGridData);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            // Each grid cell fades with a delay of 0.2 of the animation length per column and per
            // row.
            GridLayoutAnimationController controller = new GridLayoutAnimationController(animation, .2f, .2f);
            mGridView.setLayoutAnimation(controller);
            mGridView.setAdapter(mGridAdapter);
            WebService webService = new WebService(ActivityAePSReport.this, url, new OnTaskDoneListener() {
                @Override
            public void onTaskDone(String response) {
                // parseResult fills mGridData as a side effect. It returns "found", "notfound" or
                // "error", and those strings are mapped to codes 0, 1 and 2 below.
                String result = parseResult(response);
                mProgressBar.setVisibility(View.GONE);
                Integer resultCode = 0;
                if (result.equals("found")) {
                    resultCode = 0;
                } else if (result.equals("notfound")) {
                    resultCode = 1;
                } else {
                    resultCode = 2;
                }

                if (resultCode == 0) {
                    // Hands the filled list to the adapter. The list is the same instance the
                    // adapter was built with.
                    mGridAdapter.setGridData(mGridData);
                } else if (resultCode == 1) {
                    Toast.makeText(ActivityAePSReport.this, "No data found", Toast.LENGTH_SHORT).show();
                } else {
                    // Code 2 means the reply could not be parsed as the expected XML, so the raw
                    // server text is shown to the user instead.
                    Toast.makeText(ActivityAePSReport.this, response, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError() {
                Toast.makeText(ActivityAePSReport.this,"Error!",Toast.LENGTH_SHORT).show();
                mProgressBar.setVisibility(View.GONE);
            }
        });
            webService.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Fetches the transaction types for the spUsers spinner. On success parseResult2 builds that
     * spinner's adapter.
     */
    private void getsearch2()
    {
        try {
            String	url = clsVariables.Url+"getaepstypes.aspx?UserName="+ URLEncoder.encode(SharedPrefs.getString("Username",null), "UTF-8")+"&Password="+URLEncoder.encode(SharedPrefs.getString("Password",null), "UTF-8");
            WebService	webService = new WebService(ActivityAePSReport.this, url, new OnTaskDoneListener() {

                @Override
                public void onTaskDone(String response) {
                    parseResult2(response);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityAePSReport.this,"Server Error!",Toast.LENGTH_SHORT).show();
                }
            });
            webService.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches the status names for the spStatus spinner. A failed request leaves that spinner
     * empty and shows no message.
     */
    private void getsearch3()
    {
        try {
            String url = clsVariables.Url +"getaepsstatustype.aspx?UserName="+ URLEncoder.encode(SharedPrefs.getString("Username",null), "UTF-8")+"&Password="+URLEncoder.encode(SharedPrefs.getString("Password",null), "UTF-8");
            WebService webService = new WebService(ActivityAePSReport.this, url, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String response) {
                    parseResult3(response);
                }

                @Override
                public void onError() {

                }
            });
            webService.execute();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Parses the history XML. Each element named Recharge becomes one GridItem10 added to
     * mGridData. It returns "found" when at least one Recharge node exists, even if none of them
     * are elements. It returns "notfound" when there are none, and "error" on any parse failure or
     * a missing required tag.
     */
    private String parseResult(String  xml) {
        Document doc=null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setByteStream(new ByteArrayInputStream(xml.getBytes()));
            doc = db.parse(is);

            if (doc != null)
                doc.getDocumentElement().normalize();
            // getElementsByTagName searches the whole tree, so Recharge elements are found at any
            // depth.
            NodeList nodeARecord = doc.getElementsByTagName("Recharge");


            if (nodeARecord.getLength() > 0){
                for (int i = 0; i < nodeARecord.getLength(); i++) {
                    Node node = nodeARecord.item(i);

                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        Element element = (Element) node;
                        GridItem10 item = new GridItem10();

                        // These fourteen tags are required. If any one is missing, getValue
                        // throws, the whole parse falls to the catch and returns "error", and rows
                        // already added stay in mGridData.
                        String ClosingBal = getValue("ClosingBal", element);
                        String TotalAmount = getValue("TotalAmount", element);
                        String Id = getValue("Id", element);
                        String Bank = getValue("Bank", element);
                        String TransType = getValue("TransType", element);
                        String Amount = getValue("Amount", element);
                        String CommAmt = getValue("CommAmt", element);
                        String Status = getValue("Status", element);
                        String date = getValue("Date", element);
                        String OperatorRef = getValue("OperatorRef", element);
                        String CustName = getValue("CustName", element);
                        String AadhaarNo = getValue("AadhaarNo", element);
                        String TDS = getValue("TDS", element);
                        String GST = getValue("GST", element);

                        // Optional fields default to empty when missing
                        String TransMode = "";
                        String SurchargeAmt = "";
                        String MobileNo = "";

                        // Each optional tag gets its own try, so one missing tag does not discard
                        // the others.
                        try {
                            TransMode = getValue("TransMode", element);
                        } catch (Exception exception) {
                        }
                        try {
                            SurchargeAmt = getValue("SurchargeAmt", element);
                        } catch (Exception exception) {
                        }
                        try {
                            MobileNo = getValue("MobileNo", element);
                        } catch (Exception exception) {
                        }
                        item.setBank(Bank);
                        item.setTranstype(TransType);
                        item.setRechargeid(Id);
                        item.setAccountname(CustName);
                        item.setAccountno(AadhaarNo);
                        item.setTotalamt(TotalAmount);
                        item.setCommamt(CommAmt);
                        item.setAmount(Amount);
                        item.setBalance(ClosingBal);
                        item.setStatus(Status);
                        item.setRechargedate(date);
                        item.setOperatorid(OperatorRef);
                        item.setTransMode(TransMode);
                        item.setSurchargeAmt(SurchargeAmt);
                        item.setTDS(TDS);
                        item.setGST(GST);
                        item.setMobileNo(MobileNo);

                        // Rows are added in document order, which is the order the grid shows
                        // them.
                        mGridData.add(item);
                    }
                }
                return "found";
            } else {
                return "notfound";
            }
        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Any exception here reports "error", including malformed XML or a reply without a
            // root element.
            return "error";
        }

    }

    /**
     * Parses the type list. Each Recharge element's User text becomes the spinner label and its Id
     * becomes the opcode. The lists are reset first, so a second reply replaces the first rather
     * than appending to it.
     */
    private void parseResult2(String xml) {

        System.out.println(xml);
        Document doc=null;
        types = new ArrayList<GridItem>();
        typeNames = new ArrayList<String>();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setByteStream(new ByteArrayInputStream(xml.getBytes()));
            doc = db.parse(is);

            if (doc != null)
                doc.getDocumentElement().normalize();
            NodeList nodeARecord = doc.getElementsByTagName("Recharge");


            if (nodeARecord.getLength() > 0){
                for (int i = 0; i < nodeARecord.getLength(); i++) {
                    Node node = nodeARecord.item(i);

                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        Element element = (Element) node;
                        GridItem item = new GridItem();

                        String Name = getValue("User", element);
                        String Id = getValue("Id", element);
                        item.setTitle(Name);
                        item.setOpcode(Id);
                        types.add(item);
                        typeNames.add(Name);
                    }
                }
                // The spinner shows typeNames, while selection handling reads types at the same
                // index. That is why both are appended together.
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, typeNames);
                spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_dialog);
                spUsers.setAdapter(spinnerArrayAdapter);
            } else {
                // With no Recharge nodes the spinner keeps its previous adapter, or none, and
                // typeId stays unchanged.
                Toast.makeText(getApplicationContext(), "No Type found", Toast.LENGTH_LONG).show();
            }
        }   catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Parses the status list the same way as parseResult2, but each row has only a Name tag.
     */
    private void parseResult3(String xml){
        statuses = new ArrayList<GridItem>();
        statusNames = new ArrayList<String>();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setByteStream(new ByteArrayInputStream(xml.getBytes()));
            Document doc = db.parse(is);

            if (doc != null)
                doc.getDocumentElement().normalize();
            NodeList nodeARecord = doc.getElementsByTagName("Recharge");


            if (nodeARecord.getLength() > 0){
                for (int i = 0; i < nodeARecord.getLength(); i++) {
                    Node node = nodeARecord.item(i);

                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        Element element = (Element) node;
                        GridItem item = new GridItem();

                        String Name = getValue("Name", element);
                        item.setTitle(Name);
                        // The status name is also the value sent as statusId. For example,
                        // selecting a row named Success sends statusId=Success.
                        item.setOpcode(Name);
                        statuses.add(item);
                        statusNames.add(Name);
                    }
                }
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, statusNames);
                spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_dialog);
                spStatus.setAdapter(spinnerArrayAdapter);
            } else {
                Toast.makeText(getApplicationContext(), "No Status found", Toast.LENGTH_LONG).show();
            }
        }   catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps_transaction_log);
        BarUtils.handleEdgeToEdge(this, findViewById(R.id.main));
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        this.setTitle("AePS History");
        // The same preference file supplies the Username and Password read by all three requests.
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        spUsers = (Spinner) findViewById(R.id.spUsers);
        imgErrow = (ImageView) findViewById(R.id.imgErrow);
        spStatus = (Spinner) findViewById(R.id.spStatus);
        imgStatusErrow = (ImageView) findViewById(R.id.imgStatusErrow);
        etFrom = (EditText) findViewById(R.id.etFrom);
        etTo = (EditText) findViewById(R.id.etTo);
        imgFrom = (ImageButton) findViewById(R.id.imgFrom);
        imgTo = (ImageButton) findViewById(R.id.imgTo);
        bttnSearch = (Button) findViewById(R.id.bttnSearch);

        // Each calendar holds the date currently chosen for its field. The pickers open on it, and
        // each listener writes the picked date back into it.
        final Calendar fromCalendar = Calendar.getInstance();
        final Calendar toCalendar = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                fromCalendar.set(Calendar.YEAR, year);
                fromCalendar.set(Calendar.MONTH, monthOfYear);
                fromCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // DatePicker months are zero-based, so 1 is added, and single digits are
                // zero-padded. For example, day 5 with monthOfYear 2 gives "05-03-" followed by
                // the year.
                int month = monthOfYear + 1;
                String monthText = "" + month;
                if(monthText.length() == 1) {
                    monthText = "0" + month;
                }

                String dayText = "" + dayOfMonth;
                if(dayText.length() == 1) {
                    dayText = "0" + dayOfMonth;
                }
                etFrom.setText(dayText + "-" + monthText + "-" + year);
                // The search reads only fromstring, so this assignment, not the EditText, is what
                // changes the request.
                fromstring = dayText + "-" + monthText + "-" + year;
            }

        };

        // Both calendars start at the current date, so the first search covers today only. The
        // same padding rule as in the listeners builds the dd-MM-yyyy text.
        String fromMonth = fromCalendar.get(Calendar.MONTH)+1+"";
        String fromDay = fromCalendar.get(Calendar.DAY_OF_MONTH)+"";
        String toMonth = toCalendar.get(Calendar.MONTH)+1+"";
        String toDay = toCalendar.get(Calendar.DAY_OF_MONTH)+"";
        String From =  (fromDay.length() ==1 ? "0" + fromCalendar.get(Calendar.DAY_OF_MONTH) : ""+fromCalendar.get(Calendar.DAY_OF_MONTH))+"-"+(fromMonth.length() ==1 ? "0" + (fromCalendar.get(Calendar.MONTH)+1) : ""+(fromCalendar.get(Calendar.MONTH)+1))+"-"+fromCalendar.get(Calendar.YEAR);
        fromstring = From;
        etFrom.setText(From);
        String To = (toDay.length() ==1 ? "0" + toCalendar.get(Calendar.DAY_OF_MONTH) : ""+toCalendar.get(Calendar.DAY_OF_MONTH))+"-"+(toMonth.length() ==1 ? "0" + (toCalendar.get(Calendar.MONTH)+1) : ""+(toCalendar.get(Calendar.MONTH)+1))+"-"+toCalendar.get(Calendar.YEAR);
        tostring = To;
        etTo.setText(To);
        final DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                toCalendar.set(Calendar.YEAR, year);
                toCalendar.set(Calendar.MONTH, monthOfYear);
                toCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                int month = monthOfYear + 1;
                String monthText = "" + month;
                if(monthText.length() == 1) {
                    monthText = "0" + month;
                }

                String dayText = "" + dayOfMonth;
                if(dayText.length() == 1) {
                    dayText = "0" + dayOfMonth;
                }
                etTo.setText(dayText + "-" + monthText + "-" + year);
                tostring = dayText + "-" + monthText + "-" + year;
            }

        };
        // The field and its icon button open the same picker with the same listener, so either one
        // can change the date.
        etFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(ActivityAePSReport.this,R.style.DialogTheme, fromDateListener, fromCalendar
                        .get(Calendar.YEAR), fromCalendar.get(Calendar.MONTH),
                        fromCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        etTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(ActivityAePSReport.this, R.style.DialogTheme,toDateListener, toCalendar
                        .get(Calendar.YEAR), toCalendar.get(Calendar.MONTH),
                        toCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        imgFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(ActivityAePSReport.this,R.style.DialogTheme, fromDateListener, fromCalendar
                        .get(Calendar.YEAR), fromCalendar.get(Calendar.MONTH),
                        fromCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        imgTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(ActivityAePSReport.this, R.style.DialogTheme,toDateListener, toCalendar
                        .get(Calendar.YEAR), toCalendar.get(Calendar.MONTH),
                        toCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        spUsers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 always maps to "All", whatever its label. Other positions send the
                // opcode from types at the same index.
                typeId = (position == 0 ? "All" : types.get(position).getOpcode());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        imgErrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spUsers.performClick();
            }
        });

        // The three requests are started in this order, but each reply is handled on its own in
        // its listener. The first history search therefore runs with typeId and StatusId at "All".
        getsearch2();

        imgStatusErrow.setOnClickListener(view-> spStatus.performClick());

        spStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Unlike the type spinner, position 0 gets no special case: the status text at
                // that index is sent as it is.
                StatusId = statuses.get(position).getOpcode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        getsearch3();

        getsearch();

        // Each press clears the grid and runs a new search with the current dates and selections.
        bttnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getsearch();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen. Other items go to the default handling.
        switch (item.getItemId()) {

            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
