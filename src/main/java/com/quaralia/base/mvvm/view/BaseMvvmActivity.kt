package com.quaralia.base.mvvm.view

/**
 * 适用于mvvm结构
 */
abstract class BaseMvvmActivity : BaseControlActivity()
