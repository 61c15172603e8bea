/*
 * Fixed slide animations: the new page comes in from the right and the old page leaves to the
 * left, and the reverse on return.
 */
package com.quaralia.core.page.config

import com.quaralia.ec.R

/**
 * 页面默认转场动画：新页面从右侧进入、旧页面向左退出；返回时反向
 */
object DefaultAnim {
    val enterAnim: Int = R.anim.base_slide_in_from_right
    val exitAnim: Int = R.anim.base_slide_out_to_left
    val popEnterAnim: Int = R.anim.base_slide_in_from_left
    val popExitAnim: Int = R.anim.base_slide_out_to_right
}
