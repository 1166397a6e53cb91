/*
 * Suspend lambda of arity 2 whose kind picks the step. Kind 0 yields true for a ConfigResult that
 * is not a Failure. Kind 1 logs a failed remote config fetch with the message and yields the unit
 * value. Kind 2 yields its RemoteConfigData. invoke copies the job through create, storing the
 * argument as state, then runs invokeSuspend on the copy with the unit value.
 */
package unnamed;

import android.util.Log;

public final class RemoteConfigJob extends SuspendLambdaBase implements NodeFactory {
    public final byte kind;
    public Object state;

    /**
     * This constructor only makes kind 2 jobs; kinds 0 and 1 come from the three-argument
     * constructor.
     */
    public RemoteConfigJob(RemoteConfigData configData, StepContinuation continuation) {
        super(2, continuation);
        this.kind = 2;
        this.state = configData;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        byte kind = this.kind;
        UnitResult unit = UnitResult.VALUE;
        switch (kind) {
            case 0: {
                ConfigResult configResult = (ConfigResult) value;
                return ((RemoteConfigJob) create((StepContinuation) continuation, configResult)).invokeSuspend(unit);
            }
            case 1: {
                String message = (String) value;
                ((RemoteConfigJob) create((StepContinuation) continuation, message)).invokeSuspend(unit);
                // Kind 1 discards the copy's own result and always returns unit.
                return unit;
            }
            default: {
                RemoteConfigData configData = (RemoteConfigData) value;
                return ((RemoteConfigJob) create((StepContinuation) continuation, configData)).invokeSuspend(unit);
            }
        }
    }

    @Override
    public final StepContinuation create(StepContinuation continuation, Object value) {
        switch (this.kind) {
            case 0: {
                RemoteConfigJob remoteConfigJob = new RemoteConfigJob(2, continuation, (byte) 0);
                remoteConfigJob.state = value;
                return remoteConfigJob;
            }
            case 1: {
                RemoteConfigJob remoteConfigJob2 = new RemoteConfigJob(2, continuation, (byte) 1);
                remoteConfigJob2.state = value;
                return remoteConfigJob2;
            }
            default:
                // Kind 2 copies this job's own data and ignores value, so the argument passed to
                // invoke does not change its result.
                return new RemoteConfigJob((RemoteConfigData) this.state, continuation);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.kind) {
            case 0:
                ResultChecks.throwOnFailure(result);
                // Boxed as a Boolean, e.g. false when the stored result is a Failure.
                return !((ConfigResult) this.state instanceof Failure);
            case 1: {
                ResultChecks.throwOnFailure(result);
                Log.e("FirebaseSessions", "Error failed to fetch the remote configs: " + (String) this.state);
                return UnitResult.VALUE;
            }
            default:
                ResultChecks.throwOnFailure(result);
                return (RemoteConfigData) this.state;
        }
    }

    public RemoteConfigJob(int arity, StepContinuation continuation, byte kind) {
        super(arity, continuation);
        this.kind = kind;
    }
}
