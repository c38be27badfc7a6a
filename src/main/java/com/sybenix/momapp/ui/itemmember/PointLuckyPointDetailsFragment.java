/*
 * Shows one lottery campaign's detail page with a scratch card, for three page types chosen by the
 * PAGE_ID argument. onCreateView binds the views and then either redraws from the static cached
 * campaign data or asks MappAPI for it. Results come back as messages to baseHandleMessage, which
 * fills the page through updateUI and updateAwardsData. The scratch button opens a confirm dialog
 * with ActionType set to ACTION_RUN, and positiveBtnOnClickListener then sends the draw request.
 * The draw result writes the prize text under the card; scratching it open shows a result dialog
 * whose confirm covers the card again. The cover image is downloaded on a worker thread and kept
 * in mBitmap.
 */
package com.sybenix.momapp.ui.itemmember;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.sybenix.momapp.R;
import com.sybenix.momapp.ap.main.MomApplication;
import com.sybenix.momapp.data.model.DATA_INFO;
import com.sybenix.momapp.data.model.LOTTERY_POINT_LOTTERYID;
import com.sybenix.momapp.data.model.LOTTERY_POINT_RUN;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.MappLog;
import com.sybenix.momapp.ui.common.UtilTools;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Executors;

/**
 * Also acts as a MenuProvider; only the record menu item is handled, and it opens the records page
 * for the current lottery.
 */
public class PointLuckyPointDetailsFragment extends BaseFragment implements MenuProvider {

    private AppCompatTextView mDetailUrl;                // 活動詳細連結進入
    private TextView mDrawTimesTextView;
    private TextView mTotalAmountTextView;
    private ConstraintLayout mAmountLayout;            // 消費金額抽獎活動顯用
    private int mPageType = 0;
    private int mLotteryId = 0;
    private ConstraintLayout mMyPointContentLayout;    // 我的點數顯示layout
    private TextView mTitleTextView;
    private TextView mMyPointTextView;
    private TextView mTotalTextView;                // 總共獎品剩餘次數
    private TextView mTodayTextView;                // 今日獎品剩餘次數
    private TextView mDescriptionTextView;
    private TextView mDateTextView;
    private TextView mLevelTextView;
    private TextView mScratchCardTextview;            // 刮刮卡背面文字
    private TextView mAlertMsgTextView;                // 注意事項
    private TextView mStoreTextView;                // 兌換服務中心
    private Button mButtonScratch;
    private ScratchCard mScratchCard;
    private Drawable mDrawable;
    private ConstraintLayout mScratchCardLayout;    // 立即刮與我要抽layout
    private View mScratchMask;                        // 刮刮卡中央遮罩
    private RecyclerView mRecyclerView;
    /**
     * Static, so it outlives the view and the instance and is shared by every instance. onCreate
     * clears it when the arguments change, and onCreateView skips the network fetch whenever it is
     * still set.
     */
    private static LOTTERY_POINT_LOTTERYID mLotteryPointData;
    /**
     * Text for the confirm dialog that the scratch button opens; updateUI sets it for page types
     * 1401 and 1405 only.
     */
    private String mStrMessage = "";
    /**
     * Gates the scratch button: clicks do nothing unless updateUI set this to true after checking
     * counts, points and the app version.
     */
    private Boolean mScratchFlag = false;
    /**
     * Decoded cover image. It is written by the worker thread in downloadImage and reused by
     * updateUI when it is called with isDownload false.
     */
    private Bitmap mBitmap = null;
    /**
     * -1 means the member's points are unknown, and updateMyPoint then leaves the point text
     * alone.
     */
    private int mMyPoint = -1;
    private final int ACTION_RUN = 0;                    //　執行刮刮卡
    private final int ACTION_UPDATE_UI = 1;            //　執行更新畫面
    private final int ACTION_ERROR = 2;                //　失敗Callback
    /**
     * Selects what positiveBtnOnClickListener does: ACTION_RUN sends a draw, while
     * ACTION_UPDATE_UI and ACTION_ERROR cover the card again and redraw the page.
     */
    private int ActionType = -1;
    /**
     * Set by a successful draw response; the scratch listener and updateScratchCardTextview read
     * its Category, Title and Points.
     */
    private LOTTERY_POINT_RUN mRunData;        // 執行會員抽點及會員抽獎活動到的獎品資料

    /**
     * Indexed by draw type: 0 for a DATA_LOTTERY_POINT_RUN result and 1 for a
     * DATA_LOTTERY_SALES_RUN result.
     */
    private final String[] GA_TAG_EVENT_BUTTON = {
            "DrawPointEventIDButton",        //　會員抽點
            "DrawAmountEventIDButton"        //　消費金額抽獎
    };
    private DATA_INFO mDataInfo = null;
    /**
     * True once the record page has been opened, so onDestroyView keeps mBitmap for this view's
     * return.
     */
    private boolean mActionRecord = false;

    /**
     * Reads the page type and lottery ID from the arguments. It drops the shared cache when either
     * differs from the values this instance already holds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            int pageID = getArguments().getInt("PAGE_ID");
            int lotteryID = getArguments().getInt("LOTTERY_ID");
            // On a new instance both fields start at 0, so any nonzero argument clears the cache
            // here. For example, PAGE_ID 1401 with LOTTERY_ID 7 sets mLotteryPointData to null.
            if (pageID != mPageType || lotteryID != mLotteryId) {
                mLotteryPointData = null;
            }
            mPageType = pageID;
            mLotteryId = lotteryID;
        }
    }

    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes this fragment to MappAPI before getData sends any request, because the replies
        // are handled in baseHandleMessage.
        MappAPI.MessageCallback(this);
        // Cleared on every new view, so images are recycled on destroy unless the record page is
        // opened again.
        mActionRecord = false;

        View root = inflater.inflate(R.layout.item_point_lucky_point_details, container, false);

        // The layout root must be a ScrollView. The scratch card gets it as its parent scroll
        // view.
        ScrollView mainScrollView = (ScrollView) root;
        mScratchCard = root.findViewById(R.id.scratchCard);
        mDescriptionTextView = root.findViewById(R.id.description_TextView);
        mLevelTextView = root.findViewById(R.id.level_TextView);
        mDateTextView = root.findViewById(R.id.date_TextView);
        mTitleTextView = root.findViewById(R.id.titleTextView);
        mMyPointTextView = root.findViewById(R.id.my_point_titleTextView);
        mTotalTextView = root.findViewById(R.id.total_count_titleTextView);
        mTodayTextView = root.findViewById(R.id.today_count_titleTextView);
        mScratchCardTextview = root.findViewById(R.id.scratchcard_textview);
        mButtonScratch = root.findViewById(R.id.buttonScratch);
        mMyPointContentLayout = root.findViewById(R.id.my_point_content_layout);
        mScratchCardLayout = root.findViewById(R.id.scratch_card_content_layout);
        mScratchMask = root.findViewById(R.id.scratch_mask_view);
        mRecyclerView = root.findViewById(R.id.awards_record_recycle);
        mAlertMsgTextView = root.findViewById(R.id.alert_msg_TextView);
        mStoreTextView = root.findViewById(R.id.store_TextView);
        mDetailUrl = root.findViewById(R.id.lucky_detail_url_btn);
        mDrawTimesTextView = root.findViewById(R.id.drawtimes_titleTextView);
        mTotalAmountTextView = root.findViewById(R.id.amount_count_titleTextView);
        mAmountLayout = root.findViewById(R.id.amount_content_layout);

        // Default scratch pattern; it stays until a cover picture has been downloaded.
        mDrawable = getDrawable(R.drawable.imgscratchpattern);
        mScratchCard.setScratchDrawable(mDrawable);
        mScratchCard.setParentScrollView(mainScrollView);
        // Fires as the user scratches. Past 0.7, which is more than 70% revealed, the card is
        // hidden and the prize from the latest draw response is shown. An empty Category means no
        // prize.
        mScratchCard.setOnScratchListener((scratchCard, visiblePercent) -> {
            if (visiblePercent > 0.7) {
                scratchCard.setVisibility(View.GONE);
                String strMessage;
                if (mRunData.Category.isEmpty()) {
                    strMessage = "很可惜這次沒有中獎，再接再厲!豐富的獎品在等著您!";
                } else {
                    strMessage = String.format("恭喜您中獎! 獲得 %s", mRunData.Title);
                }
                // Set before the dialog so that its confirm covers the card again and refreshes
                // the counts.
                ActionType = ACTION_UPDATE_UI;
                showDialogOneBtn("抽獎結果", strMessage);
            }
        });
        mButtonScratch.setOnClickListener(v -> {
            if (mScratchFlag) {
                ActionType = ACTION_RUN;
                showDialog("刮刮樂", mStrMessage);
            }
        });
        // The member's points come from MappAPI's stored DataInfo; without it, mMyPoint stays -1
        // and no point text is shown.
        mDataInfo = MappAPI.getDataInfo();
        if (mDataInfo != null) {
            mMyPoint = mDataInfo.MyPoint;
        }

        initUI();

        // Cached data is redrawn with isDownload false, so the page reuses mBitmap if it is still
        // held instead of downloading the cover again.
        if (mLotteryPointData != null) {
            updateUI(false);
            updateAwardsData();
            updateMyPoint();
        } else {
            getData();
        }

        return root;
    }

    /**
     * 介面重新初始化
     **/
    private void initUI() {
        // Hides the parts of the layout that the current page type does not use; any other page
        // type leaves every part visible.
        switch (mPageType) {
            case MessageDefine.DATA_LOTTERY:
                // 區域運動日誌抽獎-刮刮卡頁
                mMyPointContentLayout.setVisibility(View.GONE);
                mScratchCardLayout.setVisibility(View.GONE);
                break;

            case MessageDefine.DATA_LOTTERY_SALES:
                // 消費金額抽獎活動內頁
                mMyPointContentLayout.setVisibility(View.GONE);
                mAmountLayout.setVisibility(View.GONE);
                mButtonScratch.setText("點我立即刮");
                break;

            case MessageDefine.DATA_LOTTERY_POINT:
                // 會員抽點活動內頁
                mAlertMsgTextView.setVisibility(View.GONE);
                mStoreTextView.setVisibility(View.GONE);
                mAmountLayout.setVisibility(View.GONE);
                mButtonScratch.setText("立即刮");
                break;
        }
    }

    /**
     * 取得網路資料
     **/
    private void getData() {
        // Sends the detail request that matches the page type and shows progress; the reply is
        // dismissed in baseHandleMessage. Other page types send nothing.
        switch (mPageType) {
            case MessageDefine.DATA_LOTTERY:
                // 區域運動日誌抽獎-刮刮卡頁  資料取得。
                showProgress();
                MappAPI.LotteryLotteryId(mLotteryId);
                break;

            case MessageDefine.DATA_LOTTERY_SALES:
                // 消費金額抽獎活動內頁  資料取得
                showProgress();
                MappAPI.LotterySalesLotteryId(mLotteryId);
                break;

            case MessageDefine.DATA_LOTTERY_POINT:
                showProgress();
                // 會員抽點活動內頁
                // 會員抽點活動有自己的點數部分，比較特殊。
                updateMyPoint();
                MappAPI.LotteryPointLotteryId(mLotteryId);
                break;
        }
    }

    /**
     * Runs when the dialog's confirm button is pressed, and does nothing until campaign data is
     * loaded.
     */
    protected void positiveBtnOnClickListener() {
        if (mLotteryPointData == null) {
            return;
        }

        if (ActionType == ACTION_RUN) {
            showProgress();
            // Before the request is sent, the button and the mask are hidden and the card becomes
            // touchable, so the user can scratch once the result text is in place.
            mButtonScratch.setVisibility(View.INVISIBLE);
            mScratchMask.setVisibility(View.INVISIBLE);
            mScratchCard.setTouchable(true);
            // Only page types 1401 and 1405 send a draw, through different MappAPI calls; any
            // other type just leaves the card exposed.
            if (mPageType == 1401) {
                // 會員抽點活動     執行刮刮卡。
                MappAPI.LotteryPointRun(mLotteryId);
            } else if (mPageType == 1405) {
                // 消費金額抽獎     執行刮刮卡。
                MappAPI.LotterySalesRun(mLotteryId);
            }
        } else if (ActionType == ACTION_UPDATE_UI || ActionType == ACTION_ERROR) {
            // Restores the covered card with the current pattern and turns touch off, so the next
            // draw starts covered.
            mScratchCard.setVisibility(View.VISIBLE);
            if (mDrawable != null) {
                mScratchCard.setTouchable(false);
                mScratchCard.setScratchDrawable(mDrawable);
                mScratchCard.invalidate();
            }
            mButtonScratch.setVisibility(View.VISIBLE);
            mScratchMask.setVisibility(View.VISIBLE);
            if (mLotteryPointData != null) {
                updateUI(false);
            } else {
                MappLog.e("", "positiveBtnOnClickListener mLotteryPointData = null");
            }
            updateMyPoint();
        }
    }


    @Override
    public void baseHandleMessage(Message msg) {
        // Routes MappAPI replies by msg.what. arg1 == 0 means success and msg.obj carries the
        // parsed model; any other arg1 shows the error dialog and sets ACTION_ERROR, so its
        // confirm also resets the card.
        switch (msg.what) {
            case MessageDefine.DATA_LOTTERY_LOTTERYID:
            case MessageDefine.DATA_LOTTERY_SALES_LOTTERYID:
                // 區域運動日誌  抽獎        各項活動。
                dismissProgress();
                // A successful reply with a null object leaves the page as it was.
                if (msg.arg1 == 0) {
                    if (msg.obj != null) {
                        mLotteryPointData = (LOTTERY_POINT_LOTTERYID) msg.obj;
                        updateUI(true);
                        updateAwardsData();
                    }
                } else {
                    ActionType = ACTION_ERROR;
                    showErrorDialog(msg);
                }
                break;

            case MessageDefine.DATA_LOTTERY_POINT_RUN:
            case MessageDefine.DATA_LOTTERY_SALES_RUN:
                // 點我抽獎。
                if (msg.arg1 == 0) {
                    if (msg.obj != null) {
                        // For example, DATA_LOTTERY_SALES_RUN gives index 1, which selects
                        // "DrawAmountEventIDButton".
                        int index = (msg.what == MessageDefine.DATA_LOTTERY_POINT_RUN) ? 0 : 1;
                        GATracking(GA_TAG_EVENT_BUTTON[index]);

                        mRunData = (LOTTERY_POINT_RUN) msg.obj;
                        updateScratchCardTextview();
                        // Progress is dismissed from the view's message queue rather than inline,
                        // so it closes after the prize text set just above.
                        mScratchCardTextview.postDelayed(
                                () -> dismissProgress(), 0);
                    } else {
                        dismissProgress();
                    }
                } else {
                    ActionType = ACTION_ERROR;
                    dismissProgress();
                    showErrorDialog(msg);
                }
                break;

            case MessageDefine.DATA_LOTTERY_POINT_LOTTERYID:
                dismissProgress();
                if (msg.arg1 == 0) {
                    if (msg.obj != null) {
                        mLotteryPointData = (LOTTERY_POINT_LOTTERYID) msg.obj;
                        updateUI(true);
                        updateAwardsData();
                    }
                } else {
                    ActionType = ACTION_ERROR;
                    showErrorDialog(msg);
                }
                break;
        }
    }

    /**
     * 主要更新畫面資料
     **/
    private void updateUI(boolean isDownload) {
        // Fills every field from mLotteryPointData. When isDownload is true it also fetches the
        // cover; otherwise it reuses mBitmap.
        if (mLotteryPointData == null) {
            return;
        }

        mTitleTextView.setText(mLotteryPointData.Title);
        String date = String.format("%s~%s", mLotteryPointData.StartDatetime, mLotteryPointData.EndDatetime);
        mDateTextView.setText(date);
        mDescriptionTextView.setText(mLotteryPointData.Description);
        mLevelTextView.setText(changeLevel(mLotteryPointData.MemberLevel));

        if (mPageType == 1401) {
            // 會員 抽點     點數部分。
            mStrMessage = String.format(Locale.CHINESE, "使用 %d 會員點數，做 1 次刮刮樂?",
                    mLotteryPointData.Amount);
            mScratchFlag = true;

            // 次數部分。
            final int totalLeft = mLotteryPointData.Restrict - mLotteryPointData.TotalDrawTimes;
            int todayLeft = mLotteryPointData.RestrictsByDay - mLotteryPointData.TodayDrawTimes;
            int actualLeft = totalLeft;
            if (mLotteryPointData.Restrict == -1) {
                mTotalTextView.setText("總共剩餘次數 不限");
                actualLeft = todayLeft;
            } else {
                String txt = "總共剩餘次數 " + totalLeft;
                mTotalTextView.setText(txt);

                if (totalLeft == 0) {
                    mScratchFlag = false;
                }
                // Shows the smaller of the two counts. In the example above, todayLeft 1 is at
                // most 3, so 1 is shown. When RestrictsByDay is -1, todayLeft is negative and
                // totalLeft is kept.
                if (todayLeft <= totalLeft && todayLeft >= 0) {
                    actualLeft = todayLeft;
                }
            }

            // With both counts unlimited, only the points matter: 50 points against an Amount of
            // 100 disables the button.
            if (mLotteryPointData.RestrictsByDay == -1 && mLotteryPointData.Restrict == -1) {
                mTodayTextView.setText("今日剩餘次數 不限");

                if (mMyPoint < mLotteryPointData.Amount) {
                    mScratchFlag = false;
                }
            } else {
                String txt = "今日剩餘次數 " + actualLeft;
                mTodayTextView.setText(txt);

                // No draws left, or too few points, disables the button; for example, actualLeft 0
                // disables it even when the member has enough points.
                if (actualLeft <= 0
                        || mMyPoint < mLotteryPointData.Amount) {
                    mScratchFlag = false;
                }
            }

            String versionCode = String.valueOf(MomApplication.mVersionCode);
            // Compared as numbers, so the draw is disabled whenever AppVerCode is above this
            // app's version code. Text that is not a number is compared as a string.
            boolean appTooOld;
            // For example, AppVerCode "120" against version code 118 disables the draw, while
            // "118" keeps it enabled.
            try {
                appTooOld = Long.parseLong(mLotteryPointData.AppVerCode.trim())
                        > Long.parseLong(versionCode);
            } catch (NumberFormatException e) {
                appTooOld = mLotteryPointData.AppVerCode.compareTo(versionCode) > 0;
            }
            if (appTooOld) {
                mScratchFlag = false;
            }

            // The label always shows the cost, for example "立即刮 (-100)", while the colors show
            // whether the draw is enabled.
            mButtonScratch.setText(String.format(Locale.CHINESE, "立即刮 (-%d)",
                    mLotteryPointData.Amount));
            if (mScratchFlag) {
                mButtonScratch.setBackgroundResource(R.drawable.brownbutton);
                mButtonScratch.setTextColor(getColor(R.color.colorPrimaryDark));
            } else {
                mButtonScratch.setBackgroundResource(R.drawable.buttondisable);
                mButtonScratch.setTextColor(getColor(R.color.colorScratchBtn));
            }
        } else if (mPageType == 1405) {
            // 總金額抽獎。
            mStrMessage = "做 1 次刮刮樂?";
            // The draw is enabled only while DrawTimes is positive; for example, 2 shows "點我立即刮
            // (2次)".
            mScratchFlag = mLotteryPointData.DrawTimes > 0;

            if (mScratchFlag) {
                mButtonScratch.setBackgroundResource(R.drawable.brownbutton);
                mButtonScratch.setText(String.format(Locale.CHINESE, "點我立即刮 (%d次)",
                        mLotteryPointData.DrawTimes));
                mButtonScratch.setTextColor(getColor(R.color.colorPrimaryDark));
            } else {
                mButtonScratch.setBackgroundResource(R.drawable.buttondisable);
                mButtonScratch.setText("點我立即刮");
                mButtonScratch.setTextColor(getColor(R.color.colorScratchBtn));
            }
        } else if (mPageType == 1450) {
            // 區域  抽點。 
            String txt1 = "消費金額總計 " + UtilTools.getDecimalFormat(mLotteryPointData.TotalAmount);
            mTotalAmountTextView.setText(txt1);

            String txt2 = "可抽獎次數 " + mLotteryPointData.DrawTimes;
            mDrawTimesTextView.setText(txt2);
        }

        // 處理導到別頁的URL。
        if (mLotteryPointData.detailUrl == null
                || mLotteryPointData.detailUrl.isEmpty()) {
            mDetailUrl.setVisibility(View.GONE);
        } else {
            mDetailUrl.setVisibility(View.VISIBLE);
            // Reads detailUrl at click time from the shared data, not from the value seen here.
            mDetailUrl.setOnClickListener(view -> {
                String httpsUrl = mLotteryPointData.detailUrl;
                Bundle bundle = new Bundle();
                bundle.putString("FORM", "LUCKY_POINT_DETAIL");
                bundle.putString("HTTPS_URL", httpsUrl);
                Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                        .navigate(R.id.action_navi_item_point_lucky_all_detail_fragment_to_webViewFragment,
                                bundle);
            });
            if (mLotteryPointData.buttonName == null || mLotteryPointData.buttonName.isEmpty()) {
                mDetailUrl.setText(getString(R.string.lucky_detail_btn_name));
            } else {
                mDetailUrl.setText(mLotteryPointData.buttonName);
            }
        }

        // Builds one text with a black bold title and a grey body for each notice, and records
        // their ranges. For example, Title "A" and Msg "BC" give a title span of 0 to 2 and a body
        // span of 2 to 6.
        StringBuilder strMsg = new StringBuilder();
        ArrayList<SpannableValue> arySpanData = new ArrayList<>();
        for (LOTTERY_POINT_LOTTERYID.ALERT_MSG_ITEM msgItem : mLotteryPointData.AlertMsgList) {
            //　標題與內容顏色不同。
            SpannableValue title = new SpannableValue();
            title.TitleFlag = true;
            title.StartIndex = strMsg.length();
            strMsg.append(msgItem.Title).append("\n");
            title.EndIndex = strMsg.length();
            arySpanData.add(title);

            SpannableValue content = new SpannableValue();
            content.TitleFlag = false;
            content.StartIndex = strMsg.length();
            strMsg.append(msgItem.Msg).append("\n\n");
            content.EndIndex = strMsg.length();
            arySpanData.add(content);
        }

        // An empty list leaves whatever the view already shows.
        if (strMsg.length() > 0) {
            //　內部資料內容。
            SpannableStringBuilder storeSpan = new SpannableStringBuilder(strMsg);
            for (SpannableValue data : arySpanData) {
                if (data.TitleFlag) {
                    storeSpan.setSpan(
                            new ForegroundColorSpan(Color.BLACK),
                            data.StartIndex, data.EndIndex,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    storeSpan.setSpan(
                            new StyleSpan(Typeface.BOLD),
                            data.StartIndex, data.EndIndex,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    storeSpan.setSpan(
                            new ForegroundColorSpan(0xFF7C7C7C),
                            data.StartIndex, data.EndIndex,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    storeSpan.setSpan(
                            new StyleSpan(Typeface.NORMAL),
                            data.StartIndex, data.EndIndex,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            mAlertMsgTextView.setText(storeSpan);
        }

        // The builder and the span list are reused for the store list, so both are emptied first.
        arySpanData.clear();
        strMsg.setLength(0);
        for (LOTTERY_POINT_LOTTERYID.STORE_ITEM store : mLotteryPointData.StoreList) {
            //　標題與內容顏色不同。
            SpannableValue title = new SpannableValue();
            title.TitleFlag = true;
            title.StartIndex = strMsg.length();
            strMsg.append(store.City).append("\n");
            title.EndIndex = strMsg.length();
            arySpanData.add(title);

            SpannableValue content = new SpannableValue();
            content.TitleFlag = false;
            content.StartIndex = strMsg.length();
            // Joins the store names with "、". For example, City "X" with stores "s1" and "s2"
            // gives a title span of 0 to 2 and a body span of 2 to 7.
            int index = 0;
            for (String item : store.Store) {
                if (index != 0) {
                    strMsg.append("、");
                }
                strMsg.append(item);
                index++;
            }
            content.EndIndex = strMsg.length();
            arySpanData.add(content);
            // Appended after EndIndex is taken, so the grey span leaves out the blank line.
            strMsg.append("\n\n");
        }

        if (strMsg.length() > 0) {
            //　內部資料內容。
            SpannableStringBuilder storeSpan = new SpannableStringBuilder(strMsg);
            for (SpannableValue data : arySpanData) {
                if (data.TitleFlag) {
                    storeSpan.setSpan(
                            new ForegroundColorSpan(Color.BLACK),
                            data.StartIndex, data.EndIndex,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    storeSpan.setSpan(
                            new StyleSpan(Typeface.BOLD),
                            data.StartIndex, data.EndIndex,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    storeSpan.setSpan(
                            new ForegroundColorSpan(0xFF7C7C7C),
                            data.StartIndex, data.EndIndex,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    storeSpan.setSpan(
                            new StyleSpan(Typeface.NORMAL),
                            data.StartIndex, data.EndIndex,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            mStoreTextView.setText(storeSpan);
        }

        // An empty CoverPicture, or a redraw without download, falls back to the bitmap already
        // held; if there is none, the current pattern stays.
        if (!mLotteryPointData.CoverPicture.isEmpty() && isDownload) {
            downloadImage(mLotteryPointData.CoverPicture);
        } else {
            if (mBitmap != null) {
                mDrawable = new BitmapDrawable(null, mBitmap);
                mScratchCard.setScratchDrawable(mDrawable);
                mScratchCard.invalidate();
            }
        }
    }

    /**
     * 更新自己的會員點數部分
     **/
    private void updateMyPoint() {
        // Formats the points through UtilTools.getDecimalFormat; negative values, which mean
        // unknown, are skipped.
        if (mMyPoint >= 0) {
            String txt = "我的點數 " + UtilTools.getDecimalFormat(mMyPoint);
            mMyPointTextView.setText(txt);
        }
    }

    /**
     * 更新刮刮卡背面字樣及補做點數相關資訊。
     */
    private void updateScratchCardTextview() {
        // Runs once for each successful draw response, before the card is scratched. It updates
        // the local counts and points so the page matches the server without a new fetch.
        if (mLotteryPointData == null) {
            return;
        }

        if (mPageType == 1401) {
            // 會員 抽點。    次數與會員點數。
            if (mLotteryPointData.Restrict > 0) {
                mLotteryPointData.TotalDrawTimes++;
            }
            if (mLotteryPointData.RestrictsByDay > 0) {
                mLotteryPointData.TodayDrawTimes++;
            }
            // The cost is deducted and written through MappAPI.setDataInfo first. A point prize
            // is added back below and written again.
            mMyPoint -= mLotteryPointData.Amount;
            if (mDataInfo != null) {
                mDataInfo.MyPoint = mMyPoint;
                MappAPI.setDataInfo(mDataInfo);
            }

            // 因為中獎資訊在此處獲得。
            if (mRunData.Category.isEmpty()) {
                mScratchCardTextview.setText("銘謝惠顧");
            } else {
                mScratchCardTextview.setText(mRunData.Title);

                // A "point" prize goes back into the member's points. Any other prize calls
                // memberGlobal.clearMyCoupons instead.
                if (mRunData.Category.equals("point")) {
                    // 點數獎品直接加回會員點數。
                    mMyPoint += mRunData.Points;

                    mDataInfo.MyPoint = mMyPoint;
                    MappAPI.setDataInfo(mDataInfo);
                    memberGlobal.clearPoints();
                } else {
                    memberGlobal.clearMyCoupons();
                }
            }
        } else if (mPageType == 1405) {
            // 消費金額 抽點。    扣除可刮次數。
            mLotteryPointData.DrawTimes--;
            if (mRunData.Category.isEmpty()) {
                mScratchCardTextview.setText("銘謝惠顧");
            } else {
                mScratchCardTextview.setText(mRunData.Title);
            }
        }
    }

    /**
     * 轉化會員等級字串。
     *
     * @param value 等級內部代碼。
     * @return 等級中文字串！
     **/
    private String changeLevel(String value) {
        // Maps a comma-separated list of level codes to names joined by "、". For example,
        // "A01,A03" becomes "新星級、巨星級". Codes it does not know add no name, and an empty input is
        // returned as it is.
        if (!value.isEmpty()) {
            StringBuilder resultStr = new StringBuilder();
            String[] levels = value.split(",");
            for (String item : levels) {
                if (resultStr.length() > 0) {
                    resultStr.append("、");
                }
                switch (item) {
                    case "A01":
                        resultStr.append("新星級");
                        break;
                    case "A02":
                        resultStr.append("明星級");
                        break;
                    case "A03":
                        resultStr.append("巨星級");
                        break;
                }
            }
            value = resultStr.toString();
        }
        return value;
    }

    /**
     * Character range of one title or body in the text being built: StartIndex is inclusive,
     * EndIndex is exclusive, and TitleFlag picks the style.
     */
    static class SpannableValue {
        public boolean TitleFlag = false;
        public int StartIndex = 0;
        public int EndIndex = 0;
    }

    /**
     * Fetches and decodes the cover on a new single-thread executor, then applies it to the card
     * on the UI thread and dismisses the progress shown here.
     */
    private void downloadImage(String url) {
        showProgress();

        Executors.newSingleThreadExecutor().execute(() -> {
            // The previous bitmap is recycled before the fetch, so a failed download leaves
            // mBitmap null.
            if (mBitmap != null) {
                mBitmap.recycle();
                mBitmap = null;
            }
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.connect();
                try (InputStream inputStream = connection.getInputStream()) {
                    mBitmap = BitmapFactory.decodeStream(inputStream);
                }
            } catch (IOException e) {
                MappLog.debug(e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // A failed download or decode leaves mDrawable as it was, so the card keeps its
            // previous pattern.
            if (mBitmap != null) {
                mDrawable = new BitmapDrawable(null, mBitmap);
            }
            // If the fragment has lost its activity by the time the download ends, the result is
            // not applied.
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    mScratchCard.setScratchDrawable(mDrawable);
                    mScratchCard.invalidate();
                    dismissProgress();
                });
            }
        });
    }


    /**
     * Builds a new adapter from AwardsList each time and shows it as a single horizontal row.
     */
    private void updateAwardsData() {
        if (mLotteryPointData != null) {
            PointLuckyAwardsRecordAdapter mRecyclerAdapter = new PointLuckyAwardsRecordAdapter(
                    getContext(), mLotteryPointData.AwardsList);
            StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(1,
                    StaggeredGridLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            mRecyclerView.setAdapter(mRecyclerAdapter);
        }
    }

    /**
     * Recycles the cover bitmap unless the record page was opened, so coming back can reuse it
     * without a new download.
     */
    @Override
    public void onDestroyView() {
        // 前往紀錄頁時保留圖片，返回時可重用。
        if (!mActionRecord) {
            if (mBitmap != null) {
                mBitmap.recycle();
                mBitmap = null;
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
    }

    /**
     * Opens the records page only once campaign data is loaded, passing its title and the lottery
     * ID. It still returns true when nothing is loaded, so the item counts as handled.
     */
    @Override
    public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_record) {
            if (mLotteryPointData != null) {
                mActionRecord = true;
                Bundle bundle = new Bundle();
                bundle.putString("TITLE", mLotteryPointData.Title);
                bundle.putInt("LOTTERY_ID", mLotteryId);

                NavController navController = getNavController();
                navController.navigate(
                        R.id.action_fragment_point_lucky_to_fragment_point_lucky_point_records,
                        bundle);
            }

            return true;
        }

        return false;
    }
}
