/*
 * Moves an amount from the AePS balance to the main balance. The two balances are shown from the
 * cached preference keys Balance and Balance3. Send checks that the amount and PIN are filled in,
 * then calls transaepstomain.aspx. The WebService reply is stored in responseMobile and reaches
 * the handler as message 0. On a Success reply the handler saves both new balances, redraws them
 * and clears the inputs, and it shows the server message either way. A second path, driven by
 * mobile_recharge3 and message 1, fills the confirm-amount field from a reply.
 */
package com.mobile.androidapprecharge;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityAepsToMain extends androidx.appcompat.app.AppCompatActivity {
    EditText amount, etConfirmAmount, etPIN;
    TextView tvMain, tvAePS;

    /**
     * Shared by both request methods. A reply to one request overwrites the text left by the
     * other, so only one request should be outstanding at a time.
     */
    String responseMobile = "";

    SharedPreferences SharedPrefs;
    CustomProgress customProgress;

    @SuppressLint({"UseMaterialDialogs", "ClickableViewAccessibility", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps_to_main);
        BarUtils.handleEdgeToEdge(this, findViewById(R.id.main));

        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        setTitle("AePS to Main");
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        customProgress = CustomProgress.getInstance();

        Button bttnSend = findViewById(R.id.bttnSend);
        tvMain = findViewById(R.id.tvMain);
        tvAePS = findViewById(R.id.tvAePS);

        // The cached balances are shown through Html.fromHtml. A missing key appears as "₹ null",
        // because null is joined into the string.
        tvMain.setText(Html.fromHtml("₹ " + SharedPrefs.getString("Balance", null)));
        tvAePS.setText(Html.fromHtml("₹ " + SharedPrefs.getString("Balance3", null)));

        etConfirmAmount = findViewById(R.id.etConfirmAmount);
        etPIN = findViewById(R.id.etPIN);

        amount = findViewById(R.id.Amount);
        amount.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        bttnSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The checks run in order, amount first and then PIN. The first empty field gets
                // the error text and the focus, and nothing is sent. etConfirmAmount is not
                // checked here.
                String error = "";
                EditText errorField = null;
                if (amount.getText().toString().equals("")) {
                    amount.requestFocus();
                    errorField = amount;
                    error="Enter Amount";
                } else if (etPIN.getText().toString().length() == 0) {
                    etPIN.requestFocus();
                    errorField = etPIN;
                    error="Enter PIN.";
                }
                if (error.length() > 0){
                    // errorField is never null at this point, because each branch that sets error
                    // also sets errorField.
                    errorField.setError(error);
                    return;
                }
                customProgress.showProgress(ActivityAepsToMain.this, getString(R.string.title_pleasewait), false);
                try {
                    // The Username and Password are URL-encoded, while the amount and PIN are
                    // appended as typed.
                    mobile_recharge2(clsVariables.DomailUrl(getApplicationContext()) + "transaepstomain.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&Amount=" + amount.getText().toString() + "&Pin=" + etPIN.getText().toString());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Same lookup as the other screens. It returns "" for an empty element and throws if the tag
     * is missing, which lands in the caller's catch.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0)
                .getChildNodes();
        Node node = nodeList.item(0);
        if (node != null) {
            return node.getNodeValue();
        }
        return "";
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @SuppressLint({"SetTextI18n", "InflateParams"})
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Message 0 is the transfer reply. The progress is hidden before parsing, so it also
            // goes away when the parse fails.
            if (msg.what == 0) {
                customProgress.hideProgress();
                try {
                    System.out.println(responseMobile);
                    DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    InputSource inputSource = new InputSource(new ByteArrayInputStream(responseMobile.getBytes()));
                    Document document = documentBuilder.parse(inputSource);
                    document.getDocumentElement().normalize();
                    NodeList nodeList = document.getElementsByTagName("data");
                    if (nodeList.getLength() > 0) {
                        Node node = nodeList.item(0);
                        if (node.getNodeType() == Node.ELEMENT_NODE) {
                            Element eElement = (Element) node;
                            String status = getValue("status", eElement);
                            String message = getValue("message", eElement);
                            String balance, balance3;
                            // Matched case-insensitively here, while message 1 uses an exact
                            // match.
                            if (status.equalsIgnoreCase("Success")) {
                                // If either balance tag is missing, getValue throws before the
                                // editor is touched, so the stored and shown balances stay as they
                                // were. The inputs below are still cleared and the message still
                                // shown.
                                try {
                                    balance = getValue("balance", eElement);
                                    balance3 = getValue("balance3", eElement);

                                    SharedPreferences.Editor editor = SharedPrefs.edit();
                                    editor.putString("Balance", balance);
                                    editor.putString("Balance3", balance3);
                                    // commit writes synchronously. The next two lines re-read the
                                    // new values from preferences to redraw the balances.
                                    editor.commit();

                                    tvMain.setText(Html.fromHtml("₹ " + SharedPrefs.getString("Balance", null)));
                                    tvAePS.setText(Html.fromHtml("₹ " + SharedPrefs.getString("Balance3", null)));
                                } catch (Exception e) {
                                }
                                amount.setText("");
                                etConfirmAmount.setText("");
                                etPIN.setText("");
                            }
                            // The server message is shown for success and failure alike.
                            showCustomDialog1(message);
                        }
                    }
                } catch (Exception ex) {
                    showCustomDialog1(ex.getMessage());
                }

            } else if (msg.what == 1) {
                try {
                    DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    InputSource inputSource = new InputSource(new ByteArrayInputStream(responseMobile.getBytes()));
                    Document document = documentBuilder.parse(inputSource);
                    document.getDocumentElement().normalize();
                    NodeList nodeList = document.getElementsByTagName("data");
                    if (nodeList.getLength() > 0) {
                        Node node = nodeList.item(0);
                        if (node.getNodeType() == Node.ELEMENT_NODE) {
                            Element eElement = (Element) node;
                            if (getValue("status", eElement).equals("Success")) {
                                String confirmAmount = getValue("Amount", eElement);
                                etConfirmAmount.setText("" + confirmAmount);
                            } else {
                                etConfirmAmount.setText("");
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Parse errors here use the dialog that cannot be cancelled, so the user must
                    // press OK.
                    showCustomDialog(ex.getMessage());
                }
            }
        }
    };

    /**
     * Sends the transfer request, and routes the reply, or a failure to start it, to message 0. On
     * a network error only a toast is shown and the progress hidden.
     */
    private void mobile_recharge2(String strUrl) {
        try {
            @SuppressLint("StaticFieldLeak") WebService webService = new WebService(this, strUrl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String response) {
                    responseMobile = response;
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityAepsToMain.this, "error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            });
            webService.execute();
        } catch (Exception e) {
            responseMobile = e.getMessage();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Same as mobile_recharge2, but the reply goes to message 1, the confirm-amount path.
     */
    private void mobile_recharge3(String strUrl) {
        try {
            @SuppressLint("StaticFieldLeak") WebService webService = new WebService(this, strUrl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String response) {
                    responseMobile = response;
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityAepsToMain.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            });
            webService.execute();
        } catch (Exception e) {
            responseMobile = e.getMessage();
            handler.sendEmptyMessage(1);
        }
    }

    @SuppressLint("InflateParams")
    private void showCustomDialog(String messageText) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View view = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView message = view.findViewById(R.id.tvDialogText);
        message.setText(messageText);

        Button buttonOk = view.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(view);
        final AlertDialog alertDialog3 = builder.create();
        alertDialog3.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog3.dismiss();
            }
        });

    }

    @SuppressLint("InflateParams")
    private void showCustomDialog1(String messageText) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View view = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView message = view.findViewById(R.id.tvDialogText);
        message.setText(messageText);

        Button buttonOk = view.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow finishes the screen without sending anything.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
