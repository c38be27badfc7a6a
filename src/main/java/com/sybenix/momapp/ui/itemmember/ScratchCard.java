package com.sybenix.momapp.ui.itemmember;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.sybenix.momapp.R;

/**
 * Scratch-off cover laid over the views below it. Touch strokes erase the cover and show what is
 * underneath; after each stroke the listener gets the fraction of the cover cleared so far.
 * Attributes: scratchDrawable (the cover, grey when none), scratchWidth (the stroke width).
 */
public class ScratchCard extends View {

    public interface OnScratchListener {
        /**
         * @param visiblePercent the cleared part of the cover, 0 to 1
         */
        void onScratch(ScratchCard scratchCard, float visiblePercent);
    }

    private static final int COVER_COLOR = Color.GRAY;
    /**
     * Pixels sampled per side when measuring the cleared part.
     */
    private static final int SAMPLES = 60;
    /**
     * A stroke reports its progress every this many moves as well as when it ends.
     */
    private static final int MOVES_PER_REPORT = 8;

    private Drawable mScratchDrawable;
    private Bitmap mCover;
    private Canvas mCoverCanvas;
    private final Paint mErasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private float mLastX, mLastY;
    private int mMoves;
    private boolean mTouchable = true;
    private ScrollView mParentScrollView;
    private OnScratchListener mOnScratchListener;

    public ScratchCard(Context context) {
        this(context, null);
    }

    public ScratchCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScratchCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float width = 30 * context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScratchCard, defStyleAttr, 0);
        try {
            mScratchDrawable = a.getDrawable(R.styleable.ScratchCard_scratchDrawable);
            width = a.getDimension(R.styleable.ScratchCard_scratchWidth, width);
        } finally {
            a.recycle();
        }
        mErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mErasePaint.setStyle(Paint.Style.STROKE);
        mErasePaint.setStrokeCap(Paint.Cap.ROUND);
        mErasePaint.setStrokeJoin(Paint.Join.ROUND);
        mErasePaint.setStrokeWidth(width);
    }

    /**
     * Sets the cover and lays it whole again over the card.
     */
    public void setScratchDrawable(@Nullable Drawable drawable) {
        mScratchDrawable = drawable;
        resetCover();
    }

    public void setScratchWidth(float width) {
        mErasePaint.setStrokeWidth(width);
    }

    /**
     * The scroll view around the card; it is kept from scrolling while a stroke is drawn.
     */
    public void setParentScrollView(ScrollView scrollView) {
        mParentScrollView = scrollView;
    }

    public void setOnScratchListener(OnScratchListener listener) {
        mOnScratchListener = listener;
    }

    /**
     * While false, touches pass through and the cover stays as it is.
     */
    public void setTouchable(boolean touchable) {
        mTouchable = touchable;
    }

    public boolean isTouchable() {
        return mTouchable;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetCover();
    }

    private void resetCover() {
        int w = getWidth(), h = getHeight();
        if (w <= 0 || h <= 0) {
            mCover = null;
            mCoverCanvas = null;
            return;
        }
        if (mCover == null || mCover.getWidth() != w || mCover.getHeight() != h) {
            mCover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCoverCanvas = new Canvas(mCover);
        }
        mCover.eraseColor(Color.TRANSPARENT);
        if (mScratchDrawable != null) {
            mScratchDrawable.setBounds(0, 0, w, h);
            mScratchDrawable.draw(mCoverCanvas);
        } else {
            mCover.eraseColor(COVER_COLOR);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCover != null) canvas.drawBitmap(mCover, 0, 0, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchable || getVisibility() != VISIBLE || mCoverCanvas == null) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                holdParent(true);
                mPath.reset();
                mPath.moveTo(x, y);
                // A tap clears a dot.
                mPath.lineTo(x + 0.1f, y);
                mCoverCanvas.drawPath(mPath, mErasePaint);
                mLastX = x;
                mLastY = y;
                mMoves = 0;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                mPath.reset();
                mPath.moveTo(mLastX, mLastY);
                mPath.lineTo(x, y);
                mCoverCanvas.drawPath(mPath, mErasePaint);
                mLastX = x;
                mLastY = y;
                invalidate();
                if (++mMoves % MOVES_PER_REPORT == 0) report();
                return true;
            case MotionEvent.ACTION_UP:
                holdParent(false);
                performClick();
                report();
                return true;
            case MotionEvent.ACTION_CANCEL:
                holdParent(false);
                report();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void holdParent(boolean hold) {
        ViewParent parent = mParentScrollView != null ? mParentScrollView : getParent();
        if (parent != null) parent.requestDisallowInterceptTouchEvent(hold);
    }

    private void report() {
        // The listener may hide the card; a hidden card reports no more.
        if (mOnScratchListener != null && getVisibility() == VISIBLE)
            mOnScratchListener.onScratch(this, getVisiblePercent());
    }

    /**
     * The cleared part of the cover, from a grid of samples: 0 when whole, 1 when all gone.
     */
    public float getVisiblePercent() {
        if (mCover == null) return 0f;
        int w = mCover.getWidth(), h = mCover.getHeight();
        int stepX = Math.max(1, w / SAMPLES), stepY = Math.max(1, h / SAMPLES);
        int[] row = new int[w];
        int total = 0, clear = 0;
        for (int y = stepY / 2; y < h; y += stepY) {
            mCover.getPixels(row, 0, w, 0, y, w, 1);
            for (int x = stepX / 2; x < w; x += stepX) {
                total++;
                if (Color.alpha(row[x]) == 0) clear++;
            }
        }
        return total == 0 ? 0f : (float) clear / total;
    }
}
