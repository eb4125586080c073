/*
 * Loads the operators of one service type from the server and shows them as logo-and-name tiles.
 * The service type comes from the starting Intent and is read again on each tap, where screenFor
 * maps it to the paying screen; the tapped tile's title, image and opcode go along as extras.
 * getOperators and parseResult fill the one list the adapter was built on, so adding items and
 * notifying the adapter is all it takes to show them.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Lists the operators of the service in extra "rechargetype" (title, logo, opcode) and opens the
 * screen of that service for the picked one with the extras title, image and opcode.
 */
public class SelectOperator extends FormActivity {

    private ProgressBar mProgressBar;
    private GridView mGridView;
    private final ArrayList<GridItem> mGridData = new ArrayList<GridItem>();
    Intent intent;

    /** The screen that pays a service: the one place where the services are routed. */
    static Class<?> screenFor(String rechargetype) {
        // String.valueOf turns a missing extra into the text "null", so the switch never throws on
        // null and that case falls to default.
        switch (String.valueOf(rechargetype)) {
            case "Mobile":
            case "Data Card":
                return Prepaid.class;
            case "DTH":
            case "DTH Connection":
                return DTH.class;
            case "Postpaid":
                return Postpaid.class;
            case "Electricity":
            case "Gas":
            case "Insurance":
            case "Water":
                return Water.class;
            case "Landline":
                return Broadband.class;
            case "FASTag":
                return FastagRecharge.class;
            case "Loan":
                return LoanRepayment.class;
            default:
                // Null means no screen handles the type; onItemClick then ignores the tap.
                return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        setup(R.layout.activity_select_operator, intent.getStringExtra("rechargetype"));

        mGridView = findViewById(R.id.gridView);
        mProgressBar = findViewById(R.id.progressBar);
        mGridView.setAdapter(new OperatorAdapter(this, mGridData));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GridItem item = (GridItem) parent.getItemAtPosition(position);
                Class<?> screen = screenFor(intent.getStringExtra("rechargetype"));
                if (screen == null) {
                    return;
                }
                // The paying screen learns the operator only through these three extras.
                Intent screenIntent = new Intent(SelectOperator.this, screen);
                screenIntent.putExtra("title", item.getTitle());
                screenIntent.putExtra("image", item.getImage());
                screenIntent.putExtra("opcode", item.getOpcode());
                startActivity(screenIntent);
            }
        });
        getOperators();
    }

    private void getOperators() {
        call(url("getoperators.aspx") + "&rechargetype=" + enc(intent.getStringExtra("rechargetype")), mProgressBar,
                this::parseResult);
    }

    private void parseResult(Element root, String result) {
        try {
            // Each Recharge element is one operator; items are appended to what the list already
            // holds, not replacing it.
            NodeList nList = root.getElementsByTagName("Recharge");
            for (int i = 0; i < nList.getLength(); i++) {
                Element e = (Element) nList.item(i);
                GridItem item = new GridItem();
                item.setTitle(getValue("Title", e));
                item.setOpcode(getValue("OpCode", e));
                item.setImage(getValue("Image", e));
                mGridData.add(item);
            }
            // With no operators, a root tag of "data" carries the server's own message; any other
            // root gets a generic one.
            if (nList.getLength() == 0) {
                Toast.makeText(this, root.getTagName().equals("data") ? getValue("message", root)
                        : "No record(s) found", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // A parse failure still reaches the notify below, so whatever was added before the
            // failure is shown.
            e.printStackTrace();
            Toast.makeText(this, "No data found", Toast.LENGTH_SHORT).show();
        }
        ((OperatorAdapter) mGridView.getAdapter()).notifyDataSetChanged();
    }

    /** Operator rows: logo and name. */
    static class OperatorAdapter extends ArrayAdapter<GridItem> {
        OperatorAdapter(Activity context, ArrayList<GridItem> items) {
            super(context, R.layout.grid_item_layout_operator, items);
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            // Rows are recycled: a new one is inflated only when the grid has none to give back.
            if (row == null) {
                row = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.grid_item_layout_operator, parent, false);
            }
            GridItem item = getItem(position);
            ((TextView) row.findViewById(R.id.grid_item_title)).setText(Html.fromHtml(item.getTitle()));
            // An empty image string skips Picasso, leaving the row's image view as it is.
            if (!item.getImage().isEmpty()) {
                Picasso.get().load(item.getImage()).into((ImageView) row.findViewById(R.id.grid_item_image));
            }
            return row;
        }
    }
}
