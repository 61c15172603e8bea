/*
 * Extends the base page's binder so that it also binds root to the ll_root view. unbind clears
 * this class's own field and target before it calls the base unbind.
 */
package com.quaralia.app.widget.sendto;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.quaralia.app.R;
import com.quaralia.app.widget.chooseperson.view.fragment.ChooseMainFragment_ViewBinding;

/**
 * {@link SendToMainFragment}的 ButterKnife ViewBinding
 */
public class SendToMainFragment_ViewBinding extends ChooseMainFragment_ViewBinding {

    /**
     * 实例
     */
    public SendToMainFragment target2;

    public SendToMainFragment_ViewBinding(SendToMainFragment target, View source) {
        super(target, source);
        target2 = target;
        // Throws if ll_root is missing or is not a LinearLayout.
        target.root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'root'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SendToMainFragment target = target2;
        // A second unbind throws, because the first call sets target2 to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target2 = null;
        target.root = null;

        super.unbind();
    }

}
