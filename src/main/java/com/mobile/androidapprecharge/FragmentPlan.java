/*
 * Builds one tab's list from the plan JSON cached in MyPrefs under opData. newInstance stores the
 * tab index in the arguments, and onCreateView picks plans[index] and turns each subplan into a
 * row shown through ListViewAdapter. A tap returns that row's amount to the hosting activity as a
 * RESULT_OK extra and finishes it.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One plan tab of ActivityOffer: the subplans of plans[index] in pref opData (the getplan.aspx
 * reply), listed with ListViewAdapter. A picked plan's amount goes back to the caller (Prepaid).
 */
public class FragmentPlan extends Fragment {

    /**
     * Keeping the index in the arguments bundle rather than a field lets it survive when the
     * system recreates the fragment.
     */
    static FragmentPlan newInstance(int index) {
        FragmentPlan fragment = new FragmentPlan();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plan, container, false);
        final ArrayList<GridItem> items = new ArrayList<GridItem>();
        try {
            // A missing opData falls back to "{}", which has no plans array, so getJSONArray
            // throws and the tab stays empty.
            String opData = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("opData", "{}");
            JSONObject plan = new JSONObject(opData).getJSONArray("plans").getJSONObject(getArguments().getInt("index"));
            JSONArray subplan = plan.getJSONArray("subplan");
            for (int i = 0; i < subplan.length(); i++) {
                JSONObject o = subplan.getJSONObject(i);
                GridItem item = new GridItem();
                item.setAmount(o.optString("amount"));
                // The validity is stored in the opcode field, and the plan's name is copied onto
                // every row as its plan type.
                item.setOpcode(o.optString("validity"));
                item.setData(o.optString("data"));
                item.setTitle(o.optString("desc"));
                item.setPlanType(plan.optString("name"));
                items.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ListView listView = view.findViewById(R.id.listView);
        listView.setAdapter(new ListViewAdapter(getActivity(), R.layout.row_plan, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("amount", items.get(position).getAmount()));
                getActivity().finish();
            }
        });
        return view;
    }
}
