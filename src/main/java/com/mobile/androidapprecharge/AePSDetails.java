/*
 * Shows one AePS receipt built from Intent extras and lets it be shared as an image. share() draws
 * the parent view into a bitmap and writes it as a JPEG to the cache images folder. It then offers
 * the file through a FileProvider URI in a share chooser.
 */
package com.mobile.androidapprecharge;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Receipt of one AePS transaction passed in through Intent extras (from the print icon of the
 * AePS history); it can be shared as a JPEG, as RechargeDetails does.
 */
public class AePSDetails extends FormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup(R.layout.activity_aeps_details, "AePS Receipt");
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tvService)).setText("" + intent.getStringExtra("service"));
        ((TextView) findViewById(R.id.tvAmount)).setText("₹ " + intent.getStringExtra("amount"));
        ((TextView) findViewById(R.id.tvStatus)).setText("" + intent.getStringExtra("status"));
        ((TextView) findViewById(R.id.tvDate)).setText("" + intent.getStringExtra("date"));
        ((TextView) findViewById(R.id.tvAadhaarNo)).setText("" + intent.getStringExtra("AadhaarNo"));
        ((TextView) findViewById(R.id.tvNumber)).setText("" + intent.getStringExtra("number"));
        ((TextView) findViewById(R.id.tvTxnId)).setText("" + intent.getStringExtra("txnid"));
        findViewById(R.id.imgShare).setOnClickListener(v -> share(findViewById(R.id.parent)));
    }

    private void share(View view) {
        // The bitmap takes the view's laid-out size, so sharing works only after layout; a zero
        // width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File cachePath = new File(getCacheDir(), "images");
        cachePath.mkdirs();
        // One fixed file name means each share overwrites the previous receipt image.
        File file = new File(cachePath, "aeps_receipt.jpeg");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        } catch (IOException e) {
            e.printStackTrace();
            // If writing the image fails, the stack trace is printed and nothing is shared.
            return;
        }
        // The authority is the package name plus .provider, which must match the FileProvider
        // declared for the app. The read-grant flag lets the receiving app open the URI.
        Uri contentUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        shareIntent.setType("image/jpeg");
        startActivity(Intent.createChooser(shareIntent, "Share with"));
    }
}
