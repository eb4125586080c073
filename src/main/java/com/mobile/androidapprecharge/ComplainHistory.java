/*
 * Shows the user's complaints as a filterable grid, with success and pending totals above it. On
 * creation it fills both date fields with today's date in day-month-year form. It then calls
 * getsearch2, which loads complaint types into the status spinner, and getsearch, which fetches
 * complaints. Both requests go through WebService, and their XML replies are handled in callbacks.
 * parseResult2 builds the spinner lists, while parseResult fills the totals and appends rows to
 * mGridData, which the grid adapter shows. The search button reruns getsearch with the chosen
 * dates, status and number, and the action-bar search view filters the loaded rows locally without
 * a new request.
 */
package com.mobile.androidapprecharge;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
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
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ComplainHistory extends AppCompatActivity {
    private GridView mGridView;
    private ProgressBar mProgressBar;

    private GridViewAdapterComplain mGridAdapter;
    /**
     * Rows from the latest complaint fetch. getsearch replaces the list on every call, parseResult
     * appends to it, and the menu filter reads it as its source.
     */
    private ArrayList<GridItem2> mGridData;
    /**
     * Spinner entries kept in the same order as complainTypes, so one spinner position indexes
     * both lists. The opcode of the chosen entry is the status value sent to the server.
     */
    ArrayList<GridItem> complainTypeItems;

    EditText etFrom, etTo, etNo;
    ImageButton imgFrom, imgTo;
    ImageView imgErrow;
    Spinner spUsers;
    Button bttnSearch;
    TextView totalSuccess, totalPending;
    /**
     * complainStatus starts as "All" and is sent as-is until the spinner reports a selection.
     * fromstring and tostring mirror the two date fields in day-month-year text.
     */
    String complainStatus = "All", fromstring = "", tostring = "";
    ArrayList<String> complainTypes;
    Intent intent;
    SharedPreferences SharedPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_history);
        BarUtils.handleEdgeToEdge(this, findViewById(R.id.main));
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        setTitle("Complain List");

        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        spUsers = findViewById(R.id.spUsers);
        etFrom = findViewById(R.id.etFrom);
        etTo = findViewById(R.id.etTo);
        etNo = findViewById(R.id.etNo);
        imgErrow = findViewById(R.id.imgErrow);
        imgFrom = findViewById(R.id.imgFrom);
        imgTo = findViewById(R.id.imgTo);
        bttnSearch = findViewById(R.id.bttnSearch);
        totalSuccess = findViewById(R.id.totalSuccess);
        totalPending = findViewById(R.id.totalPending);

        // Separate calendars hold the from and to selections, so each picker reopens on the date
        // last chosen for its own field rather than on the other field's date.
        final Calendar myCalendar = Calendar.getInstance();
        final Calendar myCalendar2 = Calendar.getInstance();

        //Date picker
        final DatePickerDialog.OnDateSetListener date = new


                DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int
                            year, int monthOfYear, int dayOfMonth) {

                        myCalendar.set(Calendar.YEAR, year);

                        myCalendar.set(Calendar.MONTH,
                                monthOfYear);

                        myCalendar.set(Calendar.DAY_OF_MONTH,
                                dayOfMonth);

                        String myFormat = "";
                        // The picker's month is zero-based, so one is added, and single digits get
                        // a leading zero. For example, monthOfYear 2 and dayOfMonth 5 give
                        // "05-03-" followed by the year.
                        String month = "" + (monthOfYear + 1);
                        if (month.length() == 1) {
                            month = "0" + (monthOfYear + 1);
                        }

                        String day = "" + (dayOfMonth);
                        if (day.length() == 1) {
                            day = "0" + dayOfMonth;
                        }

                        myFormat = day + "-" + month + "-" + year;

                        // Both the field and fromstring are updated, but getsearch builds its
                        // query from the field text.
                        etFrom.setText(myFormat);
                        fromstring = day + "-" + month + "-" + year;
                    }
                };

        // The defaults for both fields are today's date, padded with leading zeros the same way as
        // in the picker listeners.
        String months = "" + (myCalendar.get(Calendar.MONTH) + 1);
        String days = "" + (myCalendar.get(Calendar.DAY_OF_MONTH));

        String months2 = "" + (myCalendar2.get(Calendar.MONTH) + 1);
        String days2 = "" + (myCalendar2.get(Calendar.DAY_OF_MONTH));

        //======For from date
        fromstring = (days.length() == 1 ? ("" + "0" + (myCalendar.get(Calendar.DAY_OF_MONTH))) : ("" + (myCalendar.get(Calendar.DAY_OF_MONTH)))) + "-" + (months.length() == 1 ? ("" + "0" + (myCalendar.get(Calendar.MONTH) + 1)) : ("" + (myCalendar.get(Calendar.MONTH) + 1))) + "-" + myCalendar.get(Calendar.YEAR);
        etFrom.setText(fromstring);

        //====For to date
        tostring = (days2.length() == 1 ? ("" + "0" + (myCalendar2.get(Calendar.DAY_OF_MONTH))) : ("" + (myCalendar2.get(Calendar.DAY_OF_MONTH)))) + "-" + (months2.length() == 1 ? ("" + "0" + (myCalendar2.get(Calendar.MONTH) + 1)) : ("" + (myCalendar2.get(Calendar.MONTH) + 1))) + "-" + myCalendar2.get(Calendar.YEAR);
        etTo.setText(tostring);

        final DatePickerDialog.OnDateSetListener date2 = new
                DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int
                            year, int monthOfYear, int dayOfMonth) {

                        myCalendar2.set(Calendar.YEAR, year);

                        myCalendar2.set(Calendar.MONTH,
                                monthOfYear);

                        myCalendar2.set(Calendar.DAY_OF_MONTH,
                                dayOfMonth);

                        String myFormat = "";
                        String month = "" + (monthOfYear + 1);
                        if (month.length() == 1) {
                            month = "0" + (monthOfYear + 1);
                        }

                        String day = "" + (dayOfMonth);
                        if (day.length() == 1) {
                            day = "0" + dayOfMonth;
                        }

                        myFormat = day + "-" + month + "-" + year;

                        etTo.setText(myFormat);
                        tostring = day + "-" + month + "-" + year;
                    }
                };

        // Tapping the field or its calendar icon opens the same picker, seeded from the from
        // calendar.
        etFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(ComplainHistory.this, R.style.DialogTheme, date,
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        etTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(ComplainHistory.this, R.style.DialogTheme, date2,
                        myCalendar2.get(Calendar.YEAR),
                        myCalendar2.get(Calendar.MONTH),
                        myCalendar2.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        imgFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(ComplainHistory.this, R.style.DialogTheme, date,
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        imgTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(ComplainHistory.this, R.style.DialogTheme, date2,
                        myCalendar2.get(Calendar.YEAR),
                        myCalendar2.get(Calendar.MONTH),
                        myCalendar2.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // The arrow image only opens the spinner's dropdown and sets no value itself.
        imgErrow.setOnClickListener(view -> spUsers.performClick());

        spUsers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Maps the spinner position back to complainTypeItems. This works only because
                // parseResult2 builds that list and the adapter's complainTypes in the same order.
                complainStatus = complainTypeItems.get(position).getOpcode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The type list is requested first. The first complaint fetch is built within onCreate,
        // before any spinner selection is delivered, so it sends the initial status "All".
        getsearch2();
        getsearch();

        bttnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getsearch();
            }
        });
    }

    /**
     * Builds the complaint query from the stored credentials, both date fields, complainStatus and
     * the search number. It then resets the grid to an empty list and adapter and passes the XML
     * reply to parseResult.
     */
    private void getsearch() {
        try {
            String domain = clsVariables.DomailUrl(getApplicationContext());

            // An empty number field is sent as the literal text "null" rather than being left out
            // of the query.
            String searchno = "null";
            if (!etNo.getText().toString().equals(""))
                searchno = etNo.getText().toString();

            // Credentials, status and number are URL-encoded, while the dates are appended exactly
            // as the fields show them. A missing stored credential reaches URLEncoder.encode as
            // null, which throws. The catch below then absorbs that, and no request is sent.
            String url = domain + "getcomplains.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&from=" + etFrom.getText().toString() + "&to=" + etTo.getText().toString() + "&status=" + URLEncoder.encode(complainStatus, "UTF-8") + "&searchno=" + URLEncoder.encode(searchno, "UTF-8");

            System.out.println("Output:........" + domain + "getcomplains.aspx");

            mGridView = findViewById(R.id.gridView);
            mProgressBar = findViewById(R.id.progressBar);
            mProgressBar.setVisibility(View.VISIBLE);
            // A fresh list and adapter are bound before the request runs. The grid is emptied at
            // once, and the reply fills the new list that the adapter already holds.
            mGridData = new ArrayList<>();
            mGridAdapter = new GridViewAdapterComplain(this, R.layout.grid_item_layout_complain, mGridData);


            // Each grid cell plays the fade_out animation, delayed by 0.2 of the animation's
            // duration per column and per row.
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            GridLayoutAnimationController controller = new GridLayoutAnimationController(
                    animation, .2f, .2f);
            mGridView.setLayoutAnimation(controller);
            mGridView.setAdapter(mGridAdapter);

            // On a reply, parseResult hides the progress bar, updates the totals and appends rows
            // to mGridData. A "found" result pushes that list into the adapter; any other result
            // shows the no-data toast.
            new WebService(this, url, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String result) {
                    Integer returnValue = parseResult(result).equals("found") ? 0 : 1;

                    if (returnValue == 0) {
                        mGridAdapter.setGridData(mGridData);

                    } else if (returnValue == 1) {
                        Toast.makeText(ComplainHistory.this, "No data found", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(ComplainHistory.this, result, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError() {
                    Toast.makeText(ComplainHistory.this, "Server Error!", Toast.LENGTH_SHORT).show();
                    mProgressBar.setVisibility(View.GONE);
                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches complaint type names for the status spinner. The reply goes through parseResult2,
     * which rebuilds complainTypes and complainTypeItems, and then a new adapter over
     * complainTypes is set on the spinner.
     */
    private void getsearch2() {
        try {
            String domain = clsVariables.DomailUrl(getApplicationContext());

            // String.valueOf turns a missing credential into the text "null", so this request is
            // still built in the case where getsearch would throw while encoding.
            String url = domain + "getcomplaintypes2.aspx?UserName=" + URLEncoder.encode(String.valueOf(SharedPrefs.getString("Username", null)), "UTF-8") + "&Password=" + URLEncoder.encode(String.valueOf(SharedPrefs.getString("Password", null)), "UTF-8");

            System.out.println("Output:........" + domain + "getcomplaintypes2.aspx");

            // The bar is looked up here too, because this request is issued before getsearch
            // assigns the field, and both of this request's callbacks hide the bar.
            mProgressBar = findViewById(R.id.progressBar);

            new WebService(this, url, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String result) {
                    parseResult2(result);

                    Integer returnValue = 1;

                    if (returnValue == 1) {
                        // A new adapter replaces the spinner's entries. Once it is set, the
                        // spinner reports its first entry as selected, and that entry's name
                        // replaces "All" in complainStatus.
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(ComplainHistory.this, android.R.layout.simple_spinner_item, complainTypes);
                        arrayAdapter.setDropDownViewResource(R.layout.simple_dialog);
                        spUsers.setAdapter(arrayAdapter);

                    } else {
                        Toast.makeText(ComplainHistory.this, result, Toast.LENGTH_SHORT).show();
                    }

                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    Toast.makeText(ComplainHistory.this, "Server Error!", Toast.LENGTH_SHORT).show();
                    mProgressBar.setVisibility(View.GONE);
                }
            }).execute();

            mProgressBar.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Parses the same reply twice. The first pass reads the summary totals from the first data
     * element; the second turns each Recharge element into a GridItem2 appended to mGridData.
     * Returns "found" when at least one Recharge element exists and "notfound" otherwise,
     * including when parsing fails.
     */
    private String parseResult(String result) {
        try {
            // The progress bar is hidden first, so it disappears whatever the reply contains.
            mProgressBar.setVisibility(View.GONE);
            // Totals show at most two decimals with no trailing zeros. For example, an amount of
            // 1250.5 with a count of 3 shows as "₹ 1250.5 (3)", and 100.0 shows as "₹ 100". A
            // missing tag or a non-numeric amount throws into the catch below, which leaves the
            // previous totals on screen while the row pass still runs.
            DecimalFormat format = new DecimalFormat("#.##");

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is2 = new InputSource(new ByteArrayInputStream(result.getBytes()));
            Document doc2 = db.parse(is2);
            doc2.getDocumentElement().normalize();
            NodeList nlist = doc2.getElementsByTagName("data");

            if (nlist.getLength() > 0) {
                Element e = (Element) nlist.item(0);

                String success = getValue("success", e);
                String successcount = getValue("successcount", e);
                String pending = getValue("pending", e);
                String pendingcount = getValue("pendingcount", e);

                double successAmount = Double.parseDouble(success);
                double pendingAmount = Double.parseDouble(pending);

                totalSuccess.setText("₹ " + format.format(successAmount) + " " + "(" + successcount + ")");

                totalPending.setText("₹ " + format.format(pendingAmount) + " " + "(" + pendingcount + ")");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is2 = new InputSource(new ByteArrayInputStream(result.getBytes()));
            Document doc2 = db.parse(is2);
            doc2.getDocumentElement().normalize();
            NodeList nlist = doc2.getElementsByTagName("Recharge");

            if (nlist.getLength() > 0) {
                for (int i = 0; i < nlist.getLength(); i++) {
                    Node nNode = nlist.item(i);
                    if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element eElement = (Element) nNode;

                        GridItem2 item = new GridItem2();

                        // If any of these tags is missing, the exception reaches the outer catch.
                        // That stops the loop and returns "notfound", and rows already appended
                        // stay in mGridData.
                        String Logo = getValue("Logo", eElement);
                        String Service = getValue("Service", eElement);
                        String Id = getValue("Id", eElement);
                        String Operator = getValue("Operator", eElement);
                        String Number = getValue("Number", eElement);
                        String Cost = getValue("Cost", eElement);
                        String Amount = getValue("Amount", eElement);
                        String ClosingBal = getValue("ClosingBal", eElement);
                        String Status = getValue("Status", eElement);
                        String CommAmt = getValue("CommAmt", eElement);
                        getValue("User", eElement);
                        String Date = getValue("Date", eElement);
                        String OperatorRef = getValue("OperatorRef", eElement);
                        String Dispute = getValue("Dispute", eElement);

                        // A row missing any of the three dispute tags throws inside this inner try
                        // and is skipped by continue, so it never reaches mGridData while later
                        // rows still load.
                        try {
                            String DisputeType = getValue("DisputeType", eElement);
                            String DisputeDate = getValue("DisputeDate", eElement);
                            String SolvedDate = getValue("SolvedDate", eElement);

                            item.setServicetype(Service);
                            item.setDispute(Dispute);
                            item.setDisputeType(DisputeType);
                            item.setDisputeDate(DisputeDate);
                            item.setSolvedDate(SolvedDate);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            continue;
                        }

                        item.setImage(Logo);
                        item.setRechargeid(Id);
                        item.setOpname(Operator);
                        item.setNumber(Number);
                        item.setCost(Cost);
                        item.setCommamt(CommAmt);
                        item.setAmount(Amount);
                        item.setBalance(ClosingBal);
                        item.setStatus(Status);
                        item.setRechargedate(Date);
                        item.setOperatorid(OperatorRef);

                        mGridData.add(item);
                    }
                }

                // Returned even if every row was skipped, as long as the reply held at least one
                // Recharge element.
                return "found";
            } else {
                return "notfound";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "notfound";
    }

    /**
     * Rebuilds both type lists from scratch. Each Recharge element's Name becomes both the spinner
     * text and the status value that getsearch sends. With no Recharge elements, it shows a toast
     * and leaves both lists empty. A parse error leaves them empty or only partly filled,
     * depending on where it failed.
     */
    private void parseResult2(String result) {
        complainTypeItems = new ArrayList<>();
        complainTypes = new ArrayList<>();

        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource(new ByteArrayInputStream(result.getBytes()));
            Document doc = db.parse(is);
            doc.getDocumentElement().normalize();
            NodeList nlist = doc.getElementsByTagName("Recharge");

            if (nlist.getLength() > 0) {
                for (Integer itr = 0; itr < nlist.getLength(); itr++) {
                    Node nNode = nlist.item(itr);
                    if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element eElement = (Element) nNode;

                        GridItem item = new GridItem();

                        String Name = getValue("Name", eElement);
                        item.setTitle(Name);
                        item.setOpcode(Name);

                        complainTypeItems.add(item);
                        complainTypes.add(Name);
                    }
                }
            } else {
                Toast.makeText(getApplicationContext(), "No record(s) found", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the text of the first child node of the first descendant with the given tag, or ""
     * when that element has no children, as with an empty Dispute element. If the tag is absent,
     * item(0) yields null and the chained call throws, which the callers' catch blocks absorb.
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
     * Turns the action-bar search view into a local filter over the rows already loaded, so typing
     * never contacts the server.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_search, menu);

        MenuItem menuItem = menu.findItem(R.id.menuSearch);
        SearchView searchView = (SearchView) menuItem.getActionView();

        // Looks up the platform's own search button by its framework id, to replace its icon with
        // the filter icon tinted white.
        ImageView searchButton = (ImageView) searchView.findViewById(getResources().getIdentifier("android:id/search_button", null, null));
        searchButton.setImageResource(R.drawable.ic_filter);
        searchButton.setColorFilter(getResources().getColor(R.color.white));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // A row is kept when any of its listed fields contains the typed text, compared
                // case-sensitively, so empty text matches every row. Filtering always starts from
                // the full mGridData rather than from the previous result, so deleting characters
                // brings rows back.
                ArrayList<GridItem2> mSearchGriddata = new ArrayList<>();

                ArrayList<GridItem2> getArray = mGridData;
                for (int i = 0; i < getArray.size(); i++) {
                    GridItem2 mySearch = getArray.get(i);
                    if (mySearch.getServicetype().contains(newText)
                            || mySearch.getDispute().contains(newText)
                            || mySearch.getImage().contains(newText)
                            || mySearch.getRechargeid().contains(newText)
                            || mySearch.getOpname().contains(newText)
                            || mySearch.getNumber().contains(newText)
                            || mySearch.getCost().contains(newText)
                            || mySearch.getCommamt().contains(newText)
                            || mySearch.getAmount().contains(newText)
                            || mySearch.getBalance().contains(newText)
                            || mySearch.getStatus().contains(newText)
                            || mySearch.getRechargedate().contains(newText)
                            || mySearch.getOperatorid().contains(newText)
                    ) {
                        mSearchGriddata.add(mySearch);
                    }

                    //Update list.
                    mGridAdapter = new GridViewAdapterComplain(ComplainHistory.this, R.layout.grid_item_layout_complain, mSearchGriddata);

                    Animation animation = AnimationUtils.loadAnimation(ComplainHistory.this, R.anim.fade_out);
                    GridLayoutAnimationController controller = new GridLayoutAnimationController(animation, .2f, .2f);
                    mGridView.setLayoutAnimation(controller);
                    mGridView.setAdapter(mGridAdapter);
                }

                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action-bar up arrow closes this screen and returns to the previous one.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
