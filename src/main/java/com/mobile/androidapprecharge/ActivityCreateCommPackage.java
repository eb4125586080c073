/*
 * Lists the user's commission packages from the server and lets the user add a new one through a
 * dialog. On creation it starts two requests: one caches the raw user-type XML reply in shared
 * preferences under "UserTypeData", and the other fetches the package list, which parseResult
 * turns into GridItem rows in a one-column RecyclerView. Opening the add dialog parses the cached
 * user-type reply to fill its spinner, and the spinner listener keeps the chosen type in Usertype,
 * which the Add button checks before calling addPackage. A successful add closes the dialog,
 * clears Usertype and reloads the list. All requests share one CustomProgress instance, shown
 * before a request and hidden in its result or error handler.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

public class ActivityCreateCommPackage extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Supplies the stored Username and Password sent with every request, and holds the cached
     * user-type reply read when the add dialog opens.
     */
    SharedPreferences SharedPrefs;
    LinearLayout ll_add_new_comm_package;
    CustomProgress customProgress;
    RecyclerView recyclerview;
    RecyclerViewClickListener listener1;
    ViewPagerAdapterCommPackageList pagerAdapter;
    private ArrayList<GridItem> mGridData;
    private ProgressBar mProgressBar;
    TextView tvEmptyList;
    Spinner spUsertype;
    /**
     * alertDialog is the add-package dialog, dismissed after a successful add; customDialog is the
     * most recent message dialog, and its OK button dismisses it.
     */
    AlertDialog alertDialog,customDialog;
    /**
     * Empty means no user type is chosen, and in that case the Add button refuses to send the
     * request.
     */
    String Usertype = "";
    ArrayAdapter<String> adapter;
    /**
     * Spinner entries; index 0 is always the placeholder text that the selection listener maps
     * back to an empty Usertype.
     */
    ArrayList<String> userTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_package_comm);

        BarUtils.handleEdgeToEdge(this,findViewById(R.id.main));

        // Plays the slide animation for the screen change.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = this.getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);

        customProgress = CustomProgress.getInstance();

        setTitle("Create/Edit Package");

        SharedPrefs = this.getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Enable the Up button
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        ll_add_new_comm_package = findViewById(R.id.ll_add_new_comm_package);
        tvEmptyList = findViewById(R.id.tvEmptyList);
        recyclerview = findViewById(R.id.recyclerview);

        ll_add_new_comm_package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCustomDialogCommSetting();
            }
        });

        // Only getUserType shows the progress indicator here; the list request relies on it, and
        // whichever reply arrives first hides it.
        getUserType();
        getRvList();

    }
    /**
     * Sends the new package name and user type with commandtype "add", each value URL-encoded as
     * UTF-8 so that spaces or '&' in a name cannot break the query string. The reply is handed to
     * parseResultAddPackage, which hides the progress shown here.
     */
    private void addPackage(String name,String usertype) {

        customProgress.showProgress(this,  getString(R.string.app_name), false);
        try {
            String url = clsVariables.DomailUrl(getApplicationContext())+"createpackage.aspx?UserName="+
                    URLEncoder.encode(SharedPrefs.getString("Username",null) , "UTF-8")+"&Password="+URLEncoder.encode(SharedPrefs.getString("Password",null), "UTF-8")+
                    "&packagename="+URLEncoder.encode(name, "UTF-8")+
                    "&usertype="+URLEncoder.encode(usertype, "UTF-8")+"&commandtype="+URLEncoder.encode("add", "UTF-8");


            WebService request = new WebService(this, url, new OnTaskDoneListener() {


                @Override
                public void onError() {
                    Toast.makeText(ActivityCreateCommPackage.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onTaskDone(String responseData) {

                    parseResultAddPackage(responseData);
                }
            });
            request.execute();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Requests the package list with commandtype "get". It never shows the progress indicator
     * itself: callers show it first, and parseResult or onError hides it.
     */
    private void getRvList() {

        try {
            String url = clsVariables.DomailUrl(getApplicationContext())+"createpackage.aspx?UserName="+
                    URLEncoder.encode(SharedPrefs.getString("Username",null) , "UTF-8")+"&Password="+URLEncoder.encode(SharedPrefs.getString("Password",null), "UTF-8")+"&commandtype="+URLEncoder.encode("get", "UTF-8");

            WebService request = new WebService(this, url, new OnTaskDoneListener() {
                @Override
                public void onError() {
                    Toast.makeText(ActivityCreateCommPackage.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onTaskDone(String responseData) {


                    parseResult(responseData);
                }
            });
            request.execute();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Fetches the available user types and stores the reply unparsed, so it is parsed only when
     * the add dialog opens.
     */
    private void getUserType() {

        customProgress.showProgress(this,  getString(R.string.app_name), false);
        try {
            String  url = clsVariables.DomailUrl(getApplicationContext())+"getusertype.aspx?UserName="+
                    URLEncoder.encode(SharedPrefs.getString("Username",null) , "UTF-8")+"&Password="+URLEncoder.encode(SharedPrefs.getString("Password",null), "UTF-8");



            WebService request = new WebService(this, url, new OnTaskDoneListener() {


                @Override
                public void onError() {
                    Toast.makeText(ActivityCreateCommPackage.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onTaskDone(String responseData) {
                    SharedPreferences.Editor SharedPrefsEditor = SharedPrefs.edit();
                    SharedPrefsEditor.putString("UserTypeData", responseData);
                    // commit writes synchronously, so the cached reply is in place before the
                    // progress indicator is hidden and the user can open the dialog.
                    SharedPrefsEditor.commit();
                    customProgress.hideProgress();

                }
            });
            request.execute();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }
    /**
     * Returns the text of the first child of the first element named tag, e.g. "5" for <Id>5</Id>
     * and "" for an empty <Id/>. A missing tag makes item(0) null, and the resulting exception
     * reaches the caller's catch block.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);

        if (node != null) {
            return node.getNodeValue();
        } else {
            return "";
        }
    }
    /**
     * Hides the progress indicator before parsing, so it is cleared even when parsing fails.
     */
    private void parseResult(String result) {
        customProgress.hideProgress();

        try {
            // A span count of 1 lays the grid out as a single vertical list.
            GridLayoutManager gridLayoutManager =   new GridLayoutManager(this, 1,GridLayoutManager.VERTICAL,false);
            recyclerview.setLayoutManager(gridLayoutManager);
            recyclerview.setHasFixedSize(true);
            // A fresh list on each call means a reload replaces the old rows instead of appending
            // to them.
            mGridData = new ArrayList<>();
            try {
                DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                InputSource inputSource = new InputSource(new ByteArrayInputStream(result.getBytes()));
                Document doc = documentBuilder.parse(inputSource);
                doc.getDocumentElement().normalize();
                // Each <Recharge> element is one package and must contain Id, Name and Usertype
                // children. If any child is missing, getValue throws and the loop ends, and the
                // visibility update below is skipped.
                NodeList nodeList = doc.getElementsByTagName("Recharge");
                if (nodeList.getLength() > 0) {
                    for (int i = 0; i < nodeList.getLength(); i++) {
                        Node node = nodeList.item(i);
                        if (node.getNodeType() == Node.ELEMENT_NODE) {
                            Element ele = (Element) node;
                            String id = getValue("Id", ele);
                            String name = getValue("Name", ele);
                            String usertype = getValue("Usertype", ele);

                            GridItem item = new GridItem();
                            item.setId(id);
                            item.setName(name);
                            item.setUserType(usertype);

                            mGridData.add(item);
                        }
                    }

                }
                // With no packages, the empty-list text replaces the RecyclerView. Otherwise a new
                // adapter is built over the fresh list.
                if (mGridData.size() == 0) {
                    tvEmptyList.setVisibility(View.VISIBLE);
                    recyclerview.setVisibility(View.GONE);

                } else {
                    tvEmptyList.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.VISIBLE);

                    pagerAdapter = new ViewPagerAdapterCommPackageList(this, mGridData, listener1);
                    recyclerview.setAdapter(pagerAdapter);

                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
    /**
     * Reads status and message from the first <data> element. The message is always shown in a
     * dialog, whether the add succeeds or fails.
     */
    private void parseResultAddPackage(String xmlString) {

        try {
            customProgress.hideProgress();
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            InputSource inputSource = new InputSource(new ByteArrayInputStream(xmlString.getBytes()));
            Document doc = builder.parse(inputSource);
            doc.getDocumentElement().normalize();
            NodeList nodeList = doc.getElementsByTagName("data");
            if (nodeList.getLength() > 0) {
                Element ele = (Element) nodeList.item(0);
                String status = getValue("status", ele);
                String message = getValue("message", ele);
                // The comparison is case-sensitive, so only the exact value "Success" closes the
                // dialog. Usertype is then cleared, and the progress indicator is shown again
                // because getRvList does not show it; parseResult hides it.
                if(status.equals("Success")) {
                    alertDialog.dismiss();
                    Usertype = "";
                    customProgress.showProgress(this,  getString(R.string.app_name), false);
                    getRvList();
                }
                showCustomDialog(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Builds the spinner entries, starting with the placeholder. The <data> message is expected to
     * hold JSON such as {"usertypes":[{"Type":"Retailer"},{"Type":"Distributor"}]}, which gives
     * the entries placeholder, Retailer, Distributor.
     */
    private void parseResultUserType(String xmlString) {

        try {
            userTypes = new ArrayList<String>();
            userTypes.add(" - Select User Type - ");
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                InputSource inputSource = new InputSource(new ByteArrayInputStream(xmlString.getBytes()));
                Document doc = builder.parse(inputSource);
                doc.getDocumentElement().normalize();
                NodeList nodeList = doc.getElementsByTagName("data");
                if (nodeList.getLength() > 0) {
                    Element ele = (Element) nodeList.item(0);
                    String status = getValue("status", ele);
                    String message = getValue("message", ele);
                    if (status.equals("Success")) {
                        String Type = "";

                        // A JSON error is caught here, so types read before the failure are kept
                        // and the adapter is still set with them.
                        try {
                            JSONObject elementsObject = new JSONObject(message);

                            final JSONArray getusertypeArray = elementsObject.getJSONArray("usertypes") ;

                            for (int k = 0; k < getusertypeArray.length(); k++) {
                                JSONObject typeObject = getusertypeArray.getJSONObject(k);
                                Type = typeObject.getString("Type");

                                userTypes.add(Type);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        adapter = new ArrayAdapter<String>(this,
                                android.R.layout.simple_spinner_item, userTypes);
                        // The open spinner list uses the app's own row layout, while the closed
                        // spinner uses the platform's simple item layout.
                        adapter.setDropDownViewResource(R.layout.simple_dialog);
                        spUsertype.setAdapter(adapter);
                    } else {
                        // A non-success reply leaves the spinner without an adapter and shows the
                        // server message instead.
                        showCustomDialog(message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    private void showCustomDialog(String message) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        // The content view is passed only so the dialog layout gets proper layout parameters;
        // attachToRoot is false, so the view is not added to the screen.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(message);
        Button button = (Button) dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        customDialog = builder.create();
        customDialog.show();

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });
    }
    /**
     * Builds and shows the add-package dialog each time it is called, so every opening gets a new
     * name field and spinner.
     */
    private void showCustomDialogCommSetting() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();

        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.comm_package_add_dialog, viewGroup, false);
        Button bttnAdd = (Button) dialogView.findViewById(R.id.bttnAdd);
        EditText etName = (EditText) dialogView.findViewById(R.id.etName);
        // The field must point to this dialog's spinner before parseResultUserType runs, because
        // that method sets the adapter on spUsertype.
        spUsertype = (Spinner) dialogView.findViewById(R.id.spUsertype);
        ImageView btn_close = (ImageView) dialogView.findViewById(R.id.dialog_close);

        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.NewDialog);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
        // If no user-type reply was ever cached, getString returns null and the parse throws
        // inside parseResultUserType's try block, so the spinner stays empty.
        parseResultUserType(SharedPrefs.getString("UserTypeData",null));
        spUsertype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
                // The placeholder is recognised by its text, ignoring case, and turned into an
                // empty Usertype, so choosing it counts as no selection.
                if(parent.getItemAtPosition(position).toString().equalsIgnoreCase(" - Select User Type - ")){
                    Usertype="";
                }else {
                    Usertype=parent.getItemAtPosition(position).toString();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        bttnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty name is rejected, so a name of spaces passes. After the name
                // check, a missing user type is reported with a toast and no request is sent.
                if(etName.getText().toString().equalsIgnoreCase("")){
                    etName.requestFocus();
                    etName.setError("Enter Package Name");
                }else {
                    if(Usertype.equalsIgnoreCase(""))
                    {
                        Toast.makeText(ActivityCreateCommPackage.this, "Select UserType", Toast.LENGTH_SHORT).show();
                    }else {

                        addPackage(etName.getText().toString(),Usertype);
                    }
                }

            }
        });

    }
    /**
     * Returns true without inflating any items, so the options menu is enabled but empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up button enabled in onCreate arrives as android.R.id.home and simply closes this
        // screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
