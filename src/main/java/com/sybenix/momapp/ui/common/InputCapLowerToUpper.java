package com.sybenix.momapp.ui.common;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows a-z as A-Z. Only the display changes: the text itself keeps its case, so callers
 * upper-case it where they compare or send it.
 */
public class InputCapLowerToUpper extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
