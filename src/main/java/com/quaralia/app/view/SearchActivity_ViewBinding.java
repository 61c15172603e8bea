/*
 * Fills SearchActivity's view fields from its layout with ButterKnife and clears them again in
 * unbind, which may run only once. No listeners are attached, so unbind only nulls the five
 * fields.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.quaralia.app.R;

public class SearchActivity_ViewBinding implements Unbinder {
    public SearchActivity target;


    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        this.target = target;

        target.llResultTitle = Utils.findRequiredViewAsType(source, R.id.ll_result_title, "field 'llResultTitle'", LinearLayout.class);
        // findRequiredView without a class accepts any view type, so the result, prompt and module
        // containers are not type-checked. Only llResultTitle and rvModule are cast.
        target.resultParentView = Utils.findRequiredView(source, R.id.sv_result, "field 'resultParentView'");
        target.promptParentView = Utils.findRequiredView(source, R.id.ll_prompt, "field 'promptParentView'");
        target.canSearhModuleView = Utils.findRequiredView(source, R.id.ll_module, "field 'canSearhModuleView'");
        target.rvModule = Utils.findRequiredViewAsType(source, R.id.rv_module, "field 'rvModule'", RecyclerView.class);

    }

    @Override
    public void unbind() {
        SearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any later unbind call fail with IllegalStateException.
        this.target = null;


        target.llResultTitle = null;
        target.resultParentView = null;
        target.promptParentView = null;
        target.canSearhModuleView = null;
        target.rvModule = null;

    }
}
