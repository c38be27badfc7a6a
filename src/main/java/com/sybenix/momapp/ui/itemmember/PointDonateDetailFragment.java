/*
 * Shows one donation campaign and lets the user give points to it. onCreateView sends two
 * requests: DonationDetail for the campaign and MeCards for the user's balance. baseHandleMessage
 * routes each reply: the campaign fills the page, and the card list sets mUserPoints and the input
 * hint. checkButtonEnable caps typed input at mUserPoints, which is zero until the MeCards reply
 * arrives. Confirming the dialog calls DonationDonate; on success the points are deducted locally,
 * cached point data is cleared and the user returns to the donation list.
 */
package com.sybenix.momapp.ui.itemmember;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.DONATION_ID;
import com.sybenix.momapp.data.model.ME_CARDS;
import com.sybenix.momapp.data.model.ME_CARDS_DATA;
import com.sybenix.momapp.data.repository.ErrorDefine;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.UtilTools;

public class PointDonateDetailFragment extends BaseFragment {

    private View mRootView = null;
    /**
     * The campaign ID from the arguments, or 0 when none was given.
     */
    private int mID = 0;
    /**
     * Set on each donate tap and read again by the success handler for the toast and the local
     * deduction.
     */
    private int mDonatePoints = 0;
    private String mTitle = "";
    private String mUrl = "";
    /**
     * Kept in a field so that either dialog button can dismiss it and clear the reference.
     */
    private DonateDialog mDialog = null;
    /**
     * Stays 0 until a MeCards reply contains an MMEM card, so any input typed earlier is clamped
     * to 0.
     */
    private int mUserPoints = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() == null) return;
        String from = getArguments().getString("FORM");
        // The donation list and the item info screen both supply the same ID and TITLE keys.
        if(from.equals("DONATION") || from.equals("ITEM_INFO")){
            mID = getArguments().getInt("ID");
            mTitle = getArguments().getString("TITLE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_point_donate_detail, container, false);
        MappAPI.MessageCallback(this);

        TextView url = mRootView.findViewById(R.id.point_donate_detail_url_text);
        url.setOnClickListener(view -> {
            // mUrl stays empty until updateData finds a DonationUrl, so taps before then do
            // nothing.
            if(mUrl.length() > 0){
                openBrowser(mUrl);
            }
        });

        EditText input = mRootView.findViewById(R.id.point_donate_point_input);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) { checkButtonEnable(); }
        });

        TextView donate = mRootView.findViewById(R.id.point_donate_detail_donate_btn);
        donate.setOnClickListener(view -> {
            EditText point = mRootView.findViewById(R.id.point_donate_point_input);
            // Empty or non-numeric text throws and is ignored, and zero or a negative amount is
            // skipped. Only a positive amount opens the confirmation dialog.
            try {
                mDonatePoints = Integer.parseInt(point.getText().toString());
                if(mDonatePoints > 0){
                    GATracking("DonateEventConfirmation");
                    onDonate(mDonatePoints);
                }
            }
            catch(Exception ignored){}
        });

        checkButtonEnable();
        // Two requests go out back to back, and each reply case calls dismissProgress.
        showProgress();
        MappAPI.DonationDetail(mID);
        showProgress();
        MappAPI.MeCards();
        return mRootView;
    }

    private void onDonate(int points){
        String content = "您即將使用 " + points + " 會員點數來參與捐贈活動，請確認是否完成此筆捐贈";
        mDialog = new DonateDialog(getContext(), "捐贈確認", content);
        // The dialog closes as soon as the request is sent. The progress indicator stays up until
        // the DATA_DONATION_DONATE reply arrives.
        mDialog.setPositiveBtnOnClickListener("確認", (v) -> {
            showProgress();
            MappAPI.DonationDonate(mID, mTitle, points);
            if(mDialog != null){
                mDialog.dismiss();
                mDialog = null;
            }
        });
        mDialog.setNegativeBtnOnClickListener("取消", (v) -> {
            if(mDialog != null){
                mDialog.dismiss();
                mDialog = null;
            }
        });
        closeKeyboard();
        mDialog.show();
    }
    private void openBrowser(String url) {
        getMainActivity().openBrowser(url);
    }

    @Override
    public void baseHandleMessage(Message message) {
        switch(message.what){
            case MessageDefine.DATA_ME_CARDS:
                dismissProgress();
                if(message.arg1 == 0){
                    ME_CARDS cards = (ME_CARDS)message.obj;
                    updateUserPoints(cards);
                }
                else{
                    showErrorDialog(message);
                }
                break;
            case MessageDefine.DATA_DONATION_ID:
                dismissProgress();
                if(message.arg1 == 0){
                    DONATION_ID donation = (DONATION_ID)message.obj;
                    updateData(donation);
                }
                else{
                    showErrorDialog(message);
                    // ERROR_205 shows the error dialog and also leaves this screen for item info.
                    if(message.arg1 == ErrorDefine.ERROR_205.getErrorCode()){
                        getNavController().navigate(R.id.action_global_to_navi_item_info);
                    }
                }
                break;
            case MessageDefine.DATA_DONATION_DONATE:
                dismissProgress();
                if(message.arg1 == 0){
                    // mDonatePoints still holds the amount from the tap that opened the dialog.
                    String content = "成功捐贈 " + UtilTools.getDecimalFormat(mDonatePoints) + "點至" + mTitle;
                    showToast(content);
                    // Deducts the donated amount through CountPoint's first argument, while the
                    // other two stay 0.
                    UtilMemTools.CountPoint(-mDonatePoints, 0, 0);
                    memberGlobal.edenredOrder = null;
                    memberGlobal.versionLatest = null;
                    memberGlobal.clearPoints();
                    getNavController().navigate(R.id.action_fragment_point_donate_detail_to_point_donate);
                }
                else{
                    showErrorDialog(message);
                }
                break;
        }
    }

    private void updateData(DONATION_ID data){
        AppCompatImageView logo = mRootView.findViewById(R.id.point_donate_detail_logo_image);
        TextView title = mRootView.findViewById(R.id.point_donate_detail_title_text);
        TextView date = mRootView.findViewById(R.id.point_donate_detail_date_text);
        TextView subTitle = mRootView.findViewById(R.id.point_donate_detail_sub_titile_text);
        TextView url = mRootView.findViewById(R.id.point_donate_detail_url_text);
        ProgressBar progressBar = mRootView.findViewById(R.id.progressBar);
        TextView process = mRootView.findViewById(R.id.point_donate_detail_process_text);
        TextView notice = mRootView.findViewById(R.id.point_donate_detail_notice_text);
        String displayDate;

        // The image loads only when there is a picture URL; otherwise the logo keeps whatever the
        // layout sets.
        if(data.Picture != null && data.Picture.length() > 0){
            Glide.with(getContext()).load(data.Picture)
                    .placeholder(R.drawable.ic_loadingbg)
                    .error(R.drawable.ic_loadingbg)
                    .into(logo);
        }
        if(data.Title != null && data.Title.length() > 0){
            title.setText(data.Title);
        }
        else{
            title.setText("");
        }
        if(data.Description != null && data.Description.length() > 0){
            subTitle.setText(data.Description);
        }
        else{
            subTitle.setText("");
        }

        // Example: start "A" and end "B" give "A ~ B". Only a start gives "A ~ ", and only an end
        // gives "B". With neither, the date text is left unchanged.
        displayDate = "";
        if(data.StartDatetime != null && data.StartDatetime.length() > 0){
            displayDate += data.StartDatetime + " ~ ";
        }
        if(data.EndDatetime != null && data.EndDatetime.length() > 0){
            displayDate += data.EndDatetime;
        }
        if(displayDate.length() > 0) date.setText(displayDate);

        mUrl = "";
        if(data.DonationUrl != null && data.DonationUrl.length() > 0){
            mUrl = data.DonationUrl;
            // Renders a grey label followed by the address, underlined and colored, through the
            // font and u tags that Html.fromHtml interprets.
            String htmlText = "<font color='#8C000000'>活動網址 </font><u><font color='#B5A192'>" + data.DonationUrl + "</font></u>";
            url.setText(Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY));
            url.setVisibility(View.VISIBLE);
        }
        else{
            url.setVisibility(View.GONE);
        }

        int totalPoints = 0;
        int currentPoints = 0;
        if(data.SumPoints != null && data.SumPoints.length() > 0)
            currentPoints = Integer.parseInt(data.SumPoints);
        String processText = "目前捐贈點數 " + UtilTools.getDecimalFormat(currentPoints) + " / ";
        if(data.TotalPoints != null && data.TotalPoints.length() > 0){
            totalPoints = Integer.parseInt(data.TotalPoints);
            processText += "活動總目標 " + UtilTools.getDecimalFormat(Integer.parseInt(data.TotalPoints));
        }
        process.setText(processText);
        if(currentPoints > 0 && totalPoints > 0){
            // Example: 250 of 10000 gives 2.5, which truncates to 2. A value of 30 of 10000 gives
            // 0.3, which truncates to 0 and is raised to 1, so any donation shows some progress.
            int progress = (int)((float)currentPoints / (float)totalPoints * 100.0);
            if(progress == 0) progress = 1;
            progressBar.setProgress(progress);
        }
        else{
            progressBar.setProgress(0);
        }

        if(data.Notes != null && data.Notes.length() > 0){
            notice.setText(data.Notes);
        }
        else{
            notice.setText("");
        }

    }
    private void updateUserPoints(ME_CARDS data){
        if(data == null) return;
        ME_CARDS_DATA member = null;
        // Only the first card whose CardType is "MMEM" supplies the balance. If no card matches,
        // both the hint and mUserPoints stay unchanged.
        for(int i=0; i<data.CardList.size(); i++) {
            if (data.CardList.get(i).CardType.equals("MMEM")) {
                member = new ME_CARDS_DATA();
                member.Points = data.CardList.get(i).Points;
                break;
            }
        }
        if(member != null){
            EditText input = mRootView.findViewById(R.id.point_donate_point_input);
            String hint = "請輸入點數 (你的點數 " + UtilTools.getDecimalFormat(member.Points) + ")";
            mUserPoints = member.Points;
            input.setHint(hint);
        }
    }

    /**
     * Enables the button whenever there is any text. The check that the amount is positive happens
     * on tap.
     */
    private void checkButtonEnable(){
        EditText point = mRootView.findViewById(R.id.point_donate_point_input);
        TextView btnDonate = mRootView.findViewById(R.id.point_donate_detail_donate_btn);
        String inputPoint = point.getText().toString();
        if(inputPoint.length() > 0){
            btnDonate.setTextColor(getColor(R.color.colorPrimary));
            btnDonate.setEnabled(true);
            int donatePoint;
            try {
                donatePoint = Integer.parseInt(inputPoint);
            }
            catch(NumberFormatException e){
                // Text that does not fit an int is treated as above the available points.
                donatePoint = Integer.MAX_VALUE;
            }
            // Clamp the input to the user's available points
            if(donatePoint > mUserPoints){
                // Example: with mUserPoints 500, typing 800 replaces the text with "500". That
                // setText fires afterTextChanged again, which now sees 500 and leaves the text
                // alone.
                point.setText(String.valueOf(mUserPoints));
            }
        }
        else{
            btnDonate.setTextColor(getColor(R.color.disableTextBtn));
            btnDonate.setEnabled(false);
        }
    }
}
