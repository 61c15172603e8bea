/*
 * Object holding one shared string constant named empty.
 */
package com.quaralia.ec.view

object Constant {
    const val empty = ""
}
