/*
 * Holds one news or video entry; marqueeMessage returns the title, so an entry with no title shows
 * as an empty marquee message.
 */
package com.quaralia.workarea.project.bean;

import ui.marquee.MarqueeProvider;

public class NewsBean implements MarqueeProvider  {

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
