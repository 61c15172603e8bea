/*
 * Registers the two message actions this module supplies, a server operation handler and a local
 * operation handler, each under a fixed key.
 */
package com.quaralia.workarea.project.message;

import message.bridge.LocalMessageOperation;
import message.bridge.MessageModule;

public class QSBMessageProvider extends MessageModule {

    @Override
    public void registerActions() {
        registerAction("serverOperation", new QSBRxServerOperationAction());
        registerAction("localOperation", new LocalMessageOperation());// 本地操作
    }
}
