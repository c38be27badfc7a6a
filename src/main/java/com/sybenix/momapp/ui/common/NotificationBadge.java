/*
 * A frame holding an inflated badge whose circle is shown for a positive count and hidden
 * otherwise; the count value itself is never displayed.
 */
package com.sybenix.momapp.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.sybenix.momapp.R;

public class NotificationBadge extends FrameLayout {

    private final AppCompatImageView mBadgeCircle;

    public NotificationBadge(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot false and then calling addView attaches the badge once,
        // using this frame's layout params.
        View mBadge = LayoutInflater.from(context).inflate(R.layout.custom_notification_badge, this, false);
        mBadgeCircle = mBadge.findViewById(R.id.badge_circle);
        addView(mBadge);
    }

    public void setCount(int num) {
        // Zero and negative counts use GONE, so the circle takes no space.
        if (num > 0) {
            mBadgeCircle.setVisibility(VISIBLE);
        } else {
            mBadgeCircle.setVisibility(GONE);
        }
    }
}
