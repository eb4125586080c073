/*
 * Shows recharge history rows from a list of GridItem2 (user, operator, number, commission, cost,
 * balance, date, status and operator image) and lets the row's owner file a complaint. getView
 * fills each row through a ViewHolder and wires the per-row clicks: copy the number, open
 * RechargeDetails for successful rows, and open the complaint dialog. Submitting a complaint shows
 * a progress dialog and builds the dispute URL on a new thread, then calls mobile_recharge3. Its
 * WebService callback stores the reply in responseMobile and posts message 1 to handler, which
 * parses the XML and shows the server message. The fields etRemarks, dialog, customProgress and
 * responseMobile are shared by all rows, so each new complaint overwrites them.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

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
 * mContext must be an Activity, because getView, the complaint dialog and showCustomDialog all
 * cast it to Activity.
 */
public class GridViewAdapter2 extends ArrayAdapter<GridItem2> {

    private int layoutResourceId;
    private Context mContext;
    /**
     * Backing list read by getView, getCount and getItem; setGridData replaces the reference.
     */
    private ArrayList<GridItem2> mGridData = new ArrayList<GridItem2>();
    /**
     * Shared field reassigned on every getView call; the click listeners capture item rather than
     * holder, so binding another row later does not change what an earlier row's click acts on.
     */
    ViewHolder holder;
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    /**
     * Remarks box and dialog of the complaint opened last; the submit thread, the Cancel button
     * and handler case 1 read these, so opening a second complaint replaces them.
     */
    EditText etRemarks;
    AlertDialog dialog;
    /**
     * Set to the recharge id of the complaint opened last; the request URL reads
     * item.getRechargeid() directly instead.
     */
    String rechargeid = "";
    public GridViewAdapter2(Context mContext, int layoutResourceId, ArrayList<GridItem2> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Views are inflated and looked up only for a new row; a recycled row reuses the
        // ViewHolder stored as its tag.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.titleTextView = convertView.findViewById(R.id.grid_item_title);
            holder.grid_item_opname = (TextView) convertView.findViewById(R.id.grid_item_opname);
            holder.grid_item_number = (TextView) convertView.findViewById(R.id.grid_item_number);
            holder.iv_copy_code = (ImageView) convertView.findViewById(R.id.iv_copy_code);
            holder.ll_view= (LinearLayout)convertView.findViewById(R.id.ll_view);
            holder.tvStatus=(TextView)convertView.findViewById(R.id.tvStatus);
            holder.tvCost=(TextView)convertView.findViewById(R.id.tvCost);
            holder.tvBalance=(TextView)convertView.findViewById(R.id.tvBalance);
            holder.tvDate=(TextView)convertView.findViewById(R.id.tvDate);
            holder.bttnComplain=(Button)convertView.findViewById(R.id.bttnComplain);
            holder.bttnDetails=(Button)convertView.findViewById(R.id.bttnDetails);
            holder.imageView = (ImageView)convertView.findViewById(R.id.grid_item_image);
            holder.imgShare=(ImageView)convertView.findViewById(R.id.imgShare);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GridItem2 item = mGridData.get(position);
        // Every visibility, text, color and listener is set again on each bind, because a recycled
        // row still carries the previous item's state.
        holder.bttnDetails.setVisibility(View.INVISIBLE);
        // Complain shows only when the item has no dispute yet and its user equals the stored
        // Username. For example, an empty dispute with a user equal to the logged-in name gives
        // VISIBLE; any other case gives GONE, so the button takes no space.
        holder.bttnComplain.setVisibility(item.getDispute().isEmpty() && item.getUser().equals(mContext
                .getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("Username", "")) ? View.VISIBLE : View.GONE);
        holder.bttnComplain.setText("Complain");
        holder.bttnComplain.setBackground(mContext.getResources().getDrawable(R.drawable.btn_background_new_primary));
        holder.grid_item_opname.setText(Html.fromHtml("<b>"+item.getUser()+"</b><br/>"+item.getOpname()+" ("+item.getServicetype()+")"));
        holder.grid_item_number.setText(Html.fromHtml("<b>"+item.getNumber()+"</b>"));
        holder.titleTextView.setText(Html.fromHtml("<br/>OprId "+item.getOperatorid()+"<br/>Comm ₹ "+item.getCommamt()));
        // Copies only the number as plain text labelled Number and confirms with a short toast.
        holder.iv_copy_code.setOnClickListener(view -> {
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Number", ""+item.getNumber());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(mContext, "copied.", Toast.LENGTH_SHORT).show();
        });
        holder.grid_item_number.setTextIsSelectable(true);
        holder.tvCost.setText(Html.fromHtml("₹ "+item.getCost()));
        holder.tvStatus.setText(Html.fromHtml(""+item.getStatus()));
        // The share icon is hidden first and shown again only for Success, so a reused row from a
        // successful item does not keep it.
        holder.imgShare.setVisibility(View.INVISIBLE);
        // Status matching ignores case. Success, Failure, and reverse or refund each get their own
        // color; any other text falls to the pending color.
        if (item.getStatus().equalsIgnoreCase("Success")){
            holder.imgShare.setVisibility(View.VISIBLE);
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.jade));
        }else if (item.getStatus().equalsIgnoreCase("Failure")){
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.red_non_refundable_color));
        }else if (item.getStatus().equalsIgnoreCase("reverse") || item.getStatus().equalsIgnoreCase("refund")){
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.reverse));
        }else{
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.pending));
        }
        holder.tvBalance.setText(Html.fromHtml("₹ "+item.getBalance()));
        holder.tvDate.setText(Html.fromHtml(item.getRechargedate()));

        // Picasso shows the animated placeholder while loading and nopreview if the image cannot
        // be loaded.
        Picasso.get()
                .load(item.getImage())
                .placeholder(R.drawable.progress_animation)
                .error(R.drawable.nopreview)
                .into(holder.imageView);
        // Only reachable on Success rows, where the icon is visible; passes the item's fields as
        // extras to RechargeDetails.
        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,RechargeDetails.class);
                intent.putExtra("image",item.getImage());
                intent.putExtra("amount",item.getAmount());
                intent.putExtra("status",item.getStatus());
                intent.putExtra("date",item.getRechargedate());
                intent.putExtra("opname",item.getOpname());
                intent.putExtra("number",item.getNumber());
                intent.putExtra("txnid",item.getRechargeid());
                intent.putExtra("Opref",item.getOperatorid());
                intent.putExtra("cashback",item.getCommamt());
                intent.putExtra("closingBal",item.getBalance());
                intent.putExtra("service",item.getServicetype());

                mContext.startActivity(intent);
            }
        });
        // Opens an input_dailog dialog showing the recharge id and number, with a remarks box and
        // its own Submit and Cancel buttons.
        holder.bttnComplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                LayoutInflater inflater = (( Activity ) mContext).getLayoutInflater();
                View dialogView =inflater.inflate(R.layout.input_dailog, null);

                TextView tvDetails = (TextView)dialogView.findViewById(R.id.tvDetails);
                etRemarks=(EditText) dialogView.findViewById(R.id.etRemarks);
                rechargeid = item.getRechargeid();

                tvDetails.setText("Complain for recharge id: "+item.getRechargeid()+"\nNumber: "+item.getNumber());

                // Not cancelable, so the dialog closes only through Cancel or a Success reply
                // handled in handler case 1.
                builder.setCancelable(false);
                builder.setView(dialogView);
                final Button bttnCancel = (Button) dialogView.findViewById(R.id.bttnCancel);
                final Button bttnSubmit = (Button) dialogView.findViewById(R.id.bttnSubmit);

                dialog = builder.create();
                bttnSubmit.setOnClickListener(new View.OnClickListener(){
                    public void onClick(View view) {
                        // The progress dialog stays up until handler case 1 or onError hides it.
                        SharedPrefs = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                        customProgress = CustomProgress.getInstance();
                        customProgress.showProgress(mContext, (mContext.getString(R.string.title_pleasewait)), false);
                        // Building the URL and starting the request happen off the UI thread.
                        // Username, password and remarks are URL-encoded; the recharge id is
                        // appended as it is, and any exception here is only printed.
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String url = clsVariables.DomailUrl(mContext) + "dispute.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null),"UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null),"UTF-8") + "&message=" + URLEncoder.encode(etRemarks.getText().toString(),"UTF-8")+ "&rechargeId=" + item.getRechargeid();
                                    mobile_recharge3(url);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                        t.start();
                    }
                });
                bttnCancel.setOnClickListener(new View.OnClickListener(){
                    public void onClick(View view) {
                        etRemarks.getText().clear();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        return convertView;
    }
    /**
     * Replaces the list and redraws. getCount and getItem are overridden to read mGridData, so
     * they follow the new list.
     */
    public void setGridData(ArrayList<GridItem2> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGridData.size();
    }

    @Override
    public GridItem2 getItem(int position) {
        return mGridData.get(position);
    }

    static class ViewHolder {
        TextView grid_item_opname;
        TextView grid_item_number,tvStatus,tvCost,tvBalance,tvDate,titleTextView;
        ImageView iv_copy_code,imageView,imgShare;
        LinearLayout ll_view;
        EditText etRemarks;
        Button bttnDetails,bttnComplain;
    }
    /**
     * Latest raw reply, written by the WebService callback or the catch in mobile_recharge3 and
     * read by handler.
     */
    String responseMobile = "";
    /**
     * Created without a Looper argument, so messages run on the Looper of the thread that built
     * the adapter, not on the request thread; the dialogs are shown from there.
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

                                if (status.equals("Success")) {
                                    Intent i = new Intent(mContext, DeleteBene.class);
                                } else {
                                    showCustomDialog(msg);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        showCustomDialog(ex.getMessage());
                    }

                    break;
                // Reply to a complaint. The code expects XML whose first data element holds status
                // and message children.
                case 1:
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

                                // Exact, case-sensitive match. On Success the complaint dialog is
                                // cancelled, its remarks cleared, and the message shown in the
                                // dialog that goes on to the history screen; any other status just
                                // shows the message.
                                if (status.equals("Success")) {
                                    dialog.cancel();
                                    etRemarks.getText().clear();
                                    showCustomDialog2(msg);
                                } else {
                                    showCustomDialog(msg);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Any parse failure, including a reply that is not XML (such as an
                        // exception message from mobile_recharge3), is shown as the dialog text.
                        showCustomDialog(ex.getMessage());
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns the text of the first child of the first element named tag. For example,
     * <status>Success</status> gives Success and <message/> gives empty. If the tag is absent,
     * item(0) is null and the call throws; the handler's catch turns that into a dialog.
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
     * Called from the submit thread. The listener hands the reply to handler as message 1 instead
     * of touching views itself.
     */
    private void mobile_recharge3(String url) {
        WebService webreq;
        try {
            webreq = new WebService(this.mContext, url, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onError() {
                    customProgress.hideProgress();
                    showCustomDialog("Server Error!");
                }
            });
            webreq.execute();
        } catch (Exception ex) {
            // A failure creating or starting the request takes the same path: its message becomes
            // responseMobile, and handler tries to parse it.
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(1);
        }
    }
    /**
     * Inflates my_dialog using the activity's content view only for layout params, without
     * attaching it, and shows msg with an OK button that only dismisses.
     */
    private void showCustomDialog(String msg) {
        View root =((Activity) mContext).findViewById(android.R.id.content);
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
    /**
     * Same dialog as showCustomDialog, but OK also opens Rechargehistory and finishes the current
     * activity, so Back does not return to this screen.
     */
    private void showCustomDialog2(String msg) {
        View root =((Activity) mContext).findViewById(android.R.id.content);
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
                Intent intent = new Intent(mContext, Rechargehistory.class);
                mContext.startActivity(intent);
                ((Activity)mContext).finish();
            }
        });

    }
}
