/*
 * Callback that a list adapter invokes with the clicked row's position and view.
 */
package tv.danmaku.ijk.media.player.adapter;

import android.view.View;

public interface MyItemClick {

    public void viewClick(int position, View view);
}
