/*
 * Builds a dialog that cannot be cancelled and that explains the user's member level and which
 * spending totals upgrade or extend it. The text is chosen from memberClass, with dueDate inserted
 * for levels 1 and 2. The caller sets listeners on the two custom buttons, then calls show and
 * later dismiss; no button closes the dialog by itself. The dialog is built directly from the
 * Context passed in, without using the fragment lifecycle it inherits.
 */
package com.sybenix.momapp.ui.itemmember;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenix.momapp.R;
import com.sybenix.momapp.ui.common.BaseFragment;

public class MemberClassInstructionDialog  extends BaseFragment {
    /**
     * These are views inside the custom layout, not AlertDialog buttons, so their listeners must
     * close the dialog through dismiss.
     */
    private final ConstraintLayout mBtnPositive, mBtnNegative;
    private final AlertDialog.Builder mBuilder;
    private final Context mContext;
    private AlertDialog mAlertDialog = null;

    public MemberClassInstructionDialog(Context context, int memberClass, String dueDate) {
        View view = LayoutInflater.from(context).inflate(R.layout.member_class_instruction_dialog, null);
        mContext = context;
        mBuilder = new AlertDialog.Builder(context, R.style.AlertDialogTheme)
                .setView(view);

        mBtnPositive = view.findViewById(R.id.member_class_instruction_positive_button);
        mBtnNegative = view.findViewById(R.id.member_class_instruction_negative_button);

        TextView note = view.findViewById(R.id.member_class_instruction_note_label);
        // Level 0 is lifetime and has no due date, levels 1 and 2 print dueDate exactly as given,
        // and any other value leaves the note empty.
        switch (memberClass) {
            case 0:
                //新星(終生會員)
                note.setText("您目前的會員等級為新星級，會員效期為終身有效。" +
                        "您只需累積消費達5,000元即可升級成為明星級會員。" +
                        "或單筆消費滿18,000直接成為巨星級會員。");
                break;

            case 1:
                //明星
                note.setText("您目前的會員等級為明星級，會員將在" + dueDate + "到期。" +
                        "您只需再累積消費達18,000元即可升級成為巨星級會員。" +
                        "或消費滿5,000元展延明星級會員一年。");
                break;

            case 2:
                //巨星
                note.setText("您目前的會員等級為巨星級，會員將在" + dueDate + "到期。" +
                        "您只需再累積消費達18,000元即可展延巨星級會員效期一年。");
                break;

            default:
                note.setText("");
                break;
        }
    }

    public void setPositiveBtnOnClickListener(View.OnClickListener onClickListener) {
        mBtnPositive.setOnClickListener(onClickListener);
    }

    public void setNegativeBtnOnClickListener(View.OnClickListener onClickListener) {
        mBtnNegative.setOnClickListener(onClickListener);
    }


    /**
     * Both the back press and taps outside are blocked, so only the buttons' listeners can end the
     * dialog.
     */
    public void show() {
        if (mBuilder != null) {
            mAlertDialog = mBuilder.show();
            mAlertDialog.setCancelable(false);
            mAlertDialog.setCanceledOnTouchOutside(false);

            // Width is 80% of the screen width in pixels, with the fraction truncated; for example
            // 1080 gives 864. Height wraps the content. The layout is applied to the dialog's
            // window after show.
            int mDialogWidth = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
            mAlertDialog.getWindow().setLayout(mDialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Does nothing if show was never called.
     */
    public void dismiss() {
        if(mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }
}
