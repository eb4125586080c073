/*
 * Fragment that loads a list of payment records (bank, mode, amount, approval status) from the
 * server when its view is created and shows them in a grid. onCreateView inflates the layout,
 * reads the saved credentials and calls getsearch. getsearch binds an empty GridViewAdapter6 to
 * mGridData and starts a WebService request with an empty searchtext. The callback runs
 * parseResult, which appends a GridItem6 per Recharge element, and then hands mGridData to the
 * adapter.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SecondFragment extends Fragment {

    Intent intent;
    View rootView;
    SharedPreferences SharedPrefs;
    private static final String TAG = Rechargehistory.class.getSimpleName();
    private GridView mGridView;
    private ProgressBar mProgressBar;
    private GridViewAdapter6 mGridAdapter;
    private ArrayList<GridItem6> mGridData;

    public SecondFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_two, container, false);

        // getActivity() is non-null here because the fragment is attached by the time onCreateView
        // runs. Username and Password must be stored, or the encoding in getsearch throws and no
        // request is sent.
        SharedPrefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        // The list is fetched every time the view is created, for example when the fragment's view
        // is rebuilt after returning from the back stack.
        getsearch();
        return rootView;

    }


    private void getsearch() {
        try {
            String url = clsVariables.DomailUrl(getContext()) + "paymentreqlist.aspx?" +
                    "UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") +
                    "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") +
                    "&searchtext=";

            mGridView = (GridView) rootView.findViewById(R.id.gridView);
            mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

            // Initialize with empty data
            mGridData = new ArrayList<>();
            mGridAdapter = new GridViewAdapter6(getActivity(), R.layout.grid_item_layout6, mGridData, getActivity());
            // Binding the empty list first shows a blank grid until the reply arrives. The
            // callback then fills this same list.
            mGridView.setAdapter(mGridAdapter);

            new WebService(getActivity(), url, new OnTaskDoneListener() {

                @Override
                public void onTaskDone(String responseData) {
                    parseResult(responseData);
                    if (0 == 0) {
                        // Pushes the parsed list to the adapter, even when it is empty.
                        mGridAdapter.setGridData(mGridData);
                    } else {
                        Toast.makeText(getActivity(), responseData, Toast.LENGTH_SHORT).show();

                    }

                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    // Uses the root view's context for the toast.
                    Toast.makeText(rootView.getContext(), "Server Error!", Toast.LENGTH_SHORT).show();
                    mProgressBar.setVisibility(View.GONE);
                }
            }).execute();
            mProgressBar.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Appends one GridItem6 per Recharge element, storing Approved as status and PaymentMode as
     * mode. A reply with no Recharge element shows a "No record(s) found" toast and leaves the
     * list empty. Errors, including a missing tag, are printed and stop parsing, and items added
     * earlier are kept.
     */
    private void parseResult(String result) {
        try {
            System.out.println(result);
            try {

                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = dbf.newDocumentBuilder();
                InputSource is = new InputSource(new ByteArrayInputStream(result.getBytes()));
                Document doc = builder.parse(is);

                doc.getDocumentElement().normalize();
                NodeList nList = doc.getElementsByTagName("Recharge");
                if (nList.getLength() > 0) {
                    for (int i = 0; i < nList.getLength(); i++) {
                        Node nNode = nList.item(i);

                        if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element eElement = (Element) nNode;
                            GridItem6 item = new GridItem6();
                            String balancetype = getValue("Balancetype", eElement);
                            String id = getValue("Id", eElement);
                            String amount = getValue("Amount", eElement);
                            String remarks = getValue("Remarks", eElement);
                            String status = getValue("Approved", eElement);
                            String bank = getValue("Bank", eElement);
                            String paymentmode = getValue("PaymentMode", eElement);
                            String date = getValue("Date", eElement);

                            item.setBalancetype(balancetype);
                            item.setId(id);
                            item.setAmount(amount);
                            item.setRemarks(remarks);
                            item.setStatus(status);
                            item.setBank(bank);
                            item.setMode(paymentmode);
                            item.setDate(date);
                            mGridData.add(item);
                        }
                    }

                } else {

                    Toast.makeText(getActivity(), "No record(s) found", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the text of the first matching descendant, or "" for an empty element such as
     * <Remarks/>. A missing tag leaves the node null, so getChildNodes throws.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag);
        Element node = (Element) nodes.item(0);
        NodeList result = node.getChildNodes();
        if (result.item(0) != null) {
            return result.item(0).getNodeValue();
        } else {
            return "";
        }

    }

    /**
     * Joins all lines with no separator, which drops the line breaks, and closes the stream after
     * the last line has been read.
     */
    String streamToString(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        if (is != null) {
            is.close();
        }
        return sb.toString();
    }

}
