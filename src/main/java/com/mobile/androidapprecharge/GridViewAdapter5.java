/*
 * Shows GridItem5 user rows with username, name, mobile number and two balances, plus a button to
 * credit balance and one to resend the user's password. Transfer opens CreditBalance with the
 * row's creditid. The password button asks for confirmation, then shows a progress dialog and
 * starts a thread that builds the sendpwd URL from the stored credentials and creditid and passes
 * it to mobile_recharge2. The WebService reply is kept in responseMobile and posted to handler as
 * message 0. handler parses the XML data element and shows its message through showCustomDialog.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * mContext must be an Activity for the inflater cast in getView; the separate activity argument is
 * only used by showCustomDialog to find the content view.
 */
public class GridViewAdapter5 extends ArrayAdapter<GridItem5> {

    private Context mContext;
    private ArrayList<GridItem5> mGridData = new ArrayList<GridItem5>();
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    Activity activity;
    public GridViewAdapter5(Context mContext, int layoutResourceId, ArrayList<GridItem5> mGridData, Activity activity) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
        this.activity = activity;


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // New rows inflate their views and cache them in a ViewHolder tag; recycled rows reuse
        // that holder.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tvMobile = (TextView) convertView.findViewById(R.id.tvMobile);
            holder.tvBalance = (TextView) convertView.findViewById(R.id.tvBalance);
            holder.tvUsername=(TextView)convertView.findViewById(R.id.tvUsername);
            holder.tvName=(TextView)convertView.findViewById(R.id.tvName);
            holder.tvBalance=(TextView)convertView.findViewById(R.id.tvBalance);
            holder.bttnTransfer=(Button) convertView.findViewById(R.id.bttnTransfer);
            holder.imgForgot=(ImageButton) convertView.findViewById(R.id.imgForgot);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the click listeners below capture this row's item, not whatever item the view
        // shows after it is recycled.
        final GridItem5 item = mGridData.get(position);
        holder.tvUsername.setText(Html.fromHtml("<b>"+item.getUsername()+"</b>"));
        holder.tvName.setText(Html.fromHtml("<b>"+item.getName()+"</b>"));
        holder.tvMobile.setText(Html.fromHtml("<b>"+item.getNumber()+"</b>"));
        holder.tvUsername.setText(Html.fromHtml("<b>"+item.getUsername()+"</b>"));
        // Both amounts share one TextView: the balance and the DMR value, each in its own font
        // color, separated by non-breaking spaces so they stay on one line.
        holder.tvBalance.setText(Html.fromHtml("<font color='#007239'>₹ "+item.getBalance()+"</font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color='#00abea'>₹ "+item.getDmr()+"</font>"));
        holder.bttnTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CreditBalance.class);
                intent.putExtra("creditid",item.getCreditid());
                mContext.startActivity(intent);
            }
        });
        // Confirmation comes first. The request starts only on Yes; No just cancels the
        // confirmation dialog.
        holder.imgForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mContext)
                        .setTitle("Are you sure?")
                        .setMessage("Password send to Email and Mobile Number")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int which) {

                                // getContext() returns the context given to the ArrayAdapter
                                // constructor, the same object as mContext.
                                SharedPrefs = getContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

                                customProgress = CustomProgress.getInstance();

                                // The progress dialog stays up until handler case 0 or onError
                                // hides it.
                                customProgress.showProgress(getContext(), (getContext().getString(R.string.title_pleasewait)), false);
                                // URL building and the request start run off the UI thread.
                                // Username and password are URL-encoded, creditid is appended as
                                // it is, and any exception is only printed.
                                Thread t = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            String forgetPasswordUrl = clsVariables.DomailUrl(getContext()) + "sendpwd.aspx?UserName="+ URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8")+"&creditid="+item.getCreditid();
                                            mobile_recharge2(forgetPasswordUrl);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                });
                                t.start();

                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
            }
        });
        return convertView;
    }
    /**
     * Replaces the list and redraws. getCount and getItem read mGridData, so they follow the new
     * list rather than the one given to the constructor.
     */
    public void setGridData(ArrayList<GridItem5> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGridData.size();
    }

    @Override
    public GridItem5 getItem(int position) {
        return mGridData.get(position);
    }
    /**
     * Declared below the methods but assigned in the constructor, before getView can use it.
     */
    private int layoutResourceId;
    static class ViewHolder {
        TextView tvMobile,tvBalance,tvUsername,tvName;
        ImageButton imgForgot;
        Button bttnTransfer;
    }

    /**
     * Reply text shared between the WebService callback and handler.
     */
    String responseMobile = "";
    /**
     * Runs on the Looper of the thread that created the adapter, so the result dialog is shown
     * from there and not from the request thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {

            switch (message.what) {
                case 0:
                    // dismiss it
                    customProgress.hideProgress();
                    try {
                        DocumentBuilder db = null;
                        DocumentBuilderFactory dbf = null;

                        dbf = DocumentBuilderFactory.newInstance();

                        db = dbf.newDocumentBuilder();
                        InputStream inputStream = new ByteArrayInputStream(responseMobile.getBytes());
                        Document doc = db.parse(new InputSource(inputStream));
                        doc.getDocumentElement().normalize();
                        NodeList nodeList = doc.getElementsByTagName("data");



                        if (nodeList.getLength() > 0) {
                            Node firstNode = nodeList.item(0);

                            if (firstNode.getNodeType() == Node.ELEMENT_NODE) {



                                Element firstElement = (Element) firstNode;
                                String status = getValue("status", firstElement);
                                String msg = getValue("message", firstElement);

                                // Whatever the status, the server's message is shown in the same
                                // dialog.
                                if (status.equals("Success")) {
                                    showCustomDialog(msg);
                                } else {
                                    showCustomDialog(msg);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Parse errors, including a missing status or message tag, are shown as
                        // the exception message.
                        showCustomDialog(ex.getMessage());
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Text of the first child of the first element named tag, or empty when that element has no
     * child; throws if the tag is absent.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodes.item(0);
        if(node!=null)
            return node.getNodeValue();
        else
            return "";
    }
    /**
     * The reply is delivered as message 0, so parsing and dialogs happen in handler.
     */
    private void mobile_recharge2(String url) {
        WebService webreq;
        try {
            webreq = new WebService(this.mContext, url, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onError() {
                    customProgress.hideProgress();
                    showCustomDialog("Server Error!");
                }
            });
            webreq.execute();
        } catch (Exception ex) {
            // When the request cannot be created or started, handler parses whatever
            // responseMobile already holds from an earlier reply.
            handler.sendEmptyMessage(0);
        }
    }
    /**
     * Uses activity for the content view and mContext for inflation and the builder; the OK button
     * only dismisses.
     */
    private void showCustomDialog(String msg) {
        View root =activity.findViewById(android.R.id.content);
        ViewGroup viewGroup = root.findViewById(android.R.id.content);
        final View dialogView = LayoutInflater.from(mContext).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText=dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(msg);
        final Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }
}
