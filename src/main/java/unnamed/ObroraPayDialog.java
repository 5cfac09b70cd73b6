/*
 * Builds a pay dialog with a header image, title, price, description, left and right buttons, a
 * detail link and a close button. The Builder setters only store values; create() inflates the
 * layout, loads the image, then fills or hides each part and wires the clicks. The image can come
 * from a resource id, an asset, a file URL through Glide, or an http URL through Glide with an
 * asset placeholder. In each of these cases the content frame is sized to a fixed 264 dp width
 * with the image's aspect ratio.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinedor.inapppay.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.io.InputStream;

public class ObroraPayDialog extends Dialog {
  public ObroraPayDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  public static class Builder {
    private Context context;
    private String message;
    private String positiveText;
    private String negativeText;
    private String detailText;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener detailListener;

    private DialogInterface.OnClickListener closeListener;
    private String titleText;
    private String priceText;
    /**
     * A value of -1 means unset and leaves the layout's color. Because opaque white is also -1 as
     * an int, passing white has no effect here or for buttonColor.
     */
    private int priceColor = -1;
    private int buttonColor = -1;
    private String imageUrl;
    private String imageAsset;
    private int imageResId = -1;

    public Builder(Context context) {
      this.context = context;
    }

    public ObroraPayDialog.Builder setDialogImage(String url) {
      this.imageUrl = url;
      return this;
    }

    public ObroraPayDialog.Builder setBackgroundAsset(String asset) {
      this.imageAsset = asset;
      return this;
    }

    public ObroraPayDialog.Builder setRightButton(String positiveText, DialogInterface.OnClickListener Listener) {
      this.positiveText = positiveText;
      this.positiveListener = Listener;
      return this;
    }

    public ObroraPayDialog.Builder setLeftButton(String negativeText, DialogInterface.OnClickListener Listener) {
      this.negativeText = negativeText;
      this.negativeListener = Listener;
      return this;
    }

    public ObroraPayDialog.Builder setDetailButton(String detailText, DialogInterface.OnClickListener Listener) {
      this.detailText = detailText;
      this.detailListener = Listener;
      return this;
    }

    public ObroraPayDialog.Builder setCloseListener(DialogInterface.OnClickListener closeListener) {
      this.closeListener = closeListener;
      return this;
    }

    public ObroraPayDialog.Builder setPremiumText(String title) {
      this.titleText = title;
      return this;
    }

    public ObroraPayDialog.Builder setPrice(String price) {
      this.priceText = price;
      return this;
    }

    public ObroraPayDialog.Builder setPriceColor(int color) {
      this.priceColor = color;
      return this;
    }

    public ObroraPayDialog.Builder setDescription(String description) {
      this.message = description;
      return this;
    }

    public ObroraPayDialog.Builder setThemeColor(int color) {
      this.buttonColor = color;
      return this;
    }

    public ObroraPayDialog create() {
      LayoutInflater inflater =
          (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // The dialog is never reassigned, so the click handlers below can capture it.
      ObroraPayDialog dialog =
          new ObroraPayDialog(this.context, R.style.AppPayObroraDialog);
      final View layout = inflater.inflate(R.layout.dialog_apppay_obrora, null);
      dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      final ImageView imageView = (ImageView)layout.findViewById(R.id.imageview);
      final FrameLayout contentLayout = (FrameLayout)layout.findViewById(R.id.content);
      // Once Glide delivers the image, this target resizes the content frame to 264 dp wide with a
      // height that keeps the image's aspect ratio. It edits the frame's existing params as
      // RelativeLayout params, so the frame must sit inside a RelativeLayout.
      GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(imageView) {
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> callback) {
          super.onResourceReady(resource, callback);
          if (resource != null) {
            int width = DensityUtil.dip2px(context, 264.0F);
            int imageWidth = resource.getIntrinsicWidth();
            int imageHeight = resource.getIntrinsicHeight();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            // The height is imageHeight * width / imageWidth, computed in float and truncated. For
            // example, a 600x400 image with a width of 792 px gives 400 * 792 / 600 = 528 px.
            params.height = ((int)((float)imageHeight * (float)width / (float)imageWidth));
            params.width = width;
            contentLayout.setLayoutParams(params);
          }
        }
      };
      String fileUrl;
      BitmapDrawable drawable;
      // With no URL, or an empty one, a positive imageResId is used; otherwise imageAsset is
      // decoded from the app's assets.
      if ((this.imageUrl == null) || (this.imageUrl.equalsIgnoreCase(""))) {

        if (imageResId > 0) {
          imageView.setImageResource(imageResId);
        } else {
          try {
            // Any failure here is swallowed, leaving the image empty and the frame at its layout
            // size. Examples are a null or missing asset name, or a file that decodes to a null
            // bitmap so that getWidth throws.
            InputStream inStream = context.getAssets().open(imageAsset);
            Bitmap bitmap = BitmapFactory.decodeStream(inStream);
            inStream.close();
            imageView.setImageBitmap(bitmap);
            int width = DensityUtil.dip2px(context, 264.0F);
            int imageWidth = bitmap.getWidth();
            int imageHeight = bitmap.getHeight();
            // Fresh params replace the frame's layout rules with only the computed size, using the
            // same 264 dp width as the Glide target.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.height = ((int)((float)imageHeight * (float)width / (float)imageWidth));
            params.width = width;
            contentLayout.setLayoutParams(params);
          } catch (Exception e) {}
        }
      } else if (URLUtil.isHttpUrl(this.imageUrl)) {
        fileUrl = imageAsset;
        drawable = null;
        try {
          InputStream inStream = context.getResources().getAssets().open(fileUrl);
          Bitmap bitmap = BitmapFactory.decodeStream(inStream);
          inStream.close();
          drawable = new BitmapDrawable(context.getResources(), bitmap);
          int width = DensityUtil.dip2px(context, 264.0F);
          int imageWidth = bitmap.getWidth();
          int imageHeight = bitmap.getHeight();
          RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
          params.height = ((int)((float)imageHeight * (float)width / (float)imageWidth));
          params.width = width;
          contentLayout.setLayoutParams(params);
        } catch (Throwable e) {
          e.printStackTrace();
        }
        Glide.with(context)
            .load(imageUrl)
            .placeholder(drawable)
            .into(target);
      } else {
        // File URLs go through Glide so that the target sizes the frame. Any other string is read
        // as an asset path, with the asset URL prefix removed if present.
        if (URLUtil.isFileUrl(imageUrl)) {
          Glide.with(context)
              .load(imageUrl)
              .into(target);
        } else {
          try {
            fileUrl = imageUrl.replace("file:///android_asset/", "");

            InputStream inStream = context.getAssets().open(fileUrl);
            Bitmap bitmap = BitmapFactory.decodeStream(inStream);
            inStream.close();
            imageView.setImageBitmap(bitmap);
            int width = DensityUtil.dip2px(context, 264.0F);
            int imageWidth = bitmap.getWidth();
            int imageHeight = bitmap.getHeight();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.height = ((int)((float)imageHeight * (float)width / (float)imageWidth));
            params.width = width;
            contentLayout.setLayoutParams(params);
          } catch (Throwable e) {

          }

        }

      }

      if (this.positiveText != null) {
        ((TextView)layout.findViewById(R.id.positiveButton)).setText(this.positiveText);

        // As with the left button, a button that has text but no listener does nothing when
        // tapped.
        if (this.positiveListener != null) {
          ((TextView)layout.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // -1 equals DialogInterface.BUTTON_POSITIVE. hide() keeps the dialog instance, so
                // it can be shown again without being rebuilt.
                positiveListener.onClick(dialog, -1);
              dialog.hide();
            }
          });
        }
      }
      else {

        layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
      }


      if (this.negativeText != null) {
        ((TextView)layout.findViewById(R.id.negativeButton)).setText(this.negativeText);

        if (this.negativeListener != null) {
          ((TextView)layout.findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // -2 equals DialogInterface.BUTTON_NEGATIVE.
                negativeListener.onClick(dialog, -2);
              dialog.hide();
            }
          });
        }
      }
      else
      {
        layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
      }

      // A null or empty detail text falls back to the paydetail string resource, so the detail
      // view always has text and the null test below always passes.
      if ((this.detailText == null) || (this.detailText.equalsIgnoreCase(""))) {
        this.detailText = context.getResources().getString(R.string.paydetail);
      }
      if (this.detailText != null) {
        TextView textView = (TextView)layout.findViewById(R.id.detail_view);
        textView.setText(this.detailText);
        if (this.detailListener != null) {
          textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The detail click passes code 2 and leaves the dialog open.
                detailListener.onClick(dialog, 2);
            }
          });
        }
      }

      ((ImageView)layout.findViewById(R.id.closebutton)).setOnClickListener(new View.OnClickListener() {
        // When a close listener is set, closing is left to it and it is called with code 3. The
        // button dismisses the dialog itself only when no listener is set.
        public void onClick(View v) {
          if (closeListener != null) {
              closeListener.onClick(dialog, 3);
          } else {
            dialog.dismiss();
          }
        }
      });

      // Texts that were not set keep whatever the layout defines.
      if (this.message != null) {
        ((TextView)layout.findViewById(R.id.message)).setText(this.message);
      }
      if (this.titleText != null) {
        ((TextView)layout.findViewById(R.id.tv_pay_title)).setText(this.titleText);
      }

      if (this.priceText != null) {
        ((TextView)layout.findViewById(R.id.tv_pay_price)).setText(this.priceText);
      }

      if (this.priceColor != -1) {
        ((TextView)layout.findViewById(R.id.tv_pay_price)).setTextColor(this.priceColor);
      }

      // The theme color is applied to the text of both buttons only.
      if (this.buttonColor != -1) {
        ((TextView)layout.findViewById(R.id.positiveButton)).setTextColor(this.buttonColor);
        ((TextView)layout.findViewById(R.id.negativeButton)).setTextColor(this.buttonColor);
      }

      dialog.setContentView(layout);

      return dialog;
    }
  }
}
