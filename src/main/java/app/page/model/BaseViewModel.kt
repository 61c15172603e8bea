package app.page.model

import androidx.lifecycle.ViewModel

/**
 * Base of the page view models.
 */
open class BaseViewModel : ViewModel()
