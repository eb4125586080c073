/*
 * Shows a terms screen that must be accepted before notification and camera permissions are
 * requested. Agree checks the checkbox, then requestPermission asks for both permissions. When the
 * request returns, onRequestPermissionsResult stores Agree in MyPrefsUrl and finishes. Disagree
 * stores Disagree and finishes, and both paths set RESULT_OK, so only the stored value tells them
 * apart.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ActivityPermission2 extends androidx.appcompat.app.AppCompatActivity {
    SharedPreferences SharedPrefsUrl;
    ConstraintLayout nextBtn;
    TextView tvData;
    ProgressBar mProgressBar;
    private static final int PERMISSION_REQUEST_CODE = 200;

    CheckBox tnc;
    /**
     * Both spans open ActivityTermAndPrivacy.
     */
    ClickableSpan terms=new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            startActivity(new Intent(ActivityPermission2.this, ActivityTermAndPrivacy.class));
        }
    };
    ClickableSpan privacy=new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            startActivity(new Intent(ActivityPermission2.this, ActivityTermAndPrivacy.class));
        }
    };

    private void findViews(){
        // These listeners read tnc only when clicked, after onCreate has assigned it, so calling
        // findViews before that assignment works.
        findViewById(R.id.tv_agree).setOnClickListener(view -> {
            if (tnc.isChecked()) {
                requestPermission();
            } else
            Toast.makeText(this, "Please accept the terms and conditions and privacy policy", Toast.LENGTH_SHORT).show();
        });
        findViewById(R.id.tv_disagree).setOnClickListener(view -> {
            setResult(RESULT_OK);
            SharedPreferences.Editor editor = SharedPrefsUrl.edit();
            // commit writes synchronously, so the value is saved before the activity closes.
            editor.putString("Agree", "Disagree"); editor.commit(); finish();
        });
    }

    private void requestPermission() {
        androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS", "android.permission.CAMERA"}, PERMISSION_REQUEST_CODE);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_permission2);
        BarUtils.handleEdgeToEdge(this, findViewById(R.id.main));
        SharedPrefsUrl = getSharedPreferences("MyPrefsUrl", Context.MODE_PRIVATE);
        findViews();
        TextView tvTandc = (TextView) findViewById(R.id.tvtandc);
        tnc = (CheckBox) findViewById(R.id.tnc);
        setClickableString(getString(R.string.terms_and_policy), tvTandc, new String[]{"Terms and condition","Privacy Commitment"}, new ClickableSpan[]{terms, privacy});
        tvData=(TextView) findViewById(R.id.tvData);
        mProgressBar=(ProgressBar) findViewById(R.id.progressBar);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Any non-empty result counts, whether the permissions were granted or denied; an empty
        // grantResults, as from a cancelled request, leaves the screen open.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            setResult(RESULT_OK);
            SharedPreferences.Editor editor = SharedPrefsUrl.edit();
            editor.putString("Agree", "Agree"); editor.commit(); finish();
        }
    }

    /**
     * strings and clickableSpans are paired by index and must be the same length. Only the first
     * occurrence of each phrase is linked, and a phrase missing from text gives a start of -1, so
     * setSpan throws.
     */
    public void setClickableString(String text, TextView view, String[] strings, ClickableSpan[] clickableSpans) {
        SpannableString spannableString = new SpannableString(text);
        for (int i = 0; i < strings.length; ++i) {
            ClickableSpan clickableSpan = clickableSpans[i];
            String conditionStr = strings[i];
            int start = text.indexOf(conditionStr);
            spannableString.setSpan(clickableSpan, start, conditionStr.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod is what routes taps to the spans, and the transparent colour hides
        // the tap highlight.
        view.setHighlightColor(Color.TRANSPARENT);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(spannableString, TextView.BufferType.SPANNABLE);
    }
}
