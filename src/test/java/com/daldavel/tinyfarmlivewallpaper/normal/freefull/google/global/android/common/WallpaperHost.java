package com.daldavel.tinyfarmlivewallpaper.normal.freefull.google.global.android.common;

import static org.robolectric.Shadows.shadowOf;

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

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

import org.robolectric.Robolectric;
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
		ReflectionHelpers.setStaticField(TinyFarmWallpaper.class, "pushEntity", null);
		ReflectionHelpers.setStaticField(Background.class, "time", 5);
		LoadingDialog.loadActivity = null;
		WallPaperManager.getInstance().setService(null);
		WallPaperManager.getInstance().setEngine(null);
		WallPaperManager.getInstance().setPrivewEngine(null);
		return Robolectric.setupService(TinyFarmWallpaper.class);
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

	/** A tap as the launcher reports it: the touch, then the tap command. */
	public static void tap(WallpaperService.Engine engine, int x, int y) {
		touch(engine, MotionEvent.ACTION_DOWN, x, y);
		touch(engine, MotionEvent.ACTION_UP, x, y);
		engine.onCommand("android.wallpaper.tap", x, y, 0, null, false);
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
