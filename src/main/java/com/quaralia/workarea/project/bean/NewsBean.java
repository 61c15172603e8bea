package com.quaralia.workarea.project.bean;

import ui.marquee.IMarqueeItem;

public class NewsBean implements IMarqueeItem  {

    public String infoID = "";
    public String infoType = "";
    public String videoUrl = "";
    public String videoTime = "";
    public String title = "";
    public String url = "";
    public String infoDate = "";
    public String keyWord = "";

    @Override
    public CharSequence marqueeMessage() {
        return title;
    }
}
