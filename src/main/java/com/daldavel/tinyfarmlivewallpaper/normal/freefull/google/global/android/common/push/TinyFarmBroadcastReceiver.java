/*
 * Handles a single custom broadcast action: it reads the noticeID extra, sets the push state of
 * the wallpaper's push entity from that ID, and then restarts its entry animation. The entity is
 * fetched again and null-checked before each use.
 */
package com.daldavel.tinyfarmlivewallpaper.normal.freefull.google.global.android.common.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldavel.tinyfarmlivewallpaper.normal.freefull.google.global.android.common.TinyFarmWallpaper;

public class TinyFarmBroadcastReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.daldavel.module.c2dm.intent.action.TinyFarmWallpaper")) {
			
			final String noticeID = intent.getStringExtra("noticeID");
			
			try {
				// The fourth character picks the state: '1'..'4' map to the same state, anything
				// else to 0. A shorter or missing ID throws and leaves the state unchanged, but
				// setAnimate still runs.
				switch(noticeID.charAt(3)) {
				case '1':
					if(TinyFarmWallpaper.getPushEntity() != null) {
						TinyFarmWallpaper.getPushEntity().setPushState(1);
					}
					break;
				case '2':
					if(TinyFarmWallpaper.getPushEntity() != null) {
						TinyFarmWallpaper.getPushEntity().setPushState(2);
					}
					break;
				case '3':
					if(TinyFarmWallpaper.getPushEntity() != null) {
						TinyFarmWallpaper.getPushEntity().setPushState(3);
					}
					break;
				case '4':
					if(TinyFarmWallpaper.getPushEntity() != null) {
						TinyFarmWallpaper.getPushEntity().setPushState(4);
					}
					break;
				default:
					if(TinyFarmWallpaper.getPushEntity() != null) {
						TinyFarmWallpaper.getPushEntity().setPushState(0);
					}
					break;	
				}
			}
			catch (IndexOutOfBoundsException | NullPointerException e) {
				e.printStackTrace();
			}
			
			// Runs even when the state has just become 0; in that case it only clears modifiers
			// and places the backdrop.
			if(TinyFarmWallpaper.getPushEntity() != null) {
				TinyFarmWallpaper.getPushEntity().setAnimate();
			}
		}
	}
}
