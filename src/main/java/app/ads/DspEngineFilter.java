/*
 * Declares a filter that narrows DSP engines for a key and reports whether it is enabled.
 */
package app.ads;

import com.zendeza.mediation.bean.AdConfigBean;

import java.util.List;

public interface DspEngineFilter {
    List<AdConfigBean.DspEngine> filterEngines(String key, List<AdConfigBean.DspEngine> engines);

    boolean isEnabled(String key);
}
