/*
 * Carries out the audio recording and playback commands, each taking optional JSON params and
 * replying through a JsonObject callback with sendSuccess or sendError. Recording is driven
 * through AudioRecorder.getInstance(). Playback uses one MediaPlayer held by a weak reference,
 * which is rebuilt whenever it is missing, broken or still playing. Each state change is posted as
 * an AudioEvent on stateLiveData. startPlaying runs playAudioFlow in the owner's lifecycle scope,
 * so any failure becomes an error callback, and its success callback only fires when playback
 * completes.
 */
package app.bridge2

import android.media.MediaPlayer
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.device.AudioRecorder
import app.jsbridge.message.sendError
import app.jsbridge.message.sendSuccess
import app.startup.AppContext
import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.ec.business.R
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import briledex.delegator.AudioEvent
import java.io.File
import java.io.FileNotFoundException
import java.lang.ref.WeakReference

class AudioDelegator : briledex.delegator.AudioDelegator {

    /**
     * Fetched on the first command that touches the recorder, not when the delegator is
     * constructed.
     */
    private val recorder by lazy {
        AudioRecorder.getInstance()
    }

    /**
     * 结束录音，返回录音文件信息
     */
    override fun stopRecording(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // 获取录音文件信息，需要判断是否有正在录音的任务
        if (!recorder.isRecording()) {
            // Nothing is stopped and no RECORDING_STOP event is posted on this path.
            callback?.let {
                it.sendError(
                    AppContext.application.getString(R.string.ec_is_not_recording)
                )
            }
            return
        }

        // 结束录音
        val endType = recorder.stop()

        // 结束状态不是预期值时返回错误
        if (endType != recorder.audioSource && endType != recorder.outputFormat) {
            // Any other stop result gives an error with an empty message and posts no
            // RECORDING_STOP event.
            callback?.let { it.sendError("") }
            return
        }

        // Path and duration are read from the recorder after stop(), so they describe the
        // recording that just ended.
        callback?.let {
            val result = JsonObject()
            result.addProperty("path", recorder.getFilePath())
            result.addProperty("duration", recorder.getDuration())
            it.sendSuccess(result)
        }

        // 发布录音结束事件
        stateLiveData.postValue(AudioEvent.RECORDING_STOP)
    }


    /**
     * 开始录音
     */
    override fun startRecording(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // A missing key or null params falls back to the defaults, 1 and 120; a present key is
        // converted by Gson without further checks here.
        val folderPath = params?.get("folderPath")?.asString
        val fileName = params?.get("fileName")?.asString
        val minDuration = params?.get("minDuration")?.asInt ?: 1
        val maxDuration = params?.get("maxDuration")?.asInt ?: 120

        // Empty or missing folder and file names skip their setters.
        folderPath?.let {
            if (folderPath.isNotEmpty()) {
                recorder.setSaveDir(folderPath)
            }
        }
        fileName?.let {
            if (fileName.isNotEmpty()) {
                recorder.setFileName(fileName)
            }
        }
        // The minimum must be within 1..120 and is always passed on to the recorder.
        if (minDuration in 1..120) {
            // Only reached for 1..120. For example, minDuration 0 or 121 returns the time-tip
            // error before the maximum is set or recording starts, even though the folder and file
            // name were already applied above.
            recorder.setMinDuration(minDuration)
        } else {
            callback?.let {
                it.sendError(
                    AppContext.application.getString(R.string.ec_record_audio_time_tip)
                )
            }
            return
        }

        // The maximum must be strictly greater than the minimum and has no upper cap here. For
        // example, min 5 with max 5 is rejected, while min 5 with max 300 starts recording.
        if (maxDuration >= 1 && maxDuration > minDuration) {
            recorder.setMaxDuration(maxDuration)
            // Both limits are set before start() so that the recorder starts with them.
            recorder.start()
            // 发布录音开始事件
            stateLiveData.postValue(AudioEvent.RECORDING_START)
            // 返回成功回调
            callback?.let { it.sendSuccess() }
        } else {
            // 最大录制时长需大于最小录制时长
            callback?.let {
                it.sendError(
                    AppContext.application.getString(R.string.ec_record_audio_time_limit)
                )
            }
            return
        }
    }


    /**
     * Starts empty and is filled on demand by playAudioFlow; the completion listener clears it.
     */
    private var mediaPlayerRef = WeakReference<MediaPlayer>(null)

    /**
     * 结束音频播放
     */
    override fun stopPlaying(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // Only a player that is currently playing is stopped and released, and the reference still
        // points to it afterwards. An IllegalStateException is printed and swallowed, and
        // PLAYING_STOP plus success are sent in every case.
        try {
            if (mediaPlayerRef.get()?.isPlaying == true) {
                mediaPlayerRef.get()?.stop()
                mediaPlayerRef.get()?.release()
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

        stateLiveData.postValue(AudioEvent.PLAYING_STOP)
        callback?.let { it.sendSuccess() }
    }

    /**
     * 取消录音
     */
    override fun cancelRecording(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // No isRecording check is made here, so RECORDING_STOP is posted even when nothing was
        // being recorded.
        recorder.cancel()
        stateLiveData.postValue(AudioEvent.RECORDING_STOP)
        callback?.let { it.sendSuccess()}
    }


    /**
     * 播放录制好的语音文件
     */
    override fun startPlaying(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        val path = params?.get("path")?.asString
        if (path.isNullOrEmpty()) {
            callback?.let { it.sendError("empty path") }
            return
        }
        // Tying the launch to lifecycleScope cancels the flow when the owner is destroyed.
        lifecycleOwner.lifecycleScope.launch {
            // flowOn(Dispatchers.Main) runs the flow body, including the blocking prepare(), on
            // the main thread.
            playAudioFlow(path, callback)
                .flowOn(Dispatchers.Main)
                .catch {
                    // Receives FileNotFoundException for a missing file as well as any exception
                    // thrown while setting up or preparing the player.
                    callback?.let { back ->
                        back.sendError(it.toString())
                    }
                }
                .collect {
                    // Runs once, for the single emit after start().
                    stateLiveData.postValue(AudioEvent.PLAYING_START)
                }
        }
    }


    private fun playAudioFlow(path: String, callback: ((JsonObject) -> Unit)?): Flow<Int> =
        flow {
            val file = File(path)
            if (file.exists().not()) {
                throw FileNotFoundException()
            }

            // The reference is empty on the first play and again after the completion listener has
            // cleared it.
            if (mediaPlayerRef.get() == null) {
                mediaPlayerRef = WeakReference(MediaPlayer())
            }
            var player = mediaPlayerRef.get()!!
            // 播放器状态异常时换一个新的播放器
            val playing = try {
                player.isPlaying
            } catch (e: IllegalStateException) {
                // Catches the case where the player was released by stopPlaying but the reference
                // still points to it.
                player = MediaPlayer()
                mediaPlayerRef = WeakReference(player)
                false
            }
            // A new play request replaces a player that is still playing, so the earlier playback
            // is cut off.
            if (playing) {
                player.stop()
                player.release()
                // 已释放的播放器不能再使用
                player = MediaPlayer()
                mediaPlayerRef = WeakReference(player)
            }

            player.apply {
                // The order setDataSource, then prepare, then start follows the MediaPlayer state
                // sequence; start fails if it comes before prepare.
                setDataSource(file.absolutePath)
                prepare()
                start()

                // On completion the player is released and the reference cleared, so the next play
                // builds a fresh player. This is the only point where startPlaying's callback
                // receives success.
                setOnCompletionListener {
                    mediaPlayerRef.get()?.release()
                    mediaPlayerRef.clear()
                    stateLiveData.postValue(AudioEvent.PLAYING_STOP)
                    callback?.let { complete -> complete.sendSuccess() }
                }
            }
            emit(0)
        }

    /**
     * Shared by recording and playback events.
     */
    override val stateLiveData = SingleLiveData<AudioEvent>()
}
