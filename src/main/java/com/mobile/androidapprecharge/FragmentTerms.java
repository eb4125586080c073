/*
 * Shows a server page in a fragment that uses the same layout and page address as FragmentPrivacy.
 * onCreateView finds the progress bar and text view, builds the URL from clsVariables.Url and
 * starts a WebService request. The listener hides the progress bar when the request finishes. It
 * then renders the HTML response into the text view or shows an "Error!" toast.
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

public class FragmentTerms extends Fragment {

    View rootView;
    CustomProgress customProgress;
    TextView tvData;

    ProgressBar mProgressBar;
    /**
     * Returns the value of the first child of the first element named tag, or "" when that element
     * has no child node.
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
            // Every "mobile4/" is removed from the base URL before the page name is added, so
            // "base/mobile4/" becomes "base/digitechnerc.html".
            String url = clsVariables.Url.replace("mobile4/", "") + "digitechnerc.html";
            System.out.println(url);
            System.out.println(url);
            // The anonymous listener reads the view fields set above, so those lookups must run
            // before the request starts.
            WebService webService = new WebService(getActivity(), url, new OnTaskDoneListener() {
                @Override
                public void onError() {
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(rootView.getContext(), "Error!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onTaskDone(String responseData) {
                    // Hiding the progress bar in each callback stops the spinner on both outcomes.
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
