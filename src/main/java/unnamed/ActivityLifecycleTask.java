/*
 * Forwards one activity lifecycle event to the measurement service as a queued task. The
 * constructor stores the activity and an event code, and run picks the matching service call. Each
 * call gets an ActivityInfoParcel built from the activity, plus the timestamp field inherited from
 * MeasurementTask.
 */
package unnamed;

import android.app.Activity;

public final class ActivityLifecycleTask extends MeasurementTask {
   /**
    * Event code: 0 started, 1 resumed, 2 paused, 3 stopped; any other value, e.g. 7, is reported
    * as destroyed.
    */
   public final byte eventType;
   public final Activity activity;
   public final ServiceHolder holder;

   public ActivityLifecycleTask(ServiceHolder holder, Activity activity, byte eventType) {
      // The holder's target must be a ThreadPoolConfig, or this cast throws ClassCastException.
      super((ThreadPoolConfig)holder.target, true);
      this.eventType = eventType;
      this.activity = activity;
      this.holder = holder;
   }

   @Override
   public final void run() {
      byte type = this.eventType;
      MeasurementDynamiteService service;
      if(type != 0) {
         if(type != 1) {
            if(type != 2) {
               if(type != 3) {
                  // The service is looked up when the task runs, not when it is built, and passes
                  // through Checks.checkNotNull before the call.
                  service = ((ThreadPoolConfig)this.holder.target).service;
                  Checks.checkNotNull(service);
                  service.onActivityDestroyedByScionActivityInfo(ActivityInfoParcel.from(this.activity), this.timestamp);
               } else {
                  service = ((ThreadPoolConfig)this.holder.target).service;
                  Checks.checkNotNull(service);
                  service.onActivityStoppedByScionActivityInfo(ActivityInfoParcel.from(this.activity), this.timestamp);
               }
            } else {
               service = ((ThreadPoolConfig)this.holder.target).service;
               Checks.checkNotNull(service);
               service.onActivityPausedByScionActivityInfo(ActivityInfoParcel.from(this.activity), this.timestamp);
            }
         } else {
            service = ((ThreadPoolConfig)this.holder.target).service;
            Checks.checkNotNull(service);
            service.onActivityResumedByScionActivityInfo(ActivityInfoParcel.from(this.activity), this.timestamp);
         }
      } else {
         service = ((ThreadPoolConfig)this.holder.target).service;
         Checks.checkNotNull(service);
         service.onActivityStartedByScionActivityInfo(ActivityInfoParcel.from(this.activity), this.timestamp);
      }

   }
}
