/*
 * Process-wide tracker for service bindings, created lazily by getInstance. bind records a
 * connection before binding and drops the record if binding fails or throws. unbind uses the
 * record to unbind and always removes it afterward. Connections implementing NoTrackConnection
 * skip the map in both directions, and every unbind swallows the three exception types that
 * unbindService can raise.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class ServiceConnectionTracker {
  public static final Object lock;
  
  public static volatile ServiceConnectionTracker instance;
  
  /**
   * Maps each tracked connection to itself, so an entry exists only while a bind through this
   * tracker is still active.
   */
  public final ConcurrentHashMap bindings;
  
  static {
    lock = new Object();
  }
  
  public ServiceConnectionTracker(byte variant) {
    switch (variant) {
      case 1:
        bindings = new ConcurrentHashMap();
        return;
      default:
        bindings = new ConcurrentHashMap();
        return;
    }
  }
  
  /**
   * Double-checked locking: the volatile field makes a fully constructed instance visible to other
   * threads, and the lock ensures only one instance is created.
   */
  public static ServiceConnectionTracker getInstance() {
    if (instance == null) {
      synchronized (lock) {
        if (instance == null) {
          instance = new ServiceConnectionTracker((byte) 0);
        }
      } 
    } 
    ServiceConnectionTracker serviceConnectionTracker = instance;
    Preconditions.checkNotNull(serviceConnectionTracker);
    return serviceConnectionTracker;
  }
  
  /**
   * For a tracked connection, the stored entry is unbound and the finally block removes it even if
   * unbindService fails. Untracked or unrecorded connections are still passed straight to
   * unbindService.
   */
  public void unbind(Context context, ServiceConnection connection) {
    if (!(connection instanceof NoTrackConnection)) {
      ConcurrentHashMap concurrentHashMap = this.bindings;
      if (concurrentHashMap.containsKey(connection)) {
        try {
          ServiceConnection serviceConnection = (ServiceConnection)concurrentHashMap.get(connection);
          try {
            context.unbindService(serviceConnection);
          } catch (IllegalArgumentException illegalArgumentException) {
          
          } catch (IllegalStateException illegalStateException) {
          
          } catch (NoSuchElementException noSuchElementException) {}
        } finally {
          concurrentHashMap.remove(connection);
        } 
        return;
      } 
    } 
    try {
      context.unbindService(connection);
    } catch (IllegalArgumentException illegalArgumentException) {
    
    } catch (IllegalStateException illegalStateException) {
    
    } catch (NoSuchElementException noSuchElementException) {}
  }
  
  public boolean bind(Context context, String tag, Intent intent, ServiceConnection connection, int flags, Executor executor) {
    ComponentName componentName = intent.getComponent();
    if (componentName != null) {
      String packageName = componentName.getPackageName();
      "com.google.android.gms".equals(packageName);
      // A package flagged as stopped (flag 0x200000) is refused with a warning. A package that
      // cannot be found does not block the bind.
      try {
        // 0x200000 = ApplicationInfo.FLAG_STOPPED
        if ((AppOpsProvider.of(context).context.getPackageManager().getApplicationInfo(packageName, 0).flags & 0x200000) != 0) {
          Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
          return false;
        } 
      } catch (PackageManager.NameNotFoundException nameNotFoundException) {} 
    } 
    boolean bound;
    if (!(connection instanceof NoTrackConnection)) {
      ConcurrentHashMap concurrentHashMap = this.bindings;
      // putIfAbsent records the connection before binding and leaves any existing entry in place.
      ServiceConnection serviceConnection = (ServiceConnection)concurrentHashMap.putIfAbsent(connection, connection);
      if (serviceConnection != null && connection != serviceConnection) {
        Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", new Object[] { connection, tag, intent.getAction() }));
      } 
      try {
        // The executor is used only on API 29 and later; otherwise it is ignored and the plain
        // bindService overload runs.
        if (Build.VERSION.SDK_INT >= 29 && executor != null) {
          bound = context.bindService(intent, flags, executor, connection);
        } else {
          bound = context.bindService(intent, connection, flags);
        }
      } catch (Throwable throwable) {
        // The two-argument remove deletes the entry only while it still maps to this connection.
        // The throwable is then rethrown unchanged.
        concurrentHashMap.remove(connection, connection);
        throw throwable;
      } 
      if (!bound) {
        concurrentHashMap.remove(connection, connection);
        return false;
      }
      return bound;
    } 
    // Untracked connections bind directly, with the same API-level choice of overload and no map
    // entry.
    return (Build.VERSION.SDK_INT >= 29 && executor != null) ? context.bindService(intent, flags, executor, connection) : context.bindService(intent, connection, flags);
  }
}
