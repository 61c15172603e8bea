package app.applet.ui

/**
 * Declaration order fixes the ordinals, so reordering changes any ordinal-based logic.
 */
enum class TrackingState() {

    // 定位态
    STATE_LOCATION,

    // 播放态
    STATE_PLAY,

    // 录制态
    STATE_RECORD;


}
