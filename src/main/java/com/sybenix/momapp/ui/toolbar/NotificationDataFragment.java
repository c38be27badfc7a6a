/*
 * Shows one notification's date, title and message, read from SwitchData when the fragment is
 * opened with FORM "NOTIFICATION", and offers a button that opens a link. NotificationFragment
 * stores the item in SwitchData just before it navigates here.
 */
package com.sybenix.momapp.ui.toolbar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.NOTIFICATION_DATA;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.SwitchData;

public class NotificationDataFragment extends BaseFragment
{
    /**
     * Stays null when there are no arguments or FORM differs, and onCreateView then hides the
     * button and leaves the text views unfilled.
     */
    private NOTIFICATION_DATA mData = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Data is loaded in onCreate, which runs before onCreateView, so mData is ready when the
        // views are filled.
        if(getArguments() != null && getArguments().getString("FORM").equals("NOTIFICATION"))
        {
            NOTIFICATION_DATA data = SwitchData.getNotificationData();
            if(data!=null)
                mData = data;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notification_data, container, false);

        TextView mDateTime = view.findViewById(R.id.notification_data_datetime);
        TextView mTitle = view.findViewById(R.id.notification_data_title);
        TextView mDesc = view.findViewById(R.id.notification_data_desc);
        Button mBtn = view.findViewById(R.id.notification_data_btn);
        // mData is read at click time. QUrl takes priority when it is non-empty: with QUrl "" and
        // Url set, Url opens. If both are empty, the click does nothing.
        mBtn.setOnClickListener(v->{
            if(mData!=null)
            {
                if(mData.QUrl.length() > 0)
                {
                    OpenBrowser(mData.QUrl);
                }
                else if(mData.Url.length() > 0)
                {
                    OpenBrowser(mData.Url);
                }
            }
        });
        if(mData!=null)
        {
            mDateTime.setText(mData.DateTime);
            mTitle.setText(mData.Title);
            mDesc.setText(mData.Message);
            // Visibility follows the same rule as the click handler: the button is shown when
            // either link is non-empty.
            if(mData.QUrl.length() == 0 && mData.Url.length() == 0)
                mBtn.setVisibility(View.GONE);
            else
                mBtn.setVisibility(View.VISIBLE);
        }
        else
        {
            mBtn.setVisibility(View.GONE);
        }

        return view;
    }
}
