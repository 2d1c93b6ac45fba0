/*
 * Robolectric tests that start the wallpaper service through WallpaperHost helpers, attach an
 * engine at 720x1280, and check how the farm animals walk, react to touch and keep to their
 * walkable area. Each test builds its own service. startWithSheep fills the home and sheep fields
 * that drag and the touch calls use, so it must run before them.
 */
package com.daldavel.tinyfarmlivewallpaper.normal.freefull.google.global.android.common.animal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.daldavel.tinyfarmlivewallpaper.normal.freefull.google.global.android.common.TinyFarmWallpaper;
import com.daldavel.tinyfarmlivewallpaper.normal.freefull.google.global.android.common.WallpaperHost;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHost.ShadowEngine.class)
public class AnimalTest {
	private WallpaperService.Engine home;
	private Animal sheep;

	private void startWithSheep() {
		TinyFarmWallpaper service = WallpaperHost.startService();
		home = WallpaperHost.attach(service, false, 720, 1280);
		sheep = WallpaperHost.animals(service).get(0);
	}

	/**
	 * Midpoint of the animal's vertical extent. It serves as the touch point and as the point
	 * containArea must accept while the animal walks.
	 */
	private float centreY(Animal animal) {
		return (animal.getMinY() + animal.getMaxY()) / 2;
	}

	/**
	 * Sends one DOWN and then the given number of MOVE events, all at the sheep's current centre,
	 * so only the count of events differs between drags. The tests use 51 moves for a long drag
	 * and 50 for a short one.
	 */
	private void drag(int moves) {
		WallpaperHost.touchScene(home, MotionEvent.ACTION_DOWN, sheep.getX(), centreY(sheep));
		for (int i = 0; i < moves; i++) {
			WallpaperHost.touchScene(home, MotionEvent.ACTION_MOVE, sheep.getX(), centreY(sheep));
		}
	}

	@Test
	public void animalsWalkInTwoPixelDiagonalStepsInsideTheirArea() {
		TinyFarmWallpaper service = WallpaperHost.startService();
		WallpaperHost.attach(service, false, 720, 1280);
		List<Animal> animals = WallpaperHost.animals(service);
		float[] startX = {animals.get(0).getX(), animals.get(1).getX()};
		float[] lastX = startX.clone();
		float[] lastY = {centreY(animals.get(0)), centreY(animals.get(1))};
		// Makes 100 idle steps of 0.1 s. At each step an animal either stays put or moves 2 px in
		// x and then exactly 1 px in y, because the y change must equal dx / 2.
		for (int step = 0; step < 100; step++) {
			WallpaperHost.idle(0.1);
			for (int i = 0; i < 2; i++) {
				Animal animal = animals.get(i);
				float dx = Math.abs(animal.getX() - lastX[i]);
				assertTrue(dx == 0 || dx == 2);
				assertEquals(dx / 2, Math.abs(centreY(animal) - lastY[i]), 0);
				assertTrue(animal.containArea(animal.getX(), centreY(animal)));
				// The shadow follows: its top stays 26 px below the animal's.
				assertEquals(animal.getMinY() + 26, animal.getChildByIndex(0).getY(), 0);
				lastX[i] = animal.getX();
				lastY[i] = centreY(animal);
			}
		}
		// Requires that at least one animal ends away from its start, so a scene where nothing
		// moves cannot pass.
		assertTrue(lastX[0] != startX[0] || lastX[1] != startX[1]);
	}

	@Test
	public void touchPlaysTheSoundAndALongDragShowsStars() {
		startWithSheep();
		drag(51);
		assertEquals(1, WallpaperHost.soundsPlayed(sheep));
		// The dragged sprites are drawn 100 px above the finger.
		assertEquals(sheep.getMinY() - 100, sheep.getChildByIndex(1).getY(), 0);

		// Lifting the finger after the long drag starts the star state, shown by child 4. After
		// 2.6 s of idling both the state and the child are off again.
		WallpaperHost.touchScene(home, MotionEvent.ACTION_UP, sheep.getX(), centreY(sheep));
		assertTrue(sheep.isBangBang());
		assertTrue(sheep.getChildByIndex(4).isVisible());
		WallpaperHost.idle(2.6);
		assertFalse(sheep.isBangBang());
		assertFalse(sheep.getChildByIndex(4).isVisible());
	}

	@Test
	public void soundOffIsSilentAndAShortDragStands() {
		// The "sound" preference is written before the service is started. That way the drag that
		// follows must play no sound.
		RuntimeEnvironment.getApplication().getSharedPreferences("sound", Context.MODE_PRIVATE).edit().putBoolean("sound", false).commit();
		startWithSheep();
		drag(50);
		WallpaperHost.touchScene(home, MotionEvent.ACTION_UP, sheep.getX(), centreY(sheep));
		assertEquals(0, WallpaperHost.soundsPlayed(sheep));
		assertFalse(sheep.isBangBang());
		// After the short drag child 2 is shown and child 1, the sprite drawn above the finger
		// while dragging, is hidden.
		assertTrue(sheep.getChildByIndex(2).isVisible());
		assertFalse(sheep.getChildByIndex(1).isVisible());
	}

	@Test
	public void walkableAreaDependsOnOrientationAndObstacles() {
		startWithSheep();
		// Portrait bounds: (512, 700) and (512, 940) are inside, while (250, 740) hits an obstacle
		// and (100, 800) lies left of the area.
		assertTrue(sheep.containArea(512, 700));
		assertFalse(sheep.containArea(250, 740)); // the first obstacle
		assertFalse(sheep.containArea(100, 800)); // left of the portrait bound
		assertTrue(sheep.containArea(512, 940));
		assertFalse(sheep.containArea(900, 500)); // above every area

		// surfaceChange(true) swaps in the landscape bounds. (100, 800) becomes walkable and (512,
		// 940) falls outside.
		sheep.surfaceChange(true);
		assertTrue(sheep.containArea(100, 800));
		assertFalse(sheep.containArea(512, 940)); // below the landscape bound
	}
}
