/*
 * Shows one recommended product with image, title, price and description, plus a button that opens
 * its product URL through OpenBrowser. The data comes from SwitchData.getRecommendData when the
 * FORM argument is ITEM_INFO or ITEM_ON_LINE_SHOP; otherwise an empty RECOMMEND_DATA is shown.
 */
package com.sybenix.momapp.ui.iteminfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.RECOMMEND_DATA;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.SwitchData;

public class ProductDescriptionFragment extends BaseFragment {
    /**
     * A default instance lets onCreateView read fields without a null check when no data was
     * passed.
     */
    private RECOMMEND_DATA mRecommendData = new RECOMMEND_DATA();
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            String FORM = getArguments().getString("FORM");
            // Only these two FORM values pull the shared recommendation; a null result keeps the
            // default instance.
            if(FORM.equals("ITEM_INFO") || FORM.equals("ITEM_ON_LINE_SHOP"))
            {
                RECOMMEND_DATA tmp = SwitchData.getRecommendData();
                if(tmp != null)
                    mRecommendData = tmp;
            }
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_product_description, container, false);

        ImageView mImageView = view.findViewById(R.id.product_description_image);
        // Image loading is skipped when there is no URL; while loading and on failure, Glide shows
        // ic_loading.
        if(mRecommendData.ImageUrl != null)
        {
            Glide.with(getContext())
                    .load(mRecommendData.ImageUrl)
                    .placeholder(R.drawable.ic_loading)
                    .error(R.drawable.ic_loading)
                    .into(mImageView);
        }

        TextView titleText = view.findViewById(R.id.product_description_title);
        titleText.setText(mRecommendData.Title);

        TextView priceText = view.findViewById(R.id.product_description_price);
        // The price is prefixed with a dollar sign; for example, a price of 120 is shown as $120.
        priceText.setText("$" + mRecommendData.Price);

        TextView descText = view.findViewById(R.id.product_description_text);
        descText.setText(mRecommendData.Desc);

        Button detailButton = view.findViewById(R.id.product_description_btn);
        detailButton.setOnClickListener((v) -> {
            initPageURL();
        });

        return view;
    }

    private void initPageURL()
    {
        OpenBrowser(mRecommendData.ProductUrl);
    }
}
