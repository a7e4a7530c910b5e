/*
 * Click listener that dispatches a view click to one of five static VideoFragment handlers,
 * passing the fragment and the clicked view, with the target fixed by the action code set at
 * construction.
 */
package tv.danmaku.ijk.media.player;

import android.view.View;

public final class VideoClickListener implements View.OnClickListener {
    public final int action ;
    public final VideoFragment fragment ;

    public VideoClickListener(VideoFragment videoFragment, int i) {
        this.action = i;
        this.fragment = videoFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // 0 is ratio, 1 next, 2 previous and 3 orientation; any other code, such as 4 or -1, opens
        // the speed dialog through the default branch.
        switch (this.action) {
            case 0:
                VideoFragment.changeRatioOnClick(this.fragment, view);
                return;
            case 1:
                VideoFragment.onNextClick(this.fragment, view);
                return;
            case 2:
                VideoFragment.onPreviousClick(this.fragment, view);
                return;
            case 3:
                VideoFragment.onOrientationClick(this.fragment, view);
                return;
            default:
                VideoFragment.showSpeedDialog(this.fragment, view);
                return;
        }
    }
}
