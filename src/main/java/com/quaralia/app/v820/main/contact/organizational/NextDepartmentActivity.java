/*
 * Shows one unit of the org tree. It reads the unit guid, dimension guid, title and trail from the
 * intent, draws the trail as plain text steps, then asks the contact provider's "getOuAndUserList"
 * for the unit's sub-units and people. Both lists go into one rows list, and a row counts as a
 * person when it has "userguid". Tapping a person opens their detail page by guid. Tapping a
 * sub-unit copies the trail, adds that unit and opens this same page for it, so each level down is
 * a new page with a trail one step longer.
 */
package com.quaralia.app.v820.main.contact.organizational;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.bean.OuClickBean;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback.ResponseCallback;
import app.router.ComponentRouter;
import butterknife.ButterKnife;

/**
 * A unit of the org tree (extras "ouGuid", "dimensionguid", "title" and the trail "mClickList" of the units down to it):
 * the trail as a header, the unit's sub-units, then its people with their count. A sub-unit opens this page one level
 * down, a person their details.
 */
@Route(path = "/activity/nextDepartmentActivity")
public class NextDepartmentActivity extends FrmBaseActivity {

    public RecyclerView rvDepartment;
    public TextView tvOuNum;
    public FrameLayout flStatus;
    public HorizontalScrollView hrzScHeader;
    public LinearLayout linContainHeader;

    /**
     * The trail passed in by the opener. When the opener is another page of this class, its last
     * step is this unit. It is never null after onCreate.
     */
    public ArrayList<OuClickBean> clickList;
    public String ouGuid;
    public String dimensionguid;
    /** Sub-units first, then people (rows with a "userguid"). */
    public final List<JsonObject> rows = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_next_department_activity);
        ButterKnife.bind(this);
        ouGuid = getIntent().getStringExtra("ouGuid");
        dimensionguid = getIntent().getStringExtra("dimensionguid");
        setTitle(getIntent().getStringExtra("title"));
        clickList = getIntent().getParcelableArrayListExtra("mClickList");
        // A missing extra becomes an empty trail, so the loop below and the copy in open need no
        // null checks.
        if (clickList == null) {
            clickList = new ArrayList<>();
        }
        for (OuClickBean step : clickList) {
            TextView text = new TextView(this);
            // Every step, the last one included, is followed by " > ". No click listener is set on
            // these views, whatever enableClick says.
            text.setText(step.getOuName() + " > ");
            linContainHeader.addView(text);
        }
        rvDepartment.setLayoutManager(new LinearLayoutManager(this));
        rvDepartment.setAdapter(new RowAdapter());
        load();
    }

    public void load() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getOuAndUserList");
        // A missing extra is sent as an empty string rather than null.
        params.put("ouguid", ouGuid == null ? "" : ouGuid);
        params.put("dimensionguid", dimensionguid == null ? "" : dimensionguid);
        pageControl.showLoading();
        ComponentRouter.getInstance().routePathWithData(this, "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                pageControl.hideLoading();
                // Cleared first so that a repeated load replaces the rows instead of adding to
                // them.
                rows.clear();
                // Sub-units go in first and people after; open and the adapter tell them apart by
                // "userguid", not by index.
                for (JsonElement ou : data.getAsJsonArray("oulist")) {
                    rows.add(ou.getAsJsonObject());
                }
                for (JsonElement user : data.getAsJsonArray("userlist")) {
                    rows.add(user.getAsJsonObject());
                }
                // The count is people only: with 3 sub-units and 5 people, rows holds 8 and the
                // text shows 5.
                tvOuNum.setText(getString(R.string.contact_ou_num, data.getAsJsonArray("userlist").size()));
                // The empty status shows only when the reply has neither sub-units nor people.
                flStatus.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                rvDepartment.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errCode, String errDesc, JsonObject data) {
                pageControl.hideLoading();
                toast(errDesc);
            }
        });
    }

    public void open(JsonObject row) {
        if (row.has("userguid")) {
            PageRouter.getsInstance().build("/activity/contactPeopleDetailActivity")
                    .withString("userguid", row.get("userguid").getAsString()).navigation(this);
        } else {
            // The trail is copied so that adding a step for the next page leaves this page's trail
            // unchanged. A trail A > B opening C sends A > B > C.
            ArrayList<OuClickBean> next = new ArrayList<>(clickList);
            OuClickBean opened = new OuClickBean();
            opened.setOuName(row.get("ouname").getAsString());
            opened.setOuGuid(row.get("ouguid").getAsString());
            // The dimension stays the same as the user goes down the tree.
            opened.setDimensionguid(dimensionguid);
            next.add(opened);
            // Opens this same page for the sub-unit, which then loads its own rows.
            PageRouter.getsInstance().build("/activity/nextDepartmentActivity").withParcelableArrayList("mClickList", next)
                    .withString("ouGuid", row.get("ouguid").getAsString()).withString("dimensionguid", dimensionguid)
                    .withString("title", row.get("ouname").getAsString()).navigation(this);
        }
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wpl_text_simple_adapter, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            JsonObject row = rows.get(position);
            TextView name = holder.itemView.findViewById(R.id.tv_name);
            // Person rows need "displayname" and unit rows need "ouname". If the key is missing,
            // get returns null and getAsString throws.
            name.setText(row.has("userguid") ? row.get("displayname").getAsString() : row.get("ouname").getAsString());
            // The row object is captured at bind time. After load replaces the rows and notifies,
            // rebinding sets fresh listeners.
            holder.itemView.setOnClickListener(v -> open(row));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
