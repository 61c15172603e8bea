package com.quaralia.app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.impl.IPersonalInfoEdit;

import app.core.ui.page.control.PageControl;
import lib.core.app.contract.PersonalInfoEditView;

/**
 * The field editor's presenter: the field's title, key and value come with the page; a saved value goes back to the
 * page that opened it (key, text); an empty value is refused with a message.
 */
public class PersonalInfoEditPresenter implements IPersonalInfoEdit.IPersenter {

    private PageControl pageControl;
    private PersonalInfoEditView view;
    private String key;

    public PersonalInfoEditPresenter(PageControl pageControl, PersonalInfoEditView view) {
        this.pageControl = pageControl;
        this.view = view;
    }

    @Override
    public void start() {
        Intent intent = pageControl.getActivity().getIntent();
        key = intent.getStringExtra("key");
        String title = intent.getStringExtra("pageTitle");
        if (title != null) {
            pageControl.setTitle(title);
        }
        String text = intent.getStringExtra("text");
        view.setEditContent(key, text == null ? "" : text);
    }

    @Override
    public void save(String content) {
        if (TextUtils.isEmpty(content)) {
            pageControl.toast(pageControl.getContext().getString(R.string.user_edit_empty));
            return;
        }
        Activity activity = pageControl.getActivity();
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("key", key).putExtra("text", content));
        activity.finish();
    }

    @Override
    public void onDestroy() {
        view = null;
        pageControl = null;
    }
}
