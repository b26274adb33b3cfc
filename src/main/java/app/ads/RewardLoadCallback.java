package app.ads;

import com.zendeza.med.internal.reward.RewardAdLoadListener;
import com.zendeza.mediation.cache.TimeoutListener;

/**
 * What a reward loader hears of one adapter: its load events and its timeout.
 */
public interface RewardLoadCallback extends RewardAdLoadListener, TimeoutListener {
}
