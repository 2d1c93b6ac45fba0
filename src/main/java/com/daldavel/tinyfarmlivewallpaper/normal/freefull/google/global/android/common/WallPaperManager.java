/*
 * Process-wide singleton holding the live wallpaper service and two GL engines, the normal one and
 * the preview one. Classes such as AnimalSound reach the service through
 * getInstance().getService(). The setters only overwrite the fields, and each getter returns null
 * until its setter has run.
 */
package com.daldavel.tinyfarmlivewallpaper.normal.freefull.google.global.android.common;

import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;

public class WallPaperManager {
	
	 	/**
	 	 * Created when the class loads, and nothing here sets it to null, so the null branch in
	 	 * getInstance does not run.
	 	 */
	 	private static WallPaperManager wallpaperManager = new WallPaperManager();
	    private TinyFarmWallpaper service;
	    private TinyFarmWallpaper.WallpaperGLEngine engine = null;
	    /**
	     * Kept apart from engine so that a preview and the running wallpaper can each be reached.
	     */
	    private TinyFarmWallpaper.WallpaperGLEngine previewEngine = null;
	    
	    public static synchronized WallPaperManager getInstance() {
	    	if(wallpaperManager == null) {
	    		wallpaperManager = new WallPaperManager();
	    	}
			
			return wallpaperManager;
		}
	    
	    public void setService(TinyFarmWallpaper svc) {
	    	service = svc;
	    }
	    
	    /**
	     * Returned as the base service type, so callers only get BaseLiveWallpaperService methods
	     * without a cast.
	     */
	    public BaseLiveWallpaperService getService() {
	    	return service;
	    }
	    
	    public void setEngine(TinyFarmWallpaper.WallpaperGLEngine pEngine) {
			engine = pEngine;
		}
		
		public TinyFarmWallpaper.WallpaperGLEngine getEngine() {
			return engine;
		}
		
		public void setPreviewEngine(TinyFarmWallpaper.WallpaperGLEngine pPreviewEngine) {
			previewEngine = pPreviewEngine;
		}
		
		public TinyFarmWallpaper.WallpaperGLEngine getPreviewEngine() {
			return previewEngine;
		}
}
