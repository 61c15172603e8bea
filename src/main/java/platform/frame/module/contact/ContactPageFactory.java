package platform.frame.module.contact;

import androidx.fragment.app.Fragment;

import app.contact.ContactFragment;

/**
 * The org tree pages of the contacts: 0 the tree from its root, 1 the user's own unit; each loads at once.
 */
public class ContactPageFactory {

    public static Fragment create(int type) {
        return ContactFragment.newInstance(type, "", "", true);
    }
}
