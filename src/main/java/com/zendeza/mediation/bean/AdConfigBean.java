/*
 * Gson-mapped ad configuration: version, segment, refresh interval, learning flag, platform init
 * entries and ad slots, where each slot holds a list of platform units. isValid checks the tree
 * from the top down, stops at the first bad slot or unit, and logs its index path. The lookup
 * methods scan slots and their units one by one to map a unit id back to its slot or ad type,
 * collect unit ids per platform name, or find a slot by id or key. toBytes serializes the object
 * as Gson JSON.
 */
package com.zendeza.mediation.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import data.BytesConvertible;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.zendeza.mediation.base.L;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mobi.melvono.dsp.config.DspInfosBean;

public class AdConfigBean implements BytesConvertible, Serializable {
    @SerializedName("version")
    public String mVersion = "0";
    @SerializedName("segment_id")
    public String mSegmentId = "0";
    @SerializedName("update_interval")
    public int mUpdateInterval = 3 * 60 * 60;

    /**
     * Only the value 1 turns learning mode on; any other value leaves it off.
     */
    @SerializedName("learning_mode")
    public int mLearningMode = 0;
    /**
     * Stays -1 when the JSON omits close_down, because Gson keeps field initializers when it
     * builds the object through the no-arg constructor.
     */
    @SerializedName("close_down")
    public int closedDown = -1;

    @SerializedName("init_info")
    public ArrayList<InitInfo> mInitInfo = new ArrayList<>();

    @SerializedName("slot_list")
    public ArrayList<SlotInfo> mSlotInfoList = new ArrayList<>();

    @SerializedName("dsp_infos")
    public DspInfosBean mDspInfos;

    public String getVersion() {
        return mVersion;
    }

    /**
     * Converts seconds to milliseconds in int arithmetic before widening to long; values in the
     * valid range fit, e.g. 86400 gives 86400000.
     */
    public long getUpdateInterval() {
        return mUpdateInterval * 1000;
    }

    public String getSegmentId() {
        return mSegmentId;
    }

    public boolean isLearningMode() {
        return mLearningMode == 1;
    }

    public List<SlotInfo> getSlotInfoList() {
        return mSlotInfoList;
    }

    public List<InitInfo> getInitInfo() {
        return mInitInfo;
    }

    public int getClosedDown() {
        return this.closedDown;
    }

    /**
     * Checks in order: a non-empty version, an interval of 60 to 86400 seconds, a non-empty slot
     * list, then each slot. It returns false at the first failure. mInitInfo and mDspInfos are not
     * checked.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(mVersion)) {
            L.e("cfg_tag is empty");
            return false;
        }

        if (mUpdateInterval < 60) {
            L.e("update_interval is too small");
            return false;
        }

        if (mUpdateInterval > 86400) {
            L.e("update_interval is too large");
            return false;
        }

        if (mSlotInfoList == null || mSlotInfoList.isEmpty()) {
            L.e("slot_list is invalid");
            return false;
        }

        for (int i = 0; i < mSlotInfoList.size(); i++) {
            AdConfigBean.SlotInfo slotInfo = mSlotInfoList.get(i);
            if (slotInfo == null) {
                L.e("slot_list[%d] is null", i);
                return false;
            }

            if (!slotInfo.isValid(i)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the id of the first slot whose sequence flow holds a unit with this id, or null.
     * Unlike findAdTypeByUnitId, it does not skip null slots or null units.
     */
    public String findSlotIdByUnitId(@NonNull String unitId) {
        List<AdConfigBean.SlotInfo> slotList = getSlotInfoList();

        for (AdConfigBean.SlotInfo slot : slotList) {
            for (AdConfigBean.DspEngine dspEngine : slot.getSequenceFlow()) {
                if (unitId.equals(dspEngine.getAdUnitId())) {
                    return slot.getSlotId();
                }
            }
        }

        return null;
    }

    /**
     * Returns the ad_type of the first unit whose id matches, or -1 if none does. Null slots, null
     * flows and null units are skipped.
     */
    public int findAdTypeByUnitId(String unitId) {
        Iterator<AdConfigBean.SlotInfo> it = this.mSlotInfoList.iterator();
        while (it.hasNext()) {
            AdConfigBean.SlotInfo slotInfo = it.next();
            if (!(slotInfo == null || slotInfo.getSequenceFlow() == null)) {
                for (AdConfigBean.DspEngine dspEngine : slotInfo.getSequenceFlow()) {
                    // Reads as: dspEngine != null && dspEngine.mAdUnitId.equals(unitId).
                    if (!(dspEngine == null || !dspEngine.mAdUnitId.equals(unitId))) {
                        return dspEngine.ad_type;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Matches on DspType.toString(), the display name, e.g. "AdmobBanner", so dsp_name must equal
     * it exactly, case included. Returns an empty list when nothing matches.
     */
    public List<String> getPlacementIdListByDsp(DspType dspType) {
        List<String> placementIdList = new ArrayList<>();
        String dspName = dspType.toString();

        for (AdConfigBean.SlotInfo slot : getSlotInfoList()) {
            for (AdConfigBean.DspEngine dspEngine : slot.getSequenceFlow()) {
                if (dspName.equals(dspEngine.getName())) {
                    placementIdList.add(dspEngine.getAdUnitId());
                }
            }
        }

        return placementIdList;
    }

    public DspInfosBean getDspInfos() {
        return mDspInfos;
    }

    @Override
    public byte[] toBytes() {
        // String.getBytes() without an argument encodes with the platform default charset.
        return toString().getBytes();
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * Returns the first non-null slot whose id equals slotId; a null slotId never matches, because
     * the slot's id is the receiver of equals.
     */
    public SlotInfo findSlotInfoById(String slotId) {
        for(SlotInfo slot : mSlotInfoList) {
            if(slot != null && slot.getSlotId() != null && slot.getSlotId().equals(slotId)) {
                return slot;
            }
        }
        return null;
    }

    public SlotInfo findSlotInfoByKey(String slotKey) {
        for(SlotInfo slot : mSlotInfoList) {
            // A null slot gets an empty key here rather than being dereferenced.
            String key = (slot == null ? "" : slot.getSlotKey());
            if(key != null && key.equals(slotKey)) {
                return slot;
            }
        }
        return null;
    }


    /**
     * One ad placement: its id, key, name, open flag and sequence_flow, the list of platform units
     * configured for it.
     */
    public static class SlotInfo implements Serializable {
        @SerializedName("slot_id")
        public String mSlotId;

        @SerializedName("slot_key")
        public String mSlotKey;

        @SerializedName("slot_name")
        public String mSlotName;

        /**
         * Defaults to true, so a slot whose JSON has no open_status is enabled.
         */
        @SerializedName("open_status")
        public boolean mOpenStatus = true;

        @SerializedName("loadSessionId")
        public String mLoadSessionId;

        @SerializedName("sequence_flow")
        public ArrayList<DspEngine> mSequenceFlow;

        public SlotInfo() {
            this.mSlotId = null;
            this.mSlotKey = null;
            this.mSlotName = null;
            this.mLoadSessionId = null;
            // An omitted sequence_flow keeps this empty list and passes validation; an explicit
            // JSON null replaces it and fails isValid.
            this.mSequenceFlow = new ArrayList<>();
        }

        public String getSlotId() {
            return mSlotId;
        }

        public String getSlotKey() {
            return mSlotKey;
        }

        public String getSlotName() {
            return mSlotName;
        }

        public List<DspEngine> getSequenceFlow() {
            return mSequenceFlow;
        }

        public boolean isSlotEnable() {
            return mOpenStatus;
        }

        public String getmLoadSessionId() {
            return mLoadSessionId;
        }

        public void setmLoadSessionId(String mLoadSessionId) {
            this.mLoadSessionId = mLoadSessionId;
        }


        /**
         * Requires a non-empty slot id and name and a non-null flow; an empty flow is valid. Each
         * unit is checked with both indexes, which go into its log message.
         */
        public boolean isValid(int index) {
            if (TextUtils.isEmpty(mSlotId)) {
                L.e("slot_list[%d].slot_id is empty", index);
                return false;
            }

            if (TextUtils.isEmpty(mSlotName)) {
                L.e("slot_list[%d].slot_name is empty", index);
                return false;
            }

            if (mSequenceFlow == null) {
                L.e("slot_list[%d].sequence_flow is null", index);
                return false;
            }

            for (int i = 0; i < mSequenceFlow.size(); i++) {
                DspEngine dspEngine = mSequenceFlow.get(i);
                if (dspEngine == null) {
                    L.e("slot_list[%d].sequence_flow[%d] is invalid", index, i);
                    return false;
                }

                if (!dspEngine.isValid(index, i)) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * One platform unit in a slot's flow: platform name, unit id, ad type, weight, daily limit,
     * lifetime and timeout.
     */
    public static class DspEngine implements Serializable {
        @SerializedName("dsp_name")
        public String mName;
        @SerializedName("ad_unit_id")
        public String mAdUnitId;
        @SerializedName("lifetime")
        public int mLifetime;
        @SerializedName("timeout")
        public int mTimeout;

        @SerializedName("ad_type")
        public int ad_type;
        @SerializedName("ad_weight")
        public int adWeight;
        @SerializedName("limit_day")
        public int limit_day;

        public DspEngine() {
            this.mName = null;
            this.mAdUnitId = null;
            // Defaults for absent JSON fields: lifetime 45 * 60 = 2700 seconds, timeout 2000,
            // weight 0, limit_day -1; ad_type stays 0.
            this.mLifetime = 45 * 60;
            this.mTimeout = 2000;
            this.adWeight = 0;
            this.limit_day = -1;
        }

        public String getName() {
            return mName;
        }

        public String getAdUnitId() {
            return mAdUnitId;
        }

        public int getLifetime() {
            // Seconds to milliseconds; the default of 2700 gives 2700000.
            return mLifetime * 1000;
        }

        public int getTimeout() {
            // Returned unscaled, unlike getLifetime.
            return mTimeout;
        }

        public int getAd_type() {
            return this.ad_type;
        }

        public void setAd_type(int ad_type) {
            this.ad_type = ad_type;
        }

        public int getAdWeight() {
            return this.adWeight;
        }

        public int getLimit_day() {
            return this.limit_day;
        }

        /**
         * An empty name returns false at once, and an empty unit id is logged and then gives
         * false, so when both are empty only the name is reported.
         */
        public boolean isValid(int slotIndex, int dspIndex) {
            boolean valid = true;
            if (TextUtils.isEmpty(mName)) {
                L.e("slot_list[%d].sequence_flow[%d].dsp_name is empty", slotIndex, dspIndex);
                return false;
            }
            if (TextUtils.isEmpty(this.mAdUnitId)) {
                L.e("slot_list[%d].sequence_flow[%d].key is empty", slotIndex, dspIndex);
                valid = false;
            }
            return valid;
        }
    }

    /**
     * One platform to initialize: its name, app id and secret; AdPlatformManager skips entries
     * whose appid is empty.
     */
    public class InitInfo implements Serializable {
        @SerializedName("name")
        public String name = null;
        @SerializedName("appid")
        public String appid = null;
        @SerializedName("appSecret")
        public String appSecret = null;

        public String getName() {
            return this.name;
        }

        public String getAppid() {
            return this.appid;
        }

        public String getAppSecret() {
            return this.appSecret;
        }
    }
}
