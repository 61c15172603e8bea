package frame.mobile.app.widget.choose.panel;

import android.widget.TextView;

/**
 * The chooser's bottom bar: the count of what is chosen (tapping it opens the chosen list to edit and order) and
 * the confirm button.
 */
public class SelectedPanel {

    public final TextView tvEditSelected;

    public final TextView tvConfirm;

    public SelectedPanel(TextView tvEditSelected, TextView tvConfirm) {
        this.tvEditSelected = tvEditSelected;
        this.tvConfirm = tvConfirm;
    }
}
