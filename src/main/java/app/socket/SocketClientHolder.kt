/*
 * Holds the single Socket shared by SocketManager's connect, event handlers and disconnect.
 */
package app.socket

import io.socket.client.Socket

var socketClient: Socket? = null
