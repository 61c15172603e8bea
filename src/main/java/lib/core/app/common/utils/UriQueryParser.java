package lib.core.app.common.utils;

import java.util.HashMap;
import java.util.Map;

import app.ejs.page.UrlParamHelper;

/**
 * The query parameters of an address, as values to read (the push-click landing reads updatemode and messageguid).
 */
public class UriQueryParser {

    /**
     * @return the parameters of the address's query; null when it has none
     */
    public static Map<String, Object> parseQuery(String url) {
        Map<String, String> query = UrlParamHelper.parseQuery(url);
        return query == null ? null : new HashMap<>(query);
    }
}
