package com.quaralia.app.v820.main.message;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.quaralia.app.R;
import com.quaralia.app.presenter.MainMessagePresenter;
import com.quaralia.app.v820.main.message.swiperecyclerview.BaseSwipeAdapter;
import com.google.gson.JsonObject;

import com.frame.app.databinding.MessageItemBinding;
import com.base.app.helper.UserConfig;
import com.base.app.ui.util.AvatarRenderer;
import app.network.MessageTypeHelper;
import app.callback.ResponseCallback;
import app.startup.AppContext;
import app.device.DensityUtils;
import app.router.ComponentRouter;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

/**
 * Message list with swipe menus. dataList is the filtered view of sourceList, chosen by
 * filterType.
 */
public class SwipeMessageListAdapter extends BaseSwipeAdapter<SwipeMessageListAdapter.MessageViewHolder> {
    public List<Map<String, Object>> dataList;
    public int filterType = 0;

    public SwipeMessageListAdapter(List<Map<String, Object>> data) {
        super(data);
    }

    public void removeItem(Map<String, Object> item) {
        // The item must be in dataList, because the index comes from equals on the map.
        int position = dataList.indexOf(item);
        dataList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void onBindSwipeViewHolder(MessageViewHolder messageViewHolder, int position, LinearLayout layout) {
        final Map<String, Object> msg = dataList.get(position);
        String title = MainMessagePresenter.MessageDataUtil.getTitle(msg);
        final int type = MainMessagePresenter.MessageDataUtil.getType(msg);
        // An untitled group (type 2) or room (type 3) fetches its name in the background. Until
        // then the title is set to empty.
        if (TextUtils.isEmpty(title)) {
            if (type == 2 || type == 3) {
                loadChatName(msg, messageViewHolder);
            }
        }
        String icon = MainMessagePresenter.MessageDataUtil.getIcon(msg);
        messageViewHolder.binding.tvTitle.setText(title);
        messageViewHolder.binding.tvContent.setText(Html.fromHtml(MainMessagePresenter.MessageDataUtil.getContent(msg)));
        boolean notUseDefIcon = MainMessagePresenter.MessageDataUtil.isNotUseDefIcon(msg);
        messageViewHolder.binding.ivHead.setOval(notUseDefIcon);
        messageViewHolder.binding.ivHead.setRound(notUseDefIcon);
        if (type == 1) {
            //个人头像为绘制头像
            if (!TextUtils.isEmpty(icon) && icon.startsWith("file:///")) {
                AvatarRenderer.loadHead(messageViewHolder.binding.ivHead, messageViewHolder.binding.tvHead, title, icon, null);
            } else {
                AvatarRenderer.loadNetHead(messageViewHolder.binding.ivHead, messageViewHolder.binding.tvHead, title, icon, null);
            }
        } else {
            messageViewHolder.binding.tvHead.setVisibility(View.GONE);
            messageViewHolder.binding.ivHead.setBackground(null);
            if (!notUseDefIcon) {
                if (!TextUtils.isEmpty(icon)) {
                    LazyHeaders.Builder builder = new LazyHeaders.Builder();
                    // Icon URLs need the token in an Authorization header, so a GlideUrl with
                    // headers is used in place of a plain string.
                    builder.addHeader("Authorization", MessageTypeHelper.getToken());
                    LazyHeaders option = builder.build();
                    Glide.with(messageViewHolder.binding.ivHead).load(new GlideUrl(icon, option))
                            .addListener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    messageViewHolder.binding.ivHead.setImageResource(MainMessagePresenter.MessageDataUtil.getDefaultIconRes(msg));
                                    // Returning true tells Glide the failure is handled, so only
                                    // the default icon set here appears.
                                    return true;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {


                                    // Returning false lets Glide put the loaded drawable into the
                                    // view as usual.
                                    return false;
                                }
                            }).into(messageViewHolder.binding.ivHead);
                } else {
                    messageViewHolder.binding.ivHead.setImageResource(MainMessagePresenter.MessageDataUtil.getDefaultIconRes(msg));
                }
            } else {
                AvatarRenderer.loadHead(messageViewHolder.binding.ivHead, messageViewHolder.binding.tvHead, title, icon, new RequestOptions().placeholder(MainMessagePresenter.MessageDataUtil.getDefaultIconRes(msg)));
            }
        }
        messageViewHolder.binding.tvTime.setText(MainMessagePresenter.MessageDataUtil.getTime(msg));
        boolean ignore = MainMessagePresenter.MessageDataUtil.isIgnore(msg);
        int count = MainMessagePresenter.MessageDataUtil.getUnreadCount(msg);
        if (!ignore) {
            messageViewHolder.binding.ivStatus.setVisibility(View.VISIBLE);
        } else {
            messageViewHolder.binding.ivStatus.setVisibility(View.GONE);
        }

        // INVISIBLE keeps the badge's space in the row so the layout does not shift.
        if (count < 1) {
            messageViewHolder.binding.tvUnread.setVisibility(View.INVISIBLE);
            messageViewHolder.binding.vDot.setVisibility(View.INVISIBLE);
        } else {
            // Counts above 99 are capped, so 150 shows "99+".
            if (count > 99) {
                messageViewHolder.binding.tvUnread.setText("99+");
            } else {
                messageViewHolder.binding.tvUnread.setText(String.valueOf(count));
            }
            // A muted chat always shows the count in muted style, even when showDotOnly is set.
            if (ignore) {//静音
                messageViewHolder.binding.tvUnread.setMutedStyle();
                messageViewHolder.binding.tvUnread.setVisibility(View.VISIBLE);
                messageViewHolder.binding.vDot.setVisibility(View.INVISIBLE);
            } else {
                if (showDotOnly) {
                    messageViewHolder.binding.tvUnread.setVisibility(View.INVISIBLE);

                    messageViewHolder.binding.vDot.setVisibility(View.VISIBLE);
                } else {
                    messageViewHolder.binding.tvUnread.setNormalStyle();
                    messageViewHolder.binding.tvUnread.setVisibility(View.VISIBLE);
                    messageViewHolder.binding.vDot.setVisibility(View.INVISIBLE);
                }

            }
        }

        messageViewHolder.itemView.setBackgroundResource(R.drawable.frm_click_listitem_bg);

        // The tag ends up visible only for type 2 with notUseDefIcon set. In every other case that
        // reaches the else branch, the width is still adjusted.
        if (type != 2 && notUseDefIcon) {
            messageViewHolder.binding.tvTag.setVisibility(View.GONE);
        } else {
            messageViewHolder.binding.tvTag.setVisibility(View.VISIBLE);
            if (!notUseDefIcon) {
                messageViewHolder.binding.tvTag.setVisibility(View.GONE);
            } else {
                messageViewHolder.binding.tvTag.setBackgroundResource(R.mipmap.contacts_bg_group_type);
                messageViewHolder.binding.tvTag.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.message_tag_blue_bg)));
                messageViewHolder.binding.tvTag.setTextColor(ContextCompat.getColor(AppContext.getApplication(), R.color.message_tag_blue_text));
                messageViewHolder.binding.tvTag.setText("群组");
            }
            // Adjusts the title view's width so it does not crowd the tag.
            adjustTagWidth(messageViewHolder.binding.tvTitle);
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public MessageViewHolder onCreateSwipeViewHolder(ViewGroup parent, int viewType) {
        MessageItemBinding binding = MessageItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        MessageViewHolder holder = new MessageViewHolder(binding);
        // The click listener gets the row's adapter position as its third argument.
        binding.getRoot().setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(this, v, holder.getAdapterPosition());
            }
        });
        binding.getRoot().setOnLongClickListener(v -> {
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onItemLongClick(this, v, holder.getAdapterPosition());
            }
            // The long click is always consumed, so no click follows it.
            return true;
        });
        return holder;
    }

    public static class MessageViewHolder extends BaseSwipeAdapter.SwipeViewHolder {
        public MessageItemBinding binding;

        public MessageViewHolder(MessageItemBinding viewBinding) {
            super(viewBinding.getRoot());
            binding = viewBinding;
        }
    }


    /**
     * Fills in a missing group or room title. The result is written into msg under "title", so
     * later binds reuse it without another request.
     */
    public void loadChatName(Map<String, Object> msg, MessageViewHolder messageViewHolder) {
        int type = MainMessagePresenter.MessageDataUtil.getType(msg);
        final String msgId = MainMessagePresenter.MessageDataUtil.getId(msg);
        String alias = UserConfig.getInstance().getAlias();
        // No request is made without an alias, or when the alias is "ccim". In that case the title
        // stays empty.
        if (TextUtils.isEmpty(alias) || TextUtils.equals("ccim", alias)) {
            return;
        }
        Map<String, String> param = new HashMap<>(2);
        if (type == 2) {
            param.put("method", "getGroupInfo");
            param.put("groupid", msgId);
        } else if (type == 3) {
            param.put("method", "getRoomInfo");
            param.put("roomid", msgId);
        }
        // The request is routed to the provider of the current alias. A failure is ignored and the
        // title stays empty.
        ComponentRouter.getInstance().routeWithData(context, alias, "provider", "serverOperation", param, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                if (data != null) {
                    if (type == 2) {
                        if (data.has("groupname")) {
                            messageViewHolder.binding.tvTitle.setText(data.get("groupname").getAsString());
                            msg.put("title", data.get("groupname").getAsString());
                        }
                    } else if (data.has("roomname")) {
                        messageViewHolder.binding.tvTitle.setText(data.get("roomname").getAsString());
                        msg.put("title", data.get("roomname").getAsString());
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject data) {

            }
        });
    }

    /**
     * 按 filterType 筛选消息列表，未知类型时显示全部
     */
    public void applyFilter() {
        // Unknown filter values are reset to 0. In that case dataList is the same list as
        // sourceList, so removals through dataList also change sourceList.
        switch (filterType) {
            default:
                filterType = 0;
                dataList = sourceList;
                break;
            case 1:
                // Filter 1 keeps types 1 and 7. Filter 2 keeps type 2. Filter 3 keeps chats with
                // unread messages. Filter 4 keeps items without notUseDefIcon.
                dataList = CollectionsKt.filter(sourceList, map -> {
                    int type = MainMessagePresenter.MessageDataUtil.getType(map);
                    return type == 1 || type == 7;
                });
                break;
            case 2:
                dataList = CollectionsKt.filter(sourceList, map -> {
                    int type = MainMessagePresenter.MessageDataUtil.getType(map);
                    return type == 2;
                });
                break;
            case 3:
                dataList = CollectionsKt.filter(sourceList, map -> MainMessagePresenter.MessageDataUtil.getUnreadCount(map) > 0);
                break;
            case 4:
                dataList = CollectionsKt.filter(sourceList, map -> {
                    return !MainMessagePresenter.MessageDataUtil.isNotUseDefIcon(map);
                });
                break;
        }
    }

    @Override
    public Map<String, Object> getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public void setData(List<Map<String, Object>> data) {
        // Re-filters after every new data set so dataList never lags behind sourceList.
        super.setData(data);
        applyFilter();
    }

    @Override
    public List<View> getMenuViews(int position) {
        Map<String, Object> item = getItem(position);
        boolean ifZd = MainMessagePresenter.MessageDataUtil.isTop(item);
        String[] itemNames;
        // Items with notUseDefIcon get "mark read" only when they have unread messages. All other
        // items get a notification toggle.
        if (item != null && MainMessagePresenter.MessageDataUtil.isNotUseDefIcon(item)) {
            int unreadCount = MainMessagePresenter.MessageDataUtil.getUnreadCount(item);
            if (unreadCount == 0) {
                itemNames = new String[]{
                        context.getString(R.string.msg_remove),
                        ifZd ? context.getString(R.string.msg_cancel_top) : context.getString(R.string.msg_top)
                };
            } else {
                itemNames = new String[]{
                        context.getString(R.string.msg_remove),
                        ifZd ? context.getString(R.string.msg_cancel_top) : context.getString(R.string.msg_top),
                        context.getString(R.string.msg_readed)
                };
            }
        } else {
            boolean ignore = MainMessagePresenter.MessageDataUtil.isIgnore(item);
            itemNames = new String[]{
                    context.getString(R.string.msg_remove),
                    ifZd ? context.getString(R.string.msg_cancel_top) : context.getString(R.string.msg_top),
                    ignore ? context.getString(R.string.msg_notification_close) : context.getString(R.string.msg_notification_open)
            };
        }

        List<View> buttonViews = new LinkedList<>();

        // Labels are added from last to first, so the first label ends up last in the returned
        // list.
        for (int i = itemNames.length - 1; i >= 0; i--) {
            String buttonText = itemNames[i];
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setText(buttonText);
            button.setTextColor(Color.WHITE);
            // Buttons are styled and tagged by label text. Tag 0 is green, 1 is blue and 2 is red,
            // and unmatched labels get gray with no tag.
            if (TextUtils.equals(buttonText, context.getString(R.string.msg_notification_close)) || TextUtils.equals(buttonText, context.getString(R.string.msg_notification_open)) || TextUtils.equals(buttonText, context.getString(R.string.msg_ingnore)) || TextUtils.equals(buttonText, context.getString(R.string.msg_readed))) {
                button.setBackgroundColor(Color.parseColor("#36B389"));
                //绿色
                button.setTag(0);
            } else if (TextUtils.equals(buttonText, context.getString(R.string.msg_top)) || TextUtils.equals(buttonText, context.getString(R.string.msg_cancel_top))) {
                button.setBackgroundColor(Color.parseColor("#2E6BE5"));
                //蓝色
                button.setTag(1);
            } else if (TextUtils.equals(buttonText, context.getString(R.string.msg_remove))) {
                button.setBackgroundColor(Color.parseColor("#E03F3F"));
                //红色
                button.setTag(2);
            } else
                button.setBackgroundColor(Color.GRAY);
            button.setPadding(DensityUtils.dp2px(context, 10), 0, DensityUtils.dp2px(context, 10), 0);
            buttonViews.add(button);
        }
        return buttonViews;
    }

    public List<Map<String, Object>> getDataList() {
        return dataList;
    }

    public void adjustTagWidth(TextView tagView) {
        // Posting waits for layout, so the parent's width is measured.
        tagView.post(() -> {
            // Example: a parent 1080px wide at density 3 gives 1080 - 120 = 960px. Wider text is
            // clipped to that, and shorter text wraps.
            int maxWidth = ((ViewGroup) tagView.getParent()).getWidth() - DensityUtils.dp2px(context, 40.0F);
            float textWidth = tagView.getPaint().measureText(tagView.getText().toString());
            ViewGroup.LayoutParams layoutParams = tagView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
            }
            if (textWidth > maxWidth) {
                layoutParams.width = maxWidth;
            } else {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            tagView.setLayoutParams(layoutParams);
        });
    }


    public void refreshItem(Map<String, Object> bean) {
        // The bean must be present in dataList to map to a valid position.
        notifyItemChanged(dataList.indexOf(bean));
    }
}
