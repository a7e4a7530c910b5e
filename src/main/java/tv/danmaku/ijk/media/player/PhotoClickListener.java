/*
 * Click listener that forwards a view click to one of four static PhotoFragment handlers, picked
 * by the action code fixed at construction, passing the fragment and the clicked view.
 */
package tv.danmaku.ijk.media.player;

import android.view.View;

public final class PhotoClickListener implements View.OnClickListener {
    public final int action ;
    public final PhotoFragment fragment ;

    public PhotoClickListener(PhotoFragment photoFragment, int i) {
        this.action = i;
        this.fragment = photoFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Codes 0, 1 and 2 pick back, download and title bar; any other value, negative ones
        // included, reaches the collect handler.
        switch (this.action) {
            case 0:
                PhotoFragment.onBackClick(this.fragment, view);
                return;
            case 1:
                PhotoFragment.onDownloadClick(this.fragment, view);
                return;
            case 2:
                PhotoFragment.onTitleBarClick(this.fragment, view);
                return;
            default:
                PhotoFragment.onCollectClick(this.fragment, view);
                return;
        }
    }
}
