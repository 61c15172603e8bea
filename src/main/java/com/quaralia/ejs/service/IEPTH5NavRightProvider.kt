package com.quaralia.ejs.service

import androidx.fragment.app.FragmentActivity
import app.service.api.ProjectService
import androidx.fragment.app.FragmentManager

/**
 * 右上角按钮配置服务类
 *
 */
interface IEPTH5NavRightProvider : ProjectService {
    /**
     * 配置右上角按钮
     *
     * @param mActivity     上下文
     * @param mTitle        标题
     * @param fragmentManager 管理类
     */
    fun configureRightNav(mActivity: FragmentActivity, mTitle: String, fragmentManager: FragmentManager)
}
