package core.frame.app.view;

import android.util.SparseIntArray;

import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.bean.QuickBean;

import java.util.List;

/**
 * The home tab (portals and their cards) as its presenter drives it.
 */
public interface MainModuleView {

    void setTitle(String title);

    void setTitle(int resId);

    void showLoading();

    void hideLoading();

    /**
     * The portals of the tab have been (re)loaded: show them for choosing.
     */
    void showPortalDatas();

    /**
     * The tab has no portal at all.
     */
    void showTabNoDataStatus();

    /**
     * The portal on show is gone from the tab.
     */
    void currentProtalDeleted();

    /**
     * Load the cards of the portal chosen for this tab.
     */
    void obtainPortalCard();

    void showCards(List<CardDetailBean> list);

    void showNoCardStatus(boolean flag);

    /**
     * The cards changed: moveMap gives, for each new index, the card's old index (-1 for a new card);
     * heightDiff tells whether card heights changed too.
     */
    void updateCards(SparseIntArray moveMap, List<CardDetailBean> cardList, boolean heightDiff);

    void updateApplicationCards(List<CardDetailBean> applicationCards);

    void showAppQuickStart(List<QuickBean> list);

    void showCardSortView(boolean show);
}
