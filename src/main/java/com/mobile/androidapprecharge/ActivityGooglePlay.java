/*
 * Runs a recharge for a number and amount entered on screen: the recharge button checks the
 * fields, shows a confirmation dialog, and may ask for a PIN before calling creditbalance.
 * creditbalance builds the request address on a new thread and passes it to mobile_recharge2.
 * mobile_recharge2 runs a WebService whose callback stores the reply in responseMobile and posts
 * message 1 to the handler. The handler then parses the XML on the thread that created it. On
 * success it saves the returned balance, clears both fields and closes the PIN dialog held in
 * dialog1. responseMobile is the only channel between the network callback and the parser, so it
 * must be written before the message is sent.
 */
package com.mobile.androidapprecharge;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityGooglePlay extends androidx.appcompat.app.AppCompatActivity {
    Button bttnRecharge,bttnOffer,bttnPlan;
    EditText etAmount, etMobile;
    TextView tvOperator;
    AlertDialog dialog1;
    ImageView imgLogo;
    String responseMobile = "", GPR = "",Mobile="";
    CustomProgress customProgress;
    SharedPreferences SharedPrefs;
    ProgressDialog progressDialog;
    public static final int RequestPermissionCode = 1;
    /**
     * Created while the activity is constructed, so this handler is bound to the main thread's
     * looper and can touch views and show dialogs even when the message is posted from elsewhere.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Case 0 only displays the server message, whatever the status. Case 1 is the one that
            // mobile_recharge2 posts, and it also updates the stored balance and resets the form.
            switch (msg.what) {
                case 0:
                    customProgress.hideProgress();
                    try {
                        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                        // getBytes uses the platform default charset, and the parser reads the
                        // reply as a byte stream.
                        InputSource inputSource = new InputSource(new ByteArrayInputStream(responseMobile.getBytes()));
                        Document doc = builder.parse(inputSource);
                        doc.getDocumentElement().normalize();

                        // Only the first <data> element is read. A reply with no <data> element
                        // ends the case silently, with no dialog.
                        NodeList nList = doc.getElementsByTagName("data");
                        if (nList.getLength() > 0) {
                            Node nNode = nList.item(0);

                            Element element = (Element) nNode;
                            // getValue throws if the tag is absent, so a reply without <status> or
                            // <message> lands in the catch below and shows the exception text
                            // instead.
                            String status = getValue("status", element);
                            String message = getValue("message", element);
                            // Both branches show the same message, and nothing else changes on
                            // screen.
                            if (status.equals("Success")) {
                                showCustomDialog(message);
                            } else
                                showCustomDialog(message);
                        }


                    } catch (Exception e) {
                        // Parse failures, such as a non-XML body, surface here as the parser's own
                        // error text.
                        showCustomDialog(e.getMessage());
                    }
                    break;

                case 1:
                    // Recharge response: on success the returned balance is stored and the form is reset
                    customProgress.hideProgress();
                    try {
                        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                        InputSource inputSource = new InputSource(new ByteArrayInputStream(responseMobile.getBytes()));
                        Document doc = builder.parse(inputSource);
                        doc.getDocumentElement().normalize();

                        NodeList nList = doc.getElementsByTagName("data");
                        if (nList.getLength() > 0) {
                            Node nNode = nList.item(0);

                            Element element = (Element) nNode;
                            String status = getValue("status", element);
                            String message = getValue("message", element);
                            if (status.equals("Success")) {
                                // The balance is read from the same <data> element as status and
                                // message.
                                String balance = getValue("balance", element);

                                SharedPreferences.Editor editor = SharedPrefs.edit();
                                editor.putString("Balance", balance);
                                // commit writes synchronously, so "Balance" is already on disk
                                // when the dialog appears.
                                editor.commit();
                                showCustomDialog(message);
                                // Clearing both fields means the next recharge must be typed
                                // afresh and cannot be resubmitted by accident.
                                etMobile.getText().clear();
                                etAmount.getText().clear();

                                // dialog1 exists only if the PIN dialog was built at some point;
                                // with PIN security off from the start it is still null. On
                                // failure it is left open, so the user can correct the PIN and
                                // press OK again.
                                if (dialog1 != null)
                                    dialog1.cancel();
                            } else
                                showCustomDialog(message);
                        }


                    } catch (Exception e) {
                        showCustomDialog(e.getMessage());
                    }
                    break;
            }
        }
    };

    /**
     * Shows a non-cancelable progress indicator and then does the work off the main thread. The
     * pin argument is the typed PIN, or "" when PIN security is off.
     */
    private void creditbalance(String pin) {
        customProgress.showProgress(ActivityGooglePlay.this, getString(R.string.title_pleasewait), false);
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Each user value is URL-encoded, so a typed "+91 98" becomes "%2B91+98".
                    // rechargeType is written already encoded. If Username or Password is missing
                    // from preferences, encode receives null and throws, and the catch below only
                    // prints the exception.
                    String url = clsVariables.DomailUrl(getApplicationContext())+"MobRecharge.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&circlecode=12&operatorcode=GPR&number=" + URLEncoder.encode(etMobile.getText().toString(), "UTF-8") + "&amount=" + URLEncoder.encode(etAmount.getText().toString(), "UTF-8") + "&PIN=" + URLEncoder.encode(pin, "UTF-8") + "&pinsecurity=" + SharedPrefs.getString("pinsecurity", null) + "&rechargeType=Google+Play&dob=na";

                    mobile_recharge2(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Returns the text of the first <tag> descendant. An empty element such as <message/> has no
     * child node and gives "". An absent tag makes item(0) null, and the chained call throws.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        if (node != null)
            return node.getNodeValue();
        else
            return "";
    }

    /**
     * Success and the catch path both end in message 1. The catch path puts the exception message
     * into responseMobile, which the handler then fails to parse as XML and reports. onError hides
     * the progress indicator itself, because no message is posted on that path.
     */
    private void mobile_recharge2(String url) {

        try {
            WebService webService = new WebService(ActivityGooglePlay.this, url, new OnTaskDoneListener() {
                @Override
                public void onError() {
                    Toast.makeText(ActivityGooglePlay.this, "Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onTaskDone(String responseBody) {
                    responseMobile = responseBody;
                    handler.sendEmptyMessage(1);
                }
            });
            webService.execute();
        } catch (Exception e) {
            responseMobile = e.getMessage();
            handler.sendEmptyMessage(1);
        }

    }


    /**
     * Each call inflates and shows a new dialog. Passing the content view as the parent with
     * attachToRoot false gives the layout its parameters without adding it to the screen. OK only
     * dismisses.
     */
    private void showCustomDialog(String msg) {

        ViewGroup viewGroup = findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created
        @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(msg);

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);


        //setting the view of the builder to our custom view that we already inflated
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_play);

        BarUtils.handleEdgeToEdge(this,findViewById(R.id.main));

        this.overridePendingTransition(R.anim.right_move, R.anim.move_left);
        // "MyPrefs" is the store read for Username, Password and pinsecurity and written for
        // Balance. The handler depends on SharedPrefs and customProgress being set here before any
        // request is made.
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        setTitle("Google Play");

        etAmount =  findViewById(R.id.etAmount);
        etMobile =  findViewById(R.id.etMobile);
        bttnRecharge =  findViewById(R.id.bttnRecharge);
        tvOperator =  findViewById(R.id.tvOperator);
        imgLogo = findViewById(R.id.google);


        bttnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked, so any non-empty text, including spaces, goes on to
                // confirmation.
                if (etMobile.getText().toString().equals("")) {
                    showCustomDialog("Please enter Mobile Number");
                    etMobile.requestFocus();
                } else if (etAmount.getText().toString().equals("")) {
                    showCustomDialog("Please enter amount");
                    etAmount.requestFocus();
                } else {

                    View parentLayout = findViewById(android.R.id.content);
                    Rect r = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(r);


                    AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(ActivityGooglePlay.this,R.style.NewDialog);
                    // The content view serves only as the parent for layout parameters. The dialog
                    // view is attached through setView.
                    final View dialogView = LayoutInflater.from(ActivityGooglePlay.this).inflate(R.layout.confirm_recharge3,(ViewGroup) parentLayout, false);


                    TextView
                            tvAmount = dialogView.findViewById(R.id.tvAmount),
                            tvMobile = dialogView.findViewById(R.id.tvMobile);

                    // The amount is shown with a rupee prefix, so "100" appears as "₹ 100".
                    tvAmount.setText("₹ " + etAmount.getText().toString());
                    tvMobile.setText( etMobile.getText().toString());


                    dialogBuilder.setCancelable(true);
                    dialogBuilder.setView(dialogView);

                    Button bttnCancel = dialogView.findViewById(R.id.bttnCancel),
                            bttnSubmit = dialogView.findViewById(R.id.bttnSubmit);

                    final AlertDialog dialog = dialogBuilder.create();

                    bttnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            // A missing key defaults to "on", so the PIN is asked for unless the
                            // preference holds some other value.
                            if (SharedPrefs.getString("pinsecurity", "on").equals("on")) {
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(ActivityGooglePlay.this);
                                LayoutInflater inflater = getLayoutInflater();
                                final View dialogView = inflater.inflate(R.layout.input_dailog2, null);


                                final EditText etPin = dialogView.findViewById(R.id.etRemarks2);

                                builder1.setCancelable(false);
                                builder1.setView(dialogView);
                                Button buttonCan = dialogView.findViewById(R.id.bttnCan), buttonOK = dialogView.findViewById(R.id.bttnOK);


                                // Kept in a field, not a local, so the handler can cancel it once
                                // the recharge succeeds.
                                dialog1 = builder1.create();
                                buttonOK.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // OK starts the request but leaves the PIN dialog open.
                                        // Only a successful reply closes it.
                                        creditbalance(etPin.getText().toString());
                                    }
                                });
                                buttonCan.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Cancel also clears the typed PIN, so reopening the flow
                                        // starts with an empty PIN box.
                                        etPin.getText().clear();
                                        dialog1.dismiss();
                                    }
                                });
                                dialog1.show();
                            } else
                                creditbalance("");


                            // The confirmation dialog is closed on both paths, leaving only the
                            // PIN dialog or the progress indicator on screen.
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


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated, so the action bar holds only the Up arrow enabled in onCreate.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
