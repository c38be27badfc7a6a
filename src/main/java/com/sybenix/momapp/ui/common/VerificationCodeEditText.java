/*
 * Draws its own row of input boxes over an EditText, one character per box, with a blinking cursor
 * line in the next empty box. Attributes read in the constructor fill the color and size fields,
 * and the paints are built from them. onMeasure derives each box's width from the available width,
 * and onDraw repaints every box from the current text length. The TextWatcher callbacks keep the
 * position in step, pass each change to the listener, report completion at exactly the box count
 * and trim any extra characters. A Timer flips the cursor flag on its own thread; it is scheduled
 * on attach and replaced on detach.
 */
package com.sybenix.momapp.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.sybenix.momapp.R;
import com.sybenix.momapp.utils.ScreenUtils;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class VerificationCodeEditText extends AppCompatEditText implements VerificationAction, TextWatcher {

    private static final int DEFAULT_CURSOR_DURATION = 400;//[user define]cursor flash default duration 光標閃動頻率

    private int mFigures;//input items number 輸入欄位數
    private int mVerCodeMargin;//'items' margin  '每個欄位'間的間隔
    private float mBottomLineHeight;//'bottom line'height 底線的高度
    private int mBottomSelectedColor;
    private int mBottomNormalColor;
    private int mSelectedBackgroundColor;
    private int mNormalBackgroundColor;
    private int mCursorWidth;
    private int mCursorColor;
    /**
     * Index of the next empty box, kept equal to the text length by onDraw and each watcher
     * callback.
     */
    private int mCurrentPosition = 0;
    /**
     * Width in pixels of one box including padding; set in onMeasure, so it is zero until the
     * first measure pass.
     */
    private int mEachRectLength = 0;

    /**
     * Period in milliseconds between cursor flag flips.
     */
    private int mCursorDuration;

    private Paint mSelectedBackgroundPaint;// 被選中的背景矩形
    private Paint mNormalBackgroundPaint;// 沒被選中的背景矩形
    private Paint mBottomSelectedPaint;//設定底線被選中後畫筆
    private Paint mCursorPaint;

    private Timer mCursorTimer;
    private TimerTask mCursorTimerTask;

    /**
     * Flipped by the timer thread on every tick; onDraw draws the cursor only on ticks where this
     * is false.
     */
    private boolean isCursorShowing;

    public VerificationCodeEditText(Context context) {
        this(context, null);//調用兩個參數的構造函數
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);//（調用三個參數的構造函數）
    }

    /**
     * Order matters: initAttrs must fill the fields before initPaint copies them into paints, and
     * the transparent background keeps the stock EditText background from showing behind the drawn
     * boxes.
     */
    public VerificationCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttrs(attrs);
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        initPaint();
        initCursorTimer();
        setFocusableInTouchMode(true);
        // Registers this view as its own TextWatcher, so every edit runs the three callbacks
        // below.
        super.addTextChangedListener(this);
    }

    /**
     * The bottom-line paints use STROKE at the line height, so the boxes they draw are outlines,
     * while the cursor paint strokes at the cursor width.
     */
    private void initPaint() {
        mSelectedBackgroundPaint = new Paint();//創建矩形被選中框的畫筆
        mSelectedBackgroundPaint.setColor(mSelectedBackgroundColor);
        mNormalBackgroundPaint =new Paint();//創建矩形沒被選中框的畫筆
        mNormalBackgroundPaint.setColor(mNormalBackgroundColor);

        mBottomSelectedPaint = new Paint();
        Paint mBottomNormalPaint = new Paint();

        mBottomSelectedPaint.setStyle(Paint.Style.STROKE);
        mBottomNormalPaint.setStyle(Paint.Style.STROKE);

        mBottomSelectedPaint.setColor(mBottomSelectedColor);
        mBottomNormalPaint.setColor(mBottomNormalColor);

        mBottomSelectedPaint.setStrokeWidth(mBottomLineHeight);//下划线高度
        mBottomNormalPaint.setStrokeWidth(mBottomLineHeight);

        mCursorPaint = new Paint();

        mCursorPaint.setAntiAlias(true);
        mCursorPaint.setColor(mCursorColor);
        mCursorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mCursorPaint.setStrokeWidth(mCursorWidth);
    }

    /**
     * 獲取自定義屬性值
     *
     * @param attrs
     */
    private void initAttrs(AttributeSet attrs) {
        // Defaults when an attribute is absent: 4 boxes, 0 margin, 3dp line, 2dp cursor, 400 ms
        // blink, and the current text color for every color.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.VerCodeEditText);
        //輸入欄位數
        mFigures = typedArray.getInteger(R.styleable.VerCodeEditText_figures, 4);
        //,每個欄位'間的間隔
        mVerCodeMargin = (int) typedArray.getDimension(R.styleable.VerCodeEditText_verCodeMargin, 0);
        //設定底線被選中後的顏色
        mBottomSelectedColor = typedArray.
                getColor(R.styleable.VerCodeEditText_bottomLineSelectedColor, getCurrentTextColor());
        //設定底線沒被選中的顏色
        mBottomNormalColor =
                typedArray.getColor(R.styleable.VerCodeEditText_bottomLineNormalColor, getCurrentTextColor());
        //設定底線的高度
        mBottomLineHeight =
                typedArray.getDimension(R.styleable.VerCodeEditText_bottomLineHeight, dp2px(3));
        // 背景顏色（被選中）
        mSelectedBackgroundColor =
                typedArray.getColor(R.styleable.VerCodeEditText_selectedBackgroundColor, getCurrentTextColor());
        // 背景顏色（沒被選中）
        mNormalBackgroundColor =
                typedArray.getColor(R.styleable.VerCodeEditText_normalBackgroundColor, getCurrentTextColor());
        //光標寬度
        mCursorWidth = (int) typedArray.getDimension(R.styleable.VerCodeEditText_cursorWidth, dp2px(2));
        //光標顏色
        mCursorColor = typedArray.getColor(R.styleable.VerCodeEditText_cursorColor,getCurrentTextColor());
        //光標頻率 時間
        mCursorDuration =
                typedArray.getInteger(R.styleable.VerCodeEditText_cursorDuration,DEFAULT_CURSOR_DURATION);

        // A TypedArray must be recycled once its values are read.
        typedArray.recycle();

        //設置文本的佈局方向
        setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }

    /**
     * 初始化光標閃動畫面
     */
    private void initCursorTimer() {
        // The task runs on the Timer's background thread, which is why it calls postInvalidate
        // rather than invalidate.
        mCursorTimerTask = new TimerTask() {
            @Override
            public void run() {
                isCursorShowing = !isCursorShowing;
                postInvalidate();
            }
        };
        mCursorTimer = new Timer();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts at once and repeats every mCursorDuration ms; a TimerTask can be scheduled only
        // once, which is why detach builds a new pair.
        mCursorTimer.scheduleAtFixedRate(mCursorTimerTask, 0, mCursorDuration);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancel discards the timer thread and its scheduled task, so a new pair is made for the
        // next attach.
        mCursorTimer.cancel();
        initCursorTimer();
    }

    @Override
    public final void setCursorVisible(boolean visible) {
        super.setCursorVisible(visible);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int realWidth;
        if (widthMode == MeasureSpec.EXACTLY) {
            realWidth = widthSize;
        } else {
            realWidth = ScreenUtils.getScreenWidth(this.getContext());
        }
        // Reserves 2 px at each edge and a margin between boxes, then splits the rest evenly; for
        // example a width of 1000, margin 20 and 4 boxes gives (1000 - 4 - 60) / 4 = 234.
        mEachRectLength = (realWidth - 4 - mVerCodeMargin * (mFigures - 1)) / mFigures;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int realHeight;
        if (heightMode == MeasureSpec.EXACTLY) {
            realHeight = heightSize;
        } else {
            // Without an exact height the row is one box tall, so the boxes come out square.
            realHeight = mEachRectLength;
        }

        setMeasuredDimension(realWidth, realHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On touch down the caret always moves to the end of the text, so input fills the boxes in
        // order; returning false leaves the down event unconsumed, so the later events of that
        // gesture are not sent to this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            requestFocus();
            setSelection(Objects.requireNonNull(getText()).length());//定位到最后
            showKeyBoard(getContext());
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mCurrentPosition = Objects.requireNonNull(getText()).length();//光標位置=輸入內容長度
        // Padding is taken from every box rather than once from the whole row.
        int everyRect = mEachRectLength - getPaddingLeft() - getPaddingRight();
        int realHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        // 畫出邊框背景 被選中與沒被選中
        for (int	 i = 0; i < mFigures; i++) {
            canvas.save();
            // Left edge of box i, skipping the 2 px edge; with everyRect 234 and margin 20, box 1
            // spans 256 to 490.
            int	startX = everyRect * i + 2 + mVerCodeMargin * i;
            int endX = startX + everyRect;

            // Only the box at the current position, the next one to fill, gets the selected fill.
            if (i == mCurrentPosition) { canvas.drawRoundRect(startX, 1f,endX,realHeight-2.0f,10f,10f,mSelectedBackgroundPaint); }
            else { canvas.drawRoundRect(startX, 1f,endX, realHeight -2.0f,10f,10f, mNormalBackgroundPaint); }

            canvas.restore();
        }

        // 設置底線被選中與沒被選中
        for (int i = 0; i < mFigures; i++) {
            canvas.save();
            int startX = everyRect * i + 2 + mVerCodeMargin * i;
            int endX = startX + everyRect;

            // Boxes already filled get an outline drawn with the bottom-line paint.
            if (i < mCurrentPosition) {
                canvas.drawRoundRect(startX, 1f,endX,
                        realHeight-2f,10f,10f, mBottomSelectedPaint);
            }
            canvas.restore();
        }

        String content = getText().toString();//獲取輸入內容
        //繪製每個邊框文本內容
        for (int i = 0; i < content.length(); i++) {
            canvas.save();
            // The horizontal center of box i; the paint is center-aligned, so the character is
            // centered there.
            float textStartX = everyRect * i + 2 + mVerCodeMargin * i + everyRect / 2f;
            TextPaint textPaint = getPaint();
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(getCurrentTextColor());
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // Places the baseline so that the span from font top to bottom sits centered in the
            // drawable height.
            float textCenterY =
                    (realHeight - metrics.bottom + metrics.top) / 2f - metrics.top;
            String text = String.valueOf(content.charAt(i));
            canvas.drawText(text, textStartX, textCenterY, textPaint);
            canvas.restore();
        }

        //根據光標標記位置和cursorTimer繪製光標閃動
        if (!isCursorShowing && isCursorVisible()
                && mCurrentPosition < mFigures && hasFocus()) {
            canvas.save();
            // The cursor sits at the center of the next empty box and runs over the middle half of
            // the height; none is drawn once every box is full or the view lacks focus.
            int startX = mCurrentPosition * (mVerCodeMargin + everyRect) + 2 + everyRect / 2;
            int startY = realHeight / 4;
            int stopY = realHeight - startY;
            float stopX = startX;
            canvas.drawLine(startX, startY, stopX, stopY, mCursorPaint);
            canvas.restore();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        mCurrentPosition = Objects.requireNonNull(getText()).length();//光標在最後一個輸入框，讓用戶知道輸入到那個位置了
        postInvalidate();//用於刷新畫布
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The listener gets the whole current text along with the start, before and count values
        // of this edit.
        mCurrentPosition = Objects.requireNonNull(getText()).length();
        postInvalidate();
        //輸入、刪除時都會有回調 start表示輸入的字符在edit中的位置。count表示輸入的字符個數。 before表示被替換的字符串的長度。替換前的話為0）
        if (onCodeChangedListener != null) {
            //當前回調
            onCodeChangedListener.onVerCodeChanged(getText(), start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        mCurrentPosition = Objects.requireNonNull(getText()).length();
        postInvalidate();
        // The completion callback fires only at exactly mFigures characters; longer text is cut
        // back, and that delete runs this watcher again, so pasting 6 characters into 4 boxes
        // leaves 4 and reports completion in the nested pass.
        if (getText().length() == mFigures) {
            if (onCodeChangedListener != null) {
                onCodeChangedListener.onInputCompleted(getText());
            }
        }else if (getText().length() > mFigures) {
            getText().delete(mFigures, getText().length());//刪除超過的字符
        }
    }

    @Override
    public void cleraData() {
        mCurrentPosition = 0;
        // setText("") runs the watcher too, so the listener is told of the now empty text.
        setText("");//清空輸入數据
    }

    @Override
    public void setFigures(int figures) {
        // Box width is worked out in onMeasure, so the new count is used for sizing only after the
        // next measure pass.
        mFigures = figures;
        postInvalidate();
    }

    @Override
    public void setVerCodeMargin(int margin) {
        mVerCodeMargin = margin;
        postInvalidate();
    }

    @Override
    public void setBottomSelectedColor(int color) {
        // Takes a color resource id, not a color value; it is resolved through getColor before
        // use.
        mBottomSelectedColor = getColor(color);
        mBottomSelectedPaint.setColor(mBottomSelectedColor);
        postInvalidate();
    }

    @Override
    public void setBottomNormalColor(int color) {
        mBottomNormalColor = getColor(color);
        postInvalidate();
    }

    @Override
    public void setSelectedBackgroundColor(int color) {
        mSelectedBackgroundColor = getColor(color);

        postInvalidate();
    }

    @Override
    public void setBottomLineHeight(int height) {
        // The value is in pixels.
        mBottomLineHeight = height;
        postInvalidate();
    }

    @Override
    public void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener callBack) {
        onCodeChangedListener = callBack;
    }

    /**
     *
     * @param id 顏色ID
     * @return 返回自訂值
     */
    private int getColor(int id) {
        // Turns a color resource id into its color value, using ContextCompat so it works across
        // API levels.
        return ContextCompat.getColor(getContext(), id);
    }

    private int dp2px(int dpVal) {
        // Converts dp to pixels for the current screen density and truncates; 3dp at density 2.0
        // gives 6.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, getResources().getDisplayMetrics());
    }

    /**
     * Stays null until a listener is set; each callback is skipped while it is null.
     */
    private OnVerificationCodeChangedListener onCodeChangedListener;

    public void showKeyBoard(Context viewContext) {
        InputMethodManager imm = (InputMethodManager) viewContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as implicit rather than one the user asked for directly.
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
    }
}
