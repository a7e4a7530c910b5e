/*
 * Holds the process-wide ad configuration in static state. setPlacement or setAssetPlacement load
 * placementConfig, which maps each placement to advertiser keys and their ad items; setAdConfig
 * then empties adBeansByPlacement and fills it by matching each placement of a second JSON against
 * placementConfig, producing one AdBean list per placement. The excluded list makes parsing skip a
 * placement, and the ignored list lets clearAdConfig(true) keep a placement's beans.
 * placementConfig must be loaded before setAdConfig, or every placement is logged as unconfigured
 * and nothing is stored.
 */
package com.sysalor.ad.adbase;

import kotlin.jvm.internal.Intrinsics;


import com.sysalor.ad.AdConfigure;
import com.sysalor.ad.adbase.bean.AdBean;
import com.sysalor.ad.adbase.type.AdSize;
import com.sysalor.ad.util.AdLogKt;
import com.sysalor.ad.util.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdPlacement {
    /**
     * Filled only by parseAdConfig; getAdBeans returns null for a placement that was never stored.
     */
    public static HashMap<String, List<AdBean>> adBeansByPlacement = new HashMap<>();
    /**
     * Checked by parseAdConfig; duplicates are allowed, and removeExcluded drops only one copy per
     * call.
     */
    public static ArrayList excludedPlacements = new ArrayList();
    public static ArrayList ignoredPlacements = new ArrayList();
    public static final AdPlacement INSTANCE = new AdPlacement();
    /**
     * Expected shape, as read by parseAdConfig: placement id to an object whose advertiser keys
     * hold arrays of items with adId, width, height and adType, plus an optional placement-wide
     * adType.
     */
    public static JSONObject placementConfig = new JSONObject();
    public static final String TAG = "广告位配置";

    // With keepIgnored, placements in the ignored list survive the reset.
    public static final void clearAdConfig(boolean keepIgnored) {
        AdPlacement adPlacement = INSTANCE;
        // setAdConfig calls this while already holding the same monitor; Java monitors are
        // reentrant, so it does not block.
        synchronized (adPlacement) {
            if (keepIgnored) {
                AdLogKt.adLog(TAG, "清空广告配置执行忽略列表");
                AdLogKt.adLog(TAG, "开始执行。。。。");
                Iterator<Map.Entry<String, List<AdBean>>> it = adBeansByPlacement.entrySet().iterator();
                // Keys are collected and removed after the loop, since removing from the map while
                // iterating its entry set would throw ConcurrentModificationException. Example:
                // stored placements a and b with ignored list [b] removes a and keeps b.
                ArrayList toRemove = new ArrayList();
                while (it.hasNext()) {
                    Map.Entry next = it.next();
                    Intrinsics.checkNotNullExpressionValue(next, "iterator.next()");
                    Map.Entry entry = (Map.Entry) next;
                    if (!ignoredPlacements.contains(entry.getKey())) {
                        Object key = entry.getKey();
                        Intrinsics.checkNotNullExpressionValue(key, "entry.key");
                        toRemove.add(key);
                    }
                }
                for (Object key : toRemove) {
                    adBeansByPlacement.remove(key);
                }
                AdLogKt.adLog(TAG, "执行完成。。。。");
            } else {
                adBeansByPlacement.clear();
            }
        }
    }

    public static final void setAdConfig(String configJson) {
        Intrinsics.checkNotNullParameter(configJson, "configJson");
        try {
            AdPlacement adPlacement = INSTANCE;
            synchronized (adPlacement) {
                AdLogKt.adLog(TAG, "开始配置广告");
                // The map is emptied before the JSON is parsed, so an unparsable string leaves no
                // placements at all, and the exception is only logged.
                clearAdConfig(false);
                adPlacement.parseAdConfig(new JSONObject(configJson));
                AdLogKt.adLog(TAG, "配置广告结束");
            }
        } catch (Exception e) {
            StringBuilder message = new StringBuilder("添加广告配置失败:");
            message.append(e.getMessage());
            AdLogKt.adLog(TAG, message.toString());
        }
    }

    // Only the first entry of a placement is used; the placement is skipped when it is not
    // configured, is excluded, or has no ids for that entry's advertiser.
    public final void parseAdConfig(JSONObject config) throws JSONException {
        Iterator<String> it = config.keys();
        while (it.hasNext()) {
            String placementId = it.next();
            // Read outside the inner try: a value that is not an array throws out of
            // parseAdConfig, ending the parse with earlier placements already stored; setAdConfig
            // catches and logs it.
            JSONArray entries = config.getJSONArray(placementId);
            Intrinsics.checkNotNullExpressionValue(placementId, "key");
            Intrinsics.checkNotNullExpressionValue(entries, "json");
            ArrayList<AdBean> adBeans;
            parsed:
            {
                try {
                    int length = entries.length();
                    int i = 0;
                    while (i < length) {
                        JSONObject entry = entries.getJSONObject(i);
                        String type = entry.optString("type", "1");
                        String advertiser = entry.optString("name");
                        String img = entry.optString("img", "");
                        String des = entry.optString("des", "");
                        String link = entry.optString("link", "");
                        String name = entry.optString("name", "");
                        String adstrategyId = entry.optString("adstrategyId", "");
                        String customAdvertiser = "custom";
                        // Entries of type "1" (the default) look up the advertiser named by
                        // "name"; any other type looks up the "custom" key instead.
                        if (!type.equals("1")) {
                            advertiser = customAdvertiser;
                        }
                        // This check does not depend on the entry, so an unconfigured placement
                        // logs once per entry and then ends with no list.
                        if (placementConfig.has(placementId)) {
                            JSONObject placementJson = placementConfig.getJSONObject(placementId);
                            if (placementJson.has(advertiser)) {
                                if (excludedPlacements.contains(placementId)) {
                                    AdLogKt.adLog(TAG, "广告位:" + placementId + ", 已经被添加到忽略列表");
                                    break;
                                }
                                JSONArray adItems = placementJson.getJSONArray(advertiser);
                                String adType = placementJson.optString("adType", "");
                                ArrayList<AdBean> list = new ArrayList<>();
                                int itemCount = adItems.length();
                                for (int j = 0; j < itemCount; j++) {
                                    JSONObject item = adItems.getJSONObject(j);
                                    String adId = item.optString("adId", "");
                                    // Missing sizes default to width -1 and height 50.
                                    int width = item.optInt("width", -1);
                                    int height = item.optInt("height", 50);
                                    boolean useItemAdType = true;
                                    // A non-empty placement-wide adType wins; only when it is
                                    // absent or empty is each item's own adType used. Example:
                                    // placement adType "A" gives every bean "A" whatever its items
                                    // say.
                                    if (!(adType == null || adType.length() == 0)) {
                                        useItemAdType = false;
                                    }
                                    String beanAdType = adType;
                                    if (useItemAdType) {
                                        beanAdType = item.optString("adType", "");
                                    }
                                    AdBean adBean = new AdBean();
                                    adBean.setAdType(beanAdType);
                                    adBean.setAdvertiser(advertiser);
                                    adBean.setPlacement(placementId);
                                    adBean.setId(adId);
                                    adBean.setAdSize(new AdSize(width, height));
                                    adBean.setName(name);
                                    adBean.setAdstrategyId(adstrategyId);
                                    // Image, link and description are copied only for custom-type
                                    // entries.
                                    if (advertiser.equals(customAdvertiser)) {
                                        adBean.setImg(img);
                                        adBean.setLink(link);
                                        adBean.setDes(des);
                                    }
                                    list.add(adBean);
                                }
                                // An empty item array still yields an empty, non-null list, which
                                // is stored.
                                adBeans = list;
                                break parsed;
                            } else {
                                break;
                            }
                        } else {
                            AdLogKt.adLog(TAG, "AdConfig.Json 未配置当前广告位数据 :" + placementId + ", 请检查AdConfig.Json文件");
                            i++;
                        }
                    }
                } catch (Throwable e) {
                    // A malformed entry or item, such as one that is not a JSON object, is printed
                    // and leaves the placement without a list.
                    e.printStackTrace();
                }
                adBeans = null;
            }
            // A null result leaves any existing entry untouched; through setAdConfig the map was
            // just cleared, so the placement stays absent.
            if (adBeans != null) {
                adBeansByPlacement.put(placementId, adBeans);
                AdLogKt.adLog(TAG, "成功配置广告位:" + placementId);
            }
        }
    }

    public final void addExcluded(String adPlacementId) {
        Intrinsics.checkNotNullParameter(adPlacementId, "adPlacementId");
        excludedPlacements.add(adPlacementId);
    }

    public final void addIgnored(String... adPlacement) {
        Intrinsics.checkNotNullParameter(adPlacement, "adPlacement");
        // Replaces rather than extends the list; calling with no arguments empties it.
        ignoredPlacements.clear();
        for (String placement : adPlacement) {
            ignoredPlacements.add(placement);
        }
    }

    public static final List<AdBean> getAdBeans(String adPlacement) {
        Intrinsics.checkNotNullParameter(adPlacement, "adPlacement");
        return adBeansByPlacement.get(adPlacement);
    }

    public static final List<String> getConfigIds(String adPlacementId) {
        Intrinsics.checkNotNullParameter(adPlacementId, "adPlacementId");
        Iterable<AdBean> adBeans = getAdBeans(adPlacementId);
        // Always a new list, empty for an unknown placement, with ids in configured order.
        List<String> ids = new ArrayList<>();
        if (adBeans != null) {
            for (AdBean adBean : adBeans) {
                String id = adBean.getId();
                Intrinsics.checkNotNullExpressionValue(id, "it.id");
                ids.add(id);
            }
        }
        return ids;
    }

    public final boolean isIgnored(String adPlacementId) {
        Intrinsics.checkNotNullParameter(adPlacementId, "adPlacementId");
        return ignoredPlacements.contains(adPlacementId);
    }

    public final void removeExcluded(String adPlacementId) {
        Intrinsics.checkNotNullParameter(adPlacementId, "adPlacementId");
        excludedPlacements.remove(adPlacementId);
    }

    public final void removePlacement(String adPlacementId) {
        Intrinsics.checkNotNullParameter(adPlacementId, "adPlacementId");
        // Only the parsed beans go; placementConfig is unchanged, so the next setAdConfig can
        // bring the placement back.
        adBeansByPlacement.remove(adPlacementId);
    }

    public static final void setAssetPlacement(String assetsPath) {
        Intrinsics.checkNotNullParameter(assetsPath, "assetsPath");
        try {
            // placementConfig is assigned only after the asset parses, so on failure the previous
            // configuration stays in effect; setPlacement behaves the same for a string.
            placementConfig = new JSONObject(FileUtil.INSTANCE.getAssetsFile(AdConfigure.Companion.getInstance().getContext(), assetsPath));
            AdLogKt.adLog(TAG, "初始化广告位配置成功");
        } catch (Exception e) {
            AdLogKt.adLog(TAG, "初始化广告位配置失败");
            AdLogKt.adLog(TAG, e.getMessage());
        }
    }

    public static final void setPlacement(String configJson) {
        Intrinsics.checkNotNullParameter(configJson, "configJson");
        try {
            placementConfig = new JSONObject(configJson);
            AdLogKt.adLog(TAG, "初始化广告位配置成功");
        } catch (Throwable e) {
            AdLogKt.adLog(TAG, "初始化广告位配置失败");
            AdLogKt.adLog(TAG, e.getMessage());
        }
    }
}
