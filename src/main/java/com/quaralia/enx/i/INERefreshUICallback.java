package com.quaralia.enx.i;

import com.eclipsesource.v8.V8Function;
import com.quaralia.enx.model.NEVirtualNode;

/**
 * Asks for node to be redrawn, with its script function and index.
 */
public interface INERefreshUICallback {

    /**
     * 去刷新UI
     * @param node
     * @param scriptFunction
     * @param index
     */
    void onRefreshUI(NEVirtualNode node, V8Function scriptFunction, int index);
}
