/*
 * Finds or attaches the single tagged holder fragment on an activity's or fragment's manager, so
 * callers can write BootResult[activity].start(...); a null host yields null.
 */
package com.quaralia.appboot.result

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

object BootResult {
    const val TAG = "AppBootHolderFragment"
    private fun getHolderFragment(fm: FragmentManager?): BootHolderFragment? {
        if (null == fm) return null
        var fragment = fm.findFragmentByTag(TAG) as BootHolderFragment?
        if (null == fragment) {
            fragment = BootHolderFragment()
            val transaction: FragmentTransaction = fm.beginTransaction()
            transaction.add(fragment, TAG)
            // Committed synchronously so the next lookup by tag finds this instance instead of
            // adding a duplicate. State loss is allowed so this still works after
            // onSaveInstanceState.
            transaction.commitNowAllowingStateLoss()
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
