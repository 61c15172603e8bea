/*
 * Wraps an AlertDialog.Builder whose content view is a single CheckBox created from the same
 * activity. The setters configure either the box or the builder and return this for chaining.
 * show() builds and displays the dialog, and isChecked reads the box's current state.
 */
package g.s.a.i.e.a_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * Builder of a confirm dialog with a check box (e.g. "don't show again").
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

    public CheckBoxDialogBuilder setCheckBoxText(String checkText) {
        checkBox.setText(checkText);
        return this;
    }

    public CheckBoxDialogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public CheckBoxDialogBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public CheckBoxDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    /**
     * Reads the live box, so calling it inside the positive button's listener gives the state at
     * the moment of the click.
     */
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void show() {
        builder.show();
    }
}
