package g.f.k.e.listener;

import vendor.platform.web.page.PageHost;

/**
 * A page host shown inside a native screen (a home page card); it shows no own loading state or
 * title.
 */
public interface NativePage extends PageHost {
}
