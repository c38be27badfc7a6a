/*
 * Shows the menu screen: a list with a fixed button row followed by fan-link rows, plus the app
 * version. onCreateView registers this fragment for MappAPI messages and rebuilds the list from
 * SharedPreferences through initListData. It asks the server for fan links only when more than
 * REFRESH_TIME has passed since the saved time, or when no rows were saved. The reply reaches
 * baseHandleMessage, which hands it to updateFansData. That method regroups the links four per
 * row, refreshes the adapter and, for a fetch started here, saves the rows with the new time.
 * Button callbacks either navigate inside the app or pass a url to OpenBrowser.
 */
package com.sybenix.momapp.ui.toolbar;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenix.momapp.R;
import com.sybenix.momapp.ap.main.MomApplication;
import com.sybenix.momapp.data.model.FANS_DATA;
import com.sybenix.momapp.data.model.FANS_LINK;
import com.sybenix.momapp.data.model.MENU_DATA;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.MappLog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuFragment extends BaseFragment {

    // 宣告常數
    public static final String URL_STORE_KEY = "HTTPS_URL";                                     // Url 傳值的鑰匙
    /**
     * Passed under URL_STORE_KEY; the benefit and privacy pages reuse the same key with their own
     * urls.
     */
    public static final String URL_STORE = "https://www.store.example/stores";                  // 賣場連結
    public static final String URL_FB = "https://www.facebook.com/ExamplePage/";                // facebook 連結
    public static final String URL_IG = "https://instagram.com/example.page";                   // instagram 連結
    public static final String URL_LINE = "http://line.me/ti/p/example";                        // line 連結
    public static final String URL_YOUTUBE = "https://youtube.com/user/ExampleChannel";         // youtube 連結
    public static final String URL_FB2 = "https://www.facebook.com/example.shop";               // facebook2 連結
    public static final String URL_IG2 = "https://instagram.com/example_shop";                  // instagram2 連結
    /**
     * Both keys live in the mom2_Menu preferences, and saveData and loadData must use the same
     * pair.
     */
    public static final String SAVE_SYSTEM_TIME = "SystemTime";                                 // 儲存系統時間的關鍵字
    public static final String SAVE_DATA = "Menu";                                              // 儲存資料的關鍵字

    // 宣告必要變數
    private static final List<MENU_DATA> mList = new ArrayList<>();       // 後台資料的列表資料
    private RecyclerView mRecyclerView = null;      // 顯示列表物件
    private MenuAdapter mMenuAdapter = null;        // 列表配接器
    /**
     * Set only when onCreateView starts a fetch, so only the reply to that fetch is saved; cleared
     * once saved.
     */
    private boolean mSaveFlag = false;              // 儲存資料旗標
    /**
     * Time of the last fetch as given by getSystemTime. It is loaded from preferences, reset to 0
     * when no rows were loaded, and written back by saveData.
     */
    private long mSystemTime = 0;                   // 紀錄系統更新時間

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 設置消息回呼
        MappAPI.MessageCallback(this);

        // 設置 UI 資訊
        View root = inflater.inflate(R.layout.fragment_menu, container, false);
        mRecyclerView = root.findViewById(R.id.menu_recycle);
        // 設定 app 資訊版本
        TextView tVersion = root.findViewById(R.id.menu_version);
        // String.valueOf keeps MessageFormat from adding digit grouping, so a code of 1234 shows
        // as 1234 rather than 1,234; for example, name 2.1 and code 35 give 軟體版本 2.1 (35).
        tVersion.setText(MessageFormat.format("軟體版本 {0} ({1})", MomApplication.mVersionName, String.valueOf(MomApplication.mVersionCode)));

        // 取得系統時間
        long systemTime = getSystemTime();
        // 初始化列表資料
        initListData();
        // 超過更新間隔才重新取得資料
        if(systemTime - mSystemTime > REFRESH_TIME){
            // 伺服更新資料
            MappAPI.FansLink();
            // The progress view stays up until baseHandleMessage dismisses it on the
            // DATA_FANS_LINK reply, whether the reply succeeds or fails.
            showProgress();
            // The new time is kept in memory here and reaches preferences only if the reply is
            // later saved.
            mSystemTime = systemTime;
            // Marks the coming reply for saving; updateFansData clears the flag after saveData.
            mSaveFlag = true;
        }

        return root;
    }

    // 開啟賣場連結事件
    private void initStore() {
        // 設置傳輸資料
        Bundle bundle = new Bundle();
        // The FORM value differs per entry: STRONGHOLD here, BENEFIT and PRIVACY for the two web
        // pages below.
        bundle.putString("FORM", "STRONGHOLD");
        bundle.putString(URL_STORE_KEY, URL_STORE);
        // 頁面連結
        NavController controller = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment);
        // requireActivity throws if the fragment is no longer attached, so this runs only from
        // clicks while the menu is shown.
        controller.navigate(R.id.action_naviMenuFragment_to_webViewFragment, bundle);
    }

    // 意見回饋事件
    private void initFeedBack() {
        // 頁面連結
        NavController controller = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment);
        controller.navigate(R.id.action_naviMenuFragment_to_feedbackFragment);
    }

    // 會員權利
    private void initBenefit() {
        // 取得 Url 連結
        String htmlUrl = getConversionUrl(MappAPI.ReadWebUrl() + "/memberBenefit.html");
        // 設置傳輸資料
        Bundle bundle = new Bundle();
        // The page path is appended to ReadWebUrl() and the result goes through getConversionUrl
        // before it is placed in the bundle.
        bundle.putString("FORM", "BENEFIT");
        bundle.putString(URL_STORE_KEY, htmlUrl);
        // 頁面連結
        NavController controller = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment);
        controller.navigate(R.id.action_naviMenuFragment_to_webViewFragment, bundle);
    }

    // 隱私權政策
    private void initPrivacy() {
        // 取得 Url 連結
        String htmlUrl = getConversionUrl(MappAPI.ReadWebUrl() + "/privacyPolicy.html");
        // 設置傳輸資料
        Bundle bundle = new Bundle();
        bundle.putString("FORM", "PRIVACY");
        bundle.putString(URL_STORE_KEY, htmlUrl);
        // 頁面連結
        NavController controller = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment);
        controller.navigate(R.id.action_naviMenuFragment_to_webViewFragment, bundle);
    }

    // 開啟官方 facebook 事件
    private void initFB() {
        // 開啟 Url 連結
        OpenBrowser(URL_FB);
    }

    // 開啟官方 instagram 事件
    private void initIG() {
        // 開啟 Url 連結
        OpenBrowser(URL_IG);
    }

    // 開啟官方 line事件
    private void initLine() {
        // 開啟 Url 連結
        OpenBrowser(URL_LINE);
    }

    // 開啟官方 youtube事件
    private void initYoutube() {
        // 開啟 Url 連結
        OpenBrowser(URL_YOUTUBE);
    }

    // 開啟官方 facebook2 事件
    private void initFB2() {
        // 開啟 Url 連結
        OpenBrowser(URL_FB2);
    }

    // 開啟官方 instagram2 事件
    private void initIG2() {
        // 開啟 Url 連結
        OpenBrowser(URL_IG2);
    }

    // 開啟指定連結事件
    private void initUrl(String url) {
        // 開啟 Url 連結
        OpenBrowser(url);
    }

    // 初始化列表資料
    private void initListData() {
        // 初始化列表資料
        mList.clear();
        // mList is static, so every instance of this fragment shares it; both builders clear it
        // and add the fixed row first, which keeps the button row at index 0 and lets saveData
        // skip it by starting at 1.
        MENU_DATA md = new MENU_DATA();
        md.TypeItem = MENU_DATA.TYPE_FIXED;
        mList.add(md);
        // 讀取列表資料
        loadData();
        // A list holding only the fixed row means nothing was loaded, so the saved time is dropped
        // to 0 to force a fetch in onCreateView.
        if(mList.size() == 1){
            mSystemTime = 0;
        }
        // 設置配接器
        mMenuAdapter = new MenuAdapter(getContext(), mList);
        // 設置監聽事件
        mMenuAdapter.setOnBtnClickListener(new MenuAdapter.OnBtnClickListener() {
            @Override
            public void onStore() {
                // Each callback first logs a fixed GATracking event name for its button and then
                // performs the action.
                GATracking("OtherShopInfo");
                initStore();
            }

            @Override
            public void onFeebBack() {
                GATracking("OtherUserFeedback");
                initFeedBack();
            }

            @Override
            public void onBenefit() {
                GATracking("OtherMemberBenefit");
                initBenefit();
            }

            @Override
            public void onPrivacy() {
                GATracking("OtherPrivacyPolicy");
                initPrivacy();
            }

            @Override
            public void onFB() {
                GATracking("OtherMomentumFB");
                initFB();
            }

            @Override
            public void onIG() {
                GATracking("OtherMomentumIG");
                initIG();
            }

            @Override
            public void onLine() {
                GATracking("OtherMomentumLine");
                initLine();
            }

            @Override
            public void onYoutube() {
                GATracking("OtherMomentumYT");
                initYoutube();
            }

            @Override
            public void onFB2() {
                GATracking("OtherMECFB");
                initFB2();
            }

            @Override
            public void onIG2() {
                GATracking("OtherMECIG");
                initIG2();
            }

            @Override
            public void onUrl(int linkID, String url) {
                // The link ID is sent as a second tracking argument, so taps are logged per fan
                // link.
                GATracking("OtherFansLinkID", linkID);
                initUrl(url);
            }
        });
        // 列表方向與配接器必要動作
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // initListData runs on every onCreateView, so a new adapter and layout manager are
        // attached to each new view.
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mMenuAdapter);
    }

    // 更新列表主題
    private void updateFansData(FANS_LINK fl) {
        // 初始化列表資料
        mList.clear();
        // Rebuilt from scratch on each reply: the fixed row first, then the server's groups in
        // their order.
        MENU_DATA md = new MENU_DATA();
        md.TypeItem = MENU_DATA.TYPE_FIXED;
        mList.add(md);
        // 匯入資料
        MENU_DATA newData = null;
        for(int i = 0; i < fl.FansList.size(); i++){
            FANS_LINK.FANS_ITEM fi = fl.FansList.get(i);
            // Reset for each group, so only the first row of a group carries its Type as the
            // title; a group with no contents produces no row.
            boolean titleFlag = true;
            // 設置標題
            String displayTitle = fi.Type;
            // 判斷 Fans 中是否還有資料
            for(int j = 0; j < fi.ContentList.size(); j++){
                // j counts within the group, and index 0 after the modulo starts a new row; for
                // example, a group with 6 contents fills slots 0 to 3 of one titled row and slots
                // 0 to 1 of a second, untitled row.
                int index = j;
                FANS_LINK.CONTENT_ITEM ci = fi.ContentList.get(index);
                // Because a new group's first item also hits index 0, the previous group's
                // unfinished row is added first, so a row never mixes two groups.
                index %= 4;
                if(index == 0){
                    if(newData != null){
                        // 資料已滿儲存
                        mList.add(newData);
                    }
                    // 新增資料
                    newData = new MENU_DATA();
                    newData.TypeItem = MENU_DATA.TYPE_FANS;
                    newData.FansData = new FANS_DATA();
                    // 顯示主題判斷
                    if(titleFlag){
                        newData.FansData.TitleFlag = true;
                        newData.FansData.Title = displayTitle;
                    }else{
                        newData.FansData.TitleFlag = false;
                    }
                    // 關閉主題旗標
                    titleFlag = false;
                }
                // 設置圖片與連結
                newData.FansData.ID[index] = ci.Id;
                newData.FansData.LogoFlag[index] = true;
                newData.FansData.Name[index] = ci.Name;
                newData.FansData.Logo[index] = ci.Logo;
                newData.FansData.Url[index] = ci.Url;
            }
        }
        // 加入最後一筆尚未加入的資料
        if(newData != null){
            // The last row is never followed by another index 0, so it is added here; newData
            // stays null when no group had contents.
            mList.add(newData);
        }
        // 更新資料
        if(mMenuAdapter != null){
            // 更新配接器資料
            mMenuAdapter.setListData(mList);
            // 通知更新
            mMenuAdapter.notifyDataSetChanged();
        }
        // 是否儲存資料
        if(mSaveFlag){
            // Runs after the adapter update, and only for the fetch that set mSaveFlag in
            // onCreateView.
            saveData();
            mSaveFlag = false;
        }
    }

    // 後台通知回呼
    @Override
    public void baseHandleMessage(Message msg) {
        // arg1 0 means success with a FANS_LINK in obj; any other value shows the error dialog and
        // leaves the list as loaded from preferences.
        if(msg.what == MessageDefine.DATA_FANS_LINK){
            // 進度條結束
            dismissProgress();
            // 錯誤偵測
            if(msg.arg1 == 0){
                updateFansData((FANS_LINK)msg.obj);
            }else{
                showErrorDialog(msg);
            }
        }
    }

    // 儲存資料
    private void saveData() {
        // Only the fixed row exists, so nothing is written and the earlier saved rows and time
        // stay in place.
        if(mList.size() == 1){
            return;
        }

        JSONObject jToal = new JSONObject();

        try{
            // 儲存資料
            JSONArray jList = new JSONArray();
            // Starts at 1 to leave out the fixed row, which both builders add back themselves.
            for(int i = 1; i < mList.size(); i++){
                jList.put(mList.get(i).getDataToJson());
            }
            jToal.put("List", jList);
        }catch (JSONException ex){
            // 資料格式錯誤
            MappLog.debug(ex);
            // A serialization failure writes nothing, keeping the previous saved copy.
            return;
        }

        // 取得儲存檔案
        String saveData = jToal.toString();

        // 儲存資料
        SharedPreferences sp = getSharedPreferences("mom2_Menu");
        SharedPreferences.Editor editor = sp.edit();
        // Time and rows go through one editor and one apply, so they are stored together.
        editor.putLong(SAVE_SYSTEM_TIME, mSystemTime);
        editor.putString(SAVE_DATA, saveData);
        editor.apply();
    }

    // 讀取資料
    private void loadData() {
        // 讀取資料
        SharedPreferences sp = getSharedPreferences("mom2_Menu");
        // Reads give 0 and empty text when nothing was saved, which leads initListData to force a
        // fetch.
        mSystemTime = sp.getLong(SAVE_SYSTEM_TIME, 0);
        String saveData = sp.getString(SAVE_DATA, "");
        // 有儲存資料才解析
        if(saveData.length() > 0){
            try {
                // Each saved element becomes a MENU_DATA appended after the fixed row; a parse
                // error ends the loop but keeps the rows already added.
                JSONObject jData = new JSONObject(saveData);
                JSONArray jList = jData.getJSONArray("List");
                for(int i = 0, len = jList.length(); i < len; i++){
                    JSONObject jNext = jList.getJSONObject(i);
                    MENU_DATA billData = new MENU_DATA();
                    billData.setJsonToData(jNext);
                    mList.add(billData);
                }
            } catch (JSONException ex) {
                // 資料格式錯誤
                MappLog.debug(ex);
            }
        }
    }
}
