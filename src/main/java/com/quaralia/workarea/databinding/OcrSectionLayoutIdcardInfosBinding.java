/*
 * Inflates the ocr_section_layout_idcard_infos layout and exposes its root plus two EditText views
 * found by id. Both inflate overloads route into bind, which checks the two ids in order and
 * throws naming the first one absent. The root is not looked up by id but taken as the passed view
 * itself.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quaralia.workarea.R;

import androidx.viewbinding.ViewBinding;

public final class OcrSectionLayoutIdcardInfosBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final LinearLayout ocrIdcardInfosPage;

    public final EditText ocrIdentityInfoIdcard;

    public final EditText ocrIdentityInfoName;

    public OcrSectionLayoutIdcardInfosBinding(LinearLayout rootView,
            LinearLayout ocrIdcardInfosPage, EditText ocrIdentityInfoIdcard,
            EditText ocrIdentityInfoName) {
        this.rootView = rootView;
        this.ocrIdcardInfosPage = ocrIdcardInfosPage;
        this.ocrIdentityInfoIdcard = ocrIdentityInfoIdcard;
        this.ocrIdentityInfoName = ocrIdentityInfoName;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static OcrSectionLayoutIdcardInfosBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static OcrSectionLayoutIdcardInfosBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that bind gets the layout root rather than the parent. The
        // later addView requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.ocr_section_layout_idcard_infos, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OcrSectionLayoutIdcardInfosBinding bind(View rootView) {
        int id;
        missingId: {
            // id is updated before each lookup so the failure exit after the block reports the id
            // that was missing. For example, if only the second view is absent, the message names
            // R.id.ocr_identity_info_name.
            id = R.id.ocr_identity_info_idcard;
            EditText ocrIdentityInfoIdcard = rootView.findViewById(id);
            if (ocrIdentityInfoIdcard == null) {
                break missingId;
            }

            id = R.id.ocr_identity_info_name;
            EditText ocrIdentityInfoName = rootView.findViewById(id);
            if (ocrIdentityInfoName == null) {
                break missingId;
            }

            // ocrIdcardInfosPage is the root itself, so it and getRoot() refer to the same object.
            // The cast needs rootView to be a LinearLayout and throws ClassCastException
            // otherwise.
            LinearLayout ocrIdcardInfosPage = (LinearLayout) rootView;

            return new OcrSectionLayoutIdcardInfosBinding((LinearLayout) rootView,
                    ocrIdcardInfosPage, ocrIdentityInfoIdcard, ocrIdentityInfoName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
