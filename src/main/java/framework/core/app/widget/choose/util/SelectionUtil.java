package framework.core.app.widget.choose.util;

import com.quaralia.app.widget.chooseperson.bean.GroupUserBean;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.Selectable;
import com.quaralia.app.widget.chooseperson.bean.UserBean;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Keeps the ticks of the rows shown in step with the chooser's selected sets.
 */
public class SelectionUtil {

    /**
     * Unticks everything in the set and empties it.
     */
    public static void clearSelection(Collection<? extends Selectable> set) {
        for (Selectable one : set) {
            one.selected = false;
        }
        set.clear();
    }

    /**
     * Ticks the units and people of a unit that the sets hold; people listed as disabled cannot be chosen.
     */
    public static void syncSelection(Collection<? extends Selectable> ous, Collection<? extends Selectable> users,
                                     Collection<? extends Selectable> chatGroups, OUBean bean, Set<String> disabled) {
        for (OUBean ou : bean.oulist) {
            ou.selected = ous != null && ous.contains(ou);
        }
        for (UserBean user : bean.userlist) {
            user.selected = users != null && users.contains(user);
            user.canSelect = disabled == null || !disabled.contains(user.userguid);
        }
    }

    /**
     * Ticks the group members shown that the people set holds.
     */
    public static void syncSelection(Collection<? extends Selectable> users, Collection<? extends Selectable> chatGroups,
                                     List<?> rows, Set<String> disabled) {
        for (Object row : rows) {
            if (row instanceof GroupUserBean) {
                GroupUserBean member = (GroupUserBean) row;
                member.selected = users != null && users.contains(member.convert2UserBean());
                member.canSelect = disabled == null || !disabled.contains(member.userguid);
            }
        }
    }
}
