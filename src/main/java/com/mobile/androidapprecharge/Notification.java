package com.mobile.androidapprecharge;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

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
        NodeList rows = root.getElementsByTagName("Recharge");
        if (root.getElementsByTagName("status").getLength() > 0 && !getValue("status", root).equals("Success")) {
            super.onReply(root, responseText);
            return;
        }
        ArrayList<Map<String, String>> data = new ArrayList<>();
        for (int i = 0; i < rows.getLength(); i++) {
            Element e = (Element) rows.item(i);
            Map<String, String> row = new HashMap<>();
            row.put("Title", getValue("Date", e) + "  " + getValue("Title", e));
            row.put("Message", getValue("Message", e));
            data.add(row);
        }
        if (data.isEmpty()) {
            Toast.makeText(this, "No record(s) found", Toast.LENGTH_SHORT).show();
        }
        listView.setAdapter(new SimpleAdapter(this, data, android.R.layout.simple_list_item_2,
                new String[]{"Title", "Message"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
