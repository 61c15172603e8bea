package shared.framework.app.widget.choose.api;

import com.quaralia.app.widget.chooseperson.bean.GroupBean;

import java.util.List;

/**
 * The chooser's group page, as its presenter fills it.
 */
public interface ChooseGroupView {

    void showGroupList(List<GroupBean> groupList);

    void showGroupMembers(GroupBean groupBean);

    void hideLoading();

    void toast(String msg);
}
