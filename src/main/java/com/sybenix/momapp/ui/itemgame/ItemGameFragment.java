/*
 * Builds the daily sign-in and missions screen: a seven-day check-in strip with a sign-in button,
 * and a horizontal list of mission cards. onCreateView loads the cached sign-in record and sends
 * the server requests it needs, counting them in ApiCount. baseHandleMessage takes each reply,
 * counts it down, and hides the shared progress indicator once no counted reply is pending. Each
 * reply then refreshes the button, icons or card list. The special-sale list and the step goal are
 * held in static fields, so a new instance of the screen reuses them.
 */
package com.sybenix.momapp.ui.itemgame;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.ME_SIGNIN_ADD;
import com.sybenix.momapp.data.model.ME_SIGNIN_RECORD;
import com.sybenix.momapp.data.model.REWARD_WALK;
import com.sybenix.momapp.data.model.SPECIALSELLS_LIST;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.project.ProjectDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.GameDialog;
import com.sybenix.momapp.ui.common.HomeTableView;
import com.sybenix.momapp.ui.common.MappLog;
import com.sybenix.momapp.ui.common.RoundButton;
import com.sybenix.momapp.ui.itemmember.memberGlobal;

import java.util.ArrayList;
import java.util.Locale;

public class ItemGameFragment extends BaseFragment {

    /**
     * Also used as the log tag for the ApiCount traces.
     */
    private static final String TAG = "ItemGameFragment";

    /**
     * Number of counted requests whose replies have not yet arrived; the progress indicator is
     * dismissed when it drops to zero or below. RewardWalk requests are never counted, and their
     * reply does not decrement it.
     */
    private int ApiCount = 0;
    private GameDialog mGameDialog = null;
    private RoundButton mMeSigninButton = null;
    private SwipeRefreshLayout mSwipeRefreshLayout = null;
    private ItemGameAdapter mItemGameAdapter = null;
    private static final int DEF_STEP_COUNTER_MAX = 10000;
    /**
     * Step goal shared by every instance through getStepCounter; set from the server's
     * WalkMinValue, and replaced by the 10000 default whenever that value is 0.
     */
    private static int STEP_COUNTER_MAX = DEF_STEP_COUNTER_MAX;
    private final ArrayList<AppCompatImageView> ImageViewList = new ArrayList<>();
    private final ArrayList<TextView> TextViewList = new ArrayList<>();
    private TextView mRemindTextView = null;
    private ME_SIGNIN_RECORD mMeSigninRecord = null;
    /**
     * Points awarded on consecutive days 1 to 7, indexed by ConsectiveCount before signing; the
     * entries add up to 1+1+2+1+1+1+3 = 10.
     */
    private final int[] mDayPointArray = {1, 1, 2, 1, 1, 1, 3};
    /**
     * Fourteen hints, two per day: index 2n is shown before signing when n days are already done,
     * and index 2n+1 after signing on day n+1 (see updateButton).
     */
    private final String[] mRemindArray = {"首日簽到，立即獲得1點！",
                                        "千里之行始於足下，恭喜您完成第1天簽到！",
                                        "每日參與簽到，繼續獲得點數！",
                                        "已簽到2天，明天再回來可領取2點！",
                                        "連續3天簽到可領取2點！",
                                        "恭喜您，完成了一半的簽到任務！",
                                        "再連續簽到 4 次，可得 3 點！",
                                        "已簽到4天，堅持下去將有豐富的點數哦！",
                                        "再連續簽到 3 次，可得 3 點！",
                                        "已簽到5天，明天再回來可領取1點！",
                                        "再加把勁，就快解鎖一周簽到任務了！",
                                        "已簽到6天！堅持不懈可以獲得更多點數！",
                                        "持之以恆一定會有好結果，馬上點簽到領取3點！",
                                        "恭喜你累計簽到7天，過去一周中總共獲得10點！"};

    private final String GA_TAG_STEPS_REWARD = "MissionStepsReward";
    private final String GA_TAG_SUM_REWARD = "MissionSumReward";
    private final String GA_TAG_MISSION_7DAYS_REWARD = "Mission7DaysReward"; // 7天達標獎勵

    // 任務 ID 基準值
    private final int  MISSION_TAG_BASE = 10000;

    /**
     * Cached special-sale list and the time it was stored; static, so the one-hour cache in
     * onCreateView holds across view and fragment recreation.
     */
    private static SPECIALSELLS_LIST sSpecialsellsList;
    private static long sSpecialsellsListTimestamp;

    /**
     * Formats with the default locale's grouping separator and no decimals, e.g. 12345 becomes
     * "12,345" in an English locale.
     */
    public static String intToString(int number) {
        return String.format(Locale.getDefault(), "%,.0f", Double.valueOf(number));
    }

    /**
     * Only debug builds use the server-supplied goal; other builds always get the fixed 10000.
     */
    public static int getStepCounter() {
        return ProjectDefine.mDebugMode ? STEP_COUNTER_MAX : DEF_STEP_COUNTER_MAX;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Called before any request below is sent, because their replies are handled in
        // baseHandleMessage.
        MappAPI.MessageCallback(this);

        View view = inflater.inflate(R.layout.fragment_item_game, container, false);
        mMeSigninButton = view.findViewById(R.id.me_signin_button);
        mSwipeRefreshLayout = view.findViewById(R.id.item_game_swipe_refresh);
        RecyclerView mRecyclerView = view.findViewById(R.id.item_game_task_recycle);

        mRemindTextView = view.findViewById(R.id.RemindTextView);
        // The lists are cleared first because onCreateView can run again for a new view while the
        // fragment instance keeps its fields; otherwise stale views would pile up and updateIcon
        // would touch detached ones.
        ImageViewList.clear();
        ImageViewList.add((AppCompatImageView) view.findViewById(R.id.item_game_1day_image));
        ImageViewList.add((AppCompatImageView) view.findViewById(R.id.item_game_2day_image));
        ImageViewList.add((AppCompatImageView) view.findViewById(R.id.item_game_3day_image));
        ImageViewList.add((AppCompatImageView) view.findViewById(R.id.item_game_4day_image));
        ImageViewList.add((AppCompatImageView) view.findViewById(R.id.item_game_5day_image));
        ImageViewList.add((AppCompatImageView) view.findViewById(R.id.item_game_6day_image));
        ImageViewList.add((AppCompatImageView) view.findViewById(R.id.item_game_7day_image));

        TextViewList.clear();
        TextViewList.add(view.findViewById(R.id.text_1day));
        TextViewList.add(view.findViewById(R.id.text_2day));
        TextViewList.add(view.findViewById(R.id.text_3day));
        TextViewList.add(view.findViewById(R.id.text_4day));
        TextViewList.add(view.findViewById(R.id.text_5day));
        TextViewList.add(view.findViewById(R.id.text_6day));
        TextViewList.add(view.findViewById(R.id.text_7day));

        HomeTableView mHomeTable = view.findViewById(R.id.item_game_table);
        mHomeTable.setTableID(HomeTableView.TABLE_GAME);
        // Index 3 has no case, so selecting it does nothing here.
        mHomeTable.setOnHomeTableChangedListener((index, arg) -> {
            switch (index) {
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
                case 4:
                    GATracking("Member");
                    getNavController().navigate(R.id.navi_item_member);
                    break;
            }
        });

        mMeSigninButton.setOnClickListener(v -> {
            // Only acts once a record is loaded and the user has not signed in today, which also
            // guarantees mMeSigninRecord is non-null when the DATA_ME_SIGNIN_ADD reply updates it.
            if (mMeSigninRecord != null && !mMeSigninRecord.SignInToday) {
                ApiCount++;
                MappAPI.MeSignin();
                showProgress();
                MappLog.i(TAG, "setOnClickListener ApiCount: " + ApiCount);

            }
        });

        mItemGameAdapter = new ItemGameAdapter(getContext());
        // The value is the tapped card's Tag: 10000 opens the step mission, 10001 the seven-day
        // mission, and any larger value a special sale whose id is the tag minus the base, e.g.
        // 10005 gives id 5.
        mItemGameAdapter.setOnBtnClickListener((val) -> {
            if (val == MISSION_TAG_BASE) {
                GATracking(GA_TAG_STEPS_REWARD);
                getNavController().navigate(R.id.action_fragment_item_game_to_fragment_game_task_details);
            } else if (val == (MISSION_TAG_BASE + 1)) {
                GATracking(GA_TAG_MISSION_7DAYS_REWARD);
                getNavController().navigate(R.id.action_fragment_item_game_to_fragment_game_task_details2);
            } else if(val > MISSION_TAG_BASE) {
                int id = val - MISSION_TAG_BASE;
                GATracking(GA_TAG_SUM_REWARD + id);
                Bundle bundle = new Bundle();
                bundle.putInt("TaskDetails3Fragment.Specialsells.id", id);
                getNavController().navigate(R.id.action_fragment_item_game_to_fragment_game_task_details3, bundle);
            }
        });

        mSwipeRefreshLayout.setColorSchemeColors(getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener (() -> {
            // The pull spinner is stopped at once; the shared progress indicator covers the two
            // counted requests instead.
            mSwipeRefreshLayout.setRefreshing(false);
            // SwipeRefresh 重新整理也要再次讀取獎勵資訊
            MappAPI.MeSigninRecord();
            ApiCount++;
            MappAPI.RewardWalk();
            MappAPI.SpecialsellsList();
            ApiCount++;
            showProgress();
        });

        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        mRecyclerView.setAdapter(mItemGameAdapter);

        // Reset after the listeners are wired, so the count reflects only the requests sent from
        // here on.
        ApiCount = 0;
        // The result is dereferenced without a null check, so this read must return an object. A
        // zero UserId together with an empty SignDate is treated as no stored record, and only
        // then is the server asked.
        mMeSigninRecord = GameData.readSignInRecord();
        if (mMeSigninRecord.UserId == 0 && mMeSigninRecord.SignDate.length() == 0) {
            MappAPI.MeSigninRecord();
            ApiCount++;
        }

        // In debug builds the stored goal is used straight away while the RewardWalk reply is
        // pending; a stored 0 falls back to the default.
        if ((getContext() != null) && ProjectDefine.mDebugMode) {
            MappAPI.RewardWalk();
            STEP_COUNTER_MAX = GameData.readWalkMinValue();
            if (STEP_COUNTER_MAX == 0) {
                STEP_COUNTER_MAX = DEF_STEP_COUNTER_MAX;
            }
        }

        // 下載特賣會清單，快取超過一小時才重新讀取
        if (sSpecialsellsList == null || (System.currentTimeMillis() - sSpecialsellsListTimestamp) > 3600000) {
            MappAPI.SpecialsellsList();
            ApiCount++;
        }

        // Progress is shown only when a counted reply is awaited; otherwise updateDataList and
        // updateButton render from cached data alone.
        if (ApiCount > 0) {
            showProgress();
        }

        updateDataList();
        updateButton();
        MappLog.i(TAG, "onCreateView ApiCount: " + ApiCount);
        return view;
    }

    /**
     * The two fixed walking missions always come first, tagged 10000 and 10001; each cached
     * special sale then follows with tag 10000 plus its id, which the adapter's click listener
     * decodes.
     */
    private void updateDataList() {
        ArrayList<GAME_TASK_ITEM_DATA> list = new ArrayList<>();

        GAME_TASK_ITEM_DATA data1 = new GAME_TASK_ITEM_DATA();
        data1.BtnText = getContext().getResources().getString(R.string.game_task_details_title_1);
        data1.Content = getContext().getResources().getString(R.string.game_walk_content_str);
        data1.Points = "+1點數";
        data1.Tag = MISSION_TAG_BASE;
        list.add(data1);

        GAME_TASK_ITEM_DATA data2 = new GAME_TASK_ITEM_DATA();
        data2.BtnText = getContext().getResources().getString(R.string.game_task_details_title_1);
        data2.Content = getContext().getResources().getString(R.string.game_walk_content1_str);
        data2.Points = "+10點數";
        data2.Tag = MISSION_TAG_BASE + 1;
        list.add(data2);

        // 將特賣會清單動態加入任務列表
        if (sSpecialsellsList != null && sSpecialsellsList.SpecialsellList.size() > 0) {
            for (SPECIALSELLS_LIST.SPECIALSELL item : sSpecialsellsList.SpecialsellList) {
                GAME_TASK_ITEM_DATA data = new GAME_TASK_ITEM_DATA();
                data.BtnText = getContext().getResources().getString(R.string.game_task_details_title_1);
                data.Content = item.title;
                data.Points = "+" + item.points + "點數";
                data.Tag = MISSION_TAG_BASE + item.id;
                list.add(data);
            }
        }

        mItemGameAdapter.setDataList(list);
    }

    /**
     * Picks the hint index and the points label from ConsectiveCount. With 2 days done and already
     * signed today, dayIdx is (2-1)*2+1 = 3 and Idx becomes -1, so the button keeps its checked-in
     * text. Without today's sign-in, dayIdx is 4 and Idx is 2, giving a label of 2 points.
     */
    public void updateButton() {
        int Idx = 0, dayIdx = 0;
        if (mMeSigninRecord != null) {
            Idx = mMeSigninRecord.ConsectiveCount;
            if (mMeSigninRecord.SignInToday) {
                dayIdx = (mMeSigninRecord.ConsectiveCount - 1) * 2 + 1;
                mMeSigninButton.setButtonResourcesColor(R.color.colorGameButtonDisable);
                if (getContext() != null) {
                    mMeSigninButton.setText(getContext().getResources().getText(R.string.game_checked_in));
                }
                Idx = -1;
            } else {
                dayIdx = mMeSigninRecord.ConsectiveCount * 2;
                mMeSigninButton.setButtonResourcesColor(R.color.colorGameButtonEnabled);
            }
        } else {
            mMeSigninButton.setButtonResourcesColor(R.color.colorGameButtonDisable);
        }
        // Bounds guards: at ConsectiveCount 7 without today's sign-in, dayIdx 14 and Idx 7 both
        // fall outside their arrays, so the previous texts stay.
        if (mRemindArray.length > dayIdx) {
            mRemindTextView.setText(mRemindArray[dayIdx]);
        }

        if (mDayPointArray.length > Idx && Idx >= 0) {
            mMeSigninButton.setText(String.format(Locale.getDefault(), "點擊簽到並領取 %d 點", mDayPointArray[Idx]));
        }

        updateIcon();
    }

    /**
     * Marks the first ConsectiveCount days as done. At 3 days, images 1 to 3 get the check
     * drawable and their day labels become INVISIBLE (keeping layout space), while days 4 to 7
     * show the circle and their labels.
     */
    private void updateIcon() {
        int day = (mMeSigninRecord != null) ? mMeSigninRecord.ConsectiveCount : 0;
        int idx = 0;
        for (AppCompatImageView image : ImageViewList) {
            if (idx < day) {
                image.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.iccheckl, null));
            } else {
                image.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icsignincircle, null));
            }
            idx++;
        }
        idx = 0;
        for (TextView text : TextViewList) {
            if (idx < day) {
                text.setVisibility(View.INVISIBLE);
            } else {
                text.setVisibility(View.VISIBLE);
            }
            idx++;
        }
    }

    @Override
    public void baseHandleMessage(Message msg) {
        REWARD_WALK walk;
        ME_SIGNIN_ADD add;
        switch (msg.what) {
            case MessageDefine.DATA_ME_SIGNIN_RECORD:
                // 簽到記錄回應
                ApiCount--;
                // The count is decremented and checked before arg1, so a failed reply still
                // releases the progress indicator.
                if (ApiCount <= 0) {
                    dismissProgress();
                }
                // arg1 0 is success, with the payload in obj; any other value goes to
                // showErrorDialog. The button is redrawn in both cases.
                if (msg.arg1 == 0) {
                    mMeSigninRecord = (ME_SIGNIN_RECORD) msg.obj;
                } else {
                    showErrorDialog(msg);
                }
                updateButton();
                MappLog.i(TAG, "Msg= DATA_ME_SIGNIN_RECORD ApiCount: " + ApiCount);
                break;

            case MessageDefine.DATA_ME_SIGNIN_ADD:
                // 執行簽到增點回應
                ApiCount--;
                if (ApiCount <= 0) {
                    dismissProgress();
                }
                if (msg.arg1 == 0) {
                    add = (ME_SIGNIN_ADD) msg.obj;
                    // The local record is patched from the reply instead of being fetched again:
                    // the new consecutive-day count plus today's flag, then persisted through
                    // GameData.
                    mMeSigninRecord.ConsectiveCount = add.ConsectiveDay;
                    mMeSigninRecord.SignInToday = true;
                    memberGlobal.clearPoints(); // 清除快取點數
                    showDialog(add.Point);
                    GameData.saveSignInPoint(mMeSigninRecord);
                    GATracking("MissionDailyCheckIn", "MissionDay" + mMeSigninRecord.ConsectiveCount);
                } else {
                    showErrorDialog(msg);
                }
                updateButton();
                MappLog.i(TAG, "Msg= DATA_ME_SIGNIN_ADD ApiCount: " + ApiCount);
                break;

            case MessageDefine.DATA_REWARD_WALK:
                // 步數獎勵設定回應，不計入 ApiCount
                if (msg.arg1 == 0) {
                    walk = (REWARD_WALK) msg.obj;
                    STEP_COUNTER_MAX = walk.WalkMinValue;
                    // The raw value, including 0, is stored before the default is substituted,
                    // which is why onCreateView repeats the zero check after reading it back.
                    GameData.saveWalkMinValue(STEP_COUNTER_MAX);
                    if (STEP_COUNTER_MAX == 0) {
                        STEP_COUNTER_MAX = DEF_STEP_COUNTER_MAX;
                    }
                } else {
                    showErrorDialog(msg);
                }
                MappLog.i(TAG, "Msg= DATA_REWARD_WALK ApiCount: " + ApiCount);
                break;

            case MessageDefine.DATA_SPECIALSELLS_LIST:
                // 處理特賣會清單回應
                ApiCount--;
                if (ApiCount <= 0) {
                    dismissProgress();
                }
                if (msg.arg1 == 0) {
                    sSpecialsellsList = (SPECIALSELLS_LIST) msg.obj;
                    sSpecialsellsListTimestamp = System.currentTimeMillis();
                    // Rebuilds the cards only on success; on failure the previous static list and
                    // timestamp stay, so the next onCreateView retries.
                    updateDataList();
                } else {
                    showErrorDialog(msg);
                }
                MappLog.i(TAG, "Msg = DATA_SPECIALSELLS_LIST ApiCount: " + ApiCount);
                break;
        }
    }

    /**
     * Keeps at most one reward dialog: an open one is dismissed before the new one is created, and
     * the positive button closes it and clears the field.
     */
    private void showDialog(int points) {
        if (mGameDialog != null) {
            mGameDialog.dismiss();
            mGameDialog = null;
        }
        mGameDialog = new GameDialog(getContext(), points);
        mGameDialog.setPositiveBtnOnClickListener(v -> {
            if (mGameDialog != null) {
                mGameDialog.dismiss();
                mGameDialog = null;
            }
        });
        mGameDialog.show();
    }
}
