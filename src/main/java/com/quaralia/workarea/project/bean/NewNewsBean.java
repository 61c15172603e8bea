package com.quaralia.workarea.project.bean;

import ui.marquee.IMarqueeItem;

public class NewNewsBean implements IMarqueeItem  {
    public String title = "";
    public String h5url = "";

    @Override
    public CharSequence marqueeMessage() {
        return title;
    }
}
