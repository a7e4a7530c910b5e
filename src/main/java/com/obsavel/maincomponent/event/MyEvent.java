/*
 * Event object that pairs an int tag with an optional, possibly null Bundle of extra values; the
 * public int constants supply the tag values. Tag and bundle stay mutable after construction. The
 * constructor that takes a mask and a marker, together with the empty Companion, follows Kotlin's
 * calling form for default arguments, so such callers can leave out the bundle. The tag is the
 * only field that tells events apart.
 */
package com.obsavel.maincomponent.event;

import android.os.Bundle;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * event
 */
public final class MyEvent {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Tags 10001 through 10039 are consecutive; a new tag needs a value that no other constant
     * here uses, since the int alone identifies the event.
     */
    public static final int HISTORY_REFRESH = 10001;
    public static final int SAVE_REFRESH = 10002;
    public static final int DATA_SHOW_REFRESH = 10003;
    public static final int DOWNLOAD_STATE_REFRESH = 10004;
    public static final int DOWNLOAD_VIDEO_FILE = 10005;
    public static final int DOWNLOAD_PHOTO_FILE = 10006;
    public static final int CHOOSE_DEL_OPEN = 10007;
    public static final int CHOOSE_NUM = 10008;
    public static final int CLICK_ALL = 10009;
    public static final int CLICK_DEL = 10010;
    public static final int DEL_ALL_SUCCESS = 10011;
    public static final int PERMISSION_SD_SUCCESS = 10012;
    public static final int DOWNLOAD_SUCCESS = 10013;
    public static final int ADS_SDK_INIT_SUCCESS = 10014;
    public static final int VIP_SUCCESS = 10015;
    public static final int SET_PIN_SUCCESS = 10016;
    public static final int SAFE_ADD_CHOOSE = 10017;
    public static final int SAFE_ADD_SUCCESS = 10018;
    public static final int SAFE_UNLOCK_SUCCESS = 10019;
    public static final int SAFE_DEL_SUCCESS = 10020;
    public static final int LOGIN_REFRESH = 10021;
    public static final int REFRESH_USER_DETAIL_BACK_STATE = 10022;
    public static final int LOGIN_SHOW = 10023;
    public static final int DOWNLOADING_DEL_SUCCESS = 10024;
    public static final int DOWNLOAD_INFO_CHANGE = 10025;
    public static final int SETTING_CHANGE = 10026;
    public static final int FAVORITE_SAVE_SUCCESS = 10027;
    public static final int PALY_TAB_SELECTED_INDEX = 10028;
    public static final int STORY_REFRESH = 10029;
    public static final int STORY_CHOOSE = 10030;
    public static final int REFRESH_PLAYER = 10031;
    public static final int SHOW_MAIN_ACTIVITY_TOOL_BAR = 10032;
    public static final int HIDE_MAIN_ACTIVITY_TOOL_BAR = 10033;
    public static final int SHOW_DOWNLOAD_ACTIVITY_TOOL_BAR = 10034;
    public static final int ADS_INIT_UTIL_COMPLETE = 10035;
    public static final int ADS_INSTRUCTION_LOAD_SUCCESS = 10036;
    public static final int SHIELD_CLIP_BOARD = 10037;
    public static final int HOME_FLOAT_ADVERT_COMPLETE = 10038;
    public static final int SHOW_DOWNLOADING = 10039;
    public static final int PLAYER_AD_LOADED = 1007;
    private int tag;
    /**
     * Every constructor path ends in the two-argument constructor, which overwrites this initial
     * null.
     */
    private Bundle bundle = null;

    /**
     * Stores both values exactly as given; a null bundle is accepted and kept.
     */
    public MyEvent(int tag, Bundle bundle) {
        this.tag=tag;
        this.bundle=bundle;
    }

    // bit 2 of defaultsMask means the bundle argument was omitted
    public MyEvent(int tag, Bundle bundle, int defaultsMask, DefaultConstructorMarker marker) {
        // For example, mask 2 with any bundle gives a null bundle, while mask 0 keeps the bundle
        // passed in; other mask bits have no effect.
        this(tag, (defaultsMask & 2) != 0 ? (Bundle)null : bundle);
    }

    public final int getTag() {
        return this.tag;
    }

    /**
     * The tag can be changed after construction, so any holder of this event sees the new value.
     */
    public final void setTag(int tag) {
        this.tag=tag;
    }

    public final Bundle getBundle() {
        return this.bundle;
    }

    public final void setBundle(Bundle bundle) {
        this.bundle=bundle;
    }

    /**
     * Holds no state or methods; the public marker constructor only delegates to the private one
     * so the static Companion field can be built.
     */
    public static final class Companion {
        private Companion() {
        }
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
