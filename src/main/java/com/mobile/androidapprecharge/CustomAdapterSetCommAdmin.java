/*
 * Binds one editable row per commission entry of a package, and each row is saved on its own.
 * onBindViewHolder fills the commission text, picks the charge type by name, and sets each of five
 * API spinners by matching opcodes in apiItems. save() checks the row and builds the setcomm.aspx
 * query from the spinner positions. On Success it writes the saved values back into the GridItem
 * so a later bind shows them. The server's message is shown in a dialog either way.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The commission rows of one package in ActivitySetCommAdmin: the commission, its charge type and
 * the API of each of the five slots, saved row by row through setcomm.aspx (commandtype=set).
 */
public class CustomAdapterSetCommAdmin extends RecyclerView.Adapter<CustomAdapterSetCommAdmin.MyViewHolder> {
    private final Context context;
    private final Activity activity;
    private final ArrayList<GridItem> gridItems;
    /**
     * Charge type labels. Position 0 counts as a placeholder, which save refuses.
     */
    private final ArrayList<String> chargeTypes;
    /**
     * apiNames and apiItems are parallel: the name at position k labels the API whose opcode is
     * apiItems.get(k), so both must have the same length and order.
     */
    private final ArrayList<String> apiNames;
    private final ArrayList<GridItem> apiItems;

    public CustomAdapterSetCommAdmin(Context context, Activity activity, ArrayList<GridItem> gridItems,
                                     ArrayList<String> chargeTypes, ArrayList<String> apiNames, ArrayList<GridItem> apiItems) {
        this.context = context;
        this.activity = activity;
        this.gridItems = gridItems;
        this.chargeTypes = chargeTypes;
        this.apiNames = apiNames;
        this.apiItems = apiItems;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvOperator;
        EditText etComm;
        Spinner spChargeType;
        /**
         * Five API spinners in slot order, matching API1 to API5 and the query keys api1 to api5.
         */
        Spinner[] spApi;
        Button bttnSave;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvOperator = itemView.findViewById(R.id.tvOperator);
            etComm = itemView.findViewById(R.id.etComm);
            spChargeType = itemView.findViewById(R.id.spChargeType);
            spApi = new Spinner[]{itemView.findViewById(R.id.spApi1), itemView.findViewById(R.id.spApi2),
                    itemView.findViewById(R.id.spApi3), itemView.findViewById(R.id.spApi4), itemView.findViewById(R.id.spApi5)};
            bttnSave = itemView.findViewById(R.id.bttnSave);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_set_comm_admin, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final GridItem item = gridItems.get(position);
        holder.tvOperator.setText(item.getOperatorName() + " (" + item.getService() + ")");
        holder.etComm.setText(item.getAmount());
        holder.spChargeType.setAdapter(FormActivity.spinnerAdapter(context, chargeTypes));
        // An unknown charge type gives indexOf -1, which is clamped to 0 (the placeholder), so
        // save will ask for a choice.
        holder.spChargeType.setSelection(Math.max(0, chargeTypes.indexOf(item.getChargeType())));
        String[] apis = {item.getAPI1(), item.getAPI2(), item.getAPI3(), item.getAPI4(), item.getAPI5()};
        for (int i = 0; i < 5; i++) {
            // A new adapter on each bind resets the spinner, so the selection is reapplied from
            // the item every time a holder is reused.
            holder.spApi[i].setAdapter(FormActivity.spinnerAdapter(context, apiNames));
            // Every match sets the selection, so if opcodes repeat, the last matching position
            // wins. With no match the spinner stays at position 0.
            for (int k = 0; k < apiItems.size(); k++) {
                if (apiItems.get(k).getOpcode().equals(apis[i])) {
                    holder.spApi[i].setSelection(k);
                }
            }
        }
        holder.bttnSave.setOnClickListener(v -> save(holder, item));
    }

    private void save(MyViewHolder holder, final GridItem item) {
        final String comm = holder.etComm.getText().toString().trim();
        if (comm.isEmpty()) {
            holder.etComm.setError("Enter Commission");
            return;
        }
        // Position 0, or -1 with nothing selected, counts as no charge type chosen.
        if (holder.spChargeType.getSelectedItemPosition() <= 0) {
            Toast.makeText(context, "Select Charge Type", Toast.LENGTH_SHORT).show();
            return;
        }
        final String chargeType = holder.spChargeType.getSelectedItem().toString();
        final String[] apis = new String[5];
        StringBuilder url = new StringBuilder(FormActivity.url(context, "setcomm.aspx")
                + "&packageid=" + item.getPackageId() + "&id=" + item.getId()
                + "&setper=" + FormActivity.enc(comm) + "&chargetype=" + chargeType + "&commandtype=set");
        for (int i = 0; i < 5; i++) {
            // A position of -1 is clamped to 0, so an unset slot sends apiItems' first opcode.
            apis[i] = apiItems.get(Math.max(0, holder.spApi[i].getSelectedItemPosition())).getOpcode();
            url.append("&api").append(i + 1).append("=").append(apis[i]);
        }
        // No progress bar is passed. The handler captures this row's item, so it updates that
        // entry even if the holder has been rebound.
        FormActivity.call(activity, url.toString(), null, (element, responseData) -> {
            if (FormActivity.getValue("status", element).equals("Success")) {
                // Values are copied into the item only on Success. On failure the row keeps
                // showing the edits until it is rebound from the unchanged item.
                item.setAmount(comm);
                item.setChargeType(chargeType);
                item.setAPI1(apis[0]);
                item.setAPI2(apis[1]);
                item.setAPI3(apis[2]);
                item.setAPI4(apis[3]);
                item.setAPI5(apis[4]);
            }
            FormActivity.showCustomDialog(activity, FormActivity.getValue("message", element));
        });
    }

    @Override
    public int getItemCount() {
        return gridItems.size();
    }
}
