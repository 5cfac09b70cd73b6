/*
 * Holds one mid record, made of a unique id, a device MAC, the mid and a timestamp, and converts
 * it to and from a compact JSON object with short key names. fromJson rebuilds a record from a
 * stored string and toString writes it back out, so the key constants must stay the same in both
 * directions.
 */
package unnamed;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mid 生成记录
 */
public final class MidRecord {
    String uniqueId = null;
    String deviceMac = null;
    /**
     * getMid returns this default "0" when no mid was parsed.
     */
    String mid = "0";
    long timestamp = 0;

    private static final String TAG = "MID";
    static final String UNIQUE_ID = "ui";
    static final String MAC = "mc";
    static final String MID = "mid";
    static final String TIME_STAMP = "ts";

    /**
     * 构建记录对象
     *
     * @param from 使用JSON字符串还原记录
     * @return 记录对象
     */
    static MidRecord fromJson(String from) {
        // A record is always returned. Empty input gives the defaults. With malformed JSON, fields
        // read before the failure are kept and the rest keep their defaults.
        MidRecord record = new MidRecord();
        if (MidUtil.isNotEmpty(from)) {
            try {
                JSONObject json = new JSONObject(from);
                // isNull is true both for a missing key and for an explicit JSON null, so in
                // either case the default stays.
                if (!json.isNull(UNIQUE_ID)) {
                    record.uniqueId = json.getString(UNIQUE_ID);
                }
                if (!json.isNull(MAC)) {
                    record.deviceMac = json.getString(MAC);
                }
                if (!json.isNull(MID)) {
                    record.mid = json.getString(MID);
                }
                if (!json.isNull(TIME_STAMP)) {
                    record.timestamp = json.getLong(TIME_STAMP);
                }
            } catch (JSONException e) {
                Log.w(TAG, e);
            }
        }
        return record;
    }

    private JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            MidUtil.putString(json, UNIQUE_ID, uniqueId);
            MidUtil.putString(json, MAC, deviceMac);
            MidUtil.putString(json, MID, mid);
            // The timestamp is always written, and it is 0 when it was never set.
            json.put(TIME_STAMP, timestamp);
        } catch (JSONException e) {
            Log.w(TAG, e);
        }
        return json;
    }

    public final String getMid() {
        return mid;
    }

    @Override
    public final String toString() {
        return toJson().toString();
    }
}
