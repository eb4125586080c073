/*
 * Runs a date-range search against the endpoint a subclass names and shows the result in a grid.
 * onCreate fills both date fields with today, wires the calendar pickers and the Search button,
 * then searches once straight away. getsearch reads the two fields, calls the server and hands
 * non-empty rows to show, which subclasses may override with their own row layout.
 */
package com.mobile.androidapprecharge;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;


/**
 * The user's transactions between two dates (dd-MM-yyyy, as the other history screens send them;
 * today by default) from one server endpoint, shown a row each. Each report of the More tab
 * extends it with its endpoint and title.
 */
public abstract class ReportActivity extends FormActivity {
    EditText etFrom, etTo;
    GridView mGridView;
    ProgressBar mProgressBar;

    /** The endpoint, such as "dmrreport.aspx". */
    abstract String page();

    abstract String title();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup(R.layout.activity_report, title());
        etFrom = findViewById(R.id.etFrom);
        etTo = findViewById(R.id.etTo);
        mGridView = findViewById(R.id.gridView);
        mProgressBar = findViewById(R.id.progressBar);
        datePicker(etFrom, findViewById(R.id.imgFrom));
        datePicker(etTo, findViewById(R.id.imgTo));
        findViewById(R.id.bttnSearch).setOnClickListener(view -> getsearch());
        getsearch();
    }

    private void datePicker(EditText et, View button) {
        final Calendar myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = (view, year, month, day) -> {
            myCalendar.set(year, month, day);
            // Calendar months count from 0, hence month + 1: day 5 of month index 2 is written
            // "05-03-" followed by the year.
            et.setText(String.format(Locale.US, "%02d-%02d-%d", day, month + 1, year));
        };
        // Calling the listener by hand writes today into the field before any search, so the first
        // query made in onCreate covers today to today.
        date.onDateSet(null, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
        // The field and its icon open the same dialog, which starts from myCalendar, so it reopens
        // at the last date picked.
        View.OnClickListener pick = view -> new DatePickerDialog(this, R.style.DialogTheme, date,
                myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        et.setOnClickListener(pick);
        button.setOnClickListener(pick);
    }

    void getsearch() {
        // Clearing the grid first keeps the previous result from showing beside a new query's "No
        // data found".
        mGridView.setAdapter(null);
        call(url(page()) + "&from=" + etFrom.getText().toString() + "&to=" + etTo.getText().toString(), mProgressBar,
                (root, result) -> {
                    ArrayList<Map<String, String>> rows = rows(root);
                    if (rows.isEmpty()) {
                        Toast.makeText(this, "No data found", Toast.LENGTH_SHORT).show();
                    } else {
                        show(rows);
                    }
                });
    }

    void show(ArrayList<Map<String, String>> rows) {
        mGridView.setAdapter(new SimpleAdapter(this, rows, R.layout.grid_item_report,
                new String[]{"User", "Type", "Details", "Amount", "Status", "Date", "ClosingBal"},
                new int[]{R.id.tvUser, R.id.tvType, R.id.tvDetails, R.id.tvAmount, R.id.tvStatus, R.id.tvDate, R.id.tvBalance}));
    }
}
