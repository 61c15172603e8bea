package com.quaralia.enx.i;

import com.quaralia.enx.model.NEVirtualNode;

/**
 * Called for each node, with that node's index in its list.
 */
public interface INEVIfNodesHandler {

    /**
     * 处理节点
     *
     * @param vModel
     * @param modelIndex
     */
    void onNode(NEVirtualNode vModel, int modelIndex);


}
