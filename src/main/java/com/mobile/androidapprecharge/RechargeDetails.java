/*
 * Shows the details of one recharge transaction and lets the user share them as an image. The
 * transaction values come as string extras on the launching Intent, and the business contact lines
 * come from the "MyPrefs" preferences. onCreate binds and fills the views. Tapping imgShare calls
 * screenShot on the parent layout, which renders it into a bitmap, previews the bitmap in
 * screenShort and passes it to shareBitmap. shareBitmap writes the bitmap as a JPEG into the app
 * cache and offers it to other apps through a FileProvider content URI.
 */
package com.mobile.androidapprecharge;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class RechargeDetails extends androidx.appcompat.app.AppCompatActivity{
    TextView tv_number,dateop,opname,amountop,tvbalance,tvcashback, tv_mobile_number, tv_email;
    TextView tvOpref,tvTranNo,statusop, tv_corporate_details;
    TextView imgShare;
    ImageView imageop,screenShort;
    public static final int PERMISSION_WRITE = 0 ;
    SharedPreferences SharedPrefs;

    /**
     * Saves the bitmap to cache/images and opens a share chooser for it. On any write error it
     * shows a toast and returns before any Intent is built, so no chooser appears for a partial
     * file.
     */
    private void shareBitmap(Bitmap bitmap){
        File cachePath = new File(getCacheDir(), "images");
        // The result of mkdirs is ignored because it returns false when the directory already
        // exists, which is the normal case after the first share.
        cachePath.mkdirs();
        // The file name is fixed, so each share overwrites the previous image instead of filling
        // the cache.
        File file=new File(cachePath, "/"+"image.jpeg");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG setting. The try-with-resources block closes the
            // stream after the flush.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "Share failed!", Toast.LENGTH_SHORT).show();
            return;
        } catch (IOException e){
            e.printStackTrace();
            Toast.makeText(this, "Share failed!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The authority must match a FileProvider declared in the manifest as the package name
        // plus ".provider", and that provider must expose the cache images path. Otherwise
        // getUriForFile throws IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName()+".provider", file);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Without this read grant, the receiving app cannot open the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_TEXT,"");
        shareIntent.putExtra(Intent.EXTRA_STREAM,contentUri);
        shareIntent.setType("image/jpeg");
        startActivity(Intent.createChooser(shareIntent,"Share with"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_details2);
        BarUtils.handleEdgeToEdge(this,  findViewById(R.id.main));
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        setTitle("Recharge Details");
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        LinearLayout parent = (LinearLayout) findViewById(R.id.parent);
        screenShort = (ImageView) findViewById(R.id.screenShot);

        imageop = (ImageView) findViewById(R.id.imageop);
        tv_number = (TextView) findViewById(R.id.tv_number);
        amountop = (TextView) findViewById(R.id.amountop);
        tvOpref = (TextView) findViewById(R.id.tvOpref);
        tvTranNo = (TextView) findViewById(R.id.tvTranNo);
        statusop = (TextView) findViewById(R.id.status);
        opname = (TextView) findViewById(R.id.opname);
        dateop = (TextView) findViewById(R.id.dateop);
        tvcashback = (TextView) findViewById(R.id.tvcashback);
        tvbalance = (TextView) findViewById(R.id.tvbalance);
        imgShare = findViewById(R.id.imgShare);

        tv_corporate_details = (TextView) findViewById(R.id.tv_corporate_details);
        tv_mobile_number = findViewById(R.id.tv_mobile_number);
        tv_email =findViewById(R.id.tv_email);

        // Missing preference keys fall back to "", so these lines show only their labels, such as
        // "Mobile No : ", instead of failing.
        tv_corporate_details.setText(""+SharedPrefs.getString("aaddress",""));
        tv_mobile_number.setText("Mobile No : " + SharedPrefs.getString("Mobile",""));
        tv_email.setText("Email : "+SharedPrefs.getString("Email",""));

        Intent intent =getIntent();
        String imageLink = intent.getStringExtra("image");
        String amount = intent.getStringExtra("amount");
        String status = intent.getStringExtra("status");
        String date = intent.getStringExtra("date");
        String operatorName = intent.getStringExtra("opname");
        String number = intent.getStringExtra("number");
        String txnId = intent.getStringExtra("txnid");
        String opref = intent.getStringExtra("Opref");
        String cashback = intent.getStringExtra("cashback");
        String balance = intent.getStringExtra("closingBal");
        intent.getStringExtra("service");

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screenShot(parent);
            }
        });

        // ImageView and set image
        Picasso.get().load(imageLink).into(imageop);
        tv_number.setText("" + number);
        amountop.setText("₹" + " " + amount);
        tvOpref.setText("" + opref);
        tvTranNo.setText("" + txnId);
        statusop.setText("" + status);
        // The match ignores case, so "SUCCESS" and "success" both turn green. Any status other
        // than Success or Failure, for example "Pending", is shown in yellow.
        if (status.equalsIgnoreCase("Success")){
            statusop.setTextColor(getResources().getColor(R.color.greendark));
        }else if (status.equalsIgnoreCase("Failure")){
            statusop.setTextColor(getResources().getColor(R.color.red));
        }else {
            statusop.setTextColor(getResources().getColor(R.color.yellow));
        }

        opname.setText("" + operatorName);
        dateop.setText("" + date);
        // Html.fromHtml renders any markup in the cashback and balance strings instead of showing
        // the tags as text.
        tvcashback.setText(Html.fromHtml("₹" + " " + cashback) );
        tvbalance.setText(Html.fromHtml("₹" + " " + balance));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the action bar shows only the up arrow enabled
        // in onCreate.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the up arrow. Finishing returns to the previous screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public void screenShot(View view) {
        // The bitmap takes the view's current laid-out size. This runs from a click, after layout,
        // so the width and height are non-zero. createBitmap throws IllegalArgumentException for a
        // zero size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // Shows the captured image in the screenShot view before sharing it.
        screenShort.setImageBitmap(bitmap);
        shareBitmap(bitmap);
    }

}
