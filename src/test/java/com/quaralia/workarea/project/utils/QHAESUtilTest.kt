package com.quaralia.workarea.project.utils

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The encryption of identity numbers, names and phone numbers before they are sent to the province server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QHAESUtilTest {

    @Test
    fun encryptedTextComesBackAndBrokenTextIsRefused() {
        val plain = "{\"idcard\":\"630102199001011234\",\"name\":\"张三\"}"
        val sealed = QHAESUtil.encrypt(plain)
        assertNotEquals(plain, sealed)
        assertEquals(plain, QHAESUtil.decrypt(sealed))

        // the last block altered: the padding no longer checks out
        val bytes = QHAESUtil.base64Decode(sealed)
        bytes[bytes.size - 1] = (bytes[bytes.size - 1].toInt() xor 0x55).toByte()
        assertNull(QHAESUtil.decrypt(QHAESUtil.base64Encode(bytes)))
        assertNull(QHAESUtil.decrypt(QHAESUtil.base64Encode(byteArrayOf(1, 2, 3))))
    }
}
