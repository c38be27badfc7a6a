/*
 * Reads the usable screen size and renders QR codes and Code 128 barcodes into ImageViews.
 * getScreenSize picks a metrics source by API level and returns a two-element array, with width at
 * index 0 and height at index 1, which the public width and height getters read. genQRCode sizes a
 * square code to the screen width, while genBarCode sizes its code from the view's layout params.
 * Both can dim the bitmap through setGrayBitmap before setting it on the view.
 */
package com.sybenix.momapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Insets;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.sybenix.momapp.ui.common.MappLog;

import java.util.HashMap;
import java.util.Map;

public class ScreenUtils {
    private ScreenUtils() { /* cannot be instantiated */ }

    @SuppressWarnings("deprecation")
    private static int[] getScreenSize28(@NonNull final Context context) {
        // This is the path for devices below API 30: it reads the default display's metrics
        // through the deprecated APIs suppressed above.
        Display screen = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int[] result = new int[2];

        DisplayMetrics dm = new DisplayMetrics();
        screen.getMetrics(dm);

        result[0] = dm.widthPixels;
        result[1] = dm.heightPixels;

        MappLog.debug("width = " + result[0] + ", height = " + result[1]);

        return result;
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    private static int[] getScreenSize30(@NonNull final Context context) {
        int[] result = new int[2];
        WindowMetrics windowMetrics = ((WindowManager) context.getSystemService(Context
                .WINDOW_SERVICE)).getCurrentWindowMetrics();

        // Insets are taken ignoring visibility, so the result is the same whether the navigation
        // bar is shown or hidden; status bar insets are not in the mask and are not subtracted.
        Insets insets = windowMetrics.getWindowInsets()
                .getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars() | WindowInsets.Type.displayCutout());

        // Calculate size of content area
        result[0] = windowMetrics.getBounds().width() - insets.left - insets.right;
        result[1] = windowMetrics.getBounds().height() - insets.top - insets.bottom;

        MappLog.debug("width = " + result[0] + ", height = " + result[1]);

        return result;
    }


    private static int[] getScreenSize(@NonNull final Context context) {
        // WindowMetrics is used on API 30 (R) and later, where getCurrentWindowMetrics exists;
        // older devices fall back to display metrics.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            return getScreenSize30(context);
        else
            return getScreenSize28(context);
    }

    public static int getScreenHeight(@NonNull final Context context) {
        // Each getter queries the window again, so a caller that needs both dimensions makes two
        // queries.
        int[] result = getScreenSize(context);

        return result[1];
    }

    public static int getScreenWidth(@NonNull final Context context) {
        int[] result = getScreenSize(context);

        return result[0];
    }

    public static void genQRCode(@NonNull final Context context, @NonNull
        final ImageView imageview, @NonNull final String text, Boolean isMakeColor) {
        BarcodeEncoder barcodeEncoder = new BarcodeEncoder();

        try {
            // The side length equals the screen width, so the code spans the full width; margin 0
            // means the encoder adds no quiet zone, and UTF-8 lets non-ASCII text be encoded.
            int screenWidth = getScreenWidth(context);

            Map<EncodeHintType, Object> hintMap = new HashMap<>();
            hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hintMap.put(EncodeHintType.MARGIN, 0);

            Bitmap bitmap = barcodeEncoder.encodeBitmap(text, BarcodeFormat.QR_CODE,
                    screenWidth, screenWidth, hintMap);

            // When color is not requested, every non-white pixel is recolored light gray before
            // the bitmap is shown.
            if (isMakeColor == false)
                setGrayBitmap(bitmap);

            imageview.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // On an encoding failure the error is only logged and the view keeps its previous
            // image.
            MappLog.debug(e);
        }
    }

    public static void genBarCode(@NonNull final ImageView imageview, @NonNull final String text,
        Boolean isMakeColor) {
        BarcodeEncoder barcodeEncoder = new BarcodeEncoder();

        try {
            // The size comes from the declared layout params rather than the measured view, so the
            // view must be a direct child of a ConstraintLayout (for the cast) and have its width
            // and height given in pixels.
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) imageview
                    .getLayoutParams();

            Bitmap bitmap = barcodeEncoder.encodeBitmap(text, BarcodeFormat.CODE_128, lp.width,
                    lp.height);

            if (isMakeColor == false)
                setGrayBitmap(bitmap);

            imageview.setImageBitmap(bitmap);
        } catch (WriterException e) {
            MappLog.debug(e);
        }
    }

    private static void setGrayBitmap(final Bitmap bitmap) {
        // The bitmap is edited in place one pixel at a time, so it must be mutable, and the work
        // grows with width times height.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                if (bitmap.getPixel(i, j) != Color.WHITE) {
                    bitmap.setPixel(i, j, Color.LTGRAY);
                }
            }
        }
    }
}
