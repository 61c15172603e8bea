package com.quaralia.ui.component.lockpattern.activity;

import com.quaralia.workarea.project.view.QH_CreateGestureActivity;

/**
 * The create-gesture screen under its framework name; the screen itself is the workarea's
 * QH_CreateGestureActivity.
 */
public class CreateGestureActivity extends QH_CreateGestureActivity {
}
