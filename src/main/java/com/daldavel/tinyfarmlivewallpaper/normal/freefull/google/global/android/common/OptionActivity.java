package com.daldavel.tinyfarmlivewallpaper.normal.freefull.google.global.android.common;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.andengine.R;

/**
 * The wallpaper's options: how many animals of each kind, sound on or off, the ringtone and the
 * game. The counts are saved only when applied.
 */
public class OptionActivity extends Activity {
	private static final int RINGTONE_PICKER = 1;
	/**
	 * createAnimal gives each animal its own row of animalLocation, which has five rows, so the
	 * total of all counts stays within five.
	 */
	private static final int ANIMAL_MAX = 5;
	private String[] animalName = {"sheep","pig","chicken","cow","horse"};
	private int[] animalImage = {R.drawable.openbox_00sheep, R.drawable.openbox_01pig, R.drawable.openbox_02chiken,
			R.drawable.openbox_03cow, R.drawable.openbox_04horse};
	private int[] animalCount = new int[animalName.length];
	private Button[] countLeft = new Button[animalName.length];
	private Button[] countRight = new Button[animalName.length];
	private TextView[] countText = new TextView[animalName.length];

	private SharedPreferences defaultSharedPref;
	private SharedPreferences soundPref;
	private RingTone tinyRingTone;
	private TinyFarmLauncher tinyLauncher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		defaultSharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		soundPref = getSharedPreferences("sound", MODE_PRIVATE);
		// The same ringtone as the wallpaper's; the picker needs this activity as its context.
		tinyRingTone = new RingTone("Daldavel TinyFarm BGM", "TinyFarm_MusicBell.ogg", "snd_res/snd_ring", "/sdcard/Com2us", this);
		tinyLauncher = new TinyFarmLauncher(this);

		// One row per kind, in the wallpaper's kind order: picture, minus, count, plus.
		LinearLayout liTop = (LinearLayout) findViewById(R.id.li_top);
		for(int i=0; i<animalName.length; i++){
			final int kind = i;
			animalCount[i] = defaultSharedPref.getInt(animalName[i]+"_count", 0);
			ImageView picture = new ImageView(this);
			picture.setImageResource(animalImage[i]);
			countLeft[i] = new Button(this);
			countLeft[i].setText("-");
			countLeft[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					changeCount(kind, -1);
				}
			});
			countText[i] = new TextView(this);
			countRight[i] = new Button(this);
			countRight[i].setText("+");
			countRight[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					changeCount(kind, 1);
				}
			});
			LinearLayout row = new LinearLayout(this);
			row.addView(picture);
			row.addView(countLeft[i]);
			row.addView(countText[i]);
			row.addView(countRight[i]);
			liTop.addView(row);
		}
		showCount();

		findViewById(R.id.bt_setups).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences.Editor editor = defaultSharedPref.edit();
				for(int i=0; i<animalName.length; i++){
					editor.putInt(animalName[i]+"_count", animalCount[i]);
				}
				editor.commit();
				// A running wallpaper rebuilds its animals from the saved counts at once.
				if(WallPaperManager.getInstance().getService() != null){
					((TinyFarmWallpaper) WallPaperManager.getInstance().getService()).createAnimal(false);
				}
				finish();
			}
		});

		final Button soundButton = (Button) findViewById(R.id.bt_sound);
		showSound(soundButton);
		soundButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				soundPref.edit().putBoolean("sound", !soundPref.getBoolean("sound", true)).commit();
				showSound(soundButton);
			}
		});

		findViewById(R.id.bt_setrings).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The picker needs the copied tone; a missing one is installed and asked for once more.
				Intent picker = tinyRingTone.getRingTonePickerIntent();
				if(picker == null){
					tinyRingTone.installRingTone(true);
					picker = tinyRingTone.getRingTonePickerIntent();
				}
				if(picker != null){
					startActivityForResult(picker, RINGTONE_PICKER);
				}
			}
		});

		Button playButton = (Button) findViewById(R.id.bt_plays);
		playButton.setBackgroundResource(tinyLauncher.isInstalled() ? R.drawable.bt_play : R.drawable.bt_download);
		playButton.setText(tinyLauncher.isInstalled() ? "Play" : "Download");
		playButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(tinyLauncher.isInstalled()){
					tinyLauncher.launcher();
				}else{
					tinyLauncher.showDownloadPage();
				}
			}
		});
	}

	/**
	 * No count goes below 0 and the total never passes ANIMAL_MAX.
	 */
	private void changeCount(int kind, int step) {
		if(animalCount[kind] + step < 0 || totalCount() + step > ANIMAL_MAX) return;
		animalCount[kind] += step;
		showCount();
	}

	private int totalCount() {
		int total = 0;
		for(int i=0; i<animalCount.length; i++){
			total += animalCount[i];
		}
		return total;
	}

	/**
	 * A minus control at 0 and every plus control at the full total show locked.
	 */
	private void showCount() {
		for(int i=0; i<animalName.length; i++){
			countText[i].setText(String.valueOf(animalCount[i]));
			countLeft[i].setBackgroundResource(animalCount[i] == 0 ? R.drawable.count_left_lock : R.drawable.count_left);
			countRight[i].setBackgroundResource(totalCount() >= ANIMAL_MAX ? R.drawable.count_right_lock : R.drawable.count_right);
		}
	}

	private void showSound(Button soundButton) {
		boolean isSoundOn = soundPref.getBoolean("sound", true);
		soundButton.setBackgroundResource(isSoundOn ? R.drawable.bt_soundon : R.drawable.bt_soundoff);
		soundButton.setText(isSoundOn ? "Sound on" : "Sound off");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picked tone, or null for silence, becomes the phone's ringtone.
		if(requestCode == RINGTONE_PICKER && resultCode == RESULT_OK && data != null){
			Uri picked = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, picked);
		}
	}
}
