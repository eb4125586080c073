/*
 * Consent screen whose start button returns RESULT_OK to its caller and closes, but only while the
 * checkbox is ticked. The terms text gets tappable phrases that open the terms and privacy page.
 */
package com.mobile.androidapprecharge;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

public class StartPrivacyActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Mirrors the checkbox through its listener; the start button reads this flag rather than the
     * CheckBox itself.
     */
    boolean checked = false;

    /**
     * Both spans open the same ActivityTermAndPrivacy screen; they are fields so onCreate can pass
     * them to setClickableString.
     */
    ClickableSpan terms = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            startActivity(new Intent(StartPrivacyActivity.this, ActivityTermAndPrivacy.class));
        }
    };
    ClickableSpan privacy = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            startActivity(new Intent(StartPrivacyActivity.this, ActivityTermAndPrivacy.class));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_privacy_layout);

        CheckBox cbx = findViewById(R.id.start_checkbox1);
        TextView start = findViewById(R.id.startbtn);
        TextView tvtandc = findViewById(R.id.tvtandc);

        // Each phrase must appear in the terms_and_policy string exactly, case included, for
        // setClickableString to find it.
        setClickableString(
                getString(R.string.terms_and_policy),
                tvtandc,
                new String[]{"Terms of Service", "Privacy Policy"},
                new ClickableSpan[]{terms, privacy}
        );

        cbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                checked = isChecked;
            }
        });

        start.setOnClickListener(view -> {

            // With the box unticked a tap does nothing; leaving by Back finishes with the default
            // RESULT_CANCELED.
            if (checked) {
                setResult(RESULT_OK);
                finish();
            }

        });

    }

    /**
     * Pairs substrings[i] with clickableSpans[i], so both arrays need the same length, and spans
     * only the first occurrence of each phrase. For example, with Terms of Service at index 10 the
     * span covers 10 to 26, end exclusive. A phrase that is not found gives -1 from indexOf, and
     * setSpan rejects that with an exception.
     */
    public void setClickableString(String text, TextView textView, String[] substrings, ClickableSpan[] clickableSpans) {
        SpannableString spannableString = new SpannableString(text);
        for (int i = 0; i < substrings.length; i++) {
            ClickableSpan clickableSpan = clickableSpans[i];
            String substring = substrings[i];
            int start = text.indexOf(substring);
            spannableString.setSpan(clickableSpan, start, substring.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod routes taps to the spans; the transparent highlight hides the tint
        // shown while a span is pressed.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }


}
