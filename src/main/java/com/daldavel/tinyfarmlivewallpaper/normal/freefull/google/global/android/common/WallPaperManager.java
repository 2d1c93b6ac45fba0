package com.daldavel.tinyfarmlivewallpaper.normal.freefull.google.global.android.common;

import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;

/**
 * Process-wide holder that lets other classes, such as AnimalSound, reach the wallpaper service
 * and its engines.
 */
public class WallPaperManager {
	
	 	/**
	 	 * Created eagerly, so getInstance returns this same instance.
	 	 */
	 	private static WallPaperManager wallpaperManager = new WallPaperManager();
	    private com.daldavel.tinyfarmlivewallpaper.normal.freefull.google.global.android.common.TinyFarmWallpaper blws;
	    /**
	     * Both engine slots stay null until they are set.
	     */
	    private TinyFarmWallpaper.WallpaperGLEngine eng = null;
	    private TinyFarmWallpaper.WallpaperGLEngine peng = null;
	    
	    public static synchronized WallPaperManager getInstance() {
	    	if(wallpaperManager == null) {
	    		wallpaperManager = new WallPaperManager();
	    	}
			
			return wallpaperManager;
		}
	    
	    public void setService(TinyFarmWallpaper svc) {
	    	blws = svc;
	    }
	    
	    /**
	     * Null until setService is called, and callers dereference the result without checking.
	     */
	    public BaseLiveWallpaperService getService() {
	    	return blws;
	    }
	    
	    public void setEngine(TinyFarmWallpaper.WallpaperGLEngine pEng) {
			eng = pEng;
		}
		
		public TinyFarmWallpaper.WallpaperGLEngine getEngine() {
			return eng;
		}
		
		public void setPrivewEngine(TinyFarmWallpaper.WallpaperGLEngine pPeng) {
			peng = pPeng;
		}
		
		public TinyFarmWallpaper.WallpaperGLEngine getPrivewEngine() {
			return peng;
		}
}
