/*
 * Loads a QR image from the server and hands it straight to a share intent aimed at one payment
 * app. onCreate builds the image URL, and loadQRCodeImage fetches it with Glide. When the bitmap
 * arrives it is shown in tvQRCodeimage; shareQRCode reads it back from that view, writes it to a
 * JPEG in the cache directory and starts the share through a FileProvider URI. When the share
 * returns with SHARE_REQUEST_CODE, onActivityResult reports cancel or failure and then calls
 * getsearch. parseResult5 and showCustomDialogRecharge turn an XML reply with a status into a
 * result dialog, and decodeQRCode reads text from a bitmap.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ShareImagegpay extends androidx.appcompat.app.AppCompatActivity {
    private static final String TAG = Rechargehistory.class.getSimpleName();
    private WebView webView;
    SharedPreferences SharedPrefs;
    AlertDialog alertDialog;

    /**
     * Request code that onActivityResult matches to recognise the return from the share chooser.
     */
    final int SHARE_REQUEST_CODE = 1;
    /**
     * Holds the loaded QR bitmap; shareQRCode reads the image back from this view, so the view
     * must be filled before sharing.
     */
    private ImageView tvQRCodeimage;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image_gpay);
        BarUtils.handleEdgeToEdge(this, findViewById(R.id.main));
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = this.getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("Share Image");

        tvQRCodeimage = findViewById(R.id.tvQRCodeimage);
        // Strips "mobile4/" from the base URL and appends the image path, so a base of X/mobile4/
        // becomes X/Content/images/upiqr.png.
        loadQRCodeImage(clsVariables.DomailUrl(getApplicationContext()).replace("mobile4/", "") + "Content/images/upiqr.png");

    }
    /**
     * Fetches the URL as a bitmap through Glide, tied to this activity's lifecycle. A failed load
     * reaches no callback here, so no share starts.
     */
    private void loadQRCodeImage(String qrCodeUrl) {
        // The image is shared once it has loaded
        Glide.with(this)
                .asBitmap()
                .load(qrCodeUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // The bitmap is set first because shareQRCode reads it back from the view
                        // rather than taking resource directly.
                        tvQRCodeimage.setImageBitmap(resource);
                        shareQRCode();
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

    public void shareQRCode() {
        Bitmap bitmap = getBitmapFromImageView(tvQRCodeimage);
        shareBitmap(bitmap);
    }

    /**
     * setImageBitmap wraps the bitmap in a BitmapDrawable, so the cast holds for images set that
     * way. A view with no image returns null from getDrawable, and this call throws.
     */
    private Bitmap getBitmapFromImageView(ImageView imageView) {
        BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
        return drawable.getBitmap();
    }


    /**
     * Decodes any barcode format that ZXing's MultiFormatReader supports and returns its text. It
     * returns null when no code is found or when decoding throws for any other reason.
     */
    private String decodeQRCode(Bitmap bitmap) {
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap);
        // HybridBinarizer turns the luminance values into the black-and-white matrix the reader
        // scans.
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));

        try {
            MultiFormatReader reader = new MultiFormatReader();
            Result result = reader.decode(binaryBitmap);
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes the bitmap to images/qr_image.jpeg under the cache directory and offers that file to
     * the single package set below.
     */
    private void shareBitmap(Bitmap bitmap) {
        File cachePath = new File(getCacheDir(), "images");
        cachePath.mkdirs();
        // The fixed name means each share overwrites the previous file rather than adding a new
        // one to the cache.
        File file = new File(cachePath, "qr_image.jpeg");

        try (FileOutputStream stream = new FileOutputStream(file)) {
            // Quality 100 keeps JPEG loss as low as possible, so the QR pattern stays sharp.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The authority is the package name plus ".provider"; it must match a declared
        // FileProvider whose paths cover cache/images, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The read grant lets the receiving app open the URI without storage permission, and
        // NO_HISTORY keeps the launched screen out of the back stack.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/jpeg");
        // setPackage limits the intent to that one app, so the chooser can list only that app's
        // matching activities.
        intent.setPackage("com.google.android.apps.nbu.paisa.user"); // Target Google Pay app

        // resolveActivity returns null when no activity in that package accepts an image/jpeg
        // send, which leads to the toast instead.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(Intent.createChooser(intent, "Share with Google Pay"), SHARE_REQUEST_CODE);
        } else {
            Toast.makeText(this, "Google Pay is not installed", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Same lookup as in the other screens: the text of the first child of the first matching
     * descendant. An empty element gives an empty string, and an absent tag throws.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        if (node != null) {
            return node.getNodeValue();
        } else {
            // An empty element yields an empty string
            return "";
        }
    }


    /**
     * Called after every return from the share chooser, whatever the result; it only shows a
     * "Transaction" toast.
     */
    private void getsearch() {
        Toast.makeText(getApplicationContext(), "Transaction", Toast.LENGTH_SHORT).show();



    }







    /**
     * Parses an XML reply, takes the first data element, and reads status and message from it. The
     * exact statuses Success, Failure and Pending also read trnid, trnamt and trndate and open the
     * result dialog; any other status only toasts the message. A reply with no data element does
     * nothing, and a parse error or missing tag is printed and dropped.
     */
    private void parseResult5(String result) {
        try {
            System.out.println(result);


            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();

            Document doc = db.parse(new InputSource(new ByteArrayInputStream(result
                    .getBytes())));

            doc.getDocumentElement().normalize();
            NodeList nodes = doc.getElementsByTagName("data");
            if (nodes.getLength() > 0) {
                Element element = (Element) nodes.item(0);
                String status = getValue("status", element);
                String message = getValue("message", element);
                String trnid;String trnamt;  String trndate;
                // Status matching here is case-sensitive, while showCustomDialogRecharge matches
                // case-insensitively.
                if (status.equals("Success")) {

                    trnid = getValue("trnid", element);
                    trnamt = getValue("trnamt", element);
                    trndate = getValue("trndate", element);


                    showCustomDialogRecharge(message, trnamt, trnid, trndate, status);
                } else if (status.equals("Failure")) {

                    trnid = getValue("trnid", element);
                    trnamt = getValue("trnamt", element);
                    trndate = getValue("trndate", element);

                    showCustomDialogRecharge(message, trnamt, trnid, trndate, status);
                } else if (status.equals("Pending")) {

                    trnid = getValue("trnid", element);
                    trnamt = getValue("trnamt", element);
                    trndate = getValue("trndate", element);


                    showCustomDialogRecharge(message, trnamt, trnid, trndate, status);
                } else {

                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Fills the upi_success_gateway layout with amount, id, date and message. It picks the icon
     * and message colour by status: green for Success, red for Failure, yellow for Pending, and
     * the layout defaults for anything else.
     */
    private void showCustomDialogRecharge(String message, String trnamt, String trnid, String trndate, String status) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        // Rect for getting the screen dimensions
        Rect rectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        // Create the content for the alert dialog
        View custom = LayoutInflater.from(this).inflate(R.layout.upi_success_gateway, viewGroup, false);

        TextView tv_amount = custom.findViewById(R.id.tv_amount);
        // The rupee sign is prefixed here, so a trnamt of "150" shows as "₹ 150".
        tv_amount.setText("₹ " + trnamt);

        TextView tv_transaction_id = custom.findViewById(R.id.tv_transaction_id);
        tv_transaction_id.setText(trnid);

        final TextView alertMessage = custom.findViewById(R.id.message);
        alertMessage.setText(message);
        TextView tvDate = custom.findViewById(R.id.tvDate);
        tvDate.setText(trndate);

        ImageView imgLogo = custom.findViewById(R.id.imgLogo);
        if (status.equalsIgnoreCase("Success")) {
            imgLogo.setImageResource(R.drawable.ic_success2);
            alertMessage.setTextColor(getResources().getColor(R.color.greendark));
        } else if (status.equalsIgnoreCase("Failure")) {
            imgLogo.setImageResource(R.drawable.ic_fail_emp);
            alertMessage.setTextColor(getResources().getColor(R.color.red));
        } else if (status.equalsIgnoreCase("Pending")) {
            imgLogo.setImageResource(R.drawable.ic_pending);
            alertMessage.setTextColor(getResources().getColor(R.color.yellow));
        }

        Button btnOK = custom.findViewById(R.id.bttnOK);

        // Create the AlertDialog builder
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.NewDialog);
        // Not cancelable, so back presses and outside taps do not close it; only the OK button
        // dismisses it.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(custom);

        // Create AlertDialog
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        // The listener dismisses whatever dialog the alertDialog field holds when tapped. That is
        // this one unless another dialog was shown later.
        btnOK.setOnClickListener(v -> {
            alertDialog.dismiss();
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public
    void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // RESULT_OK shows nothing, while RESULT_CANCELED and every other code each show their own
        // toast before getsearch runs.
        if (requestCode == SHARE_REQUEST_CODE) { // Handle result from sharing
            if (resultCode == RESULT_OK) {
                // Share was successful
            } else if (resultCode == RESULT_CANCELED) {
                // Share was canceled
                Toast.makeText(this, "Transaction Canceled", Toast.LENGTH_SHORT).show();
            } else {
                // Share failed
                Toast.makeText(this, "Transaction Failed", Toast.LENGTH_SHORT).show();
            }
            getsearch();
        }
    }
    @Override
    public void onBackPressed() {
        // Uses the default back handling, which finishes the activity.
        super.onBackPressed();
    }
}
