/*
 * Logging entry point built on Timber. Trees are recorded in trees and planted into Timber's
 * forest; addTree admits at most one FilteredLogTree, and setEnabled uproots everything and, when
 * enabling, replants the recorded trees with a FilteredLogTree guaranteed. Each log method invokes
 * its message lambda at once, passes the result through LogFormatter.toLogMessage and logs under
 * the given tag or LogSettings.defaultTag.
 */
package g.f.q.log

import timber.log.Timber

object AppLog {

    /**
     * 默认装饰策略
     */
    var strategy = LogDecorateStrategy()
        private set

    /**
     * A FilteredLogTree is ignored once one is recorded; any other tree is recorded and planted at
     * most once, since trees is a set and the forest is checked.
     */
    fun addTree(tree: Timber.Tree) {
        if (tree is FilteredLogTree && hasFilteredTree()) {
            return
        }
        if (tree !in trees) {
            trees += tree
        }
        if (tree !in Timber.forest()) {
            Timber.plant(tree)
        }
    }

    /**
     * 是否已经加入了自己的打印Tree
     * @return [Boolean]
     */
    fun hasFilteredTree(): Boolean {
        // Linear scan; true as soon as any recorded tree is a FilteredLogTree.
        trees.forEach { logTree ->
            if (logTree is FilteredLogTree) {
                return true
            }
        }
        return false
    }

    /**
     * Kept across setEnabled(false), so enabling again can replant the same trees.
     */
    @Suppress("SpellCheckingInspection")
    private val trees = HashSet<Timber.Tree>()

    /**
     * @param message 本次Log日志的消息内容.
     */
    @JvmStatic
    fun logDebug(message: () -> Any?) {
        Timber.tag(LogSettings.defaultTag).d(
            LogFormatter.toLogMessage(message())
        )
    }

    /**
     * @param tag [String]
     * @param message 本次Log日志的消息内容.
     */
    @JvmStatic
    fun logDebugTagged(tag: String, message: () -> Any?) {
        Timber.tag(tag).d(
            LogFormatter.toLogMessage(message())
        )
    }


    @JvmStatic
    fun logInfo(message: () -> Any?) {
        Timber.tag(LogSettings.defaultTag).i(
            LogFormatter.toLogMessage(message())
        )
    }

    /**
     * @param tag [String]
     * @param message 本次Log日志的消息内容.
     */
    @JvmStatic
    fun logInfoTagged(tag: String, message: () -> Any?) {
        Timber.tag(tag).i(
            LogFormatter.toLogMessage(message())
        )
    }

    @JvmStatic
    fun logWarn(message: () -> Any?) {
        Timber.tag(LogSettings.defaultTag).w(
            LogFormatter.toLogMessage(message())
        )
    }

    /**
     * @param tag [String]
     * @param message 本次Log日志的消息内容.
     */
    @JvmStatic
    fun logWarnTagged(tag: String, message: () -> Any?) {
        Timber.tag(tag).w(
            LogFormatter.toLogMessage(message())
        )
    }

    /**
     * @param tag [String]
     * @param message 本次Log日志的消息内容.
     */
    @JvmStatic
    fun logErrorTagged(tag: String, message: () -> Any?) {
        Timber.tag(tag).e(
            LogFormatter.toLogMessage(message())
        )
    }


    @JvmStatic
    fun logWtf(message: () -> Any?) {
        Timber.tag(LogSettings.defaultTag).wtf(
            LogFormatter.toLogMessage(message())
        )
    }

    /**
     * @param tag [String]
     * @param message 本次Log日志的消息内容.
     */
    @JvmStatic
    fun logWtfTagged(tag: String, message: () -> Any?) {
        Timber.tag(tag).wtf(
            LogFormatter.toLogMessage(message())
        )
    }


    /**
     * Uproots every Timber tree, including ones planted outside AppLog; with false nothing is
     * replanted, so logging stops while trees keeps its contents.
     */
    fun setEnabled(enabled: Boolean) {
        Timber.uprootAll()
        if (enabled) {
            if (!hasFilteredTree()) {
                val filteredTree = FilteredLogTree()
                trees += filteredTree
            }
            trees.forEach { logTree ->
                if (logTree !in Timber.forest()) {
                    Timber.plant(logTree)
                }
            }

        }
    }


}
