/*
 * Robolectric tests that start the wallpaper service through WallpaperHost, attach engines as the
 * home screen or the preview, and check the scene, camera, day period, settings button, engine
 * pausing and loading dialog. Background children are reached by index, e.g. 0 the period picture,
 * 13 a sprite placed with the camera and 14 the settings button, so a change to the background's
 * child order breaks these tests.
 */
package com.daldavel.tinyfarmlivewallpaper.normal.freefull.google.global.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.daldavel.tinyfarmlivewallpaper.normal.freefull.google.global.android.common.animal.Animal;
import com.daldavel.tinyfarmlivewallpaper.normal.freefull.google.global.android.common.background.Background;

import java.util.List;
import java.util.TimeZone;

import org.andengine.R;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.opengl.GLWallpaperService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHost.ShadowEngine.class)
public class WallpaperTest {
	@Test
	public void startsAsTheHomeScreensWallpaper() {
		TinyFarmWallpaper service = WallpaperHost.startService();
		WallpaperHost.attach(service, false, 720, 1280);

		// Attaching the home engine starts the loading dialog.
		assertEquals(LoadingDialog.class.getName(), WallpaperHost.lastStartedActivity().getComponent().getClassName());
		Scene scene = service.getEngine().getScene();
		assertTrue(scene.getChildByIndex(0) instanceof Background);
		List<Animal> animals = WallpaperHost.animals(service);
		// With no saved counts the farm is expected to hold two sheep.
		assertEquals(2, animals.size());
		assertEquals("sheep", WallpaperHost.kind(animals.get(0)));
		assertEquals("sheep", WallpaperHost.kind(animals.get(1)));
		assertFalse(TinyFarmWallpaper.getPushEntity().getChildByIndex(2).isVisible());
		assertTrue(service.getEngine().isRunning());
	}

	@Test
	public void surfaceChangeMovesTheCameraWindowAndKeepsAnimalsInside() {
		// Five sheep give the farm a fifth animal whose place the landscape switch must correct.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("sheep_count", 5).commit();
		TinyFarmWallpaper service = WallpaperHost.startService();
		WallpaperService.Engine home = WallpaperHost.attach(service, false, 720, 1280);
		Camera camera = service.getEngine().getCamera();
		IEntity background = service.getEngine().getScene().getChildByIndex(0);
		// In portrait 720x1280 the camera shows scene x 192..832 from y 0.
		assertEquals(192, camera.getXMin(), 0);
		assertEquals(0, camera.getYMin(), 0);
		assertEquals(232, background.getChildByIndex(13).getX(), 0);

		home.onSurfaceChanged(null, PixelFormat.RGBA_8888, 1280, 720);
		// Turned to 1280x720, the camera shows the full width from x 0 and moves down 280 instead,
		// and child 13 shifts left by the same 192, from 232 to 40.
		assertEquals(0, camera.getXMin(), 0);
		assertEquals(280, camera.getYMin(), 0);
		assertEquals(40, background.getChildByIndex(13).getX(), 0);
		// The fifth animal stood at y 910, below the landscape bound of 896.
		assertEquals(888 + 40, WallpaperHost.animals(service).get(4).getMaxY(), 0);

		// The settings button's landscape place, reached through the landscape touch scale.
		WallpaperHost.touch(home, MotionEvent.ACTION_DOWN, 100, 100);
		// This first tap, anywhere, brings the settings button in; 1.2 seconds let it finish
		// sliding.
		home.onCommand("android.wallpaper.tap", 100, 100, 0, null, false);
		WallpaperHost.idle(1.2);
		// In landscape one scene unit is 1.25 surface pixels across, so surface x 974 / 0.8 =
		// 1217.5 is scene x 974, and surface y (440 - 280) * 720 / 640 = 180 is scene y 440 once
		// the camera's 280 is added back.
		WallpaperHost.touch(home, MotionEvent.ACTION_DOWN, 974 / 0.8f, (440 - 280) * 720 / 640f);
		// The tap command takes whole pixels, so 1217.5 is rounded to 1218.
		home.onCommand("android.wallpaper.tap", Math.round(974 / 0.8f), 180, 0, null, false);
		assertEquals(OptionActivity.class.getName(), WallpaperHost.lastStartedActivity().getComponent().getClassName());
	}

	@Test
	public void dayPeriodFollowsTheClockWheneverShown() {
		TimeZone zone = TimeZone.getDefault();
		try {
			// Half past noon reads as morning.
			WallpaperHost.atHour(12);
			TinyFarmWallpaper service = WallpaperHost.startService();
			WallpaperService.Engine home = WallpaperHost.attach(service, false, 720, 1280);
			IEntity background = service.getEngine().getScene().getChildByIndex(0);
			assertPeriod(background, "morning.png", true, false);

			WallpaperHost.atHour(21);
			// Hiding and showing the engine again makes the wallpaper read the clock anew; 21:30
			// gives the evening picture with the night clouds, star and lit window.
			home.onVisibilityChanged(false);
			home.onVisibilityChanged(true);
			assertPeriod(background, "evening.png", false, true);

			WallpaperHost.atHour(18);
			home.onVisibilityChanged(false);
			home.onVisibilityChanged(true);
			// 18:30 gives the afternoon picture with the day set of effects.
			assertPeriod(background, "afternoon.png", true, false);
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	private static void assertPeriod(IEntity background, String asset, boolean day, boolean night) {
		assertEquals("game_res/background/" + asset, WallpaperHost.asset((Sprite) background.getChildByIndex(0)));
		assertEquals(day, background.getChildByIndex(2).isVisible()); // morning cloud
		assertEquals(night, background.getChildByIndex(3).isVisible()); // evening cloud
		assertEquals(day, background.getChildByIndex(6).isVisible()); // smoke
		assertEquals(night, background.getChildByIndex(8).isVisible()); // star
		assertEquals(night, background.getChildByIndex(1).isVisible()); // lit window
	}

	@Test
	public void settingsButtonSlidesInFadesAndOpensTheOptions() {
		TinyFarmWallpaper service = WallpaperHost.startService();
		WallpaperService.Engine home = WallpaperHost.attach(service, false, 720, 1280);
		IEntity button = service.getEngine().getScene().getChildByIndex(0).getChildByIndex(14);
		// Drains the loading dialog's start, so the later null check sees only what the taps
		// start.
		WallpaperHost.lastStartedActivity();

		WallpaperHost.tapScene(home, 300, 400);
		WallpaperHost.idle(1.2);
		assertTrue(button.isVisible());
		// After 1.2 seconds the button has slid to x 724.
		assertEquals(724, button.getX(), 0);
		// 12.8 seconds after the tap the button has hidden itself, and no options screen was
		// opened.
		WallpaperHost.idle(11.6);
		assertFalse(button.isVisible());
		assertNull(WallpaperHost.lastStartedActivity());

		WallpaperHost.tapScene(home, 300, 400);
		WallpaperHost.idle(1.2);
		WallpaperHost.tapScene(home, 774, 176);
		// Tapping the shown button hides it and starts the options screen.
		assertFalse(button.isVisible());
		assertEquals(OptionActivity.class.getName(), WallpaperHost.lastStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shownPreviewPausesTheHomeEngine() {
		TinyFarmWallpaper service = WallpaperHost.startService();
		WallpaperService.Engine home = WallpaperHost.attach(service, false, 720, 1280);
		WallpaperService.Engine preview = WallpaperHost.attach(service, true, 720, 1280);
		WallPaperManager manager = WallPaperManager.getInstance();
		assertSame(home, manager.getEngine());
		assertSame(preview, manager.getPreviewEngine());
		// Attaching a visible preview pauses the home engine.
		assertTrue(((GLWallpaperService.GLEngine) home).isPaused());

		preview.onVisibilityChanged(false);
		// Hiding the preview resumes the home engine; hiding the home engine then stops the
		// wallpaper's engine, and showing it again restarts it.
		assertFalse(((GLWallpaperService.GLEngine) home).isPaused());
		home.onVisibilityChanged(false);
		assertFalse(service.getEngine().isRunning());
		home.onVisibilityChanged(true);
		assertTrue(service.getEngine().isRunning());

		// Each destroyed engine drops its own entry from WallPaperManager and leaves the other's
		// in place.
		preview.onDestroy();
		assertNull(manager.getPreviewEngine());
		assertSame(home, manager.getEngine());
		home.onDestroy();
		assertNull(manager.getEngine());
	}

	@Test
	public void loadingDialogAnimatesUntilTheWallpaperClosesIt() {
		TinyFarmWallpaper service = WallpaperHost.startService();
		WallpaperHost.attach(service, false, 720, 1280);
		LoadingDialog dialog = Robolectric.buildActivity(LoadingDialog.class, WallpaperHost.lastStartedActivity()).setup().get();
		// onCreate records the dialog in the static field the wallpaper uses to finish it.
		assertSame(dialog, LoadingDialog.loadActivity);
		assertTrue(((AnimationDrawable) ((ImageView) dialog.findViewById(R.id.imgView)).getDrawable()).isRunning());

		WallpaperHost.idle(1.1);
		// By 1.1 seconds the wallpaper has finished the dialog, and by 1.6 seconds it has cleared
		// the field.
		assertTrue(dialog.isFinishing());
		WallpaperHost.idle(0.5);
		assertNull(LoadingDialog.loadActivity);
	}
}
