/*
 * Builds a themed pay dialog from one inflated layout. The Builder setters only record values;
 * create() then inflates the layout, fills or hides the title, the two buttons, the check box row
 * and the message or custom view, and wires the clicks. Each part depends on what was set before
 * create() runs, so later setter calls do not change a dialog that has already been built. Button
 * clicks report back through a click listener that receives the dialog and the standard button
 * code, and then hide the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinedor.inapppay.R;

public class CustomPayDialog extends Dialog {

  public CustomPayDialog(Context context, int themeResId) {
    super(context,themeResId);
  }

  public static class Builder {

    private Context context;

    private String message;
    private String title;
    private String positiveText;
    private String negativeText;
    private boolean showCheckBox;
    private View customView;
    private CheckBox checkBox = null;
    private CompoundButton.OnCheckedChangeListener checkedListener;
    /**
     * OnClickListener resolves to DialogInterface.OnClickListener, inherited through Dialog, so
     * callers receive the dialog itself and a button code rather than the clicked view.
     */
    private OnClickListener positiveListener;
    private OnClickListener negativeListener;

    public Builder(Context context){
      this.context = context;
    }

    /**
     *  dialog message
     */
    public Builder setMessage(String message) {
      this.message = message;
      return this;
    }

    /**
     * title
     */
    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    /**
     * show checkbox
     */
    public Builder setShowCheckBox(boolean showCheckBox) {
      this.showCheckBox = showCheckBox;
      return this;
    }

    /**
     * set positive textbutton
     */
    public Builder setPositiveButton( String positiveText,
        OnClickListener Listener) {
      this.positiveText = positiveText;
      this.positiveListener = Listener;
      return this;
    }

    /**
     *  set negative textbutton
     */
    public Builder setNegativeButton( String negativeText,
        OnClickListener Listener) {
      this.negativeText = negativeText;
      this.negativeListener = Listener;
      return this;
    }

    public CustomPayDialog create() {
      LayoutInflater inflater = (LayoutInflater) context

          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      // instantiate the dialog with the custom Theme

      final CustomPayDialog dialog = new CustomPayDialog(context, R.style.AppPayCustomDialog);

      // Inflated without a parent, so the root layout params in the XML are not applied. The
      // params passed on the next line give it match-parent width and wrapped height.
      View layout = inflater.inflate(R.layout.dialog_apppay_custom, null);

      dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

      //set title
      if (title != null) {
        ((TextView) layout.findViewById(R.id.title)).setText(title);
      } else {
        // if no title set , then hide title textview
        layout.findViewById(R.id.title_view).setVisibility(
            View.GONE);
      }

      // A button that has text but no listener is still shown but gets no click handler, so
      // tapping it neither calls back nor hides the dialog.
      if (positiveText != null) {
        ((TextView) layout.findViewById(R.id.positiveButton)).setText(positiveText);
        if (positiveListener != null) {
          (( TextView) layout.findViewById(R.id.positiveButton))
              .setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                  positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                  // hide() only makes the window invisible; it does not dismiss the dialog, so the
                  // same instance can be shown again with show().
                  dialog.hide();
                }
              });
        }
      } else {
        // if no positive text set , then hide positive button
        layout.findViewById(R.id.positiveButton).setVisibility(
            View.GONE);
      }

      if (negativeText != null) {
        ((TextView) layout.findViewById(R.id.negativeButton)).setText(negativeText);
        if (negativeListener != null) {
          (( TextView) layout.findViewById(R.id.negativeButton))
              .setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                  negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                  dialog.hide();
                }
              });
        }
      } else {
        // if no negative text set , then hide negative button
        layout.findViewById(R.id.negativeButton).setVisibility(
            View.GONE);
      }


      // When the check box is off, the whole check_tip row is hidden rather than just the box, and
      // the checkBox field stays null.
      if (showCheckBox) {
        checkBox = (CheckBox) layout.findViewById(R.id.check_box_tip);
        if (checkedListener!= null) {
          // Wraps the stored listener so the caller gets the box and its new state on every
          // toggle.
          checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              checkedListener.onCheckedChanged(buttonView,isChecked);

            }
          });
        }

      } else {
        layout.findViewById(R.id.check_tip).setVisibility(
            View.GONE);
      }

      // The message takes precedence. A custom view replaces the content area's children only when
      // no message was set, and with neither set the content is left as inflated.
      if (message != null) {
        ((TextView) layout.findViewById(R.id.message)).setText(message);
      } else if (customView != null) {
        ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
        ((LinearLayout) layout.findViewById(R.id.content)).addView(customView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));

      }
      dialog.setContentView(layout);
      return dialog;
    }
  }
}
