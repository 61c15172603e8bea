package com.quaralia.app.widget.chooseperson.view.activity;

import com.quaralia.ui.baseactivity.FrmBaseActivity;

/**
 * Host screen of the person chooser. Its pages read whether rows show check boxes and whether
 * "select all" is offered; its presenter tells whether a choice is still being made (the screen is
 * open and not finishing).
 */
public class ChoosePersonActivity extends FrmBaseActivity {

    public boolean checkboxVisible = true;

    public boolean canSelectAll = true;

    public final Presenter presenter = new Presenter();

    public Presenter getPresenter() {
        return presenter;
    }

    public class Presenter {

        public boolean isChoosing() {
            return !isFinishing() && !isDestroyed();
        }
    }
}
