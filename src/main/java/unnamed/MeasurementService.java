/*
 * Binder interface to a measurement service, as it extends IInterface. Most calls take an
 * AppMetadata alongside their own arguments. They cover logging events and user properties,
 * session start and end, queries that return lists, and clearing or resetting data.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

import java.util.List;

public interface MeasurementService extends IInterface {
   void logEvent(EventParcel event, AppMetadata metadata);

   void flushQueue(AppMetadata metadata);

   void disconnect(AppMetadata metadata);

   void setUserProperty(UserPropertyParcel property, AppMetadata metadata);

   void setDefaultEventParameters(Bundle parameters, AppMetadata metadata);

   /**
    * One of the few calls keyed by an app id string rather than AppMetadata; it returns its result
    * as raw bytes.
    */
   byte[] transmitPayload(String appId, ClientArgs args);

   void storePayload(ClientArgs args, AppMetadata metadata);

   void recordEvent(long timestamp, String first, String second, String third);

   void beginSession(AppMetadata metadata);

   void initialize(AppMetadata metadata);

   List queryEvents(String first, String second, AppMetadata metadata);

   List getUserProperties(String first, String second, boolean includeAll, AppMetadata metadata);

   void clearAll(AppMetadata metadata);

   /**
    * Results come back through the callback, not through a return value.
    */
   void fetchEvents(AppMetadata metadata, FetchRequest request, FetchCallback callback);

   void registerListener(AppMetadata metadata, ListenerParcel listener);

   void endSession(AppMetadata metadata);

   List getLogEntries(String first, String second, String third);

   List getConditionalUserProperties(String first, String second, String third, boolean includeAll);

   void registerTrigger(AppMetadata metadata, Bundle extras, TriggerUrisListener listener);

   SessionData getSessionData(AppMetadata metadata);

   void resetData(AppMetadata metadata);

   String getAppInstanceId(AppMetadata metadata);
}
