/*
 * Wraps an EJSFragment as a child fragment, feeding it the h5 address and application guid that
 * newInstance stores in the arguments bundle under "h5" and "appliationGuid". onViewCreated reads
 * those arguments back into the fields and then calls addChildFragment, which replaces whatever
 * occupies child_fragment_container.
 */
package com.quaralia.workarea.project.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.quaralia.app.bean.TabsBean
import com.quaralia.ejs.bean.EJSBean
import com.quaralia.workarea.R

open class QSBEjsFragment : Fragment() {

    var h5: String = "";
    var applicationGuid: String = "";

    companion object {
        @JvmStatic
        fun newInstance(bean: TabsBean): QSBEjsFragment {
            val homeFragment = QSBEjsFragment()
            val bundle = Bundle()
            val h5 = bean.h5
            val appliationGuid = bean.applicationguid
            bundle.putString("h5", h5)
            bundle.putString("appliationGuid", appliationGuid)
            homeFragment.arguments = bundle
            return homeFragment
        }
    }

    /**
     * 添加自定义h5的fragment
     */
    fun addChildFragment(h5: String) {
        val ejsBean = EJSBean(h5)
        // applicationGuid is read at this point, so it has to be set before this method runs;
        // onViewCreated assigns it before calling here.
        ejsBean.h5appguid = applicationGuid
        childFragmentManager.beginTransaction().also {
            it.replace(R.id.child_fragment_container, EJSFragment.newInstance(ejsBean, true))
        }.commit()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.qsb_ejs_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The string templates turn a missing argument into the text "null" instead of a null
        // value.
        h5 = "${arguments!!.getString("h5")}"
        applicationGuid = "${arguments!!.getString("appliationGuid")}"
        addChildFragment(h5)

    }
}
