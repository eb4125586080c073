/*
 * Fetches aboutus.html from the site root and shows it as HTML-rendered text in a TextView. The
 * progress bar is hidden on both success and error, and a toast reports the error.
 */
package com.mobile.androidapprecharge;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Drawer "About Us": the server's about page, shown as FragmentTerms shows the terms.
 */
public class AboutUs extends FormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup(R.layout.activity_about_us, "About Us");
        final TextView tvData = findViewById(R.id.tvData);
        final ProgressBar mProgressBar = findViewById(R.id.progressBar);
        // The page sits above the mobile4/ API folder, so that segment is cut from the domain URL,
        // e.g. host/mobile4/ becomes host/aboutus.html. A base without the segment is used as is.
        String url = clsVariables.DomailUrl(getApplicationContext()).replace("mobile4/", "") + "aboutus.html";
        new WebService(this, url, new OnTaskDoneListener() {
            @Override
            public void onTaskDone(String responseData) {
                mProgressBar.setVisibility(View.GONE);
                tvData.setText(Html.fromHtml(responseData));
            }

            @Override
            public void onError() {
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(AboutUs.this, "Error!", Toast.LENGTH_SHORT).show();
            }
        }).execute();
    }
}
