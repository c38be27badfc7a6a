/*
 * A ConstraintLayout that inflates a rounded button layout into itself and styles its inner
 * container and label. The text setters pass straight to the label. The colour setters take colour
 * resource IDs, resolve them, and replace the container's background with a new rounded rectangle,
 * either filled or outlined. The last colour applied is kept in COLOR.
 */
package com.sybenix.momapp.ui.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.sybenix.momapp.R;

public class RoundButton extends ConstraintLayout {
    private final ConstraintLayout mRoundButton;
    private final AppCompatTextView mTextView;
    /**
     * Corner radius in pixels, shared by both the filled and the outlined background.
     */
    private final int RADII=300;
    /**
     * Holds the last resolved colour from either setter; LTGRAY applies only until one of them
     * runs, because nothing draws a background at construction.
     */
    private int COLOR =Color.LTGRAY;

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the layout to this view, so the returned view is this
        // and the lookups search its new children.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.roun_button, this);
        mRoundButton = view.findViewById(R.id.roundbutton);
        mTextView=view.findViewById(R.id.textView3);
    }

    public void setText(String text){
        mTextView.setText(text);
    }
    public void setText(CharSequence text){
        mTextView.setText(text);
    }
    public void setTextColor(int color){
        // The argument is a colour resource ID, not a colour value; passing a raw colour int would
        // fail the resource lookup.
        int tcolor=ContextCompat.getColor(this.getContext(),color);
        mTextView.setTextColor(tcolor);
    }

    public void setButtonResourcesColor(int color){
        COLOR =ContextCompat.getColor(this.getContext(),color);
        DrawBackground();
    }

    /**
     * Replaces any fill with a 2 px outline in the given colour and leaves the inside unfilled; it
     * also overwrites COLOR.
     */
    public void setStroke(int color){
        COLOR =ContextCompat.getColor(this.getContext(),color);
        if (mRoundButton!=null){
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setCornerRadius(RADII);
            gd.setStroke(2,COLOR); //外框顏色
            mRoundButton.setBackground(gd);}
    }

    /**
     * Builds a new filled drawable on each call, replacing any outline set by setStroke.
     */
    private void DrawBackground() {
        if (mRoundButton!=null){
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setColor(COLOR);//背景颜色
            gd.setCornerRadius(RADII); //圆角
            mRoundButton.setBackground(gd);}
    }

}
