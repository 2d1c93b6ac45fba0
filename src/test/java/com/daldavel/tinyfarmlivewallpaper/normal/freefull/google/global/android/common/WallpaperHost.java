package com.daldavel.tinyfarmlivewallpaper.normal.freefull.google.global.android.common;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.daldavel.tinyfarmlivewallpaper.normal.freefull.google.global.android.common.animal.Animal;
import com.daldavel.tinyfarmlivewallpaper.normal.freefull.google.global.android.common.background.Background;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays Android's wallpaper system for the start and the tests: it creates the service, attaches
 * an engine as the home screen's or the preview's, gives it a surface and shows it, and delivers
 * touches and taps as the system would.
 */
public final class WallpaperHost {
	/**
	 * Robolectric attaches no wallpaper connection, so isPreview() would throw; this answers it
	 * per engine. List it in @Config(shadows = ...).
	 */
	@Implements(WallpaperService.Engine.class)
	public static class ShadowEngine {
		boolean preview;

		@Implementation
		protected boolean isPreview() {
			return preview;
		}
	}

	private WallpaperHost() {
	}

	/**
	 * A new wallpaper process: the process-wide state starts empty, as after the service's
	 * System.exit, then the system creates the service.
	 */
	public static TinyFarmWallpaper startService() {
		newProcess();
		return Robolectric.setupService(TinyFarmWallpaper.class);
	}

	public static void newProcess() {
		ReflectionHelpers.setStaticField(TinyFarmWallpaper.class, "pushEntity", null);
		ReflectionHelpers.setStaticField(Background.class, "time", 5);
		LoadingDialog.loadActivity = null;
		WallPaperManager.getInstance().setService(null);
		WallPaperManager.getInstance().setEngine(null);
		WallPaperManager.getInstance().setPreviewEngine(null);
	}

	public static WallpaperService.Engine attach(TinyFarmWallpaper service, boolean preview, int width, int height) {
		WallpaperService.Engine engine = service.onCreateEngine();
		((ShadowEngine) Shadow.extract(engine)).preview = preview;
		engine.onCreate(null);
		engine.onSurfaceCreated(null);
		engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, width, height);
		engine.onVisibilityChanged(true);
		return engine;
	}

	/** Runs the main looper, and with it the engine's updates, for this much time. */
	public static void idle(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	public static void touch(WallpaperService.Engine engine, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		engine.onTouchEvent(event);
		event.recycle();
	}

	/** A touch on the 720x1280 portrait surface, given in scene units: the camera shows x 192..832. */
	public static void touchScene(WallpaperService.Engine engine, int action, float sceneX, float sceneY) {
		touch(engine, action, (sceneX - 192) * 720 / 640, sceneY * 1280 / 1024);
	}

	/** A tap as the launcher reports it, on the portrait surface in scene units: the touch, then the tap command. */
	public static void tapScene(WallpaperService.Engine engine, float sceneX, float sceneY) {
		touchScene(engine, MotionEvent.ACTION_DOWN, sceneX, sceneY);
		touchScene(engine, MotionEvent.ACTION_UP, sceneX, sceneY);
		engine.onCommand("android.wallpaper.tap", Math.round((sceneX - 192) * 720 / 640), Math.round(sceneY * 1280 / 1024), 0, null, false);
	}

	/** The push as the messaging module sends it. */
	public static void push(String noticeID) {
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("com.daldavel.module.c2dm.intent.action.TinyFarmWallpaper").putExtra("noticeID", noticeID));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The newest activity started since the previous call, or null; the older ones are dropped. */
	public static Intent lastStartedActivity() {
		Intent newest = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		return newest;
	}

	/** Sets the device's time zone so that the local time is half past the given hour. */
	public static void atHour(int hour) {
		long offset = Math.floorMod(hour * 60 + 30 - System.currentTimeMillis() / 60000 % 1440, 1440);
		TimeZone.setDefault(new SimpleTimeZone((int) (offset >= 720 ? offset - 1440 : offset) * 60000, "test"));
	}

	/** How often the animal's sound pool has played. */
	public static int soundsPlayed(Animal animal) {
		Object pool = ReflectionHelpers.getField(ReflectionHelpers.getField(animal, "animalSound"), "mPool");
		return ((List<?>) ReflectionHelpers.getField(Shadow.extract(pool), "playedSounds")).size();
	}

	public static List<Animal> animals(TinyFarmWallpaper service) {
		Scene scene = service.getEngine().getScene();
		List<Animal> animals = new ArrayList<>();
		for (int i = 0; i < scene.getChildCount(); i++) {
			IEntity child = scene.getChildByIndex(i);
			if (child instanceof Animal) {
				animals.add((Animal) child);
			}
		}
		return animals;
	}

	/** The asset a sprite shows: the newest one placed on its atlas at its region's place. */
	public static String asset(Sprite sprite) {
		String shown = null;
		for (BitmapTextureAtlas.Source source : ((BitmapTextureAtlas) sprite.getTextureRegion().getTexture()).getTextureAtlasSources()) {
			if (source.assetPath() != null && source.x() == sprite.getTextureRegion().getTextureX()
					&& source.y() == sprite.getTextureRegion().getTextureY()) {
				shown = source.assetPath();
			}
		}
		return shown;
	}

	/** An animal's kind, read from the walk frames it shows, e.g. "sheep". */
	public static String kind(Animal animal) {
		String asset = asset((Sprite) animal.getChildByIndex(1));
		return asset.substring(asset.lastIndexOf('/') + 1, asset.indexOf("_move"));
	}
}
