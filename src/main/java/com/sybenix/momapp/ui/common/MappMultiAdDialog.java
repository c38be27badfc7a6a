/*
 * A popup dialog that shows up to five ad images as a swipeable, self-advancing carousel with a
 * dot per image. show(URLs) loads the bitmaps with Glide into slots kept in URL order and opens
 * the dialog once every load has finished. onCreate then turns the loaded bitmaps into pages, sets
 * up a wrap-around ViewPager, the dots and a Handler that advances one page every five seconds and
 * pauses while the user drags. The static fields mIsShow, mStopTime and mInterval are shared by
 * all instances and drive canShow(). onStop records the stop time and, if the box is checked, a
 * "not again today" date in SharedPreferences.
 */
package com.sybenix.momapp.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.tabs.TabLayout;
import com.sybenix.momapp.R;
import com.sybenix.momapp.ap.main.MainActivity;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class MappMultiAdDialog extends Dialog {

    private final Context mContext;
    private View.OnClickListener mListener; // 廣告圖被點到時
    private final ArrayList<Bitmap> mAdBitmaps;
    private final ArrayList<ImageView> mAdImages;
    /**
     * Maps a loaded image's position in mAdImages to its slot in mAdBitmaps, e.g. if URL 1 failed,
     * images 0 and 1 map to slots 0 and 2.
     */
    private final ArrayList<Integer> mAdIndex;        // 記錄每張廣告圖在原本 URL 清單中的位置

    private final ArrayList<TabLayout.Tab> mAdDot;
    private ViewPager mViewPager;
    private TabLayout mTabDot;
    private final int PAGE_CHANGE_DELAY = 5000;     // 每五秒換一次頻

    /**
     * Static, so the values outlive each dialog and are shared by every instance; canShow() reads
     * them.
     */
    private static boolean mIsShow;
    private static long mStopTime;
    /**
     * Milliseconds, set by setPopupInterval(); 0 turns the waiting period off.
     */
    private static long mInterval;
    private int mPageCount ;
    private LocalHandler mHandler = null;
    /**
     * Stays -1 until an image is tapped; then it holds that image's URL index.
     */
    private int mSelectedIndex = -1;
    private boolean mDragFlag = false;

    /**
     * Number of image loads not yet finished; the dialog opens when this reaches 0.
     */
    private int mTotalImageTemp = 0;

    public MappMultiAdDialog(@NonNull Context context) {
        super(context, R.style.Translucent_NoTitle);

        mContext = context;
        mAdBitmaps = new ArrayList<>();
        mAdImages = new ArrayList<>();
        mAdIndex = new ArrayList<>();
        mAdDot = new ArrayList<>();
        mViewPager = null;
        mTabDot = null;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.dialog_layout_multi_ad);

        // A tap on the full-screen backdrop closes the dialog, while the inner layout's empty
        // listener takes taps on the card so they do not close it.
        findViewById(R.id.multi_ad_fullview).setOnClickListener((View v) -> dismiss());
        ((ImageView)findViewById(R.id.multi_ad_delete)).setOnClickListener((View v) -> dismiss());
        findViewById(R.id.multi_ad_layout).setOnClickListener((View v) -> { });

        // 設定廣告圖到 ViewPager 中
        // for 可能會有空的, 所以利用 adIndex 來紀錄, 確認到第幾個
        for (int i=0; i<mAdBitmaps.size(); i++) {
            // Slots whose load failed are still null and are skipped, so failed URLs get no page.
            if (mAdBitmaps.get(i) != null) {
                ImageView mAdImage = new ImageView(mContext);
                RoundedBitmapDrawable mRoundedBitmap = RoundedBitmapDrawableFactory.create(
                        mContext.getResources(), mAdBitmaps.get(i));
                mRoundedBitmap.setCornerRadius(16);
                mAdImage.setImageDrawable(mRoundedBitmap);
                mAdImages.add(mAdImage);
                mAdIndex.add(i);
            }
        }

        mViewPager = findViewById(R.id.multi_ad_viewpager);
        mPageCount = 1;
        int centerIndex = 1;
        // With two or more images the page count becomes Integer.MAX_VALUE and paging starts at a
        // multiple of the image count near the middle, so swiping works both ways and position %
        // size gives image 0. Example: MAX_VALUE/2 is 1073741823; with 3 images the remainder is
        // 0, with 2 images it is 1, giving 1073741822.
        if (mAdImages.size()>1)
        {
            centerIndex = Integer.MAX_VALUE/2;
            centerIndex = centerIndex - (centerIndex % mAdImages.size());
            mPageCount = Integer.MAX_VALUE;
        }
        mViewPager.setAdapter(new MyPageAdapter());
        mViewPager.setCurrentItem(centerIndex);

        // 如果 ViewPager 有切換頁面時, 使底下圓點對應的位置作選擇
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // With a single page there is only one dot, so no mapping is needed.
                if (mPageCount > 1 ) {
                    int index = i % mAdImages.size();
                    TabLayout.Tab tab = mAdDot.get(index);
                    mTabDot.selectTab(tab);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Dragging cancels the pending advance. Returning to idle restarts the five-second
                // countdown only after a drag, because an automatic page change also ends in idle
                // and would otherwise post a second message.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {             // 表使用者有在拖動
                    mDragFlag = true;
                    if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {          // 表使用者放開
                    if (mHandler != null && mDragFlag) {
                        mHandler.sendEmptyMessageDelayed(0, PAGE_CHANGE_DELAY);
                        mDragFlag = false;
                    }
                }
            }
        });

        // 設定廣告圖輪播下方圓點
        mTabDot = findViewById(R.id.mulit_ad_tablayout);
        mTabDot.removeAllTabs();
        // One dot per loaded image, in the same order as the pages.
        for (int i=0; i<mAdImages.size(); i++) {
            TabLayout.Tab tab = mTabDot.newTab();
            mTabDot.addTab(tab);
            mAdDot.add(tab);

        }
        // centerIndex is a multiple of the image count, so this selects dot 0; with one image, 1 %
        // 1 also gives 0.
        TabLayout.Tab tab = mAdDot.get(centerIndex % mAdImages.size());
        mTabDot.selectTab(tab);

        // 啟動廣告圖自動輪播的 Handler
        if (mPageCount>1) {
            // Auto-advance exists only when there is more than one page.
            mHandler = new LocalHandler(this);
            mHandler.sendEmptyMessageDelayed(0, PAGE_CHANGE_DELAY);
        }

        // 使其能夠按返回鍵後關閉
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        mIsShow = true;
    }

    @Override
    public void onStop() {
        CheckBox noShow = findViewById(R.id.mulit_ad_check_noshow);
        if (noShow.isChecked()) {
            // Today is stored as an eight-digit yyyyMMdd integer, which compares in date order;
            // canShow() returns -3 while the stored date is on or after today.
            SharedPreferences.Editor editor = mContext.getSharedPreferences("current_ad", Context.MODE_PRIVATE).edit();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
            CharSequence charDateTime = sdf.format(System.currentTimeMillis());
            editor.putInt("TodayNoShow",Integer.parseInt(charDateTime.toString()));
            editor.apply();
        }
        // Recorded for canShow(), which measures the interval from this moment.
        mStopTime = System.currentTimeMillis();

        mIsShow = false;
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
      }

    public void setImageOnClickListener(View.OnClickListener l) { mListener = l; }
    public int getSelectedIndex() { return mSelectedIndex; }

    /**
     * Each load writes to its own slot by index, whatever order the loads finish in. The dialog
     * opens only when the counter reaches 0 and at least one image has loaded. An empty list
     * starts no loads, so the dialog never opens.
     */
    public void show(ArrayList<String> URLs)
    {
        int count = URLs.size();
        if (count>5) count = 5;     //廣告圖限定為最多5張, 預防 URLs 有多過5個 URL
        mTotalImageTemp = count;

        // 在處理非同步前先用 null 填滿, 用來確保加入順序會與 URLs 一致
        // 且此種方式不會讓輪播順序改變
        for (int i=0; i<count; i++) {
            mAdBitmaps.add(null);
        }

        for (int i=0; i<count; i++) {
            final int imageIndex = i;
            CustomTarget<Bitmap> target = new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    mAdBitmaps.set(imageIndex, resource);
                    mTotalImageTemp--;
                    if (mTotalImageTemp == 0) {
                        show();
                    }
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    if (MainActivity.mIsDebugPopupAD)
                        Toast.makeText(mContext, "蓋板廣告(抓圖失敗)",
                                Toast.LENGTH_LONG).show();
                    mTotalImageTemp--;
                    // A failed load can still open the dialog, but only if at least one slot holds
                    // a bitmap.
                    if (mTotalImageTemp == 0 && Collections.frequency(mAdBitmaps, null) < mAdBitmaps.size()) {
                        show();
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) { }
            };
            // Each URL gets its own target, bound to the slot index captured in imageIndex.
            Glide.with(mContext).asBitmap().load(URLs.get(i)).into(target);
        }
    }

    public static boolean isShow() { return mIsShow; }

    /**
     * Returns -1 while a popup is showing, and -3 when today is marked "not again". It returns -2
     * when the clock reads earlier than the last stop; it then resets mStopTime to now. It returns
     * the seconds left while the interval is running, and 0 when a popup may show. Example: a
     * 30-minute interval (1,800,000 ms) and 600,000 ms since the stop give 1200; with under one
     * second left, integer division also gives 0.
     */
    public static long canShow(Context context)
    {
        long result;
        long interval = mInterval;
        if (MainActivity.mIsDebugPopupAD)       //加速倒數時間
            interval = 10 * 1000;

        if (!mIsShow) {
            long current = System.currentTimeMillis();
            long diff = current - mStopTime;

            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
            CharSequence charDateTime = sdf.format(current);
            int today = Integer.parseInt(charDateTime.toString());

            int noShow = context.getSharedPreferences("current_ad", Context.MODE_PRIVATE).getInt("TodayNoShow", 0);
            if (noShow != 0 && today <= noShow) {
                result = -3;         // 表今天不再顯示
            } else if (interval != 0 && diff <= interval) {
                if (diff < 0)
                {
                    mStopTime =  current;
                    result = -2;
                }
                else
                {
                    result = (interval - diff) / 1000;      // 回傳距離下次的秒數
                }
            }
            else
                result = 0;
        } else {
            result = -1;
        }
        return result;
    }

    public static void setPopupInterval(long mins) {
        // Converts minutes to milliseconds in long arithmetic, e.g. 30 gives 1,800,000.
        mInterval = 1000 * 60 * mins;
    }

    /**
     * Clears the stop time and the "not again today" mark, so the next canShow() returns 0 unless
     * a popup is showing.
     */
    public static void reset(Context context) {
        mStopTime = 0;
        SharedPreferences.Editor editor = context.
                getSharedPreferences("current_ad", Context.MODE_PRIVATE).edit();
        editor.putInt("TodayNoShow", 0);
        editor.apply();
    }

    public void handleMessage() {
        // Moves one page forward and schedules the next step, keeping the five-second cycle going
        // until onStop or a drag removes the messages.
        mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1);
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(0, PAGE_CHANGE_DELAY);
        }
    }

    private class MyPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Either 1 or Integer.MAX_VALUE, as set in onCreate.
            return mPageCount;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public View instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page gets its own ImageView built from the loaded bitmap, so two live pages
            // with the same index never share a view. destroyItem() removes it again.
            final int actualPos = position % mAdImages.size();
            // Example: page 1073741825 with 3 images gives 1073741825 % 3 = 2, and the bitmap
            // comes from slot mAdIndex.get(2).
            ImageView imageView = new ImageView(mContext);
            RoundedBitmapDrawable mRoundedBitmap = RoundedBitmapDrawableFactory.create(
                    mContext.getResources(), mAdBitmaps.get(mAdIndex.get(actualPos)));
            mRoundedBitmap.setCornerRadius(16);
            imageView.setImageDrawable(mRoundedBitmap);
            imageView.setOnClickListener((View v) -> {
                // 紀錄廣告圖的 index
                mSelectedIndex = mAdIndex.get(actualPos);
                if (mListener != null) mListener.onClick(v);
            });

            ViewGroup parent = (ViewGroup) imageView.getParent();
            if (parent != null) parent.removeView(imageView);

            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    /**
     * Holds the dialog only through a WeakReference and runs on the main looper, so queued
     * page-change messages do not keep the dialog reachable, and they are skipped once it has been
     * collected.
     */
    private static class LocalHandler extends Handler {
        private final WeakReference<MappMultiAdDialog> mReference;

        public LocalHandler(MappMultiAdDialog activity) {
            super(Looper.getMainLooper());
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            MappMultiAdDialog activity = mReference.get();
            if (activity != null) {
                activity.handleMessage();
            }
        }
    }
}
