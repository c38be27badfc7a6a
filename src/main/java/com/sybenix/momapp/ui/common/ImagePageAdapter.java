/*
 * Pager adapter that pages through a caller-supplied list of ImageView objects, adding and
 * removing the views themselves as pages, and reports taps with the page position to an optional
 * listener.
 */
package com.sybenix.momapp.ui.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class ImagePageAdapter extends PagerAdapter
{
  public interface OnImageClickListener
  {
    void onImage(int index);
  }
  /**
   * The views are placed directly into the pager, so each one can belong to only one parent at a
   * time.
   */
  private ArrayList<ImageView> mImageList;
  private OnImageClickListener mOnImageClickListener;

  public ImagePageAdapter(ArrayList<ImageView> imageList)
  {
    super();
    mImageList = imageList;
  }

  public ImagePageAdapter(ArrayList<ImageView> imageList, OnImageClickListener listener)
  {
    super();
    mImageList = imageList;
    mOnImageClickListener = listener;
  }

  @Override
  public int getCount()
  {
    return mImageList.size();
  }

  /**
   * Only swaps the list reference; getCount reads the new size from then on.
   */
  public void setListData(ArrayList<ImageView> imageList){
    mImageList = imageList;
  }


  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object item) {
    // Removing the view lets the same instance be added again when the page is recreated.
    container.removeView((ImageView)item);
  }

  @Override
  public ImageView instantiateItem(ViewGroup container, int position) {
    ImageView image = mImageList.get(position);
    // The listener is set again each time the page is created and captures that page's position.
    image.setOnClickListener((v)->{
      if(mOnImageClickListener != null){
        mOnImageClickListener.onImage(position);
      }
    });
    container.addView(image);

    return image;
  }
}
