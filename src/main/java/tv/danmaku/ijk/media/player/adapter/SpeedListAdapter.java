/*
 * Shows a list of playback speed choices in a RecyclerView and marks the row whose value matches
 * the current speed. Each bound row sets its tvSpeedChoose view selected only when its value
 * equals curSpeedValue exactly. A click stores that row's value as the current speed and rebinds
 * every row, so the old mark clears and the new one appears. It then passes the position and view
 * to the optional MyItemClick listener.
 */
package tv.danmaku.ijk.media.player.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.R;
import tv.danmaku.ijk.media.player.bean.SpeedData;

public final class SpeedListAdapter extends RecyclerView.Adapter<MyViewHolder> {
    /**
     * The current speed is compared with == against each SpeedData value, so a row is marked only
     * on an exact float match. For example, 1.0f matches 1.0f but not 0.99999f.
     */
    private float curSpeedValue;
    private final ArrayList<SpeedData> dataList;

    private MyItemClick myItemClick;

    public SpeedListAdapter(ArrayList<SpeedData> arrayList, float f) {
        this.dataList =arrayList;
        this.curSpeedValue = f;
    }

    public final MyItemClick getMyItemClick() {
        return myItemClick;
    }

    public final void setMyItemClick(MyItemClick myItemClick) {
     this.myItemClick = myItemClick;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_speed,viewGroup,false);
        return new MyViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return this.dataList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        Object obj = this.dataList.get(position);
        SpeedData speedData = (SpeedData) obj;

        TextView tvSpeedName = myViewHolder.itemView.findViewById(R.id.tvSpeedName);

        tvSpeedName.setText(speedData.getName());
        ((TextView) myViewHolder.itemView.findViewById(R.id.tvSpeedChoose)).setSelected(speedData.getValue() == this.curSpeedValue);

        // The listener captures the position at bind time. Because every click triggers a full
        // rebind, each row gets a fresh listener afterwards.
        myViewHolder.itemView.setOnClickListener(view -> handleItemClick(this, speedData, position, view));

    }

    // Makes the clicked speed the current one and forwards the click to the listener.
    private final static void handleItemClick(SpeedListAdapter speedListAdapter, SpeedData speedData, int i, View it) {
        speedListAdapter.curSpeedValue = speedData.getValue();
        // A full refresh is needed because the previously selected row must also redraw as
        // unselected.
        speedListAdapter.notifyDataSetChanged();
        if (speedListAdapter.myItemClick != null) {
            MyItemClick myItemClickTemp = speedListAdapter.myItemClick;
            myItemClickTemp.viewClick(i, it);
        }
    }
}
