/*
 * Draws a solid colored bar in the gap above each RecyclerView item except the one at adapter
 * position 0. getItemOffsets opens that gap by pushing each such item down by the divider height,
 * and onDraw fills the same band, so both must use the same height and the same position test.
 */
package tv.danmaku.ijk.media.player.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class ColorDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * 画分割线的画笔
     */
    private Paint mPaint = new Paint();
    /**
     * 分割线高度
     */
    private int mDividerHeight;

    /**
     * 左边距离
     */
    private int marginLeft;

    /**
     * 右边距离
     */
    private int marginRight;

    public ColorDividerItemDecoration(int mDividerHeight, int color) {
        mPaint.setAntiAlias(true);
        if (mPaint != null) mPaint.setColor(color);
        this.mDividerHeight = mDividerHeight;
    }

    /**
     * The right margin comes before the left in the arguments. Outside Arabic, new
     * ColorDividerItemDecoration(2, c, 10, 20) stores marginLeft 10 and marginRight 20; under
     * Arabic it stores marginLeft 20 and marginRight 10.
     */
    public ColorDividerItemDecoration(int mDividerHeight, int color, int marginRight, int marginLeft) {
        mPaint.setAntiAlias(true);
        if (mPaint != null) mPaint.setColor(color);
        this.mDividerHeight = mDividerHeight;

        // Margins keep their order only for Arabic; otherwise they are swapped
        if (Intrinsics.areEqual(Locale.getDefault().getLanguage(), "ar")){
            this.marginLeft = marginLeft;
            this.marginRight = marginRight;
        }else {
            this.marginLeft = marginRight;
            this.marginRight = marginLeft;
        }


    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getChildAdapterPosition(view) != 0)
            outRect.set(0, mDividerHeight, 0, 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        final int childSize = parent.getChildCount();
        if (mPaint != null) for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) != 0) {
                // The band ends at the child's top, so with top 100 and height 2 it covers y 98 to
                // 100, the space opened by getItemOffsets.
                final float top = child.getTop() - mDividerHeight;
                float left = parent.getPaddingLeft();
                float right = parent.getWidth() - parent.getPaddingRight();

                // The margins replace the parent's padding once either is nonzero, measured from
                // the parent's edges; a zero on the other side then runs the bar to that edge.
                if (marginLeft != 0 || marginRight != 0){
                    left = marginLeft;
                    right = parent.getWidth() - marginRight;
                }

                final float bottom = child.getTop();
                canvas.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }
}
