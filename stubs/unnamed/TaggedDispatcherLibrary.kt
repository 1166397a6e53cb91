// Declarations only: library internals named only by TaggedDispatcher.kt's library branches
// (appcompat progress drawables and action mode, emoji2 text helpers, Room connection opening,
// Crashlytics reports, fragment lifecycle dispatch, kotlinx flow operators). The app never runs
// these branches; each member exists so that the file compiles, and throws if reached.
package unnamed

import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.KeyListener
import android.util.AttributeSet
import android.view.Menu
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.widget.EditText
import java.io.FilenameFilter
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.coroutines.CoroutineContext

interface ConnectionDriver {
    fun open(fileName: String): DatabaseConnection
    fun hasConnectionPool(): Boolean
}

interface DatabaseConnection

interface EmojiMatchCallback {
    fun handleEmoji(sequence: CharSequence, i: Int, i1: Int, h: EmojiGlyph): Boolean
    fun getResult(): Any?
}

interface SuccessStep {
    fun then(value: Any?): PendingTask?
}

interface ValueFlow {
    suspend fun collect(collector: ValueCollector)
}

interface AnalyticsEventReceiver {
    fun onEvent(params: Bundle, name: String)
}

interface FlowOperation

interface FlowStartAction {
    suspend fun run(collector: ValueCollector)
}

interface CatchHandler {
    suspend fun handle(collector: ValueCollector, e: Throwable)
}

interface StopCondition

interface InternalMenu

interface WorkerExecutor

interface QueueOwner

interface Attachment

interface Descriptor

abstract class ActionModeBase

class MarkerToken

class MutableRef

class AbortCollectionException : RuntimeException() {
    val owner: Any? get() = throw UnsupportedOperationException()
}

class ActionModeCallbackAdapter {
    val callback: Any get() = throw UnsupportedOperationException()
    val menus: Any get() = throw UnsupportedOperationException()
    val context: Any get() = throw UnsupportedOperationException()
    fun wrap(mode: ActionModeBase): android.view.ActionMode = throw UnsupportedOperationException()
}

class CallbackExecutor {
    fun execute(task: Runnable): Unit = throw UnsupportedOperationException()
}

class CompatDelegate {
    val actionModePopup: Any? get() = throw UnsupportedOperationException()
    val window: Window get() = throw UnsupportedOperationException()
    val showActionModePopup: Runnable get() = throw UnsupportedOperationException()
    val actionModeView: View? get() = throw UnsupportedOperationException()
    var fadeAnimator: ViewPropertyAnimator?
        get() = throw UnsupportedOperationException()
        set(value) = throw UnsupportedOperationException()
    var actionMode: Any?
        get() = throw UnsupportedOperationException()
        set(value) = throw UnsupportedOperationException()
    val subDecor: View get() = throw UnsupportedOperationException()
    fun onActionModeFinished(): Unit = throw UnsupportedOperationException()
}

object ViewAnimations {
    @JvmStatic
    fun animate(view: View?): ViewPropertyAnimator = throw UnsupportedOperationException()
    @JvmStatic
    val registry: Any? get() = throw UnsupportedOperationException()
}

class FadeEndListener(owner: Any?, kind: Int) : AnimatorListenerAdapter()

class ConnectionOpenHelper {
    class Config {
        val context: Context get() = throw UnsupportedOperationException()
        val journalMode: JournalMode get() = throw UnsupportedOperationException()
    }

    interface Callbacks {
        fun onOpen(connection: DatabaseConnection)
    }

    val config: Config get() = throw UnsupportedOperationException()
    val callbacks: Callbacks get() = throw UnsupportedOperationException()
    val isConfigured: Boolean get() = throw UnsupportedOperationException()
    var isInitializing: Boolean
        get() = throw UnsupportedOperationException()
        set(value) = throw UnsupportedOperationException()
    fun initialize(connection: DatabaseConnection): Unit = throw UnsupportedOperationException()

    companion object {
        @JvmStatic
        fun configureJournalMode(connection: DatabaseConnection): Unit = throw UnsupportedOperationException()
    }
}

/**
 * AUTOMATIC is missing here, unlike Room's RoomDatabase.JournalMode, which has it and resolves it
 * to one of these two modes when the database is built.
 */
enum class JournalMode { TRUNCATE, WRITE_AHEAD_LOGGING }

object SqlExec {
    @JvmStatic
    fun execSql(connection: DatabaseConnection, sql: String): Unit = throw UnsupportedOperationException()
}

class PathLock(path: String, processLock: Boolean) {
    val threadLock: Lock get() = throw UnsupportedOperationException()
    val processLock: TaggedDispatcher? get() = throw UnsupportedOperationException()
}

class ContextCheckedCollector(collector: ValueCollector, context: CoroutineContext) : ValueCollector {
    fun release(): Unit = throw UnsupportedOperationException()
}

class GatedCollector(ref: MutableRef, collector: ValueCollector, operation: FlowOperation) : ValueCollector

class StoppingCollector(condition: StopCondition, collector: ValueCollector) : ValueCollector

object FlowErrors {
    suspend fun catchFrom(flow: ValueFlow, collector: ValueCollector): Throwable? = throw UnsupportedOperationException()
}

class ResultSlot {
    fun complete(value: Any?): Boolean = throw UnsupportedOperationException()
}

class CrashController {
    class DataCollection {
        val tokenSource: Any? get() = throw UnsupportedOperationException()
    }

    val fileStore: FileStore get() = throw UnsupportedOperationException()
    val reportingCoordinator: TaggedDispatcher get() = throw UnsupportedOperationException()
    val pendingResult: ResultSlot get() = throw UnsupportedOperationException()
    val dataCollection: DataCollection get() = throw UnsupportedOperationException()
    val backgroundWorker: TaggedDispatcher get() = throw UnsupportedOperationException()

    companion object {
        @JvmStatic
        val sessionFileFilter: FilenameFilter get() = throw UnsupportedOperationException()
    }
}

class ReportFiles {
    val fileStore: FileStore get() = throw UnsupportedOperationException()

    companion object {
        @JvmStatic
        fun deleteAll(files: List<*>): Unit = throw UnsupportedOperationException()
    }
}

object ResourceLookup {
    @JvmStatic
    fun findIdentifier(context: Context, name: String, type: String): Int = throw UnsupportedOperationException()
}

object Util {
    @JvmStatic
    fun forResult(value: Any?): PendingTask? = throw UnsupportedOperationException()
}

class TaggedCallback(owner: Any?, kind: Int) : AnalyticsEventReceiver {
    override fun onEvent(params: Bundle, name: String): Unit = throw UnsupportedOperationException()
}

class TaggedRunnable(owner: Any?, kind: Int) : Runnable {
    override fun run(): Unit = throw UnsupportedOperationException()
}

class TintedAttributes : AnalyticsEventReceiver {
    fun drawableAt(index: Int): Drawable? = throw UnsupportedOperationException()
    fun release(): Unit = throw UnsupportedOperationException()
    override fun onEvent(params: Bundle, name: String): Unit = throw UnsupportedOperationException()

    companion object {
        @JvmStatic
        fun obtain(context: Context, set: AttributeSet?, attrs: IntArray, defStyle: Int): TintedAttributes = throw UnsupportedOperationException()
    }
}

class FontResult {
    val resultCode: Int get() = throw UnsupportedOperationException()
    val typeface: Typeface? get() = throw UnsupportedOperationException()
}

class TypefaceTask(callback: FontCallback, typeface: Typeface?, kind: Int) : Runnable {
    override fun run(): Unit = throw UnsupportedOperationException()
}

class FailureTask(callback: FontCallback, code: Int, kind: Int) : Runnable {
    override fun run(): Unit = throw UnsupportedOperationException()
}

class FragmentRegistry {
    class Host {
        val context: Context? get() = throw UnsupportedOperationException()
    }

    class ParentFragment {
        fun parentManager(): FragmentRegistry = throw UnsupportedOperationException()
    }

    val parentFragment: ParentFragment? get() = throw UnsupportedOperationException()
    val host: Host get() = throw UnsupportedOperationException()
    val lifecycleDispatcher: TaggedDispatcher get() = throw UnsupportedOperationException()
}

class EmojiGlyph {
    val flags: Int get() = throw UnsupportedOperationException()
}

class GlyphSpan(glyph: EmojiGlyph)

class ReplacementSpannable(text: CharSequence) {
    fun setSpan(what: Any, start: Int, end: Int, flags: Int): Unit = throw UnsupportedOperationException()
}

/**
 * Nothing is overridden and info and editText are ignored, unlike emoji2's EmojiInputConnection,
 * which routes deleteSurroundingText through EmojiCompat so that a whole emoji is deleted at once.
 */
class EmojiAwareInputConnection(info: EditorInfo, connection: InputConnection, editText: EditText) :
    InputConnectionWrapper(connection, false)

/**
 * Every call goes straight to the wrapped listener, unlike emoji2's EmojiKeyListener, whose
 * onKeyDown first lets EmojiCompat delete a whole emoji on a delete key.
 */
class EmojiKeyListener(keyListener: KeyListener) : KeyListener by keyListener

class EmojiRegistry {
    val lock: ReentrantReadWriteLock get() = throw UnsupportedOperationException()
    val initCallbacks: MutableCollection<Any?> get() = throw UnsupportedOperationException()
    fun loadState(): Int = throw UnsupportedOperationException()

    companion object {
        @JvmStatic
        fun get(): EmojiRegistry = throw UnsupportedOperationException()
    }
}

class EmojiWatcher(val editText: EditText) : TextWatcher {
    var enabled: Boolean
        get() = throw UnsupportedOperationException()
        set(value) = throw UnsupportedOperationException()
    val initCallback: Any? get() = throw UnsupportedOperationException()
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int): Unit = throw UnsupportedOperationException()
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int): Unit = throw UnsupportedOperationException()
    override fun afterTextChanged(s: Editable?): Unit = throw UnsupportedOperationException()

    companion object {
        @JvmStatic
        fun processText(editText: EditText, loadState: Int): Unit = throw UnsupportedOperationException()
    }
}

/**
 * newEditable is not overridden, so it builds a plain SpannableStringBuilder, unlike emoji2's
 * EditableFactory, which returns a SpannableBuilder tied to watcherClass once that class has
 * loaded.
 */
class WatcherEditableFactory : Editable.Factory() {
    companion object {
        @JvmStatic
        var instance: WatcherEditableFactory? = null
        @JvmStatic
        val lock: Any = Any()
        @JvmStatic
        var watcherClass: Class<*>? = null
    }
}

class HelperBridge(editText: EditText) {
    val impl: Any get() = throw UnsupportedOperationException()
}

/**
 * The delegate is a throw expression evaluated at construction, so the constructor itself throws
 * and no instance can be built, unlike appcompat's MenuWrapperICS, which wraps the menu.
 */
class MenuWrapper(context: Context, menu: InternalMenu) : Menu by (throw UnsupportedOperationException())
