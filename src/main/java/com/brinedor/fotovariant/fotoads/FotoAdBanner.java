package com.brinedor.fotovariant.fotoads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Base of the banner views a flavour's IVariantFactory hands out.
 */
public abstract class FotoAdBanner extends FrameLayout {

    public FotoAdBanner(Context context) {
        super(context);
    }
}
