package com.quaralia.appboot.result

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import d.m.a.j_2
import d.m.a.q_2

object BootResult {
    const val TAG = "AppBootHolderFragment"
    private fun getHolderFragment(fm: j_2?): BootHolderFragment? {
        if (null == fm) return null
        var fragment = fm.Y(TAG) as BootHolderFragment?
        if (null == fragment) {
            fragment = BootHolderFragment()
            val transaction: q_2 = fm.i()
            transaction.e(fragment, TAG)
            transaction.k()
        }
        return fragment
    }

    operator fun get(fragment: Fragment?): BootHolderFragment? {
        return getHolderFragment(fragment?.childFragmentManager)
    }

    operator fun get(activity: FragmentActivity?): BootHolderFragment? {
        return getHolderFragment(activity?.supportFragmentManager)
    }
}
