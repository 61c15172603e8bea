/*
 * Shows a grid menu with three capture choices (signature, voice and picture) and returns what was
 * captured as a JSON list of SignResultBean. Every result is written under both INFO_LIST and
 * SIGN_EJS_DATA, then the activity finishes with no exit animation. The type field records the
 * chosen option and is read when the result is built. File paths and recording durations pass
 * through PrefHelper, so the result for the signature and voice flows is read back from stored
 * values. onCreate runs initView before initMenu because initMenu sets the adapter on the grid
 * that initView finds.
 */
package com.quaralia.epointhandwrite;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.quaralia.epointhandwrite.adapter.TypeMenuAdapter;
import com.quaralia.epointhandwrite.bean.SignResultBean;
import com.quaralia.epointhandwrite.bean.SignTypeMenuBean;
import com.quaralia.epointhandwrite.util.SignPad;
import com.google.gson.Gson;

import app.device.AudioRecorder;
import lib.core.util.storage.PrefHelper;
import lib.core.ui.audio.record.RecordCallback;
import lib.frame.ui.widget.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import n.a.a.a_2;

public class EpointSignMenuActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {


    /**
     * Entries in grid order; onItemClick identifies them by title, not by position.
     */
    public List<SignTypeMenuBean> list = new ArrayList<>();
    public GridView gvMenu;
    /**
     * Null until an item is tapped; each branch of onItemClick sets it before its action finishes.
     */
    public String type;
    public Gson gson = new Gson();


    /**
     * Only the signature entry has a target activity; the voice and picture entries are handled
     * directly in onItemClick.
     */
    private void initMenu() {

        SignTypeMenuBean signTypeMenuBean = new SignTypeMenuBean(R.drawable.ic_sign,
                getString(R.string.sign_menu), EpointSignPadActivity.class);
        SignTypeMenuBean signTypeMenuBean2 = new SignTypeMenuBean(R.drawable.ic_talk,
                getString(R.string.talk_menu), null);
        SignTypeMenuBean signTypeMenuBean3 = new SignTypeMenuBean(R.drawable.ic_picture,
                getString(R.string.picture_menu), null);
        list.add(signTypeMenuBean);
        list.add(signTypeMenuBean2);
        list.add(signTypeMenuBean3);
        TypeMenuAdapter adapter = new TypeMenuAdapter(this, list);
        gvMenu.setAdapter(adapter);
    }

    private void initView() {
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        ImageView iv_close = findViewById(R.id.iv_menu_close);
        gvMenu = findViewById(R.id.gv_menu);
        iv_close.setOnClickListener(this);
        gvMenu.setOnItemClickListener(this);
    }

    /**
     * Returns a one-entry list with the duration as text, so recordTime 12 becomes "12"; a
     * cancelled recording gives an empty path and "0".
     */
    private void setResult(String filePath, int recordTime) {
        List<SignResultBean> signResultList = new ArrayList<>();
        SignResultBean bean = new SignResultBean(filePath, type, String.valueOf(recordTime));
        signResultList.add(bean);
        Intent intent = new Intent();
        String data = gson.toJson(signResultList);
        intent.putExtra(SignPad.INFO_LIST, data);
        intent.putExtra(SignPad.SIGN_EJS_DATA, data);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = new Intent();
        List<SignResultBean> signResultList = new ArrayList<>();

        if (resultCode == RESULT_OK) {
            String timeLength = "";
            // result of the photo picker
            if (requestCode == 233) {
                if (data != null) {
                    // Each selected path becomes its own entry with an empty duration, and the
                    // list's toString form is stored under SIGN_FILE_PATH.
                    List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    for (int i = 0; i < photos.size(); i++) {
                        SignResultBean signResultBean = new SignResultBean(photos.get(i),
                                type, timeLength);
                        signResultList.add(signResultBean);
                    }
                    PrefHelper.putValue(SignPad.SIGN_FILE_PATH, photos.toString());
                }

            } else {
                // Any other request code, such as position 0 from the signature launch, builds a
                // single entry from the stored path; only the voice type reads a stored duration.
                if (SignPad.SIGN_TYPE_VOICE.equals(type)) {
                    timeLength = PrefHelper.getValue(SignPad.SIGN_RECORD_TIME);
                }
                SignResultBean signResultBean = new SignResultBean(
                        PrefHelper.getValue(SignPad.SIGN_FILE_PATH),
                        type, timeLength);
                signResultList.add(signResultBean);
            }
        }
        String data1 = gson.toJson(signResultList);
        intent.putExtra(SignPad.INFO_LIST, data1);
        intent.putExtra(SignPad.SIGN_EJS_DATA, data1);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        // The close icon is the only click source; no result is set here, so the caller receives
        // RESULT_CANCELED.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        initView();
        initMenu();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (getString(R.string.picture_menu).equals(list.get(position).getTitle())) {
            a_2.a_3 builder = a_2.a();
            builder.c(9);
            builder.b(4);
            builder.h(EpointSignMenuActivity.this);  // 传入当前的activity即可
            // Set after the picker starts; onActivityResult reads it once the request code 233
            // result arrives.
            type = SignPad.SIGN_TYPE_IMG;
        } else {
            if (getString(R.string.talk_menu).equals(list.get(position).getTitle())) {
                type = SignPad.SIGN_TYPE_VOICE;
                // On finish, the recorder's path and duration are stored before returning; on
                // cancel, both stored values are cleared so later reads see empty strings.
                DialogHelper.showRecordDialog(EpointSignMenuActivity.this, new RecordCallback() {
                    @Override
                    public void finish(String path, int recordTime) {
                        PrefHelper.putValue(SignPad.SIGN_FILE_PATH, AudioRecorder.getInstance().getFilePath());
                        PrefHelper.putValue(SignPad.SIGN_RECORD_TIME, String.valueOf(AudioRecorder.getInstance().getDuration()));
                        setResult(path, recordTime);
                    }

                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        PrefHelper.putValue(SignPad.SIGN_FILE_PATH, "");
                        PrefHelper.putValue(SignPad.SIGN_RECORD_TIME, "");
                        setResult("", 0);
                    }
                }, true, true);
            }
            // The titles differ, so at most one of these checks matches; the grid position serves
            // as the request code.
            if (getString(R.string.sign_menu).equals(list.get(position).getTitle())) {
                type = SignPad.SIGN_TYPE_SIGN;
                Intent signIntent = new Intent(EpointSignMenuActivity.this, list.get(position).getActivity());
                startActivityForResult(signIntent, position);
            }
            // Runs for the voice and signature entries but not for the picture entry.
            this.setVisible(false);
        }
    }


}
