/*
 * Member home screen that shows the membership card (name, number, level, progress bar and
 * points), a combined total of usable coupons and active vouchers, and the profile picture, and
 * sends taps to other member screens through the navigation controller. Its data comes from four
 * MappAPI requests whose replies arrive as Messages in baseHandleMessage, which caches each result
 * in memberGlobal and renders it. On creation, cached sets are drawn at once and only missing ones
 * are requested, while swipe-to-refresh requests all four again. mAPICounts tracks replies still
 * expected, so the progress overlay is dismissed when the last one, success or failure, is
 * handled.
 */
package com.sybenix.momapp.ui.itemmember;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.ME_CARDS;
import com.sybenix.momapp.data.model.ME_CARDS_DATA;
import com.sybenix.momapp.data.model.ME_COUPONS;
import com.sybenix.momapp.data.model.ME_PROFILE;
import com.sybenix.momapp.data.model.VERSION_LATEST;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.HomeTableView;
import com.sybenix.momapp.ui.common.UtilTools;

public class ItemMemberFragment extends BaseFragment {

    /**
     * Keys requested from VersionLatest; only "vouchers_active" is read back, in updateVoucherCount.
     */
    private final String[] mVersionItem = {"vouchers", "vouchers_active", "lottery_p_latest", "lottery_s_latest", "lottery_latest"};
    /**
     * Level names indexed by CardLevel 0 to 2. updateData uses an entry only for a level inside
     * this range, and at levels 0 and 1 it also shows the next entry as the upgrade target.
     */
    private final String[] CARD_CLASS = {"新星級", "明星級", "巨星級"};
    /**
     * Card background colors, one per CARD_CLASS entry at the same index, so both arrays need the
     * same length.
     */
    private final int[] CARD_CLASS_COLOR = {0xFFBD9775, Color.rgb(0xA3, 0xA3, 0xA3), Color.BLACK};

    /**
     * Kept after onCreateView so the update methods, called later from baseHandleMessage, can look
     * up views.
     */
    private View mRootView = null;
    /**
     * Built on demand. Pressing either button sets it back to null, so the next open creates a new
     * dialog from the current mCardLevel and mExpireDate.
     */
    private MemberClassInstructionDialog mMemberClassInstructionDialog = null;

    private SwipeRefreshLayout mSwipeRefreshLayout = null;

    // coupon count
    private int mMyCouponCount = 0;
    // API count
    private int mAPICounts = 0;
    /**
     * Level of the MMEM card from the last updateData, or -1 before one is found; passed to the
     * level dialog along with mExpireDate.
     */
    private int mCardLevel = -1;
    private String mExpireDate = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Registers for API replies before any request goes out and wires the listeners. Then, for
     * each of the four data sets, it either renders the memberGlobal copy or sends a request and
     * increments mAPICounts.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // receive API result messages.
        MappAPI.MessageCallback(this);

        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_item_member, container, false);

        // SwipeRefresh
        mSwipeRefreshLayout = (SwipeRefreshLayout)mRootView.findViewById(R.id.item_member_card_swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeColors(getColor(R.color.colorPrimary));

        // The swipe spinner stops at once and the progress overlay takes over. The counter is
        // reset and then raised once per request, so it reaches 4, and each of the four replies in
        // baseHandleMessage lowers it by one.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mSwipeRefreshLayout.setRefreshing(false);

            mAPICounts = 0;
            showProgress();

            MappAPI.MeCards();
            mAPICounts++;

            MappAPI.Coupons();
            mAPICounts++;

            MappAPI.VersionLatest(mVersionItem);
            mAPICounts++;

            MappAPI.RequestProfile();
            mAPICounts++;
        });


        AppCompatImageView iconAppCompatImageView = mRootView.findViewById(R.id.item_member_icqrcodescanner);
        iconAppCompatImageView.setOnClickListener(v -> {
            GATracking("MemberQRcode");

            getNavController().navigate(R.id.action_item_member_to_memberQRCodeFragment);
        });

        AppCompatImageView infoAppCompatImageView = mRootView.findViewById(R.id.item_member_icinfo);
        infoAppCompatImageView.setOnClickListener(v -> {
            GATracking("MemberLevelInfo");

            showMemberClassInstructionDialog();
        });

        // ************************************************************
        // Home Table
        // ************************************************************
        HomeTableView homeTableView = mRootView.findViewById(R.id.item_member_table);
        // Marks this table as the member tab. The listener maps selected items 0 to 3 to
        // destinations, and any other value leaves the switch without navigating.
        homeTableView.setTableID(HomeTableView.TABLE_MEMBER);
        homeTableView.setOnHomeTableChangedListener((selectedItem, itemName) -> {
            switch (selectedItem) {
                case 0:
                    GATracking("LandingPage");
                    getNavController().navigate(R.id.action_global_to_navi_item_info);
                    break;
                case 1:
                    GATracking("OnlineShop");
                    getNavController().navigate(R.id.navi_item_onlineshop);
                    break;
                case 2:
                    GATracking("IGs");
                    getNavController().navigate(R.id.navi_item_store);
                    break;
                case 3:
                    GATracking("Mission");
                    getNavController().navigate(R.id.navi_item_game);
                    break;
            }
        });

        // ************************************************************
        // Card
        // ************************************************************
        // my point
        ConstraintLayout myPointLayout = mRootView.findViewById(R.id.item_member_top_card_btn1);
        // Each card and tile click below records a GATracking event name first and then navigates
        // through its helper method.
        myPointLayout.setOnClickListener(view -> {
            GATracking("MemberMyPoint");

            EditMyPoint();
        });

        // my couponLayout
        ConstraintLayout couponLayout = mRootView.findViewById(R.id.item_member_top_card_btn3);
        couponLayout.setOnClickListener(view -> {
            GATracking("MemberMyCoupon");

            EditMyCoupon();
        });

        // ************************************************************
        // Tile
        // ************************************************************
        // Edit profile
        AppCompatImageView editInfoTileImage = mRootView.findViewById(R.id.item_member_editinfotile_image);
        editInfoTileImage.setOnClickListener(v -> {
            GATracking("MemberEditProfile");

            EditInfoTile();
        });

        // My orders
        AppCompatImageView myordertileImage = mRootView.findViewById(R.id.item_member_ordertile_image);
        myordertileImage.setOnClickListener(v -> {
            GATracking("MemberMyOrder");

            myOrderTile();
        });

        // Shopping record search
        AppCompatImageView shoppingRecordTileImage = mRootView.findViewById(R.id.item_member_searchtile_image);
        shoppingRecordTileImage.setOnClickListener(v -> {
            GATracking("MemberShopRecord");

            ShoppingRecordTile();
        });

        // Points redemption
        AppCompatImageView exchangePointTileImage = mRootView.findViewById(R.id.item_member_exchangepointtile_image);
        exchangePointTileImage.setOnClickListener(v -> {
            GATracking("MemberPointRedeem");

            ExchangePointTile();
        });

        // Progress is shown only if at least one cache is missing; with all four cached, no
        // request is sent and the counter is not reset. Example: with only meProfile missing there
        // is one request, mAPICounts becomes 1, and the profile reply dismisses progress.
        if (memberGlobal.meCards == null || memberGlobal.meCoupons == null || memberGlobal.versionLatest == null || memberGlobal.meProfile == null) {
            mAPICounts = 0;
            showProgress();
        }

        if (memberGlobal.meCards != null) {
            updateData(memberGlobal.meCards);
        } else {
            MappAPI.MeCards();
            mAPICounts++;
        }

        // Coupons can render before versionLatest. updateCouponCount also calls updateVoucherCount, so either
        // order ends with the same voucher total.
        if (memberGlobal.meCoupons != null) {
            updateCouponCount(memberGlobal.meCoupons);
        } else {
            MappAPI.Coupons();
            mAPICounts++;
        }

        if (memberGlobal.versionLatest != null) {
            updateVoucherCount(memberGlobal.versionLatest);
        } else {
            MappAPI.VersionLatest(mVersionItem);
            mAPICounts++;
        }

        if (memberGlobal.meProfile != null) {
            updateProfilePicture(memberGlobal.meProfile);
        } else {
            MappAPI.RequestProfile();
            mAPICounts++;
        }

        return mRootView;
    }

    /**
     * Reuses the dialog while the field is still set, and reattaches both button listeners on
     * every call. The positive button dismisses first and then opens the benefits page; the
     * negative button only dismisses.
     */
    private void showMemberClassInstructionDialog() {
        if (mMemberClassInstructionDialog == null) {
            mMemberClassInstructionDialog = new MemberClassInstructionDialog(getContext(), mCardLevel, mExpireDate);
        }

        mMemberClassInstructionDialog.setPositiveBtnOnClickListener(v -> {
            if (mMemberClassInstructionDialog != null) {
                mMemberClassInstructionDialog.dismiss();
                mMemberClassInstructionDialog = null;
            }

            EditClassInfo();
        });

        mMemberClassInstructionDialog.setNegativeBtnOnClickListener(v -> {
            if (mMemberClassInstructionDialog != null) {
                mMemberClassInstructionDialog.dismiss();
                mMemberClassInstructionDialog = null;
            }
        });

        mMemberClassInstructionDialog.show();
    }

    // Membership Benefits
    private void EditClassInfo() {
        // The page URL is the MappAPI.ReadWebUrl base plus /memberBenefit.html, passed through
        // getConversionUrl. The web view destination gets it under HTTPS_URL, together with FORM
        // set to ITEM_MEMBER.
        String url = getConversionUrl(MappAPI.ReadWebUrl() + "/memberBenefit.html");
        Bundle bundle = new Bundle();
        bundle.putString("FORM", "ITEM_MEMBER");
        bundle.putString("HTTPS_URL", url);
        getNavController().navigate(R.id.action_item_member_to_webViewFragment, bundle);
    }

    // My Coupons
    private void EditMyCoupon() {
        // FORM=ITEM_MEMBER goes to the coupon screen, as it does to the order and benefits
        // screens.
        Bundle bundle = new Bundle();
        bundle.putString("FORM", "ITEM_MEMBER");
        getNavController().navigate(R.id.action_fragment_item_member_to_fragment_point_my_coupon, bundle);
    }

    // My Points
    private void EditMyPoint() {
        getNavController().navigate(R.id.action_fragment_item_member_to_fragment_point_management);
    }

    // Personal Information Maintenance
    private void EditInfoTile() {
        getNavController().navigate(R.id.action_fragment_item_member_to_fragment_member_information);
    }

    //My Orders
    private void myOrderTile() {
        Bundle bundle = new Bundle();
        bundle.putString("FORM", "ITEM_MEMBER");
        getNavController().navigate(R.id.action_fragment_item_member_to_fragment_myorder, bundle);
    }

    //Shopping History Search
    private void ShoppingRecordTile() {
        getNavController().navigate(R.id.action_fragment_item_member_to_fragment_shopping_record);
    }

    //Redeem Points
    private void ExchangePointTile() {
        getNavController().navigate(R.id.action_fragment_item_member_to_fragment_exchangepoint);
    }

    /**
     * Every case decrements mAPICounts before checking the result, so an error reply still counts
     * toward dismissing progress. An arg1 of 0 means success, with the parsed model in obj, which
     * is cached in memberGlobal and rendered. Any other arg1 shows an error dialog and leaves the
     * cache as it was. Message types not listed are ignored and leave the counter alone.
     */
    @Override
    public void baseHandleMessage(Message message) {
        switch (message.what) {
            // Me Profile
            case MessageDefine.DATA_ME_PROFILE:

                // check whether any more asynchronous process.
                if (--mAPICounts <= 0)
                    dismissProgress();

                if (message.arg1 == 0) {
                    // store Me Profile global data
                    memberGlobal.meProfile = (ME_PROFILE) message.obj;

                    // The profile is cached before rendering, so the next onCreateView draws it
                    // without a new request.
                    updateProfilePicture(memberGlobal.meProfile);
                }
                else {
                    showErrorDialog(message);
                }
                break;

            // Me Cards
            case MessageDefine.DATA_ME_CARDS:

                // check whether any more asynchronous process.
                if (--mAPICounts <= 0)
                    dismissProgress();

                if (message.arg1 == 0) {
                    // store Me Cards global data
                    memberGlobal.meCards = (ME_CARDS) message.obj;

                    // Besides the card views, this refreshes mCardLevel and mExpireDate for the
                    // level dialog.
                    updateData(memberGlobal.meCards);
                }
                else {
                    showErrorDialog(message);
                }
                break;

            // Me Coupons
            case MessageDefine.DATA_ME_COUPONS:

                // Example: with two replies pending, the first lowers the count from 2 to 1 and
                // keeps progress, and the second lowers it from 1 to 0 and dismisses it. Using <=
                // also covers a count that is already at zero.
                if (--mAPICounts <= 0)
                    dismissProgress();

                if (message.arg1 == 0) {
                    // store Me Coupons global data
                    memberGlobal.meCoupons = (ME_COUPONS) message.obj;

                    updateCouponCount(memberGlobal.meCoupons);
                }
                else {
                    showErrorDialog(message);
                }
                break;

            // Version Latest
            case MessageDefine.DATA_VERSION_LATEST:

                if (--mAPICounts <= 0)
                    dismissProgress();

                if (message.arg1 == 0) {
                    // store versionLatest global data.
                    memberGlobal.versionLatest = (VERSION_LATEST) message.obj;
                    updateVoucherCount(memberGlobal.versionLatest);
                }
                else {
                    showErrorDialog(message);
                }
                break;
        }
    }

    /**
     * Displays usable coupons plus the vouchers_active value, and a missing key counts as 0.
     * Example: mMyCouponCount 3 and vouchers_active 2 show 5. The cast unboxes an Integer, so the
     * stored value has to be one or a ClassCastException follows.
     */
    private void updateVoucherCount(VERSION_LATEST versionLatest) {
        Object result = versionLatest.getValue("vouchers_active");
        int activeVoucherCount = result == null ? 0 : (int) result;

        // Top Card voucher number update
        TextView topCardVoucherText = mRootView.findViewById(R.id.item_member_top_card_voucher_text);
        topCardVoucherText.setText(String.valueOf(mMyCouponCount + activeVoucherCount));
    }

    /**
     * Loads the profile picture with a circular crop, and an empty Picture leaves the image as the
     * layout set it. Disk and memory caches are skipped so a new picture at the same URL is
     * fetched again, and no load starts while the fragment has no context.
     */
    private void updateProfilePicture(ME_PROFILE meProfile) {
        if (meProfile == null) return;

        // Personal Information
        if (meProfile.Picture.length() > 0) {
            ImageView accountBackgroundImage = mRootView.findViewById(R.id.item_member_ic_accountbg);
            Context context = getContext();
            if (context != null) {
                Glide.with(context)
                        .load(meProfile.Picture)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .apply(new RequestOptions().transform(new CircleCrop()))
                        .placeholder(R.drawable.ic_accountbg)
                        .error(R.drawable.ic_accountbg)
                        .into(accountBackgroundImage);
            }
        }

    }

    /**
     * Resets the count first so repeated replies do not add up, then counts items that pass
     * isLegalCoupon and are neither Used nor Expired. Example: five items with one illegal, one
     * used and one expired give 2.
     */
    private void updateCouponCount(ME_COUPONS meCoupons) {
        // coupons count
        mMyCouponCount = 0;
        for (ME_COUPONS.COUPONS_ITEM item : meCoupons.CouponsList) {
            // Check legal coupon
            if (!ME_COUPONS.isLegalCoupon(item)) {
                continue;
            }

            if (!item.Used && !item.Expired) {
                mMyCouponCount++;
            }
        }

        // When coupon update, voucher update
        if (memberGlobal.versionLatest != null) {
            // Runs only when versionLatest is cached; otherwise updateVoucherCount reads this
            // count when that reply arrives.
            updateVoucherCount(memberGlobal.versionLatest);
        }
    }

    /**
     * Uses only the first card whose CardType is MMEM. If none matches, no card view changes and
     * mCardLevel and mExpireDate keep their earlier values.
     */
    private void updateData(ME_CARDS meCards) {
        if (meCards == null) return;

        ME_CARDS_DATA meCardsData = null;
        for (ME_CARDS.CARD_ITEM item:meCards.CardList) {
            if (item.CardType.equals("MMEM")) {
                meCardsData = new ME_CARDS_DATA();
                mCardLevel = meCardsData.CardLevel = item.CardLevel;
                meCardsData.CardNo = item.CardNo;
                meCardsData.CardTitle = item.CardTitle;
                meCardsData.CardType = item.CardType;
                meCardsData.Points = item.Points;
                meCardsData.UserName = item.UserName;
                meCardsData.NextPurchase = item.NextPurchase;
                meCardsData.Consumption = item.Consumption;
                meCardsData.ExpirePurchase = item.ExpirePurchase;
                mExpireDate = item.ExpireDate;
                break;
            }
        }

        // Card information
        if (meCardsData != null) {

            // 姓名
            if (meCardsData.UserName.length() > 0) {
                // Reached only for a non-empty name; an empty name or card number leaves the text
                // already in the view.
                TextView accountNameText = mRootView.findViewById(R.id.item_member_account_name_text);
                accountNameText.setText(meCardsData.UserName);
            }

            // 卡號
            if (meCardsData.CardNo.length() > 0) {
                TextView accountNumberText = mRootView.findViewById(R.id.item_member_account_number_text);
                accountNumberText.setText(meCardsData.CardNo);
            }

            // 等級
            if (meCardsData.CardLevel >= 0 && meCardsData.CardLevel < CARD_CLASS.length) {
                // Only levels 0 to 2 reach this block; any other level skips the level name, the
                // color and the progress bar, leaving them as they were.
                TextView classText = mRootView.findViewById(R.id.item_member_class_text);
                TextView upgradeConditionsText = mRootView.findViewById(R.id.item_member_upgrade_conditions_text);

                TextView textCardLevel = mRootView.findViewById(R.id.item_member_card_level_text);
                textCardLevel.setText(CARD_CLASS[meCardsData.CardLevel]);

                ConstraintLayout constraintLayoutCard = mRootView.findViewById(R.id.item_member_card_background_layout);
                constraintLayoutCard.setBackgroundColor(CARD_CLASS_COLOR[meCardsData.CardLevel]);

                ProgressBar progressBar = mRootView.findViewById(R.id.progressBar);

                int progressBarValue = 0;
                int nextPurchase = meCardsData.NextPurchase;
                int consumption = meCardsData.Consumption;
                int expirePurchase = meCardsData.ExpirePurchase;

                int progressMax = 0;

                // Levels 0 and 1 show nextPurchase and the next level's name, while level 2 uses
                // expirePurchase and the current level's name. In each case the bar's full length
                // is that amount plus consumption already made.
                switch (meCardsData.CardLevel) {
                    case 0:
                        upgradeConditionsText.setText("您還差$" + nextPurchase + "即可升等");

                        classText.setText(CARD_CLASS[meCardsData.CardLevel + 1]);

                        progressMax = nextPurchase + consumption;

                        progressBar.setProgressDrawable(getDrawable(R.drawable.progress_layer1));
                        break;
                    case 1:
                        upgradeConditionsText.setText("您還差$" + nextPurchase + "即可升等");

                        classText.setText(CARD_CLASS[meCardsData.CardLevel + 1]);

                        progressMax = nextPurchase + consumption;

                        progressBar.setProgressDrawable(getDrawable(R.drawable.progress_layer2));
                        break;
                    case 2:
                        upgradeConditionsText.setText("您還差$" + expirePurchase + "即可延續一年目前的等級");

                        classText.setText(CARD_CLASS[meCardsData.CardLevel]);

                        progressMax = expirePurchase + consumption;

                        progressBar.setProgressDrawable(getDrawable(R.drawable.progress_layer3));
                        break;
                }

                if (progressMax > 0) {
                    // Float division keeps the fraction. Example: consumption 1500 and
                    // nextPurchase 3500 give progressMax 5000, and 1500 / 5000 * 100 = 30. A
                    // progressMax of 0 or less skips this and leaves 0, avoiding division by zero.
                    progressBarValue = (int) ((float) consumption / progressMax * 100);

                    // Example: a consumption of 10 out of 10000 gives 0.1, which truncates to 0;
                    // it is raised to 1 so any spending shows on the bar.
                    if (progressBarValue == 0 && consumption > 0) {
                        progressBarValue = 1;
                    }
                }

                progressBar.setProgress(progressBarValue);
            }

            // Top card points
            TextView topCardPointText = mRootView.findViewById(R.id.item_member_top_card_my_point_text);
            // Points are shown whenever an MMEM card is found, including 0, formatted by
            // UtilTools.getDecimalFormat.
            String thousandFormat = UtilTools.getDecimalFormat(meCardsData.Points);
            topCardPointText.setText(thousandFormat);

        }
    }
}
