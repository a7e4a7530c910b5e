/*
 * Turns a JSON configuration string into one ShuffleAdResponse that holds ad channel lists for
 * each placement plus many integer switches, frequency counts and URL strings. parseShuffleInfo is
 * the entry point. It builds a fresh instance, fills each channel list from an array of objects
 * carrying "ad_id" and "name", then copies scalar values with optInt and optString. The rest of
 * the app reads and adjusts the result through getters, setters and three public int fields.
 * Missing scalar keys replace the field initialisers with 0 or an empty string, while missing list
 * keys leave the lists null.
 */
package com.obsavel.videodownload.mvvm.model.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ads2.AdChannel;

/**
 * Mutable holder with no synchronisation. The list setters keep the caller's reference and the
 * getters return it, so changes made through a returned list are seen by every holder of this
 * instance.
 */
public class ShuffleAdResponse {

    /**
     * Filled from the JSON key "homeScreenSuportAdChannelsList", not from a key matching the field
     * name. It stays null when that key is absent or its array is empty.
     */
    private List<AdChannel> mMainAdList;
    /**
     * Filled from the key "mystudiochannellist". It is null when that key is absent or its array
     * is empty.
     */
    private List<AdChannel> mStudioAdList;
    /**
     * This and the following list fields use JSON keys that match their own names. An empty array
     * stores null, so callers see null rather than an empty list when there are no channels.
     */
    private List<AdChannel> mainBannerSuportAdChannelsList;
    private List<AdChannel> playCompleteAccSuportAdChannelsList;
    private List<AdChannel> downCompleteAccSuportAdChannelsList;
    private List<AdChannel> startScreenAccSuportAdChannelsList;
    private List<AdChannel> toolUnlockAccSuportAdChannelsList;
    private List<AdChannel> materialDownAccSuportAdChannelsList;
    private List<AdChannel> exitappSuportAdChannelsList;
    /**
     * Assigned only when its key exists, so otherwise it stays null, unlike the ordinary* strings,
     * which become empty.
     */
    private String app_featured_status;
    /**
     * parseShuffleInfo never writes this field, so it stays null until setMaterialpro_status is
     * called.
     */
    private String materialpro_status;
    /**
     * These four strings are filled through optString, so an absent key yields an empty string
     * rather than null.
     */
    private String ordinaryForever;
    private String ordinaryYear;
    private String ordinaryMonth;
    private String ordinaryWeek;
    /**
     * Not read by parseShuffleInfo, so it holds 0 until setExitappChooseStatus is called.
     */
    private int exitappChooseStatus;
    /**
     * char glock广告设置开关
     */
    private int charglock_ad_status;
    /**
     * Like the other charglock fields and stickerClickSuportAdChannelsFlowVal, parseShuffleInfo
     * does not set it, so it remains 0 unless a setter is used.
     */
    private int charglock_app_featured_status;
    private int charglock_checkbox_status;
    /**
     * CharLock国家过滤设置开关
     */
    private int charglock_country_status;
    /**
     * 贴纸点击广告流量点
     */
    private double stickerClickSuportAdChannelsFlowVal;

    /**
     * 激励广告开关
     */
    private int incentive_ad_status = 0;
    /**
     * The initial 3 survives only on instances not built by parseShuffleInfo. The parser always
     * calls the setter with optInt, which yields 0 when "incentive_ad_status_number" is missing.
     */
    private int incentive_ad_status_number = 3;
    /**
     * 首页激励广告开关
     */
    private int homepage_incentive_ad = 0;
    /**
     * The same applies to the initial 5: a parsed object without "homepage_incentive_ad_number"
     * holds 0 here.
     */
    private int homepage_incentive_ad_number = 5;
    /**
     * The initial 1 survives only outside parsing. For example, parsing "{}" sets ad_inter_time,
     * ad_open_time, ad_inter_time_number and ad_open_time_number all to 0.
     */
    private int ad_inter_time = 1;
    /**
     * ad_open_time开关
     */
    private int ad_open_time = 1;
    /**
     * ad_inter_time_number 频率
     */
    private int ad_inter_time_number = 2;
    /**
     * ad_open_time_number开关 频率
     */
    private int ad_open_time_number = 2;


    /**
     * Returns null for a null or empty string, or when the text is not a JSON object, because the
     * instance is created only after the JSONObject constructor succeeds. Otherwise it returns an
     * instance that is complete on success or partly filled if a later step throws.
     */
    public static ShuffleAdResponse parseShuffleInfo(String response) {
        // TextUtils.isEmpty is true for both null and "", so neither value reaches the JSON
        // parser.
        if (TextUtils.isEmpty(response)) {
            return null;
        } else {
            // partially filled result is returned if parsing fails midway
            ShuffleAdResponse shuffleAdResponse = null;
            try {
                // Throws JSONException for malformed text, and the catch then returns the
                // reference that is still null.
                JSONObject jsonObject = new JSONObject(response);
                // The instance is created after the parse, so any exception from here on yields a
                // non-null, partly filled object.
                shuffleAdResponse = new ShuffleAdResponse();

                // has() is also true when the value is JSON null. In that case getJSONArray
                // throws, and every later key is skipped.
                if (jsonObject.has("homeScreenSuportAdChannelsList")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("homeScreenSuportAdChannelsList");
                    // For this key an empty array leaves mMainAdList untouched. On a new instance
                    // that field is still null, so the outcome matches the other lists, which set
                    // null explicitly.
                    if (jsonArray.length() > 0) {
                        ArrayList<AdChannel> mainAdChannelList = new ArrayList<>();
                        // Each element must be an object with both "ad_id" and "name", and one
                        // missing value throws. The setter runs only after the loop, so the whole
                        // list for this key is lost along with every key below it. Example:
                        // [{"ad_id":"a","name":"x"},{"ad_id":"b"}] leaves mMainAdList null and
                        // stops the parse.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject o = jsonArray.getJSONObject(i);
                            AdChannel channel = new AdChannel();
                            channel.adId = o.getString("ad_id");
                            channel.name = o.getString("name");
                            mainAdChannelList.add(channel);
                        }
                        // Stores the freshly built list, with its elements in the same order as
                        // the JSON array.
                        shuffleAdResponse.setmMainAdList(mainAdChannelList);
                    }
                }

                // Follows the same steps as the home-screen block, except that an empty array
                // explicitly stores null in the studio list.
                if (jsonObject.has("mystudiochannellist")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("mystudiochannellist");
                    if (jsonArray.length() > 0) {
                        ArrayList<AdChannel> studioAdChannelList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject o = jsonArray.getJSONObject(i);
                            AdChannel channel = new AdChannel();
                            channel.adId = o.getString("ad_id");
                            channel.name = o.getString("name");
                            studioAdChannelList.add(channel);
                        }
                        shuffleAdResponse.setStudioAdList(studioAdChannelList);
                    } else {
                        // The explicit null keeps "no channels" represented as null rather than as
                        // an empty list.
                        shuffleAdResponse.setStudioAdList(null);
                    }
                }

                // The remaining channel blocks repeat this shape for their own keys. Their order
                // matters only on failure, because a bad entry in one block prevents every block
                // below it and every scalar field from being set.
                if (jsonObject.has("mainBannerSuportAdChannelsList")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("mainBannerSuportAdChannelsList");
                    if (jsonArray.length() > 0) {
                        ArrayList<AdChannel> mainBannerSuportAdChannelsList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject o = jsonArray.getJSONObject(i);
                            AdChannel channel = new AdChannel();
                            channel.adId = o.getString("ad_id");
                            channel.name = o.getString("name");
                            mainBannerSuportAdChannelsList.add(channel);
                        }
                        shuffleAdResponse.setMainBannerSuportAdChannelsList(mainBannerSuportAdChannelsList);
                    } else {
                        shuffleAdResponse.setMainBannerSuportAdChannelsList(null);
                    }
                }

                // If this key maps to something other than an array, getJSONArray throws and the
                // parse stops here.
                if (jsonObject.has("playCompleteAccSuportAdChannelsList")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("playCompleteAccSuportAdChannelsList");
                    if (jsonArray.length() > 0) {
                        ArrayList<AdChannel> playCompleteAccSuportAdChannelsList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject o = jsonArray.getJSONObject(i);
                            AdChannel channel = new AdChannel();
                            channel.adId = o.getString("ad_id");
                            channel.name = o.getString("name");
                            playCompleteAccSuportAdChannelsList.add(channel);
                        }
                        shuffleAdResponse.setPlayCompleteAccSuportAdChannelsList(playCompleteAccSuportAdChannelsList);
                    } else {
                        shuffleAdResponse.setPlayCompleteAccSuportAdChannelsList(null);
                    }
                }

                // An empty array stores null, and an object missing "ad_id" or "name" ends the
                // whole parse.
                if (jsonObject.has("downCompleteAccSuportAdChannelsList")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("downCompleteAccSuportAdChannelsList");
                    if (jsonArray.length() > 0) {
                        ArrayList<AdChannel> downCompleteAccSuportAdChannelsList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject o = jsonArray.getJSONObject(i);
                            AdChannel channel = new AdChannel();
                            channel.adId = o.getString("ad_id");
                            channel.name = o.getString("name");
                            downCompleteAccSuportAdChannelsList.add(channel);
                        }
                        shuffleAdResponse.setDownCompleteAccSuportAdChannelsList(downCompleteAccSuportAdChannelsList);
                    } else {
                        shuffleAdResponse.setDownCompleteAccSuportAdChannelsList(null);
                    }
                }

                // An empty array stores null, and an object missing "ad_id" or "name" ends the
                // whole parse.
                if (jsonObject.has("startScreenAccSuportAdChannelsList")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("startScreenAccSuportAdChannelsList");
                    if (jsonArray.length() > 0) {
                        ArrayList<AdChannel> startScreenAccSuportAdChannelsList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject o = jsonArray.getJSONObject(i);
                            AdChannel channel = new AdChannel();
                            channel.adId = o.getString("ad_id");
                            channel.name = o.getString("name");
                            startScreenAccSuportAdChannelsList.add(channel);
                        }
                        shuffleAdResponse.setStartScreenAccSuportAdChannelsList(startScreenAccSuportAdChannelsList);
                    } else {
                        shuffleAdResponse.setStartScreenAccSuportAdChannelsList(null);
                    }
                }

                // An empty array stores null, and an object missing "ad_id" or "name" ends the
                // whole parse.
                if (jsonObject.has("toolUnlockAccSuportAdChannelsList")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("toolUnlockAccSuportAdChannelsList");
                    if (jsonArray.length() > 0) {
                        ArrayList<AdChannel> toolUnlockAccSuportAdChannelsList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject o = jsonArray.getJSONObject(i);
                            AdChannel channel = new AdChannel();
                            channel.adId = o.getString("ad_id");
                            channel.name = o.getString("name");
                            toolUnlockAccSuportAdChannelsList.add(channel);
                        }
                        shuffleAdResponse.setToolUnlockAccSuportAdChannelsList(toolUnlockAccSuportAdChannelsList);
                    } else {
                        shuffleAdResponse.setToolUnlockAccSuportAdChannelsList(null);
                    }
                }

                // An empty array stores null, and an object missing "ad_id" or "name" ends the
                // whole parse.
                if (jsonObject.has("materialDownAccSuportAdChannelsList")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("materialDownAccSuportAdChannelsList");
                    if (jsonArray.length() > 0) {
                        ArrayList<AdChannel> materialDownAccSuportAdChannelsList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject o = jsonArray.getJSONObject(i);
                            AdChannel channel = new AdChannel();
                            channel.adId = o.getString("ad_id");
                            channel.name = o.getString("name");
                            materialDownAccSuportAdChannelsList.add(channel);
                        }
                        shuffleAdResponse.setMaterialDownAccSuportAdChannelsList(materialDownAccSuportAdChannelsList);
                    } else {
                        shuffleAdResponse.setMaterialDownAccSuportAdChannelsList(null);
                    }
                }

                // This is the last list block. A failure here skips all scalar fields, which then
                // keep their initialisers; for example, ad_cold_inter_time_number stays 3.
                if (jsonObject.has("exitappSuportAdChannelsList")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("exitappSuportAdChannelsList");
                    if (jsonArray.length() > 0) {
                        ArrayList<AdChannel> exitappSuportAdChannelsList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject o = jsonArray.getJSONObject(i);
                            AdChannel channel = new AdChannel();
                            channel.adId = o.getString("ad_id");
                            channel.name = o.getString("name");
                            exitappSuportAdChannelsList.add(channel);
                        }
                        shuffleAdResponse.setExitappSuportAdChannelsList(exitappSuportAdChannelsList);
                    } else {
                        shuffleAdResponse.setExitappSuportAdChannelsList(null);
                    }
                }

                // Guarded with has() because getString throws for a missing key and would end the
                // parse. Without the key the field stays null.
                if (jsonObject.has("app_featured_status")) {
                    String app_featured_status = jsonObject.getString("app_featured_status");
                    shuffleAdResponse.setApp_featured_status(app_featured_status);
                }

                // optString returns "" for a missing key, so these fields are never null after a
                // successful parse.
                shuffleAdResponse.setOrdinaryForever(jsonObject.optString("ordinaryForever"));
                shuffleAdResponse.setOrdinaryYear(jsonObject.optString("ordinaryYear"));
                shuffleAdResponse.setOrdinaryMonth(jsonObject.optString("ordinaryMonth"));
                shuffleAdResponse.setOrdinaryWeek(jsonObject.optString("ordinaryWeek"));

                // guideType and retain_window_status are public fields written directly.
                // buying_user_status is also public but is written through its setter.
                shuffleAdResponse.guideType = jsonObject.optInt("guideType");
                shuffleAdResponse.setBuying_user_status(jsonObject.optInt("buying_user_status"));
                // getRetain_window_status later reduces this value to true only for 1.
                shuffleAdResponse.retain_window_status = jsonObject.optInt("retain_window_status");

                // From here on every setter is called unconditionally, so any absent key, or any
                // value that cannot convert to int, becomes 0 and overwrites non-zero field
                // initialisers.
                shuffleAdResponse.setIncentive_ad_status(jsonObject.optInt("incentive_ad_status"));
                shuffleAdResponse.setIncentive_ad_status_number(jsonObject.optInt("incentive_ad_status_number"));
                shuffleAdResponse.setHomepage_incentive_ad(jsonObject.optInt("homepage_incentive_ad"));
                shuffleAdResponse.setHomepage_incentive_ad_number(jsonObject.optInt("homepage_incentive_ad_number"));
                // Example: with only {"ad_inter_time":1}, ad_inter_time is 1 but
                // ad_inter_time_number becomes 0 rather than its initial 2.
                shuffleAdResponse.setAd_inter_time(jsonObject.optInt("ad_inter_time"));
                shuffleAdResponse.setAd_open_time(jsonObject.optInt("ad_open_time"));
                shuffleAdResponse.setAd_inter_time_number(jsonObject.optInt("ad_inter_time_number"));
                shuffleAdResponse.setAd_open_time_number(jsonObject.optInt("ad_open_time_number"));
                // hfivegame and hfivegame_url pair a switch with a URL, and the URL is "" when its
                // key is absent.
                shuffleAdResponse.setHfivegame(jsonObject.optInt("hfivegame"));
                shuffleAdResponse.setHfivegame_url(jsonObject.optString("hfivegame_url"));
                shuffleAdResponse.setInterad(jsonObject.optInt("interad"));
                shuffleAdResponse.setInterad_url(jsonObject.optString("interad_url"));
                shuffleAdResponse.setInterad_main(jsonObject.optInt("interad_main"));
                shuffleAdResponse.setInterad_main_url(jsonObject.optString("interad_main_url"));
                // The key "homepage_float_url" holds the int switch and "homepage_float_url_url"
                // holds the string. The field names follow these keys, not the accessor names.
                shuffleAdResponse.setHomepageFloat(jsonObject.optInt("homepage_float_url"));
                shuffleAdResponse.setHomepageFloatUrl(jsonObject.optString("homepage_float_url_url"));
                // The initial values 1, 3, 1 and 3 for the cold-start and other settings are
                // replaced by 0 when their keys are missing.
                shuffleAdResponse.setAd_cold_inter_time(jsonObject.optInt("ad_cold_inter_time"));
                shuffleAdResponse.setAd_cold_inter_time_number(jsonObject.optInt("ad_cold_inter_time_number"));
                shuffleAdResponse.setAd_inter_tab_time(jsonObject.optInt("ad_inter_tab_time"));
                shuffleAdResponse.setAd_inter_tab_time_number(jsonObject.optInt("ad_inter_tab_time_number"));
                shuffleAdResponse.setAd_inter_oth_time(jsonObject.optInt("ad_inter_oth_time"));
                shuffleAdResponse.setAd_inter_oth_time_number(jsonObject.optInt("ad_inter_oth_time_number"));
                // Reached only when every step above succeeded.
                return shuffleAdResponse;
            } catch (Exception e) {
                // Errors are only printed, so callers cannot tell a partial result from a complete
                // one.
                e.printStackTrace();
                // Returns null if the JSONObject constructor threw. Otherwise it returns the
                // instance with whatever was set before the failure.
                return shuffleAdResponse;
            }
        }
    }

    /**
     * Stores the given reference without copying it, so later changes to the caller's list show
     * through getmMainAdList.
     */
    public void setmMainAdList(List<AdChannel> mainAdChannelList) {
        this.mMainAdList = mainAdChannelList;
    }

    /**
     * Null when no home-screen channels were parsed, so callers must check before iterating.
     */
    public List<AdChannel> getmMainAdList() {
        return mMainAdList;
    }

    public void setStudioAdList(List<AdChannel> studioAdChannelList) {
        this.mStudioAdList = studioAdChannelList;
    }

    /**
     * Returns the stored reference, which is null for an absent or empty "mystudiochannellist".
     */
    public List<AdChannel> getStudioAdList() {
        return mStudioAdList;
    }

    /**
     * Like the other list getters below, returns the live list or null; parsing never produces an
     * empty list.
     */
    public List<AdChannel> getMainBannerSuportAdChannelsList() {
        return mainBannerSuportAdChannelsList;
    }

    public void setMainBannerSuportAdChannelsList(List<AdChannel> mainBannerSuportAdChannelsList) {
        this.mainBannerSuportAdChannelsList = mainBannerSuportAdChannelsList;
    }

    public List<AdChannel> getPlayCompleteAccSuportAdChannelsList() {
        return playCompleteAccSuportAdChannelsList;
    }

    public void setPlayCompleteAccSuportAdChannelsList(List<AdChannel> playCompleteAccSuportAdChannelsList) {
        this.playCompleteAccSuportAdChannelsList = playCompleteAccSuportAdChannelsList;
    }

    public List<AdChannel> getDownCompleteAccSuportAdChannelsList() {
        return downCompleteAccSuportAdChannelsList;
    }

    public void setDownCompleteAccSuportAdChannelsList(List<AdChannel> downCompleteAccSuportAdChannelsList) {
        this.downCompleteAccSuportAdChannelsList = downCompleteAccSuportAdChannelsList;
    }

    public List<AdChannel> getStartScreenAccSuportAdChannelsList() {
        return startScreenAccSuportAdChannelsList;
    }

    public void setStartScreenAccSuportAdChannelsList(List<AdChannel> startScreenAccSuportAdChannelsList) {
        this.startScreenAccSuportAdChannelsList = startScreenAccSuportAdChannelsList;
    }

    public List<AdChannel> getToolUnlockAccSuportAdChannelsList() {
        return toolUnlockAccSuportAdChannelsList;
    }

    public void setToolUnlockAccSuportAdChannelsList(List<AdChannel> toolUnlockAccSuportAdChannelsList) {
        this.toolUnlockAccSuportAdChannelsList = toolUnlockAccSuportAdChannelsList;
    }

    public List<AdChannel> getMaterialDownAccSuportAdChannelsList() {
        return materialDownAccSuportAdChannelsList;
    }

    public void setMaterialDownAccSuportAdChannelsList(List<AdChannel> materialDownAccSuportAdChannelsList) {
        this.materialDownAccSuportAdChannelsList = materialDownAccSuportAdChannelsList;
    }

    public List<AdChannel> getExitappSuportAdChannelsList() {
        return exitappSuportAdChannelsList;
    }

    public void setExitappSuportAdChannelsList(List<AdChannel> exitappSuportAdChannelsList) {
        this.exitappSuportAdChannelsList = exitappSuportAdChannelsList;
    }

    /**
     * Null when its key was absent, because the field has no default.
     */
    public String getApp_featured_status() {
        return app_featured_status;
    }

    public void setApp_featured_status(String app_featured_status) {
        this.app_featured_status = app_featured_status;
    }

    /**
     * After parsing, this is "" rather than null when "ordinaryForever" is missing.
     */
    public String getOrdinaryForever() {
        return ordinaryForever;
    }

    public void setOrdinaryForever(String ordinaryForever) {
        this.ordinaryForever = ordinaryForever;
    }

    public String getOrdinaryYear() {
        return ordinaryYear;
    }

    public void setOrdinaryYear(String ordinaryYear) {
        this.ordinaryYear = ordinaryYear;
    }

    public String getOrdinaryMonth() {
        return ordinaryMonth;
    }

    public void setOrdinaryMonth(String ordinaryMonth) {
        this.ordinaryMonth = ordinaryMonth;
    }

    public String getOrdinaryWeek() {
        return ordinaryWeek;
    }

    public void setOrdinaryWeek(String ordinaryWeek) {
        this.ordinaryWeek = ordinaryWeek;
    }

    /**
     * Null unless set through its setter.
     */
    public String getMaterialpro_status() {
        return materialpro_status;
    }

    public void setMaterialpro_status(String materialpro_status) {
        this.materialpro_status = materialpro_status;
    }

    /**
     * 0 by default, because parseShuffleInfo does not read any charglock key.
     */
    public int getCharglock_ad_status() {
        return charglock_ad_status;
    }

    public void setCharglock_ad_status(int charglock_ad_status) {
        this.charglock_ad_status = charglock_ad_status;
    }

    public int getCharglock_app_featured_status() {
        return charglock_app_featured_status;
    }

    public void setCharglock_app_featured_status(int charglock_app_featured_status) {
        this.charglock_app_featured_status = charglock_app_featured_status;
    }

    public int getCharglock_checkbox_status() {
        return charglock_checkbox_status;
    }

    public void setCharglock_checkbox_status(int charglock_checkbox_status) {
        this.charglock_checkbox_status = charglock_checkbox_status;
    }

    public int getCharglock_country_status() {
        return charglock_country_status;
    }

    public void setCharglock_country_status(int charglock_country_status) {
        this.charglock_country_status = charglock_country_status;
    }

    /**
     * 0.0 unless set, because no JSON key feeds it during parsing.
     */
    public double getStickerClickSuportAdChannelsFlowVal() {
        return stickerClickSuportAdChannelsFlowVal;
    }

    public void setStickerClickSuportAdChannelsFlowVal(double stickerClickSuportAdChannelsFlowVal) {
        this.stickerClickSuportAdChannelsFlowVal = stickerClickSuportAdChannelsFlowVal;
    }

    /**
     * 0 unless set through setExitappChooseStatus.
     */
    public int getExitappChooseStatus() {
        return exitappChooseStatus;
    }

    public void setExitappChooseStatus(int exitappChooseStatus) {
        this.exitappChooseStatus = exitappChooseStatus;
    }

    /**
     * 引导弹框样式
     */
    public int guideType;

    /**
     * Public, and also written through the setter below. isOpenInstallReferrer interprets its
     * value.
     */
    public int buying_user_status;

    public void setBuying_user_status(int buying_user_status) {
        this.buying_user_status = buying_user_status;
    }

    /**
     * True only for exactly 1. A value of 0 or 2, or a missing key (parsed as 0), all give false.
     */
    public boolean isOpenInstallReferrer() {
        return buying_user_status == 1;
    }


    /**
     * 是否开启配置项
     */
    public int retain_window_status;

    /**
     * Despite the get prefix, returns a boolean that is true only when the stored int is 1.
     */
    public boolean getRetain_window_status() {
        return retain_window_status == 1;
    }


    /**
     * After parsing, this is 0 when its key was absent, not the initial 1.
     */
    public int getAd_inter_time() {
        return ad_inter_time;
    }

    public void setAd_inter_time(int ad_inter_time) {
        this.ad_inter_time = ad_inter_time;
    }

    public int getAd_open_time() {
        return ad_open_time;
    }

    public void setAd_open_time(int ad_open_time) {
        this.ad_open_time = ad_open_time;
    }

    public int getAd_inter_time_number() {
        return ad_inter_time_number;
    }

    public void setAd_inter_time_number(int ad_inter_time_number) {
        this.ad_inter_time_number = ad_inter_time_number;
    }

    public int getAd_open_time_number() {
        return ad_open_time_number;
    }

    public void setAd_open_time_number(int ad_open_time_number) {
        this.ad_open_time_number = ad_open_time_number;
    }

    /**
     * After parsing, this is 0 when its key was absent, which matches the field initialiser.
     */
    public int getIncentive_ad_status() {
        return incentive_ad_status;
    }

    public void setIncentive_ad_status(int incentive_ad_status) {
        this.incentive_ad_status = incentive_ad_status;
    }

    /**
     * Holds the parsed count, which is 0 rather than 3 when its key is missing.
     */
    public int getIncentive_ad_status_number() {
        return incentive_ad_status_number;
    }

    public void setIncentive_ad_status_number(int incentive_ad_status_number) {
        this.incentive_ad_status_number = incentive_ad_status_number;
    }

    public int getHomepage_incentive_ad() {
        return homepage_incentive_ad;
    }

    public void setHomepage_incentive_ad(int homepage_incentive_ad) {
        this.homepage_incentive_ad = homepage_incentive_ad;
    }

    /**
     * After parsing without "homepage_incentive_ad_number", this is 0 rather than 5.
     */
    public int getHomepage_incentive_ad_number() {
        return homepage_incentive_ad_number;
    }

    public void setHomepage_incentive_ad_number(int homepage_incentive_ad_number) {
        this.homepage_incentive_ad_number = homepage_incentive_ad_number;
    }

    /**
     * H5游戏开关
     */
    private int hfivegame = 0;
    /**
     * H5游戏开关路径
     */
    private String hfivegame_url = "";

    /**
     * Paired with getHfivegame_url. The two default to 0 and "" and parsing always overwrites
     * both.
     */
    public int getHfivegame() {
        return hfivegame;
    }

    public void setHfivegame(int hfivegame) {
        this.hfivegame = hfivegame;
    }

    /**
     * Never null after a successful parse, because optString yields "" for a missing key. A setter
     * call with null can still store null.
     */
    public String getHfivegame_url() {
        return hfivegame_url;
    }

    public void setHfivegame_url(String hfivegame_url) {
        this.hfivegame_url = hfivegame_url;
    }

    /**
     * 插屏广告开关
     */
    private int interad = 0;
    /**
     * 插屏广告开关路径
     */
    private String interad_url = "";
    /**
     * 插屏广告开关
     */
    private int interad_main = 0;
    /**
     * 插屏广告开关路径
     */
    private String interad_main_url = "";

    /**
     * interad with interad_url, and interad_main with interad_main_url, are two independent
     * switch-and-URL pairs read from keys of the same names.
     */
    public int getInterad() {
        return interad;
    }

    public void setInterad(int interad) {
        this.interad = interad;
    }

    public String getInterad_url() {
        return interad_url;
    }

    public void setInterad_url(String interad_url) {
        this.interad_url = interad_url;
    }

    public int getInterad_main() {
        return interad_main;
    }

    public void setInterad_main(int interad_main) {
        this.interad_main = interad_main;
    }

    public String getInterad_main_url() {
        return interad_main_url;
    }

    public void setInterad_main_url(String interad_main_url) {
        this.interad_main_url = interad_main_url;
    }

    /**
     * 首页悬浮窗开关
     */
    private int homepage_float_url = 0;
    /**
     * 首页悬浮窗开关路径
     */
    private String homepage_float_url_url = "";

    /**
     * Returns the int switch read from the "homepage_float_url" key, despite the URL-like field
     * name.
     */
    public int getHomepageFloat() {
        return homepage_float_url;
    }

    public void setHomepageFloat(int homepage_float_url) {
        this.homepage_float_url = homepage_float_url;
    }

    /**
     * Returns the string from "homepage_float_url_url", which is "" when that key is absent after
     * parsing.
     */
    public String getHomepageFloatUrl() {
        return homepage_float_url_url;
    }

    public void setHomepageFloatUrl(String homepage_float_url_url) {
        this.homepage_float_url_url = homepage_float_url_url;
    }

    /**
     * 冷启动广告1,0-关闭,1-打开
     */
    private int ad_cold_inter_time = 1;
    /**
     * 冷启动广告频次
     */
    private int ad_cold_inter_time_number = 3;
    /**
     * 切换tab广告1,0-关闭,1-打开
     */
    private int ad_inter_tab_time = 0;
    /**
     * 切换tab广告频次
     */
    private int ad_inter_tab_time_number = 0;
    /**
     * 其它待定广告1,0-关闭,1-打开
     */
    private int ad_inter_oth_time = 1;
    /**
     * 其它待定广告频次
     */
    private int ad_inter_oth_time_number = 3;

    /**
     * The initial 1 holds only for unparsed instances; parsing without the key gives 0.
     */
    public int getAd_cold_inter_time() {
        return ad_cold_inter_time;
    }

    public void setAd_cold_inter_time(int ad_cold_inter_time) {
        this.ad_cold_inter_time = ad_cold_inter_time;
    }

    public int getAd_cold_inter_time_number() {
        return ad_cold_inter_time_number;
    }

    public void setAd_cold_inter_time_number(int ad_cold_inter_time_number) {
        this.ad_cold_inter_time_number = ad_cold_inter_time_number;
    }

    public int getAd_inter_tab_time() {
        return ad_inter_tab_time;
    }

    public void setAd_inter_tab_time(int ad_inter_tab_time) {
        this.ad_inter_tab_time = ad_inter_tab_time;
    }

    /**
     * The initial 0 matches what parsing stores for a missing key, so unlike its neighbours this
     * value is unchanged by an absent key.
     */
    public int getAd_inter_tab_time_number() {
        return ad_inter_tab_time_number;
    }

    public void setAd_inter_tab_time_number(int ad_inter_tab_time_number) {
        this.ad_inter_tab_time_number = ad_inter_tab_time_number;
    }

    public int getAd_inter_oth_time() {
        return ad_inter_oth_time;
    }

    public void setAd_inter_oth_time(int ad_inter_oth_time) {
        this.ad_inter_oth_time = ad_inter_oth_time;
    }

    /**
     * 3 by default, but 0 after parsing without "ad_inter_oth_time_number".
     */
    public int getAd_inter_oth_time_number() {
        return ad_inter_oth_time_number;
    }

    /**
     * A plain store with no range check, so zero or negative counts are kept as given.
     */
    public void setAd_inter_oth_time_number(int ad_inter_oth_time_number) {
        this.ad_inter_oth_time_number = ad_inter_oth_time_number;
    }
}
