/*
 * Reads the app filing number from ConfigStore once, when the object is first accessed, and
 * exposes it as fully underlined text along with a query URL. When the configured number is empty,
 * both properties stay null; otherwise the URL comes from config and falls back to a string
 * resource.
 */
package com.quaralia.workarea.project.utils

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.UnderlineSpan

import com.quaralia.workarea.R

import app.startup.AppContext
import app.startup.ConfigStore

object WplFilingNumberHelper {
    /**
     * 设置备案号 应用自行配置
     */
    const val PARAMS_APP_FILING_NUMBER = "app_filing_number"

    /**
     * 备案号查询地址
     */
    const val PARAMS_FILING_NUMBER_QUERYURL = "filing_number_queryurl"

    var filingNumberQueryUrl: String? = null
    var filingNumber: SpannableStringBuilder? = null

    init {
        val applicationFilingNumber: String =
            ConfigStore.getString(PARAMS_APP_FILING_NUMBER)
        if (applicationFilingNumber.isNotEmpty()) {
            filingNumberQueryUrl =
                ConfigStore.getString(PARAMS_FILING_NUMBER_QUERYURL)
            // A blank configured URL is treated like a missing one, so the bundled resource URL is
            // used instead.
            if (filingNumberQueryUrl == null || filingNumberQueryUrl!!.isEmpty()) {
                filingNumberQueryUrl = AppContext.application.getString(R.string.wpl_filing_number_url)
            }
            filingNumber = SpannableStringBuilder(applicationFilingNumber)
            filingNumber?.setSpan(
                UnderlineSpan(),
                0,
                applicationFilingNumber.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
    }
}
