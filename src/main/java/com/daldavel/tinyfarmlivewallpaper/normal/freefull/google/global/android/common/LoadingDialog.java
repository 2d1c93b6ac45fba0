package com.daldavel.tinyfarmlivewallpaper.normal.freefull.google.global.android.common;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import org.andengine.R;

/**
 * Shows a loading animation while the wallpaper loads its textures. The wallpaper finishes it
 * through loadActivity once the textures are loaded.
 */
public class LoadingDialog extends Activity {
	/**
	 * The shown dialog, or null. TinyFarmWallpaper finishes it and clears this field.
	 */
	public static Activity loadActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadActivity = this;
		setContentView(R.layout.loadinglayout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The drawable is an animation-list of loading1 to loading6; it runs while the dialog shows.
		ImageView imgView = (ImageView) findViewById(R.id.imgView);
		((AnimationDrawable) imgView.getDrawable()).start();
	}
}
