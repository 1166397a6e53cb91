// Declarations only: stands for androidx.activity's ImmLeaksCleaner, whose static is read for
// class initialisation by ValueFactory kind 3 (an API 23 leak fix this app never runs).
package androidx.activity;

/**
 * Only a field and a constructor here; androidx's ImmLeaksCleaner is a lifecycle observer.
 */
public final class ImmLeaksCleaner {
    public static int j;

    private ImmLeaksCleaner() {
    }
}
