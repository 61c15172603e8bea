/*
 * Base fragment that takes its whole view from getContentView, calls setupViews once the view
 * exists, and then runs the ViewInitializer steps plus onViewReady. The steps run either right
 * away in onViewCreated or, when isLazyLoad returns true, on the first onResume after the view was
 * created. The order is always initView, initData, onViewReady, onDataReady.
 */
package g.f.c.a.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.greenrobot.eventbus.EventBus

abstract class BaseFragment : Fragment(), ViewInitializer {

    /**
     * 是否是懒加载，懒加载时在onResume中初始化
     */
    open fun isLazyLoad(): Boolean {
        return false
    }

    /**
     * 视图初始化后回调，在[onDataReady]前
     */
    open fun onViewReady() {}

    abstract fun getContentView(): View

    /**
     * The inflater and container are ignored, so the returned view comes entirely from
     * getContentView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return getContentView()
    }

    override fun onDestroy() {
        // The registration check means fragments that never registered with EventBus skip the
        // unregister call.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    private var viewCreated = false
    /**
     * 是否需要执行懒加载
     */
    private var pendingInit: Boolean = true


    override fun onResume() {
        super.onResume()
        if (isLazyLoad()) {
            // viewCreated blocks a resume that arrives before any view exists. pendingInit limits
            // the lazy sequence to one run per fragment instance.
            if (pendingInit && viewCreated) {
                initView()
                initData()
                onViewReady()
                onDataReady()
                pendingInit = false
            }
        }
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        if (!isLazyLoad()) {
            initView()
            initData()
            onViewReady()
            onDataReady()
        }
        // This is set after setupViews and the eager path, so onResume only starts lazy init on a
        // view that is already set up.
        viewCreated = true
    }

    abstract fun setupViews()
}
