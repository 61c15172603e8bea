/*
 * Tracks per-app timing spans for cold start, resume and pause, plus a load count, keyed by app
 * id. A reset call stores a start timestamp for a span, and the matching end call replaces it with
 * the elapsed time. Every method goes through the companion's shared map, so the instance it is
 * called on does not matter.
 */
package app.bundle

class AppStats {
    /**
     * Holds the start timestamp until endColdStart runs, then holds the elapsed time.
     */
    var coldStartTime: Long = 0
        private set
    var startTime: Long = 0
    var resumeTime: Long = 0
        private set
    var pauseTime: Long = 0
        private set
    var loadCount: Int = 0
        private set
    private var resumeFinished = false
    private var pauseFinished = false
    private var coldStartFinished = false

    companion object {
        private val instanceHolder = lazy(LazyThreadSafetyMode.NONE) { AppStats() }
        fun getShared() = instanceHolder.value
        /**
         * Shared by every AppStats instance and holding the only records that the end and reset
         * calls update.
         */
        private var statsMap = HashMap<String,AppStats>()
    }

    /**
     * A missing id yields a fresh instance with zero times that is not stored; each mutator here
     * writes it back into statsMap itself.
     */
    fun getOrCreate(appid: String): AppStats {
        return statsMap[appid]?: AppStats()
    }

    fun endPause(appid: String, now:Long){
        val appstats = getShared().getOrCreate(appid)
        // Only the first end after a reset takes effect, so repeated ends keep the first measured
        // value.
        if(appstats.pauseFinished){
            return
        }
        // Example: reset at 1000, end at 1250 gives 250; with no reset first, the start is 0 and
        // the result is now itself.
        appstats.pauseTime = now - appstats.pauseTime
        appstats.pauseFinished = true
        statsMap[appid] = appstats
    }
    fun endResume(appid: String, now:Long){
        val appstats = getShared().getOrCreate(appid)
        if(appstats.resumeFinished){
            return
        }
        // Example: resetResume at 500 and then endResume at 800 leave resumeTime at 300.
        appstats.resumeTime = now - appstats.resumeTime
        appstats.resumeFinished = true
        statsMap[appid] = appstats
        // Ending a resume opens a new pause span at the current clock, so a later endPause
        // measures from this moment.
        getShared().resetPause(appid, System.currentTimeMillis())
    }

    fun endColdStart(appid: String, now:Long){
        val appstats = getShared().getOrCreate(appid)
        if(appstats.coldStartFinished){
            return
        }
        appstats.coldStartTime = now - appstats.coldStartTime
        appstats.coldStartFinished = true
        statsMap[appid] = appstats
    }

    fun setLoadCount(appid: String, count:Int){
        val appstats = getShared().getOrCreate(appid)
        appstats.loadCount = count
        statsMap[appid] = appstats
    }

    fun resetPause(appid: String, now:Long){
        val appstats = getShared().getOrCreate(appid)
        appstats.pauseFinished = false
        appstats.pauseTime = now
        statsMap[appid] = appstats
    }

    fun resetResume(appid: String, now:Long){
        val appstats = getShared().getOrCreate(appid)
        appstats.resumeFinished = false
        appstats.resumeTime = now
        statsMap[appid] = appstats
    }

    fun resetColdStart(appid: String, now:Long){
        val appstats = getShared().getOrCreate(appid)
        appstats.coldStartFinished = false
        appstats.coldStartTime = now
        statsMap[appid] = appstats
    }
}
