/*
 * Transfers the member's points to another member identified by phone number. onCreateView wires
 * the terms checkbox, the phone and points fields and the transfer button, and requests the
 * member's cards. The card reply sets the displayed balance and mUserPoints. Every checkbox or
 * text change runs checkButtonEnable, which caps the entered points at mUserPoints and enables the
 * button only when the balance, phone and points are filled and the terms are ticked. A click
 * parses the points and calls PointsTransfer. mStrPhone and mTransferPoints are kept from the
 * click until the DATA_POINTS_TRANSFER reply, which uses them for the toast and the global point
 * deduction before navigating on.
 */
package com.sybenix.momapp.ui.itemmember;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.MenuProvider;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.ME_CARDS;
import com.sybenix.momapp.data.model.ME_CARDS_DATA;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.RoundButton;
import com.sybenix.momapp.ui.common.UtilTools;

/**
 * 點數轉贈
 */
public class PointTransferFragment extends BaseFragment implements MenuProvider {
    private View mRootView = null;
    /**
     * State of the terms checkbox. It is toggled on each tap and required before the button is
     * enabled.
     */
    private boolean mRead = false;
    private String mStrPhone = "";
    /**
     * The amount saved at click time. It is reused by the success toast and the global point
     * update.
     */
    private int mTransferPoints = 0;
    /**
     * Stays 0 until the card reply arrives. Until then, any positive amount typed is capped to 0.
     */
    private int mUserPoints = 0;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored because checkButtonEnable and updateData look up views through mRootView, not
        // through the local root.
        View root = mRootView = inflater.inflate(R.layout.fragment_point_transfer_tile, container, false);

        // Registered before MeCards is sent, so the card reply is delivered here.
        MappAPI.MessageCallback(this);

        //同意條款勾選
        AppCompatImageView imgCheck = root.findViewById(R.id.point_transfer_check);
        imgCheck.setOnClickListener(v -> {
            if (mRead) {
                mRead = false;
                imgCheck.setImageResource(R.drawable.ic_check);
            } else {
                mRead = true;

                imgCheck.setImageResource(R.drawable.ic_checkon);

            }

            // Passes false because toggling the terms should only refresh the button, not rewrite
            // the points field.
            checkButtonEnable(false);
        });

        EditText editMemberPhone = root.findViewById(R.id.point_transfer_phone_text);
        editMemberPhone.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                // A phone change only re-evaluates the button.
                checkButtonEnable(false);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        EditText editTransferPoints = root.findViewById(R.id.point_transfer_point_text);
        editTransferPoints.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                // Passing true caps the amount. When the cap rewrites the text, this watcher fires
                // again and stops there. For example, with a balance of 1200, typing 1500 sets the
                // field to "1200", and the second pass finds 1200 not greater than 1200, so
                // nothing is rewritten.
                checkButtonEnable(true);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        RoundButton buttonTransfer = root.findViewById(R.id.point_transfer_button);
        buttonTransfer.setOnClickListener(v -> {
            GATracking("PointGiveConfirmation");
            mStrPhone = editMemberPhone.getText().toString();

            try {
                // Text that cannot be parsed as an int, such as an out-of-range number, clears the
                // field and sends nothing. The clear also disables the button through the points
                // watcher.
                mTransferPoints = Integer.parseInt(editTransferPoints.getText().toString());
            } catch (Exception e) {
                editTransferPoints.setText("");
                return;
            }

            //API
            showProgress();
            MappAPI.PointsTransfer(mStrPhone, mTransferPoints);
        });

        // Sets the initial disabled look, since both fields start empty and the terms are
        // unticked.
        checkButtonEnable(false);

        //當前卡片資訊
        showProgress();
        // The reply arrives as DATA_ME_CARDS and fills the balance shown above the fields.
        MappAPI.MeCards();

        return mRootView;
    }

    /**
     * Shared by all input listeners. bModifyPoints is true only from the points field, so the
     * balance cap runs only when that field changes.
     */
    private void checkButtonEnable(boolean bModifyPoints) {
        TextView pointsNowText = mRootView.findViewById(R.id.point_transfer_points_now_text);
        EditText memberPhone = mRootView.findViewById(R.id.point_transfer_phone_text);
        EditText txtPoints = mRootView.findViewById(R.id.point_transfer_point_text);
        RoundButton buttonTransfer = mRootView.findViewById(R.id.point_transfer_button);

        //如果轉贈超過現有點數，則只能轉贈最大值
        if (bModifyPoints && txtPoints.getText().length() > 0) {
            try {
                int t = Integer.parseInt(txtPoints.getText().toString());
                if (t > mUserPoints) {
                    txtPoints.setText(String.valueOf(mUserPoints));
                }
            } catch (NumberFormatException e) {
                // Left as typed; the click handler clears input it cannot parse.
            }
        }
        //依輸入內容與勾選狀態切換按鈕背景色
        int colorResource = R.color.enableButtonBg;
        String txt = "確認轉贈";
        boolean isEnabled = true;

        // Disabled when any of the four conditions fails: the balance text is empty, the phone is
        // empty, the points are empty or the terms are unticked. Enabled otherwise.
        if (pointsNowText.getText().length() <= 0 || memberPhone.getText().length() <= 0 || txtPoints.getText().length() <= 0 || !mRead) {
            colorResource = R.color.disableButtonBg;
            txt = "確認轉贈";
            isEnabled = false;
        }

        buttonTransfer.setButtonResourcesColor(colorResource); // 設置背景色
        buttonTransfer.setText(txt); // 設置文字
        buttonTransfer.setEnabled(isEnabled); // 設置啟用狀態
    }

    @Override
    public void baseHandleMessage(Message msg) {
        switch (msg.what) {
            // The card reply sets the balance. A failed reply shows the error dialog and leaves
            // mUserPoints at its current value.
            case MessageDefine.DATA_ME_CARDS:
                dismissProgress();
                if (msg.arg1 == 0) {
                    ME_CARDS card = (ME_CARDS) msg.obj;
                    updateData(card);
                } else {
                    showErrorDialog(msg);
                }
                break;
            // The reply to PointsTransfer. On success, the saved amount is deducted from the
            // global totals and the cached point records are cleared before leaving the screen.
            case MessageDefine.DATA_POINTS_TRANSFER:
                dismissProgress();
                if (msg.arg1 == 0) {
                    showToast("會員點數" + UtilTools.getDecimalFormat(mTransferPoints) + "已成功移轉至" + mStrPhone + "的帳戶中");
                    //更新全域資料
                    UtilMemTools.CountPoint(-mTransferPoints, 0, 0);
                    //清除全域的點數交易紀錄
                    memberGlobal.clearPoints();

                    // Navigation happens only after a successful transfer. A failure keeps the
                    // user on this screen with the inputs intact.
                    getNavController().navigate(R.id.action_fragment_point_transfer_to_fragment_exchangepoint);

                } else {
                    showErrorDialog(msg);
                }
                break;
        }
    }

    private void updateData(ME_CARDS card) {
        // A null reply object leaves the balance text and mUserPoints unchanged.
        if (card == null) return;

        ME_CARDS_DATA cardData = null;
        // Takes the first card whose CardType is "MMEM" and copies only its Points. If no card
        // matches, the balance text and mUserPoints keep their previous values.
        for (int i = 0; i < card.CardList.size(); i++) {
            String type = card.CardList.get(i).CardType;
            //只取出會員類別(MMEM)
            if (type.equals("MMEM")) {
                cardData = new ME_CARDS_DATA();
                cardData.Points = card.CardList.get(i).Points;
                break;
            }
        }

        if (cardData != null) {
            //顯示點數
            TextView txtPoints = mRootView.findViewById(R.id.point_transfer_points_now_text);
            txtPoints.setText(UtilTools.getDecimalFormat(cardData.Points));
            // The button state is not re-evaluated here. It updates on the next checkbox or text
            // change.
            mUserPoints = cardData.Points;
        }
    }

    /**
     * Closes the keyboard before navigating up, so it does not stay open over the previous screen.
     */
    private void initBack() {
        closeKeyboard();
        getMainActivity().getNavController().navigateUp();
    }

    @Override
    public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
        int id = menuItem.getItemId();
        // Only the back-send action is consumed. Returning false lets other menu handlers process
        // any other item.
        if (id == R.id.action_back_send) {
            initBack();
            return true;
        }
        return false;
    }

    @Override
    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {

    }
}
