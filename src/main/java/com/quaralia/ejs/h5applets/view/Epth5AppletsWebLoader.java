package com.quaralia.ejs.h5applets.view;

import com.quaralia.ejs.view.EJSWebLoader;

/**
 * Container of an applet (mini H5) page: an EJS page started with the applet's page bean.
 */
public class Epth5AppletsWebLoader extends EJSWebLoader {
}
