/*
 * Room entity for table app_data_info, one row per entryTime key. Each row holds integer counters
 * for app entries, chat exits, and how often ads, VIP and trial prompts, reward prompts and
 * dialogs were shown. Every field except extraCount maps to an explicitly named snake_case column.
 */
package usage.stats;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "app_data_info")
public final class AppDataInfo {

    /**
     * entryTime is the primary key, so inserting a second row with the same value conflicts with
     * the existing one, and the insert's conflict strategy decides the outcome. As a long it is 0
     * until set.
     */
    @ColumnInfo(name = "entry_time")
    @PrimaryKey
    public long entryTime;
    @ColumnInfo(name = "entry_app_count")
    public int entryAppCount;
    @ColumnInfo(name = "exit_chat_count")
    public int exitChatCount;
    @ColumnInfo(name = "show_retain_sub_vip_count")
    public int showRetainSubVipCount;
    @ColumnInfo(name = "show_banner_ad_count")
    public int showBannerAdCount;
    @ColumnInfo(name = "show_native_ad_count")
    public int showNativeAdCount;
    @ColumnInfo(name = "show_rewarded_ad_count")
    public int showRewardedAdCount;
    @ColumnInfo(name = "show_interstitial_ad_count")
    public int showInterstitialAdCount;
    @ColumnInfo(name = "show_interstitial_rewarded_ad_count")
    public int showInterstitialRewardedAdCount;
    @ColumnInfo(name = "show_splash_ad_count")
    public int showSplashAdCount;
    @ColumnInfo(name = "show_free_trial_count")
    public int showFreeTrialCount;
    @ColumnInfo(name = "show_vip_retain_count")
    public int showVipRetainCount;
    @ColumnInfo(name = "show_one_time_by_close_vip_main")
    public int showOneTimeByCloseVipMain;
    @ColumnInfo(name = "show_one_time_by_export")
    public int showOneTimeByExport;
    @ColumnInfo(name = "share_show_opinion_collection")
    public int shareShowOpinionCollection;
    @ColumnInfo(name = "show_reward_after_share")
    public int showRewardAfterShare;
    @ColumnInfo(name = "show_reward_after_save")
    public int showRewardAfterSave;
    @ColumnInfo(name = "show_reward_after_feedback")
    public int showRewardAfterFeedback;
    @ColumnInfo(name = "show_remove_ad_dialog")
    public int showRemoveAdDialog;
    /**
     * With no ColumnInfo name, Room stores this field in a column named extraCount, unlike the
     * snake_case columns around it.
     */
    public int extraCount;
    @ColumnInfo(name = "show_splash_language")
    public int showSplashLanguage;

}
