/*
 * Empty marker interface with no members.
 */
package briledex.delegator

interface BrileDexMarker
