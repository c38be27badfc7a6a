/*
 * Shows one store's profile header and a paged, two-column grid of its media posts. onCreateView
 * binds the header from mStoreData and requests page 0 through MappAPI. Replies come back through
 * baseHandleMessage: page 0 builds mList and a fresh adapter in initStoreData, and later pages are
 * appended by updateData. The adapter's onRefresh callback asks for the next page while
 * mRefreshFlag guards against overlapping requests, and a failed next-page request steps mPage
 * back. Tapping a post passes the chosen entry through SwitchData and navigates to the media
 * content screen.
 */
package com.sybenix.momapp.ui.itemstore;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.IG_MEDIA;
import com.sybenix.momapp.data.model.ITEM_STORE_DATA;
import com.sybenix.momapp.data.model.REQUEST_IG_MEDIA;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.SwitchData;

import java.util.ArrayList;
import java.util.List;

public class StoreListFragment extends BaseFragment {
    private RecyclerView mRecyclerView = null;
    private ItemStoreAdapter mItemStoreAdapter = null;

    /**
     * Stays a fresh ITEM_STORE_DATA unless onCreate finds matching arguments and SwitchData holds
     * an entry. The header reads its string fields with length(), so they must not be null.
     */
    private ITEM_STORE_DATA mStoreData = new ITEM_STORE_DATA();

    /**
     * Backing list handed to the adapter. The first page replaces its contents and each later page
     * is appended to the end.
     */
    private final List<ITEM_STORE_DATA> mList = new ArrayList<>();

    /**
     * True while a next-page request is in flight. It blocks duplicate requests from onRefresh and
     * is cleared when the reply arrives.
     */
    private boolean mRefreshFlag = false;
    /**
     * TotalCount from the last successful reply. onRefresh compares it with the number of items
     * already requested to decide whether another page exists.
     */
    private int     mTotalCount = 0;

    /**
     * Index of the most recently requested page. Zero tells baseHandleMessage to rebuild the list,
     * and any other value tells it to append.
     */
    private int     mPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null) {
            return;
        }
        Bundle args = getArguments();
        // Shared data is taken only for the "STORE_LIST" form. A null result from SwitchData keeps
        // the default object.
        if (args.getString("FORM").equals("STORE_LIST")) {
            ITEM_STORE_DATA itemStoreData = SwitchData.getItemStoreData();
            if (itemStoreData!=null) {
                mStoreData = itemStoreData;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers this fragment for API replies before the page-0 request below, so the reply
        // reaches baseHandleMessage.
        MappAPI.MessageCallback(this);
        View view = inflater.inflate(R.layout.fragment_store_list, container, false);
        ConstraintLayout layout = view.findViewById(R.id.store_list_title_layout);
        ImageView picImage = layout.findViewById(R.id.store_list_pic_image);
        Glide.with(getContext()).load(mStoreData.StorePic).apply(new RequestOptions().transform(new CircleCrop())).into(picImage);
        TextView title = layout.findViewById(R.id.store_list_title);
        title.setText(mStoreData.NickName);

        ImageView igImage = layout.findViewById(R.id.store_list_ig_image);
        // Each header icon does nothing when its field is empty. The matching "trans" text is
        // hidden only when that field has content.
        igImage.setOnClickListener(view1 -> {
            if (mStoreData.UserName.length() > 0) {
                GATracking("IGStoreIDProfile", "IGStoreIDIG");
                initIG();
            }
        });

        TextView igTrans = layout.findViewById(R.id.store_list_ig_trans);
        if (mStoreData.UserName.length() > 0) {
            igTrans.setVisibility(View.GONE);
        }

        ImageView fbImage = layout.findViewById(R.id.store_list_fb_image);
        fbImage.setOnClickListener(view12 -> {
            if (mStoreData.FbUrl.length() > 0) {
                GATracking("IGStoreIDProfile", "IGStoreIDFB");
                initFB();
            }
        });

        TextView fbTrans = layout.findViewById(R.id.store_list_fb_trans);
        if (mStoreData.FbUrl.length() > 0) {
            fbTrans.setVisibility(View.GONE);
        }

        ImageView storeImage = layout.findViewById(R.id.store_list_store_image);
        storeImage.setOnClickListener(view13 -> {
            if (mStoreData.StoreUrl.length() > 0) {
                GATracking("IGStoreIDProfile", "IGStoreIDInfo");
                initStore();
            }
        });

        TextView storeTrans = layout.findViewById(R.id.store_list_store_trans);
        if (mStoreData.StoreUrl.length() > 0) {
            storeTrans.setVisibility(View.GONE);
        }

        ImageView phoneImage = layout.findViewById(R.id.store_list_phone_image);
        phoneImage.setOnClickListener(view14 -> {
            if (mStoreData.Phone.length() > 0) {
                GATracking("IGStoreIDProfile", "IGStoreIDPhone");
                // Only shows a confirmation dialog. The call itself is placed from
                // positiveBtnOnClickListener.
                showDialog("", "是否確定撥打電話："+mStoreData.Phone);
            }
        });

        TextView phoneTrans = layout.findViewById(R.id.store_list_phone_trans);
        if (mStoreData.Phone.length() > 0) {
            phoneTrans.setVisibility(View.GONE);
        }

        mRecyclerView = view.findViewById(R.id.store_list_recycle);

        // Resetting to 0 each time the view is created makes the reply go through initStoreData,
        // which rebuilds the list instead of appending duplicates.
        mPage = 0;
        REQUEST_IG_MEDIA igMedia = new REQUEST_IG_MEDIA();
        igMedia.NextPage = mPage;
        igMedia.IgId = mStoreData.UserId;
        MappAPI.IgMedia(igMedia);
        showProgress();

        return view;
    }

    private void initIG() {
        String userName = "https://www.instagram.com/" + mStoreData.UserName;
        OpenBrowser(userName);
    }

    private void initFB() {
        OpenBrowser(mStoreData.FbUrl);
    }

    private void initStore() {
        OpenBrowser(mStoreData.StoreUrl);
    }

    private void initPhone() {
        OpenPhone(mStoreData.Phone);
    }

    /**
     * Store taps and media taps both end here. The position indexes mList, and FORM tells the
     * target fragment where the shared entry came from.
     */
    private void initMediaContent(int position) {
        ITEM_STORE_DATA itemStoreData = mList.get(position);
        SwitchData.setItemStoreData(itemStoreData);
        Bundle bundle = new Bundle();
        bundle.putString("FORM", "STORE_LIST");
        Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(R.id.action_storeListFragment_to_mediaContentFragment, bundle);
    }

    /**
     * Turns the first page of a reply into mList and attaches a new adapter and layout manager.
     * Only baseHandleMessage calls it, when mPage is 0.
     */
    private void initStoreData(IG_MEDIA igMedia) {
        ITEM_STORE_DATA itemStoreData;
        IG_MEDIA.IG_MEDIA_ITEM item;

        int len = igMedia.MediaList.size();

        mList.clear();

        for (int i = 0; i < len; i++) {
            item = igMedia.MediaList.get(i);

            itemStoreData = new ITEM_STORE_DATA();
            itemStoreData.UserId = item.UserId;
            itemStoreData.UserName = item.UserName;
            itemStoreData.FbUrl = item.FbUrl;
            itemStoreData.Phone = item.Phone;
            itemStoreData.StoreUrl = item.Url;
            itemStoreData.StorePic = item.Pic;
            itemStoreData.NickName = item.NickName;

            itemStoreData.MediaId = item.MediaId;
            itemStoreData.MediaUrl = item.MediaUrl;
            // Caption has line breaks removed for single-line display, while Caption2 keeps the
            // text unchanged.
            itemStoreData.Caption = item.Caption.replace("\n","");
            itemStoreData.Caption2 = item.Caption;
            itemStoreData.MediaDate = item.MediaDatetime;
            itemStoreData.Permalink = item.Permalink;

            if (item.ChildrenList.size() > 0) {
                itemStoreData.ChildrenFlag = true;
                for (int j = 0; j < item.ChildrenList.size(); j++) {
                    itemStoreData.ChildrenList.add(item.ChildrenList.get(j).MediaUrl);
                }
            }

            // Marks the last entry of this batch as the end of the list.
            if (i==(len-1)) {
                itemStoreData.EndFlag = true;
            }

            mList.add(itemStoreData);
        }

        // The last two entries get GapFLag, but only when there are more than two. With 5 entries,
        // indexes 4 and 3 are flagged; with 2 entries, none are.
        len = mList.size();
        if (len > 2) {
            mList.get(len-1).GapFLag = true;
            mList.get(len-2).GapFLag = true;
        }

        // A new adapter is created on each first-page load, so its click listener captures the
        // current fragment state.
        mItemStoreAdapter = new ItemStoreAdapter(getContext(), mList);
        mItemStoreAdapter.setOnBtnClickListener(new ItemStoreAdapter.OnBtnClickListener() {
            @Override
            public void onStore(int position) {
                initMediaContent(position);
            }

            @Override
            public void onMedia(int position) {
                initMediaContent(position);
            }

            @Override
            public void onRefresh() {
                if (!mRefreshFlag) {
                    // Treats each page as 50 items. With mTotalCount 120, page 0 asks for page 1
                    // (50 < 120), page 1 asks for page 2 (100 < 120), and page 2 stops (150 is not
                    // below 120).
                    if ((mPage+1)*50 < mTotalCount) {
                        mRefreshFlag = true;
                        mPage += 1;
                        REQUEST_IG_MEDIA igMedia = new REQUEST_IG_MEDIA();
                        igMedia.NextPage = mPage;
                        igMedia.IgId = mStoreData.UserId;
                        MappAPI.IgMedia(igMedia);
                        showProgress();
                    }
                }
            }
        });

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        mRecyclerView.setAdapter(mItemStoreAdapter);
    }

    /**
     * Appends a later page to mList and refreshes the existing adapter. Unlike initStoreData, it
     * keeps earlier entries.
     */
    private void updateData(IG_MEDIA igMedia) {
        ITEM_STORE_DATA itemStoreData;
        IG_MEDIA.IG_MEDIA_ITEM item;

        int len = igMedia.MediaList.size();

        // Clears the old tail markers first, so only the newest batch's last entry has EndFlag and
        // only the new last two entries have GapFLag.
        for (int i  = 0; i < mList.size(); i++) {
            mList.get(i).EndFlag = false;
            mList.get(i).GapFLag = false;
        }

        for (int i = 0; i < len; i++) {
            item = igMedia.MediaList.get(i);

            itemStoreData = new ITEM_STORE_DATA();
            itemStoreData.UserId = item.UserId;
            itemStoreData.UserName = item.UserName;
            itemStoreData.FbUrl = item.FbUrl;
            itemStoreData.Phone = item.Phone;
            itemStoreData.StoreUrl = item.Url;
            itemStoreData.StorePic = item.Pic;
            itemStoreData.NickName = item.NickName;

            itemStoreData.MediaId = item.MediaId;
            itemStoreData.MediaUrl = item.MediaUrl;
            itemStoreData.Caption = item.Caption.replace("\n","");
            itemStoreData.Caption2 = item.Caption;
            itemStoreData.MediaDate = item.MediaDatetime;
            itemStoreData.Permalink = item.Permalink;

            if (item.ChildrenList.size() > 0) {
                itemStoreData.ChildrenFlag = true;
                for (int j = 0; j < item.ChildrenList.size(); j++) {
                    itemStoreData.ChildrenList.add(item.ChildrenList.get(j).MediaUrl);
                }
            }

            if (i==(len-1)) {
                itemStoreData.EndFlag = true;
            }

            mList.add(itemStoreData);
        }

        len = mList.size();
        if (len > 2) {
            mList.get(len-1).GapFLag = true;
            mList.get(len-2).GapFLag = true;
        }

        // The adapter is null if no first page was ever built. In that case the entries are added
        // to mList but nothing is redrawn.
        if (this.mItemStoreAdapter != null) {
            mItemStoreAdapter.setListData(mList);
            this.mItemStoreAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void positiveBtnOnClickListener() {
        // Confirming the dialog dials mStoreData.Phone. The phone icon's showDialog call is what
        // opens that confirmation.
        super.positiveBtnOnClickListener();
        initPhone();
    }

    @Override
    protected void negativeBtnOnClickListener() {
        super.negativeBtnOnClickListener();
    }

    @Override
    public void baseHandleMessage(Message message) {
        // Only the media-list reply is handled here. arg1 of 0 means success, and the progress
        // shown when the request was sent is dismissed in both cases.
        if (message.what == MessageDefine.DATA_IG_MEDIA_USERID) {
            dismissProgress();
            if (message.arg1 == 0) {
                IG_MEDIA igMedia = (IG_MEDIA) message.obj;
                if (mPage == 0) {
                    initStoreData(igMedia);
                } else {
                    updateData(igMedia);
                }
                // Updated after the list is built. Clearing mRefreshFlag then lets the next
                // scroll-triggered onRefresh request another page.
                mTotalCount = igMedia.TotalCount;
                mRefreshFlag = false;
            } else {
                // A failed next-page request restores the previous page index so a later onRefresh
                // asks for the same page again. For example, a failed request for page 2 sets
                // mPage back to 1.
                if (mRefreshFlag) {
                    mPage -= 1;
                }
                mRefreshFlag = false;
                showErrorDialog(message);
            }
        }
    }
}
