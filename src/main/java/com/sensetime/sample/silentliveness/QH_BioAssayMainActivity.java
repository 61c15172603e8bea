/*
 * Hosts the liveness-check flow in two containers: a top area that shows either a start page or a
 * result page, and a bottom area that holds the button fragment. switchFragment swaps the top
 * fragment by state and merges the given intent's extras into the fragments' arguments, which they
 * read in onResume. The button fragment launches detection through this activity, so the outcome
 * arrives in onActivityResult. That method picks the result page on RESULT_OK and otherwise the
 * start page with the result code attached. The static activity field lets the result fragment set
 * this activity's result and finish it.
 */
package com.sensetime.sample.silentliveness;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.quaralia.arcface.util.Base64BitmapUtil;
import com.quaralia.frame.R;
import com.google.gson.JsonObject;
import com.sensetime.sample.silentliveness.fragment.BottomButtonFragment;
import com.sensetime.sample.silentliveness.fragment.ResultFragment;
import com.sensetime.sample.silentliveness.fragment.StartPageFragment;

/**
 * Activity - APP 主界面
 */
public class QH_BioAssayMainActivity extends FragmentActivity {
    /**
     * State values passed to switchFragment and, through EXTRA_STATE, to the button fragment,
     * which shows the start label only for STATE_START.
     */
    public static final int STATE_START = 0;
    public static final int STATE_RESULT = 1;
    /**
     * Arguments key under which onActivityResult stores a non-OK result code for the start page to
     * turn into an error message.
     */
    public static final String EXTRA_RESULT_CODE = "extra_result_code";

    /**
     * Fragments are created once and reused on later switches, so arguments merged into them
     * earlier stay until a later merge overwrites the same key.
     */
    private StartPageFragment mStartPageFragment = null;
    private BottomButtonFragment mBottomButtonFragment = null;
    private ResultFragment mResultFragment = null;
    /**
     * Set in onCreate and read by ResultFragment to return a result and close this screen.
     */
    public static QH_BioAssayMainActivity activity;

    ImageView iv_back;


    /**
     * 为 Fragment 添加 arguments
     *
     * @param fragment Fragment
     * @param intent   Intent
     */
    private void setFragmentArguments(Fragment fragment, Intent intent) {
        // Merges extras into the fragment's existing arguments rather than replacing them;
        // AbstractFragment starts each of these fragments with an empty Bundle, so there is a
        // target to merge into.
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        if (fragment == null) {
            return;
        }
        Bundle args = fragment.getArguments();
        if (args == null) {
            return;
        }
        args.putAll(extras);
    }

    /**
     * 界面切换
     *
     * @param state  要切换到的界面状态
     * @param intent Intent
     */
    private void switchFragment(int state, Intent intent) {
        // One transaction replaces both containers, so the top page and the bottom button change
        // together when the commit runs asynchronously.
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        // A state other than the two constants leaves the top container untouched; only the bottom
        // fragment is replaced.
        switch (state) {
            case STATE_START: {
                Fragment fragment = null;
                if (mStartPageFragment == null) {
                    mStartPageFragment = new StartPageFragment();
                }
                setFragmentArguments(mStartPageFragment, intent);
                fragment = mStartPageFragment;
                transaction.replace(R.id.layout_top, fragment);
            }
            break;
            case STATE_RESULT: {
                if (mResultFragment == null) {
                    mResultFragment = new ResultFragment();
                }
                setFragmentArguments(mResultFragment, intent);
                Fragment fragment = mResultFragment;
                transaction.replace(R.id.layout_top, fragment);
            }
            break;
        }

        if (mBottomButtonFragment == null) {
            mBottomButtonFragment = new BottomButtonFragment();
        }
        // The result path arrives here with a null intent when detection returned RESULT_OK
        // without data.
        if (intent == null) {
            intent = new Intent();
        }

        // The state is written onto the passed intent itself, so the button fragment receives the
        // caller's extras plus EXTRA_STATE.
        intent.putExtra(BottomButtonFragment.EXTRA_STATE, state);
        setFragmentArguments(mBottomButtonFragment, intent);
        transaction.replace(R.id.layout_bottom, mBottomButtonFragment);

        transaction.commit();
    }

    /**
     * Returns the same shape ResultFragment returns: a JSON string with a base64 property under
     * the resultData extra, set with RESULT_OK before closing.
     */
    public void finishPage() {
        Bitmap bitmap = Base64BitmapUtil.ImageToBitmapBySdPath(app.startup.ConfigStore.INSTANCE.getString("url"));
        String base64 = Base64BitmapUtil.bitmapToBase64(bitmap);
        JsonObject resultObj = new JsonObject();
        resultObj.addProperty("base64", base64);
        Intent img = new Intent();
        img.putExtra("resultData", resultObj + "");
        this.setResult(RESULT_OK, img);
        Log.i("kkk", "url: " + app.startup.ConfigStore.INSTANCE.getString("url"));
        Log.i("kkk", "base64 length: " + (base64 == null ? 0 : base64.length()));
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; for example RESULT_CANCELED (0) switches to the start page
        // with extra_result_code 0. The request code is not checked.
        int state = STATE_RESULT;
        Intent intent = data;
        if (resultCode != -1) {
            state = STATE_START;
            if (intent == null) {
                intent = new Intent();
            }
            intent.putExtra(EXTRA_RESULT_CODE, resultCode);
        }

        switchFragment(state, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView, or the platform throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        switchFragment(STATE_START, getIntent());
        activity = this;

        iv_back = (ImageView) findViewById(R.id.iv_back);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without setting a result, so the caller gets RESULT_CANCELED unless a
                // result was set earlier.
                QH_BioAssayMainActivity.this.finish();
            }
        });
    }
}
