package com.mobile.androidapprecharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * What the screens added to the app share: the layout with the title, Up button and entry animation,
 * the MyPrefs preferences, requests with the user's UserName and Password posted through WebService behind
 * CustomProgress (or the screen's own ProgressBar) whose XML reply goes to a Reply, and my_dialog
 * messages. The static forms serve the added adapters, whose activity is not one of these.
 */
public abstract class FormActivity extends androidx.appcompat.app.AppCompatActivity {

    /** What a screen does with a reply: its first <data> (status, message ...), else its root (rows of a list). */
    interface Reply {
        void on(Element root, String responseText) throws Exception;
    }

    SharedPreferences SharedPrefs;
    CustomProgress customProgress;

    static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        return node != null ? node.getNodeValue() : "";
    }

    /** The reply's Recharge rows, each as its tags and their text. */
    static ArrayList<Map<String, String>> rows(Element root) {
        ArrayList<Map<String, String>> rows = new ArrayList<>();
        NodeList nlist = root.getElementsByTagName("Recharge");
        for (int i = 0; i < nlist.getLength(); i++) {
            Map<String, String> row = new HashMap<>();
            for (Node cell = nlist.item(i).getFirstChild(); cell != null; cell = cell.getNextSibling()) {
                if (cell.getNodeType() == Node.ELEMENT_NODE) {
                    row.put(cell.getNodeName(), cell.getTextContent());
                }
            }
            rows.add(row);
        }
        return rows;
    }

    /** A spinner's adapter of the texts, its drop-down rows in simple_dialog. */
    static ArrayAdapter<String> spinnerAdapter(Context context, List<String> items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(R.layout.simple_dialog);
        return adapter;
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
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();
    }

    /** The server's address of an endpoint with the logged-in user's UserName and Password. */
    static String url(Context context, String endpoint) {
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        return clsVariables.DomailUrl(context.getApplicationContext()) + endpoint + "?UserName="
                + enc(prefs.getString("Username", null)) + "&Password=" + enc(prefs.getString("Password", null));
    }

    String url(String endpoint) {
        return url(this, endpoint);
    }

    /** Posts the URL's query as a form body (WebService.open) behind CustomProgress; the reply goes to onReply. */
    void call(String url) {
        call(url, null, this::onReply);
    }

    void call(String url, Reply reply) {
        call(url, null, reply);
    }

    void call(String url, ProgressBar bar, Reply reply) {
        call(this, url, bar, reply);
    }

    /**
     * Posts the URL's query as a form body behind the progress bar (with none, CustomProgress); the reply goes to reply,
     * a fault in handling it to the dialog, a failed request to a toast.
     */
    static void call(final Activity activity, String url, final ProgressBar bar, final Reply reply) {
        final CustomProgress progress = CustomProgress.getInstance();
        if (bar != null) {
            bar.setVisibility(View.VISIBLE);
        } else {
            progress.showProgress(activity, activity.getString(R.string.title_pleasewait), false);
        }
        new WebService(activity, url, new OnTaskDoneListener() {
            @Override
            public void onTaskDone(String responseText) {
                done();
                try {
                    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                            .parse(new InputSource(new ByteArrayInputStream(responseText.getBytes("UTF-8"))));
                    doc.getDocumentElement().normalize();
                    NodeList data = doc.getElementsByTagName("data");
                    reply.on(data.getLength() > 0 ? (Element) data.item(0) : doc.getDocumentElement(), responseText);
                } catch (Exception e) {
                    showCustomDialog(activity, e.getMessage());
                }
            }

            @Override
            public void onError() {
                done();
                Toast.makeText(activity, "Error!", Toast.LENGTH_SHORT).show();
            }

            private void done() {
                if (bar != null) {
                    bar.setVisibility(View.GONE);
                } else {
                    progress.hideProgress();
                }
            }
        }).execute();
    }

    /** Keeps the main balance of a reply in pref Balance and shows it in the view after the label. */
    void showBalance(TextView view, String label, String balance) {
        SharedPrefs.edit().putString("Balance", balance).commit();
        view.setText(label + "\u20B9 " + balance);
    }

    /** The reply of call(url): shows its message. */
    void onReply(Element root, String responseText) throws Exception {
        showCustomDialog(getValue("message", root));
    }

    void showCustomDialog(String msg) {
        showCustomDialog(this, msg);
    }

    static void showCustomDialog(Activity activity, String msg) {
        ViewGroup viewGroup = activity.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.my_dialog, viewGroup, false);
        ((TextView) dialogView.findViewById(R.id.tvDialogText)).setText(msg);
        Button btnOk = dialogView.findViewById(R.id.buttonOk);
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).setView(dialogView).create();
        alertDialog.show();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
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
