package com.quaralia.ejs.service

import android.widget.ImageView
import app.service.api.ProjectService
import com.quaralia.ui.widget.NbImageView

/**
 * 控制右上角按钮
 *
 */
interface IEjsRightBtnProvider : ProjectService {
    /**
     * 设置右上角按钮样式
     *
     * @param ivRight      ImageView
     * @param ivRightShare NbImageView
     */
    fun setupRightButton(ivRight: ImageView?, ivRightShare: NbImageView?)
}
