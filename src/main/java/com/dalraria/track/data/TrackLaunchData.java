/*
 * Builds a launch payload holding a scene number and a nested query of user and device
 * identifiers, then serializes it for transport. createEncodeLaunch chains the two create
 * factories, turns the result into JSON with Gson, takes the UTF-8 bytes, and passes them to
 * CommonUtil.encodeToString. Gson names JSON keys after the fields, so names like track_platform
 * and androidid are the wire keys, and renaming them changes the payload.
 */
package com.dalraria.track.data;

import com.google.gson.Gson;
import com.dalraria.core.util.CommonUtil;

import java.nio.charset.StandardCharsets;

public class TrackLaunchData {

    /**
     * createEncodeLaunch always sets this to 0.
     */
    private int scene;
    private TrackQueryData query;

    public static TrackLaunchData create(int scene, TrackQueryData query) {
        TrackLaunchData trackLaunchData = new TrackLaunchData();
        trackLaunchData.setScene(scene);
        trackLaunchData.setQuery(query);
        return trackLaunchData;
    }

    public static String createEncodeLaunch(String uid, int trackPlatform, String androidId, String oaid, String imei, String mac, String model, String ua) {
        Gson gson = new Gson();
        // Gson skips null fields by default, so a null identifier is left out of the JSON rather
        // than sent as null.
        return CommonUtil.encodeToString(gson.toJson(TrackLaunchData.create(0, TrackLaunchData.TrackQueryData.create(uid, trackPlatform, androidId, oaid, imei, mac, model, ua))).getBytes(StandardCharsets.UTF_8));
    }


    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public TrackQueryData getQuery() {
        return query;
    }

    public void setQuery(TrackQueryData query) {
        this.query = query;
    }

    /**
     * Static, so Gson can create it without an outer TrackLaunchData instance.
     */
    public static class TrackQueryData {

        private String uid;
        /**
         * A primitive, so it is always written and reads 0 when never set, unlike the String
         * fields.
         */
        private int track_platform;
        private String androidid;
        private String imei;
        private String mac;
        private String model;
        private String ua;
        private String oaid;

        /**
         * The argument order (oaid before imei) differs from the field order, so callers must
         * follow this signature.
         */
        public static TrackQueryData create(String uid, int trackPlatform, String androidId, String oaid, String imei, String mac, String model, String ua) {
            TrackQueryData trackQueryData = new TrackQueryData();
            trackQueryData.setUid(uid);
            trackQueryData.setTrack_platform(trackPlatform);
            trackQueryData.setAndroidid(androidId);
            trackQueryData.setOaid(oaid);
            trackQueryData.setImei(imei);
            trackQueryData.setMac(mac);
            trackQueryData.setModel(model);
            trackQueryData.setUa(ua);
            return trackQueryData;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public int getTrack_platform() {
            return track_platform;
        }

        public void setTrack_platform(int track_platform) {
            this.track_platform = track_platform;
        }

        public String getAndroidid() {
            return androidid;
        }

        public void setAndroidid(String androidid) {
            this.androidid = androidid;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getUa() {
            return ua;
        }

        public void setUa(String ua) {
            this.ua = ua;
        }

        public String getOaid() {
            return oaid;
        }

        public void setOaid(String oaid) {
            this.oaid = oaid;
        }
    }
}
