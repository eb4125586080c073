/*
 * Requests getnotifications.aspx when the screen opens and shows the reply as a two-line list.
 * FormActivity's rows helper turns the reply into maps, and each title is prefixed with its date.
 * SimpleAdapter then binds Title to the first text line and Message to the second.
 */
package com.mobile.androidapprecharge;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Drawer "Notifications": lists the server's notifications for the user (date, title, text).
 */
public class Notification extends FormActivity {

    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup(R.layout.activity_notification, "Notifications");
        listView = findViewById(R.id.listView);
        call(url("getnotifications.aspx"));
    }

    @Override
    void onReply(Element root, String responseText) throws Exception {
        // A reply without a status tag is treated as a list; only an explicit non-Success status
        // goes to the shared error handling.
        if (root.getElementsByTagName("status").getLength() > 0 && !getValue("status", root).equals("Success")) {
            super.onReply(root, responseText);
            return;
        }
        ArrayList<Map<String, String>> data = rows(root);
        for (Map<String, String> row : data) {
            // Example: a Date of "D" and a Title of "T" become "D  T", joined by two spaces.
            row.put("Title", row.get("Date") + "  " + row.get("Title"));
        }
        if (data.isEmpty()) {
            Toast.makeText(this, "No record(s) found", Toast.LENGTH_SHORT).show();
        }
        // The adapter is set even when there are no rows, so an empty reply replaces any earlier
        // list.
        listView.setAdapter(new SimpleAdapter(this, data, android.R.layout.simple_list_item_2,
                new String[]{"Title", "Message"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
