package com.quaralia.ui.component.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * Search box opened by a web page (util.goSearch): the keyword typed goes back to the page as
 * the "keyword" result.
 */
public class CommonSearchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText input = new EditText(this);
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setHint(android.R.string.search_go);
        input.setOnEditorActionListener((v, actionId, event) -> {
            Intent data = new Intent();
            data.putExtra("keyword", v.getText().toString());
            setResult(RESULT_OK, data);
            finish();
            return true;
        });
        setContentView(input);
    }
}
