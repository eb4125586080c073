package com.mobile.androidapprecharge;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

public class StartPrivacyActivity extends androidx.appcompat.app.AppCompatActivity {

    boolean checkk = false;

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

        setClickableString(
                getString(R.string.terms_and_policy),
                tvtandc,
                new String[]{"Terms of Service", "Privacy Policy"},
                new ClickableSpan[]{terms, privacy}
        );

        cbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                checkk = isChecked;
            }
        });

        start.setOnClickListener(view -> {

            if (checkk) {
                setResult(RESULT_OK);
                finish();
            }

        });

    }

    public void setClickableString(String text, TextView textView, String[] substring, ClickableSpan[] clickableSpan) {
        SpannableString spannableString = new SpannableString(text);
        for (int i = 0; i < substring.length; i++) {
            ClickableSpan clickableSpan2 = clickableSpan[i];
            String str = substring[i];
            int indexOf = text.indexOf(str);
            spannableString.setSpan(clickableSpan2, indexOf, str.length() + indexOf, 33);
        }
        textView.setHighlightColor(0);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }


}
