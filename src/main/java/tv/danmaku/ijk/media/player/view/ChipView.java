/*
 * Builds a horizontal pill entirely in code: a text label followed by a square close icon, both
 * created in the constructor so the two final fields are set before any method runs. Text goes
 * straight through to the label, and the close listener is wrapped so that callers receive the
 * chip instead of the icon.
 */
package tv.danmaku.ijk.media.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import tv.danmaku.ijk.media.player.R;

/**
 * A chosen item shown as a chip: its name and a close icon. The close listener is called with the
 * chip itself.
 */
public class ChipView extends LinearLayout {
    private final TextView mTextView;
    private final ImageView mCloseIcon;

    public ChipView(Context context) {
        this(context, null);
    }

    public ChipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.bg_chip_view);
        int padding = getResources().getDimensionPixelSize(R.dimen.chip_padding);
        // The start side gets the full padding and the other three sides half of it, by integer
        // division: a chip_padding of 15 px gives 15, 7, 7, 7.
        setPadding(padding, padding / 2, padding / 2, padding / 2);
        mTextView = new TextView(context);
        mTextView.setTextColor(getResources().getColor(R.color.color_chip_text));
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mCloseIcon = new ImageView(context);
        mCloseIcon.setImageResource(R.drawable.ic_close);
        mCloseIcon.setContentDescription(context.getString(R.string.close));
        int size = getResources().getDimensionPixelSize(R.dimen.chip_close_size);
        LayoutParams closeParams = new LayoutParams(size, size);
        closeParams.setMarginStart(padding / 2);
        addView(mCloseIcon, closeParams);
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public CharSequence getText() {
        return mTextView.getText();
    }

    public void setOnCloseIconClickListener(@Nullable View.OnClickListener listener) {
        // Null clears the icon's listener; otherwise the lambda hands over this chip, not the
        // clicked icon v, so one listener can serve many chips.
        mCloseIcon.setOnClickListener(listener == null ? null : v -> listener.onClick(this));
    }
}
