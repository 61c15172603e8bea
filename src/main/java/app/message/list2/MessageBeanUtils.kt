/*
 * Compares and copies message beans for the message list. isSameContent checks a fixed set of
 * identifying and displayed fields, and isSameMsgId checks the message id only. copyMessages
 * builds new beans from that same set of fields.
 */
package app.message.list2

import com.quaralia.app.v820.basemessage.bean.BaseMessageBean
import java.util.LinkedList

/**
 * A null on either side gives false, even when both are null. Each field is compared with Kotlin
 * ==, which calls equals, so text fields match by value rather than by reference.
 */
fun isSameContent(bean1: BaseMessageBean?, bean2: BaseMessageBean?): Boolean {
    return null != bean1 && null != bean2
            && bean1.getEmsgType() == bean2.getEmsgType()
            && bean1.imType == bean2.imType
            && bean1.isTop() == bean2.isTop()
            && bean1.isBlocked() == bean2.isBlocked()
            && bean1.getMsgId() == bean2.getMsgId()
            && bean1.getMsgType() == bean2.getMsgType()
            && bean1.getMsgTitle() == bean2.getMsgTitle()
            && bean1.getMsgContent() == bean2.getMsgContent()
            && bean1.getMsgDateTime() == bean2.getMsgDateTime()
            && bean1.msgDateTimeAfterParsed == bean2.msgDateTimeAfterParsed
            && bean1.getIconUrl() == bean2.getIconUrl()
            && bean1.getTips() == bean2.getTips()
            && bean1.status == bean2.status
            && bean1.getFromUsername() == bean2.getFromUsername()
            && bean1.getModuleguid() == bean2.getModuleguid()
            && bean1.getTypeId() == bean2.getTypeId()
            && bean1.getTypeName() == bean2.getTypeName()
            && bean1.getUpdateMode() == bean2.getUpdateMode()
}

/**
 * Returns false if either bean is null, so two nulls never count as the same id.
 */
fun isSameMsgId(bean1: BaseMessageBean?, bean2: BaseMessageBean?): Boolean {
    return null != bean1 && null != bean2
            && bean1.getMsgId() == bean2.getMsgId()
}

fun List<BaseMessageBean>.copyMessages(): List<BaseMessageBean> {
    // The result keeps the source order, and an empty list gives an empty list.
    val result: MutableList<BaseMessageBean> = LinkedList()
    this.forEach {
        // The field values are passed to the constructor as they are, in the same order that
        // isSameContent compares them.
        val copy = BaseMessageBean(
            it.getEmsgType(),
            it.imType,
            it.isTop(),
            it.isBlocked(),
            it.getMsgId(),
            it.getMsgType(),
            it.getMsgTitle(),
            it.getMsgContent(),
            it.getMsgDateTime(),
            it.msgDateTimeAfterParsed,
            it.getIconUrl(),
            it.getTips(),
            it.status,
            it.getFromUsername(),
            it.getModuleguid(),
            it.getTypeId(),
            it.getTypeName(),
            it.getUpdateMode()
        )
        result.add(copy)
    }
    return result
}
