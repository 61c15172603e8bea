package com.quaralia.workarea

import android.app.Activity
import android.content.Intent
import app.mitatro.CardInfo
import app.mitatro.ScanParams
import cn.org.bjca.signet.component.ocr.activity.R
import cn.org.bjca.signet.component.ocr.activity.SimpleCustomUIIDCardActivity
import cn.org.bjca.signet.component.ocr.callback.OcrBaseCallBack
import cn.org.bjca.signet.component.ocr.consts.IDCardSide
import com.evrozo.android.activity.CameraActivity
import com.idcard.Demo
import com.quaralia.workarea.StartProgram.Host
import idcard.engine.CardType
import idcard.engine.NativeIdCardEngine
import idcard.engine.OcrField
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The card OCR camera (nothing in the program opens it: started as the manifest declares it, with the scan settings a
 * caller gives): the picture taken goes to the recognizer of the card type asked for, over the OCR engine stand-in,
 * which reads only what a test gives it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartProgram.PhoneGeocoder::class, PhoneMediaStore::class, PhoneCamera::class])
class CardCameraTest {

    @After
    fun release() {
        Demo.results.clear()
        Host.release()
    }

    /** The camera in picture mode for the card type, as a caller starts it; returns the screen once it shows. */
    private fun camera(start: Activity, type: CardType, screen: Class<out CameraActivity> = CameraActivity::class.java,
                       side: IDCardSide? = null): CameraActivity {
        val engine = NativeIdCardEngine().apply { initRecognizer(start, null) }
        val params = ScanParams(engine, type).apply { setMode(ScanParams.CaptureMode.TAKE) }
        start.startActivity(Intent(start, screen).putExtra(ScanParams::class.java.simpleName, params).putExtra("IDCardSide", side))
        val shown = Host.run(start, seconds = 1)
        assertTrue("camera: $shown", shown is CameraActivity)
        // the display draws the screen: the finder lays out its frame
        Host.screenshot(shown, java.io.File("target/card-camera.png"))
        return shown as CameraActivity
    }

    private fun takePicture(camera: CameraActivity): CardInfo? {
        Host.act(camera, "shutter")
        assertTrue(camera.isFinishing)
        return shadowOf(camera).resultIntent?.getSerializableExtra("info") as CardInfo?
    }

    @Test
    fun aPictureOfAnIdCardReturnsItsFields() {
        val start = Host.start(seconds = 2)
        shadowOf(start.application).grantPermissions(android.Manifest.permission.CAMERA)
        Demo.results.add(Demo.Result(mapOf(OcrField.NAME.value to "张伟", OcrField.SEX.value to "男",
            OcrField.BIRTHDAY.value to "19900101", OcrField.NUM.value to "630102199001011235"), null))
        val info = takePicture(camera(start, CardType.TIDCARD2))!!
        assertEquals(200, info.code)
        assertEquals("识别完成", info.message)
        assertEquals("张伟", info.getField(OcrField.NAME))
        assertEquals("630102199001011235", info.getField(OcrField.NUM))
    }

    @Test
    fun noCardReadEndsTheCameraWithoutACardOrWithTheRecognizersFailure() {
        val start = Host.start(seconds = 2)
        shadowOf(start.application).grantPermissions(android.Manifest.permission.CAMERA)
        // no engine here: the picture is not loaded and the screen ends without a card
        assertNull(takePicture(camera(start, CardType.TIDCARD2)))

        // the engine reads a plate picture without its number: the plate recognizer reports its failure
        Demo.results.add(Demo.Result(mapOf(OcrField.LPR_PLATECOLOR.value to "蓝"), null))
        val info = takePicture(camera(start, CardType.TIDLPR))!!
        assertEquals(0, info.code)
        assertEquals("识别失败", info.message)
    }

    @Test
    fun idCardCaptureScreenTakesOnlyACardWhoseSideIsReadAndReportsACancelOrAFailure() {
        val start = Host.start(seconds = 2)
        shadowOf(start.application).grantPermissions(android.Manifest.permission.CAMERA)
        val results = mutableListOf<Map<String, String>>()
        SimpleCustomUIIDCardActivity.callback = OcrBaseCallBack { results.add(HashMap(it)) }
        val camera = camera(start, CardType.TIDCARD2, SimpleCustomUIIDCardActivity::class.java, IDCardSide.INFO_SIDE)
        // the engine reads a number but not the card's side: the screen says so and stays
        Demo.results.add(Demo.Result(mapOf(OcrField.NUM.value to "630102199001011235"), null))
        Host.act(camera, "shutter")
        assertEquals(start.getString(R.string.failed), ShadowToast.getTextOfLatestToast())
        assertFalse(camera.isFinishing)
        assertTrue(results.isEmpty())
        // its close button ends it as the person's cancel
        Host.act(camera, "capture_close")
        assertEquals("0x11000001", results.single()["ERR_CODE"])
        assertTrue(camera.isFinishing)
        // no engine here: a taken picture is not loaded; the screen ends and says so to its caller
        results.clear()
        assertNull(takePicture(camera(start, CardType.TIDCARD2, SimpleCustomUIIDCardActivity::class.java, IDCardSide.INFO_SIDE)))
        assertEquals("0x12200001", results.single()["ERR_CODE"])
    }
}
