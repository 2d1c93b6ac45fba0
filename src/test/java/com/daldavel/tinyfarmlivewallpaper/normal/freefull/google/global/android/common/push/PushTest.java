/*
 * Robolectric tests for the push figure owned by TinyFarmWallpaper. WallpaperHost.push takes a
 * notice ID whose fourth character sets the push state. After that, idling raises the figure and
 * fades in its flag. A downward swipe hides them, and a tap on the flag clears the push and starts
 * the game's MainActivity. Butterfly frames follow the hour of day.
 */
package com.daldavel.tinyfarmlivewallpaper.normal.freefull.google.global.android.common.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.daldavel.tinyfarmlivewallpaper.normal.freefull.google.global.android.common.TinyFarmWallpaper;
import com.daldavel.tinyfarmlivewallpaper.normal.freefull.google.global.android.common.WallpaperHost;

import java.util.TimeZone;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHost.ShadowEngine.class)
public class PushTest {
	private WallpaperService.Engine home;

	/**
	 * The push entity comes from a static getter, so it must be read after the service is
	 * attached. home keeps the engine for later touches.
	 */
	private Push start() {
		home = WallpaperHost.attach(WallpaperHost.startService(), false, 720, 1280);
		return TinyFarmWallpaper.getPushEntity();
	}

	@Test
	public void pushRaisesTheFigureWithItsFlagAndASwipeDownHidesIt() {
		Push push = start();
		// The state is set at once, before any idle time passes.
		WallpaperHost.push("0003");
		assertEquals(3, push.getPushState());
		// After 1.2 s the figure is at (640, 820) and its flag has fully faded in with the hunter
		// image for state 3.
		WallpaperHost.idle(1.2);
		Sprite figure = (Sprite) push.getChildByIndex(2);
		Sprite flag = (Sprite) push.getChildByIndex(6);
		assertTrue(figure.isVisible());
		assertEquals(640, figure.getX(), 0);
		assertEquals(820, figure.getY(), 0);
		assertTrue(flag.isVisible());
		assertEquals(1, flag.getAlpha(), 0);
		assertEquals("game_res/push/push_hunter.png", WallpaperHost.asset(flag));

		// A 100 px downward swipe hides the flag straight away. Within 0.6 s the state is back to
		// 0.
		WallpaperHost.touchScene(home, MotionEvent.ACTION_DOWN, 700, 850);
		WallpaperHost.touchScene(home, MotionEvent.ACTION_UP, 700, 950);
		assertFalse(flag.isVisible());
		WallpaperHost.idle(0.6);
		assertEquals(0, push.getPushState());
		assertFalse(figure.isVisible());

		// A swipe while the figure still rises hides it before its flag has faded in.
		WallpaperHost.push("0001");
		// At 0.2 s the figure is still rising. The 50 px swipe that follows must still bring the
		// state back to 0.
		WallpaperHost.idle(0.2);
		WallpaperHost.touchScene(home, MotionEvent.ACTION_DOWN, 700, 960);
		WallpaperHost.touchScene(home, MotionEvent.ACTION_UP, 700, 1010);
		WallpaperHost.idle(1.2);
		assertEquals(0, push.getPushState());
		assertFalse(figure.isVisible());
	}

	@Test
	public void everyFlagTapClearsThePushAndLaunchesTheInstalledGame() {
		// Registers a package under the game's name with Robolectric's package manager, so the
		// launch after a flag tap has an installed target.
		PackageInfo game = new PackageInfo();
		game.packageName = "com.daldavel.tinyfarm.normal.freefull.google.global.android.common";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
		Push push = start();
		for (String noticeID : new String[] {"0001", "0002"}) {
			WallpaperHost.push(noticeID);
			WallpaperHost.idle(1.2);
			// The tap point is meant to land on the flag once it has faded in. Each tap must reset
			// the state and start packageName + ".MainActivity".
			WallpaperHost.tapScene(home, 738, 784);
			assertEquals(0, push.getPushState());
			assertEquals(new ComponentName(game.packageName, game.packageName + ".MainActivity"),
					WallpaperHost.lastStartedActivity().getComponent());
		}
	}

	@Test
	public void noticeIdsFourthCharacterPicksTheState() {
		// "ab14" gives state 4, and the non-digit in "ab1x" gives 0. "ab1" is too short and null
		// is absent, so both keep the earlier state 2.
		Push push = start();
		WallpaperHost.push("ab14");
		assertEquals(4, push.getPushState());
		WallpaperHost.push("ab1x");
		assertEquals(0, push.getPushState());
		WallpaperHost.push("ab12");
		WallpaperHost.push("ab1");
		assertEquals(2, push.getPushState());
		WallpaperHost.push(null);
		assertEquals(2, push.getPushState());
	}

	@Test
	public void butterfliesMoveWithDayOrNightFrames() {
		// The default time zone is saved and restored in finally, because the hour changes below
		// may alter it for later tests.
		TimeZone zone = TimeZone.getDefault();
		try {
			WallpaperHost.atHour(12);
			Push push = start();
			AnimatedSprite butterfly = (AnimatedSprite) push.getChildByIndex(1);
			WallpaperHost.idle(2);
			// The butterfly starts at (480, 480) and must move within 2 s. At noon it shows only
			// frames 0 and 1.
			assertTrue(butterfly.getX() != 480 || butterfly.getY() != 480);
			assertTrue(butterfly.getCurrentTileIndex() <= 1);

			WallpaperHost.atHour(22);
			// Hiding and showing the engine is how the test makes the new hour of 22 take effect.
			// After that the butterfly uses frames 2 and up while it keeps moving.
			home.onVisibilityChanged(false);
			home.onVisibilityChanged(true);
			float x = butterfly.getX();
			float y = butterfly.getY();
			WallpaperHost.idle(2);
			assertTrue(butterfly.getX() != x || butterfly.getY() != y);
			assertTrue(butterfly.getCurrentTileIndex() >= 2);
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
