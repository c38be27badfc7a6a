/*
 * Runs the store-selection screen. It requests the store groups from MappAPI, builds the
 * selectable list, keeps a selected count for each group and a total, and mirrors the total into
 * the activity title and the reset action. onCreateView registers for API messages, fires IgStore
 * and shows progress; the reply arrives in baseHandleMessage, which passes a successful result to
 * initIgStore. The list and the total are also written to SelectStoreData, so a later visit can
 * reuse them while the server version stays the same. Button and group taps return through
 * updateData and updateDataAll, and the reset menu item calls resetData.
 */
package com.sybenix.momapp.ui.itemstore;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.MenuProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.IG_STORE;
import com.sybenix.momapp.data.model.SELECT_STORE_DATA;
import com.sybenix.momapp.data.model.SELECT_STORE_ITEM;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.SelectStoreData;

import java.util.ArrayList;
import java.util.List;

public class SelectStoreFragment extends BaseFragment implements MenuProvider
{
    private RecyclerView mRecyclerView = null;
    private SelectStoreAdapter mSelectStoreAdapter = null;

    private List<SELECT_STORE_DATA> mList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Registration comes before the IgStore request below, so that the reply can reach
        // baseHandleMessage.
        MappAPI.MessageCallback(this);

        View view = inflater.inflate(R.layout.fragment_select_store, container, false);

        mRecyclerView = view.findViewById(R.id.select_store_recycle);

        // Until the reply arrives, the title shows the total saved earlier in SelectStoreData, and
        // reset is offered only when that total is above zero.
        int count = SelectStoreData.getStoreCount();
        getMainActivity().setTitleCount(count);
        getMainActivity().setResetShow(count > 0);

        MappAPI.IgStore(0);
        showProgress();
        return view;
    }

    public void initIgStore(IG_STORE ig_store)
    {
        IG_STORE.STORE_ITEM storeItem;
        // A stored list whose Version matches the reply is reused as is, keeping earlier checks;
        // otherwise a new unchecked list is built from the reply and replaces the stored one.
        if(!SelectStoreData.getStoreIsNull() && SelectStoreData.getStoreVersion() == ig_store.Version)
            mList = SelectStoreData.getStoreList();
        else
        {
            mList = new ArrayList<>();
            for(int i = 0 ; i < ig_store.StoreList.size(); ++i)
            {
                storeItem = ig_store.StoreList.get(i);

                SELECT_STORE_DATA store = new SELECT_STORE_DATA();
                store.Title = storeItem.Title;
                store.Count = 0;

                for(int j = 0; j < storeItem.NickList.size(); ++j)
                {
                    String ga = "";
                    // Only the first four stores of the first group get GA labels, ga_Store_01 to
                    // ga_Store_04; every other store keeps an empty string.
                    if(i == 0)
                    {
                        if (j == 0)
                            ga = getString(R.string.ga_Store_01);
                        else if (j == 1)
                            ga = getString(R.string.ga_Store_02);
                        else if (j == 2)
                            ga = getString(R.string.ga_Store_03);
                        else if (j == 3)
                            ga = getString(R.string.ga_Store_04);
                    }

                    IG_STORE.STORE_DATA nickData = storeItem.NickList.get(j);
                    SELECT_STORE_ITEM storeData = new SELECT_STORE_ITEM();
                    storeData.NickName = nickData.NickName;
                    storeData.StoreID = nickData.StoreId;
                    storeData.GA = ga;
                    storeData.Check = false;

                    store.StoreList.add(storeData);
                }

                mList.add(store);
            }

            // The rebuilt list starts with nothing checked, so the saved total, the title count
            // and the reset action are all cleared to match.
            SelectStoreData.setStoreVersion(ig_store.Version);
            SelectStoreData.setStoreList(mList);
            SelectStoreData.setStoreCount(0);
            getMainActivity().setTitleCount(0);
            getMainActivity().setResetShow(false);
        }


        // The adapter is created only after a successful reply, so mSelectStoreAdapter stays null
        // until then and the update methods skip their redraw.
        mSelectStoreAdapter = new SelectStoreAdapter(getContext(), mList);
        mSelectStoreAdapter.setOnBtnClickListener(new SelectStoreAdapter.OnBtnClickListener()
        {
            @Override
            public void onStoreItem(int main_pos, int item_pos)
            {
                updateData(main_pos, item_pos);
            }

            @Override
            public void onStoreAll(int main_all)
            {
                updateDataAll(main_all);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mSelectStoreAdapter);
    }

    /**
     * Toggles a whole group. If every store is checked, all are cleared and Count becomes 0;
     * otherwise all are checked and Count becomes the group size, so a group of 4 at Count 2 ends
     * at Count 4. The total is then summed again over every group and written to SelectStoreData,
     * the title and the reset action.
     */
    public void updateDataAll(int main_pos)
    {
        boolean bFresh = false;
        SELECT_STORE_DATA store = mList.get(main_pos);

        int size = store.StoreList.size();
        if(store.Count == size)
        {
            for(int i = 0; i < size; ++i)
                store.StoreList.get(i).Check = false;
            store.Count = 0;
            bFresh = true;
        }
        else
        {
            for(int i = 0; i < size; ++i)
                store.StoreList.get(i).Check = true;
            store.Count = size;
            bFresh = true;
        }

        int count = 0;
        for(int i = 0; i < mList.size(); ++i)
            count += mList.get(i).Count;

        SelectStoreData.setStoreCount(count);

        getMainActivity().setTitleCount(count);
        getMainActivity().setResetShow(count > 0);

        if(bFresh && mSelectStoreAdapter != null)
            mSelectStoreAdapter.notifyDataSetChanged();
    }

    /**
     * Called after the item adapter has already flipped the tapped store's Check, so the group
     * count is recomputed from the flags rather than adjusted by one.
     */
    public void updateData(int main_pos, int item_pos)
    {
        SELECT_STORE_DATA store = mList.get(main_pos);
        boolean bFresh = false;

        int size = store.StoreList.size();
        int count = 0;

        for(int i = 0; i < size; ++i)
        {
            if(store.StoreList.get(i).Check)
                count += 1;
        }

        // A full redraw is needed only when the group crosses the all-selected line, because that
        // changes its check icon; the tapped button has already restyled itself. For a group of
        // size 3: Count 3 dropping to 2 redraws, Count 1 rising to 2 does not, and Count 2 rising
        // to 3 does.
        if(store.Count == size)
        {
            if(store.Count != count)
                bFresh = true;
        }
        else
        {
            if(count == size)
                bFresh = true;
        }


        store.Count = count;



        // Summing again over every group keeps the total equal to the sum of the group counts.
        count = 0;
        for(int i = 0; i < mList.size(); ++i)
            count += mList.get(i).Count;

        SelectStoreData.setStoreCount(count);

        getMainActivity().setTitleCount(count);
        getMainActivity().setResetShow(count > 0);

        if(bFresh && mSelectStoreAdapter != null)
            mSelectStoreAdapter.notifyDataSetChanged();
    }

    /**
     * Clears every check and count, then always redraws, since any group may have changed.
     */
    public void resetData()
    {
        for(int i = 0; i < mList.size(); ++i)
        {
            SELECT_STORE_DATA store = mList.get(i);

            store.Count = 0;
            for(int j = 0; j < store.StoreList.size(); ++j)
                store.StoreList.get(j).Check = false;
        }

        SelectStoreData.setStoreCount(0);

        getMainActivity().setTitleCount(0);
        getMainActivity().setResetShow(false);

        if(mSelectStoreAdapter != null)
            mSelectStoreAdapter.notifyDataSetChanged();
    }

    @Override
    public void baseHandleMessage(Message msg)
    {
        switch (msg.what)
        {
            // IgStore response
            case MessageDefine.DATA_IG_STORE:
            {
                // Progress is dismissed whether the reply succeeded or failed.
                dismissProgress();

                // An arg1 of 0 marks a successful reply carrying an IG_STORE in obj; any other
                // value goes to the error dialog.
                if(msg.arg1 == 0)
                {
                    IG_STORE ig_store = (IG_STORE) msg.obj;
                    initIgStore(ig_store);
                }
                else
                    showErrorDialog(msg);
            }
            break;
        }
    }

    @Override
    public void onCreateMenu(Menu menu, MenuInflater menuInflater)
    {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem)
    {
        // Only the reset item is consumed; returning false leaves every other item for other
        // handlers.
        if(menuItem.getItemId() == R.id.action_reset)
        {
            resetData();
            return true;
        }
        return false;
    }
}
