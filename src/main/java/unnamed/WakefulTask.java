/*
 * A Runnable with two forms, chosen by constructor and recorded in mode. The NetworkRequest form,
 * mode 0, passes the value, exception and body bytes to the request's ResponseHandler callback.
 * The SideSheetHolder form, mode 1, finishes the start id on the owning WakefulService. Only if
 * that returns true does it log the completion and complete the intent.
 */
package unnamed;

import android.app.Service;
import android.content.Intent;

import java.util.Map;

public final class WakefulTask implements Runnable {
   public final byte mode;
   public final Object receiver;
   /**
    * Typed as Cloneable so one field can hold either the byte array or the Intent, since both are
    * Cloneable.
    */
   public final Cloneable payload;
   public final Object argument;
   public final int value;

   public WakefulTask(NetworkRequest receiver, int value, Exception argument, byte[] payload, Map headers) {
      this.mode = 0;
      this.receiver = receiver;
      this.value = value;
      this.argument = argument;
      this.payload = payload;
   }

   public WakefulTask(SideSheetHolder receiver, int value, EventLog argument, Intent payload) {
      this.mode = 1;
      this.receiver = receiver;
      this.value = value;
      this.argument = argument;
      this.payload = payload;
   }

   @Override
   public final void run() {
      byte mode = this.mode;
      Cloneable payload = this.payload;
      Object argument = this.argument;
      int value = this.value;
      Object receiver = this.receiver;
      if (mode != 0) {
         // The holder's owner must be a Service that is also a WakefulService, or these casts
         // fail.
         Service service = (Service)((SideSheetHolder)receiver).owner;
         WakefulService wakefulService = (WakefulService)service;
         // When finishStartId returns false, nothing is logged and the intent is not completed.
         if (!wakefulService.finishStartId(value)) {
            return;
         }

         EventLog log = (EventLog)argument;
         log.verbose.logValue(value, "Local AppMeasurementService processed last upload request. StartId");
         // A separate logger is fetched from MeasurementComponents for the service and checked
         // before its message is written.
         EventLog serviceLog = MeasurementComponents.getInstance(service, null, null, null).logger;
         MeasurementComponents.checkInitialized(serviceLog);
         serviceLog.verbose.log("Completed wakeful intent.");
         wakefulService.completeIntent((Intent)payload);
      } else {
         NetworkRequest request = (NetworkRequest)receiver;
         Exception error = (Exception)argument;
         byte[] body = (byte[])payload;
         ((ResponseHandler)request.callback).onResponse(value, error, body);
      }

   }
}
