/*
 * A full-screen overlay with a centred question and two buttons, which removes itself from its
 * parent when either button is tapped. The question is filled in once, at construction, with
 * unlockCost and the coins held at that moment, so it does not change afterwards.
 */
package com.brinedor.encourage;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinedor.inapppay.R;

import unnamed.EncourageCoinsManager;

/**
 * Offers to pay unlockCost coins for the shown group. "Unlock" tells the listener (which pays the
 * coins) and closes the tip; "Cancel" only closes it.
 */
public class FEncourageCoinsTipView extends FrameLayout {
    private OnExchangeListener listener;

    public interface OnExchangeListener {
        void onExchange();
    }

    public FEncourageCoinsTipView(Context context) {
        super(context);
        setBackgroundColor(0xcc000000);
        // Because the backdrop is clickable, it takes taps meant for the views underneath while
        // the tip is shown.
        setClickable(true);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);

        TextView tip = new TextView(context);
        tip.setTextColor(0xffffffff);
        tip.setText(context.getString(R.string.fe_exchange_ask, EncourageCoinsManager.unlockCost,
                EncourageCoinsManager.getInstance().getCoins(context)));
        box.addView(tip);

        Button ok = new Button(context);
        ok.setText(R.string.fe_unlock);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip is removed before the listener runs, so the listener runs with the tip
                // already off screen.
                close();
                if (listener != null) {
                    listener.onExchange();
                }
            }
        });
        box.addView(ok);

        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        box.addView(cancel);

        addView(box, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * The listener can be set after construction because it is read at tap time. With no listener
     * set, Unlock only closes the tip.
     */
    public void setLisenter(OnExchangeListener listener) {
        this.listener = listener;
    }

    private void close() {
        // Without a parent there is nothing to remove, so a second close, or a close before the
        // tip is added, does nothing.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
