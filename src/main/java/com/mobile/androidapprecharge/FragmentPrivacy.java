/*
 * Shows a server page as formatted text. onCreateView inflates the layout and finds the progress
 * bar and text view, then builds the page address and starts a WebService request. The listener
 * hides the progress bar when the request ends. It then either renders the response with
 * Html.fromHtml or shows an "Error!" toast.
 */
package com.mobile.androidapprecharge;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FragmentPrivacy extends Fragment {

    View rootView;
    CustomProgress customProgress;
    TextView tvData;

    ProgressBar mProgressBar;
    /**
     * Looks up the first element named tag and returns the value of its first child node, or ""
     * when that element has no children.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        return nodes.item(0) != null ? nodes.item(0).getNodeValue() : "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_terms_privacy, container, false);

        mProgressBar = rootView.findViewById(R.id.progressBar);
        tvData = rootView.findViewById(R.id.tvData);


        try {
            // replace removes every "mobile4/" in the base URL, so "base/mobile4/" becomes
            // "base/digitechnerc.html".
            String url = clsVariables.Url.replace("mobile4/", "") + "digitechnerc.html";
            System.out.println(url);



            // The callbacks use rootView, mProgressBar and tvData, so those fields must be
            // assigned before execute is called.
            WebService webService = new WebService(getActivity(), url, new OnTaskDoneListener() {
                @Override
                public void onError() {
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(rootView.getContext(), "Error!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onTaskDone(String responseData) {
                    // The progress bar is hidden in both callbacks, so it stops whether the
                    // request succeeds or fails.
                    mProgressBar.setVisibility(View.GONE);
                    tvData.setText(Html.fromHtml(responseData));
                }
            });

            webService.execute();

        } catch (Exception ex) {
            ex.printStackTrace();
        }




        return rootView;
    }
}
