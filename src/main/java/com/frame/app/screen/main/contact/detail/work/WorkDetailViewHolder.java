package com.frame.app.screen.main.contact.detail.work;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;

/**
 * One post of a person (layout wpl_person_work_detail_item): unit, department, title, office phone, fax and address,
 * with a divider above all but the first.
 */
public class WorkDetailViewHolder extends RecyclerView.ViewHolder {

    public WorkDetailViewHolder(View itemView) {
        super(itemView);
    }

    public View getDivider() {
        return itemView.findViewById(R.id.divider);
    }

    public TextView getTvBaseOuName() {
        return itemView.findViewById(R.id.tv_baseouname);
    }

    public TextView getTvOuName() {
        return itemView.findViewById(R.id.tv_ouname);
    }

    public TextView getTvTitle() {
        return itemView.findViewById(R.id.tv_title);
    }

    public TextView getTvOfficeTel() {
        return itemView.findViewById(R.id.tv_officetel);
    }

    public TextView getTvFax() {
        return itemView.findViewById(R.id.tv_fax);
    }

    public TextView getTvOfficeAddress() {
        return itemView.findViewById(R.id.tv_officeaddress);
    }
}
