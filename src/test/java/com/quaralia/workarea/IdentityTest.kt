package com.quaralia.workarea

import android.app.Activity
import android.graphics.BitmapFactory
import android.util.Base64
import cn.org.bjca.identifycore.activity.IDCardInformationActivity
import cn.org.bjca.identifycore.callback.IdentifyCallBack
import cn.org.bjca.identifycore.enums.CtidActionType
import cn.org.bjca.identifycore.enums.CtidModelEnum
import cn.org.bjca.identifycore.impl.BJCAIdentifyAPI
import cn.org.bjca.identifycore.params.BJCAAuthModel
import cn.org.bjca.identifycore.params.CtidReturnParams
import cn.org.bjca.identifycore.popup.CtidUtils
import cn.org.bjca.signet.component.ocr.activity.CaptureIdCardActivity
import com.idcard.Demo
import com.sensetime.liveness.silent.SilentLivenessImageHolder
import com.sensetime.sample.silentliveness.QH_BioAssayMainActivity
import idcard.engine.OcrField
import com.megvii.lv5.LivenessManagerCore
import com.quaralia.ui.component.scan.custom.CustomCaptureActivity
import com.quaralia.workarea.StartProgram.Host
import com.quaralia.workarea.project.utils.QHAESUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The scan and identity jobs: a code in a picture from the album, the identity check screen with its OCR and the face
 * liveness check behind it. The vendors' engines are stand-ins that have no engine here; only a test's own call gives
 * them a result.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartProgram.PhoneGeocoder::class, PhoneMediaStore::class, PhoneCamera::class])
class IdentityTest {

    @After
    fun release() {
        Demo.results.clear()
        SilentLivenessImageHolder.given = null
        LivenessManagerCore.detectResult = null
        Host.release()
    }

    private fun act(current: Activity, vararg items: String): Activity =
        items.fold(current) { shown, item -> Host.act(shown, item) ?: fail("not shown: $item; on screen: ${texts()}") as Nothing }

    private fun texts() = Host.windows().flatMap { Host.texts(it) }

    @Test
    fun homeTabScansTheWebLoginCodeFromAnAlbumPicture() {
        Host.position(36.6171, 101.7782, "630102", "Xining", "Chengdong")
        Host.allowed.add(android.Manifest.permission.CAMERA)
        var shown = act(Host.start(seconds = 2), "Agree", "Allow", "Yes", "确定",
            "Enter your ID card number=630102199001011235", "Enter your password=Passw0rd!", "Log in", "短信验证", "请输入验证码=@sms", "确定")
        // the home tab's scan asks for the camera first, then opens the scanner
        shown = act(shown, "iv_scan", "Allow", "iv_scan")
        assertTrue("scanner: $shown", shown is CustomCaptureActivity)

        // a picture without a code hands nothing on: the scanner stays open
        Host.album.add(Host.picture(null))
        shown = act(shown, "scan_album")
        assertTrue(shown is CustomCaptureActivity && !shown.isFinishing)

        // the web login's code (the user's account, encrypted) is confirmed to the server as the same user's
        val code = QHAESUtil.encrypt("630102199001011235")
        Host.album.add(Host.picture("https://zwfw.example/declare?token=$code&type=wtsbyjs"))
        shown = Host.act(shown, "scan_album") { Host.server!!.qrStatus(code) != null }!!
        assertEquals("2", Host.server!!.qrStatus(code))

        // the scanner that read it is done with: a second scan in the same run opens it again
        shown = act(Host.run(shown, seconds = 1), "iv_scan")
        assertTrue("scanner again: $shown", shown is CustomCaptureActivity && !shown.isFinishing)
    }

    /** The identity check as the face check starts it after the server's go-ahead; returns the screen and the caller's results. */
    private fun identityCheck(): Pair<Activity, MutableList<CtidReturnParams>> {
        Host.allowed.add(android.Manifest.permission.CAMERA)
        val start = Host.start(seconds = 2)
        val results = mutableListOf<CtidReturnParams>()
        BJCAIdentifyAPI.actionCtidIdentify(start, """{"transId":"t1","randomNumber":"r1","token":"live-token"}""",
            CtidModelEnum.MODEL_0X42, CtidActionType.KSMOVE, BJCAAuthModel(), object : IdentifyCallBack(start) {
                override fun onIdentifyCallBack(params: CtidReturnParams) {
                    results.add(CtidReturnParams().apply { status = params.status; message = params.message })
                }
                override fun onPreExecute() {}
            })
        val shown = Host.run(start, seconds = 1)
        assertTrue("identity screen: $shown", shown is IDCardInformationActivity)
        return shown to results
    }

    @Test
    fun identityDetailsAreCheckedThenOcrAndLivenessReportNoEngine() {
        val (screen, results) = identityCheck()
        // the screen's error line fades out after a while: it is read while it shows
        var shown = Host.act(act(screen, "ll_privacy", "Agree"), "bjca_head_next") { "Enter the name" in texts() }!!
        assertTrue("Enter the name" in texts())
        shown = Host.act(act(shown, "bjca_ocr_name=张伟", "bjca_ocr_idcard=63010219900101123X"), "bjca_head_next") { "The ID number is not valid" in texts() }!!
        assertTrue("The ID number is not valid" in texts())

        // the OCR opens the card camera; the photo taken reaches no engine, so nothing is read and the screen stays
        // until the person goes back, which the caller hears as a cancel and shows
        val camera = act(shown, "bjca_ocr_cameraRecognition")
        assertTrue("camera: $camera", camera is CaptureIdCardActivity)
        shown = act(camera, "确定")
        assertTrue(shown === camera && !camera.isFinishing)
        camera.onBackPressed()
        shown = Host.run(camera, seconds = 1)
        assertEquals(CtidUtils.getMessage(shown, "0x0021"), ShadowToast.getTextOfLatestToast())

        // valid details go on to the liveness check, whose engine is not here
        Host.act(act(shown, "bjca_ocr_idcard=630102199001011235"), "bjca_head_next") { results.isNotEmpty() }
        assertEquals("0x00001014", results.single().status)
        assertEquals("无法启动人脸识别，请稍后重试", results.single().message)
    }

    @Test
    fun resultsGivenByTheTestReachTheScreenAndTheCaller() {
        // what the engine reads from the photo of the info side (the side this check asks for), with its portrait
        val portrait = java.io.ByteArrayOutputStream().also {
            android.graphics.Bitmap.createBitmap(60, 80, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        Demo.results.add(Demo.Result(mapOf(OcrField.NAME.value to "张伟", OcrField.SEX.value to "男", OcrField.FOLK.value to "汉",
            OcrField.BIRTHDAY.value to "19900101", OcrField.ADDRESS.value to "西宁市城东区", OcrField.NUM.value to "630102199001011235"), portrait))
        LivenessManagerCore.detectResult = 1000
        val (screen, results) = identityCheck()
        val shown = act(screen, "bjca_ocr_cameraRecognition", "确定")
        assertTrue("back on the details: $shown", shown is IDCardInformationActivity)
        assertTrue(texts().containsAll(listOf("张伟", "630102199001011235")))

        // a passed liveness check goes on to seal the details for the server: the vendor's CA bundle is not in the
        // app, so the service certificate fetched from the stand-in is refused and the caller hears that
        Host.act(act(shown, "ll_privacy", "Agree"), "bjca_head_next") { results.isNotEmpty() }
        assertEquals("0x0020", results.single().status)
        assertEquals(CtidUtils.getMessage(shown, "0x0020"), results.single().message)
    }

    @Test
    fun senseTimeLivenessScreenShowsTheEngineFailureThenReturnsAGivenFace() {
        Host.allowed.addAll(listOf(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
        val app = RuntimeEnvironment.getApplication()
        val screen = Host.launch(android.content.Intent(app, QH_BioAssayMainActivity::class.java))
        // the detection screen covers this one; the system hands its result back as this one comes to the front again
        fun detect() {
            act(screen, app.getString(com.quaralia.frame.R.string.txt_start_detect))
            Host.run(screen, seconds = 1)
        }
        // no engine here: the start page shows the SDK's error
        detect()
        assertTrue(app.getString(com.quaralia.frame.R.string.txt_error_model_not_found) in texts())

        // a face the test gives is detected: the screen returns the picture as Base64 JSON
        val face = java.io.ByteArrayOutputStream().also {
            android.graphics.Bitmap.createBitmap(300, 400, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it)
        }.toByteArray()
        SilentLivenessImageHolder.given = face
        SilentLivenessImageHolder.givenFace = android.graphics.Rect(50, 50, 250, 350)
        detect()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val base64 = org.json.JSONObject(shadowOf(screen).resultIntent.getStringExtra("resultData")!!).getString("base64")
        val picture = Base64.decode(base64, Base64.DEFAULT)
        assertEquals(300, BitmapFactory.decodeByteArray(picture, 0, picture.size).width)
    }
}

