/*
 * Service contract that lets an implementation open an epth5 applet from its Epth5UriBean;
 * returning true reports it handled.
 */
package com.quaralia.ejs.service

import app.service.api.ProjectService
import com.quaralia.ejs.epth5.bean.Epth5UriBean

interface IEpth5LauncherServiceProvider:ProjectService {

    /**
     * 尝试打开一个epth5小程序，打开逻辑可外部自定义
     *
     * @param epth5UriBean 小程序包信息
     * @return 是否已处理
     */
    fun launchApplet(epth5UriBean: Epth5UriBean):Boolean
}
