/*
 * Holds the views of the first-login tip dialog layout so callers reach them as fields instead of
 * searching the tree. inflate builds the tree from R.layout.dialog_first_login_tip and hands its
 * root to bind, which looks up the five child views by id once and stores them with the root in a
 * new instance.
 */
package lib.framework.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

/**
 * Views of R.layout.dialog_first_login_tip: title, the rows of ways to bind, the hint, the "do not
 * remind" check and the two buttons (bound by id).
 */
public final class DialogFirstLoginTipBinding implements ViewBinding {

    public final LinearLayout rootView;

    public final TextView tvTitle;

    public final LinearLayout llContainer;

    public final TextView tipText;

    public final ImageView checkImage;

    public final TextView checkLabel;

    private DialogFirstLoginTipBinding(LinearLayout rootView, TextView tvTitle, LinearLayout llContainer,
                                       TextView tipText, ImageView checkImage, TextView checkLabel) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.llContainer = llContainer;
        this.tipText = tipText;
        this.checkImage = checkImage;
        this.checkLabel = checkLabel;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with the parent but attachToParent false, so the root gets layout params from the
     * parent without being added to it, then adds it here only when asked; bind runs on the root
     * either way.
     */
    public static DialogFirstLoginTipBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_first_login_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each field takes findViewById's result as it is, which is null for an id absent from the
     * tree; the cast throws ClassCastException when the root is not a LinearLayout.
     */
    public static DialogFirstLoginTipBinding bind(View rootView) {
        return new DialogFirstLoginTipBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.tv_title),
                rootView.findViewById(R.id.ll_container),
                rootView.findViewById(R.id.tip_text),
                rootView.findViewById(R.id.check_image),
                rootView.findViewById(R.id.check_label));
    }
}
