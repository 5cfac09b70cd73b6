/*
 * A FontFitTextView that shows an amount prefixed with the currency symbol of the application-wide
 * locale. The locale is read afresh on each setPrice call, so a locale change applies to the next
 * price that is set.
 */
package com.jalmetro.activity.view.food;

import android.content.Context;
import android.util.AttributeSet;

import com.jalmetro.activity.textview.FontFitTextView;
import com.obrora.application.ObroRaApplication;

import java.util.Currency;
import java.util.Locale;

public class FoodPriceLabel extends FontFitTextView {

    public FoodPriceLabel(Context context) {
        super(context);
    }

    public FoodPriceLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FoodPriceLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    public void setPrice(String price) {
        String icon = getCurrencySymbol();
        // The two parts are joined with no space: Locale.US and "12" give "$12", and an empty
        // symbol leaves the bare amount.
        setText(icon + price);
    }

    public String getCurrencySymbol() {
        // The locale comes from the application-level configuration, not from this view's own
        // context.
        Locale originalLocale = ObroRaApplication.appContext.getResources()
                .getConfiguration().locale;
        String symbol = "";
        try {
            // Currency.getInstance throws IllegalArgumentException for a locale without a
            // supported country, such as a language-only "en". The catch then leaves the symbol
            // empty.
            Currency currency = Currency.getInstance(originalLocale);
            symbol = currency.getSymbol(originalLocale);
        } catch (IllegalArgumentException e) {
            // No currency for this locale, leave the symbol empty.
        }
        return symbol;
    }
}
