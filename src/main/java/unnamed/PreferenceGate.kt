/*
 * Decides whether a migration out of one SharedPreferences file should run. It first awaits a
 * suspendable condition, and only if that yields true does it read the preferences and check them
 * for data. The key set copied at construction limits the check to those keys, while the shared
 * all-keys sentinel becomes null so that any stored entry counts. shouldMigrate is a suspend state
 * machine that can pause inside the condition and be resumed through its continuation.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

class PreferenceGate(
    context: Context,
    name: String,
    set: Set<String>,
    condition: MigrationCondition,
    cleanup: MigrationCleanup,
) {
    @JvmField val condition: MigrationCondition
    @JvmField val cleanup: MigrationCleanup
    @JvmField val context: Context
    @JvmField val name: String
    /**
     * Built from the opener made in init; shouldMigrate reads its value only after the condition
     * has returned true.
     */
    @JvmField val preferences: LazyValue<SharedPreferences>
    /**
     * Null means every key counts; otherwise it is a copy of the caller's set in its iteration
     * order, so later changes to that set are not seen here.
     */
    @JvmField val keys: LinkedHashSet<String>?

    init {
        val opener = ContextAction(context, name, 1.toByte())
        this.condition = condition
        this.cleanup = cleanup
        this.context = context
        this.name = name
        this.preferences = LazyValue<SharedPreferences>(opener)
        // The shared sentinel set stands for "all keys"
        this.keys = if (set === MigrationKeys.ALL) null else LinkedHashSet(set)
    }

    fun shouldMigrate(o: Any?, gl: BaseContinuation): Any? {
        var sy: PreferenceGate = this
        // A continuation of this type with the sign bit of label set is a resumption: the bit is
        // cleared and the saved state is reused. Any other continuation starts a fresh run that
        // wraps the caller's.
        val ry: MigrationContinuation = if (gl is MigrationContinuation && (gl.label and Int.MIN_VALUE) != 0) {
            gl.label = gl.label - Int.MIN_VALUE
            gl
        } else {
            MigrationContinuation(this, gl)
        }
        var outcome = ry.result
        when (ry.label) {
            0 -> {
                Helpers.throwOnFailure(outcome)
                // This is stored in the continuation so that the label 1 branch reads the gate
                // back from it.
                ry.owner = this
                ry.label = 1
                outcome = condition.invoke(o, ry)
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                // If the condition suspends, the marker is returned, and the continuation later
                // re-enters with label 1 and the condition's answer in result.
                if (outcome === suspended) {
                    return suspended
                }
            }
            1 -> {
                sy = ry.owner
                Helpers.throwOnFailure(outcome)
            }
            else -> {
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        // A false condition ends the check without opening the preferences.
        if (!(outcome as Boolean)) {
            return false
        }
        val keys = sy.keys
        val preferences = sy.preferences
        // With no key filter, any entry at all, whatever its key, means there is data to migrate.
        if (keys == null) {
            val all: Map<String, *> = preferences.value.all
            if (!all.isEmpty()) {
                return true
            }
        } else {
            val value = preferences.value
            // An empty filter falls through to false. Otherwise the loop stops at the first key
            // the preferences contain: for keys a and b with only b stored, a is skipped and b
            // returns true. If none match, the exhausted iterator returns false.
            if (!keys.isEmpty()) {
                val iterator = keys.iterator()
                do {
                    if (!iterator.hasNext()) {
                        return false
                    }
                } while (!value.contains(iterator.next()))
                return true
            }
        }
        return false
    }
}
