/*
 * A search screen run by SearchPresenter through the ISearchView callbacks below. search hides the
 * result and prompt areas and passes the keyword on. showResults rebuilds the result column from a
 * list of maps where heading rows and item rows share one index. The history list feeds the
 * keyword rows, and a tap on one fills the field and searches again. EventBus messages are
 * forwarded to the presenter while the screen lives.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.presenter.SearchPresenter;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.event.EventMessage;
import butterknife.Unbinder;
import lib.common.app.contract.ISearchView;

/**
 * 搜索: a typed keyword searches people and departments ("TAG" 0: people only, 6: departments only); the rows come
 * under their headings, a tap opens the row; before a search the kept keywords are offered.
 */
@Route(path = "/activity/search")
public class SearchActivity extends FrmBaseActivity implements ISearchView {

    public LinearLayout llResultTitle;
    public View resultParentView;
    public View promptParentView;
    public View canSearhModuleView;
    public RecyclerView rvModule;

    public EditText etSearch;
    public SearchPresenter presenter;
    private Unbinder unbinder;
    /**
     * Kept keywords in the order showHistory received them; the keyword list's adapter reads it
     * directly.
     */
    private final List<String> history = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_search_activity);
        unbinder = new SearchActivity_ViewBinding(this, getWindow().getDecorView());
        setTitle(getString(R.string.search_title));
        // The search field is looked up by id after binding.
        etSearch = findViewById(R.id.et_search);
        presenter = new SearchPresenter(pageControl, this);
        etSearch.setHint(presenter.getSearchHintResId());
        // Only the keyboard's search action starts a search; other actions are left to the default
        // handling.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(v.getText().toString());
                return true;
            }
            return false;
        });
        findViewById(R.id.tv_search).setOnClickListener(v -> search(etSearch.getText().toString()));
        rvModule.setLayoutManager(new LinearLayoutManager(this));
        rvModule.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(row(parent)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                String keyword = history.get(position);
                ((TextView) holder.itemView).setText(keyword);
                holder.itemView.setOnClickListener(v -> {
                    etSearch.setText(keyword);
                    search(keyword);
                });
            }

            @Override
            public int getItemCount() {
                return history.size();
            }
        });
        // Registration comes before presenter.start, so events posted during start-up reach the
        // presenter.
        EventBus.getDefault().register(this);
        presenter.start();
        String keyword = getIntent().getStringExtra("search_keyword");
        // A keyword passed in the "search_keyword" extra fills the field and searches at once.
        if (!TextUtils.isEmpty(keyword)) {
            etSearch.setText(keyword);
            search(keyword);
        }
    }

    private TextView row(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    public void search(String keyword) {
        // Both areas stay hidden until the presenter calls back with results.
        resultParentView.setVisibility(View.GONE);
        promptParentView.setVisibility(View.GONE);
        presenter.startSearch(keyword);
    }

    @Override
    public void setSearchText(String text) {
        etSearch.setText(text == null ? "" : text);
    }

    @Override
    public void setSearchKeyword(String keyword) {
        // A searched keyword is stored through the presenter's model.
        presenter.getiModel().saveHistory(keyword);
    }

    @Override
    public void showHistory(List<String> list) {
        history.clear();
        history.addAll(list);
        rvModule.getAdapter().notifyDataSetChanged();
        // The history block is hidden when no keyword is kept.
        canSearhModuleView.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showResults(List<Map<String, String>> results) {
        llResultTitle.removeAllViews();
        for (int i = 0; i < results.size(); i++) {
            Map<String, String> item = results.get(i);
            TextView view = row(llResultTitle);
            // A map with "tabname" is a grey heading with no tap. Any other map is a row showing
            // "displayname", or "ouname" when that key is absent.
            if (item.containsKey("tabname")) {
                view.setText(item.get("tabname"));
                view.setTextColor(0xff999999);
            } else {
                view.setText(item.containsKey("displayname") ? item.get("displayname") : item.get("ouname"));
                // The index counts headings too. In a list of people heading, person, department
                // heading and department, the department passes 3, the same index the presenter's
                // list uses.
                final int position = i;
                view.setOnClickListener(v -> presenter.onItemClick(position, etSearch.getText().toString(),
                        SearchPresenter.CLICK_ITEM));
            }
            llResultTitle.addView(view);
        }
        resultParentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void notifyItemChanged(int position) {
        // Any single change redraws the whole result column from the model's current list; the
        // position is not used.
        showResults(presenter.getiModel().getDataList());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage msg) {
        presenter.onReceiveMsg(msg);
    }

    @Override
    public void onDestroy() {
        // Unregistered before the presenter and binding are released, so no event reaches a
        // torn-down presenter.
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
        unbinder.unbind();
        super.onDestroy();
    }
}
