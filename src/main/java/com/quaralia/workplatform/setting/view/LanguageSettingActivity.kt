/*
 * Shows a language picker and saves the choice. onCreate sets up a Save button in the nav bar,
 * reads the current language from LanguageUtil, and fills the list from a string array through
 * LanguageSettingAdapter. Picking a row stores its tag value and enables Save only when that value
 * differs from the current language. Save writes the selection to LanguageUtil and then asks the
 * view model to save; saveResult either restarts the app at the main activity or restores the
 * previous language.
 */
package com.quaralia.workplatform.setting.view

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quaralia.app.R
import com.quaralia.pagerouter.annotation.Route
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.ui.baseactivity.FrmBaseActivity
import com.quaralia.workplatform.setting.adapter.LanguageSettingAdapter

import androidx.lifecycle.ViewModelProvider

import shared.frame.app.databinding.ActivityLanguageSettingBinding
import app.factory.AdapterFactory
import g.f.q.log.LogFormatter
import platform.mobile.ui.widget.recycler.ItemClickListener
import shared.frame.wpl.setting.viewmodel.LanguageViewModel
import shared.frame.wpl.util.LanguageUtil

import timber.log.Timber

import kotlin.LazyThreadSafetyMode

@Route(path = "/activity/languages")
class LanguageSettingActivity : FrmBaseActivity() {
    /**
     * Inflated on first use in onCreate, without locking.
     */
    private val binding: ActivityLanguageSettingBinding by lazy(
        LazyThreadSafetyMode.NONE
    ) {
        ActivityLanguageSettingBinding.inflate(
            layoutInflater
        )
    }

    private val viewModel: LanguageViewModel by lazy {
        ViewModelProvider(this).get(
            LanguageViewModel::class.java
        )
    }

    private var adapter: LanguageSettingAdapter? = null

    private var saveButton: TextView? = null

    /**
     * Filled in onCreate from the wpl_language_name array; reading it before that throws.
     */
    lateinit var languages: Array<String>
    private var currentLanguage = ""
    /**
     * Stays empty until a row is tapped, and Save is not clickable before then.
     */
    private var selectedLanguage = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayout(binding.root)
        setTitle(getString(R.string.wpl_setting_language_title))
        // The first right-side text view of the nav bar serves as the Save button.
        saveButton = pageControl.navBar.viewHolder.nbRightTexts[0]
        saveButton?.text = getString(R.string.save)
        saveButton?.visibility = View.VISIBLE
        // Save starts disabled and dimmed until a language other than the current one is picked.
        // The listener goes first, as setting one makes the view clickable again.
        saveButton?.setOnClickListener { v: View? -> onSaveClick(v) }
        saveButton?.isClickable = false
        saveButton?.alpha = 0.5f

        currentLanguage = LanguageUtil.getLanguageType()
        Timber.tag("language").d(LogFormatter.format(currentLanguage))

        languages = resources.getStringArray(R.array.wpl_language_name)

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        // The adapter comes from a factory keyed by name and is cast back. currentLanguage decides
        // which row starts checked.
        adapter = AdapterFactory.create("LanguageSettingAdapter", languages, currentLanguage) as LanguageSettingAdapter?
        binding.recyclerView.adapter = adapter
        adapter?.itemClickListener = ItemClickListener { parent: RecyclerView.Adapter<*>?, view: View?, position: Int ->
            this.onLanguageItemClick(
                parent, view, position
            )
        }

        viewModel.saveResult.observe(this) { aBoolean: Boolean ->
            this.onSaveResult(
                aBoolean
            )
        }
    }

    /**
     * On success the new language is applied and the app restarts at the main activity in a fresh
     * task, which drops the earlier screens. On failure the value written in saveLanguage is set
     * back to currentLanguage.
     */
    private fun onSaveResult(result: Boolean) {
        hideLoading()
        if (result) {
            LanguageUtil.applyLanguage()
            PageRouter.getsInstance().build("/activity/mainActivity")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation()
        } else {
            toast(getString(R.string.wpl_setting_language_set_error))
            LanguageUtil.setLanguageType(currentLanguage)
        }
    }

    private fun onSaveClick(view: View?) {
        saveLanguage()
    }

    private fun onLanguageItemClick(adapter: RecyclerView.Adapter<*>?, v: View?, position: Int) {
        if (v == null) return
        // The tag holds the value part set by the adapter, for example en for "English:en".
        val item = v.tag.toString()
        selectedLanguage = item
        if (TextUtils.equals(currentLanguage, selectedLanguage)) {
            saveButton?.isClickable = false
            saveButton?.alpha = 0.5f
        } else {
            saveButton?.isClickable = true
            saveButton?.alpha = 1.0f
        }
    }

    private fun saveLanguage() {
        // The selection is written before the save request is made; onSaveResult puts
        // currentLanguage back if saving fails.
        LanguageUtil.setLanguageType(selectedLanguage)
        showLoading(getString(R.string.wpl_setting_language_loading))
        viewModel.save()
    }
}
