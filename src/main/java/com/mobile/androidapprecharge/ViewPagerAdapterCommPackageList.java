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

    public ArrayList<GridItem> packageItems;
    SharedPreferences SharedPrefs;
    private int selectedItem;
    AlertDialog alertDialog, alertDialog2;
    CustomProgress customProgress;
    String responseMobile = "";
    ArrayList<String> worldlist;
    ArrayAdapter<String> adapter;
    Spinner spUsertype;
    String Usertype = "";

    private Context context;
    private RecyclerViewClickListener mListener;

    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        if (node == null) {
            return "";
        } else {
            return node.getNodeValue();
        }
    }

    private void mobile_recharge2(String str, final ViewHolder viewHolder, final int position) {
        try {
            new WebService(this.context, str, new OnTaskDoneListener() {
                public void onError() {
                    Toast.makeText(ViewPagerAdapterCommPackageList.this.context, "Error", 0).show();
                    ViewPagerAdapterCommPackageList.this.customProgress.hideProgress();
                }

                public void onTaskDone(String str) {
                    ViewPagerAdapterCommPackageList.this.responseMobile = str;
                    ViewPagerAdapterCommPackageList.this.mobile_recharge_result(str, viewHolder, position);
                }
            }).execute(new String[0]);
        } catch (Exception e) {
            this.responseMobile = e.getMessage();
        }
    }

    private void mobile_recharge_result(String str, ViewHolder viewHolder2, int i) {
        this.customProgress.hideProgress();

        try {
            Document parse = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(this.responseMobile.getBytes())));
            parse.getDocumentElement().normalize();
            NodeList elementsByTagName = parse.getElementsByTagName("data");
            if (elementsByTagName.getLength() > 0) {
                Element element = (Element) elementsByTagName.item(0);

                String value = getValue("status", element);
                final String value2 = getValue("message", element);
                if (value.equals("Success")) {
                    int adapterPosition = viewHolder2.getAdapterPosition();
                    packageItems.remove(adapterPosition);
                    notifyItemRemoved(adapterPosition);
                    notifyItemRangeChanged(adapterPosition, packageItems.size());
                }
                showCustomDialog(value2);
            }
        } catch (Exception e) {
            showCustomDialog(e.getMessage());
        }
    }

    private void parseResultUpdatePackage(String str, ViewHolder viewHolder, final int position, GridItem item) {
        try {
            this.customProgress.hideProgress();
            try {
                Document parse = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(str.getBytes())));
                parse.getDocumentElement().normalize();
                NodeList elementsByTagName = parse.getElementsByTagName("data");
                if (elementsByTagName.getLength() > 0) {
                    Element element = (Element) elementsByTagName.item(0);
                    String value = getValue("status", element);
                    String value2 = getValue("message", element);
                    if (value.equals("Success")) {
                        this.alertDialog.dismiss();
                        this.Usertype = "";
                        this.packageItems.remove(position);
                        this.packageItems.add(position, item);
                        notifyItemChanged(position);
                    }
                    showCustomDialog(value2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void parseResultUserType(String str) {
        try {
            this.worldlist = new ArrayList<>();
            this.worldlist.add(" - Select User Type - ");

            try {
                Document parse = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(str.getBytes())));
                parse.getDocumentElement().normalize();
                NodeList elementsByTagName = parse.getElementsByTagName("data");
                if (elementsByTagName.getLength() > 0) {
                    Element element = (Element) elementsByTagName.item(0);
                    String value = getValue("status", element);
                    String value2 = getValue("message", element);
                    if (value.equals("Success")) {
                        try {
                            JSONArray jSONArray = new JSONObject(value2).getJSONArray("usertypes");
                            for (int i = 0; i < jSONArray.length(); i++) {
                                this.worldlist.add(jSONArray.getJSONObject(i).getString("Type"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        this.adapter = new ArrayAdapter<>(this.context, android.R.layout.simple_spinner_item, this.worldlist);
                        this.adapter.setDropDownViewResource(R.layout.simple_dialog);
                        this.spUsertype.setAdapter(this.adapter);
                    } else {
                        showCustomDialog(value2);
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    private void showCustomDialog(String msg) {
        ViewGroup viewGroup = (ViewGroup) ((Activity) this.context).findViewById(android.R.id.content);
        View inflate = LayoutInflater.from((Activity) this.context).inflate(R.layout.my_dialog, viewGroup, false);
        ((TextView) inflate.findViewById(R.id.tvDialogText)).setText(msg);
        Button button = (Button) inflate.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder((Activity) this.context);
        builder.setView(inflate);
        this.alertDialog2 = builder.create();
        this.alertDialog2.show();
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ViewPagerAdapterCommPackageList.this.alertDialog2.dismiss();


            }
        });
    }

    private void showCustomDialogCommSetting(final ViewHolder viewHolder, final int position, final GridItem item) {

        ViewGroup viewGroup = (ViewGroup) ((Activity) this.context).findViewById(android.R.id.content);
        final Rect rect = new Rect();
        ((Activity) this.context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        View inflate = LayoutInflater.from((Activity) this.context).inflate(R.layout.comm_package_add_dialog, viewGroup, false);
        ((TextView) inflate.findViewById(R.id.tv_header)).setText("Edit Package");
        Button button = (Button) inflate.findViewById(R.id.bttnAdd);
        button.setText("Edit");
        final EditText editText = (EditText) inflate.findViewById(R.id.etName);
        this.spUsertype = (Spinner) inflate.findViewById(R.id.spUsertype);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.dialog_close);
        AlertDialog.Builder builder = new AlertDialog.Builder((Activity) this.context, R.style.NewDialog);
        builder.setView(inflate);
        this.alertDialog = builder.create();
        this.alertDialog.show();
        parseResultUserType(this.SharedPrefs.getString("UserTypeData", null));
        editText.setText("" + item.getName());
        this.spUsertype.setSelection(this.worldlist.indexOf("" + item.getUserType()));
        this.Usertype =  item.getUserType();
        this.spUsertype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                if (!adapterView.getItemAtPosition(i).toString().equalsIgnoreCase(" - Select User Type - ")) {
                    ViewPagerAdapterCommPackageList.this.Usertype = adapterView.getItemAtPosition(i).toString();
                } else {
                    ViewPagerAdapterCommPackageList.this.Usertype = "";
                }
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ViewPagerAdapterCommPackageList.this.alertDialog.dismiss();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (editText.getText().toString().equalsIgnoreCase("")) {
                    editText.requestFocus();
                    editText.setError("Enter Package Name");
                } else if (ViewPagerAdapterCommPackageList.this.Usertype.equalsIgnoreCase("")) {
                    Toast.makeText(ViewPagerAdapterCommPackageList.this.context, "Select UserType", 0).show();
                } else {
                    ViewPagerAdapterCommPackageList.this.updatePackage(editText.getText().toString(), ViewPagerAdapterCommPackageList.this.Usertype, viewHolder, position, item);
                }
            }
        });
    }

    private void updatePackage(final String packageName, final String str2, final ViewHolder viewHolder, final int position, final GridItem item) {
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
            sb.append(URLEncoder.encode(str2, "UTF-8"));
            sb.append("&packageid=");
            sb.append( item.getId());
            sb.append("&commandtype=edit");
            new WebService(this.context, sb.toString(), new OnTaskDoneListener() {
                public void onError() {
                    Toast.makeText(ViewPagerAdapterCommPackageList.this.context, "Error", 0).show();
                    ViewPagerAdapterCommPackageList.this.customProgress.hideProgress();
                }

                public void onTaskDone(String str) {
                    GridItem edited = new GridItem(); // the list keeps item until the server saved the edit
                    edited.setId(item.getId());
                    edited.setName("" + packageName);
                    edited.setUserType("" + str2);
                    ViewPagerAdapterCommPackageList.this.parseResultUpdatePackage(str, viewHolder, position, edited);
                }
            }).execute(new String[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getItemCount() {
        return this.packageItems.size();
    }

    public ViewPagerAdapterCommPackageList(Context context, ArrayList<GridItem> arrayList, RecyclerViewClickListener recyclerViewClickListener) {
        this.packageItems = arrayList;
        this.context = context;
        this.mListener = recyclerViewClickListener;
        this.selectedItem = -1;
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_detail_comm_package, viewGroup, false), this.mListener);
    }

    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {

        viewHolder.itemView.setTag(this.packageItems.get(i));
        viewHolder.tv_package.setText(Html.fromHtml(this.packageItems.get(i).getName()));
        viewHolder.tv_usertype.setText(Html.fromHtml(this.packageItems.get(i).getUserType()));
        viewHolder.ll_Edit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ViewPagerAdapterCommPackageList.this.showCustomDialogCommSetting(viewHolder, i, ViewPagerAdapterCommPackageList.this.packageItems.get(i));
            }
        });
        viewHolder.ll_Delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                new AlertDialog.Builder(ViewPagerAdapterCommPackageList.this.context)
                        .setTitle("Are you sure want to delete package?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int which) {
                                ViewPagerAdapterCommPackageList.this.SharedPrefs = ViewPagerAdapterCommPackageList.this.context.getSharedPreferences("MyPrefs", ViewPagerAdapterCommPackageList.this.context.MODE_PRIVATE);
                                ViewPagerAdapterCommPackageList.this.customProgress.showProgress(ViewPagerAdapterCommPackageList.this.context, ViewPagerAdapterCommPackageList.this.context.getString(R.string.title_pleasewait), false);
                                new Thread(new Runnable() {
                                    public void run() {
                                        try {
                                            StringBuilder sb = new StringBuilder();
                                            sb.append(clsVariables.DomailUrl(ViewPagerAdapterCommPackageList.this.context));
                                            sb.append("createpackage.aspx?UserName=");
                                            sb.append(URLEncoder.encode(ViewPagerAdapterCommPackageList.this.SharedPrefs.getString("Username", null), "UTF-8"));
                                            sb.append("&Password=");
                                            sb.append(URLEncoder.encode(ViewPagerAdapterCommPackageList.this.SharedPrefs.getString("Password", null), "UTF-8"));
                                            sb.append("&packageid=");
                                            sb.append(ViewPagerAdapterCommPackageList.this.packageItems.get(i).getId());
                                            sb.append("&commandtype=delete");
                                            ViewPagerAdapterCommPackageList.this.mobile_recharge2(sb.toString(), viewHolder, i);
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

        public ViewHolder(View view, RecyclerViewClickListener recyclerViewClickListener) {
            super(view);
            mListener = recyclerViewClickListener;
            view.setOnClickListener(this);
            SharedPrefs = context.getSharedPreferences("MyPrefs", context.MODE_PRIVATE);
            customProgress = CustomProgress.getInstance();

            tv_package = view.findViewById(R.id.tv_package);
            tv_usertype = view.findViewById(R.id.tv_usertype);
            ll_Edit = view.findViewById(R.id.ll_Edit);
            ll_Delete = view.findViewById(R.id.ll_Delete);
        }
    }

}
