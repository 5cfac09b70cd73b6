/*
 * Shows a bottom action sheet: the constructor inflates the sheet layout, adds one centered button
 * per map in the given list, then creates and shows an AlertDialog with that layout as content.
 * All item buttons share one click listener that passes the button's list index to
 * ActionSheetListener.onItemSelected, while the cancel button and a released back key call
 * onCancel. The dialog is already showing when the constructor returns, and the listener is read
 * at event time, so setListener can be called after construction.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obrora.activity.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ActionSheetDialog {

	/**
	 * Keys that addItemButton looks up in each item map: the name as a String, and the text color,
	 * text size and background drawable resource as Integer values.
	 */
	public static String KEY_NAME = "str_name";
	public static String KEY_TEXT_COLOR = "str_text_color";
	public static String KEY_TEXT_SIZE = "str_text_size";
	public static String KEY_PRESS_STATE = "str_press_state";
	public static String KEY_ITEM_TAG = "str_item_tag";

	public interface ActionSheetListener {
		public void onCancel();

		public void onItemSelected(int tag);
	}

	private Context context;

	private LinearLayout itemContainer;
	private Button cancelButton;

	private AlertDialog dialog;
	private View contentView;

	private ActionSheetListener listener;

	public void setListener(ActionSheetListener listener) {
		this.listener = listener;
	}

	public ActionSheetDialog(Context context,
			ArrayList<HashMap<String, Object>> alertButtons) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater
				.inflate(R.layout.view_action_sheet, null);

		itemContainer = (LinearLayout) contentView
				.findViewById(R.id.item_container);

		cancelButton = (Button) contentView.findViewById(com.brinedor.inapppay.R.id.btn_cancel);

		// Clicking cancel only notifies the listener; the dialog stays open until dismiss is
		// called.
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		// Reuses the params from the inflated layout, then overrides height, width and top margin
		// so the cancel button lines up with the item buttons.
		LinearLayout.LayoutParams cancelP = (LinearLayout.LayoutParams) cancelButton
				.getLayoutParams();
		cancelP.height = DensityUtil.dip2px(context, 40);
		cancelP.width = screenWidth - DensityUtil.dip2px(context, 40);
		cancelP.topMargin = DensityUtil.dip2px(context, 10);
		cancelP.gravity = Gravity.CENTER_HORIZONTAL;
		cancelButton.requestLayout();

		// The list index becomes the button tag, so the third map yields tag 2 in onItemSelected.
		for (int i = 0; i < alertButtons.size(); i++) {
			addItemButton(alertButtons.get(i), i);
		}
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams layoutParams = dialog.getWindow()
				.getAttributes();
		layoutParams.windowAnimations = R.style.AnimBottom;
		dialog.getWindow().setAttributes(layoutParams);
		// setContentView runs after show because the AlertDialog installs its own layout when it
		// is first shown, which would replace content set earlier.
		dialog.show();
		dialog.setContentView(contentView, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_UP) {
					if (listener != null) {
						listener.onCancel();
					}
				}
				// Returning false keeps the default back handling. onCancel is reported only for
				// the key-up event.
				return false;
			}
		});
	}

	/**
	 * Shared by every item button; addItemButton always sets an Integer tag, so the unboxing cast
	 * holds.
	 */
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int tag = (Integer) v.getTag();
			if (listener != null) {
				listener.onItemSelected(tag);
			}
		}
	};

	/**
	 * Any exception, such as a ClassCastException from a map value of the wrong type, is caught
	 * and printed, so that item is left out while later items keep their own index, leaving a gap
	 * in the tags.
	 */
	private void addItemButton(HashMap<String, Object> item, int tag) {
		try {

			Button button = new Button(context, null);

			if (item.get(KEY_NAME) != null) {
				button.setText((String) item.get(KEY_NAME));
			} else {
				button.setText("");
			}

			if (item.get(KEY_TEXT_COLOR) != null) {
				button.setTextColor((Integer) item.get(KEY_TEXT_COLOR));
			} else {
				button.setTextColor(context.getResources().getColor(
						R.color.color_btn_blue_txt));
			}

			if (item.get(KEY_TEXT_SIZE) != null) {
				// setTextSize(float) takes scaled pixels, so the default is 18sp.
				button.setTextSize((Integer) item.get(KEY_TEXT_SIZE));
			} else {
				button.setTextSize(18);
			}

			if (item.get(KEY_PRESS_STATE) != null) {
				button.setBackgroundResource((Integer) item.get(KEY_PRESS_STATE));
			} else {
				button.setBackgroundResource(R.drawable.btn_style_alert_dialog_button);
			}

			button.setTag(tag);
			button.setOnClickListener(clickListener);
			button.setGravity(Gravity.CENTER);
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int screenWidth = dm.widthPixels;
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			p.height = DensityUtil.dip2px(context, 40);
			p.width = screenWidth - DensityUtil.dip2px(context, 40);
			p.topMargin = DensityUtil.dip2px(context, 2);
			p.gravity = Gravity.CENTER_HORIZONTAL;
			button.setLayoutParams(p);

			itemContainer.addView(button);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Clearing the field makes later calls no-ops; the listener stays set.
	 */
	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
