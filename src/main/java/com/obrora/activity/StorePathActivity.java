/*
 * Shows the folder where images are saved and lets the user change it by opening
 * FileSystemActivity. initViews binds the views, hides the action bar's save button and registers
 * this screen as the bar's listener, whose closeActivity finishes the screen. onResume reads
 * ImageSaver.getSavePath again, so a path chosen in the other screen appears on return.
 */
package com.obrora.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obrora.setting.BackPathActionBarView;

import java.util.Locale;

import unnamed.ImageSaver;

public class StorePathActivity extends FullscreenActivity implements BackPathActionBarView.BackPathListener{
	
	TextView labelView;
	TextView pathView;
	FrameLayout storePathButton;
	TextView setPathView;
	TextView hintView;
	
	BackPathActionBarView actionBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.store_path_main);
		
		initViews();
	}
	
	public void initViews() {
		labelView = (TextView) this.findViewById(R.id.label);
		pathView = (TextView) this.findViewById(R.id.absolute_path_name);
		storePathButton = (FrameLayout) this.findViewById(R.id.store_path_btn);
		setPathView = (TextView) this.findViewById(R.id.set_store_path_tv);
		hintView = (TextView) this.findViewById(R.id.hint_details);
		actionBar = (BackPathActionBarView) this.findViewById(R.id.actionBarView);
		actionBar.saveButtomIsShow(false);
		actionBar.setBackTopLayerListener(this);
		
		pathView.setText(ImageSaver.getSavePath());
		
		// For any language other than Chinese the labels get fixed sizes, in the scaled-pixel unit
		// setTextSize uses by default.
		if(Locale.getDefault().getLanguage().compareTo("zh") != 0){
			labelView.setTextSize(18f);
			setPathView.setTextSize(22f);
			hintView.setTextSize(18f);
			
			pathView.setTextSize(20f);
		}
		
		storePathButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent  = new Intent(StorePathActivity.this, FileSystemActivity.class);
				startActivity(intent);
				
			}
		});
	}

	@Override
	public void closeActivity() {
		finish();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		pathView.setText(ImageSaver.getSavePath());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen here and returns false instead of passing the key to the
		// superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Required by BackPathListener; this screen does nothing here.
	 */
	@Override
	public void onBackTopLayer() {
	}
}
