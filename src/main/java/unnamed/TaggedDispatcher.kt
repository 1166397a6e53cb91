/*
 * Packs many unrelated helpers into one class: each constructor sets a byte tag and fills the two
 * untyped fields, and each method casts those fields to the types its own role expects, so calling
 * a method on an instance built for another role fails with a ClassCastException. The dashboard
 * role builds rows of value and label tiles from a row configuration and refreshes their text from
 * track statistics. The database role opens connections under a per-path thread lock and an
 * optional lock file, then either initializes or configures each one. Other roles wrap seek bar
 * drawables, add emoji spans and input wrappers to EditText, forward action mode, analytics, font
 * and fragment lifecycle events, combine value flows, delete or send cached crash reports, and
 * take cross-process file locks.
 */
package unnamed

import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.util.Log
import android.util.SparseIntArray
import android.util.TypedValue
import android.view.ActionMode
import android.view.Choreographer
import android.view.Gravity
import android.view.Menu
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.quadatix.positionrecorder.R
import java.io.File
import java.io.IOException
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.LinkedList
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext

/**
 * The overrides open, hasConnectionPool, handleEmoji, getResult, then and collect satisfy the four
 * implemented interfaces, and each reads primary and secondary as its own tag defines them.
 */
class TaggedDispatcher : ConnectionDriver, EmojiMatchCallback, SuccessStep, ValueFlow {
    /**
     * Fixed at construction. Methods that switch on it, such as applyStyleAttributes and collect,
     * choose their branch here; the other methods assume the caller already holds an instance of
     * the matching role.
     */
    @JvmField
    val tag: Byte
    /**
     * Untyped slot whose type depends on the tag: for example track stats for tag 28, a lock file
     * path for tag 19, or a file channel for tag 14.
     */
    @JvmField
    var primary: Any? = null
    /**
     * Second untyped slot, also typed by the tag: for example the tile list for tag 28, the open
     * helper for tag 8, or the FileLock for tag 14.
     */
    @JvmField
    var secondary: Any? = null

    // Tag 28: builds the dashboard tiles, split into two columns in landscape
    constructor(layout: LinearLayout, config: ScreenConfig, state: TrackStats, screenHolder: CallbackHolder) {
        tag = 28
        // The list must exist before addRows runs, because addRows appends one TileViews entry per
        // tile to it.
        secondary = ArrayList<TileViews>()
        // refresh reads the stats from here, so this must be assigned before the refresh call at
        // the end of the constructor.
        primary = state
        // The gap is 8 dp, rounded to whole pixels; at density 2.75 that is 22 px. It is used
        // between columns, between rows and between tiles.
        val gap = Math.round(layout.resources.displayMetrics.density * 8.0f)
        // In portrait all rows stack in one vertical column.
        val landscape = layout.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // Clears earlier children, so building the dashboard again does not stack a second set of
        // rows under the first.
        layout.removeAllViews()
        val rows = config.rows
        if (landscape) {
            var total = 0
            for (row in rows) {
                total += row.weight
            }
            // First row index whose cumulative weight passes half of the total
            var split = 0
            var sum = 0
            // Trace with weights [1,2,1,2], total 6: sums 1 and 3 do not exceed half, but the sum
            // 4 at index 2 does (8 > 6), so split is 2. The loop never goes past the last index,
            // so the right column keeps at least one row when there are two or more rows.
            while (split < rows.size - 1) {
                sum += rows[split].weight
                if (sum * 2 > total) {
                    break
                }
                split++
            }
            // The left column always gets at least one row. With weights [5,1] the first sum
            // already passes half, so split is 0 and is raised to 1.
            val leftCount = Math.max(1, split)
            layout.orientation = LinearLayout.HORIZONTAL
            for (column in 0 until 2) {
                val columnLayout = LinearLayout(layout.context)
                columnLayout.orientation = LinearLayout.VERTICAL
                columnLayout.isBaselineAligned = false
                // Both columns use weight 1 with zero width, so they share the width equally
                // whatever their contents.
                val params: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
                // Only the right column gets a start margin, which places one gap between the two
                // columns.
                params.marginStart = if (column == 0) 0 else gap
                layout.addView(columnLayout, params)
                // Column 0 takes rows [0, leftCount) and column 1 takes [leftCount, size). With a
                // single row the second range is empty and the right column is left blank.
                addRows(
                    columnLayout, rows, if (column == 0) 0 else leftCount,
                    if (column == 0) leftCount else rows.size, gap, screenHolder
                )
            }
        } else {
            layout.orientation = LinearLayout.VERTICAL
            addRows(layout, rows, 0, rows.size, gap, screenHolder)
        }
        // Fills every tile at once, so no tile stays blank until the first external refresh.
        refresh()
    }

    // Tag 0: AbsSeekBar constructor
    constructor(k: android.widget.AbsSeekBar) {
        // This role stores only the seek bar; secondary stays null until wrapDrawable meets its
        // first bitmap.
        tag = 0
        primary = k
    }

    // Tag 0: applies seek bar drawables; other tags read the emoji enabled attribute
    fun applyStyleAttributes(set: android.util.AttributeSet?, i: Int) {
        // Tag 0 is the seek bar; any other tag is treated as the EditText helper, whose primary
        // must be an EditText.
        when (tag.toInt()) {
            0 -> {
                val k = primary as android.widget.AbsSeekBar
                // Indices 0 and 1 below follow the order of DRAWABLE_ATTRS: indeterminate drawable
                // first, progress drawable second.
                val i1 = TintedAttributes.obtain(k.context, set, DRAWABLE_ATTRS, i)

                var drawable = i1.drawableAt(0)
                if (drawable != null) {
                    // Animation frames are rebuilt one by one, because each frame has to be
                    // wrapped on its own; the one-shot flag and every frame duration are copied
                    // over.
                    if (drawable is android.graphics.drawable.AnimationDrawable) {
                        val drawable1 = drawable
                        val numberOfFrames = drawable1.numberOfFrames
                        val drawable2 = android.graphics.drawable.AnimationDrawable()
                        drawable2.isOneShot = drawable1.isOneShot
                        for (i2 in 0 until numberOfFrames) {
                            val drawable3 = wrapDrawable(drawable1.getFrame(i2), true)
                            // Each frame is a clip wrapper, and level 10000 makes the whole frame
                            // visible rather than a partial fill.
                            drawable3.level = 10000
                            drawable2.addFrame(drawable3, drawable1.getDuration(i2))
                        }
                        drawable2.level = 10000
                        drawable = drawable2
                    }
                    // An indeterminate drawable that is not an animation is set unchanged.
                    k.indeterminateDrawable = drawable
                }
                val drawable1 = i1.drawableAt(1)
                if (drawable1 != null) {
                    // The top-level progress drawable is wrapped with clip false; inside a
                    // LayerDrawable, only the progress layers are clipped, based on their ids.
                    k.progressDrawable = wrapDrawable(drawable1, false)
                }
                // Releases the attribute wrapper once both drawables have been read.
                i1.release()
            }
            else -> {
                // Reads the TextView styleable for the given attribute set and default style
                // attribute.
                val array = (primary as EditText).context.obtainStyledAttributes(set, Styleables.TEXT_VIEW, i, 0)
                val emojiEnabled = try {
                    // When the attribute at index 14 is absent, emoji stays enabled. The array is
                    // recycled in the finally block even if reading it throws.
                    if (array.hasValue(14)) array.getBoolean(14, true) else true
                } finally {
                    array.recycle()
                }
                // Applies the value through the same path a direct call uses, so it has no effect
                // when the value equals the current state.
                setEmojiEnabled(emojiEnabled)
            }
        }
    }

    // Tag 0: Wrap drawable
    fun wrapDrawable(drawable: android.graphics.drawable.Drawable, clip: Boolean): android.graphics.drawable.Drawable {
        // Returns a new drawable for layer lists and bitmaps and the same object for any other
        // type. The clip flag matters only for bitmaps.
        when (drawable) {
            is android.graphics.drawable.LayerDrawable -> {
                val drawable1 = drawable as android.graphics.drawable.LayerDrawable
                val numberOfLayers = drawable1.numberOfLayers
                val drawables = arrayOfNulls<android.graphics.drawable.Drawable>(numberOfLayers)
                for (i1 in 0 until numberOfLayers) {
                    val id = drawable1.getId(i1)
                    // Wraps recursively. Only layers whose id is progress or secondaryProgress are
                    // clipped, so a background layer keeps its full width at any level.
                    drawables[i1] = wrapDrawable(
                        drawable1.getDrawable(i1),
                        id == android.R.id.progress || id == android.R.id.secondaryProgress
                    )
                }
                // A fresh LayerDrawable does not carry the old layout, so the id, gravity, size
                // and all six insets are copied per layer. Otherwise progress lookups by id and
                // the layer placement would be lost.
                val drawable2 = android.graphics.drawable.LayerDrawable(drawables)
                for (i in 0 until numberOfLayers) {
                    drawable2.setId(i, drawable1.getId(i))
                    drawable2.setLayerGravity(i, drawable1.getLayerGravity(i))
                    drawable2.setLayerWidth(i, drawable1.getLayerWidth(i))
                    drawable2.setLayerHeight(i, drawable1.getLayerHeight(i))
                    drawable2.setLayerInsetLeft(i, drawable1.getLayerInsetLeft(i))
                    drawable2.setLayerInsetRight(i, drawable1.getLayerInsetRight(i))
                    drawable2.setLayerInsetTop(i, drawable1.getLayerInsetTop(i))
                    drawable2.setLayerInsetBottom(i, drawable1.getLayerInsetBottom(i))
                    drawable2.setLayerInsetStart(i, drawable1.getLayerInsetStart(i))
                    drawable2.setLayerInsetEnd(i, drawable1.getLayerInsetEnd(i))
                }
                return drawable2
            }
            is android.graphics.drawable.BitmapDrawable -> {
                val drawable1 = drawable
                val bitmap = drawable1.bitmap
                // Keeps only the first bitmap met; later bitmaps do not replace it.
                if (secondary == null) {
                    secondary = bitmap
                }
                // Eight radii give an x and a y radius for each of the four corners, here 5 px
                // each.
                val fs = floatArrayOf(5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f)
                val shape = android.graphics.drawable.shapes.RoundRectShape(fs, null, null)
                val drawable2 = android.graphics.drawable.ShapeDrawable(shape)
                // The bitmap repeats along the width and its edge pixels stretch along the height.
                val shader = android.graphics.BitmapShader(
                    bitmap, android.graphics.Shader.TileMode.REPEAT, android.graphics.Shader.TileMode.CLAMP
                )
                drawable2.paint.shader = shader
                // Carries the original tint filter over, so the wrapped bitmap keeps its color.
                drawable2.paint.colorFilter = drawable1.paint.colorFilter
                if (clip) {
                    // The fill grows from the left edge as the level rises from 0 to 10000.
                    return android.graphics.drawable.ClipDrawable(drawable2, Gravity.LEFT, android.graphics.drawable.ClipDrawable.HORIZONTAL)
                }
                return drawable2
            }
            else -> return drawable
        }
    }

    // Tag 1: file store constructor
    constructor(k: FileStore) {
        // Tag 1 keeps the store in primary and the shared empty token in secondary.
        tag = 1
        primary = k
        secondary = EMPTY_TOKEN
    }

    // Tag 2: attachment constructor
    constructor(l: Attachment) {
        // Tag 2 keeps only the attachment; primary stays null.
        tag = 2
        secondary = l
    }

    // Tag 4: descriptor constructor
    constructor(l: String, k: Descriptor, v: MarkerToken) {
        // The token argument is accepted but not stored.
        tag = 4
        secondary = l
        primary = k
    }

    // Tag 8: open helper and driver constructor
    constructor(l: ConnectionOpenHelper, k: ConnectionDriver) {
        // Tag 8 wraps another driver: open adds locking and configuration around the wrapped
        // driver's own open.
        tag = 8
        secondary = l
        primary = k
    }

    // Tag 8: opens a connection under the path lock and configures it
    override fun open(fileName: String): DatabaseConnection {
        // Gets its result from the wrapped driver, then either runs first-time initialization or
        // the per-open configuration, all while holding the path's thread lock.
        var path = fileName
        val helper = secondary as ConnectionOpenHelper
        // The in-memory name is kept as it is; any other name resolves to an absolute path under
        // the app's database directory.
        if (path != ":memory:") {
            path = helper.config.context.getDatabasePath(path).absolutePath
        }
        // A file lock is requested only for the first, not-yet-configured open of a file-backed
        // database, and not while an initialization is already running.
        val pathLock = PathLock(path, !helper.isConfigured && !helper.isInitializing && path != ":memory:")
        val threadLock = pathLock.threadLock
        // The thread lock is taken first and released last, so the lock file is only ever held
        // inside it.
        threadLock.lock()
        try {
            val processLock = pathLock.processLock
            try {
                // Any failure to take the lock file, including a missing parent directory or a bad
                // path, is rethrown with the resolved path in the message.
                processLock?.lockFile()
            } catch (e: Throwable) {
                throw IllegalStateException(
                    "Unable to open database '$path'. Was a proper path / name used in Room's database builder?", e
                )
            }
            try {
                // Checked before opening, so an open made from inside initialize fails at once
                // instead of starting a second initialization.
                if (helper.isInitializing) {
                    throw IllegalStateException("Recursive database initialization detected. Did you try to use the database instance during initialization? Maybe in one of the callbacks?")
                }
                val connection = (primary as ConnectionDriver).open(path)
                if (!helper.isConfigured) {
                    try {
                        // The flag is set inside try and cleared in finally, so it does not stay
                        // true when initialize throws.
                        helper.isInitializing = true
                        helper.initialize(connection)
                    } finally {
                        helper.isInitializing = false
                    }
                } else {
                    // Already-configured opens apply the journal mode first, then synchronous
                    // NORMAL under write-ahead logging and FULL otherwise, and then run the open
                    // callbacks.
                    ConnectionOpenHelper.configureJournalMode(connection)
                    if (helper.config.journalMode == JournalMode.WRITE_AHEAD_LOGGING) {
                        SqlExec.execSql(connection, "PRAGMA synchronous = NORMAL")
                    } else {
                        SqlExec.execSql(connection, "PRAGMA synchronous = FULL")
                    }
                    helper.callbacks.onOpen(connection)
                }
                return connection
            } finally {
                // Releases the process file lock by closing its channel
                if (processLock != null) {
                    // Closing the channel releases the file lock whether opening succeeded or
                    // threw. Clearing the field lets a later lockFile call lock again.
                    val channel = processLock.secondary as FileChannel?
                    if (channel != null) {
                        try {
                            channel.close()
                        } finally {
                            processLock.secondary = null
                        }
                    }
                }
            }
        } finally {
            // Released only after the file lock is gone, so another thread cannot see the lock
            // file still held.
            threadLock.unlock()
        }
    }

    // Tag 8: delegates to the wrapped driver
    override fun hasConnectionPool(): Boolean {
        // Reports whatever the wrapped driver reports; this wrapper adds no pooling of its own.
        return (primary as ConnectionDriver).hasConnectionPool()
    }

    // Tag 19: lock file constructor
    constructor(s: String) {
        // The lock file sits next to the given path, so "/data/app.db" locks "/data/app.db.lck".
        tag = 19
        primary = s + ".lck"
    }

    // Tag 19: lockFile
    @Throws(IOException::class)
    fun lockFile() {
        // The path is fixed at construction; secondary holds the open channel while the lock is
        // held.
        val lockPath = primary as String
        // A channel already stored means the lock is held, so a repeated call does nothing.
        if (secondary as FileChannel? == null) {
            try {
                val file = java.io.File(lockPath)
                val parentFile = file.parentFile
                if (parentFile != null) {
                    // Creates missing parent directories, because opening the stream would fail
                    // without them.
                    parentFile.mkdirs()
                }
                // The output stream creates the file if needed; only its channel is kept.
                val stream = java.io.FileOutputStream(file)
                val channel = stream.channel
                secondary = channel
                if (channel != null) {
                    // FileChannel.lock blocks until this process gets an exclusive lock on the
                    // whole file.
                    channel.lock()
                }
            } catch (ex: Throwable) {
                // On any failure the half-opened channel is closed and cleared, so the next call
                // starts clean, and the cause is kept in the IllegalStateException.
                val channel = secondary as FileChannel?
                channel?.close()
                secondary = null
                throw IllegalStateException("Unable to lock file: '$lockPath'.", ex)
            }
        }
    }

    // Tag 14: releases the cross-process lock
    fun releaseLock() {
        // Releases the lock before closing its channel. Tag 14 instances come from
        // createProcessLock, which stores the channel in primary and the lock in secondary.
        try {
            (secondary as FileLock).release()
            (primary as FileChannel).close()
        } catch (e: IOException) {
            // An I/O error during release is only logged, so callers never see it.
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e)
        }
    }

    // Tag 15: detects the development platform from the given context holder
    constructor(contextHolder: TaggedDispatcher) {
        // Sets primary to a platform name and secondary to its version string, or leaves either
        // null when nothing is detected.
        tag = 15
        // The holder must carry a Context in primary, as the Context constructor sets it.
        val context = contextHolder.primary as Context
        val versionId = ResourceLookup.findIdentifier(context, "com.google.firebase.crashlytics.unity_version", "string")
        // A nonzero id counts as found; the string resource's text becomes the version.
        if (versionId != 0) {
            primary = "Unity"
            val unityVersion = context.resources.getString(versionId)
            secondary = unityVersion
            val message = "Unity Editor version is: $unityVersion"
            // The message string is built even when verbose logging is off.
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", message, null)
            }
        } else {
            // The probe only checks that the asset opens; missing assets or an IOException both
            // yield false.
            val isFlutter = context.assets?.let { assets ->
                try {
                    assets.open("flutter_assets/NOTICES.Z")?.close()
                    true
                } catch (ignored: IOException) {
                    false
                }
            } ?: false
            if (isFlutter) {
                primary = "Flutter"
                secondary = null
                if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                    Log.v("FirebaseCrashlytics", "Development platform is: Flutter", null)
                }
            } else {
                // With neither marker found, both fields are null.
                primary = null
                secondary = null
            }
        }
    }

    // Tag 16: context constructor
    constructor(k: Context) {
        // Tag 16 only carries the context; the detection constructor reads it from primary.
        tag = 16
        primary = k
        secondary = null
    }

    // Tag 17: emoji text watcher setup; other tags wrap the EditText in a helper
    constructor(k: android.widget.EditText, b: Byte) {
        // The tag comes from the caller; only 17 installs the watcher, and every other value
        // builds the helper bridge.
        tag = b
        when (b.toInt()) {
            17 -> {
                primary = k
                // The watcher is kept in secondary; setEmojiEnabled later reaches it through a
                // bridge whose impl is this instance.
                val changeWatcher = EmojiWatcher(k)
                secondary = changeWatcher
                k.addTextChangedListener(changeWatcher)
                // Double-checked creation: one factory is shared by every EditText, and the lock
                // is taken only while it is still null.
                if (WatcherEditableFactory.instance == null) {
                    synchronized(WatcherEditableFactory.lock) {
                        if (WatcherEditableFactory.instance == null) {
                            val factory = WatcherEditableFactory()
                            try {
                                // The class is looked up without initializing it. If the lookup
                                // fails, the factory is still installed, just without the class.
                                WatcherEditableFactory.watcherClass = Class.forName(
                                    "android.text.DynamicLayout\$ChangeWatcher", false,
                                    WatcherEditableFactory::class.java.classLoader
                                )
                            } catch (e: Throwable) {
                                // The class may be missing on this platform
                            }
                            WatcherEditableFactory.instance = factory
                        }
                    }
                }
                // Every tag-17 EditText gets the same factory instance.
                k.setEditableFactory(WatcherEditableFactory.instance)
            }
            else -> {
                primary = k
                // Non-17 tags pair the EditText with a bridge; wrapInputConnection and
                // setEmojiEnabled read that bridge from secondary.
                secondary = HelperBridge(k)
            }
        }
    }

    // Wraps the input connection so emoji spans are handled on delete
    fun wrapInputConnection(connection: InputConnection?, info: EditorInfo): EmojiAwareInputConnection? {
        // The bridge's impl must be a TaggedDispatcher whose primary is the EditText and whose
        // secondary is the watcher.
        val bridge = secondary as HelperBridge
        val connection1: InputConnection?
        if (connection == null) {
            // A null connection stays null, so the caller still sees that no input connection is
            // available.
            connection1 = null
        } else {
            val helper = bridge.impl as TaggedDispatcher
            // A connection that is already wrapped is returned as is, so repeated calls never nest
            // wrappers.
            connection1 = if (connection !is EmojiAwareInputConnection) {
                EmojiAwareInputConnection(info, connection, helper.primary as EditText)
            } else {
                connection
            }
        }
        return connection1 as EmojiAwareInputConnection?
    }

    // Turns emoji processing on or off for the wrapped EditText
    fun setEmojiEnabled(enabled: Boolean) {
        // Follows bridge, then impl, then the impl's secondary to reach the watcher set up by the
        // tag-17 constructor.
        val watcher = ((secondary as HelperBridge).impl as TaggedDispatcher).secondary as EmojiWatcher
        // Unchanged values return at once, so no registry locking or text reprocessing happens.
        if (watcher.enabled != enabled) {
            if (watcher.initCallback != null) {
                // A pending initialization callback is removed under the registry's write lock
                // before the flag changes.
                val registry = EmojiRegistry.get()
                val callback = watcher.initCallback
                Checks.requireNonNull(callback, "initCallback cannot be null")
                val lock = registry.lock
                lock.writeLock().lock()
                try {
                    registry.initCallbacks.remove(callback)
                } finally {
                    lock.writeLock().unlock()
                }
            }
            watcher.enabled = enabled
            if (enabled) {
                // On enabling, the current text is processed again with the registry's load state,
                // so emoji already typed also get spans.
                EmojiWatcher.processText(watcher.editText, EmojiRegistry.get().loadState())
            }
        }
    }

    // Wrap key listener
    fun wrapKeyListener(keyListener: android.text.method.KeyListener?): android.text.method.KeyListener? {
        // Number listeners and listeners that are already wrapped pass through unchanged, null
        // stays null, and any other listener is wrapped once.
        return when (keyListener) {
            is android.text.method.NumberKeyListener -> keyListener
            is EmojiKeyListener -> keyListener
            null -> null
            else -> EmojiKeyListener(keyListener)
        }
    }

    override fun getResult(): Any? {
        // Null until handleEmoji has created the spannable, that is, when no span was added.
        return primary as ReplacementSpannable?
    }

    // Adds a span for the matched emoji unless the glyph is flagged to be skipped
    override fun handleEmoji(sequence: CharSequence, i: Int, i1: Int, h: EmojiGlyph): Boolean {
        // Glyphs with flag bit 4 set are skipped without a span, and matching still continues.
        if ((h.flags and 4) > 0) {
            return true
        }
        // Created on the first match only: a Spannable input is used directly, and plain text is
        // copied into a SpannableString.
        if (primary as ReplacementSpannable? == null) {
            primary = ReplacementSpannable(if (sequence is Spannable) sequence else SpannableString(sequence))
        }
        // The span is exclusive at both ends, so text inserted at either edge does not join it.
        val span = GlyphSpan(h)
        (primary as ReplacementSpannable).setSpan(span, i, i1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Returns true in every case, including skipped glyphs.
        return true
    }

    fun onDestroyActionMode(mode: ActionModeBase) {
        // The wrapped framework callback is told first, with the mode wrapped by the adapter; then
        // the delegate's own action mode state is torn down.
        val adapter = primary as ActionModeCallbackAdapter
        (adapter.callback as ActionMode.Callback).onDestroyActionMode(adapter.wrap(mode))
        val delegate = secondary as CompatDelegate
        // A popup show that is still queued on the decor view is removed, so it cannot appear
        // after the mode has ended.
        if (delegate.actionModePopup != null) {
            delegate.window.decorView.removeCallbacks(delegate.showActionModePopup)
        }
        if (delegate.actionModeView != null) {
            // Any running fade is cancelled before a new fade to alpha 0 starts, so two animators
            // never drive the same view.
            val running = delegate.fadeAnimator
            running?.cancel()
            val animator = ViewAnimations.animate(delegate.actionModeView)
            animator.alpha(0.0f)
            delegate.fadeAnimator = animator
            animator.setListener(FadeEndListener(this, 2))
        }
        // Cleared before the insets request and the finished callback, so both see that no action
        // mode is active.
        delegate.actionMode = null
        val view = delegate.subDecor
        val registry = ViewAnimations.registry
        view.requestApplyInsets()
        delegate.onActionModeFinished()
    }

    fun onPrepareActionMode(mode: ActionModeBase, menu: Menu): Boolean {
        // Asks for insets again before the callback runs, since the action mode can change the
        // layout.
        val view = (secondary as CompatDelegate).subDecor
        val registry = ViewAnimations.registry
        view.requestApplyInsets()
        val adapter = primary as ActionModeCallbackAdapter
        val callback = adapter.callback as ActionMode.Callback
        val wrapped = adapter.wrap(mode)
        @Suppress("UNCHECKED_CAST")
        val menus = adapter.menus as CompactMap<Any?, Any?>
        // Wrappers are cached per framework menu, so repeated prepares pass the callback the same
        // wrapper object.
        var menu1 = menus.get(menu) as Menu?
        if (menu1 == null) {
            // First sight of a menu: a new wrapper is built from the adapter's context and stored
            // for later calls.
            menu1 = MenuWrapper(adapter.context as Context, menu as InternalMenu)
            menus.put(menu, menu1)
        }
        return callback.onPrepareActionMode(wrapped, menu1)
    }

    // Forwards analytics events to the crash or breadcrumb receiver
    fun onAnalyticsMessage(i: Int, bundle: Bundle) {
        // The message is built even when verbose logging is off.
        val s = "Analytics listener received message. ID: $i, Extras: $bundle"
        if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
            Log.v("FirebaseCrashlytics", s, null)
        }
        // Events without a "name" string are dropped.
        val string = bundle.getString("name")
        if (string != null) {
            var params = bundle.getBundle("params")
            // Missing params are treated as an empty bundle, so routing below still works.
            if (params == null) {
                params = Bundle()
            }
            // An "_o" value of "clx" routes the event to primary; any other origin goes to
            // secondary.
            val receiver: AnalyticsEventReceiver? = if ("clx" == params.getString("_o")) {
                primary as TintedAttributes?
            } else {
                secondary as TaggedCallback?
            }
            // A null receiver drops the event.
            receiver?.onEvent(params, string)
        }
    }

    fun onFontResult(result: FontResult) {
        // Both outcomes are posted to the executor rather than run on the calling thread.
        val executor = secondary as CallbackExecutor
        val callback = primary as FontCallback
        val code = result.resultCode
        // Result code 0 carries a typeface to the success task; any other code goes to the failure
        // task with the code.
        if (code == 0) {
            val typeface = result.typeface
            executor.execute(TypefaceTask(callback, typeface, 6))
            return
        }
        executor.execute(FailureTask(callback, code, 1))
    }

    // Tag 28: updates every tile's value and label from the current state
    fun refresh() {
        // Walks the tiles in the order addRows created them and updates views only where the text
        // changed.
        val state = primary as TrackStats
        val tiles = secondary as ArrayList<*>
        val size = tiles.size
        var i = 0
        // Index loop over the tile list; the size is read once, before the loop.
        while (i < size) {
            val entry = tiles[i]
            i++
            val tile = entry as TileViews
            val fieldId = tile.fieldId
            val valueView = tile.valueView
            // Fields that depend on a sensor the stats report as absent show "n/a" and skip
            // formatting.
            val missing: Boolean = when (fieldId) {
                16, 21, 22 -> !state.hasBarometer
                23, 24, 25, 37, 38 -> !state.hasMotionSensor
                36 -> !state.hasCompass
                else -> false
            }
            var value: String
            if (missing) {
                value = "n/a"
            } else {
                var averageSpeed = 0.0f
                // Every field whose guard fails below keeps "---", for example speed fields
                // without a fix or an altitude that is NaN.
                value = "---"
                when (fieldId) {
                    1 -> if (state.hasFix) {
                        value = ConstantsUtil.formatUnitValue(state.speed, state)
                    }
                    2 -> if (state.hasFix) {
                        val elapsed = state.elapsedTime
                        // Average speed is distance over elapsed seconds; for example, 1500
                        // over 300000 ms gives 5.0. With no elapsed time the result is 0.
                        value = ConstantsUtil.formatUnitValue(if (elapsed > 0L) (state.distance / (elapsed / 1000.0)).toFloat() else 0.0f, state)
                    }
                    3 -> if (state.hasFix) {
                        val moving = state.movingTime
                        if (moving > 0L) {
                            // This is the average over the moving time. With no moving
                            // time the tile keeps "---".
                            value = ConstantsUtil.formatUnitValue(if (moving > 0L) (state.distance / (moving / 1000.0)).toFloat() else 0.0f, state)
                        }
                    }
                    4 -> if (state.hasFix) {
                        value = ConstantsUtil.formatUnitValue(state.maxSpeed, state)
                    }
                    5 -> if (!state.altitude.isNaN()) {
                        value = Math.round(state.altitude).toString()
                    }
                    6 -> if (state.hasFix) {
                        value = Math.round(state.ascent).toString()
                    }
                    7 -> if (!state.startSlope.isNaN()) {
                        // Always signed with one decimal: 2.34 shows "+2.3" and -0.5 shows "-0.5".
                        value = String.format(Locale.getDefault(), "%+.1f", state.startSlope)
                    }
                    8 -> {
                        // The gyro rate is used when present, with speedDelta as the fallback.
                        val rate = if (!state.gyroTurnRate.isNaN()) state.gyroTurnRate else state.speedDelta
                        if (state.hasFix && !rate.isNaN()) {
                            // The rate is scaled by 3600 and rounded to tens: 0.5 gives 180, then
                            // "+1800". 0.005 gives 2 and then 20, below 30, so "0".
                            val rounded = Math.round(rate * 3600.0f / 10.0f) * 10
                            value = if (Math.abs(rounded) < 30) "0" else String.format(Locale.getDefault(), "%+d", rounded)
                        }
                    }
                    9 -> if (!(state.bearing < 0.0f)) {
                        // Bearing 350 gives 350 / 45 = 7.78, rounded to 8, and 8 % 8 = 0 selects
                        // COMPASS_POINTS[0]. Negative bearings keep "---".
                        val sector = Math.round(state.bearing / 45.0f) % 8
                        value = RecordDisplay.COMPASS_POINTS[sector] + " " + RecordDisplay.formatHeading(state.bearing)
                    }
                    10 -> if (state.hasFix) {
                        value = ExceptionUtils.formatDistance(state.distance)
                    }
                    11 -> if (state.hasFix) {
                        value = ExceptionUtils.formatDistance(state.totalDistance)
                    }
                    12 -> if (state.hasFix) {
                        value = ExceptionUtils.formatDuration(state.elapsedTime)
                    }
                    13 -> if (state.hasFix) {
                        value = ExceptionUtils.formatDuration(state.movingTime)
                    }
                    14 -> {
                        var format = ConstantsUtil.timeFormat
                        if (format == null) {
                            // Created once and cached; a later change of the default locale does
                            // not affect the cached formatter.
                            format = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                            ConstantsUtil.timeFormat = format
                        }
                        value = format.format(Date())
                    }
                    15 -> {
                        if (ConstantsUtil.dateFormat == null) {
                            // Cached like the local one but fixed to the US locale and UTC, so it
                            // shows the same time on every device.
                            val format = SimpleDateFormat("HH:mm:ss", Locale.US)
                            ConstantsUtil.dateFormat = format
                            format.timeZone = TimeZone.getTimeZone("UTC")
                        }
                        value = ConstantsUtil.dateFormat!!.format(Date())
                    }
                    16 -> if (!state.pressure.isNaN()) {
                        value = String.format(Locale.getDefault(), "%.1f", state.pressure)
                    }
                    17 -> if (state.hasFix) {
                        value = RecordDisplay.formatSpeedKnots(state.speed)
                    }
                    18 -> if (!state.altitude.isNaN()) {
                        // Scales by 3.28084, rounds and groups digits: 1000 gives "3,281" in a
                        // locale that groups with commas.
                        value = String.format(Locale.getDefault(), "%,d", Math.round(state.altitude * 3.28084))
                    }
                    19 -> {
                        val bearing = state.bearing
                        if (!(bearing < 0.0f)) {
                            value = RecordDisplay.formatHeading(bearing)
                        }
                    }
                    // Fields 20 and 21 have no guard here and always pass the value to the
                    // formatter.
                    20 -> value = ConstantsUtil.formatRoundedSigned(state.verticalSpeed)
                    21 -> value = ConstantsUtil.formatRoundedSigned(state.baroVerticalSpeed)
                    22 -> if (!state.pressureAltitude.isNaN()) {
                        // Scaled like field 18 but rounded to tens: 1000 gives 328.084, then 328,
                        // then 3280, shown as "3,280".
                        value = String.format(
                            Locale.getDefault(), "%,d",
                            Math.round(state.pressureAltitude * 3.28084 / 10.0) * 10L
                        )
                    }
                    // The three load fields have no guard of their own and are marked missing only
                    // by the motion sensor check above.
                    23 -> value = ConstantsUtil.formatOneDecimal(state.gLoad)
                    24 -> value = ConstantsUtil.formatOneDecimal(state.gLoadMax)
                    25 -> value = ConstantsUtil.formatOneDecimal(state.gLoadMin)
                    26 -> if (!state.turnRate.isNaN()) {
                        // Magnitudes under 0.3 show "0.0". Otherwise the sign picks "R " or "L ",
                        // so -2.0 shows "L 2.0".
                        val abs = Math.abs(state.turnRate)
                        value = if (abs < 0.3f) "0.0" else (if (state.turnRate > 0.0f) "R " else "L ") +
                                String.format(Locale.getDefault(), "%.1f", abs)
                    }
                    27 -> {
                        // Glide ratio from speed over sink rate
                        val verticalSpeed = if (!state.baroVerticalSpeed.isNaN()) state.baroVerticalSpeed else state.verticalSpeed
                        // Needs a fix and a sink of at least 0.3, meaning a vertical speed of -0.3
                        // or below; the barometric value is used unless it is NaN.
                        if (state.hasFix && !verticalSpeed.isNaN() && !(verticalSpeed > -0.3f)) {
                            val speed = state.speed
                            if (!(speed < 3.0f)) {
                                // Speed 12 over a sink of 1.5 gives 8, shown as "8 : 1". Speeds
                                // under 3 keep "---", and ratios over 99 show "99+".
                                val ratio = speed / -verticalSpeed
                                value = if (ratio > 99.0f) "99+" else String.format(Locale.getDefault(), "%.0f : 1", ratio)
                            }
                        }
                    }
                    28 -> if (state.hasFix) {
                        value = RecordDisplay.formatDistanceNm(state.distance)
                    }
                    29 -> if (state.hasFix) {
                        value = RecordDisplay.formatDistanceNm(state.totalDistance)
                    }
                    30 -> if (state.hasFix) {
                        value = RecordDisplay.formatSpeedKnots(state.speed)
                    }
                    31 -> if (!state.firstSpeed.isNaN()) {
                        value = RecordDisplay.formatSpeedKnots(state.firstSpeed)
                    }
                    32 -> if (!state.lastSpeed.isNaN()) {
                        value = RecordDisplay.formatSpeedKnots(state.lastSpeed)
                    }
                    33 -> if (state.hasFix) {
                        val elapsed = state.elapsedTime
                        if (elapsed > 0L) {
                            // averageSpeed stays 0 with no elapsed time, so the tile shows a zero speed
                            // rather than "---".
                            averageSpeed = (state.distance / (elapsed / 1000.0)).toFloat()
                        }
                        value = RecordDisplay.formatSpeedKnots(averageSpeed)
                    }
                    34 -> if (state.hasFix) {
                        value = RecordDisplay.formatSpeedKnots(state.maxSpeed)
                    }
                    35 -> {
                        val bearing = state.bearing
                        if (!(bearing < 0.0f)) {
                            value = RecordDisplay.formatHeading(bearing)
                        }
                    }
                    36 -> if (!state.compassHeading.isNaN()) {
                        value = RecordDisplay.formatHeading(state.compassHeading)
                    }
                    37 -> {
                        val pitch = state.pitch
                        if (!pitch.isNaN()) {
                            value = String.format(Locale.getDefault(), "%+d", Math.round(pitch))
                        }
                    }
                    38 -> {
                        val roll = state.roll
                        if (!roll.isNaN()) {
                            value = String.format(Locale.getDefault(), "%+d", Math.round(roll))
                        }
                    }
                    39 -> if (state.hasFix) {
                        value = RecordDisplay.formatDistanceNm(state.distance)
                    }
                    // Field 40 shows latitude with N/S; the final branch catches every other id,
                    // so any id past 40 shows longitude with E/W.
                    40 -> if (state.hasFix) {
                        value = RecordDisplay.formatCoordinate(state.latitude, 'N', 'S')
                    }
                    else -> if (state.hasFix) {
                        value = RecordDisplay.formatCoordinate(state.longitude, 'E', 'W')
                    }
                }
            }
            val label: String = if (missing) {
                // The "(tap …)" hint and any spaces before it are stripped and " : no sensor" is
                // added: "G load (tap to reset)" becomes "G load : no sensor".
                ConstantsUtil.getUnitLabel(fieldId, state).replace(Regex("\\s*\\(tap.*\\)"), "") + " : no sensor"
            } else {
                ConstantsUtil.getUnitLabel(fieldId, state)
            }
            // Comparing with the cached strings keeps unchanged tiles from calling setText on
            // every refresh.
            if (value != tile.shownValue) {
                tile.shownValue = value
                valueView.text = value
                // Missing-sensor values are dimmed to 40% opacity, and real values are fully
                // opaque.
                valueView.alpha = if (missing) 0.4f else 1.0f
            }
            // The label is built on every pass, but the view is touched only when it changes.
            if (label != tile.shownLabel) {
                tile.shownLabel = label
                tile.labelView.text = label
            }
        }
    }

    // Tag 28: adds one horizontal row of tiles per dashboard row in [from, to)
    fun addRows(layout: LinearLayout, rows: Array<InstrumentRow>, from: Int, to: Int, gap: Int, screenHolder: CallbackHolder) {
        // Each row in the range becomes a horizontal layout sized by its weight, with one tile per
        // instrument id.
        for (row in from until to) {
            val rowLayout = LinearLayout(layout.context)
            rowLayout.orientation = LinearLayout.HORIZONTAL
            rowLayout.isBaselineAligned = false
            // Zero height plus the row weight shares the column's height in proportion to the
            // weights.
            val rowParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, rows[row].weight.toFloat())
            // The first row in the range gets no top margin, so gaps appear only between rows.
            rowParams.topMargin = if (row == from) 0 else gap
            layout.addView(rowLayout, rowParams)
            val ids = rows[row].instrumentIds
            for (column in ids.indices) {
                // Tiles in a row share its width equally; every tile except the first gets a start
                // margin of one gap.
                val tileParams: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
                tileParams.marginStart = if (column == 0) 0 else gap
                val fieldId = ids[column]
                // Padding is 6 dp, and only half of it is used on the top edge.
                val padding = Math.round(rowLayout.resources.displayMetrics.density * 6.0f)
                val tileLayout = LinearLayout(rowLayout.context)
                tileLayout.orientation = LinearLayout.VERTICAL
                tileLayout.gravity = Gravity.CENTER_HORIZONTAL
                tileLayout.setBackgroundResource(R.drawable.session_background)
                tileLayout.setPadding(padding, padding / 2, padding, padding)
                val valueView = TextView(rowLayout.context)
                valueView.setTextColor(rowLayout.context.getColor(R.color.text_primary))
                valueView.typeface = Typeface.DEFAULT_BOLD
                // Tabular figures keep digit widths equal, so changing values do not shift
                // sideways.
                valueView.fontFeatureSettings = "tnum"
                valueView.includeFontPadding = false
                valueView.maxLines = 1
                valueView.gravity = Gravity.CENTER
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    // Text scales from 14 to 160 sp in steps of 2. Below API
                    // 27, only views implementing AutoSizeableTextView get auto-sizing.
                    valueView.setAutoSizeTextTypeUniformWithConfiguration(14, 160, 2, TypedValue.COMPLEX_UNIT_SP)
                } else if (valueView is androidx.core.widget.AutoSizeableTextView) {
                    (valueView as androidx.core.widget.AutoSizeableTextView).setAutoSizeTextTypeUniformWithConfiguration(14, 160, 2, TypedValue.COMPLEX_UNIT_SP)
                }
                // Zero height with weight 1 gives the value all the height the label leaves.
                tileLayout.addView(valueView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f))
                val labelView = TextView(rowLayout.context)
                labelView.setTextColor(rowLayout.context.getColor(R.color.text_secondary))
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f)
                labelView.maxLines = 1
                labelView.ellipsize = TextUtils.TruncateAt.END
                labelView.gravity = Gravity.CENTER
                tileLayout.addView(labelView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                if (fieldId == 0) {
                    throw NullPointerException()
                }
                // Ids 23 to 25 get a click handler of kind 0 and ids 37 and 38 one of kind 1; all
                // other tiles have no click listener.
                if (fieldId != 23 && fieldId != 24 && fieldId != 25) {
                    if (fieldId == 37 || fieldId == 38) {
                        tileLayout.setOnClickListener(ClickHandler2(screenHolder, 1))
                    }
                } else {
                    tileLayout.setOnClickListener(ClickHandler2(screenHolder, 0))
                }
                // Tiles are appended in creation order, so in landscape refresh walks the whole
                // left column before the right one.
                @Suppress("UNCHECKED_CAST")
                (secondary as ArrayList<TileViews>).add(TileViews(fieldId, valueView, labelView))
                // The tile is added to the row after its entry is recorded.
                rowLayout.addView(tileLayout, tileParams)
            }
        }
    }

    // Creates an empty marker file in the store's directory
    fun createMarker() {
        // Expects primary to hold the marker file name and secondary the store whose files
        // directory receives it.
        val k = primary as String
        try {
            val store = secondary as FileStore
            // createNewFile returns false without error when the marker already exists.
            File(store.filesDir as File, k).createNewFile()
        } catch (e: IOException) {
            // A failure is logged with the marker name and not rethrown.
            Log.e("FirebaseCrashlytics", "Error creating marker: $k", e)
        }
    }

    // Tag 24: fragment manager constructor
    constructor(l: FragmentRegistry) {
        // Starts with an empty copy-on-write list in primary and the registry in secondary.
        tag = 24
        primary = CopyOnWriteArrayList<Any?>()
        secondary = l
    }

    // Tag 24: lifecycle dispatch, first to the parent fragment's manager
    fun dispatchActivityCreated(z: Boolean) {
        // The event goes to the parent fragment's manager first, always with true; a top-level
        // fragment has no parent and skips this step.
        val parent = (secondary as FragmentRegistry).parentFragment
        if (parent != null) {
            parent.parentManager().lifecycleDispatcher.dispatchActivityCreated(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (z) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Errors.fail()
        }
    }

    /**
     * Same order as the other dispatch methods: the parent's manager is called before this
     * instance's list is checked.
     */
    fun dispatchPreAttached(z: Boolean) {
        val registry = secondary as FragmentRegistry
        val context = registry.host.context
        val parent = registry.parentFragment
        if (parent != null) {
            parent.parentManager().lifecycleDispatcher.dispatchPreAttached(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (z) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Errors.fail()
        }
    }

    fun dispatchCreated(z: Boolean) {
        val parent = (secondary as FragmentRegistry).parentFragment
        if (parent != null) {
            parent.parentManager().lifecycleDispatcher.dispatchCreated(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (z) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Errors.fail()
        }
    }

    fun dispatchDestroyed(z: Boolean) {
        val parent = (secondary as FragmentRegistry).parentFragment
        if (parent != null) {
            parent.parentManager().lifecycleDispatcher.dispatchDestroyed(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (z) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Errors.fail()
        }
    }

    fun dispatchDetached(z: Boolean) {
        val parent = (secondary as FragmentRegistry).parentFragment
        if (parent != null) {
            parent.parentManager().lifecycleDispatcher.dispatchDetached(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (z) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Errors.fail()
        }
    }

    fun dispatchPaused(z: Boolean) {
        val parent = (secondary as FragmentRegistry).parentFragment
        if (parent != null) {
            parent.parentManager().lifecycleDispatcher.dispatchPaused(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (z) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Errors.fail()
        }
    }

    fun dispatchAttached(z: Boolean) {
        val registry = secondary as FragmentRegistry
        val context = registry.host.context
        val parent = registry.parentFragment
        if (parent != null) {
            parent.parentManager().lifecycleDispatcher.dispatchAttached(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (z) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Errors.fail()
        }
    }

    fun dispatchPreCreated(z: Boolean) {
        val parent = (secondary as FragmentRegistry).parentFragment
        if (parent != null) {
            parent.parentManager().lifecycleDispatcher.dispatchPreCreated(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (z) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Errors.fail()
        }
    }

    fun dispatchResumed(z: Boolean) {
        val parent = (secondary as FragmentRegistry).parentFragment
        if (parent != null) {
            parent.parentManager().lifecycleDispatcher.dispatchResumed(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (z) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Errors.fail()
        }
    }

    fun dispatchSaveInstanceState(z: Boolean) {
        val parent = (secondary as FragmentRegistry).parentFragment
        if (parent != null) {
            parent.parentManager().lifecycleDispatcher.dispatchSaveInstanceState(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (z) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Errors.fail()
        }
    }

    fun dispatchStarted(z: Boolean) {
        val parent = (secondary as FragmentRegistry).parentFragment
        if (parent != null) {
            parent.parentManager().lifecycleDispatcher.dispatchStarted(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (z) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Errors.fail()
        }
    }

    fun dispatchStopped(z: Boolean) {
        val parent = (secondary as FragmentRegistry).parentFragment
        if (parent != null) {
            parent.parentManager().lifecycleDispatcher.dispatchStopped(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (z) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Errors.fail()
        }
    }

    fun dispatchViewDestroyed(z: Boolean) {
        val parent = (secondary as FragmentRegistry).parentFragment
        if (parent != null) {
            parent.parentManager().lifecycleDispatcher.dispatchViewDestroyed(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (z) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Errors.fail()
        }
    }

    // Deletes cached crash reports or sends them, depending on the given flag
    override fun then(value: Any?): PendingTask? {
        // The value must be a non-null Boolean; false deletes the cached reports and true sends
        // them.
        val sendReports = value as Boolean
        val controller = secondary as CrashController
        // The delete path finishes synchronously and returns an already completed task.
        if (!sendReports) {
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null)
            }
            val store = controller.fileStore
            val filter = CrashController.sessionFileFilter
            @Suppress("UNCHECKED_CAST")
            for (file in FileStore.safeList((store.filesDir as File).listFiles(filter)) as List<File>) {
                file.delete()
            }
            // Clears the regular, priority and native report directories in turn.
            val reports = (controller.reportingCoordinator.primary as ReportFiles).fileStore
            ReportFiles.deleteAll(FileStore.safeList((reports.reportsDir as File).listFiles()))
            ReportFiles.deleteAll(FileStore.safeList((reports.priorityReportsDir as File).listFiles()))
            ReportFiles.deleteAll(FileStore.safeList((reports.nativeReportsDir as File).listFiles()))
            // The pending result is completed with null only after every deletion.
            controller.pendingResult.complete(null)
            return Util.forResult(null)
        }
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null)
        }
        val dataCollection = controller.dataCollection
        // The token source is completed first; then the send continues on the background worker
        // once primary's task succeeds.
        if (sendReports) {
            (dataCollection.tokenSource as ResultSlot).complete(null)
            return (primary as PendingTask).continueOnSuccess(
                controller.backgroundWorker.primary as WorkerExecutor, TaggedCallback(this, 15)
            )
        }
        Errors.illegalState("An invalid data collection token was used.")
        return null
    }

    // Tags 20-22 and others: flow operators collecting into the given collector
    override suspend fun collect(collector: ValueCollector) {
        // Each tag combines two upstream pieces differently; tags 22 and the default wrap another
        // TaggedDispatcher flow held in primary.
        when (tag.toInt()) {
            20 -> {
                // Runs the start action on a context-checked collector, then collects upstream
                val checked = ContextCheckedCollector(collector, coroutineContext)
                // The start action sees only the checked collector, while upstream values go
                // straight to the caller's collector.
                try {
                    (primary as FlowStartAction).run(checked)
                } finally {
                    // Released in finally, so a throwing start action still releases it before the
                    // exception propagates.
                    checked.release()
                }
                (secondary as ValueFlow).collect(collector)
            }
            21 -> {
                // A null result means upstream finished without an exception, so the handler is
                // not called.
                val e = FlowErrors.catchFrom(primary as ValueFlow, collector) ?: return
                (secondary as CatchHandler).handle(collector, e)
            }
            // A fresh MutableRef is made on every collect call, so separate collections share no
            // gate state.
            22 -> {
                (primary as TaggedDispatcher).collect(
                    GatedCollector(MutableRef(), collector, secondary as FlowOperation)
                )
            }
            else -> {
                // The stopping collector ends collection by throwing an abort that names itself as
                // owner.
                val stopping = StoppingCollector(secondary as StopCondition, collector)
                try {
                    (primary as TaggedDispatcher).collect(stopping)
                } catch (e: AbortCollectionException) {
                    // Only the abort raised by this collector ends collection quietly
                    if (e.owner !== stopping) {
                        throw e
                    }
                }
            }
        }
    }

    // Tag 25: Runnable constructor
    constructor(l: Runnable) {
        // The flag starts false; the first startCollectorThread call flips it.
        tag = 25
        primary = AtomicBoolean(false)
        secondary = l
    }

    // Tag 25: starts the collector thread once
    fun startCollectorThread() {
        // getAndSet makes the start happen once, even when several threads call at the same time.
        if ((primary as AtomicBoolean).getAndSet(true)) {
            return
        }
        // The thread runs a TaggedRunnable built around this instance.
        val thread = Thread(TaggedRunnable(this, 6))
        thread.name = "GarbageCollector"
        // The collector thread runs at the lowest priority.
        thread.priority = Thread.MIN_PRIORITY
        thread.start()
    }

    // Tag 27: clears the first sparse array
    fun clearPrimaryCounts() {
        (primary as SparseIntArray).clear()
    }

    // Tag 26: Color array constructor
    constructor(list: ArrayList<Int>, list1: ArrayList<Float>) {
        // The two lists are copied into parallel arrays of colors and positions of the same
        // length.
        tag = 26
        val size = list.size
        val iArr = IntArray(size)
        val fArr = FloatArray(size)
        for (i in 0 until size) {
            iArr[i] = list[i]
            // list1 must be at least as long as list, or indexing throws.
            fArr[i] = list1[i]
        }
        primary = iArr
        secondary = fArr
    }

    // Tag 26: Two-color constructor
    constructor(i: Int, i1: Int) {
        tag = 26
        val fArr = FloatArray(2)
        // Positions 0 and 1 place the two colors at the two ends.
        fArr[1] = 1.0f
        primary = intArrayOf(i, i1)
        secondary = fArr
    }

    // Tag 26: Three-color constructor
    constructor(i: Int, i1: Int, i2: Int) {
        tag = 26
        val fArr = FloatArray(3)
        // Positions 0, 0.5 and 1 put the middle color halfway.
        fArr[1] = 0.5f
        fArr[2] = 1.0f
        primary = intArrayOf(i, i1, i2)
        secondary = fArr
    }

    // Tag 27: two sparse arrays; other tags hold the choreographer and looper
    constructor(b: Byte) {
        // Tag 27 gets two empty sparse arrays; clearPrimaryCounts empties only the first.
        tag = b
        when (b.toInt()) {
            27 -> {
                primary = SparseIntArray()
                secondary = SparseIntArray()
            }
            else -> {
                // Choreographer.getInstance throws on a thread without a Looper, so other tags
                // must be built on a looper thread; myLooper is read on the same thread.
                primary = Choreographer.getInstance()
                secondary = Looper.myLooper()
            }
        }
    }

    /**
     * Sets only the tag; both fields stay null until a method fills them, as handleEmoji does.
     */
    constructor(b: Byte, z: Boolean) {
        tag = b
    }

    /**
     * The first object goes to secondary and the second to primary, the reverse of the
     * four-argument form.
     */
    constructor(o: Any?, o1: Any?, b: Byte) {
        tag = b
        secondary = o
        primary = o1
    }

    /**
     * Keeps the argument order: first object in primary, second in secondary.
     */
    constructor(o: Any?, o1: Any?, b: Byte, z: Boolean) {
        tag = b
        primary = o
        secondary = o1
    }

    // Tag 29: queue owner constructor
    constructor(l: QueueOwner) {
        // The owner goes in secondary and an empty queue in primary.
        tag = 29
        secondary = l
        primary = LinkedList<Any?>()
    }

    companion object {
        /**
         * The order matters: applyStyleAttributes reads index 0 as the indeterminate drawable and
         * index 1 as the progress drawable.
         */
        @JvmField
        val DRAWABLE_ATTRS = intArrayOf(android.R.attr.indeterminateDrawable, android.R.attr.progressDrawable)
        /**
         * One shared token that every tag-1 instance stores in secondary.
         */
        @JvmField
        val EMPTY_TOKEN = MarkerToken()

        /**
         * Counts by walking i items with a counter limited by i1: for i = 5 and i1 = 2 the counter
         * hits 2 twice, leaving 1, and the final check 1 + 1 > 2 fails, so the result is 2.
         */
        @JvmStatic
        fun countWrappedRows(i: Int, i1: Int): Int {
            var i2 = 0
            var i3 = 0
            for (i4 in 0 until i) {
                i2++
                if (i2 == i1) {
                    i3++
                    i2 = 0
                } else if (i2 > i1) {
                    i3++
                    i2 = 1
                }
            }
            // The remaining counter adds one more only when it plus one exceeds i1; with i = 0 and
            // i1 = 0 this alone gives 1.
            if (i2 + 1 > i1) i3++
            return i3
        }

        // Tag 14: acquires the cross-process lock, or returns null on failure
        @JvmStatic
        fun createProcessLock(context: android.content.Context): TaggedDispatcher? {
            var channel: FileChannel? = null
            var lock: FileLock? = null
            var failure: Throwable? = null
            try {
                // The lock file lives in the app's files directory, so every process of the app
                // locks the same path.
                val file = java.io.File(context.filesDir, "generatefid.lock")
                val raf = java.io.RandomAccessFile(file, "rw")
                channel = raf.channel
                // Blocks until the exclusive lock is granted; the returned instance stores the
                // channel in primary and the lock in secondary for releaseLock.
                lock = channel.lock()
                return TaggedDispatcher(channel, lock, 14, false)
            } catch (e: IOException) {
                // I/O errors, Errors and overlapping locks within this JVM are caught; any other
                // exception propagates.
                failure = e
            } catch (e: Error) {
                failure = e
            } catch (e: OverlappingFileLockException) {
                failure = e
            }
            // The failure is logged, then whatever was opened is released and closed, ignoring
            // further I/O errors.
            android.util.Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", failure)
            try {
                lock?.release()
            } catch (ignore: IOException) {
            }
            try {
                channel?.close()
            } catch (ignore: IOException) {
            }
            // Null tells the caller that no lock is held.
            return null
        }
    }
}
