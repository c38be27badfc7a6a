/*
 * Contract for a verification-code input: setters for the bottom line, colours, margin and number
 * of figures, a method to clear the input, and a listener told of each text change and of
 * completed input.
 */
package com.sybenix.momapp.ui.common;

public interface VerificationAction {
	void setBottomLineHeight(int verCodeBottomLineHeight);
	void setBottomNormalColor(int verCodeBottomColorNormal);
	void setBottomSelectedColor(int verCodeBottomColorSelected);
	void setSelectedBackgroundColor(int verCodeSelectedBackground);
	void setVerCodeMargin(int verCodeMargin);
	void setFigures(int figuresCount);
	void cleraData();
	void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener);
	interface OnVerificationCodeChangedListener {
		void onVerCodeChanged(CharSequence s, int start, int before, int count);
		void onInputCompleted(CharSequence s);
	}
}
