/*
 * Runs the wallpaper's start as a printout rather than as assertions. It attaches the home engine
 * on a 720x1280 surface, records where each animal stands, and opens the loading dialog from the
 * intent the wallpaper started. After five seconds it prints each animal's walk, the push state,
 * whether the push figure and the settings button show, and whether the dialog has finished.
 */
package com.daldavel.tinyfarmlivewallpaper.normal.freefull.google.global.android.common;

import static org.robolectric.Shadows.shadowOf;

import com.daldavel.tinyfarmlivewallpaper.normal.freefull.google.global.android.common.animal.Animal;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start: the wallpaper set as the home screen's, shown for five seconds, then what its scene
 * holds. Run it with `mvn -B test -Dtest=StartExample`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHost.ShadowEngine.class)
public class StartExample {
	@Test
	public void run() {
		TinyFarmWallpaper service = WallpaperHost.startService();
		WallpaperHost.attach(service, false, 720, 1280);
		List<Animal> animals = WallpaperHost.animals(service);
		List<String> starts = new ArrayList<>();
		for (Animal animal : animals) {
			starts.add(place(animal));
		}
		// The wallpaper starts the dialog during attach; building it from that intent lets the
		// wallpaper close it during the five seconds.
		LoadingDialog dialog = Robolectric.buildActivity(LoadingDialog.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		WallpaperHost.idle(5);

		for (int i = 0; i < animals.size(); i++) {
			System.out.println("animal " + WallpaperHost.kind(animals.get(i)) + " walked from " + starts.get(i) + " to " + place(animals.get(i)));
		}
		System.out.println("push state " + TinyFarmWallpaper.getPushEntity().getPushState() + ", figure "
				+ (TinyFarmWallpaper.getPushEntity().getChildByIndex(2).isVisible() ? "shown" : "hidden"));
		Scene scene = service.getEngine().getScene();
		IEntity background = scene.getChildByIndex(0);
		// The settings button is the background's last child.
		System.out.println("settings button shown: " + background.getChildByIndex(background.getChildCount() - 1).isVisible());
		System.out.println("loading dialog finished: " + dialog.isFinishing());
	}

	private static String place(Animal animal) {
		// A place is the animal's x and the midpoint of its vertical bounds, so minY 400 and maxY
		// 440 print as y 420.
		return "(" + animal.getX() + ", " + (animal.getMinY() + animal.getMaxY()) / 2 + ")";
	}
}
