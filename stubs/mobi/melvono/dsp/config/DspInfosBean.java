// Stand-in for the own DSP SDK (an ad service): its DSP info block of the ad config; nothing of it
// is read.
package mobi.melvono.dsp.config;

import java.io.Serializable;

public class DspInfosBean implements Serializable {
}
