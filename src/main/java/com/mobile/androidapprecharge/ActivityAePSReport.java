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
    ArrayList<GridItem> griditem;
    ArrayList<GridItem> griditem3;
    ArrayList<String> worldlist;
    ArrayList<String> worldlist3;
    String fromstring = "", tostring = "", UserId = "All", StatusId = "All";
    SharedPreferences SharedPrefs;
    private GridView mGridView;
    private ProgressBar mProgressBar;
    private GridViewAdapterAepsHis mGridAdapter;
    private ArrayList<GridItem10> mGridData;

    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        if(node!= null){
            return node.getNodeValue();
        } else {
            return "";
        }
    }

    private void getsearch()
    {
        try {
            String	url = clsVariables.Url+"getaeps.aspx?UserName="+ URLEncoder.encode(SharedPrefs.getString("Username",null), "UTF-8")+"&Password="+URLEncoder.encode(SharedPrefs.getString("Password",null), "UTF-8")+"&from="+fromstring+"&to="+tostring+"&typeId="+URLEncoder.encode(UserId, "UTF-8")+"&statusId="+URLEncoder.encode(StatusId, "UTF-8");
            mGridView = (GridView) findViewById(R.id.gridView);
            mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
            mProgressBar.setVisibility(View.VISIBLE);
            mGridData = new ArrayList<GridItem10>();
            mGridAdapter = new GridViewAdapterAepsHis(this, R.layout.aeps_history_layout, mGridData);
            Animation an = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            GridLayoutAnimationController controller = new GridLayoutAnimationController(an, .2f, .2f);
            mGridView.setLayoutAnimation(controller);
            mGridView.setAdapter(mGridAdapter);
            WebService obje = new WebService(ActivityAePSReport.this, url, new OnTaskDoneListener() {
                @Override
            public void onTaskDone(String response) {
                String result = parseResult(response);
                mProgressBar.setVisibility(View.GONE);
                Integer Tru = 0;
                if (result.equals("found")) {
                    Tru = 0;
                } else if (result.equals("notfound")) {
                    Tru = 1;
                } else {
                    Tru = 2;
                }

                if (Tru == 0) {
                    mGridAdapter.setGridData(mGridData);
                } else if (Tru == 1) {
                    Toast.makeText(ActivityAePSReport.this, "No data found", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ActivityAePSReport.this, response, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError() {
                Toast.makeText(ActivityAePSReport.this,"Error!",Toast.LENGTH_SHORT).show();
                mProgressBar.setVisibility(View.GONE);
            }
        });
            obje.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    private void getsearch2()
    {
        try {
            String	Output = clsVariables.Url+"getaepstypes.aspx?UserName="+ URLEncoder.encode(SharedPrefs.getString("Username",null), "UTF-8")+"&Password="+URLEncoder.encode(SharedPrefs.getString("Password",null), "UTF-8");
            WebService	obje = new WebService(ActivityAePSReport.this, Output, new OnTaskDoneListener() {

                @Override
                public void onTaskDone(String response) {
                    parseResult2(response);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityAePSReport.this,"Server Error!",Toast.LENGTH_SHORT).show();
                }
            });
            obje.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void getsearch3()
    {
        try {
            String url = clsVariables.Url +"getaepsstatustype.aspx?UserName="+ URLEncoder.encode(SharedPrefs.getString("Username",null), "UTF-8")+"&Password="+URLEncoder.encode(SharedPrefs.getString("Password",null), "UTF-8");
            WebService obje = new WebService(ActivityAePSReport.this, url, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String response) {
                    parseResult3(response);
                }

                @Override
                public void onError() {

                }
            });
            obje.execute();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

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
            NodeList nodeARecord = doc.getElementsByTagName("Recharge");


            if (nodeARecord.getLength() > 0){
                for (int i = 0; i < nodeARecord.getLength(); i++) {
                    Node node = nodeARecord.item(i);

                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        Element element = (Element) node;
                        GridItem10 item = new GridItem10();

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
            return "error";
        }

    }

    private void parseResult2(String xml) {

        System.out.println(xml);
        Document doc=null;
        griditem = new ArrayList<GridItem>();
        worldlist = new ArrayList<String>();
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
                        griditem.add(item);
                        worldlist.add(Name);
                    }
                }
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, worldlist);
                spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_dialog);
                spUsers.setAdapter(spinnerArrayAdapter);
            } else {
                Toast.makeText(getApplicationContext(), "No Type found", Toast.LENGTH_LONG).show();
            }
        }   catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void parseResult3(String xml){
        griditem3 = new ArrayList<GridItem>();
        worldlist3 = new ArrayList<String>();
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
                        String Id = Name;
                        item.setTitle(Name);
                        item.setOpcode(Id);
                        griditem3.add(item);
                        worldlist3.add(Name);
                    }
                }
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, worldlist3);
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

        final Calendar myCalendar = Calendar.getInstance();
        final Calendar myCalendar2 = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                int montn = monthOfYear + 1;
                String monthn = "" + montn;
                if(monthn.length() == 1) {
                    monthn = "0" + montn;
                }

                String dayn = "" + dayOfMonth;
                if(dayn.length() == 1) {
                    dayn = "0" + dayOfMonth;
                }
                etFrom.setText(dayn + "-" + monthn + "-" + year);
                fromstring = dayn + "-" + monthn + "-" + year;
            }

        };

        String mont = myCalendar.get(Calendar.MONTH)+1+"";
        String mont2 = myCalendar.get(Calendar.DAY_OF_MONTH)+"";
        String mont3 = myCalendar2.get(Calendar.MONTH)+1+"";
        String mont4 = myCalendar2.get(Calendar.DAY_OF_MONTH)+"";
        String From =  (mont2.length() ==1 ? "0" + myCalendar.get(Calendar.DAY_OF_MONTH) : ""+myCalendar.get(Calendar.DAY_OF_MONTH))+"-"+(mont.length() ==1 ? "0" + (myCalendar.get(Calendar.MONTH)+1) : ""+(myCalendar.get(Calendar.MONTH)+1))+"-"+myCalendar.get(Calendar.YEAR);
        fromstring = From;
        etFrom.setText(From);
        String To = (mont4.length() ==1 ? "0" + myCalendar2.get(Calendar.DAY_OF_MONTH) : ""+myCalendar2.get(Calendar.DAY_OF_MONTH))+"-"+(mont3.length() ==1 ? "0" + (myCalendar2.get(Calendar.MONTH)+1) : ""+(myCalendar2.get(Calendar.MONTH)+1))+"-"+myCalendar2.get(Calendar.YEAR);
        tostring = To;
        etTo.setText(To);
        final DatePickerDialog.OnDateSetListener date2 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar2.set(Calendar.YEAR, year);
                myCalendar2.set(Calendar.MONTH, monthOfYear);
                myCalendar2.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                int montn = monthOfYear + 1;
                String monthn = "" + montn;
                if(monthn.length() == 1) {
                    monthn = "0" + montn;
                }

                String dayn = "" + dayOfMonth;
                if(dayn.length() == 1) {
                    dayn = "0" + dayOfMonth;
                }
                etTo.setText(dayn + "-" + monthn + "-" + year);
                tostring = dayn + "-" + monthn + "-" + year;
            }

        };
        etFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new DatePickerDialog(ActivityAePSReport.this,R.style.DialogTheme, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        etTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new DatePickerDialog(ActivityAePSReport.this, R.style.DialogTheme,date2, myCalendar2
                        .get(Calendar.YEAR), myCalendar2.get(Calendar.MONTH),
                        myCalendar2.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        imgFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new DatePickerDialog(ActivityAePSReport.this,R.style.DialogTheme, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        imgTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new DatePickerDialog(ActivityAePSReport.this, R.style.DialogTheme,date2, myCalendar2
                        .get(Calendar.YEAR), myCalendar2.get(Calendar.MONTH),
                        myCalendar2.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        spUsers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                UserId = (i == 0 ? "All" : griditem.get(i).getOpcode());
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

        getsearch2();

        imgStatusErrow.setOnClickListener(view-> spStatus.performClick());

        spStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                StatusId = griditem3.get(i).getOpcode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        getsearch3();

        getsearch();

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
        switch (item.getItemId()) {

            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
