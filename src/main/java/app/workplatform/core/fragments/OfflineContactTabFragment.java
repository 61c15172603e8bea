package app.workplatform.core.fragments;

import com.quaralia.app.view.OfflineContactFragment;
import com.quaralia.pagerouter.annotation.Route;

/**
 * The contacts tab without chat: the org tree and the user's unit, with the organisation sync that keeps a copy of
 * the tree on the phone for when the network fails ({@link OfflineContactFragment}).
 */
@Route(path = "/fragment/offlinecontacttab")
public class OfflineContactTabFragment extends OfflineContactFragment {
}
