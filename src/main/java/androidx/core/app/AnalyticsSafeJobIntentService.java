package androidx.core.app;

/**
 * A JobIntentService whose work queue survives the SecurityException some devices throw when a
 * work item is taken after the job was stopped. In this package to reach dequeueWork.
 */
public abstract class AnalyticsSafeJobIntentService extends JobIntentService {

    @Override
    GenericWorkItem dequeueWork() {
        try {
            return super.dequeueWork();
        } catch (SecurityException e) {
            return null;
        }
    }
}
