package com.quaralia.ec.view

import app.ui.dialog.common.MessageDialog

/**
 * UI actions a view model hands to its page.
 */
sealed class AppUiAction

/** Closes the given dialog. */
class DismissDialog(val dialog: MessageDialog) : AppUiAction()

/** The user confirmed the given dialog. */
class SubmitDialog(val dialog: MessageDialog) : AppUiAction()

/** The page redraws its menu. */
object RefreshFragment : AppUiAction()
