/*
 * Inflates the ocr_info layout and wraps it in an object whose final fields point at its views, so
 * callers reach each text field, check box, image and container without their own findViewById
 * calls. Both inflate overloads end in bind, which looks up every required id under the root in a
 * fixed order. bind either returns a fully filled instance or throws when a view is absent. No
 * state is shared between instances: each binding holds references into the one view tree it was
 * built from, and nothing is cached between calls.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.workarea.R;

import androidx.viewbinding.ViewBinding;

public final class OcrInfoBinding implements ViewBinding {
    /**
     * Root of the inflated tree and the value getRoot returns. bind fills it by casting the
     * supplied view to LinearLayout, so a layout whose top element is another view class fails
     * with a ClassCastException, not with the missing-id message.
     */
    public final LinearLayout rootView;

    public final LinearLayout bjcaCardType;

    public final LinearLayout bjcaHintInfo;

    public final LinearLayout bjcaNameLl;

    public final ImageView bjcaOcrCameraRecognition;

    public final LinearLayout bjcaOcrEndDate;

    public final EditText bjcaOcrEndDay;

    public final EditText bjcaOcrEndMonth;

    public final EditText bjcaOcrEndYear;

    public final EditText bjcaOcrFromDay;

    public final EditText bjcaOcrFromMonth;

    public final EditText bjcaOcrFromYear;

    public final EditText bjcaOcrIdcard;

    public final EditText bjcaOcrName;

    public final LinearLayout bjcaOcrStartDate;

    public final View bjcaOcrView;

    public final LinearLayout bjcaSexType;

    public final TextView carTypeTv;

    public final TextView chooseIcon;

    public final TextView dateTitle;

    public final TextView errorInfo;

    public final View lineName;

    public final View lineSex;

    public final LinearLayout llPrivacy;

    public final LinearLayout llSex;

    public final TextView logoinfo1;

    public final TextView logoinfo2;

    public final LinearLayout longTermLlEn;

    public final TextView longperiod;

    public final TextView longperiodEn;

    public final CheckBox privacyCheck;

    public final TextView readNote;

    public final TextView sexArrow;

    public final TextView sexTypeTv;

    public final View sixiangLine;

    public final TextView textView;

    public final CheckBox timecheckBox;

    public final CheckBox timecheckBoxEn;

    /**
     * Normally reached through bind, which passes only non-null views; called directly, it stores
     * whatever it is given, nulls included, with no checks. The argument order must follow the
     * field list exactly, because many neighbouring parameters share a type and a swap would still
     * compile.
     */
    public OcrInfoBinding(LinearLayout rootView, LinearLayout bjcaCardType,
            LinearLayout bjcaHintInfo, LinearLayout bjcaNameLl,
            ImageView bjcaOcrCameraRecognition, LinearLayout bjcaOcrEndDate,
            EditText bjcaOcrEndDay, EditText bjcaOcrEndMonth,
            EditText bjcaOcrEndYear, EditText bjcaOcrFromDay,
            EditText bjcaOcrFromMonth, EditText bjcaOcrFromYear,
            EditText bjcaOcrIdcard, EditText bjcaOcrName,
            LinearLayout bjcaOcrStartDate, View bjcaOcrView,
            LinearLayout bjcaSexType, TextView carTypeTv, TextView chooseIcon,
            TextView dateTitle, TextView errorInfo, View lineName, View lineSex,
            LinearLayout llPrivacy, LinearLayout llSex, TextView logoinfo1,
            TextView logoinfo2, LinearLayout longTermLlEn, TextView longperiod,
            TextView longperiodEn, CheckBox privacyCheck, TextView readNote,
            TextView sexArrow, TextView sexTypeTv, View sixiangLine,
            TextView textView, CheckBox timecheckBox, CheckBox timecheckBoxEn) {
        this.rootView = rootView;
        this.bjcaCardType = bjcaCardType;
        this.bjcaHintInfo = bjcaHintInfo;
        this.bjcaNameLl = bjcaNameLl;
        this.bjcaOcrCameraRecognition = bjcaOcrCameraRecognition;
        this.bjcaOcrEndDate = bjcaOcrEndDate;
        this.bjcaOcrEndDay = bjcaOcrEndDay;
        this.bjcaOcrEndMonth = bjcaOcrEndMonth;
        this.bjcaOcrEndYear = bjcaOcrEndYear;
        this.bjcaOcrFromDay = bjcaOcrFromDay;
        this.bjcaOcrFromMonth = bjcaOcrFromMonth;
        this.bjcaOcrFromYear = bjcaOcrFromYear;
        this.bjcaOcrIdcard = bjcaOcrIdcard;
        this.bjcaOcrName = bjcaOcrName;
        this.bjcaOcrStartDate = bjcaOcrStartDate;
        this.bjcaOcrView = bjcaOcrView;
        this.bjcaSexType = bjcaSexType;
        this.carTypeTv = carTypeTv;
        this.chooseIcon = chooseIcon;
        this.dateTitle = dateTitle;
        this.errorInfo = errorInfo;
        this.lineName = lineName;
        this.lineSex = lineSex;
        this.llPrivacy = llPrivacy;
        this.llSex = llSex;
        this.logoinfo1 = logoinfo1;
        this.logoinfo2 = logoinfo2;
        this.longTermLlEn = longTermLlEn;
        this.longperiod = longperiod;
        this.longperiodEn = longperiodEn;
        this.privacyCheck = privacyCheck;
        this.readNote = readNote;
        this.sexArrow = sexArrow;
        this.sexTypeTv = sexTypeTv;
        this.sixiangLine = sixiangLine;
        this.textView = textView;
        this.timecheckBox = timecheckBox;
        this.timecheckBoxEn = timecheckBoxEn;
    }

    /**
     * Returning the narrower LinearLayout is a covariant override of the interface method, so
     * callers holding this class need no cast to use layout-specific methods on the root.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attaching, so the root gets no layout parameters from a
     * container and the caller must add getRoot() to a hierarchy itself.
     */
    public static OcrInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static OcrInfoBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Always passes false and attaches by hand below, because with true the inflater would
        // return the parent instead of the layout root, and bind needs the root. A non-null parent
        // still lets the inflater build layout parameters for the root.
        View root = inflater.inflate(R.layout.ocr_info, parent, false);
        // When attachToParent is true, parent must be non-null because addView is called on it
        // directly. The view is added before bind runs, so a bind that throws leaves it attached
        // to the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OcrInfoBinding bind(View rootView) {
        // Declared outside the labelled block so the code after the block can still read the last
        // id that was tried.
        int id;
        // The labelled block is the single failure exit. Every null check breaks to the same
        // place, and only the path where all lookups succeed returns from inside it.
        missingId: {
            // Each lookup stores its resource id in id first, so a break leaves id naming the view
            // that was not found. For example, if bjca_card_type exists but bjca_hint_info does
            // not, the second check breaks with id equal to R.id.bjca_hint_info, and the message
            // names that entry. Lookups stop at the first miss, so when several views are absent
            // only the earliest in this order is reported. A null rootView fails on this first
            // findViewById call.
            id = R.id.bjca_card_type;
            LinearLayout bjcaCardType = rootView.findViewById(id);
            // findViewById searches rootView and all its descendants, so a view with this id
            // anywhere in the tree, the root included, passes the check.
            if (bjcaCardType == null) {
                break missingId;
            }

            id = R.id.bjca_hint_info;
            LinearLayout bjcaHintInfo = rootView.findViewById(id);
            if (bjcaHintInfo == null) {
                break missingId;
            }

            id = R.id.bjca_name_ll;
            LinearLayout bjcaNameLl = rootView.findViewById(id);
            if (bjcaNameLl == null) {
                break missingId;
            }

            id = R.id.bjca_ocr_cameraRecognition;
            ImageView bjcaOcrCameraRecognition = rootView.findViewById(id);
            if (bjcaOcrCameraRecognition == null) {
                break missingId;
            }

            id = R.id.bjca_ocr_endDate;
            LinearLayout bjcaOcrEndDate = rootView.findViewById(id);
            if (bjcaOcrEndDate == null) {
                break missingId;
            }

            id = R.id.bjca_ocr_end_day;
            EditText bjcaOcrEndDay = rootView.findViewById(id);
            if (bjcaOcrEndDay == null) {
                break missingId;
            }

            id = R.id.bjca_ocr_end_month;
            EditText bjcaOcrEndMonth = rootView.findViewById(id);
            if (bjcaOcrEndMonth == null) {
                break missingId;
            }

            id = R.id.bjca_ocr_end_year;
            EditText bjcaOcrEndYear = rootView.findViewById(id);
            if (bjcaOcrEndYear == null) {
                break missingId;
            }

            id = R.id.bjca_ocr_from_day;
            EditText bjcaOcrFromDay = rootView.findViewById(id);
            if (bjcaOcrFromDay == null) {
                break missingId;
            }

            id = R.id.bjca_ocr_from_month;
            EditText bjcaOcrFromMonth = rootView.findViewById(id);
            if (bjcaOcrFromMonth == null) {
                break missingId;
            }

            id = R.id.bjca_ocr_from_year;
            EditText bjcaOcrFromYear = rootView.findViewById(id);
            if (bjcaOcrFromYear == null) {
                break missingId;
            }

            id = R.id.bjca_ocr_idcard;
            EditText bjcaOcrIdcard = rootView.findViewById(id);
            if (bjcaOcrIdcard == null) {
                break missingId;
            }

            id = R.id.bjca_ocr_name;
            EditText bjcaOcrName = rootView.findViewById(id);
            if (bjcaOcrName == null) {
                break missingId;
            }

            id = R.id.bjca_ocr_startDate;
            LinearLayout bjcaOcrStartDate = rootView.findViewById(id);
            if (bjcaOcrStartDate == null) {
                break missingId;
            }

            // In the typed lookups above, a view with the right id but a different class fails
            // with a ClassCastException at the assignment and never reaches the null check.
            // Declaring this one as plain View accepts any class, so only the id has to match.
            id = R.id.bjca_ocr_view;
            View bjcaOcrView = rootView.findViewById(id);
            if (bjcaOcrView == null) {
                break missingId;
            }

            id = R.id.bjca_sex_type;
            LinearLayout bjcaSexType = rootView.findViewById(id);
            if (bjcaSexType == null) {
                break missingId;
            }

            id = R.id.car_type_tv;
            TextView carTypeTv = rootView.findViewById(id);
            if (carTypeTv == null) {
                break missingId;
            }

            id = R.id.chooseIcon;
            TextView chooseIcon = rootView.findViewById(id);
            if (chooseIcon == null) {
                break missingId;
            }

            id = R.id.date_title;
            TextView dateTitle = rootView.findViewById(id);
            if (dateTitle == null) {
                break missingId;
            }

            id = R.id.error_info;
            TextView errorInfo = rootView.findViewById(id);
            if (errorInfo == null) {
                break missingId;
            }

            id = R.id.line_name;
            View lineName = rootView.findViewById(id);
            if (lineName == null) {
                break missingId;
            }

            id = R.id.line_sex;
            View lineSex = rootView.findViewById(id);
            if (lineSex == null) {
                break missingId;
            }

            id = R.id.ll_privacy;
            LinearLayout llPrivacy = rootView.findViewById(id);
            if (llPrivacy == null) {
                break missingId;
            }

            id = R.id.ll_sex;
            LinearLayout llSex = rootView.findViewById(id);
            if (llSex == null) {
                break missingId;
            }

            id = R.id.logoinfo1;
            TextView logoinfo1 = rootView.findViewById(id);
            if (logoinfo1 == null) {
                break missingId;
            }

            id = R.id.logoinfo2;
            TextView logoinfo2 = rootView.findViewById(id);
            if (logoinfo2 == null) {
                break missingId;
            }

            id = R.id.long_term_ll_en;
            LinearLayout longTermLlEn = rootView.findViewById(id);
            if (longTermLlEn == null) {
                break missingId;
            }

            id = R.id.longperiod;
            TextView longperiod = rootView.findViewById(id);
            if (longperiod == null) {
                break missingId;
            }

            id = R.id.longperiod_en;
            TextView longperiodEn = rootView.findViewById(id);
            if (longperiodEn == null) {
                break missingId;
            }

            id = R.id.privacy_check;
            CheckBox privacyCheck = rootView.findViewById(id);
            if (privacyCheck == null) {
                break missingId;
            }

            id = R.id.read_note;
            TextView readNote = rootView.findViewById(id);
            if (readNote == null) {
                break missingId;
            }

            id = R.id.sex_arrow;
            TextView sexArrow = rootView.findViewById(id);
            if (sexArrow == null) {
                break missingId;
            }

            id = R.id.sex_type_tv;
            TextView sexTypeTv = rootView.findViewById(id);
            if (sexTypeTv == null) {
                break missingId;
            }

            id = R.id.sixiang_line;
            View sixiangLine = rootView.findViewById(id);
            if (sixiangLine == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = rootView.findViewById(id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.timecheckBox;
            CheckBox timecheckBox = rootView.findViewById(id);
            if (timecheckBox == null) {
                break missingId;
            }

            id = R.id.timecheckBox_en;
            CheckBox timecheckBoxEn = rootView.findViewById(id);
            if (timecheckBoxEn == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded, so every argument except the cast root is
            // non-null. The cast is the only remaining way this path can fail.
            return new OcrInfoBinding((LinearLayout) rootView, bjcaCardType,
                    bjcaHintInfo, bjcaNameLl, bjcaOcrCameraRecognition,
                    bjcaOcrEndDate, bjcaOcrEndDay, bjcaOcrEndMonth, bjcaOcrEndYear,
                    bjcaOcrFromDay, bjcaOcrFromMonth, bjcaOcrFromYear,
                    bjcaOcrIdcard, bjcaOcrName, bjcaOcrStartDate, bjcaOcrView,
                    bjcaSexType, carTypeTv, chooseIcon, dateTitle, errorInfo,
                    lineName, lineSex, llPrivacy, llSex, logoinfo1, logoinfo2,
                    longTermLlEn, longperiod, longperiodEn, privacyCheck,
                    readNote, sexArrow, sexTypeTv, sixiangLine, textView,
                    timecheckBox, timecheckBoxEn);
        }
        // getResourceName turns the numeric id left in id into its full package:type/entry name,
        // so the message identifies the view readably instead of by number.
        String missingId = rootView.getResources().getResourceName(id);
        // The name is reported as a NullPointerException. A caller that must tolerate a layout
        // lacking one of these ids has to catch it around inflate or bind.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
