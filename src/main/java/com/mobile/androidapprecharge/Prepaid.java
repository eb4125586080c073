/*
 * Runs a prepaid recharge for the operator given in the intent extras. It shows the operator name,
 * logo and stored balance, and lets the user type a number and amount or pick a plan from
 * ActivityOffer. Recharge opens a confirm dialog, which asks for a PIN when the pinsecurity pref
 * is "on" (the default when unset). recharge then sends MobRecharge.aspx with rechargeType(), and
 * a Success reply updates the balance and clears the form. Postpaid overrides rechargeType and
 * hides the plan link.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import org.w3c.dom.Element;

/**
 * Mobile (and data card) prepaid recharge of the operator in the extras title, image, opcode:
 * number, amount (or a plan picked in ActivityOffer), confirm, PIN, MobRecharge.aspx.
 * DTH and Postpaid are the same screen with their own rechargeType.
 */
public class Prepaid extends FormActivity {
    EditText etMobile, etAmount;
    TextView tvOperator, tvBalance, tvPlan;
    ImageView imgLogo;
    Button bttnRecharge;
    RecyclerView recyclerview;
    /**
     * The PIN dialog is kept as a field so that onReply can close it after a successful recharge;
     * it stays null when PIN security is off.
     */
    AlertDialog dialog1;
    String title, image, opcode;

    /** The rechargeType sent to MobRecharge.aspx, also the screen's title. */
    String rechargeType() {
        // This value serves both as the screen title and as the rechargeType parameter, so an
        // override changes both.
        return "Prepaid";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rechargeType() is called from onCreate, so a subclass override already applies to the
        // title.
        setup(R.layout.activity_prepaid, rechargeType());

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

        // The operator title extra is parsed as HTML, so it may carry markup.
        tvOperator.setText(Html.fromHtml(title));
        loadLogo(imgLogo);
        // Shows "0" until a balance has been stored.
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
                // Only emptiness is checked here; the number and amount are sent as typed. The
                // message names the field by its hint.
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
        // With no image extra, the logo keeps whatever the layout sets.
        if (image != null && !image.isEmpty()) {
            Picasso.get().load(image).into(view);
        }
    }

    /** The plan link: ActivityOffer, whose picked plan comes back to onActivityResult. */
    void onPlan() {
        Intent intent = new Intent(this, ActivityOffer.class);
        intent.putExtra("operator1", title);
        intent.putExtra("no1", etMobile.getText().toString());
        // Request code 1 is matched in onActivityResult. ActivityOffer receives the operator title
        // and the number typed so far.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 1, RESULT_OK and non-null data fills the amount; a
        // cancelled plan pick leaves the typed amount unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            etAmount.setText(data.getStringExtra("amount"));
        }
    }

    private void confirm() {
        // Inflating with a null root leaves the view detached; the dialog attaches it through
        // setView.
        View mView = getLayoutInflater().inflate(R.layout.confirm_recharge, null);
        ((TextView) mView.findViewById(R.id.tvOperator)).setText(Html.fromHtml(title));
        ((TextView) mView.findViewById(R.id.tvAmount)).setText("\u20B9 " + etAmount.getText().toString());
        ((TextView) mView.findViewById(R.id.tvMobile)).setText(etMobile.getText().toString());
        loadLogo((ImageView) mView.findViewById(R.id.imgLogo));
        final AlertDialog dialog = new AlertDialog.Builder(this).setCancelable(true).setView(mView).create();
        mView.findViewById(R.id.bttnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing pinsecurity pref counts as "on", so the PIN is asked for unless a
                // different value is stored.
                if (SharedPrefs.getString("pinsecurity", "on").equals("on")) {
                    View dialogView = getLayoutInflater().inflate(R.layout.input_dailog2, null);
                    final EditText etPin = dialogView.findViewById(R.id.etRemarks2);
                    // The PIN dialog is not cancelable, and OK does not close it. onReply cancels
                    // it on Success, so after a failed recharge it stays open for another try, and
                    // Cancel is the other way out.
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
                // The confirm dialog closes as soon as the PIN dialog is shown or the recharge is
                // sent.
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
        // Values taken from the user and the operator code pass through enc. circlecode and dob
        // are sent as fixed values, and the stored pinsecurity value is appended as it is.
        call(url("MobRecharge.aspx") + "&circlecode=12&operatorcode=" + enc(opcode)
                + "&number=" + enc(etMobile.getText().toString())
                + "&amount=" + enc(etAmount.getText().toString())
                + "&PIN=" + enc(pin)
                + "&pinsecurity=" + SharedPrefs.getString("pinsecurity", null)
                + "&rechargeType=" + enc(rechargeType()) + "&dob=na");
    }

    @Override
    void onReply(Element element, String responseText) throws Exception {
        // Here the status is compared ignoring case, unlike the exact "Success" checks of the
        // other screens.
        if (getValue("status", element).equalsIgnoreCase("Success")) {
            // The balance shown is the one returned in the reply, not the stored pref.
            showBalance(tvBalance, "", getValue("balance", element));
            etMobile.getText().clear();
            etAmount.getText().clear();
            // dialog1 is null when the PIN was never asked for.
            if (dialog1 != null) {
                dialog1.cancel();
            }
        }
        // The shared handling runs for success and failure alike, after the local updates.
        super.onReply(element, responseText);
    }
}
