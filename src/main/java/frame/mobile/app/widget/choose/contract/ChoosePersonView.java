package frame.mobile.app.widget.choose.contract;

import com.quaralia.app.widget.chooseperson.bean.OUBean;

import java.util.List;

/**
 * The chooser's unit page, as its presenter fills it.
 */
public interface ChoosePersonView {

    /**
     * A unit's rows are loaded; parentList is the trail from the root to it.
     */
    void onOuLoaded(OUBean ou, List<OUBean> parentList);

    void showServerError();

    void hideLoading();

    void toast(String msg);
}
