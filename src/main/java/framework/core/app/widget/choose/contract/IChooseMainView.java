package framework.core.app.widget.choose.contract;

import com.quaralia.app.widget.chooseperson.bean.OUBean;

/**
 * The person chooser's main page, as its presenter fills it.
 */
public interface IChooseMainView {

    void initView();

    /**
     * The user's common contacts, as the people of a unit.
     */
    void showCommonContacts(OUBean ouBean);
}
