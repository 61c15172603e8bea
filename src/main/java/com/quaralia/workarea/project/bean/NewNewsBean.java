/*
 * News item whose title is also the text shown by a marquee through MarqueeProvider.
 */
package com.quaralia.workarea.project.bean;

import ui.marquee.MarqueeProvider;

public class NewNewsBean implements MarqueeProvider  {
    public String title = "";
    public String h5url = "";

    @Override
    public CharSequence marqueeMessage() {
        return title;
    }
}
