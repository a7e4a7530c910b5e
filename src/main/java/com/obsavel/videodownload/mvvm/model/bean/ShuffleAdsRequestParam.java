/*
 * Carries the parameters of one ad-configuration request as a mutable bean. It holds a few int
 * flags, the app's version, package and channel identity, and one String per screen or feature
 * naming the ad channels supported there. No method does more than a single field read or write,
 * so callers fill an instance through the setters or the public fields in any order before passing
 * it on. Anything left unset keeps the Java default: null for Strings and 0 for ints. As a subtype
 * of BaseRequestParam, an instance can be passed wherever that type is expected.
 */
package com.obsavel.videodownload.mvvm.model.bean;

import com.obsavel.maincomponent.VsCommunity.entity.BaseRequestParam;

/**
 * Each setter stores its argument unchanged, with no null, empty or format check, and each getter
 * returns exactly what was stored. Any validation of channel lists or flags must therefore happen
 * in the code that builds or reads the request.
 */
public class ShuffleAdsRequestParam extends BaseRequestParam {
    /**
     * A static final int with a constant value, so code that references it compiles the value 1 in
     * directly; changing it reaches that code only once the code is rebuilt.
     */
    public static final int GET_NEW_REQUEST_DATA = 1;

    /**
     * An int flag rather than a boolean, so any int value can be stored; it stays 0 until
     * setIsFirstOpenApp is called.
     */
    private int isFirstOpenApp;
    /**
     * Like every other String slot here, it starts as null and changes only through its own
     * setter; a null slot and an empty string stay distinct values on the bean.
     */
    private String appFeaturedSuportAdChannels;
    /**
     * Although deprecated, the field is public, so code may assign it directly or through
     * setIncentive1080pAccSuportAdChannels. Both routes write the same storage, and the annotation
     * only flags code that still refers to it.
     */
    @Deprecated
    public String incentive1080pAccSuportAdChannels;
    /**
     * Kept apart from exitappSuportAdChannels below: the names differ only in wording, but each
     * has its own field, getter and setter, so writing one leaves the other untouched.
     */
    private String exitappSuportedChannels;
    private String mainBannerSuportAdChannels;
    /**
     * This single field backs two getter/setter pairs, the Suported and Supported spellings, so
     * writes through either pair land here.
     */
    private String materialSupportedChannels;
    /**
     * Distinct from materialSupportedChannels despite the similar name; it has only its own
     * accessor pair.
     */
    private String materiallistSupportedChannels;
    private String exitappSuportAdChannels;
    private String chargLockAppFeaturedSuportAdChannels;
    private String chargLockSuportAdChannels;
    /**
     * Follows the same pattern as the other deprecated public slots: reading or writing it
     * directly has the same effect as using its accessors.
     */
    @Deprecated
    public String waterIncentiveAccSuportAdChannels;
    private String stickerSelectSupportedChannels;
    private String shareSuportedChannels;
    private String toolUnlockAccSuportAdChannels;
    private String shootResultIncentiveSuportAdChannels;
    private String homeScreenSuportAdChannels;
    @Deprecated
    public String mosaicIncentiveAccSuportAdChannels;
    /**
     * 转Gif
     */
    private String gifIncentiveAccSuportAdChannels;
    @Deprecated
    public String tailoringAccSuportAdChannels;
    /**
     * 自定义水印
     */
    @Deprecated
    public String customWaterIncentiveAccSuportAdChannels;
    @Deprecated
    public String compressAccSuportAdChannels;
    /**
     * 老虎机
     */
    private String slotMachineAccSuportAdChannels;
    @Deprecated
    public String cuttingAccSuportAdChannels;
    /**
     * 主题换肤
     */
    @Deprecated
    public String thematicskinAccSuportAdChannels;
    /**
     * 拍摄素材使用激励视频解锁
     */
    private String shootMaterialIncentiveAccSuportAdChannels;
    /**
     * The annotation is the only thing setting this slot apart from the non-deprecated material
     * slots around it, because the class stores and returns all of them the same way.
     */
    @Deprecated
    public String materialIncentiveAccSuportAdChannels;
    private String exportingSuportAdChannels;
    private String exportResultScreenAccSuportAdChannels;
    private String toolNativeAccSuportAdChannels;
    /**
     * 开屏，启动页面
     */
    private String startScreenAccSuportAdChannels;
    /**
     * 下载完成落地页
     */
    private String downCompleteAccSuportAdChannels;
    /**
     * 录屏完成
     */
    private String recordCompleteAccSuportAdChannels;
    /**
     * 播放完成落地页
     */
    private String playCompleteAccSuportAdChannels;
    /**
     * 素材下载结果页面
     */
    private String materialDownAccSuportAdChannels;

    /**
     * 业务模块标识
     */
    private String module;
    /**
     * An int flag with no range check, so any value, including a negative one, is stored as given.
     */
    private int isNeedZonecode;

    /**
     * 1为不进行洗牌
     */
    private int isNotShuffle;
    /**
     * This numeric version is kept separately from the textual appVerName, and nothing in the
     * class ties the two together; a caller must set both for them to agree.
     */
    private int appVerCode;
    private String pkgName;
    private String appVerName;
    /**
     * The channel label is stored as a plain String and set independently of the per-screen ad
     * channel slots.
     */
    private String umengChannel;
    private String stickerClickSuportAdChannels;
    /**
     * The last String slot; like the others, it is null until its setter runs.
     */
    private String mystudioSupportedChannels;


    /**
     * The getters start here; each is a plain field read and returns null for any String slot
     * whose setter was never called.
     */
    public String getAppFeaturedSuportAdChannels() {
        return appFeaturedSuportAdChannels;
    }

    public int getAppVerCode() {
        return appVerCode;
    }

    public String getAppVerName() {
        return appVerName;
    }

    public String getChargLockAppFeaturedSuportAdChannels() {
        return chargLockAppFeaturedSuportAdChannels;
    }

    public String getChargLockSuportAdChannels() {
        return chargLockSuportAdChannels;
    }

    public String getCompressAccSuportAdChannels() {
        return compressAccSuportAdChannels;
    }

    public String getCustomWaterIncentiveAccSuportAdChannels() {
        return customWaterIncentiveAccSuportAdChannels;
    }

    public String getCuttingAccSuportAdChannels() {
        return cuttingAccSuportAdChannels;
    }

    public String getDownCompleteAccSuportAdChannels() {
        return downCompleteAccSuportAdChannels;
    }

    public String getExitappSuportAdChannels() {
        return exitappSuportAdChannels;
    }

    public String getExitappSuportedChannels() {
        return exitappSuportedChannels;
    }

    public String getExportResultScreenAccSuportAdChannels() {
        return exportResultScreenAccSuportAdChannels;
    }

    public String getExportingSuportAdChannels() {
        return exportingSuportAdChannels;
    }

    public String getGifIncentiveAccSuportAdChannels() {
        return gifIncentiveAccSuportAdChannels;
    }

    public String getHomeScreenSuportAdChannels() {
        return homeScreenSuportAdChannels;
    }

    public String getIncentive1080pAccSuportAdChannels() {
        return incentive1080pAccSuportAdChannels;
    }

    /**
     * Returns 0 when the flag was never set, which is the same result as after
     * setIsFirstOpenApp(0). The getter therefore cannot tell unset from explicitly zero.
     */
    public int getIsFirstOpenApp() {
        return isFirstOpenApp;
    }

    /**
     * Returns whatever int was last stored, with no mapping to a boolean.
     */
    public int getIsNeedZonecode() {
        return isNeedZonecode;
    }

    /**
     * Returns the stored int as is; the class never interprets it, so acting on the value 1 is
     * left to whoever reads the request.
     */
    public int getIsNotShuffle() {
        return isNotShuffle;
    }

    public String getMainBannerSuportAdChannels() {
        return mainBannerSuportAdChannels;
    }

    public String getMaterialDownAccSuportAdChannels() {
        return materialDownAccSuportAdChannels;
    }

    public String getMaterialIncentiveAccSuportAdChannels() {
        return materialIncentiveAccSuportAdChannels;
    }

    /**
     * This alias getter reads materialSupportedChannels, the same field that
     * getMaterialSupportedChannels returns.
     */
    public String getMaterialSuportedChannels() {
        return materialSupportedChannels;
    }

    /**
     * Because both getters read one field, this getter and the one above always return the same
     * value.
     */
    public String getMaterialSupportedChannels() {
        return materialSupportedChannels;
    }

    /**
     * Reads the separate list field, so its result is unrelated to the two material getters above.
     */
    public String getMateriallistSupportedChannels() {
        return materiallistSupportedChannels;
    }

    public String getModule() {
        return module;
    }

    /**
     * Returns the deprecated public field, which may have been written directly rather than
     * through its setter.
     */
    public String getMosaicIncentiveAccSuportAdChannels() {
        return mosaicIncentiveAccSuportAdChannels;
    }

    public String getMystudioSupportedChannels() {
        return mystudioSupportedChannels;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getPlayCompleteAccSuportAdChannels() {
        return playCompleteAccSuportAdChannels;
    }

    public String getRecordCompleteAccSuportAdChannels() {
        return recordCompleteAccSuportAdChannels;
    }

    public String getShareSuportedChannels() {
        return shareSuportedChannels;
    }

    public String getShootMaterialIncentiveAccSuportAdChannels() {
        return shootMaterialIncentiveAccSuportAdChannels;
    }

    public String getShootResultIncentiveSuportAdChannels() {
        return shootResultIncentiveSuportAdChannels;
    }

    public String getSlotMachineAccSuportAdChannels() {
        return slotMachineAccSuportAdChannels;
    }

    public String getStartScreenAccSuportAdChannels() {
        return startScreenAccSuportAdChannels;
    }

    public String getStickerClickSuportAdChannels() {
        return stickerClickSuportAdChannels;
    }

    public String getStickerSelectSupportedChannels() {
        return stickerSelectSupportedChannels;
    }

    public String getTailoringAccSuportAdChannels() {
        return tailoringAccSuportAdChannels;
    }

    public String getThematicskinAccSuportAdChannels() {
        return thematicskinAccSuportAdChannels;
    }

    public String getToolNativeAccSuportAdChannels() {
        return toolNativeAccSuportAdChannels;
    }

    public String getToolUnlockAccSuportAdChannels() {
        return toolUnlockAccSuportAdChannels;
    }

    public String getUmengChannel() {
        return umengChannel;
    }

    public String getWaterIncentiveAccSuportAdChannels() {
        return waterIncentiveAccSuportAdChannels;
    }




    /**
     * The setters start here; each overwrites its field, so calling one twice keeps only the
     * second value.
     */
    public void setAppFeaturedSuportAdChannels(String appFeaturedSuportAdChannels) {
        this.appFeaturedSuportAdChannels = appFeaturedSuportAdChannels;
    }

    public void setAppVerCode(int appVerCode) {
        this.appVerCode = appVerCode;
    }

    public void setAppVerName(String appVerName) {
        this.appVerName = appVerName;
    }

    public void setChargLockAppFeaturedSuportAdChannels(String chargLockAppFeaturedSuportAdChannels) {
        this.chargLockAppFeaturedSuportAdChannels = chargLockAppFeaturedSuportAdChannels;
    }

    public void setChargLockSuportAdChannels(String chargLockSuportAdChannels) {
        this.chargLockSuportAdChannels = chargLockSuportAdChannels;
    }

    public void setCompressAccSuportAdChannels(String compressAccSuportAdChannels) {
        this.compressAccSuportAdChannels = compressAccSuportAdChannels;
    }

    public void setCustomWaterIncentiveAccSuportAdChannels(String customWaterIncentiveAccSuportAdChannels) {
        this.customWaterIncentiveAccSuportAdChannels = customWaterIncentiveAccSuportAdChannels;
    }

    public void setCuttingAccSuportAdChannels(String cuttingAccSuportAdChannels) {
        this.cuttingAccSuportAdChannels = cuttingAccSuportAdChannels;
    }

    public void setDownCompleteAccSuportAdChannels(String downCompleteAccSuportAdChannels) {
        this.downCompleteAccSuportAdChannels = downCompleteAccSuportAdChannels;
    }

    public void setExitappSuportAdChannels(String exitappSuportAdChannels) {
        this.exitappSuportAdChannels = exitappSuportAdChannels;
    }

    public void setExitappSuportedChannels(String exitappSuportedChannels) {
        this.exitappSuportedChannels = exitappSuportedChannels;
    }

    public void setExportResultScreenAccSuportAdChannels(String exportResultScreenAccSuportAdChannels) {
        this.exportResultScreenAccSuportAdChannels = exportResultScreenAccSuportAdChannels;
    }

    public void setExportingSuportAdChannels(String exportingSuportAdChannels) {
        this.exportingSuportAdChannels = exportingSuportAdChannels;
    }

    public void setGifIncentiveAccSuportAdChannels(String gifIncentiveAccSuportAdChannels) {
        this.gifIncentiveAccSuportAdChannels = gifIncentiveAccSuportAdChannels;
    }

    public void setHomeScreenSuportAdChannels(String homeScreenSuportAdChannels) {
        this.homeScreenSuportAdChannels = homeScreenSuportAdChannels;
    }

    /**
     * Writes the same public deprecated field that code can also assign directly; whichever write
     * happens last wins.
     */
    public void setIncentive1080pAccSuportAdChannels(String incentive1080pAccSuportAdChannels) {
        this.incentive1080pAccSuportAdChannels = incentive1080pAccSuportAdChannels;
    }

    /**
     * Stores the flag without checking it, so a value such as 2 or -1 is kept and later returned
     * unchanged by getIsFirstOpenApp.
     */
    public void setIsFirstOpenApp(int isFirstOpenApp) {
        this.isFirstOpenApp = isFirstOpenApp;
    }

    public void setIsNeedZonecode(int isNeedZonecode) {
        this.isNeedZonecode = isNeedZonecode;
    }

    /**
     * Stores the int as given; the class enforces no restriction to 0 or 1.
     */
    public void setIsNotShuffle(int isNotShuffle) {
        this.isNotShuffle = isNotShuffle;
    }

    public void setMainBannerSuportAdChannels(String mainBannerSuportAdChannels) {
        this.mainBannerSuportAdChannels = mainBannerSuportAdChannels;
    }

    public void setMaterialDownAccSuportAdChannels(String materialDownAccSuportAdChannels) {
        this.materialDownAccSuportAdChannels = materialDownAccSuportAdChannels;
    }

    public void setMaterialIncentiveAccSuportAdChannels(String materialIncentiveAccSuportAdChannels) {
        this.materialIncentiveAccSuportAdChannels = materialIncentiveAccSuportAdChannels;
    }

    /**
     * Writes the same field as setMaterialSupportedChannels. For example,
     * setMaterialSuportedChannels("a") followed by setMaterialSupportedChannels("b") leaves both
     * material getters returning "b".
     */
    public void setMaterialSuportedChannels(String materialSupportedChannels) {
        this.materialSupportedChannels = materialSupportedChannels;
    }

    /**
     * Together with the setter above, this gives two names for one write, so the field always
     * reflects the latest call to either.
     */
    public void setMaterialSupportedChannels(String materialSupportedChannels) {
        this.materialSupportedChannels = materialSupportedChannels;
    }

    public void setMateriallistSupportedChannels(String materiallistSupportedChannels) {
        this.materiallistSupportedChannels = materiallistSupportedChannels;
    }

    /**
     * Stores the module label with no check against any fixed set of values.
     */
    public void setModule(String module) {
        this.module = module;
    }

    public void setMosaicIncentiveAccSuportAdChannels(String mosaicIncentiveAccSuportAdChannels) {
        this.mosaicIncentiveAccSuportAdChannels = mosaicIncentiveAccSuportAdChannels;
    }

    public void setMystudioSupportedChannels(String mystudioSupportedChannels) {
        this.mystudioSupportedChannels = mystudioSupportedChannels;
    }

    /**
     * The package name is stored as a plain String, with no check that it matches the running app.
     */
    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPlayCompleteAccSuportAdChannels(String playCompleteAccSuportAdChannels) {
        this.playCompleteAccSuportAdChannels = playCompleteAccSuportAdChannels;
    }

    public void setRecordCompleteAccSuportAdChannels(String recordCompleteAccSuportAdChannels) {
        this.recordCompleteAccSuportAdChannels = recordCompleteAccSuportAdChannels;
    }

    public void setShareSuportedChannels(String shareSuportedChannels) {
        this.shareSuportedChannels = shareSuportedChannels;
    }

    public void setShootMaterialIncentiveAccSuportAdChannels(String shootMaterialIncentiveAccSuportAdChannels) {
        this.shootMaterialIncentiveAccSuportAdChannels = shootMaterialIncentiveAccSuportAdChannels;
    }

    public void setShootResultIncentiveSuportAdChannels(String shootResultIncentiveSuportAdChannels) {
        this.shootResultIncentiveSuportAdChannels = shootResultIncentiveSuportAdChannels;
    }

    public void setSlotMachineAccSuportAdChannels(String slotMachineAccSuportAdChannels) {
        this.slotMachineAccSuportAdChannels = slotMachineAccSuportAdChannels;
    }

    public void setStartScreenAccSuportAdChannels(String startScreenAccSuportAdChannels) {
        this.startScreenAccSuportAdChannels = startScreenAccSuportAdChannels;
    }

    public void setStickerClickSuportAdChannels(String stickerClickSuportAdChannels) {
        this.stickerClickSuportAdChannels = stickerClickSuportAdChannels;
    }

    public void setStickerSelectSupportedChannels(String stickerSelectSupportedChannels) {
        this.stickerSelectSupportedChannels = stickerSelectSupportedChannels;
    }

    public void setTailoringAccSuportAdChannels(String tailoringAccSuportAdChannels) {
        this.tailoringAccSuportAdChannels = tailoringAccSuportAdChannels;
    }

    public void setThematicskinAccSuportAdChannels(String thematicskinAccSuportAdChannels) {
        this.thematicskinAccSuportAdChannels = thematicskinAccSuportAdChannels;
    }

    public void setToolNativeAccSuportAdChannels(String toolNativeAccSuportAdChannels) {
        this.toolNativeAccSuportAdChannels = toolNativeAccSuportAdChannels;
    }

    public void setToolUnlockAccSuportAdChannels(String toolUnlockAccSuportAdChannels) {
        this.toolUnlockAccSuportAdChannels = toolUnlockAccSuportAdChannels;
    }

    /**
     * Like every setter here, it does not trim or normalise the value, so surrounding whitespace
     * is kept.
     */
    public void setUmengChannel(String umengChannel) {
        this.umengChannel = umengChannel;
    }

    /**
     * Writes the deprecated public field; assigning waterIncentiveAccSuportAdChannels directly has
     * the same effect.
     */
    public void setWaterIncentiveAccSuportAdChannels(String waterIncentiveAccSuportAdChannels) {
        this.waterIncentiveAccSuportAdChannels = waterIncentiveAccSuportAdChannels;
    }
}
