/*
 * Deprecated static switches that forward enable and reset calls to the shared MtopManager
 * instance.
 */
package envconfig;

import mtop.MtopManager;

/**
 * mtop开关
 *
 */
@Deprecated
public class MtopSwitch {

    @Deprecated
    public static void setEnabled(boolean enabled){
        MtopManager.getInstance(null).setEnabled(enabled);
    }

    @Deprecated
    public static void reset(){
        MtopManager.getInstance(null).reset();
    }

}
