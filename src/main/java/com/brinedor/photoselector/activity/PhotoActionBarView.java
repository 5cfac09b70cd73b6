/*
 * Custom action bar that inflates a fixed layout into itself, looks up its child views once in the
 * constructor, and sends clicks from the back area, the accept icon, the next button and the title
 * to one ActionListener set through setOnAcceptListener. The accept icon and the next button both
 * call onAccept, and setNextButtonMode decides which of the two is visible. The title click
 * reaches the listener only while the choose area is visible, and transformTitleImage controls
 * that. The other setters change the text, images, backgrounds and visibility of the inflated
 * children.
 */
package com.brinedor.photoselector.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinedor.fotophotoselector.R;

public class PhotoActionBarView extends FrameLayout {

    /**
     * Callbacks for the bar's clicks; while no listener is set, every click is ignored.
     */
    public interface ActionListener {
        void onPre();

        void onAccept();

        void onTitleClick();
    }

    /**
     * ICON shows the accept icon area and BUTTON shows the text button; both report onAccept, so
     * only the look differs.
     */
    public enum ENextBottonMode {
        ICON, BUTTON
    }

    TextView tx_tip;
    ImageView img_accept;
    View layout_accept;
    ImageView preImage;
    FrameLayout layout_pre;
    TextView textNext;
    View next_btn;
    /**
     * The single receiver of all clicks; each setOnAcceptListener call replaces it, and it may
     * stay null.
     */
    ActionListener listener;

    ImageView imgTitle;
    RelativeLayout btnTitle;
    RelativeLayout btnChoose;

    public PhotoActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated children become children of this frame and the
        // findViewById calls below find them.
        layoutInflater.inflate(R.layout.view_photo_action_bar, this, true);

        tx_tip = (TextView) findViewById(R.id.tx_tip);
        img_accept = (ImageView) findViewById(R.id.img_accept);

        layout_accept = findViewById(R.id.layout_accept);
        layout_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled for the length of the synchronous onAccept call and enabled again right
                // after; if onAccept throws, the enable line is skipped and the area stays
                // disabled.
                layout_accept.setEnabled(false);
                if (listener != null) {
                    listener.onAccept();
                }
                layout_accept.setEnabled(true);
            }
        });

        preImage = (ImageView) findViewById(R.id.image_pre);
        layout_pre = (FrameLayout) findViewById(R.id.layout_pre);
        layout_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPre();
                }
            }
        });

        textNext = (TextView) findViewById(R.id.next_text);
        next_btn = findViewById(R.id.next_btn);
        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                next_btn.setEnabled(false);
                if (listener != null) {
                    listener.onAccept();
                }
                next_btn.setEnabled(true);
            }
        });

        // for title
        imgTitle = (ImageView) findViewById(R.id.img_title);
        btnTitle = (RelativeLayout) findViewById(R.id.btn_title);
        // The listener reads btnChoose, which is assigned only after this block; that works
        // because clicks are delivered after the constructor has finished.
        btnTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any visibility other than VISIBLE (GONE or INVISIBLE) swallows the title click.
                if (btnChoose.getVisibility() != View.VISIBLE) {
                    return;
                }

                if (listener != null) {
                    listener.onTitleClick();
                }
            }
        });
        btnChoose = (RelativeLayout) findViewById(R.id.btn_choose);
    }

    /**
     * true shows the title image and choose area, which makes the title clickable; false hides
     * both with GONE and resets the title to the album_choose string, overwriting any earlier
     * text.
     */
    public void transformTitleImage(boolean isUp) {
        if (isUp) {
            imgTitle.setVisibility(VISIBLE);
            btnChoose.setVisibility(VISIBLE);
        } else {
            imgTitle.setVisibility(GONE);
            btnChoose.setVisibility(GONE);
            tx_tip.setText(R.string.album_choose);
        }
    }

    /**
     * The text is set first, so with isUp false the album_choose string replaces it at once; the
     * given text only remains when isUp is true.
     */
    public void transformTitleImage(boolean isUp, String text) {
        tx_tip.setText(text);
        transformTitleImage(isUp);
    }

    public void setOnAcceptListener(ActionListener acceptListener) {
        listener = acceptListener;
    }

    /**
     * The hidden control uses INVISIBLE rather than GONE, so it keeps its space; a null mode
     * changes nothing.
     */
    public void setNextButtonMode(ENextBottonMode eNextBottonMode) {
        if (eNextBottonMode == ENextBottonMode.ICON) {
            layout_accept.setVisibility(VISIBLE);
            next_btn.setVisibility(INVISIBLE);
        } else if (eNextBottonMode == ENextBottonMode.BUTTON) {
            layout_accept.setVisibility(INVISIBLE);
            next_btn.setVisibility(VISIBLE);
        }
    }

    /**
     * Shows or hides both controls together, so a call with true undoes the one-of-two choice made
     * by setNextButtonMode.
     */
    public void setIsNextButtonShow(boolean isShow) {
        if (isShow == false) {
            layout_accept.setVisibility(INVISIBLE);
            next_btn.setVisibility(INVISIBLE);
        } else {
            layout_accept.setVisibility(VISIBLE);
            next_btn.setVisibility(VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the back area's space in the layout when it is hidden.
     */
    public void setBackButtonShown(boolean isShow) {
        if (isShow) {
            layout_pre.setVisibility(VISIBLE);
        } else {
            layout_pre.setVisibility(INVISIBLE);
        }
    }

    public void setNextButtonText(String text) {
        textNext.setText(text);
    }

    public void setNextButtonBackgroundResId(int resId) {
        next_btn.setBackgroundResource(resId);
    }

    public String getActionBarTitle() {
        return null;
    }

    public void setActionBarTitle(String title) {
        tx_tip.setText(title);
    }

    public void setAcceptBarResId(int imgResId) {
        img_accept.setImageResource(imgResId);
    }

    public void setPreViewResId(int imgResId) {
        preImage.setImageResource(imgResId);
    }
}
