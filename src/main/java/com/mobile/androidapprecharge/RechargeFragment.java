/*
 * Builds the home grid of services and sends each tap to the matching screen. onCreateView reads
 * MyPrefs for the news text and its colour, the three gateway flags and the user type. From these
 * it picks a pair of parallel label and icon arrays and hands them to CustomGridViewActivity2. On
 * a tap, the handler checks the saved KYC status. When it is "yes", the label string chooses the
 * target screen directly. Otherwise a KYC dialog appears, and its "later" button runs the same
 * label-based routing. The AePS label opens a second dialog with three further destinations.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

public class RechargeFragment  extends Fragment {

    /**
     * Parallel arrays: label i goes with icon i. They must keep the same length and order, because
     * the adapter pairs them by index and the click handler reads gridViewString[position].
     */
    String[] gridViewString;
    int[] gridViewImageId;
    TextView tvNews,tvTitle;
    SharedPreferences SharedPrefs;
    /**
     * Kept as a field so the KYC dialog's button lambdas can dismiss the dialog they belong to.
     */
    AlertDialog alertDialog3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView= inflater.inflate(R.layout.recharge_fragment, container, false);
        tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        tvTitle.setText("Welcome to "+getString(R.string.app_name));

        SharedPrefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        tvNews = (TextView) rootView.findViewById(R.id.tvNews);
        // The stored colour string is parsed by Color.parseColor, which accepts forms such as
        // #RRGGBB or #AARRGGBB.
        tvNews.setTextColor(Color.parseColor(SharedPrefs.getString("color", null)));
        tvNews.setText(SharedPrefs.getString("news", null));
        // Selecting the TextView lets a marquee ellipsize scroll, when the layout sets one.
        tvNews.setSelected(true);

        // Comparing from the "yes" literal keeps a missing flag (null) from failing. If any one of
        // the three gateways is enabled, "Add Money" is placed first, giving 20 labels and 20
        // icons instead of 19.
        if ("yes".equalsIgnoreCase(SharedPrefs.getString("EnableGateway", null)) || "yes".equalsIgnoreCase(SharedPrefs.getString("EnableGateway2", null)) || "yes".equalsIgnoreCase(SharedPrefs.getString("EnableGateway3", null)) ){
            gridViewString = new String[]{"Add Money","Prepaid", "DTH","Offer","Postpaid", "Data Card","Electricity", "Landline","Gas","Insurance","FASTag","Loan","Google Play", "AePS" ,"Pan Card", "Flight Booking", "Traine Booking", "Bus", "Micro ATM", "Send Money"};
            gridViewImageId = new int[]{R.drawable.upi,R.drawable.prepaid, R.drawable.dth , R.drawable.ic_offer , R.drawable.postpaid,R.drawable.datacard,R.drawable.electricity,R.drawable.landline2,R.drawable.gas,R.drawable.insurance,R.drawable.fastag,R.drawable.loan,R.drawable.ic_google_play_new, R.drawable.aeps, R.drawable.pancard,R.drawable.flight, R.drawable.train,R.drawable.bus, R.drawable.atm_micro,R.drawable.dmr };
        }
        else{
            gridViewString = new String[]{"Prepaid", "DTH","Offer","Postpaid","Data Card","Electricity", "Landline","Gas", "Insurance","FASTag","Loan","Google Play", "AePS","Pan Card", "Flight Booking", "Traine Booking","Bus", "Micro ATM", "Send Money"};
            gridViewImageId = new int[]{R.drawable.prepaid, R.drawable.dth , R.drawable.ic_offer , R.drawable.postpaid,R.drawable.datacard,R.drawable.electricity,R.drawable.landline2,R.drawable.gas, R.drawable.insurance,R.drawable.fastag,R.drawable.loan,R.drawable.ic_google_play_new,R.drawable.aeps,R.drawable.pancard, R.drawable.flight,R.drawable.train, R.drawable.bus,R.drawable.atm_micro, R.drawable.dmr };
        }

        // This check runs after the gateway choice and replaces it, so a User2 account sees only
        // Prepaid and DTH whatever the gateway flags say.
        if (SharedPrefs.getString("Usertype", null).equals("User2")) {
            gridViewString = new String[]{"Prepaid", "DTH"};
            gridViewImageId = new int[]{R.drawable.prepaid, R.drawable.dth};
        }

        // A Reseller always gets the 19-item list without Add Money, even when a gateway flag is
        // "yes".
        if (SharedPrefs.getString("Usertype", null).equals("Reseller")) {
            gridViewString = new String[]{ "Prepaid" , "DTH","Offer", "Postpaid" , "Data Card" ,"Electricity", "Landline" ,"Gas","Insurance","FASTag","Loan","Google Play", "AePS","Pan Card", "Flight Booking", "Traine Booking","Bus", "Micro ATM", "Send Money" };
            gridViewImageId = new int[]{ R.drawable.prepaid, R.drawable.dth , R.drawable.ic_offer , R.drawable.postpaid,R.drawable.datacard,R.drawable.electricity,R.drawable.landline2,R.drawable.gas, R.drawable.insurance,R.drawable.fastag,R.drawable.loan,R.drawable.ic_google_play_new,R.drawable.aeps,R.drawable.pancard, R.drawable.flight,R.drawable.train, R.drawable.bus,R.drawable.atm_micro, R.drawable.dmr };
        }

        CustomGridViewActivity2 adapterViewAndroid = new CustomGridViewActivity2(getActivity(), gridViewString, gridViewImageId);
        GridView androidGridView=(GridView)rootView.findViewById(R.id.grid_view_image_text);
        androidGridView.setAdapter(adapterViewAndroid);
        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // KYC status is read at tap time, not at build time, so a status saved after the
                // grid was built takes effect without rebuilding the grid.
                if ("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus", null))){
                    Intent intent;
                    // Routing matches exact label text. Renaming a label in the arrays above needs
                    // the same change here and in the "later" handler of showCustomDialogKyc.
                    if (gridViewString[position].equals("Prepaid")) {
                        intent = new Intent(getActivity(), SelectOperator.class);
                        // The Prepaid tile is sent to SelectOperator with recharge type "Mobile",
                        // not with its label.
                        intent.putExtra("rechargetype", "Mobile");
                    }
                    else if (gridViewString[position].equals("DTH")) {
                        intent = new Intent(getActivity(), SelectOperator.class);
                        intent.putExtra("rechargetype", "DTH");
                    }
                    else if (gridViewString[position].equals("Data Card")) {
                        intent = new Intent(getActivity(), SelectOperator.class);
                        intent.putExtra("rechargetype", "Data Card");
                    }
                    else if (gridViewString[position].equals("Postpaid")) {
                        intent = new Intent(getActivity(), SelectOperator.class);
                        intent.putExtra("rechargetype", "Postpaid");
                    }
                    else if (gridViewString[position].equals("Google Play")) {
                        intent = new Intent(getActivity(), ActivityGooglePlay.class);
                    }
                    else if (gridViewString[position].equals("Add Money")) {
                        intent = new Intent(getActivity(), Addmoney.class);
                        intent.putExtra("rechargetype", "Add Money");
                    } else if (gridViewString[position].equals("Electricity")) {
                        intent = new Intent(getActivity(), SelectOperator.class);
                        intent.putExtra("rechargetype", "Electricity");
                    }
                    else if (gridViewString[position].equals("Gas")) {
                        intent = new Intent(getActivity(), SelectOperator.class);
                        intent.putExtra("rechargetype", "Gas");
                    }
                    else if (gridViewString[position].equals("Insurance")) {
                        intent = new Intent(getActivity(), SelectOperator.class);
                        intent.putExtra("rechargetype", "Insurance");
                    }
                    else if (gridViewString[position].equals("DTH Connection")) {
                        intent = new Intent(getActivity(), SelectOperator.class);
                        intent.putExtra("rechargetype", "DTH Connection");
                    }
                    else if (gridViewString[position].equals("Send Money")) {
                        intent = new Intent(getActivity(), SendMoney.class);
                        intent.putExtra("rechargetype", "Insurance");
                    }
                    else if (gridViewString[position].equals("FASTag") || gridViewString[position].equals("Loan")) {
                        intent = new Intent(getActivity(), SelectOperator.class);
                        intent.putExtra("rechargetype", gridViewString[position]);
                    }
                    else if (gridViewString[position].equals("Landline")) {
                        intent = new Intent(getActivity(), SelectOperator.class);
                        intent.putExtra("rechargetype", "Landline");
                    }
                    else if (gridViewString[position].equals("Offer")) {
                        intent = new Intent(getActivity(), SelectOfferlist.class);
                    }
                    else if (gridViewString[position].equals("JIO Phone Booking")) {
                        intent = new Intent(getActivity(), JioPhoneBooking.class);
                        intent.putExtra("rechargetype", "JIO Phone Booking");
                    }
                    else if (gridViewString[position].equals("AePS")) {
                        showCustomDialogAePS();
                        return;
                    }
                    else if (gridViewString[position].equals("AePS") || gridViewString[position].equals("Micro ATM") ||  gridViewString[position].equals("Pan Card")) {
                        Toast.makeText(getActivity(), "Call 9000000000", Toast.LENGTH_LONG).show();
                        return;
                    }
                    else {
                        Toast.makeText(getActivity(),"Coming soon",Toast.LENGTH_LONG).show();
                        return;
                    }
                // Every branch that does not assign intent returns first, so intent is always set
                // here. The screen is launched for a result with request code 2000.
                startActivityForResult(intent, 2000);
                }else {
                    // The label is passed on so the dialog's "later" button can continue to the
                    // same service.
                    showCustomDialogKyc(gridViewString[position]);
                }
            }
        });

        return rootView;
    }
    /**
     * Shows the KYC prompt for a user whose KYC status is not "yes". The positive button leads to
     * KYC. The "later" button dismisses the prompt and then routes type through the same label
     * mapping as the grid click.
     */
    private void showCustomDialogKyc(final String type) {
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        //then we will inflate the custom alert dialog xml that we created
        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        // The content view is given as parent only for layout parameters; attachToRoot is false
        // because the dialog adds the view itself.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_kyc_dialog, viewGroup, false);

        //Now we need an AlertDialog.Builder object
        Button buttonPositive = (Button) dialogView.findViewById(R.id.button_positive);
        TextView buttonCancel = (TextView) dialogView.findViewById(R.id.button_later);

        // Uses the NewDialog style, the same style as the AePS dialog builder below.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.NewDialog);

        //setting the view of the builder to our custom view that we already inflated
        builder.setCancelable(true);

        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        alertDialog3 = builder.create();
        alertDialog3.show();
        // Opens MyKYC with a plain startActivity, so the service the user tapped is not opened
        // afterwards.
        buttonPositive.setOnClickListener(v -> {
            alertDialog3.dismiss();
            Intent intent = new Intent(getActivity(), MyKYC.class);
            getActivity().startActivity(intent);
        });
        // Dismisses first, then routes type exactly as the direct path does, including the AePS
        // dialog and the toasts.
        buttonCancel.setOnClickListener(v -> {
            alertDialog3.dismiss();
            Intent intent;
            if (type.equals("Prepaid")) {
                intent = new Intent(getActivity(), SelectOperator.class);
                intent.putExtra("rechargetype", "Mobile");

            }
            else if (type.equals("DTH")) {
                intent = new Intent(getActivity(), SelectOperator.class);
                intent.putExtra("rechargetype", "DTH");
            }
            else if (type.equals("Data Card")) {
                intent = new Intent(getActivity(), SelectOperator.class);
                intent.putExtra("rechargetype", "Data Card");
            }
            else if (type.equals("Postpaid")) {
                intent = new Intent(getActivity(), SelectOperator.class);
                intent.putExtra("rechargetype", "Postpaid");
            }
            else if (type.equals("Google Play")) {
                intent = new Intent(getActivity(), ActivityGooglePlay.class);
            }
            else if (type.equals("Add Money")) {
                intent = new Intent(getActivity(), Addmoney.class);
                intent.putExtra("rechargetype", "Add Money");
            }
            else if (type.equals("Electricity")) {
                intent = new Intent(getActivity(), SelectOperator.class);
                intent.putExtra("rechargetype", "Electricity");
            }
            else if (type.equals("Gas")) {
                intent = new Intent(getActivity(), SelectOperator.class);
                intent.putExtra("rechargetype", "Gas");
            }
            else if (type.equals("Insurance")) {
                intent = new Intent(getActivity(), SelectOperator.class);
                intent.putExtra("rechargetype", "Insurance");
            }
            else if(type.equals("DTH Connection")){
                intent = new Intent(getActivity(), SelectOperator.class);
                intent.putExtra("rechargetype","DTH Connection");
            }
            else if (type.equals("Send Money")) {
                intent = new Intent(getActivity(), SendMoney.class);
                intent.putExtra("rechargetype", "Insurance");
            }
            else if (type.equals("FASTag") || type.equals("Loan")) {
                intent = new Intent(getActivity(), SelectOperator.class);
                intent.putExtra("rechargetype", type);
            }
            else if (type.equals("Landline")) {
                intent = new Intent(getActivity(), SelectOperator.class);
                intent.putExtra("rechargetype", "Landline");
            }
            else if (type.equals("Offer")) {
                intent = new Intent(getActivity(), SelectOfferlist.class);
            }
            else if (type.equals("JIO Phone Booking")) {
                intent = new Intent(getActivity(), JioPhoneBooking.class);
                intent.putExtra("rechargetype", "JIO Phone Booking");
            }
            else if (type.equals("AePS")) {
                showCustomDialogAePS();
                return;
            }
            else if (type.equals("AePS") || type.equals("Micro ATM") ||  type.equals("Pan Card")) {
                Toast.makeText(getActivity(), "Call 9000000000", Toast.LENGTH_LONG).show();
                return;
            }
            else {
                Toast.makeText(getActivity(),"Coming soon",Toast.LENGTH_LONG).show();
                return;
            }
            // Uses the same request code as the direct route, so both paths start the target
            // screen the same way.
            startActivityForResult(intent, 2000);
        });
    }

    /**
     * Shows the AePS chooser. Each of its three rows starts one screen with plain startActivity
     * and then closes the dialog; the close icon only dismisses it.
     */
    private void showCustomDialogAePS() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        //then we will inflate the custom alert dialog xml that we created
        View dialogView = this.getActivity().getLayoutInflater().inflate(R.layout.aeps_dialog, null);

        LinearLayout ll_aeps = (LinearLayout) dialogView.findViewById(R.id.ll_aeps);
        LinearLayout ll_payout = (LinearLayout) dialogView.findViewById(R.id.ll_payout);
        LinearLayout ll_atom = dialogView.findViewById(R.id.ll_atom);
        ImageView dialog_close = dialogView.findViewById(R.id.dialog_close);

        AlertDialog.Builder builder3 = new AlertDialog.Builder(getActivity(),R.style.NewDialog);
        //setting the view of the builder to our custom view that we already inflated
        builder3.setView(dialogView);
        //finally creating the alert dialog and displaying it
        AlertDialog alertDialog3 = builder3.create();
        // The listeners below capture this local alertDialog3, not the field of the same name, so
        // they close only this dialog.
        alertDialog3.show();

        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog3.dismiss();
            }
        });

        ll_aeps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AadhaarATMICICI.class);
                startActivity(intent);
                alertDialog3.dismiss();
            }
        });

        ll_payout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityPayoutBanks.class);
                startActivity(intent);
                alertDialog3.dismiss();
            }
        });

        ll_atom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityAepsToMain.class);
                startActivity(intent);
                alertDialog3.dismiss();
            }
        });

    }


}
