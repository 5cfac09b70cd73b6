/*
 * Builds a travel card from the travelinfoview14 layout. Its three frames each show two clickable
 * titles and a flag icon. The flags start from the device locale's country. A non-null address
 * passed to handleLocation replaces them with the location's country and writes the primary and
 * secondary names into the first frame's two titles. The class overrides hasLocation but not
 * hasTime or handleTime, so the constructor's handleTime call runs the inherited version.
 */
package com.jalmetro.activity.view.travel;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalmetro.activity.textview.FontFitTextView;
import com.obrora.activity.R;

import java.util.Date;
import java.util.Locale;

import unnamed.GeoAddress;

public class TravelInfoView14 extends TravelBaseView {
	private String TAG = "TravelInfoView14";
	public TravelInfoView14(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.travelinfoview14, this);

        v1 = (FrameLayout)findViewById(R.id.v1);
        v2 = (FrameLayout)findViewById(R.id.v2);
		v3 = (FrameLayout) findViewById(R.id.v3);
        oriwidth = v1.getLayoutParams().width;
        oriheight = v1.getLayoutParams().height;
        
        FontFitTextView v1_title1 = (FontFitTextView)findViewById(R.id.v1_title1);
        FontFitTextView v2_title1 = (FontFitTextView)findViewById(R.id.v2_title1);
        FontFitTextView v3_title1 = (FontFitTextView)findViewById(R.id.v3_title1);
        
        v1_title1.setOnClickListener(new ViewClickDelegate(this));
        v2_title1.setOnClickListener(new ViewClickDelegate(this));
        v3_title1.setOnClickListener(new ViewClickDelegate(this));
        
        FontFitTextView v1_title2 = (FontFitTextView)findViewById(R.id.v1_title2);
        FontFitTextView v2_title2 = (FontFitTextView)findViewById(R.id.v2_title2);
        FontFitTextView v3_title2 = (FontFitTextView)findViewById(R.id.v3_title2);
        
        v1_title2.setOnClickListener(new ViewClickDelegate(this));
        v2_title2.setOnClickListener(new ViewClickDelegate(this));
        v3_title2.setOnClickListener(new ViewClickDelegate(this));
        
        ImageView v1_icon1 = (ImageView)findViewById(R.id.v1_icon1);
        ImageView v2_icon1 = (ImageView)findViewById(R.id.v2_icon1);
        ImageView v3_icon1 = (ImageView)findViewById(R.id.v3_icon1);
        // The country code comes from the default locale, so the flags follow device settings
        // until a location arrives.
        String countryCodeForLocale = Locale.getDefault().getCountry();
        v1_icon1.setImageBitmap(getFlagIconByName(countryCodeForLocale));
        v2_icon1.setImageBitmap(getFlagIconByName(countryCodeForLocale));
        v3_icon1.setImageBitmap(getFlagIconByName(countryCodeForLocale));
        
        Date xd = new Date();

        // handleTime is inherited here; this class does not override it.
        handleTime(xd);
    }
	
	@Override
	public boolean hasLocation(){
		return true;
	}

	
	@Override
	public void handleLocation(GeoAddress location){
		ImageView v1_icon1 = (ImageView)findViewById(R.id.v1_icon1);
        ImageView v2_icon1 = (ImageView)findViewById(R.id.v2_icon1);
        ImageView v3_icon1 = (ImageView)findViewById(R.id.v3_icon1);
        
        // Icons change only for a non-null location, and otherwise keep the flag they already
        // show. The three ImageView lookups above have no null check, so the layout must define
        // every icon id.
        if(location != null){
        	String countryCode = location.getCountryCode();
    		v1_icon1.setImageBitmap(getFlagIconByName(countryCode));
    		v2_icon1.setImageBitmap(getFlagIconByName(countryCode));
    		v3_icon1.setImageBitmap(getFlagIconByName(countryCode));
        }
        
    	
		FontFitTextView v1_title1 = (FontFitTextView)findViewById(R.id.v1_title1);
		FontFitTextView v1_title2 = (FontFitTextView)findViewById(R.id.v1_title2);
    	
    	// The primary name goes to the first title and the secondary name to the second. Each
    	// write needs both a found view and a non-null location.
    	if(v1_title1 != null && location != null) {
    		handleCaption(location.getPrimaryName(), v1_title1);
    	}
    	
    	if(v1_title2 != null && location != null) {
    		handleCaption(location.getSecondaryName(), v1_title2);
    	}
    }
}
