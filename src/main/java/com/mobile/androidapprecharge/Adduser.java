package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Creates a downline user of a type this user may create (the types come from getusertype.aspx);
 * the server sends the new user its password.
 */
public class Adduser extends AppCompatActivity {
    SharedPreferences SharedPrefs;
    CustomProgress customProgress = CustomProgress.getInstance();
    EditText etName, etMobile, etEmail;
    Spinner spUsertype;
    Button bttnSubmit;
    ArrayList<String> worldlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adduser);
        BarUtils.handleEdgeToEdge(this, findViewById(R.id.main));
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        setTitle("Add User");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        etName = findViewById(R.id.etName);
        etMobile = findViewById(R.id.etMobile);
        etEmail = findViewById(R.id.etEmail);
        spUsertype = findViewById(R.id.spUsertype);
        bttnSubmit = findViewById(R.id.bttnSubmit);
        call("getusertype.aspx?", 0);

        bttnSubmit.setOnClickListener(v -> {
            if (etName.getText().toString().trim().isEmpty()) {
                etName.setError("Enter Name");
            } else if (!etMobile.getText().toString().trim().matches("\\d{10}")) {
                etMobile.setError("Enter 10 digit Mobile Number");
            } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(etEmail.getText().toString().trim()).matches()) {
                etEmail.setError("Enter valid Email");
            } else if (spUsertype.getSelectedItem() == null) {
                Toast.makeText(this, "Select UserType", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    call("adduser.aspx?Name=" + URLEncoder.encode(etName.getText().toString().trim(), "UTF-8")
                            + "&Mobile=" + etMobile.getText().toString().trim()
                            + "&Email=" + URLEncoder.encode(etEmail.getText().toString().trim(), "UTF-8")
                            + "&Usertype=" + URLEncoder.encode(spUsertype.getSelectedItem().toString(), "UTF-8") + "&", 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void call(String pageAndQuery, final int what) {
        customProgress.showProgress(this, getString(R.string.title_pleasewait), false);
        try {
            String url = clsVariables.DomailUrl(getApplicationContext()) + pageAndQuery
                    + "UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")
                    + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            new WebService(this, url, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    customProgress.hideProgress();
                    parseResult(responseData, what);
                }

                @Override
                public void onError() {
                    customProgress.hideProgress();
                    Toast.makeText(Adduser.this, "Error!", Toast.LENGTH_SHORT).show();
                }
            }).execute();
        } catch (Exception e) {
            customProgress.hideProgress();
            e.printStackTrace();
        }
    }

    private void parseResult(String result, int what) {
        try {
            Element element = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new ByteArrayInputStream(result.getBytes())))
                    .getElementsByTagName("data").item(0);
            String status = getValue("status", element);
            String message = getValue("message", element);
            if (!status.equals("Success")) {
                showCustomDialog(message);
            } else if (what == 0) {
                JSONArray types = new JSONObject(message).getJSONArray("usertypes");
                for (int i = 0; i < types.length(); i++) {
                    worldlist.add(types.getJSONObject(i).getString("Type"));
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, worldlist);
                adapter.setDropDownViewResource(R.layout.simple_dialog);
                spUsertype.setAdapter(adapter);
            } else {
                etName.setText("");
                etMobile.setText("");
                etEmail.setText("");
                showCustomDialog(message);
            }
        } catch (Exception e) {
            showCustomDialog("Error: " + e.getMessage());
        }
    }

    private static String getValue(String tag, Element element) {
        Node node = element.getElementsByTagName(tag).item(0).getChildNodes().item(0);
        return node != null ? node.getNodeValue() : "";
    }

    private void showCustomDialog(String msg) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        ((TextView) dialogView.findViewById(R.id.tvDialogText)).setText(msg);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        dialogView.findViewById(R.id.buttonOk).setOnClickListener(v -> alertDialog.dismiss());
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
