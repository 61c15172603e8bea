package com.quaralia.app.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

/**
 * 编辑卡片: the card editor the home tab opens for its portal (its two lists, the shown cards and the others).
 */
public class EditCardActivity extends FrmBaseActivity {

    public RecyclerView rvFav;
    public RecyclerView rvOther;

    public static void launch(Fragment fragment, String portalGuid, String tabGuid, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), EditCardActivity.class);
        intent.putExtra("portalguid", portalGuid);
        intent.putExtra("tabguid", tabGuid);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_edit_card_activity);
        new EditCardActivity_ViewBinding(this, pageControl.getRootLayout());
    }
}
