/*
 * Detects whether any of a fixed list of companion app packages is installed, and either starts
 * its launcher activity or opens a download page. The constructor scans the list once and caches
 * the first match. isInstalled and launcher use that cached name, so a package installed later is
 * only seen by a new instance.
 */
package com.daldavel.tinyfarmlivewallpaper.normal.freefull.google.global.android.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class TinyFarmLauncher {
	Context context;
	PackageManager pm;
	
	/**
	 * Checked in this order, and the first installed entry wins.
	 */
	String[] packageNameList = {	
			"com.daldavel.tinyfarm.normal.freefull.google.global.android.common",
			"com.daldavel.tinyfarm.normal.freefull.google.kr.android.common"
			,"com.daldavel.tinyfarm.normal.freefull.tstore.kr.android.common",
			"com.daldavel.tinyfarm.normal.freefull.olleh.kr.android.common",
			"com.daldavel.tinyfarm.normal.freefull.oz.kr.android.common",
			"com.daldavel.tinyfarm.normal.freefull.samsungapps.global.android.samsung",
			"com.daldavel.tinyfarm.normal.freefull.cht.tw.android.common",
			"com.daldavel.tinyfarm.normal.freefull.qiip.jp.android.common",
			"com.daldavel.tinyfarm.normal.freefull.samsungapps.kr.android.samsung",
			"com.daldavel.tinyfarm.normal.freefull.google.cn.android.common"
	};
	String downloadPageUrl = "http://m.game-portal.example/r?c=1859";
	String installedPackageName = null;
	boolean installedPackage = false;
	
	public TinyFarmLauncher(Context pContext) {
		context = pContext;
		pm = context.getPackageManager();
		
		installedPackageName = getInstalledPackageName();
		
		if( installedPackageName != null ) installedPackage = true;
		else installedPackage = false;
	}
	
	public boolean launcher() {
	    try{
			// Re-checks the cached package, so one removed since construction makes this return
			// false instead of starting it.
			pm.getPackageInfo(installedPackageName, PackageManager.GET_ACTIVITIES);
			
			// The activity class is taken to be the package name plus ".MainActivity".
			ComponentName cn = new ComponentName(installedPackageName, installedPackageName + ".MainActivity");
			
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			// Starting an activity from a context that is not an Activity requires a new task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(cn);
			context.startActivity(intent);
			
	    	return true;
	    }catch (PackageManager.NameNotFoundException e) {
	    	return false;
		}
	}
	
	public boolean isInstalled() {
		return installedPackage;
	}
	
	/**
	 * Asks the package manager for each name in turn and returns the first that is found, or null
	 * when none is installed.
	 */
	public String getInstalledPackageName() {
	    for( int i=0; i<packageNameList.length; i++)
	    {
		    try
		    {
				pm.getPackageInfo(packageNameList[i], PackageManager.GET_ACTIVITIES);
				return packageNameList[i];
		    }
	  	  	catch(PackageManager.NameNotFoundException e)
	  	  	{
	  	  	}
	    }
	    return null;
	}
	
	public void showDownloadPage() {
		Intent goMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadPageUrl));
		// A new task is needed here as well, since the context may not be an Activity.
		goMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(goMarket);
	}
	
}
