package shared.framework.app.widget.choose.api;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * How the person chooser was asked to choose, from the extras its caller started it with (a web page's
 * page.openLocal hands them as strings): maxcount (0 = any number), singleselect / pickone ("1": one person; pickone
 * also confirms on the first tap), chooseou ("1": units instead of people), chatgroup ("1": chat groups offered),
 * showgroupusers ("1": a group's members are asked of the server each time).
 */
public class ChooseConfig implements Serializable {

    public int maxCount;

    public boolean singleSelect;

    public boolean pickOne;

    public boolean chooseOu;

    public boolean chatGroupEnabled;

    public boolean showGroupUsers;

    public static ChooseConfig from(Bundle extras) {
        ChooseConfig config = new ChooseConfig();
        if (extras == null) {
            return config;
        }
        String max = extras.getString("maxcount");
        try {
            config.maxCount = TextUtils.isEmpty(max) ? 0 : Integer.parseInt(max.trim());
        } catch (NumberFormatException e) {
            config.maxCount = 0;
        }
        config.pickOne = "1".equals(extras.getString("pickone"));
        config.singleSelect = config.pickOne || "1".equals(extras.getString("singleselect"));
        config.chooseOu = "1".equals(extras.getString("chooseou"));
        config.chatGroupEnabled = "1".equals(extras.getString("chatgroup"));
        config.showGroupUsers = "1".equals(extras.getString("showgroupusers"));
        return config;
    }

    public boolean isSingleSelect() {
        return singleSelect;
    }

    public boolean isPickOne() {
        return pickOne;
    }

    public boolean isChooseOu() {
        return chooseOu;
    }

    /**
     * Units can be ticked only when units are what is chosen.
     */
    public boolean isOuCheckable() {
        return chooseOu;
    }

    public boolean isChatGroupEnabled() {
        return chatGroupEnabled;
    }

    public boolean isShowGroupUsers() {
        return showGroupUsers;
    }

    /**
     * Pick-one pages confirm on a tap, so they show no check boxes.
     */
    public boolean isShowCheckbox() {
        return !pickOne;
    }

    public boolean isAlwaysRefresh() {
        return false;
    }

    public int getMaxCount() {
        return maxCount;
    }
}
