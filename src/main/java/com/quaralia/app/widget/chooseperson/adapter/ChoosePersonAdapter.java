package com.quaralia.app.widget.chooseperson.adapter;

import android.content.Context;

import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;

import java.util.List;

/**
 * The rows of a unit: its sub-units (view type 0; a tap opens the unit, or ticks it when units are chosen), then its
 * people (view type 1; a tap ticks them).
 */
public class ChoosePersonAdapter extends ChooseBaseAdapter {

    public OUBean ouBean = new OUBean();

    public boolean pickOne;

    public boolean singleSelect;

    public boolean ouCheckable;

    public boolean chooseOu;

    public String textTemplate = "{title}";

    public ChoosePersonAdapter(Context context) {
        super(context);
    }

    public ChoosePersonAdapter(Context context, OUBean ouBean) {
        super(context);
        this.ouBean = ouBean;
    }

    public void setOuBean(OUBean ouBean) {
        this.ouBean = ouBean;
    }

    public OUBean getOuBean() {
        return ouBean;
    }

    public void setPickOne(boolean pickOne) {
        this.pickOne = pickOne;
        setShowCheckbox(!pickOne);
    }

    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    public void setOuCheckable(boolean ouCheckable) {
        this.ouCheckable = ouCheckable;
    }

    public void setChooseOu(boolean chooseOu) {
        this.chooseOu = chooseOu;
    }

    /**
     * How a unit row reads: "{title}" stands for the unit's name.
     */
    public void setTextTemplate(String textTemplate) {
        this.textTemplate = textTemplate;
    }

    @Override
    public List<?> getItems() {
        return rows(ouBean.oulist, ouBean.userlist);
    }

    @Override
    public int getItemViewType(int position) {
        return position < ouBean.oulist.size() ? 0 : 1;
    }

    @Override
    public boolean isCheckable(int position) {
        return getItemViewType(position) == 1 || ouCheckable;
    }

    @Override
    public String getText(int position) {
        Object row = getItem(position);
        if (row instanceof OUBean) {
            return textTemplate.replace("{title}", ((OUBean) row).ouname);
        }
        return ((UserBean) row).displayname;
    }
}
