/*
 * Shows one store's media page: a title bar with the store's picture, name and four contact links,
 * a pager of images, a caption, and a button that opens the post's permalink. onCreate takes the
 * store record from SwitchData before any view exists, and onCreateView then binds every widget
 * from that single mStoreData field. Each link icon opens its target only when its field is
 * non-empty, and in that case the matching *_trans view is hidden. The phone link goes through a
 * dialog, and positiveBtnOnClickListener, overridden below, is where the number is dialed.
 */
package com.sybenix.momapp.ui.itemstore;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.tabs.TabLayout;
import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.ITEM_STORE_DATA;
import com.sybenix.momapp.ui.common.AutoViewPager;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.ImagePageAdapter;
import com.sybenix.momapp.ui.common.SwitchData;

import java.util.ArrayList;

public class MediaContentFragment extends BaseFragment
{
    /**
     * Starts as an empty record, so onCreateView has an object to read even when no arguments or
     * no SwitchData record were supplied.
     */
    private ITEM_STORE_DATA mStoreData = new ITEM_STORE_DATA();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if(getArguments() != null)
        {
            String form = getArguments().getString("FORM");
            // Only the ITEM_STORE and STORE_LIST forms take the shared record; any other FORM
            // value leaves the empty default in place.
            if(form.equals("ITEM_STORE") || form.equals("STORE_LIST"))
            {
                ITEM_STORE_DATA store_data = SwitchData.getItemStoreData();
                // A null record from SwitchData is ignored rather than overwriting the default.
                if(store_data != null)
                    mStoreData = store_data;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_media_content, container, false);

        Context context = getContext();
        // Glide and the ImageView constructor below both need a context, so without one the
        // inflated layout is returned unbound.
        if(context == null)
            return view;

        ConstraintLayout titleLayout = view.findViewById(R.id.media_content_title_layout);

        ImageView pic_image = titleLayout.findViewById(R.id.media_content_pic_image);
        Glide.with(context).load(mStoreData.StorePic).apply(new RequestOptions().transform(new CircleCrop())).into(pic_image);

        TextView title = titleLayout.findViewById(R.id.media_content_title);
        title.setText(mStoreData.NickName);

        ImageView ig_image = titleLayout.findViewById(R.id.media_content_ig_image);
        ig_image.setOnClickListener(v -> {
            // The click is ignored for an empty user name, so the icon never opens a profile URL
            // with nothing appended.
            if(mStoreData.UserName.length() > 0)
                initIG();
        });

        TextView ig_trans = titleLayout.findViewById(R.id.media_content_ig_trans);
        // The *_trans view stays visible only while the user name is empty; the Facebook, store
        // and phone links below follow the same pattern with their own fields.
        if(mStoreData.UserName.length() > 0)
            ig_trans.setVisibility(View.GONE);

        ImageView fb_image = titleLayout.findViewById(R.id.media_content_fb_image);
        fb_image.setOnClickListener(v -> {
            if(mStoreData.FbUrl.length() > 0)
                initFB();
        });

        TextView fb_trans = titleLayout.findViewById(R.id.media_content_fb_trans);
        if(mStoreData.FbUrl.length() > 0)
            fb_trans.setVisibility(View.GONE);

        ImageView store_image = titleLayout.findViewById(R.id.media_content_store_image);
        store_image.setOnClickListener(v -> {
            if(mStoreData.StoreUrl.length() > 0)
                initStore();
        });

        TextView store_trans = titleLayout.findViewById(R.id.media_content_store_trans);
        if(mStoreData.StoreUrl.length() > 0)
            store_trans.setVisibility(View.GONE);

        ImageView phone_image = titleLayout.findViewById(R.id.media_content_phone_image);
        phone_image.setOnClickListener(v -> {
            // Dialing does not happen here: a dialog showing the number is raised, and initPhone
            // runs from positiveBtnOnClickListener.
            if(mStoreData.Phone.length() > 0)
                showDialog("", "是否確定撥打電話：" + mStoreData.Phone);
        });

        TextView phone_trans = titleLayout.findViewById(R.id.media_content_phone_trans);
        if(mStoreData.Phone.length() > 0)
            phone_trans.setVisibility(View.GONE);


        AutoViewPager viewPager = view.findViewById(R.id.media_content_pager);
        TabLayout tabLayout = view.findViewById(R.id.media_content_tabdots);
        // autoRefresh is true, so the dots follow the adapter that is set further down and need no
        // relinking afterwards.
        tabLayout.setupWithViewPager(viewPager, true);

        String[] urlArr;
        // With ChildrenFlag every child URL becomes a page and the dots are shown; otherwise the
        // single MediaUrl is the only page and the dots are hidden.
        if(mStoreData.ChildrenFlag)
        {
            tabLayout.setVisibility(View.VISIBLE);
            int count = mStoreData.ChildrenList.size();
            urlArr = new String[count];
            for (int i = 0; i < count; i++)
                urlArr[i] = mStoreData.ChildrenList.get(i);
        }
        else
        {
            tabLayout.setVisibility(View.GONE);
            urlArr = new String[]{ mStoreData.MediaUrl };
        }

        ArrayList<ImageView> list = new ArrayList<>();
        for (String s : urlArr)
        {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // A null URL gets no page, so the pager can hold fewer pages than urlArr: three
            // children with one null give two pages, and a null MediaUrl gives an empty pager.
            if(s != null)
            {
                Glide.with(context).asBitmap().load(s)
                        .placeholder(R.drawable.ic_loading).error(R.drawable.ic_loading)
                        .listener(new RequestListener<Bitmap> ()
                        {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource)
                            {
                                // Returning false keeps Glide's default failure handling, so the
                                // error drawable is shown.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource)
                            {
                                int w = resource.getWidth();
                                int h = resource.getHeight();
                                // Each finished load passes its bitmap's pixel size to the pager;
                                // with several pages this runs once per image in completion order,
                                // so the last image to finish makes the final call. Returning
                                // false then lets Glide place the bitmap into the ImageView
                                // itself.
                                viewPager.setWidthHeight(w, h);
                                return false;
                            }
                        }).into(imageView);

                list.add(imageView);
            }
        }

        viewPager.setAdapter(new ImagePageAdapter(list));

        TextView caption = view.findViewById(R.id.media_content_caption);
        caption.setText(mStoreData.Caption2);

        ConstraintLayout button_layout = view.findViewById(R.id.media_content_btn_layout);
        Button go_btn = button_layout.findViewById(R.id.media_content_go_btn);
        go_btn.setOnClickListener(v -> { initGo(); });

        return view;
    }

    private void initGo()
    {
        // The Go button opens the permalink without the emptiness check that the four title links
        // apply.
        String url = mStoreData.Permalink;
        OpenBrowser(url);
    }

    private void initIG()
    {
        String url = "https://www.instagram.com/" + mStoreData.UserName;
        OpenBrowser(url);
    }

    private void initFB()
    {
        String url = mStoreData.FbUrl;
        OpenBrowser(url);
    }

    private void initStore()
    {
        String url = mStoreData.StoreUrl;
        OpenBrowser(url);
    }

    /**
     * Called only from positiveBtnOnClickListener, once the phone dialog is confirmed.
     */
    private void initPhone()
    {
        String phone = mStoreData.Phone;
        OpenPhone(phone);
    }

    @Override
    protected void positiveBtnOnClickListener()
    {
        super.positiveBtnOnClickListener();
        initPhone();
    }

    @Override
    protected void negativeBtnOnClickListener()
    {
        // Cancelling adds nothing here; only the base handling runs.
        super.negativeBtnOnClickListener();
    }
}
