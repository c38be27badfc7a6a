/*
 * Collects a feedback category and free text, then submits them through MappAPI. Five clickable
 * areas act as a single choice recorded in mMode, and a text watcher updates a length counter and
 * the send button's background. Sending maps mMode to a category code and sends the request.
 * baseHandleMessage handles the reply: success returns to the navigation menu, and failure shows
 * an error dialog. Cancel also returns to the menu.
 */
package com.sybenix.momapp.ui.toolbar;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.Navigation;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;

public class FeedbackFragment extends BaseFragment {
    /**
     * Indexes for the five feedback choices. mMode holds one of them.
     */
    public static final int MODE_1 = 0;
    public static final int MODE_2 = 1;
    public static final int MODE_3 = 2;
    public static final int MODE_4 = 3;
    public static final int MODE_5 = 4;

    private ImageView mModeImage1;
    private ImageView mModeImage2;
    private ImageView mModeImage3;
    private ImageView mModeImage4;
    private ImageView mModeImage5;

    private EditText mDescEdit;
    private TextView mNumText;

    private Button mSendBtn;

    /**
     * Starts at MODE_1, so tapping the first choice before any other does nothing.
     */
    private int mMode = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MappAPI.MessageCallback(this);
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);

        ImageView phoneImage = view.findViewById(R.id.feedback_phone_image);
        phoneImage.setOnClickListener(view1 -> initPhone());

        ConstraintLayout modeLayout1 = view.findViewById(R.id.feedback_layout_mode1);
        // Each choice checks its own image and unchecks the other four, so exactly one shows as
        // selected after any tap. Tapping the current choice changes nothing. The image fields are
        // assigned further down but before any click can fire.
        modeLayout1.setOnClickListener(view12 -> {
            if (mMode != MODE_1) {
                mModeImage1.setImageResource(R.drawable.ic_checked_btn);
                mModeImage2.setImageResource(R.drawable.ic_unchecked_btn);
                mModeImage3.setImageResource(R.drawable.ic_unchecked_btn);
                mModeImage4.setImageResource(R.drawable.ic_unchecked_btn);
                mModeImage5.setImageResource(R.drawable.ic_unchecked_btn);
                mMode = MODE_1;
            }
        });

        mModeImage1 = view.findViewById(R.id.feedback_mode1);

        ConstraintLayout modeLayout2 = view.findViewById(R.id.feedback_layout_mode2);
        modeLayout2.setOnClickListener(view13 -> {
            if (mMode != MODE_2) {
                mModeImage1.setImageResource(R.drawable.ic_unchecked_btn);
                mModeImage2.setImageResource(R.drawable.ic_checked_btn);
                mModeImage3.setImageResource(R.drawable.ic_unchecked_btn);
                mModeImage4.setImageResource(R.drawable.ic_unchecked_btn);
                mModeImage5.setImageResource(R.drawable.ic_unchecked_btn);
                mMode = MODE_2;
            }
        });

        mModeImage2 = view.findViewById(R.id.feedback_mode2);

        ConstraintLayout modeLayout3 = view.findViewById(R.id.feedback_layout_mode3);
        modeLayout3.setOnClickListener(view14 -> {
            if (mMode != MODE_3) {
                mModeImage1.setImageResource(R.drawable.ic_unchecked_btn);
                mModeImage2.setImageResource(R.drawable.ic_unchecked_btn);
                mModeImage3.setImageResource(R.drawable.ic_checked_btn);
                mModeImage4.setImageResource(R.drawable.ic_unchecked_btn);
                mModeImage5.setImageResource(R.drawable.ic_unchecked_btn);
                mMode = MODE_3;
            }
        });

        mModeImage3 = view.findViewById(R.id.feedback_mode3);

        ConstraintLayout modeLayout4 = view.findViewById(R.id.feedback_layout_mode4);
        modeLayout4.setOnClickListener(view15 -> {
            if (mMode != MODE_4) {
                mModeImage1.setImageResource(R.drawable.ic_unchecked_btn);
                mModeImage2.setImageResource(R.drawable.ic_unchecked_btn);
                mModeImage3.setImageResource(R.drawable.ic_unchecked_btn);
                mModeImage4.setImageResource(R.drawable.ic_checked_btn);
                mModeImage5.setImageResource(R.drawable.ic_unchecked_btn);
                mMode = MODE_4;
            }
        });

        mModeImage4 = view.findViewById(R.id.feedback_mode4);

        ConstraintLayout modeLayout5 = view.findViewById(R.id.feedback_layout_mode5);
        modeLayout5.setOnClickListener(view16 -> {
            if (mMode != MODE_5) {
                mModeImage1.setImageResource(R.drawable.ic_unchecked_btn);
                mModeImage2.setImageResource(R.drawable.ic_unchecked_btn);
                mModeImage3.setImageResource(R.drawable.ic_unchecked_btn);
                mModeImage4.setImageResource(R.drawable.ic_unchecked_btn);
                mModeImage5.setImageResource(R.drawable.ic_checked_btn);
                mMode = MODE_5;
            }
        });

        mModeImage5 = view.findViewById(R.id.feedback_mode5);

        mDescEdit = view.findViewById(R.id.feedback_desc);
        // The counter shows the current length over 1000, for example "12/1000". The button
        // background switches between filled and transparent shapes. mNumText is assigned below,
        // which works because the watcher fires only on later edits.
        mDescEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = mDescEdit.getText().toString();
                String number = content.length()+"/1000";
                mNumText.setText(number);
                if (content.length() > 0) {
                    mSendBtn.setBackground(getDrawable(R.drawable.button_shape));
                } else {
                    mSendBtn.setBackground(getDrawable(R.drawable.button_shape_trans));
                }

            }
        });
        mNumText = view.findViewById(R.id.feedback_num);

        Button cancelBtn = view.findViewById(R.id.feedback_cancel_btn);
        cancelBtn.setOnClickListener(view17 -> {
            GATracking("FeedbackCancel");
            initMenu();
        });

        mSendBtn = view.findViewById(R.id.feedback_send_btn);
        mSendBtn.setOnClickListener(view18 -> {
            String feedbackType;
            String message;

            String content = mDescEdit.getText().toString();
            // The background change does not disable the button, so empty text is rejected here.
            if (content.length() == 0) {
                return;
            }

            // Starts from the MODE_1 code, so a mode matching none of the branches sends the same
            // code as the first choice.
            feedbackType = "8";
            if (mMode == MODE_1) {
                GATracking("FeedbackSend", "FeedbackProduct");
                feedbackType = "8";
            } else if (mMode == MODE_2) {
                GATracking("FeedbackSend", "FeedbackStoreEvent");
                feedbackType = "9";
            } else if (mMode == MODE_3) {
                GATracking("FeedbackSend", "FeedbackPoint");
                feedbackType = "6";
            } else if (mMode == MODE_4) {
                GATracking("FeedbackSend", "FeedbackMission");
                feedbackType = "2";
            } else if (mMode == MODE_5) {
                GATracking("FeedbackSend", "FeedbackTech");
                feedbackType = "4";
            }

            message = content;
            // Progress stays visible until baseHandleMessage receives the DATA_ME_FEED_BACK reply.
            MappAPI.Feedback(feedbackType, message);
            showProgress();
        });

        return view;
    }

    private void initPhone() {
        OpenPhone("0212345678");
    }

    private void initMenu() {
        Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(R.id.action_feedbackFragment_to_naviMenuFragment);
    }

    @Override
    public void baseHandleMessage(Message message) {
        // On success the screen navigates back to the menu. On failure it stays, keeping the typed
        // text so the user can retry.
        if (message.what == MessageDefine.DATA_ME_FEED_BACK) {
            dismissProgress();
            if (message.arg1 == 0) {
                initMenu();
            } else {
                showErrorDialog(message);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard that the description field may have left open.
        closeKeyboard();
    }
}
