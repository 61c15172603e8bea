/*
 * Shows one page of messages from the message service in a plain list and marks a message read
 * when it is tapped. onViewCreated sets up the page and the adapter, which reads from the messages
 * field, and then calls load; load replaces that list from the service's answer and shows an
 * empty-status page when nothing came back. read sends the status change and, only in the
 * unread-only mode, calls load again so the read message leaves the list.
 */
package app.contact;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.quaralia.app.R;
import com.quaralia.app.presenter.MainMessagePresenter;
import com.quaralia.pagerouter.annotation.Route;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback.ResponseCallback;
import app.core.ui.base.BaseFragment;
import app.router.ComponentRouter;
import platform.mobile.ui.widget.recycler.DividerItemDecoration;

/**
 * The messages of one message type ("typeid", "typename"), newest first, from the message service; with "status"
 * "0" only the unread ones. A tap reads the message.
 */
@Route(path = "/fragment/messagehistory2")
public class MessageHistoryFragment extends BaseFragment {

    /**
     * Sent as pagesize, always with page index 1.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Filled only by load's success answer and read by the adapter by position; each item is one
     * message's JSON fields as a map.
     */
    public final List<Map<String, Object>> messages = new ArrayList<>();
    public RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the presence of status is checked here: with the key present, even empty, the nav
        // bar is hidden and no title is set, while load picks its method by whether the value is
        // empty.
        if (getArguments() != null && getArguments().containsKey("status")) {
            pageControl.getNavBar().hide();
        } else if (getArguments() != null) {
            pageControl.setTitle(getArguments().getString("typename"));
        }
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.addItemDecoration(new DividerItemDecoration());
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wpl_main_message_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Values are shown through String.valueOf, so a field absent from the message
                // shows as the text null.
                Map<String, Object> message = messages.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(String.valueOf(message.get("title")));
                ((TextView) holder.itemView.findViewById(R.id.tv_content)).setText(String.valueOf(message.get("fromusername")));
                ((TextView) holder.itemView.findViewById(R.id.tv_time)).setText(String.valueOf(message.get("sendtime")));
                holder.itemView.findViewById(R.id.tv_tips).setVisibility(View.GONE);
                // The listener captures this row's map, so a tap reads the message bound at that
                // time.
                holder.itemView.setOnClickListener(v -> read(message));
            }

            @Override
            public int getItemCount() {
                return messages.size();
            }
        };
        list.setAdapter(adapter);
        setLayout(list);
        load();
    }

    public void load() {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String status = args.getString("status");
        Map<String, String> params = new HashMap<>();
        // Example: status "0" sends getHistoryMsgByStatus with status 0; no status or an empty one
        // sends getHistoryMsg.
        params.put("method", TextUtils.isEmpty(status) ? "getHistoryMsg" : "getHistoryMsgByStatus");
        params.put("typeid", args.getString("typeid"));
        params.put("currentpageindex", "1");
        params.put("pagesize", String.valueOf(PAGE_SIZE));
        // A null status is stored as a null value, which HashMap allows.
        params.put("status", status);
        ComponentRouter.getInstance().routePathWithData(getContext(), MainMessagePresenter.MESSAGE_SERVER, params,
                new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject data) {
                        // The page may be gone when the list answers.
                        if (!isAdded()) {
                            return;
                        }
                        // The list is cleared before parsing, so an answer without an infolist
                        // array leaves it empty and shows the empty status.
                        messages.clear();
                        if (data != null && data.has("infolist") && data.get("infolist").isJsonArray()) {
                            // Gson maps each JSON object to a map whose numbers come out as
                            // Double, so a numeric field shows with a decimal point or exponent.
                            messages.addAll(new Gson().<List<Map<String, Object>>>fromJson(data.get("infolist"),
                                    new TypeToken<List<Map<String, Object>>>() {
                                    }.getType()));
                        }
                        // The whole list is redrawn because it was replaced, not appended to.
                        adapter.notifyDataSetChanged();
                        if (messages.isEmpty()) {
                            pageControl.getStatusPage().showStatus(R.mipmap.img_msg_none_bg, getString(R.string.msg_empty));
                        } else {
                            pageControl.getStatusPage().hideStatus();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                        pageControl.toast(errorMsg);
                    }
                });
    }

    public void read(Map<String, Object> message) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "setStatusByMessageguid");
        params.put("messageguid", String.valueOf(message.get("messageguid")));
        // Status 1 is sent as the read state; the local list is not changed here.
        params.put("status", "1");
        ComponentRouter.getInstance().routePathWithData(getContext(), MainMessagePresenter.MESSAGE_SERVER, params,
                new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject data) {
                        // Only the unread-only list is reloaded, so the message just read drops
                        // out of it; the full history is left as it is.
                        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("status"))) {
                            load();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                        pageControl.toast(errorMsg);
                    }
                });
    }
}
