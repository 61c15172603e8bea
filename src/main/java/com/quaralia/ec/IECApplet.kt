/*
 * One read-only property, so each implementer decides how the name is produced.
 */
package com.quaralia.ec

/**
 * 承载小程序的页面：提供当前小程序名称（非小程序页面时为空）
 */
interface IECApplet {
    val appletName: String?
}
