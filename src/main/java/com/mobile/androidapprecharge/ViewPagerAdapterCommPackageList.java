/*
 * Lists commission packages, each with its name and user type, in a RecyclerView, with an edit and
 * a delete control on every row. Both actions call createpackage.aspx on the address from
 * clsVariables.DomailUrl with the stored Username and Password through WebService. They then read
 * an XML reply whose first data element holds a status and a message. Edit opens a dialog whose
 * spinner is filled from the UserTypeData cached in MyPrefs and replaces the row's item on
 * Success; delete asks for confirmation and removes the row on Success. The dialog, spinner,
 * chosen user type and progress indicator are adapter fields, so one edit dialog is expected at a
 * time.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ViewPagerAdapterCommPackageList extends RecyclerView.Adapter<ViewPagerAdapterCommPackageList.ViewHolder> {

    /**
     * The caller's own list, kept by reference in the constructor, so removals and replacements
     * here also change it.
     */
    public ArrayList<GridItem> packageItems;
    SharedPreferences SharedPrefs;
    private int selectedItem;
    AlertDialog alertDialog, alertDialog2;
    CustomProgress customProgress;
    String responseMobile = "";
    /**
     * Spinner entries rebuilt by parseResultUserType: index 0 is the placeholder, followed by the
     * types from the cached reply.
     */
    ArrayList<String> userTypes;
    ArrayAdapter<String> adapter;
    Spinner spUsertype;
    /**
     * User type chosen in the edit dialog; empty means none is chosen, which blocks the Edit
     * button.
     */
    String Usertype = "";

    private Context context;
    private RecyclerViewClickListener mListener;

    /**
     * Returns the text of the first child of the first tag element under element, or an empty
     * string when that element has no children. The tag must exist, since item(0) is null
     * otherwise and the call throws. For a data element holding status Success and an empty
     * message, status gives Success and message gives an empty string.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        if (node == null) {
            return "";
        } else {
            return node.getNodeValue();
        }
    }

    /**
     * Sends the delete request and is called from the worker thread started in onBindViewHolder.
     * onError only toasts and hides the progress, which leaves the row in place.
     */
    private void mobile_recharge2(String url, final ViewHolder viewHolder, final int position) {
        try {
            new WebService(this.context, url, new OnTaskDoneListener() {
                public void onError() {
                    Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                public void onTaskDone(String responseData) {
                    // The reply is kept in responseMobile, which mobile_recharge_result parses
                    // instead of its own argument; at this point both hold the same text.
                    responseMobile = responseData;
                    mobile_recharge_result(responseData, viewHolder, position);
                }
            }).execute();
        } catch (Exception e) {
            this.responseMobile = e.getMessage();
        }
    }

    private void mobile_recharge_result(String responseData, ViewHolder viewHolder, int position) {
        this.customProgress.hideProgress();

        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(this.responseMobile.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList nodes = doc.getElementsByTagName("data");
            if (nodes.getLength() > 0) {
                Element element = (Element) nodes.item(0);

                String status = getValue("status", element);
                final String message = getValue("message", element);
                if (status.equals("Success")) {
                    // Uses the holder's current adapter position, not the bind-time position,
                    // because earlier deletions may have shifted rows since the listener was set.
                    int adapterPosition = viewHolder.getAdapterPosition();
                    packageItems.remove(adapterPosition);
                    notifyItemRemoved(adapterPosition);
                    // Rebinds the rows from the removed spot on, so their click listeners capture
                    // their new positions. With five rows and a delete at 2, rows 2 and 3 of the
                    // remaining four get rebound.
                    notifyItemRangeChanged(adapterPosition, packageItems.size());
                }
                // The server's message is shown whether or not the status was Success; a parse
                // failure shows the exception message instead.
                showCustomDialog(message);
            }
        } catch (Exception e) {
            showCustomDialog(e.getMessage());
        }
    }

    /**
     * Receives the new item built in updatePackage. On Success that item takes the old item's slot
     * at the captured position and the edit dialog closes. Any other status keeps the dialog open
     * and only shows the message, while a parse error is printed with no dialog.
     */
    private void parseResultUpdatePackage(String result, ViewHolder viewHolder, final int position, GridItem item) {
        try {
            this.customProgress.hideProgress();
            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList nodes = doc.getElementsByTagName("data");
                if (nodes.getLength() > 0) {
                    Element element = (Element) nodes.item(0);
                    String status = getValue("status", element);
                    String message = getValue("message", element);
                    if (status.equals("Success")) {
                        this.alertDialog.dismiss();
                        this.Usertype = "";
                        this.packageItems.remove(position);
                        this.packageItems.add(position, item);
                        notifyItemChanged(position);
                    }
                    showCustomDialog(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * On Success the message holds a JSON object with a usertypes array of objects, each with a
     * Type field. If the XML cannot be parsed, including a null string when nothing is cached,
     * userTypes holds only the placeholder and the spinner gets no adapter. A JSON error keeps the
     * types read so far and still sets the adapter.
     */
    private void parseResultUserType(String xmlString) {
        try {
            this.userTypes = new ArrayList<>();
            this.userTypes.add(" - Select User Type - ");

            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(xmlString.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList nodes = doc.getElementsByTagName("data");
                if (nodes.getLength() > 0) {
                    Element element = (Element) nodes.item(0);
                    String status = getValue("status", element);
                    String message = getValue("message", element);
                    if (status.equals("Success")) {
                        try {
                            JSONArray types = new JSONObject(message).getJSONArray("usertypes");
                            for (int i = 0; i < types.length(); i++) {
                                this.userTypes.add(types.getJSONObject(i).getString("Type"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        this.adapter = new ArrayAdapter<>(this.context, android.R.layout.simple_spinner_item, this.userTypes);
                        this.adapter.setDropDownViewResource(R.layout.simple_dialog);
                        this.spUsertype.setAdapter(this.adapter);
                    } else {
                        showCustomDialog(message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * context must be an Activity, since it supplies the content view and the dialog builder;
     * alertDialog2 is reassigned to each new message dialog.
     */
    private void showCustomDialog(String msg) {
        ViewGroup viewGroup = (ViewGroup) ((Activity) this.context).findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from((Activity) this.context).inflate(R.layout.my_dialog, viewGroup, false);
        ((TextView) dialogView.findViewById(R.id.tvDialogText)).setText(msg);
        Button button = (Button) dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder((Activity) this.context);
        builder.setView(dialogView);
        this.alertDialog2 = builder.create();
        this.alertDialog2.show();
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alertDialog2.dismiss();


            }
        });
    }

    /**
     * Reuses the add-package layout, retitled Edit Package with an Edit button. The spinner list
     * is built before setSelection, so indexOf searches the fresh list. Usertype is preset to the
     * item's type, so Edit passes validation without touching the spinner.
     */
    private void showCustomDialogCommSetting(final ViewHolder viewHolder, final int position, final GridItem item) {

        ViewGroup viewGroup = (ViewGroup) ((Activity) this.context).findViewById(android.R.id.content);
        final Rect rect = new Rect();
        ((Activity) this.context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        View dialogView = LayoutInflater.from((Activity) this.context).inflate(R.layout.comm_package_add_dialog, viewGroup, false);
        ((TextView) dialogView.findViewById(R.id.tv_header)).setText("Edit Package");
        Button bttnAdd = (Button) dialogView.findViewById(R.id.bttnAdd);
        bttnAdd.setText("Edit");
        final EditText etName = (EditText) dialogView.findViewById(R.id.etName);
        this.spUsertype = (Spinner) dialogView.findViewById(R.id.spUsertype);
        ImageView btnClose = (ImageView) dialogView.findViewById(R.id.dialog_close);
        AlertDialog.Builder builder = new AlertDialog.Builder((Activity) this.context, R.style.NewDialog);
        builder.setView(dialogView);
        this.alertDialog = builder.create();
        this.alertDialog.show();
        parseResultUserType(this.SharedPrefs.getString("UserTypeData", null));
        etName.setText("" + item.getName());
        this.spUsertype.setSelection(this.userTypes.indexOf("" + item.getUserType()));
        this.Usertype =  item.getUserType();
        this.spUsertype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The placeholder counts as no choice and clears Usertype.
                if (!adapterView.getItemAtPosition(position).toString().equalsIgnoreCase(" - Select User Type - ")) {
                    Usertype = adapterView.getItemAtPosition(position).toString();
                } else {
                    Usertype = "";
                }
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        bttnAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // An empty name is flagged on the field and an empty user type by a toast; the
                // request goes out only when both are set.
                if (etName.getText().toString().equalsIgnoreCase("")) {
                    etName.requestFocus();
                    etName.setError("Enter Package Name");
                } else if (Usertype.equalsIgnoreCase("")) {
                    Toast.makeText(context, "Select UserType", Toast.LENGTH_SHORT).show();
                } else {
                    updatePackage(etName.getText().toString(), Usertype, viewHolder, position, item);
                }
            }
        });
    }

    /**
     * Builds the edit request, for example the base address plus
     * createpackage.aspx?UserName=u&Password=p&packagename=Gold&usertype=Agent&packageid=7&commandtype=edit.
     * Each text value is URL-encoded as UTF-8, and the id is appended as it is. Username and
     * Password must be stored, because encode throws on null and the catch only prints it, leaving
     * the progress shown.
     */
    private void updatePackage(final String packageName, final String usertype, final ViewHolder viewHolder, final int position, final GridItem item) {
        this.customProgress.showProgress(this.context, this.context.getString(R.string.app_name), false);
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(clsVariables.DomailUrl(this.context));
            sb.append("createpackage.aspx?UserName=");
            sb.append(URLEncoder.encode(this.SharedPrefs.getString("Username", null), "UTF-8"));
            sb.append("&Password=");
            sb.append(URLEncoder.encode(this.SharedPrefs.getString("Password", null), "UTF-8"));
            sb.append("&packagename=");
            sb.append(URLEncoder.encode(packageName, "UTF-8"));
            sb.append("&usertype=");
            sb.append(URLEncoder.encode(usertype, "UTF-8"));
            sb.append("&packageid=");
            sb.append( item.getId());
            sb.append("&commandtype=edit");
            new WebService(this.context, sb.toString(), new OnTaskDoneListener() {
                public void onError() {
                    Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                public void onTaskDone(String responseData) {
                    GridItem edited = new GridItem(); // the list keeps item until the server saved the edit
                    edited.setId(item.getId());
                    edited.setName("" + packageName);
                    edited.setUserType("" + usertype);
                    parseResultUpdatePackage(responseData, viewHolder, position, edited);
                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The count follows the live list, so it drops as soon as a successful delete removes an item.
     */
    public int getItemCount() {
        return this.packageItems.size();
    }

    public ViewPagerAdapterCommPackageList(Context context, ArrayList<GridItem> packageItems, RecyclerViewClickListener listener) {
        this.packageItems = packageItems;
        this.context = context;
        this.mListener = listener;
        this.selectedItem = -1;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_detail_comm_package, parent, false), this.mListener);
    }

    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // The tag holds the bound item; name and type go through Html.fromHtml, so any markup in
        // them is rendered as formatting.
        viewHolder.itemView.setTag(this.packageItems.get(position));
        viewHolder.tv_package.setText(Html.fromHtml(this.packageItems.get(position).getName()));
        viewHolder.tv_usertype.setText(Html.fromHtml(this.packageItems.get(position).getUserType()));
        // Both listeners capture the bind-time position; removals and replacements call notify
        // methods that rebind the affected rows, which refreshes the captured value.
        viewHolder.ll_Edit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showCustomDialogCommSetting(viewHolder, position, packageItems.get(position));
            }
        });
        viewHolder.ll_Delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                new AlertDialog.Builder(context)
                        .setTitle("Are you sure want to delete package?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int which) {
                                SharedPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                customProgress.showProgress(context, context.getString(R.string.title_pleasewait), false);
                                // The URL is built on a new thread, reading the id by the captured
                                // position, and handed to mobile_recharge2, which starts the
                                // WebService from that thread.
                                new Thread(new Runnable() {
                                    public void run() {
                                        try {
                                            StringBuilder sb = new StringBuilder();
                                            sb.append(clsVariables.DomailUrl(context));
                                            sb.append("createpackage.aspx?UserName=");
                                            sb.append(URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8"));
                                            sb.append("&Password=");
                                            sb.append(URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
                                            sb.append("&packageid=");
                                            sb.append(packageItems.get(position).getId());
                                            sb.append("&commandtype=delete");
                                            mobile_recharge2(sb.toString(), viewHolder, position);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();

                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.cancel();
                    }
                }).show();
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_package, tv_usertype;
        LinearLayout ll_Edit, ll_Delete;

        public void onClick(View view) {

        }

        /**
         * Besides finding the row views, each new holder overwrites the adapter's shared
         * mListener, SharedPrefs and customProgress, the last with whatever
         * CustomProgress.getInstance returns.
         */
        public ViewHolder(View view, RecyclerViewClickListener listener) {
            super(view);
            mListener = listener;
            view.setOnClickListener(this);
            SharedPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            customProgress = CustomProgress.getInstance();

            tv_package = view.findViewById(R.id.tv_package);
            tv_usertype = view.findViewById(R.id.tv_usertype);
            ll_Edit = view.findViewById(R.id.ll_Edit);
            ll_Delete = view.findViewById(R.id.ll_Delete);
        }
    }

}
