package g.s.a.i.e.a_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * Builder of a confirm dialog with a check box (e.g. "don't show again"): s sets the check box
 * text, n the message, r whether it can be cancelled, c the confirm button; q tells whether the
 * box is checked; o shows the dialog.
 */
public class CheckBoxDialogBuilder {

    public final Activity activity;
    public final CheckBox checkBox;
    public final AlertDialog.Builder builder;

    public CheckBoxDialogBuilder(Activity activity) {
        this.activity = activity;
        this.checkBox = new CheckBox(activity);
        this.builder = new AlertDialog.Builder(activity).setView(checkBox);
    }

    public CheckBoxDialogBuilder s(String checkText) {
        checkBox.setText(checkText);
        return this;
    }

    public CheckBoxDialogBuilder n(String message) {
        builder.setMessage(message);
        return this;
    }

    public CheckBoxDialogBuilder r(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public CheckBoxDialogBuilder c(String text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public boolean q() {
        return checkBox.isChecked();
    }

    public void o() {
        builder.show();
    }
}
