package app.ads;

import android.content.Context;

import com.zendeza.med.internal.splash.SplashAdListener;
import com.zendeza.mediation.OnErrorListener;
import com.zendeza.mediation.base.L;
import com.zendeza.mediation.bean.AdConfigBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mobi.melvono.base.ComponentHolder;

/**
 * The waterfall of one ad request: the slot's engines (its sequence_flow), tried in config order
 * until one fills. An engine with a limit_day is left out once its ads were shown that often today.
 * load() gives the request a new id (sessionId, the events' bidid). A loader makes its adapter in
 * createAdapter and starts it in loadAdapter; an adapter's error leads to loadNext, its show to
 * markShown.
 */
public abstract class AdLoader {
    /** No config yet, so the SDK has not started. */
    public static final int ERROR_NO_CONFIG = 401;
    /** The slot is closed in the config. */
    public static final int ERROR_SLOT_CLOSED = 403;
    /** The config has no such slot. */
    public static final int ERROR_NO_SLOT = 404;
    /** Every engine of the slot failed. */
    public static final int ERROR_NO_FILL = 405;

    public String slotId;
    public String sessionId;
    public OnErrorListener listener;

    public List<AdConfigBean.DspEngine> engines = new ArrayList<>();
    public int currentIndex;
    public boolean completed, cancelled, shown;
    /** The engine being tried and its adapter; errors of earlier ones no longer move the waterfall. */
    public AdConfigBean.DspEngine currentEngine;
    public Object currentAdapter;
    /** The current engine's timeout, in ms. */
    public int timeout;
    public long loadTimeout;

    public abstract String getAdType();

    public abstract Object createAdapter(Context context, String id, AdConfigBean.DspEngine engine);

    /**
     * Starts the adapter that createAdapter made, for the slot id and the engine's dsp unit id.
     */
    public abstract void loadAdapter(Object adapter, String id, String dspUnitId);

    public void setSlotId(String id) {
        slotId = id;
    }

    public void setListener(OnErrorListener l) {
        listener = l;
    }

    /**
     * Starts the waterfall over the slot's engines, with a new request id.
     */
    public void load() {
        AdConfigBean config = AdConfigManager.getAdConfig();
        if (config == null) {
            fail(slotId, ERROR_NO_CONFIG);
            return;
        }
        AdConfigBean.SlotInfo slot = config.findSlotInfoById(slotId);
        if (slot == null) {
            fail(slotId, ERROR_NO_SLOT);
            return;
        }
        if (!slot.isSlotEnable()) {
            fail(slotId, ERROR_SLOT_CLOSED);
            return;
        }
        sessionId = AdUtils.generateUuid();
        engines = new ArrayList<>();
        HashMap<String, Integer> shownToday = showCounts();
        for (AdConfigBean.DspEngine engine : slot.getSequenceFlow()) {
            Integer count = shownToday.get(engine.getAdUnitId());
            if (engine.getLimit_day() < 0 || (count == null ? 0 : count) < engine.getLimit_day()) {
                engines.add(engine);
            }
        }
        currentIndex = 0;
        completed = cancelled = shown = false;
        loadNext();
    }

    /**
     * Tries the next engine; with none left the request fails with ERROR_NO_FILL. An engine whose
     * network has no adapter is passed over.
     */
    public void loadNext() {
        if (completed || cancelled) {
            return;
        }
        if (currentIndex >= engines.size()) {
            fail(slotId, ERROR_NO_FILL);
            return;
        }
        AdConfigBean.DspEngine engine = engines.get(currentIndex++);
        currentEngine = engine;
        Context context = AdConfigManager.getAppContext() != null ? AdConfigManager.getAppContext() : ComponentHolder.getContext();
        Object adapter = createAdapter(context, slotId, engine);
        currentAdapter = adapter;
        if (adapter == null) {
            loadNext();
            return;
        }
        timeout = engine.getTimeout();
        loadTimeout = engine.getTimeout();
        loadAdapter(adapter, slotId, engine.getAdUnitId());
    }

    /**
     * The request's final error: the listener hears it once (the id and the code; a splash
     * listener the code and a message), and the loader is done.
     */
    public void fail(String id, int code) {
        if (completed) {
            return;
        }
        completed = true;
        L.i("[%s] %s load failed: %d", id, getAdType(), code);
        if (listener instanceof SplashAdListener) {
            listener.onError(String.valueOf(code), id + " failed");
        } else if (listener != null) {
            listener.onError(id, String.valueOf(code));
        }
    }

    /**
     * The slot's shows of today, by dsp unit; a new day starts from none.
     */
    public HashMap<String, Integer> showCounts() {
        if (!CalendarUtils.isToday(AdPrefs.getShowNumberStartTimestamp(slotId))) {
            AdPrefs.resetShowNumber(slotId);
            AdPrefs.setShowNumberStartTimestamp(slotId);
        }
        return AdPrefs.getShowNumber(slotId);
    }

    /**
     * Counts the show of the engine that filled, once.
     */
    public void markShown() {
        if (shown || currentEngine == null) {
            return;
        }
        shown = true;
        HashMap<String, Integer> counts = showCounts();
        Integer count = counts.get(currentEngine.getAdUnitId());
        counts.put(currentEngine.getAdUnitId(), count == null ? 1 : count + 1);
        AdPrefs.saveShowNumber(slotId, counts);
    }
}
