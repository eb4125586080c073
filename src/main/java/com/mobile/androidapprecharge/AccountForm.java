package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * What the login-extra and drawer screens share: the title with an Up button, one GET through
 * WebService behind CustomProgress, the XML reply handed to onReply, and my_dialog messages.
 */
public abstract class AccountForm extends androidx.appcompat.app.AppCompatActivity {

    SharedPreferences SharedPrefs;
    CustomProgress customProgress;

    static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        return node != null ? node.getNodeValue() : "";
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    void setup(int layout, String title) {
        setContentView(layout);
        BarUtils.handleEdgeToEdge(this, findViewById(R.id.main));
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(title);
        SharedPrefs = getSharedPreferences("MyPrefs", 0);
    }

    /** The server's address of an endpoint with the logged-in user's UserName and Password. */
    String url(String endpoint) {
        return clsVariables.DomailUrl(getApplicationContext()) + endpoint + "?UserName="
                + enc(SharedPrefs.getString("Username", null)) + "&Password=" + enc(SharedPrefs.getString("Password", null));
    }

    /** Sends the GET; the reply's first <data> goes to onReply, a fault to the dialog. */
    void call(String url) {
        customProgress = CustomProgress.getInstance();
        customProgress.showProgress(this, getString(R.string.app_name), false);
        new WebService(this, url, new OnTaskDoneListener() {
            @Override
            public void onTaskDone(String responseText) {
                customProgress.hideProgress();
                try {
                    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                            .parse(new InputSource(new ByteArrayInputStream(responseText.getBytes())));
                    doc.getDocumentElement().normalize();
                    NodeList data = doc.getElementsByTagName("data");
                    onReply(data.getLength() > 0 ? (Element) data.item(0) : doc.getDocumentElement(), responseText);
                } catch (Exception e) {
                    showCustomDialog(e.getMessage());
                }
            }

            @Override
            public void onError() {
                customProgress.hideProgress();
                showCustomDialog("Server Error!");
            }
        }).execute();
    }

    /** The reply of call(): its first <data> (status, message ...), else its root (rows of a list). */
    void onReply(Element root, String responseText) throws Exception {
        showCustomDialog(getValue("message", root));
    }

    void showCustomDialog(String msg) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        ((TextView) dialogView.findViewById(R.id.tvDialogText)).setText(msg);
        Button btnOk = dialogView.findViewById(R.id.buttonOk);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).setView(dialogView).create();
        alertDialog.show();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.hide();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
