/*
 * Robolectric tests that work the options screen through its views and check what reaches shared
 * preferences, the running wallpaper, the media store provider and the started activities; the
 * ringtone tests also call RingTone directly. Each test resets process-wide state through
 * WallpaperHost before building an activity, and checks whether a control is locked by comparing
 * its background with a drawable resource.
 */
package com.daldavel.tinyfarmlivewallpaper.normal.freefull.google.global.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.daldavel.tinyfarmlivewallpaper.normal.freefull.google.global.android.common.animal.Animal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.andengine.R;
import org.andengine.entity.scene.Scene;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The shadow is listed because the tests that attach a wallpaper engine need isPreview() answered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHost.ShadowEngine.class)
public class OptionActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Each child of li_top is one kind's row, from kind 0 sheep to kind 4 horse, and each row
	 * holds picture, minus, count and plus at columns 0 to 3, so column 1 is minus and column 3 is
	 * plus.
	 */
	private static View control(Activity options, int kind, int column) {
		return ((ViewGroup) ((ViewGroup) options.findViewById(R.id.li_top)).getChildAt(kind)).getChildAt(column);
	}

	private static void click(View view, int times) {
		for (int i = 0; i < times; i++) {
			view.performClick();
		}
	}

	/**
	 * Two drawables built from the same resource share a constant state, so equality here means
	 * the view shows that resource.
	 */
	private static boolean shows(View view, int drawable) {
		return view.getBackground().getConstantState().equals(view.getContext().getDrawable(drawable).getConstantState());
	}

	@Test
	public void appliedCountsRebuildTheRunningFarm() {
		// Opens the options the way a user would: a tap shows the settings button, 1.2 seconds let
		// it slide in, and a tap on it starts OptionActivity, whose intent builds the activity.
		TinyFarmWallpaper service = WallpaperHost.startService();
		android.service.wallpaper.WallpaperService.Engine home = WallpaperHost.attach(service, false, 720, 1280);
		WallpaperHost.tapScene(home, 300, 400);
		WallpaperHost.idle(1.2);
		WallpaperHost.tapScene(home, 774, 176);
		OptionActivity options = Robolectric.buildActivity(OptionActivity.class, WallpaperHost.lastStartedActivity()).setup().get();

		// Three sheep plus two pigs reach the total of five, so every plus control, even those of
		// kinds still at 0, shows locked.
		click(control(options, 0, 3), 3);
		click(control(options, 1, 3), 2);
		for (int kind = 0; kind < 5; kind++) {
			assertTrue(shows(control(options, kind, 3), R.drawable.count_right_lock));
		}
		options.findViewById(R.id.bt_setups).performClick();
		assertTrue(options.isFinishing());
		SharedPreferences saved = PreferenceManager.getDefaultSharedPreferences(context);
		assertEquals(3, saved.getInt("sheep_count", 0));
		assertEquals(2, saved.getInt("pig_count", 0));
		List<String> kinds = new ArrayList<>();
		for (Animal animal : WallpaperHost.animals(service)) {
			kinds.add(WallpaperHost.kind(animal));
		}
		// The rebuilt farm lists its animals kind by kind in option order, one per count.
		assertEquals(List.of("sheep", "sheep", "sheep", "pig", "pig"), kinds);

		// The depth sort puts the scene's children in order of their bottom edge again.
		WallpaperHost.idle(0.6);
		Scene scene = service.getEngine().getScene();
		for (int i = 1; i < scene.getChildCount(); i++) {
			assertTrue(scene.getChildByIndex(i - 1).getY() <= scene.getChildByIndex(i).getY());
		}

		// The sound control turns the animals' sound off and on.
		Animal sheep = WallpaperHost.animals(service).get(0);
		// A second options screen is enough because the sound flag lives in the shared "sound"
		// preferences, not in the activity.
		View sound = Robolectric.buildActivity(OptionActivity.class).setup().get().findViewById(R.id.bt_sound);
		sound.performClick();
		assertTrue(shows(sound, R.drawable.bt_soundoff));
		sheep.playSound();
		// The pool's played list only grows, so 0 after the muted call and 1 after the unmuted
		// call means only the second call played.
		assertEquals(0, WallpaperHost.soundsPlayed(sheep));
		sound.performClick();
		sheep.playSound();
		assertEquals(1, WallpaperHost.soundsPlayed(sheep));
	}

	@Test
	public void countsStayBetweenZeroAndATotalOfFive() {
		// Only the static state is reset and no service is started, so applying below saves the
		// counts without rebuilding any farm.
		WallpaperHost.newProcess();
		Activity options = Robolectric.buildActivity(OptionActivity.class).setup().get();
		// A minus at 0 is refused, so the sheep count stays 0 and its minus stays locked.
		click(control(options, 0, 1), 1);
		assertTrue(shows(control(options, 0, 1), R.drawable.count_left_lock));
		// Four sheep make a total of 4, below 5, so the plus is still open; the next click makes
		// 5.
		click(control(options, 0, 3), 4);
		assertFalse(shows(control(options, 0, 3), R.drawable.count_right_lock));
		click(control(options, 0, 3), 1);
		// The total is already 5, so the horse plus is refused and the horse count stays 0.
		click(control(options, 4, 3), 1);
		assertTrue(shows(control(options, 4, 3), R.drawable.count_right_lock));
		options.findViewById(R.id.bt_setups).performClick();
		// A default of -1 tells a missing key apart from a saved 0, so the horse check proves that
		// 0 was written.
		assertEquals(5, PreferenceManager.getDefaultSharedPreferences(context).getInt("sheep_count", -1));
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(context).getInt("horse_count", -1));
	}

	@Test
	public void ringtoneIsCopiedRegisteredPreselectedAndSet() {
		// Registers the in-memory provider under the "media" authority so RingTone's media store
		// calls land in its rows.
		MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File sdcard = new File("/sdcard");
		// mkdir returns true only when it created the folder, so the cleanup below removes /sdcard
		// only if this test made it.
		boolean madeSdcard = sdcard.mkdir();
		File tone = new File("/sdcard/Com2us/TinyFarm_MusicBell.ogg");
		try {
			WallpaperHost.newProcess();
			Activity options = Robolectric.buildActivity(OptionActivity.class).setup().get();
			// No copy exists yet, so the first picker request gives nothing; the listener then
			// installs the tone and asks again.
			options.findViewById(R.id.bt_setrings).performClick();
			assertTrue(tone.length() > 0);
			assertEquals(1, media.rows.size());
			assertEquals(tone.getAbsolutePath(), media.rows.get(0).getAsString(MediaStore.MediaColumns.DATA));
			assertTrue(media.rows.get(0).getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));

			Intent picker = shadowOf(options).getNextStartedActivityForResult().intent;
			assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
			Uri installed = Uri.parse("content://media/internal/audio/media/1");
			assertEquals(installed, picker.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI));
			// Delivering the result runs onActivityResult with the picker's request code, which
			// sets the picked URI as the phone's ringtone.
			shadowOf(options).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, installed));
			assertEquals(installed, RingtoneManager.getActualDefaultRingtoneUri(options, RingtoneManager.TYPE_RINGTONE));

			// A copy that lost its media store row is registered again and preselected.
			media.rows.clear();
			// The file is still on disk but its row is gone; the click is expected to add exactly
			// one row again and still open the picker.
			options.findViewById(R.id.bt_setrings).performClick();
			assertEquals(1, media.rows.size());
			assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, shadowOf(options).getNextStartedActivityForResult().intent.getAction());

			// Uninstalling through a new RingTone with the same names is expected to remove both
			// the file and its row.
			new RingTone("Daldavel TinyFarm BGM", "TinyFarm_MusicBell.ogg", "snd_res/snd_ring", "/sdcard/Com2us", options).unInstallRingTone();
			assertFalse(tone.exists());
			assertTrue(media.rows.isEmpty());
		} finally {
			// Runs even when an assertion fails, so no copy or folder is left for later tests.
			tone.delete();
			tone.getParentFile().delete();
			if (madeSdcard) {
				sdcard.delete();
			}
		}
	}

	@Test
	public void ringToneRefusesWithoutSdCardOrOverAnExistingFile() throws Exception {
		MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		File dir = folder.newFolder();
		RingTone ringTone = new RingTone("Bell", "TinyFarm_MusicBell.ogg", "snd_res/snd_ring", dir.getPath(), context);
		// External storage has not been set to mounted yet, so the install is refused, nothing is
		// written and no picker intent exists.
		assertFalse(ringTone.installRingTone(false));
		assertFalse(new File(dir, "TinyFarm_MusicBell.ogg").exists());
		assertNull(ringTone.getRingTonePickerIntent());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(ringTone.installRingTone(false));
		// The second install finds the file from the first and is refused, leaving one row.
		assertFalse(ringTone.installRingTone(false));
		assertEquals(1, media.rows.size());
		// An asset name with no asset behind it is refused too.
		assertFalse(new RingTone("Bell", "missing.ogg", "snd_res/snd_ring", dir.getPath(), context).installRingTone(false));
	}

	@Test
	public void pickerPreselectsTheRowInTheTableItWasRegisteredIn() {
		MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File storage = new File("/storage");
		// Checked before mkdirs, so the cleanup removes only the folders this test made.
		boolean madeStorage = !storage.exists();
		File primary = new File(storage, "emulated/0");
		primary.mkdirs();
		RingTone ringTone = new RingTone("Bell", "TinyFarm_MusicBell.ogg", "snd_res/snd_ring", primary + "/Com2us",
				Robolectric.buildActivity(Activity.class).setup().get());
		try {
			assertTrue(ringTone.installRingTone(false));
			// A tone under the primary external storage path is expected to be preselected from
			// the external_primary table, not from the internal one used for /sdcard.
			assertEquals(Uri.parse("content://media/external_primary/audio/media/1"),
					ringTone.getRingTonePickerIntent().getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI));
		} finally {
			ringTone.unInstallRingTone();
			new File(ringTone.getRingSaveDir()).delete();
			if (madeStorage) {
				primary.delete();
				primary.getParentFile().delete();
				storage.delete();
			}
		}
	}

	@Test
	public void gameControlOpensTheDownloadPageOrLaunchesTheFirstInstalledEdition() {
		WallpaperHost.newProcess();
		Activity options = Robolectric.buildActivity(OptionActivity.class).setup().get();
		// No game package is installed yet, so the control offers the download.
		assertTrue(shows(options.findViewById(R.id.bt_plays), R.drawable.bt_download));
		options.findViewById(R.id.bt_plays).performClick();
		Intent download = shadowOf(options).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://m.game-portal.example/r?c=1859", download.getDataString());

		// Installs two editions of the game by package name only; the launch expected below is the
		// second edition in this loop.
		for (String edition : new String[] {"samsungapps.global.android.samsung", "tstore.kr.android.common"}) {
			PackageInfo game = new PackageInfo();
			game.packageName = "com.daldavel.tinyfarm.normal.freefull." + edition;
			shadowOf(context.getPackageManager()).installPackage(game);
		}
		// A new activity is built because the control's look is chosen once, in onCreate.
		options = Robolectric.buildActivity(OptionActivity.class).setup().get();
		assertTrue(shows(options.findViewById(R.id.bt_plays), R.drawable.bt_play));
		options.findViewById(R.id.bt_plays).performClick();
		assertEquals("com.daldavel.tinyfarm.normal.freefull.tstore.kr.android.common.MainActivity",
				shadowOf(options).getNextStartedActivity().getComponent().getClassName());
	}
}
