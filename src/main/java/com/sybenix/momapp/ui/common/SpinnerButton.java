/*
 * A single-line text view that can show an underline background and a trailing arrow icon, both
 * set from SpinnerButton XML attributes. An optional hint is shown in its own colour. Any later
 * setText call brings back the text colours the view had before that hint colour was applied.
 */
package com.sybenix.momapp.ui.common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.sybenix.momapp.R;

public class SpinnerButton extends androidx.appcompat.widget.AppCompatTextView {

	/**
	 * Filled in by initView, so it is still null while the superclass constructor runs; that is
	 * why setText checks it.
	 */
	private ColorStateList textColor;

	public SpinnerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(attrs);
	}

	public SpinnerButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(attrs);
	}

	private void initView(AttributeSet attrs) {
		setSingleLine(true);
		// Must be captured before the hint colour is applied, so that the original colours are
		// saved rather than the hint colour.
		textColor = getTextColors();

		String text_hint;
		boolean showBottomLint, showDown, isSpinner;
		@ColorInt int hintColor;

		TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(
				attrs,
				R.styleable.SpinnerButton,
				0, 0);

		try {
			text_hint = typedArray.getString(R.styleable.SpinnerButton_spinnerTextHint);
			if (text_hint != null) {
				// The overridden setText restores textColor, so the hint colour has to be applied
				// after this call.
				setText(text_hint);
				hintColor = Color.BLACK;
				hintColor = typedArray.getInt(R.styleable.SpinnerButton_spinnerTextHintColor, hintColor);
				this.setTextColor(hintColor);
			}

			// Defaults: underline shown, arrow shown, drop-down icon off.
			showBottomLint = typedArray.getBoolean(R.styleable.SpinnerButton_spinnerBottomLint, true);
			showDown = typedArray.getBoolean(R.styleable.SpinnerButton_spinnerShowDown, true);
			isSpinner = typedArray.getBoolean(R.styleable.SpinnerButton_spinnerDropDown, false);
		} finally {
			typedArray.recycle();
		}

		if (showBottomLint) {
			setBackgroundResource(R.drawable.text_lines);
		}

		if (showDown) {
			Drawable drawable = ResourcesCompat.getDrawable(getResources(),
					isSpinner ? R.drawable.ic_drop_down : R.drawable.ic_arrow_down, null);

			float density = getContext().getResources().getDisplayMetrics().density;
			int width, height;
			float left, top;
			if (!isSpinner) {
				// Plain arrow: a 24dp square. For example, density 2 gives 48px, with a 2px left
				// offset.
				width = (int) (density * 24);
				height = width;
				left = 1;
				top = 0;
			} else {
				// The drop-down icon's size comes from its own minimum height divided by density,
				// then scaled by 2.5. For example, a minimum height of 48 at density 2 gives 24,
				// then 60.
				width = (int) (drawable.getMinimumHeight() / density);
				width = width * 2 + width/2;
				height = width;
				left = 5;
				top = 0;
			}
			int _left = (int) (density * left);
			int _top = (int) (top * density);
			// Bounds are shifted left by the offset plus a fifth of the width; width 48 with
			// offset 2 gives (-11, 0, 37, 48). setCompoundDrawables uses the bounds already set on
			// the drawable, so they must be set first.
			drawable.setBounds(-_left - width/5, _top, width - _left - width/5, height);
			setCompoundDrawables(null, null, drawable, null);
		}
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		if (textColor != null) {
			setTextColor(textColor);
		}
	}
}
