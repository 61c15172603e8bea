/*
 * Declares an open BrileDexMarker implementation with no members.
 */
package app.bridge2

import briledex.delegator.BrileDexMarker

open class NoOpBridge : BrileDexMarker
