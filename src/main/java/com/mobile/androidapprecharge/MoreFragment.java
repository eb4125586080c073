/*
 * Builds a role-dependent menu grid and a scrolling news line from values stored in the "MyPrefs"
 * shared preferences, and routes each tile tap to another screen. onCreateView reads Usertype and
 * RegStatus to fill two parallel arrays, labels and icons, then hands both to the grid adapter.
 * The item-click listener later reads the label at the tapped position and compares its text to
 * pick the target activity, so the label strings act as routing keys. The Credit Balance tile is
 * gated on KycStatus and otherwise goes through showCustomDialogKyc, and the Logout tile clears
 * the preferences file before opening the login screen.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * Fields are filled in onCreateView and read later by the click listeners, so the listeners see
 * whatever arrays and preferences the most recent view creation left behind.
 */
public class MoreFragment extends Fragment {
    CustomProgress customProgress;
    /**
     * Opened in onCreateView and kept, because the grid listener reads KycStatus through it at tap
     * time rather than when the grid is built.
     */
    SharedPreferences SharedPrefs;
    /**
     * Opens the same Acstmt screen that the "Daily Report" tile opens.
     */
    Button bttnAcstmt;
    TextView tvNews;
    /**
     * Tile labels in display order; the click listener indexes this array with the tapped
     * position, so its length and order must match what the adapter was given.
     */
    String[] gridViewString;
    /**
     * Icon resource for each label at the same index, e.g. for a Distributor with RegStatus "yes"
     * index 0 pairs "Add Users" with adduser and index 17 pairs "Logout" with logout; a length
     * mismatch with gridViewString would misalign icons.
     */
    int[] gridViewImageId;

    /**
     * Grid adapter built from the two arrays chosen for the current user type.
     */
    CustomGridViewActivity adapterViewAndroid;


    /**
     * Held as a field so the button listeners inside showCustomDialogKyc can dismiss it; each call
     * replaces it with the newly created dialog.
     */
    AlertDialog alertDialog3;

    /**
     * Shows the KYC prompt; the positive button leads to MyKYC, while "later" closes the prompt
     * and, when type is "Credit Balance", still opens CreditBalance. The only caller in this class
     * passes the tapped label from inside the "Credit Balance" branch, so type is "Credit Balance"
     * there.
     */
    private void showCustomDialogKyc( String type) {
        final ViewGroup viewGroup = (ViewGroup) getActivity().findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        LayoutInflater inflater1 = LayoutInflater.from(getActivity());
        // Inflating against the content view lets the layout's root parameters resolve, and
        // attachToRoot false leaves the view unattached so the dialog can own it.
        View dialogView = inflater1.inflate(R.layout.custom_kyc_dialog, viewGroup, false);
        Button btnPositive = (Button) dialogView.findViewById(R.id.button_positive);
        TextView tvLater = (TextView) dialogView.findViewById(R.id.button_later);
        // The NewDialog style is applied to the builder so the custom view is drawn inside that
        // theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.NewDialog);
        // Cancelable, so back or an outside touch closes the prompt without opening either screen.
        builder.setCancelable(true);
        builder.setView(dialogView);
        alertDialog3 = builder.create();
        alertDialog3.show();
        // Listeners are attached right after show(); clicks are delivered later on the main
        // thread, so no tap can arrive before they are set.
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The prompt is dismissed before MyKYC starts, so it is gone when the user comes
                // back to this screen.
                alertDialog3.dismiss();
                Intent intent=new Intent(getActivity(),MyKYC.class);
                getActivity().startActivity(intent);
            }
        });
        tvLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Letting "later" continue to CreditBalance means a user without KYC can still
                // reach the screen after seeing the prompt; for any other type the button only
                // closes the dialog.
                if(type.equals("Credit Balance"))
                {
                    Intent intent=new Intent(getActivity(),CreditBalance.class);
                    startActivity(intent);

                }

                // Dismissed after the launch in both cases, so the prompt never stays open on
                // return.
                alertDialog3.dismiss();
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.more_fragment,container,false);
        bttnAcstmt = (Button)rootView.findViewById(R.id. bttnAcstmt);
        // Same file name and mode that the logout handler clears, so every key read below
        // disappears on logout.
        SharedPrefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        tvNews = (TextView)rootView.findViewById(R.id.tvNews);
        // The stored "color" string must be in a form Color.parseColor accepts, such as "#RRGGBB"
        // or a named color, otherwise parseColor throws.
        tvNews.setTextColor(Color.parseColor(SharedPrefs.getString("color", null)));
        tvNews.setText(SharedPrefs.getString("news", null));
        // A TextView only runs a marquee scroll while selected, so this starts the news ticker
        // when the layout sets marquee ellipsizing.
        tvNews.setSelected(true);



        bttnAcstmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),Acstmt.class);
                startActivity(intent);
            }
        });



        // The if-else chain picks exactly one role list: the first branch whose Usertype name
        // matches wins, and a Usertype matching no branch leaves both arrays as they were, null on
        // first creation.
        if(SharedPrefs.getString("Usertype", null).equals("Distributor")) {
            // RegStatus "yes", compared case-insensitively, only adds an "Add Users" tile at the
            // front; the other lists for the role are otherwise identical.
            if (SharedPrefs.getString("RegStatus", null).equalsIgnoreCase("yes")) {

                // Distributor with registration: 18 labels, "Add Users" first and "Logout" last.
                gridViewString = new String[]{
                        "Add Users",
                        "Retailer List",
                        "Credit Balance",
                        "Commission",
                        "Slab Commission",
                        "Bank Details",
                        "Daily Report",
                        "Recharge History",
                        "DMR History",
                        "AePS History",
                        "AePS Comm.",
                        "Payout Surcharge",
                        "Downline Transactions",
                        "Account Report",
                        "Complain List",
                        "Payment Request",
                        "User Payment Request",
                        "Logout",
                };
                // 18 icons matching the labels above; some icons are reused, e.g. rechargetrans
                // serves Recharge History, AePS History and Payout Surcharge.
                gridViewImageId = new int[]{
                        R.drawable.adduser,
                        R.drawable.dislist,
                        R.drawable.credit,
                        R.drawable.comm,
                        R.drawable.comm,
                        R.drawable.bankdetails,
                        R.drawable.dailyreport,
                        R.drawable.rechargetrans,
                        R.drawable.dmrtrans,
                        R.drawable.rechargetrans,
                        R.drawable.comm,
                        R.drawable.rechargetrans,
                        R.drawable.downline,
                        R.drawable.accountfills,
                        R.drawable.complain,
                        R.drawable.paymentreq,
                        R.drawable.userpaymentreq,
                        R.drawable.logout,
                };
            } else {
                // Distributor without registration: the same list minus "Add Users", 17 labels.
                gridViewString = new String[]{
                        "Retailer List",
                        "Credit Balance",
                        "Commission",
                        "Slab Commission",
                        "Bank Details",
                        "Daily Report",
                        "Recharge History",
                        "DMR History",
                        "AePS History",
                        "AePS Comm.",
                        "Payout Surcharge",
                        "Downline Transactions",
                        "Account Report",
                        "Complain List",
                        "Payment Request",
                        "User Payment Request",
                        "Logout",
                };
                // 17 icons, shifted by one compared with the registered list because adduser is
                // dropped.
                gridViewImageId = new int[]{
                        R.drawable.dislist,
                        R.drawable.credit,
                        R.drawable.comm,
                        R.drawable.comm,
                        R.drawable.bankdetails,
                        R.drawable.dailyreport,
                        R.drawable.rechargetrans,
                        R.drawable.dmrtrans,
                        R.drawable.rechargetrans,
                        R.drawable.comm,
                        R.drawable.rechargetrans,
                        R.drawable.downline,
                        R.drawable.accountfills,
                        R.drawable.complain,
                        R.drawable.paymentreq,
                        R.drawable.userpaymentreq,
                        R.drawable.logout,
                };
            }
        }
        else if(SharedPrefs.getString("Usertype", null).equals("Super Distributor")){
            // Super Distributor lists add "Distributor List" before "Retailer List".
            if (SharedPrefs.getString("RegStatus", null).equalsIgnoreCase("yes")) {
                // 19 labels with "Add Users"; "Credit Balance" sits at index 3 here versus index 2
                // for a Distributor, which works because routing compares text, not position.
                gridViewString = new String[]{
                        "Add Users",
                        "Distributor List",
                        "Retailer List",
                        "Credit Balance",
                        "Commission",
                        "Slab Commission",
                        "Bank Details",
                        "Daily Report",
                        "Recharge History",
                        "DMR History",
                        "AePS History",
                        "AePS Comm.",
                        "Payout Surcharge",
                        "Downline Transactions",
                        "Account Report",
                        "Complain List",
                        "Payment Request",
                        "User Payment Request",
                        "Logout",
                };
                // 19 icons; both list tiles reuse dislist.
                gridViewImageId = new int[]{
                        R.drawable.adduser,
                        R.drawable.dislist,
                        R.drawable.dislist,
                        R.drawable.credit,
                        R.drawable.comm,
                        R.drawable.comm,
                        R.drawable.bankdetails,
                        R.drawable.dailyreport,
                        R.drawable.rechargetrans,
                        R.drawable.dmrtrans,
                        R.drawable.rechargetrans,
                        R.drawable.comm,
                        R.drawable.rechargetrans,
                        R.drawable.downline,
                        R.drawable.accountfills,
                        R.drawable.complain,
                        R.drawable.paymentreq,
                        R.drawable.userpaymentreq,
                        R.drawable.logout,
                };
            }else {
                // 18 labels, the registered Super Distributor list without "Add Users".
                gridViewString = new String[]{
                        "Distributor List",
                        "Retailer List",
                        "Credit Balance",
                        "Commission",
                        "Slab Commission",
                        "Bank Details",
                        "Daily Report",
                        "Recharge History",
                        "DMR History",
                        "AePS History",
                        "AePS Comm.",
                        "Payout Surcharge",
                        "Downline Transactions",
                        "Account Report",
                        "Complain List",
                        "Payment Request",
                        "User Payment Request",
                        "Logout",
                };
                // 18 icons in the same order as the labels.
                gridViewImageId = new int[]{

                        R.drawable.dislist,
                        R.drawable.dislist,
                        R.drawable.credit,
                        R.drawable.comm,
                        R.drawable.comm,
                        R.drawable.bankdetails,
                        R.drawable.dailyreport,
                        R.drawable.rechargetrans,
                        R.drawable.dmrtrans,
                        R.drawable.rechargetrans,
                        R.drawable.comm,
                        R.drawable.rechargetrans,
                        R.drawable.downline,
                        R.drawable.accountfills,
                        R.drawable.complain,
                        R.drawable.paymentreq,
                        R.drawable.userpaymentreq,
                        R.drawable.logout,
                };
            }

        }

        else if(SharedPrefs.getString("Usertype", null).equals("Administrator") || SharedPrefs.getString("Usertype", null).equals("Reseller")){
            // Administrator and Reseller share these lists, which add "Super Distributor List"
            // ahead of the other two list tiles.
            if (SharedPrefs.getString("RegStatus", null).equalsIgnoreCase("yes")) {

                // 20 labels, the longest menu in this class.
                gridViewString = new String[]{
                        "Add Users",
                        "Super Distributor List",
                        "Distributor List",
                        "Retailer List",
                        "Credit Balance",
                        "Commission",
                        "Slab Commission",
                        "Bank Details",
                        "Daily Report",
                        "Recharge History",
                        "DMR History",
                        "AePS History",
                        "AePS Comm.",
                        "Payout Surcharge",
                        "Downline Transactions",
                        "Account Report",
                        "Complain List",
                        "Payment Request",
                        "User Payment Request",
                        "Logout",
                };
                // 20 icons, with dislist used for all three list tiles.
                gridViewImageId = new int[]{
                        R.drawable.adduser,
                        R.drawable.dislist,
                        R.drawable.dislist,
                        R.drawable.dislist,
                        R.drawable.credit,
                        R.drawable.comm,
                        R.drawable.comm,
                        R.drawable.bankdetails,
                        R.drawable.dailyreport,
                        R.drawable.rechargetrans,
                        R.drawable.dmrtrans,
                        R.drawable.rechargetrans,
                        R.drawable.comm,
                        R.drawable.rechargetrans,
                        R.drawable.downline,
                        R.drawable.accountfills,
                        R.drawable.complain,
                        R.drawable.paymentreq,
                        R.drawable.userpaymentreq,
                        R.drawable.logout,
                };
            } else {
                // 19 labels, the registered list without "Add Users".
                gridViewString = new String[]{
                        "Super Distributor List",
                        "Distributor List",
                        "Retailer List",
                        "Credit Balance",
                        "Commission",
                        "Slab Commission",
                        "Bank Details",
                        "Daily Report",
                        "Recharge History",
                        "DMR History",
                        "AePS History",
                        "AePS Comm.",
                        "Payout Surcharge",
                        "Downline Transactions",
                        "Account Report",
                        "Complain List",
                        "Payment Request",
                        "User Payment Request",
                        "Logout",
                };
                // 19 icons in label order.
                gridViewImageId = new int[]{
                        R.drawable.dislist,
                        R.drawable.dislist,
                        R.drawable.dislist,
                        R.drawable.credit,
                        R.drawable.comm,
                        R.drawable.comm,
                        R.drawable.bankdetails,
                        R.drawable.dailyreport,
                        R.drawable.rechargetrans,
                        R.drawable.dmrtrans,
                        R.drawable.rechargetrans,
                        R.drawable.comm,
                        R.drawable.rechargetrans,
                        R.drawable.downline,
                        R.drawable.accountfills,
                        R.drawable.complain,
                        R.drawable.paymentreq,
                        R.drawable.userpaymentreq,
                        R.drawable.logout,
                };
            }
        }

        else if(SharedPrefs.getString("Usertype", null).equals("Reseller")){
            if (SharedPrefs.getString("RegStatus", null).equalsIgnoreCase("yes")) {

                gridViewString = new String[]{
                        "Add Users",
                        "Super Distributor List",
                        "Distributor List",
                        "Retailer List",
                        "Credit Balance",
                        "Commission",
                        "Slab Commission",
                        "Bank Details",
                        "Daily Report",
                        "Recharge History",
                        "DMR History",
                        "AePS History",
                        "AePS Comm.",
                        "Payout Surcharge",
                        "Downline Transactions",
                        "Account Report",
                        "Complain List",
                        "Payment Request",
                        "User Payment Request",
                        "Logout",
                };
                gridViewImageId = new int[]{
                        R.drawable.adduser,
                        R.drawable.dislist,
                        R.drawable.dislist,
                        R.drawable.dislist,
                        R.drawable.credit,
                        R.drawable.comm,
                        R.drawable.comm,
                        R.drawable.bankdetails,
                        R.drawable.dailyreport,
                        R.drawable.rechargetrans,
                        R.drawable.dmrtrans,
                        R.drawable.rechargetrans,
                        R.drawable.comm,
                        R.drawable.rechargetrans,
                        R.drawable.downline,
                        R.drawable.accountfills,
                        R.drawable.complain,
                        R.drawable.paymentreq,
                        R.drawable.userpaymentreq,
                        R.drawable.logout,
                };
            } else {
                gridViewString = new String[]{
                        "Super Distributor List",
                        "Distributor List",
                        "Retailer List",
                        "Credit Balance",
                        "Commission",
                        "Slab Commission",
                        "Bank Details",
                        "Daily Report",
                        "Recharge History",
                        "DMR History",
                        "AePS History",
                        "AePS Comm.",
                        "Payout Surcharge",
                        "Downline Transactions",
                        "Account Report",
                        "Complain List",
                        "Payment Request",
                        "User Payment Request",
                        "Logout",
                };
                gridViewImageId = new int[]{
                        R.drawable.dislist,
                        R.drawable.dislist,
                        R.drawable.dislist,
                        R.drawable.credit,
                        R.drawable.comm,
                        R.drawable.comm,
                        R.drawable.bankdetails,
                        R.drawable.dailyreport,
                        R.drawable.rechargetrans,
                        R.drawable.dmrtrans,
                        R.drawable.rechargetrans,
                        R.drawable.comm,
                        R.drawable.rechargetrans,
                        R.drawable.downline,
                        R.drawable.accountfills,
                        R.drawable.complain,
                        R.drawable.paymentreq,
                        R.drawable.userpaymentreq,
                        R.drawable.logout,
                };

            }
        }

        else if(SharedPrefs.getString("Usertype", null).equals("Super Admin")){
            // Super Admin gets the same lists as Administrator, with and without "Add Users".
            if (SharedPrefs.getString("RegStatus", null).equalsIgnoreCase("yes")) {

                // 20 labels, identical to the Administrator registered list.
                gridViewString = new String[]{
                        "Add Users",
                        "Super Distributor List",
                        "Distributor List",
                        "Retailer List",
                        "Credit Balance",
                        "Commission",
                        "Slab Commission",
                        "Bank Details",
                        "Daily Report",
                        "Recharge History",
                        "DMR History",
                        "AePS History",
                        "AePS Comm.",
                        "Payout Surcharge",
                        "Downline Transactions",
                        "Account Report",
                        "Complain List",
                        "Payment Request",
                        "User Payment Request",
                        "Logout",
                };
                gridViewImageId = new int[]{
                        R.drawable.adduser,
                        R.drawable.dislist,
                        R.drawable.dislist,
                        R.drawable.dislist,
                        R.drawable.credit,
                        R.drawable.comm,
                        R.drawable.comm,
                        R.drawable.bankdetails,
                        R.drawable.dailyreport,
                        R.drawable.rechargetrans,
                        R.drawable.dmrtrans,
                        R.drawable.rechargetrans,
                        R.drawable.comm,
                        R.drawable.rechargetrans,
                        R.drawable.downline,
                        R.drawable.accountfills,
                        R.drawable.complain,
                        R.drawable.paymentreq,
                        R.drawable.userpaymentreq,
                        R.drawable.logout,
                };
            } else {
                // 19 labels without "Add Users".
                gridViewString = new String[]{
                        "Super Distributor List",
                        "Distributor List",
                        "Retailer List",
                        "Credit Balance",
                        "Commission",
                        "Slab Commission",
                        "Bank Details",
                        "Daily Report",
                        "Recharge History",
                        "DMR History",
                        "AePS History",
                        "AePS Comm.",
                        "Payout Surcharge",
                        "Downline Transactions",
                        "Account Report",
                        "Complain List",
                        "Payment Request",
                        "User Payment Request",
                        "Logout",
                };
                gridViewImageId = new int[]{
                        R.drawable.dislist,
                        R.drawable.dislist,
                        R.drawable.dislist,
                        R.drawable.credit,
                        R.drawable.comm,
                        R.drawable.comm,
                        R.drawable.bankdetails,
                        R.drawable.dailyreport,
                        R.drawable.rechargetrans,
                        R.drawable.dmrtrans,
                        R.drawable.rechargetrans,
                        R.drawable.comm,
                        R.drawable.rechargetrans,
                        R.drawable.downline,
                        R.drawable.accountfills,
                        R.drawable.complain,
                        R.drawable.paymentreq,
                        R.drawable.userpaymentreq,
                        R.drawable.logout,
                };

            }
        }

        else if(SharedPrefs.getString("Usertype", null).equals("Retailer") || SharedPrefs.getString("Usertype", null).equals("User") || SharedPrefs.getString("Usertype", null).equals("API User")){
            // Retailer, User and API User ignore RegStatus and get 13 tiles with no user lists,
            // credit, downline or user-payment tiles.
            gridViewString = new String[]{

                    "Commission",
                    "Slab Commission",
                    "Bank Details",
                    "Daily Report",
                    "Recharge History",
                    "DMR History",
                    "AePS History",
                    "AePS Comm.",
                    "Payout Surcharge",
                    "Account Report",
                    "Complain List",
                    "Payment Request",
                    "Logout",
            };
            // 13 icons aligned with the 13 labels above.
            gridViewImageId = new int[]{
                    R.drawable.comm,
                    R.drawable.comm,
                    R.drawable.bankdetails,
                    R.drawable.dailyreport,
                    R.drawable.rechargetrans,
                    R.drawable.dmrtrans,
                    R.drawable.rechargetrans,
                    R.drawable.comm,
                    R.drawable.rechargetrans,
                    R.drawable.accountfills,
                    R.drawable.complain,
                    R.drawable.paymentreq,
                    R.drawable.logout,
            };
        }
        else if(SharedPrefs.getString("Usertype", null).equals("User2")){
            // User2 gets 8 tiles in a different order, with "Slab Commission" fourth rather than
            // second.
            gridViewString = new String[]{
                    "Commission",
                    "Bank Details",
                    "Recharge History",
                    "Slab Commission",
                    "DMR History",
                    "Account Report",
                    "Payment Request",
                    "Logout",
            };
            // 8 icons following that reordered label list, e.g. index 3 is comm for "Slab
            // Commission".
            gridViewImageId = new int[]{
                    R.drawable.comm,
                    R.drawable.bankdetails,
                    R.drawable.rechargetrans,
                    R.drawable.comm,
                    R.drawable.dmrtrans,
                    R.drawable.accountfills,
                    R.drawable.paymentreq,
                    R.drawable.logout,
            };
        }




        // The adapter receives the arrays chosen above, so the grid reflects the role read at this
        // view creation.
        adapterViewAndroid = new CustomGridViewActivity(getActivity(), gridViewString, gridViewImageId);
        GridView androidGridView=(GridView)rootView.findViewById(R.id.grid_view_image_text);
        androidGridView.setAdapter(adapterViewAndroid);
        // Routing compares the label at the tapped position, so a label keeps its target whatever
        // index it has in a role's list; renaming a label in an array without updating the
        // matching branch leaves that tile doing nothing.
        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                // Plain startActivity is used where no request code is needed, as for the history
                // and add-user screens.
                if(gridViewString[position].equals("Recharge History")){
                    Intent intent=new Intent(getActivity(),Rechargehistory.class);
                    startActivity(intent);
                }else if(gridViewString[position].equals("DMR History")){
                    Intent intent=new Intent(getActivity(),Dmrhistory.class);
                    startActivity(intent);
                }else if(gridViewString[position].equals("Add Users")){
                    Intent intent=new Intent(getActivity(),Adduser.class);
                    startActivity(intent);
                }
                else if(gridViewString[position].equals("Credit Balance")){
                    // The constant is on the left so a missing KycStatus, which getString returns
                    // as null, compares false and shows the KYC prompt instead of throwing.
                    if( "yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus", null))){
                        Intent intent = new Intent(getActivity(), CreditBalance.class);
                        startActivity(intent);
                    }
                    else
                    {
                        // The label is passed so the prompt's "later" button knows to continue to
                        // CreditBalance.
                        showCustomDialogKyc(gridViewString[position]);
                    }
                }
                else if(gridViewString[position].equals("Commission")){
                    Intent intent=new Intent(getActivity(),Comm.class);
                    // Commission, Payment Request, Bank Details and Complain List all receive the
                    // same "rechargetype" extra with the value "DTH".
                    intent.putExtra("rechargetype", "DTH");
                    // Request code 2000 is shared by every screen this listener starts for a
                    // result, so a result handler could not tell them apart by code alone.
                    startActivityForResult(intent, 2000);
                }
                else if(gridViewString[position].equals("Payment Request")){
                    Intent intent=new Intent(getActivity(),Paymentreq.class);
                    intent.putExtra("rechargetype", "DTH");
                    startActivityForResult(intent, 2000);
                }
                else if(gridViewString[position].equals("Bank Details")){
                    Intent intent=new Intent(getActivity(),Bankdetails.class);
                    intent.putExtra("rechargetype", "DTH");
                    startActivityForResult(intent, 2000);
                }
                else if(gridViewString[position].equals("Complain List")){
                    Intent intent=new Intent(getActivity(),ComplainHistory.class);
                    intent.putExtra("rechargetype", "DTH");
                    startActivityForResult(intent, 2000);
                }
                else if(gridViewString[position].equals("Retailer List")){
                    // The three list tiles each open their own list screen with the shared request
                    // code.
                    Intent intent=new Intent(getActivity(),RetailerList.class);
                    startActivityForResult(intent, 2000);
                }
                else if(gridViewString[position].equals("Distributor List")){
                    Intent intent=new Intent(getActivity(),DistributorList.class);
                    startActivityForResult(intent, 2000);
                }
                else if(gridViewString[position].equals("Super Distributor List")){
                    Intent intent=new Intent(getActivity(),SdList.class);
                    startActivityForResult(intent, 2000);
                }
                else if(gridViewString[position].equals("Downline Transactions")){
                    Intent intent=new Intent(getActivity(),DownlineReport.class);
                    startActivityForResult(intent, 2000);
                }
                else if(gridViewString[position].equals("Slab Commission")){
                    Intent intent=new Intent(getActivity(),ActivityUsercommSlabDetails.class);
                    startActivityForResult(intent, 2000);
                }
                else if(gridViewString[position].equals("Account Report")){
                    Intent intent=new Intent(getActivity(),AccountReport.class);
                    startActivityForResult(intent, 2000);
                }
                else if(gridViewString[position].equals("Add bank details")){
                    Intent intent=new Intent(getActivity(),AddBankDetails.class);
                    startActivity(intent);
                }
                else if(gridViewString[position].equals("Add bank")){
                    Intent intent=new Intent(getActivity(),AddBank.class);
                    startActivity(intent);
                }
                else if(gridViewString[position].equals("Bank list")){
                    Intent intent=new Intent(getActivity(),BankList.class);
                    startActivityForResult(intent, 2000);
                }
                else if(gridViewString[position].equals("Daily Report")){
                    // "Daily Report" opens Acstmt, the same screen as the statement button above
                    // the grid.
                    Intent intent=new Intent(getActivity(),Acstmt.class);
                    startActivityForResult(intent, 2000);
                }
                else if(gridViewString[position].equals("Bank details list")){
                    Intent intent=new Intent(getActivity(),BankDetalisList.class);
                    startActivityForResult(intent, 2000);
                }
                else if(gridViewString[position].equals("User Payment Request")){
                    // Only roles above retailer have this tile, so only their menus reach
                    // UserPaymentRequest.
                    Intent intent=new Intent(getActivity(),UserPaymentRequest.class);
                    startActivityForResult(intent, 2000);
                }
                else if(gridViewString[position].equals("AePS History")){
                    // The AePS report, AePS slab and payout surcharge tiles each open a detail
                    // screen with the shared request code.
                    Intent intent=new Intent(getActivity(),ActivityAePSReport.class);
                    startActivityForResult(intent, 2000);
                }
                else if(gridViewString[position].equals("AePS Comm.")){
                    Intent intent=new Intent(getActivity(),ActivityAePSSlabDetails.class);
                    startActivityForResult(intent, 2000);
                }
                else if(gridViewString[position].equals("Payout Surcharge")){
                    Intent intent=new Intent(getActivity(),ActivityPayoutSurchargeDetails.class);
                    startActivityForResult(intent, 2000);
                }
                else if(gridViewString[position].equals("Logout")){
                    // Logout asks for confirmation in a dialog built from the logout layout before
                    // anything is cleared.
                    final android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(getActivity());
                    android.view.LayoutInflater inflater = getActivity().getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.logout, null);
                    ImageView image = dialogView.findViewById(R.id.imgLogo);
                    TextView tvOperator = dialogView.findViewById(R.id.tvOperator);
                    TextView tvAmount = dialogView.findViewById(R.id.tvAmount);
                    TextView tvMobile = dialogView.findViewById(R.id.tvMobile);
                    // Not cancelable, so back or an outside touch cannot close it; only the two
                    // buttons can.
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.setView(dialogView);
                    TextView btnNo = dialogView.findViewById(R.id.bttnCancel);
                    TextView btnYes = dialogView.findViewById(R.id.bttnSubmit);
                    final android.app.AlertDialog dialog = dialogBuilder.create();
                    btnYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is closed before the session is cleared and the login
                            // screen starts.
                            dialog.cancel();
                            // Clearing every key removes Usertype, RegStatus, KycStatus, color and
                            // news, which onCreateView reads when this menu is built again.
                            SharedPreferences.Editor editor = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
                            editor.clear();
                            // commit writes synchronously, so the cleared state is on disk before
                            // the login screen starts.
                            editor.commit();
                            // Long toast confirms the logout before switching screens.
                            Toast.makeText(getActivity(), "Logout successfully", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(getActivity(), ActivityLogin.class);
                            // The login screen is started and the current activity finished, as
                            // Dashboard's logout does, so back does not lead to the cleared session.
                            startActivityForResult(intent, 2000);
                            getActivity().finish();
                        }
                    });


                    btnNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancelling leaves the preferences untouched and the user stays on
                            // this menu.
                            dialog.dismiss();
                        }
                    });
                    // Shown only after both listeners are set, so either button works from the
                    // first tap.
                    dialog.show();
                }
            }
        });
        // The inflated root, with the news line, button and grid wired, becomes the fragment's
        // view.
        return rootView;
    }
}
