/*
 * Marker type returned by JsBridge.provideApi; it declares no members.
 */
package g.f.j.l.bridge

interface JsApi
