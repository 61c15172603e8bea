package app.message.im

import app.message.list2.BaseMessageListFragment
import com.quaralia.pagerouter.annotation.Route

/**
 * The chats tab of the message page (SeparateMessageFragment): the message list, reloaded from the chat plugin's
 * side each time it shows.
 */
@Route(path = "/fragment/refactor_msg_im")
open class ImMessageListFragment : BaseMessageListFragment() {

    override fun onResume() {
        super.onResume()
        presenter?.updateIMMsg()
    }
}
