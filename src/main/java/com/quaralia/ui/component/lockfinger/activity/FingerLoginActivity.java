package com.quaralia.ui.component.lockfinger.activity;

import com.quaralia.workarea.project.view.QH_FingerLoginActivity;

/**
 * The fingerprint login screen under its framework name; the screen itself is the workarea's
 * QH_FingerLoginActivity. fingerShowing tells whether a fingerprint check is on screen.
 */
public class FingerLoginActivity extends QH_FingerLoginActivity {
    public static boolean fingerShowing = false;
}
