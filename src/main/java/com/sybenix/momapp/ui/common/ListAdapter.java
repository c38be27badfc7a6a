/*
 * List adapter that shows each string from a caller-supplied list in a text_item row. The row at
 * mFocusPos is highlighted with larger bold black text and the list_item_on background.
 * setFocusPos and flashData only change fields, so the list shows their effect once the rows are
 * requested again.
 */
package com.sybenix.momapp.ui.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.res.ResourcesCompat;

import com.sybenix.momapp.R;

import java.util.ArrayList;

public class ListAdapter extends BaseAdapter
{
  ArrayList<String> mStrList;
  Context mContext;
  /**
   * The default -1 highlights no row, since positions start at 0.
   */
  private int mFocusPos = -1;
  private final Resources mResources;

  public ListAdapter(Context context, ArrayList<String> namelist)
  {
    mStrList = namelist;
    mContext = context;
    mResources = context.getResources();
  }

  private Drawable getDrawable(@DrawableRes int drawable) {
    return ResourcesCompat.getDrawable(mResources, drawable, null);
  }

  private int getColor(@ColorRes int id) {
    return mResources.getColor(id, null);
  }

  //設定選中之Item位置
  public void setFocusPos(int focusPos)
  {
    mFocusPos = focusPos;
  }

  @Override
  public int getCount()
  {
    return mStrList.size();
  }

  @Override
  public Object getItem(int position)
  {
    return mStrList.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    // The position doubles as the id, so ids follow positions when the list changes.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    Object obj = getItem(position);
    String str_show =(String) obj;

    // Rows are reused, so both branches below set every styled attribute; without that, a recycled
    // row could keep the look of its previous position.
    if(convertView == null){
      convertView = LayoutInflater.from(mContext).inflate(R.layout.text_item,null);
    }

    TextView tname = convertView.findViewById(R.id.tv_itemname);
    tname.setText(str_show);

    if(mFocusPos == position){
      // Sizes are in sp: 22 for the focused row and 20 for all others.
      tname.setTextSize(22);
      tname.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
      tname.setTextColor(getColor(R.color.black));
      convertView.setBackground(getDrawable(R.drawable.list_item_on));
    }
    else{
      convertView.setBackgroundColor(getColor(R.color.white));
      tname.setTextSize(20);
      tname.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
      tname.setTextColor(getColor(R.color.searchHintText));
      convertView.setBackground(getDrawable(R.drawable.list_item_off));
    }

    return convertView;
  }

  /**
   * Only swaps the list reference; the rows change when the list is next drawn.
   */
  public void flashData(ArrayList<String> namelist){
    mStrList = namelist;
  }

}
