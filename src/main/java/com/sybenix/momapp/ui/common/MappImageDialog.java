/*
 * A pop-up dialog that shows one image fetched from a URL, with close controls and an optional
 * click action on the image. show(url) asks Glide for a bitmap and, only on success, stores it and
 * shows the dialog, whose onCreate then puts the bitmap into the layout. A static flag shared by
 * all instances records whether one is on screen: it is set when the content is built and cleared
 * on stop.
 */
package com.sybenix.momapp.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sybenix.momapp.R;
import com.sybenix.momapp.ap.main.MainActivity;

public class MappImageDialog extends Dialog  {
    /**
     * 30*60*1000 ms equals 30 minutes; the field is public and static, so a change here affects
     * every reader.
     */
    public static int m_interval = 30*60*1000;
    private Bitmap mBitmap = null;
    private View.OnClickListener mListener = null;
    /**
     * Static, so it reflects the most recent instance across the app, not this one alone.
     */
    private static boolean mIsShow = false;
    private final Context mContext;

    public MappImageDialog(Context context) {
        super(context, R.style.Translucent_NoTitle);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_layout_image);
        findViewById(R.id.interval).setOnClickListener(v -> {
            dismiss();
        });
        ((ImageView) findViewById(R.id.image_delete)).setOnClickListener(v -> {
            dismiss();
        });
        // The bitmap must be stored before the first show(); onCreate runs once, so a bitmap set
        // later is not applied here.
        if(mBitmap != null) {
            ImageView iv= findViewById(R.id.image_ad);
            iv.setImageBitmap(mBitmap);
            // The dialog closes first, and then the caller's listener receives the image view.
            iv.setOnClickListener(v -> {
                dismiss();
                if(mListener != null)
                    mListener.onClick(v);
            });
        }

        this.setCancelable(true);
        // Both the back key and an outside tap close the dialog.
        this.setCanceledOnTouchOutside(true);
        mIsShow = true;
    }

    @Override
    public void onStop() {
        mIsShow = false;
    }

    public void setImageOnClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    public void show(String url) {
        CustomTarget<Bitmap> target = new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                // Stored before show() because show() triggers onCreate, which reads mBitmap.
                mBitmap = bitmap;
                show();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // On failure the dialog is never shown; a long toast appears only when this debug
                // flag in MainActivity is on.
                if( MainActivity.mIsDebugPopupAD ) {
                    Toast.makeText(mContext, "蓋板廣告(抓圖失敗)", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // findViewById can return null before the content is set, hence the check; the
                // cached bitmap is dropped along with the view's image.
                ImageView iv = findViewById(R.id.image_ad);
                if (iv != null) {
                    iv.setImageDrawable(placeholder);
                }
                mBitmap = null;
            }
        };
        // Glide.with(mContext) ties the request to that context's lifecycle.
        Glide.with(mContext)
                .asBitmap()
                .load(url)
                .into(target);
    }

    public static boolean isShow() {
        return mIsShow;
    }
}
