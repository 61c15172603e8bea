/*
 * Feedback input screen whose right navigation-bar text "发送" sends the entry. Empty input only
 * shows the toast "意见为空". Otherwise a feedback task gets the text in its field a and a refresh
 * callback, then is started. The screen closes only when that callback receives true.
 */
package com.quaralia.frame.actys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;

import com.quaralia.frame.R;
import com.quaralia.frame.c.a_2;
import com.quaralia.frame.core.controls.f;
import com.quaralia.mobileoa.actys.MOABaseActivity;

/**
 * 类名称：FrmInputActivity
 * 类描述：意见反馈输入界面
 */
public class FrmInputActivity extends MOABaseActivity {
    @InjectView(R.id.inputItem)
    EditText inputItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getNbBar().nbRightText.setVisibility(View.VISIBLE);
        getNbBar().nbRightText.setText("发送");
        getNbBar().setNBTitle("提提意见");
        super.setLayout(R.layout.frm_input);
        inputItem.setHint("请输入您的宝贵意见");
    }

    @Override
    public void onNBRight() {
        super.onNBRight();
        // TextUtils.isEmpty is true for null or zero-length text, so input of only spaces still
        // counts as content and is sent.
        if (TextUtils.isEmpty(inputItem.getText())) {
            f.a(getContext(), "意见为空");
            return;
        } else {
            a_2 feedbackTask = new a_2();
            feedbackTask.a = inputItem.getText().toString();
            feedbackTask.refreshHandler = new com.quaralia.frame.core.i.a_2.a_3() {

                @Override
                public void refresh(Object data) {
                    // The callback data is unboxed as a Boolean. On false nothing is shown, and
                    // the screen stays open with the text for another try.
                    boolean isSubmitResult = (Boolean) data;
                    if (isSubmitResult) {
                        f.a(FrmInputActivity.this.getContext(), "感谢您的反馈");
                        FrmInputActivity.this.finish();
                    }

                }
            };
            feedbackTask.start();
        }
    }
}
