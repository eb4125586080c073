package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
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

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Mobile (and data card) prepaid recharge of the operator in the extras title, image, opcode:
 * number, amount (or a plan picked in ActivityOffer), confirm, PIN, MobRecharge.aspx.
 * DTH and Postpaid are the same screen with their own rechargeType.
 */
public class Prepaid extends androidx.appcompat.app.AppCompatActivity {
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    EditText etMobile, etAmount;
    TextView tvOperator, tvBalance, tvPlan;
    ImageView imgLogo;
    Button bttnRecharge;
    RecyclerView recyclerview;
    AlertDialog dialog1;
    String title, image, opcode;

    /** The rechargeType sent to MobRecharge.aspx, also the screen's title. */
    String rechargeType() {
        return "Prepaid";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepaid);
        BarUtils.handleEdgeToEdge(this, findViewById(R.id.main));
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(rechargeType());

        title = getIntent().getStringExtra("title");
        image = getIntent().getStringExtra("image");
        opcode = getIntent().getStringExtra("opcode");

        etMobile = findViewById(R.id.etMobile);
        etAmount = findViewById(R.id.etAmount);
        tvOperator = findViewById(R.id.tvOperator);
        tvBalance = findViewById(R.id.tvBalance);
        tvPlan = findViewById(R.id.tvPlan);
        imgLogo = findViewById(R.id.imgLogo);
        bttnRecharge = findViewById(R.id.bttnRecharge);
        recyclerview = findViewById(R.id.recyclerview);

        tvOperator.setText(Html.fromHtml(title));
        loadLogo(imgLogo);
        tvBalance.setText("\u20B9 " + SharedPrefs.getString("Balance", "0"));
        tvPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlan();
            }
        });
        bttnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etMobile.getText().toString().equals("")) {
                    showCustomDialog("Please enter " + etMobile.getHint());
                    etMobile.requestFocus();
                } else if (etAmount.getText().toString().equals("")) {
                    showCustomDialog("Please enter amount");
                    etAmount.requestFocus();
                } else {
                    confirm();
                }
            }
        });
    }

    void loadLogo(ImageView view) {
        if (image != null && !image.isEmpty()) {
            Picasso.get().load(image).into(view);
        }
    }

    /** The plan link: ActivityOffer, whose picked plan comes back to onActivityResult. */
    void onPlan() {
        Intent intent = new Intent(this, ActivityOffer.class);
        intent.putExtra("operator1", title);
        intent.putExtra("no1", etMobile.getText().toString());
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            etAmount.setText(data.getStringExtra("amount"));
        }
    }

    private void confirm() {
        View mView = getLayoutInflater().inflate(R.layout.confirm_recharge, null);
        ((TextView) mView.findViewById(R.id.tvOperator)).setText(Html.fromHtml(title));
        ((TextView) mView.findViewById(R.id.tvAmount)).setText("\u20B9 " + etAmount.getText().toString());
        ((TextView) mView.findViewById(R.id.tvMobile)).setText(etMobile.getText().toString());
        loadLogo((ImageView) mView.findViewById(R.id.imgLogo));
        final AlertDialog dialog = new AlertDialog.Builder(this).setCancelable(true).setView(mView).create();
        mView.findViewById(R.id.bttnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPrefs.getString("pinsecurity", "on").equals("on")) {
                    View dialogView = getLayoutInflater().inflate(R.layout.input_dailog2, null);
                    final EditText etPin = dialogView.findViewById(R.id.etRemarks2);
                    dialog1 = new AlertDialog.Builder(Prepaid.this).setCancelable(false).setView(dialogView).create();
                    dialogView.findViewById(R.id.bttnOK).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recharge(etPin.getText().toString());
                        }
                    });
                    dialogView.findViewById(R.id.bttnCan).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            etPin.getText().clear();
                            dialog1.dismiss();
                        }
                    });
                    dialog1.show();
                } else {
                    recharge("");
                }
                dialog.cancel();
            }
        });
        mView.findViewById(R.id.bttnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void recharge(String pin) {
        try {
            String url = clsVariables.DomailUrl(getApplicationContext()) + "MobRecharge.aspx?UserName="
                    + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")
                    + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8")
                    + "&circlecode=12&operatorcode=" + URLEncoder.encode(opcode, "UTF-8")
                    + "&number=" + URLEncoder.encode(etMobile.getText().toString(), "UTF-8")
                    + "&amount=" + URLEncoder.encode(etAmount.getText().toString(), "UTF-8")
                    + "&PIN=" + URLEncoder.encode(pin, "UTF-8")
                    + "&pinsecurity=" + SharedPrefs.getString("pinsecurity", null)
                    + "&rechargeType=" + URLEncoder.encode(rechargeType(), "UTF-8") + "&dob=na";
            customProgress.showProgress(this, getString(R.string.title_pleasewait), false);
            new WebService(this, url, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String response) {
                    customProgress.hideProgress();
                    parseRecharge(response);
                }

                @Override
                public void onError() {
                    customProgress.hideProgress();
                    Toast.makeText(Prepaid.this, "Error!", Toast.LENGTH_SHORT).show();
                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseRecharge(String response) {
        try {
            NodeList nList = parse(response).getElementsByTagName("data");
            if (nList.getLength() > 0) {
                Element element = (Element) nList.item(0);
                String message = getValue("message", element);
                if (getValue("status", element).equalsIgnoreCase("Success")) {
                    SharedPrefs.edit().putString("Balance", getValue("balance", element)).commit();
                    tvBalance.setText("\u20B9 " + SharedPrefs.getString("Balance", "0"));
                    etMobile.getText().clear();
                    etAmount.getText().clear();
                    if (dialog1 != null) {
                        dialog1.cancel();
                    }
                }
                showCustomDialog(message);
            }
        } catch (Exception e) {
            showCustomDialog(e.getMessage());
        }
    }

    static Document parse(String response) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new ByteArrayInputStream(response.getBytes())));
        doc.getDocumentElement().normalize();
        return doc;
    }

    static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        return node != null ? node.getNodeValue() : "";
    }

    void showCustomDialog(String msg) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        ((TextView) dialogView.findViewById(R.id.tvDialogText)).setText(msg);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).setView(dialogView).create();
        alertDialog.show();
        dialogView.findViewById(R.id.buttonOk).setOnClickListener(new View.OnClickListener() {
            @Override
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
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
