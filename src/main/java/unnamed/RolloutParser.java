/*
 * Parses a JSON rollout assignment into a RolloutAssignment. The static initializer builds the
 * shared codec, registering DefaultSerializer for both RolloutParser and RolloutAssignment.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RolloutParser {

    public static final CallbackHolder ROLLOUT_CODEC;

    public static RolloutAssignment parseRollout(String encoded) throws JSONException {
        JSONObject obj = new JSONObject(encoded);
        // getString and getLong throw JSONException when a key is missing, so all five keys are
        // required.
        String rolloutId = obj.getString("rolloutId");
        String parameterKey = obj.getString("parameterKey");
        String parameterValue = obj.getString("parameterValue");
        String variantId = obj.getString("variantId");
        long templateVersion = obj.getLong("templateVersion");
        // Values over 256 characters keep only the first 256, so a 300-character value loses its
        // last 44.
        String truncatedValue = parameterValue.length() > 256 ? parameterValue.substring(0, 256) : parameterValue;
        return new RolloutAssignment(rolloutId, parameterKey, truncatedValue, variantId, templateVersion);
    }

    static {
        TypeAdapterRegistry registry = new TypeAdapterRegistry();
        Class<RolloutParser> keyClass = RolloutParser.class;
        DefaultSerializer module = DefaultSerializer.INSTANCE;
        registry.registerAdapter(keyClass, module);
        registry.registerAdapter(RolloutAssignment.class, module);
        ROLLOUT_CODEC = new CallbackHolder(registry, (byte) 21);
    }
}
