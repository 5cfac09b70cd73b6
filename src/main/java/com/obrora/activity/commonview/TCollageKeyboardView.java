/*
 * Provides a text-entry panel that sits above the soft keyboard and keeps the measured keyboard
 * height. On each global layout while the keyboard container is visible, it derives the keyboard
 * height from the visible window frame, saves it under "keyboardheight" and sets testEditText's
 * height to it. When no height has been recorded yet, showKeyBoard focuses testEditText to raise
 * the keyboard; after the first measurement, focus moves to editText. Touches above the text
 * container hide the keyboard and call onOutsideTouched. The OK button hides the keyboard and
 * passes the typed text to onTextConfirmed.
 */
package com.obrora.activity.commonview;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obrora.activity.R;

import unnamed.DebugLog;
import unnamed.FilterSelectionStore;

public class TCollageKeyboardView extends LinearLayout {

    public TCollageKeyboardView(Context context) {
        this(context, null);
    }

    public TCollageKeyboardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCollageKeyboardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_collage_compose_keyboard, this, true);

        editText = (EditText) findViewById(R.id.edittext);
        testEditText = (EditText) findViewById(R.id.test_edittext);

        textContainer = (RelativeLayout) findViewById(R.id.text_container);

        // Restores the last saved height so testEditText is sized before any keyboard appears in
        // this instance.
        curKeyboardMarH = FilterSelectionStore.getInt(getContext(), "keyboardheight");
        setViewWithKeyBoardHeight(curKeyboardMarH);

        keyboardContainer = (RelativeLayout) findViewById(R.id.keyboardcontainer);
        // Global layout callbacks run on every layout pass, so the height is measured again
        // whenever the keyboard opens or changes size, but only while the container is visible.
        keyboardContainer.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (keyboardContainer.getVisibility() == View.VISIBLE) {
                        getKeyboardHeight();
                    }
                }
        });

        findViewById(R.id.btn_ok_frame).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                textEditFinished();
            }
        });

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches above the text container close the keyboard and return false so they are
                // not consumed here; touches on or below it are swallowed.
                if(event.getY() < textContainer.getTop()){
                    forceHideSoftKeyBoard();

                    if(listener != null){
                        listener.onOutsideTouched();
                    }

                    return false;
                }
                else {
                    return true;
                }
            }
        });
    }

    private void textEditFinished(){

        String text = editText.getText().toString();

        forceHideSoftKeyBoard();

        if(listener != null){
            listener.onTextConfirmed(text);
        }
    }

    public void showKeyBoard(String text){
        editText.setText(text);
        // A zero height means none has been measured yet, so the keyboard is raised through
        // testEditText instead of editText.
        if (curKeyboardMarH == 0) {
            this.showSoftKeyboard(testEditText);
        } else {
            this.showSoftKeyboard(editText);
        }
    }

    private void getKeyboardHeight() {
        Rect r = new Rect();
        keyboardContainer.getWindowVisibleDisplayFrame(r);
        // The keyboard height is the screen height minus the visible frame's height. For example,
        // 1920 - (1100 - 0) gives 820, which passes the 100 threshold.
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        //虚拟键盘高度
        int mod_hei = screenHeight - (r.bottom - r.top);
        //当小于100时将不接受
        if (mod_hei > 100) {
            // bFirstGet is true only when this is the first height recorded, since curKeyboardMarH
            // was still 0.
            boolean bFirstGet = true;
            if (curKeyboardMarH == 0) {
                bFirstGet = true;
            } else {
                bFirstGet = false;
            }
            this.curKeyboardMarH = mod_hei;
            FilterSelectionStore.putInt(getContext(), "keyboardheight", this.curKeyboardMarH);
            setViewWithKeyBoardHeight(curKeyboardMarH);

            // On the first measurement made while testEditText holds focus, the swap to editText
            // is posted with a 10 ms delay instead of running inside this layout callback.
            if (bFirstGet && testEditText.isFocused()) {
                Handler h = new Handler();
                h.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        testEditText.clearFocus();
                        editText.requestFocus();
                    }

                }, 10); // 消息会延迟10ms执行
            } else {
                editText.requestFocus();
            }
        }
    }

    /**
     * Only the existing params object's height is changed, so the new height takes effect on a
     * later layout pass.
     */
    private void setViewWithKeyBoardHeight(int keyBoardHeight) {

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) testEditText.getLayoutParams();
        params.height = keyBoardHeight;
    }

    private void showSoftKeyboard(View editText) {

        // The keyboard is requested only if the view actually took focus; SHOW_IMPLICIT marks it
        // as a request the user did not make directly.
        if (editText.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Both edit texts' windows are asked to close the keyboard, since either one may have raised
     * it. Any exception is logged and then ignored.
     */
    private void forceHideSoftKeyBoard() {
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(testEditText.getWindowToken(), 0);
        } catch (Exception e) {
            DebugLog.printStackTrace(e);
        }

    }

    /**
     * Holds the last measured keyboard height in pixels, with 0 meaning none has been measured
     * yet.
     */
    int curKeyboardMarH = 0;


    RelativeLayout textContainer;
    EditText testEditText;
    EditText editText;
    RelativeLayout keyboardContainer;

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    private KeyboardListener listener;

    public interface KeyboardListener {
        public void onOutsideTouched();
        public void onTextConfirmed(String text);
    }
}
