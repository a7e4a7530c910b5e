/*
 * Ends a sleep timer: when the scheduled job fires, it broadcasts the package-prefixed PAUSE
 * action that MediaPlayerService's receiver handles. It then resets the stored timer choice to 0
 * and finishes the job without asking for a reschedule.
 */
package tv.danmaku.ijk.media.player.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Objects;

public class TimerJobService extends JobService {

    private static final String TAG = TimerJobService.class.getSimpleName();

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Intent _intent = new Intent(getPackageName() + ".PAUSE");
        sendBroadcast(_intent);
        //再次重置定时器
        SharedPreferences.Editor pref = getSharedPreferences("Pref", MODE_PRIVATE).edit();
        pref.putInt("key_item_timer", 0).apply();
        jobFinished(jobParameters, false);
        Objects.toString(jobParameters);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false means a stopped job is not retried.
        return false;
    }
}
