package app.contact;

import com.quaralia.app.view.OfflineContactFragment;

/**
 * The contacts tab's offline entry: the offline contacts with the organisation sync ({@link OfflineContactFragment}).
 */
public class ContactSettingsFragment extends OfflineContactFragment {
}
