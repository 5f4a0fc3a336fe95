/*
 * Wraps a request's parameter map and answers questions about it by key: callback_type, rmid,
 * local_message_id, tid and mt. The map is the only parcelled state; it is written with writeMap
 * and read back as a HashMap. Every query treats a null map as absent and returns false or an
 * empty string.
 */
package com.solberen.blindspot.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.HashMap;

import unnamed.AppUtils;

public class RequestData implements Parcelable {

    public HashMap<String, Object> map;
    private boolean notRepeatedRequest;

    public RequestData(Parcel in) {
        // Only the map is restored, and any other field keeps its default.
        map = in.readHashMap(null);
    }

    public RequestData(HashMap<String, Object> map) {
        this.map = map;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(map);
    }

    public boolean isOpenSessionRequest() {
        if (map == null) return false;
        Object callbackTypeObj =  map.get("callback_type");
        // callback_type must hold an Integer, and the request opens a session only when it equals
        // 1.
        return map == null || callbackTypeObj == null ? false : ((Integer)callbackTypeObj == 1);
    }

    public String getRmid() {
        // An absent key or null map gives an empty string, but a key mapped to null returns null.
        return map != null && map.containsKey("rmid") ? (String)map.get("rmid") : "";
    }

    public String getLocalId() {
        return map != null && map.containsKey("local_message_id") ? (String)map.get("local_message_id") : "";
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public boolean hasBlindspotTidInMap() {
        // True only when tid is the string -666, the id MessageObj uses for Blindspot sessions.
        return map == null ? false : "-666".equals(map.get("tid"));
    }

    public boolean isRepeatedRequest() {
        // mt values 30 and 31 mark a repeated request; a non-Integer value is logged and treated
        // as not repeated.
        if (map == null || !map.containsKey("mt")) {
            return false;
        } else {
            Integer messageType;
            try {
                messageType = (Integer)map.get("mt");
            } catch (Exception e) {
                AppUtils.logException();
                return false;
            }
            switch (messageType) {
                case 30:
                case 31:
                    return true;
                default:
                    return  false;
            }
        }
    }

    public boolean hasTidParam() {
        // tid is cast to CharSequence, so it must be text; a null or empty tid gives false.
        return map != null && !TextUtils.isEmpty((CharSequence) map.get("tid"));
    }

    public static final Parcelable.Creator CREATOR = new RequestDataCreator();
}
