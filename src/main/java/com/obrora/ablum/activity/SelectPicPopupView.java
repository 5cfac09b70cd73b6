/*
 * Shows a bottom action sheet in an AlertDialog with one button per entry of the given list,
 * followed by a cancel button. The constructor inflates the sheet, adds the item buttons in list
 * order and shows the dialog at once. Item buttons carry their list index as a tag. A shared click
 * handler passes that index to the listener's GetSelectedClicked. The cancel button and the back
 * key both call ClosePopView. The listener can only be set after construction, and events that
 * arrive before then are dropped. Closing happens only through dismissDialog.
 */
package com.obrora.ablum.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brinedor.comlib.TCommUtil;
import com.obrora.activity.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectPicPopupView
{
    private View mMenuView;
    private LinearLayout mContainer;
    private Button btn_cancel;
    private Context mContext;
    private AlertDialog mDialog;

    /**
     * GetSelectedClicked gets the zero-based position of the tapped item in the constructor's
     * list. Neither callback closes the dialog itself, so the listener must call dismissDialog.
     */
    public interface SelectPopLisntener
    {
        void GetSelectedClicked(int number);

        void ClosePopView();
    }

    public void setListener(SelectPopLisntener lisntener)
    {
        mLisntener = lisntener;
    }

    /**
     * Stays null until setListener is called, and every callback checks it first.
     */
    private SelectPopLisntener mLisntener;

    private LinearLayout mPopLayout;

    /**
     * Keys of each item map. STR_NAME expects a String, STR_TEXT_COLOR an Integer color,
     * STR_TEXT_SIZE an Integer passed to setTextSize, and STR_PRESS_STATE an Integer drawable
     * resource id. Any missing key falls back to a default in AddNewButton.
     */
    public static String STR_NAME = "str_name";
    public static String STR_TEXT_COLOR = "str_text_color";
    public static String STR_TEXT_SIZE = "str_text_size";
    public static String STR_PRESS_STATE = "str_press_state";

    private View.OnClickListener itemsOnClick = new View.OnClickListener()
    {

        public void onClick(View v)
        {
            // The tag is the Integer index that AddNewButton set, so it maps straight back to
            // listItem.
            int position = (Integer) (v.getTag());
            if (mLisntener != null)
            {
                mLisntener.GetSelectedClicked(position);
            }

        }

    };

    public SelectPicPopupView(Context context, ArrayList<HashMap<String, Object>> listItem)
    {
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.view_action_sheet, null);
        mContainer = (LinearLayout) mMenuView.findViewById(R.id.item_container);
        btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (mLisntener != null)
                {
                    mLisntener.ClosePopView();
                }

            }
        });

        // The cancel button spans the screen width less dip2px(40), and center gravity splits that
        // margin across both sides. Item buttons use the same width so the column lines up.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        LinearLayout.LayoutParams btn_cancelParams = (LinearLayout.LayoutParams) btn_cancel.getLayoutParams();
        btn_cancelParams.height = TCommUtil.dip2px(context, 40);
        btn_cancelParams.width = screenWidth - TCommUtil.dip2px(context, 40);
        btn_cancelParams.topMargin = TCommUtil.dip2px(context, 10);
        btn_cancelParams.gravity = Gravity.CENTER_HORIZONTAL;
        btn_cancel.requestLayout();

        // Buttons are added in list order, so the view order, the tag and the list index all
        // agree.
        for (int i = 0; i < listItem.size(); i++)
        {
            AddNewButton(listItem.get(i), i);
        }

        mDialog = new AlertDialog.Builder(context).create();
        // Outside touches do not cancel, so the cancel button and the back key are the only ways
        // to reach ClosePopView.
        mDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.windowAnimations = R.style.AnimBottom;
        mDialog.getWindow().setAttributes(params);
        mDialog.show();

        // The view is set after show(), because the first show runs the dialog's own content
        // setup, which would replace a view set earlier.
        mDialog.setContentView(mMenuView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    if (event.getAction() == KeyEvent.ACTION_UP && mLisntener != null)
                    {
                        mLisntener.ClosePopView();
                    }
                    return true;
                }
                // BACK is consumed above so only the listener decides, once per press on key-up.
                // Other keys are left to the dialog.
                return false;
            }

        });

    }

    /**
     * Builds one item button from its property map and appends it to the container. A value of the
     * wrong type throws inside the try, so only that item is left out and the rest are still
     * added.
     */
    @SuppressWarnings("deprecation")
    private void AddNewButton(HashMap<String, Object> buttonProperties, int buttonNum)
    {
        try
        {
            Button newButton = new Button(mContext, null);

            if (buttonProperties.get(STR_NAME) != null)
            {
                newButton.setText((String) buttonProperties.get(STR_NAME));
            }
            else
            {
                newButton.setText("");
            }

            if (buttonProperties.get(STR_TEXT_COLOR) != null)
            {
                newButton.setTextColor((Integer) buttonProperties.get(STR_TEXT_COLOR));
            }
            else
            {
                newButton.setTextColor(mContext.getResources().getColor(R.color.color_btn_blue_txt));
            }

            if (buttonProperties.get(STR_TEXT_SIZE) != null)
            {
                newButton.setTextSize((Integer) buttonProperties.get(STR_TEXT_SIZE));
            }
            else
            {
                newButton.setTextSize(18);
            }

            if (buttonProperties.get(STR_PRESS_STATE) != null)
            {
                newButton.setBackgroundResource((Integer) buttonProperties.get(STR_PRESS_STATE));
            }
            else
            {
                newButton.setBackgroundResource(R.drawable.btn_style_alert_dialog_button);
            }

            newButton.setTag(buttonNum);
            newButton.setOnClickListener(itemsOnClick);
            newButton.setGravity(Gravity.CENTER);

            // This has the same width rule as the cancel button, but with a smaller top margin so
            // the items sit close together.
            int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mParams.height = TCommUtil.dip2px(mContext, 40);
            mParams.width = screenWidth - TCommUtil.dip2px(mContext, 40);
            mParams.topMargin = TCommUtil.dip2px(mContext, 2);
            mParams.gravity = Gravity.CENTER_HORIZONTAL;

            newButton.setLayoutParams(mParams);

            mContainer.addView(newButton);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The field is nulled after dismissing, so repeated calls do nothing. The same instance cannot
     * be shown again.
     */
    public void dismissDialog()
    {
        if (null != mDialog)
        {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
