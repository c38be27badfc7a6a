/*
 * Lists notifications merged from the local NotificationItem store and the MarketingCloudSetting
 * inbox, opens a tapped one, and in edit mode lets the user select, mark read or delete them.
 * initData builds mList and the adapter once per view. updateData refetches both sources when edit
 * mode toggles or FirebaseService reports a notification through onNotification. Selection lives
 * in each item's CheckFlag together with mAllFlag and mBtnOn, and checkData keeps the Select All
 * text and button colours in step with them. Inbox items (InBoxFlag) are updated through
 * MarketingCloudSetting and local ones through NotificationItem; deletion waits for the confirm
 * dialog's positive button.
 */
package com.sybenix.momapp.ui.toolbar;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenix.momapp.R;
import com.sybenix.momapp.ap.fcm.FirebaseService;
import com.sybenix.momapp.ap.main.MainActivity;
import com.sybenix.momapp.data.database.NotificationItem;
import com.sybenix.momapp.data.model.NOTIFICATION_DATA;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.SwitchData;
import com.sybenix.momapp.utils.MarketingCloudSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotificationFragment extends BaseFragment implements FirebaseService.OnNotificationCallback, MenuProvider
{
    private RecyclerView mRecyclerView = null;
    private NotificationAdapter mNotificationAdapter = null;
    /**
     * The single list shared with the adapter. It is cleared and refilled in place rather than
     * replaced, and each change is followed by setListData and notifyDataSetChanged.
     */
    private final List<NOTIFICATION_DATA> mList = new ArrayList<>();

    private ConstraintLayout mLayoutBtn;
    private TextView mSelectAll;
    private TextView mSetRead;
    private TextView mDeleteMsg;
    /**
     * mShowFlag is edit mode: it is passed to the adapter and controls the button bar. mAllFlag
     * means every item is checked, and switches the read and delete calls to their all-messages
     * variants. mBtnOn tracks whether the read and delete labels are in the active colour, so
     * colours change only on a transition.
     */
    private boolean mShowFlag = false;
    private boolean mAllFlag = false;
    private boolean mBtnOn = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Android 13+ needs the notification permission to be requested at runtime
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED)
            {
                // The request goes through MainActivity's instance rather than the fragment, so
                // the result is delivered to that activity's permission callback.
                ActivityCompat.requestPermissions(MainActivity.getInstance(),
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        1100);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Registers this fragment as FirebaseService's notification listener; onDestroy clears it
        // again with null.
        FirebaseService.MessageCallback(this);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notification, container, false);

        mRecyclerView = view.findViewById(R.id.notification_recycle);
        mLayoutBtn = view.findViewById(R.id.notification_btn_layout);
        // The bar starts hidden and is shown only in edit mode, from onMenuItemSelected.
        mLayoutBtn.setVisibility(View.GONE);
        mSelectAll = mLayoutBtn.findViewById(R.id.notification_select_all);
        mSelectAll.setOnClickListener((view1)->{
            GATracking("NotificationSelectAll");
            // Toggles between checking and unchecking every item. mSetRead and mDeleteMsg are
            // assigned further down, but always before any click can reach this listener.
            if(mAllFlag == false)
            {
                for(int i=0; i<mList.size(); i++)
                {
                    mList.get(i).CheckFlag = 1;
                }
                mSelectAll.setText(getString(R.string.no_select_all));
                mAllFlag = true;
                if(mBtnOn == false)
                {
                    mSetRead.setTextColor(getColor(R.color.colorPrimary));
                    mDeleteMsg.setTextColor(getColor(R.color.colorPrimary));
                    mBtnOn = true;
                }
            }
            else
            {
                for(int i=0; i<mList.size(); i++)
                {
                    mList.get(i).CheckFlag = 0;
                }
                mSelectAll.setText(getString(R.string.select_all));
                mAllFlag = false;
                if(mBtnOn == true)
                {
                    mSetRead.setTextColor(getColor(R.color.colorPrimaryTrans));
                    mDeleteMsg.setTextColor(getColor(R.color.colorPrimaryTrans));
                    mBtnOn = false;
                }
            }
            if(mNotificationAdapter!=null)
            {
                mNotificationAdapter.setListData(mShowFlag, mList);
                mNotificationAdapter.notifyDataSetChanged();
            }
        });
        mSetRead = mLayoutBtn.findViewById(R.id.notification_set_read);
        mSetRead.setOnClickListener((view1)->{
            // A NotificationItem is opened on each click and closed after the loop, so local
            // writes in the loop share one instance.
            NotificationItem item = new NotificationItem(getContext());
            if(mBtnOn)
            {
                GATracking("NotificationMarked");
            }
            boolean mChange = false;
            List<String> IDList = new ArrayList<>();
            for(int i=0; i<mList.size(); i++)
            {
                NOTIFICATION_DATA data = mList.get(i);
                // Example: one checked unread inbox item and one checked local item that is
                // already read. The inbox ID is collected and its ReadFlag set to 1. The local
                // item is skipped because its ReadFlag is already 1.
                if(data.CheckFlag == 1)
                {
                    if(data.InBoxFlag == true)
                    {
                        IDList.add(data.MsgID);
                        data.ReadFlag = 1;
                        mChange = true;
                    }
                    else
                    {
                        if(data.ReadFlag == 0)
                        {
                            data.ReadFlag = 1;
                            item.InsertData(data, true);
                            mChange = true;
                        }
                    }
                }
            }
            if(IDList.size()>0)
            {
                // With everything selected, one markAllMessagesRead call replaces the per-ID call.
                // IDList then only decides whether any inbox call is made at all.
                if(mAllFlag)
                {
                    MarketingCloudSetting.markAllMessagesRead();
                }
                else
                {
                    MarketingCloudSetting.markMessageRead(IDList);
                }
            }
            item.close();
            // The adapter is refreshed only when a local or inbox item changed.
            if(mChange == true && mNotificationAdapter!=null)
            {
                mNotificationAdapter.setListData(mShowFlag, mList);
                mNotificationAdapter.notifyDataSetChanged();
            }
        });
        mDeleteMsg = mLayoutBtn.findViewById(R.id.notification_delete_msg);
        mDeleteMsg.setOnClickListener((view1)->{
            // Nothing happens unless at least one item is checked. The actual removal happens in
            // deleteData after the dialog's positive button.
            if(mBtnOn)
            {
                GATracking("NotificationDelete");
                showDialog(DELETE_TITLE, DELETE_DESC);
            }
        });

        // Must run after mRecyclerView is found above, because initData attaches the layout
        // manager and adapter to it.
        initData();

        // An empty label leaves no Edit entry when there is nothing to edit.
        if(mList.size()>0)
            getMainActivity().setEditText(getString(R.string.edit));
        else
            getMainActivity().setEditText("");

        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        FirebaseService.MessageCallback(null);
    }

    /**
     * Opening an item marks it read both in memory and in its source, stores it in SwitchData, and
     * navigates with FORM "NOTIFICATION", which NotificationDataFragment checks in onCreate.
     */
    private void initNotificationData(int index)
    {
        NOTIFICATION_DATA data = mList.get(index);
        data.ReadFlag = 1;
        if(data.InBoxFlag == true)
        {
            List<String> IDList = new ArrayList<>();
            IDList.add(data.MsgID);
            MarketingCloudSetting.markMessageRead(IDList);
        }
        else
        {
            NotificationItem item = new NotificationItem(getContext());
            item.InsertData(data, true);
            item.close();
        }

        SwitchData.setNotificationData(data);
        Bundle bundle = new Bundle();
        bundle.putString("FORM", "NOTIFICATION");
        Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(R.id.action_naviNotificationFragment_to_notificationDataFragment, bundle);
    }

    private void initData()
    {
        // The inbox messages are fetched first. Local rows are then loaded into the cleared list
        // and the inbox items appended, and Collections.sort orders the merged list by
        // NOTIFICATION_DATA's own comparison.
        List<NOTIFICATION_DATA> IBoxList = MarketingCloudSetting.getAllMessages();

        NotificationItem item = new NotificationItem(getContext());
        mList.clear();
        item.GetDate(mList);
        item.close();
        mList.addAll(IBoxList);

        if(mList.size()>0)
            Collections.sort(mList);
        // onTouch opens the tapped item by index into mList; onCheck resyncs Select All and the
        // button colours after a checkbox change.
        mNotificationAdapter = new NotificationAdapter(mList);
        mNotificationAdapter.setOnBtnClickListener(new NotificationAdapter.OnBtnClickListener()
        {
            @Override
            public void onTouch(int index, String title)
            {
                GATracking("NotificationID", title);
                initNotificationData(index);
            }

            @Override
            public void onCheck()
            {
                checkData();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mNotificationAdapter);
    }

    private void updateData()
    {
        // Used so the Edit label is set only on the change from empty to non-empty, for example
        // when the first notification arrives.
        boolean wasEmpty = mList.isEmpty();
        List<NOTIFICATION_DATA> IBoxList = MarketingCloudSetting.getAllMessages();
        NotificationItem item = new NotificationItem(getContext());
        mList.clear();
        item.GetDate(mList);
        item.close();
        mList.addAll(IBoxList);

        if(mList.size() > 0)
            Collections.sort(mList);

        if(wasEmpty && mList.size() > 0)
            getMainActivity().setEditText(getString(R.string.edit));

        // Runs after the reload so mAllFlag, mBtnOn and the label colours match the CheckFlag
        // values of the items now in the list.
        checkData();

        if(mNotificationAdapter!=null)
        {
            mNotificationAdapter.setListData(mShowFlag, mList);
            mNotificationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Example: with 3 items and 3 checked, mAllFlag becomes true and the buttons activate. With 3
     * items and 1 checked, mAllFlag becomes false while the buttons stay active. With an empty
     * list, 0 == 0 sets mAllFlag true, but mCount 0 leaves the buttons inactive.
     */
    private void checkData()
    {
        int mObjSize = mList.size();
        int mCount = 0;
        for(int i = 0; i<mObjSize; i++)
        {
            if(mList.get(i).CheckFlag == 1)
                mCount++;
        }
        if(mObjSize == mCount)
        {
            if(mAllFlag == false)
            {
                mSelectAll.setText(getString(R.string.no_select_all));
                mAllFlag = true;
            }
        }
        else
        {
            if(mAllFlag == true)
            {
                mSelectAll.setText(getString(R.string.select_all));
                mAllFlag = false;
            }
        }

        if(mCount > 0)
        {
            if(mBtnOn == false)
            {
                mSetRead.setTextColor(getColor(R.color.colorPrimary));
                mDeleteMsg.setTextColor(getColor(R.color.colorPrimary));
                mBtnOn = true;
            }
        }
        else
        {
            if(mBtnOn == true)
            {
                mSetRead.setTextColor(getColor(R.color.colorPrimaryTrans));
                mDeleteMsg.setTextColor(getColor(R.color.colorPrimaryTrans));
                mBtnOn = false;
            }
        }
    }

    private void deleteData()
    {
        boolean mChange = false;
        NotificationItem item = new NotificationItem(getContext());
        if(mAllFlag == false)
        {
            List<String> IDList = new ArrayList<>();
            for(int i=0; i<mList.size(); i++)
            {
                NOTIFICATION_DATA data = mList.get(i);
                if(data.CheckFlag == 1)
                {
                    // Removing at i shifts later items down, and the i-- below revisits index i.
                    // Example: with checked items at 1 and 2, after removing index 1 the old item
                    // 2 sits at 1 and is still checked.
                    mList.remove(i);
                    if(data.InBoxFlag == true)
                    {
                        IDList.add(data.MsgID);
                    }
                    else
                    {
                        item.DeleteMsgID(data.MsgID);
                    }
                    i--;
                    mChange = true;
                }
            }
            if(IDList.size()>0)
                MarketingCloudSetting.markMessageDeleted(IDList);
        }
        else
        {
            // With all selected, the whole list, the local store and every inbox message are
            // cleared at once, without looping.
            mList.clear();
            item.Delete();
            MarketingCloudSetting.markAllMessagesDeleted();
            mChange = true;
        }
        // Selection state is reset after both branches, so no stale Select All or active colours
        // survive the delete.
        mSelectAll.setText(getString(R.string.select_all));
        mAllFlag = false;
        if(mBtnOn == true)
        {
            mSetRead.setTextColor(getColor(R.color.colorPrimaryTrans));
            mDeleteMsg.setTextColor(getColor(R.color.colorPrimaryTrans));
            mBtnOn = false;
        }
        item.close();

        if(mChange == true)
        {
            // An emptied list also leaves edit mode, hides the bar and blanks the menu label.
            if(mList.size() == 0)
            {
                mShowFlag = false;
                mLayoutBtn.setVisibility(View.GONE);
                getMainActivity().setEditText("");
            }
            if(mNotificationAdapter!=null)
            {
                mNotificationAdapter.setListData(mShowFlag, mList);
                mNotificationAdapter.notifyDataSetChanged();
            }
        }
    }

    public static final String DELETE_TITLE = "刪除通知";
    public static final String DELETE_DESC = "會員通知一旦被刪除將無法回復！\n是否刪除會員通知？";

    /**
     * The positive button of the dialog opened by mDeleteMsg is the only path here into
     * deleteData.
     */
    @Override
    protected void positiveBtnOnClickListener()
    {
        super.positiveBtnOnClickListener();
        deleteData();
    }

    @Override
    protected void negativeBtnOnClickListener()
    {
        super.negativeBtnOnClickListener();
    }

    @Override
    public void onCreateMenu(Menu menu, MenuInflater menuInflater)
    {

    }

    /**
     * Each tap on Edit toggles edit mode. updateData then reloads the list and passes the new
     * mShowFlag to the adapter.
     */
    @Override
    public boolean onMenuItemSelected(MenuItem menuItem)
    {
        if(menuItem.getItemId() == R.id.action_edit)
        {
            if(mShowFlag == false)
            {
                GATracking("NotificationEdit");
                mShowFlag = true;
                mLayoutBtn.setVisibility(View.VISIBLE);
                getMainActivity().setEditText(getString(R.string.edit_ok));
            }
            else
            {
                GATracking("NotificationEditDone");
                mShowFlag = false;
                mLayoutBtn.setVisibility(View.GONE);
                getMainActivity().setEditText(getString(R.string.edit));
            }
            updateData();
            return true;
        }
        return false;
    }

    @Override
    public void onTokenRenew(String token)
    {

    }

    @Override
    public void baseHandleMessage(Message msg)
    {
        // Only a message carrying the three values set in onNotification triggers a reload.
        // msg.obj is not read; the whole list is refetched from both sources.
        if(msg.what == 99999 && msg.arg1 == 88888 && msg.arg2 == 77777)
        {
            updateData();
        }
    }

    @Override
    public void onNotification(NOTIFICATION_DATA data)
    {
        // The notification is wrapped in a pooled Message and handed to onMessage instead of
        // touching mList directly from the service callback.
        Message msg = Message.obtain();
        msg.what = 99999;
        msg.arg1 = 88888;
        msg.arg2 = 77777;
        msg.obj = data;
        onMessage(msg);
    }
}
