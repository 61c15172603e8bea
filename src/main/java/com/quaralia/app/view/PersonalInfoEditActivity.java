/*
 * Edits one profile field and offers Cancel and Save in the navigation bar. go() starts it for a
 * result with pageTitle, text and key extras. The presenter is started after initView and supplies
 * the field through setEditContent, which picks the keyboard from the key. Save passes the trimmed
 * text to presenter.save, and Cancel just finishes.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.impl.IPersonalInfoEdit;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import lib.core.app.contract.PersonalInfoEditView;
import lib.core.app.databinding.PersonalInfoEditBinding;
import app.factory.AdapterFactory;

@Route(path = "/activity/personalinfoedit")
public class PersonalInfoEditActivity extends FrmBaseActivity implements PersonalInfoEditView {

    public PersonalInfoEditBinding binding;
    public IPersonalInfoEdit.IPersenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PersonalInfoEditBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());

        initView();
        presenter = (IPersonalInfoEdit.IPersenter) AdapterFactory.presenter.create("PersonalInfoEditPresenter", this.pageControl, this);
        presenter.start();
    }

    @Override
    public void setEditContent(String key, String content) {
        // A null key skips everything, including filling in the text.
        if (null != key) {
            //联系方式，电话
            if (key.contains("mobile") || key.contains("phone")) {
                binding.editText.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (key.contains("mail")) {
                binding.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            }
            binding.editText.setText(content);
            // Places the cursor at the end. content must not be null when key is set, or length()
            // throws.
            binding.editText.setSelection(content.length());
        }
    }

    public void initView() {
        // The back button is replaced by a Cancel text on the left, and the first right-side text
        // becomes Save.
        pageControl.getNavBar().hideBackButton();
        getNbViewHolder().nbLeftText.setVisibility(View.VISIBLE);
        getNbViewHolder().nbLeftText.setText(getString(R.string.cancel));
        getNbViewHolder().nbRightTexts[0].setText(getString(R.string.save));
        getNbViewHolder().nbRightTexts[0].setVisibility(View.VISIBLE);

        binding.clearButton.setOnClickListener((view) -> binding.editText.setText(""));
        binding.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The clear button shows only while the field has text, including after the clear
                // button empties it.
                if (charSequence.length() < 1) {
                    binding.clearButton.setVisibility(View.GONE);
                } else {
                    binding.clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.onDestroy();
        }

    }

    @Override
    public void onNbRight(View v, int index) {
        super.onNbRight(v, index);
        String content = binding.editText.getText().toString().trim();
        presenter.save(content);
    }

    @Override
    public void onNbLeft(View v) {
        super.onNbLeft(v);
        finish();
    }

    /**
     * requestCode is passed to navigation so the caller can get a result; PersonalInfoActivity
     * uses 2.
     */
    public static void go(Activity activity, String title, String key, String content, int requestCode) {
        PageRouter.getsInstance().build("/activity/personalinfoedit")
                .withString("pageTitle", title)
                .withString("text", content)
                .withString("key", key)
                .navigation(activity, requestCode);
    }

}
