/*
 * Attaches the views of the choose-person screen to a ChoosePersonActivity, and detaches them
 * again. These are the fragment container, a search block, its keyword field and two icons. The
 * constructor looks each view up by id in the source view, and unbind nulls the same five fields.
 */
package com.quaralia.app.widget.chooseperson.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.quaralia.app.R;
import com.quaralia.ui.widget.NbEditText;

public class ChoosePersonActivity_ViewBinding implements Unbinder {
    public ChoosePersonActivity target;

    public ChoosePersonActivity_ViewBinding(ChoosePersonActivity target, View source) {
        this.target = target;

        target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
        // includeSearch is bound as a plain View. The other fields are cast to the types named in
        // their lookups.
        target.includeSearch = Utils.findRequiredView(source, R.id.include_search, "field 'includeSearch'");
        target.editText = Utils.findRequiredViewAsType(source, R.id.et_key_word, "field 'editText'", NbEditText.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
        target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    }

    @Override
    public void unbind() {
        ChoosePersonActivity target = this.target;
        // Once target has been cleared, any further unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flContainer = null;
        target.includeSearch = null;
        target.editText = null;
        target.ivRight = null;
        target.ivVoice = null;
    }
}
