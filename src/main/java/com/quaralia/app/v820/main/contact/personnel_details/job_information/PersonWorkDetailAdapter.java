/*
 * Binds a person's work entries into RecyclerView rows, one row for each entry in the list given
 * to the constructor. Each row shows the unit names, fax, office phone, office address and job
 * title. Null text is shown empty, and a missing title is replaced by a string resource. The first
 * row hides its divider.
 */
package com.quaralia.app.v820.main.contact.personnel_details.job_information;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.bean.ContactPeopleDetailBean;

import com.frame.app.screen.main.contact.detail.work.WorkDetailViewHolder;

import java.util.List;

public class PersonWorkDetailAdapter extends RecyclerView.Adapter<WorkDetailViewHolder> {

    public Context context;

    /**
     * The caller's list is used directly and not copied; both the item count and binding read from
     * it.
     */
    public final List<ContactPeopleDetailBean.WorkInfo> workInfos;

    public PersonWorkDetailAdapter(Context context, List<ContactPeopleDetailBean.WorkInfo> workInfos) {
        this.context = context;
        this.workInfos = workInfos;
    }

    @Override
    public void onBindViewHolder(WorkDetailViewHolder workDetailViewHolder, int i) {
        // Both branches are needed because holders are recycled: a holder that once showed row 0
        // would otherwise keep its divider hidden at a later position.
        if (i == 0) {
            workDetailViewHolder.getDivider().setVisibility(View.GONE);
        } else {
            workDetailViewHolder.getDivider().setVisibility(View.VISIBLE);
        }
        ContactPeopleDetailBean.WorkInfo workInfo = workInfos.get(i);
        // Null fields are shown as empty text.
        workDetailViewHolder.getTvBaseOuName().setText(workInfo.getBaseouname() == null ? "" : workInfo.getBaseouname());
        workDetailViewHolder.getTvFax().setText(workInfo.getFax() == null ? "" : workInfo.getFax());
        workDetailViewHolder.getTvOfficeTel().setText(workInfo.getOfficetel() == null ? "" : workInfo.getOfficetel());
        workDetailViewHolder.getTvOfficeAddress().setText((workInfo.getOfficeaddress() == null ? "" : workInfo.getOfficeaddress()));
        workDetailViewHolder.getTvOuName().setText((workInfo.getOuname() != null ? workInfo.getOuname() : ""));
        // isEmpty covers both null and "" titles, which show the personal_no_set_job string
        // instead; this line needs a non-null context.
        workDetailViewHolder.getTvTitle().setText((TextUtils.isEmpty(workInfo.getTitle()) ? context.getResources().getString(R.string.personal_no_set_job) : workInfo.getTitle()));
    }

    @Override
    public WorkDetailViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing false inflates with the parent's layout params without attaching the row, since
        // RecyclerView attaches it itself.
        View view = inflater.inflate(R.layout.wpl_person_work_detail_item, viewGroup, false);
        return new WorkDetailViewHolder(view);
    }

    /**
     * Drops the context reference; onCreateViewHolder and title binding both read it.
     */
    public void clearContext() {
        if (context != null) {
            context = null;
        }
    }

    @Override
    public int getItemCount() {
        return workInfos.size();
    }
}
