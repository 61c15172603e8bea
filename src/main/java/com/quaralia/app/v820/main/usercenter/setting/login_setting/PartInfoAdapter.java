/*
 * Binds the oulist of a LoginSettingBean to rows that show each entry's name and a selected mark.
 * The selection lives in each entry's isdefaultlogin field, where "1" marks the chosen row. A tap
 * rewrites that field on every entry so only the tapped one holds "1". It then redraws the list
 * and passes the row view to the listener, and that view's tag is the ouguid set during binding. A
 * null bean or a null list gives zero rows.
 */
package com.quaralia.app.v820.main.usercenter.setting.login_setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;

import androidx.core.content.ContextCompat;

import app.databinding.OuItemBinding;
import app.device.DensityUtils;

import java.util.List;

public class PartInfoAdapter extends RecyclerView.Adapter<PartInfoAdapter.Holder> {

    /**
     * setBean replaces this, and the caller must call notifyDataSetChanged afterwards, as
     * displayViewData does.
     */
    public LoginSettingBean bean;
    /**
     * The value onBindViewHolder treats as selected, and the click handler writes it into the
     * tapped entry.
     */
    public final String selectedState = "1";
    /**
     * Called after a tap has already updated the selection, and the clicked view's tag carries the
     * ouguid.
     */
    public View.OnClickListener listener;
    public final Context context;

    public PartInfoAdapter(Context context, LoginSettingBean bean) {
        this.bean = bean;
        this.context = context;
    }

    public LoginSettingBean getBean() {
        return bean;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (bean != null) {
            List<LoginSettingBean.OuList> oulist = bean.getOulist();
            if (oulist != null) {
                count = oulist.size();
            }
        }
        return count;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public void setBean(LoginSettingBean bean) {
        this.bean = bean;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        if (bean != null) {
            List<LoginSettingBean.OuList> oulist = bean.getOulist();
            // Nothing is bound when position lies outside the list.
            if (oulist != null && oulist.size() > position) {
                LoginSettingBean.OuList data = oulist.get(position);
                if (data != null) {
                    OuItemBinding binding = holder.itemOuBinding;
                    // Each bind overrides the item layout's height, divider and name margins. The
                    // margins are 20dp converted to pixels for this context.
                    ViewGroup.LayoutParams layoutParams = binding.getRoot().getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    binding.getRoot().setLayoutParams(layoutParams);
                    binding.divider.setVisibility(View.GONE);

                    ConstraintLayout.LayoutParams nameParams = (ConstraintLayout.LayoutParams) binding.tvName.getLayoutParams();
                    nameParams.topMargin = DensityUtils.dp2px(context, 20);
                    nameParams.bottomMargin = DensityUtils.dp2px(context, 20);
                    nameParams.leftMargin = DensityUtils.dp2px(context, 20);
                    binding.tvName.setLayoutParams(nameParams);

                    // Example: fullouname "A" with title "B" shows "A - B", and an empty or null
                    // title shows just "A".
                    if (TextUtils.isEmpty(data.getTitle())) {
                        binding.tvName.setText(data.getFullouname());
                    } else {
                        binding.tvName.setText(data.getFullouname() + " - " + data.getTitle());
                    }

                    // Only "1" highlights the row with blue text and the selected icon. Any other
                    // value gives dark text and no icon.
                    if (TextUtils.equals(data.getIsdefaultlogin(), "1")) {
                        binding.tvName.setTextColor(ContextCompat.getColor(context, R.color.blue_2e6be5));
                        binding.ivSelected.setImageResource(R.mipmap.port_selected);
                        binding.ivSelected.setVisibility(View.VISIBLE);
                    } else {
                        binding.tvName.setTextColor(ContextCompat.getColor(context, R.color.black_2e3033));
                        binding.ivSelected.setVisibility(View.GONE);
                    }

                    // The listener reads this tag back after a tap. It is rewritten on each bind
                    // because holders are reused for other positions.
                    holder.itemView.setTag(data.getOuguid());
                }

            }
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        OuItemBinding binding = OuItemBinding.inflate(LayoutInflater.from(context), parent, false);
        Holder holder = new Holder(binding);
        // The listener is set once per holder, so it reads the current position at click time
        // instead of capturing one.
        holder.itemView.setOnClickListener(v -> {
            // Example: with three entries and a tap on the second, getLayoutPosition gives 1 and
            // the flags become "0", "1", "0".
            int position = holder.getLayoutPosition();
            if (bean != null) {
                List<LoginSettingBean.OuList> oulist = bean.getOulist();
                if (oulist != null) {
                    for (int i = 0; i < oulist.size(); ++i) {
                        LoginSettingBean.OuList data = oulist.get(i);
                        if (i == position) {
                            data.setIsdefaultlogin(selectedState);
                        } else {
                            data.setIsdefaultlogin("0");
                        }
                    }
                    // The redraw comes before the listener call, so the highlight moves at once
                    // whatever the listener then sends.
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onClick(holder.itemView);
                    }
                }
            }
        });
        return holder;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final OuItemBinding itemOuBinding;

        public Holder(OuItemBinding binding) {
            super(binding.getRoot());
            itemOuBinding = binding;
        }
    }

}
