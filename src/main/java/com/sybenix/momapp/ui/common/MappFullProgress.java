/*
 * A DialogFragment that covers the whole screen with a transparent window, a spinning image, a
 * title and a line of text. Following the fragment lifecycle, the style is set in onCreate, the
 * window background in onCreateDialog and the content in onCreateView, and onResume then stretches
 * the window to fill the parent. Tapping anywhere on the root layout dismisses it.
 */
package com.sybenix.momapp.ui.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.sybenix.momapp.R;

public class MappFullProgress extends DialogFragment {
    private String mTitle = "";
    private String mText = "";

    /**
     * Used when the system recreates the fragment; the title and text then stay empty strings,
     * since only the other constructor sets them.
     */
    public MappFullProgress() {
    }

    public MappFullProgress(String title, String text) {
        this.mTitle = title;
        this.mText = text;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateDialog builds the dialog, which is why it sits in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullDialogTheme2);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = super.onCreateDialog(savedInstanceState);
        // A transparent background means only the layout's own drawing shows around the content.
        dlg.getWindow().setBackgroundDrawableResource(R.color.transparent);
        return dlg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_full_progress, container, false);
        ConstraintLayout cl = rootView.findViewById(R.id.full_progress_layout);
        // Any tap on the full-screen layout closes the dialog.
        cl.setOnClickListener(v -> dismiss());

        ImageView img = rootView.findViewById(R.id.full_progress_image);
        // A pivot at 0.5 of the image's own width and height spins it about its centre, one full
        // turn every 2000 ms, repeated forever.
        RotateAnimation ra = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Linear speed keeps the rotation even across each restart, with no easing at the seam.
        ra.setInterpolator(new LinearInterpolator());
        ra.setRepeatCount(Animation.INFINITE);
        ra.setDuration(2000);
        ra.setFillAfter(true);
        ra.setRepeatMode(Animation.RESTART);
        img.startAnimation(ra);

        TextView tv = rootView.findViewById(R.id.full_progress_title);
        tv.setText(mTitle);
        tv = rootView.findViewById(R.id.full_progress_text);
        tv.setText(mText);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        final Dialog dlg = getDialog();
        // With no dialog there is no window to resize.
        if (dlg == null) return;
        Window window = dlg.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        // Set in onResume because the window has to exist for its attributes to be changed;
        // MATCH_PARENT on both axes fills the screen.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
    }

}
