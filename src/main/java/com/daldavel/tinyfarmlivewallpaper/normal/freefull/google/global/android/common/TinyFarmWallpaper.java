/*
 * Runs an AndEngine live wallpaper that draws a farm scene: a background, animals whose numbers
 * per species come from default shared preferences, and a push entity, all in one scene. The
 * engine callbacks run in order: onCreateEngineOptions picks the camera, onCreateResources opens
 * LoadingDialog and builds the texture atlases, onCreateScene starts a 1 s timer that waits for
 * the needed atlases, and onPopulateScene attaches the entities through createAnimal. Once loading
 * is done, a 0.5 s timer keeps re-sorting scene children by Y. onSurfaceChanged recomputes the
 * camera, the scale factors and the offsets that onTap and WallpaperGLEngine.onTouchEvent use to
 * map screen pixels to scene coordinates. The inner GL engine registers itself with
 * WallPaperManager as the preview or live engine and starts or stops rendering when visibility
 * changes.
 */
package com.daldavel.tinyfarmlivewallpaper.normal.freefull.google.global.android.common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.daldavel.tinyfarmlivewallpaper.normal.freefull.google.global.android.common.animal.Animal;
import com.daldavel.tinyfarmlivewallpaper.normal.freefull.google.global.android.common.background.Background;
import com.daldavel.tinyfarmlivewallpaper.normal.freefull.google.global.android.common.push.Push;

import java.util.ArrayList;
import java.util.Comparator;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.IEntityComparator;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.opengl.GLWallpaperService;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.sensor.orientation.IOrientationListener;
import org.andengine.input.sensor.orientation.OrientationData;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.view.ConfigChooser;
import org.andengine.opengl.view.EngineRenderer;
import org.andengine.opengl.view.IRendererListener;

public class TinyFarmWallpaper extends BaseLiveWallpaperService implements IAccelerationListener, IOnSceneTouchListener, IOrientationListener {
	/**
	 * Index i here is the species index shared by every per-animal array below and by animalKind;
	 * the name is also the asset file prefix and the preference key prefix, as in "sheep_count".
	 */
	private String[] animalName = {"sheep","pig","chicken","cow","horse"};
	/**
	 * Appended to a species name to form an asset file name, e.g. "pig_move.png"; positions 0, 1
	 * and 2 match columns 0, 1 and 2 of the size and tile tables.
	 */
	private String[] actionName = {"_move.png","_stand1.png","_standback1.png"};
	private String[] backgroundName = {"logo","cloud_morning","cloud_evening","window_love","star","setting","morning_","smoke"};
	/**
	 * Entries 0 to 5 become plain regions in pushRegion, and the last entry is loaded as the tiled
	 * bflyRegion, which is why pushRegion has one slot fewer than this array.
	 */
	private String[] pushName = new String[] {"push_back","push_ben","push_feed","push_harvest","push_hunter","push_building","bfly"};
	/**
	 * Atlas width and height per species; each sheet is placed at 0,0, so the image must fit these
	 * bounds.
	 */
	private int[][] moveTextureSize = {{400,400}, {480,480}, {440,440}, {768,640},{768,768}};
	private int[][] stand1TextureSize = {{400,320}, {480,576}, {440,704}, {768,768},{768,384}};
	private int[][] standback1TextureSize = {{400,320}, {480,576}, {440,704}, {768,384},{768,384}};
	/**
	 * Passed as the tile-column argument of createTiledFromAsset, while animalColumn is passed as
	 * the tile-row argument; e.g. chicken stand1 is 440x704 with 5 columns and 8 rows, giving
	 * 88x88 frames.
	 */
	private int[][] animalRow = {{5,5,5}, {5,5,5}, {5,5,5}, {6,6,6},{6,6,6}}; 
	private int[][] animalColumn = {{5,4,4}, {5,6,6}, {5,8,8}, {5,6,3},{6,3,3}}; 
	/**
	 * Start positions taken in creation order across all species by the running animalCount, not
	 * by species index.
	 */
	private int[][] animalLocation = {{512,680}, {512,784}, {424,728}, {600,728},{640,910}};
	
	/**
	 * Slot 0 is the opaque RGB_565 sheet holding only the morning image; slot 1 is the RGBA_4444
	 * sheet for overlays that need alpha.
	 */
	private BitmapTextureAtlas[] backgroundTextureAtlas = new BitmapTextureAtlas[2];

	private BitmapTextureAtlas[] animal_moveAtlas = new BitmapTextureAtlas[animalName.length];
	private BitmapTextureAtlas[] animal_stand1Atlas = new BitmapTextureAtlas[animalName.length];
	private BitmapTextureAtlas[] animal_standBack1Atlas = new BitmapTextureAtlas[animalName.length];
	private TiledTextureRegion[] animal_moveRegion =  new TiledTextureRegion[animalName.length];
	private TiledTextureRegion[] animal_stand1Region =  new TiledTextureRegion[animalName.length];
	private TiledTextureRegion[] animal_standBack1Region =  new TiledTextureRegion[animalName.length];
	
	private BitmapTextureAtlas pushTextureAtlas;
	private ITextureRegion[] pushRegion = new ITextureRegion[pushName.length-1];
	/**
	 * backgroundTextureLoad fills slots 0 to 6, and Background receives the whole array.
	 */
	private ITextureRegion[] backgroundRegion = new ITextureRegion[9];
	
	private BitmapTextureAtlas shadowAtlas;
	private ITextureRegion shadowRegion;
	private TiledTextureRegion bangbangRegion;
	private TiledTextureRegion smokeRegion;
	private TiledTextureRegion bflyRegion;
	
    /**
     * Set to 640x1024 in portrait and 1024x640 in landscape, both in onCreateEngineOptions and
     * again in onSurfaceChanged.
     */
    public int CAMERA_WIDTH;
    public int CAMERA_HEIGHT;
    /**
     * Touch mapping is scenePos = rawPixel * scale + back, where back is the camera's min corner;
     * all four values are written by onSurfaceChanged.
     */
    private float scaleWidth = 1;
    private float scaleHeight = 1;
    private float backX, backY;
    
    private Background backEntity;
    /**
     * Static so the static getPushEntity can hand it out without an instance.
     */
    private static Push pushEntity;
    private ArrayList<Animal> animalEntity = new ArrayList<Animal>();
    /**
     * Animal count per species read from preferences; a nonzero entry also means that species'
     * three atlases are loaded.
     */
    private int[] animalKind = new int[animalName.length];
    /**
     * Running index into animalLocation while createAnimal builds animals; reset to 0 afterwards.
     */
    private int animalCount = 0;
    
    private Animal pickedAnimal;
    /**
     * While true, ACTION_DOWN picks no other animal; ACTION_UP clears it.
     */
    private boolean selectedAnimal = false;
    /**
     * Set when ACTION_DOWN lands in the push "ben" area, with the press point kept so ACTION_UP
     * can test for a downward swipe.
     */
    private boolean selectedPush = false;
    private float selectPushX, selectPushY;
    
	private Scene mScene;
	private SharedPreferences defaultSharedPref;
	private TinyFarmLauncher tinyLauncher;
	private static boolean isLandscape=false;
	/**
	 * Becomes true only inside checkLoadedTexture; it stops onCreateResources from reopening
	 * LoadingDialog and ends the first polling timer.
	 */
	private boolean loadComplete = false;

	RingTone tinyRingTone;  // 링톤
	
	@Override
	public void onCreate() {
		super.onCreate();
			
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		defaultSharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		tinyLauncher = new TinyFarmLauncher(this);
		tinyRingTone = new RingTone("Daldavel TinyFarm BGM", "TinyFarm_MusicBell.ogg", "snd_res/snd_ring", "/sdcard/Com2us", this);
		tinyRingTone.installRingTone(false);
    	if(display.getHeight() >= display.getWidth()){
            CAMERA_HEIGHT = 1024;
            CAMERA_WIDTH = 640;
    	}else{
            CAMERA_HEIGHT = 640;
            CAMERA_WIDTH = 1024;
    	}
        
        Camera mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
        // FillResolutionPolicy stretches the camera over the whole surface, so aspect differences
        // show up in scaleWidth and scaleHeight instead of as borders.
        EngineOptions engineOptions = new EngineOptions(false, ScreenOrientation.PORTRAIT_SENSOR, new FillResolutionPolicy(), mCamera);
		
		// Sound and music must be enabled in the options before the engine can create any sound or
		// music objects.
		engineOptions.getAudioOptions().setNeedsSound(true).setNeedsMusic(true);
		return engineOptions;
	}
	
	@Override
	public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
		// Registers this service with the WallPaperManager singleton before the engines look it
		// up.
		WallPaperManager.getInstance().setService(this);
		System.gc();
		// The loading screen is launched through a one-shot PendingIntent only until loading has
		// completed once, so later resource reloads do not show it again; the scene timers close
		// it.
		if(!loadComplete){
			Intent intent = new Intent(getApplicationContext(), LoadingDialog.class);
			PendingIntent pie = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
			try {
				pie.send();
			} catch (PendingIntent.CanceledException e) {
				e.printStackTrace();
			}
		}
		    	
    	// Each loader sets the factory's static asset base path itself. At this point animalKind
    	// is still all zero, so animalTextureLoad uploads only the shadow atlas; createAnimal
    	// loads the species atlases later.
    	backgroundTextureLoad();
    	animalTextureLoad();
    	pushTextureLoad();
    	
    	// Lets the engine go on to onCreateScene.
    	pOnCreateResourcesCallback.onCreateResourcesFinished();
		
	}
	
	@Override
    public void onReloadResources() {
        super.onReloadResources();
    }
	
	/**
	 * Places every image at a fixed pixel offset, so the rectangles must not overlap; e.g.
	 * setting.png at (905,230) and star.png at (905,310) share one column of the 1024x400 sheet.
	 */
	public void backgroundTextureLoad() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("game_res/background/");
		backgroundTextureAtlas[0] = new BitmapTextureAtlas(getTextureManager(), 1024, 1024, BitmapTextureFormat.RGB_565, TextureOptions.BILINEAR);
		backgroundTextureAtlas[1] = new BitmapTextureAtlas(getTextureManager(), 1024, 400, BitmapTextureFormat.RGBA_4444, TextureOptions.BILINEAR);
		// The sources are cleared, then a blank source covering the whole atlas is added so that
		// areas no image covers are filled from it.
		backgroundTextureAtlas[1].clearTextureAtlasSources();
		backgroundTextureAtlas[1].addEmptyTextureAtlasSource(0, 0, 1024, 400);

    	backgroundRegion[6] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backgroundTextureAtlas[0], this, "morning.png", 0, 0);
    	backgroundRegion[0] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backgroundTextureAtlas[1], this, "logo.png", 535, 230);
    	backgroundRegion[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backgroundTextureAtlas[1], this, "cloud_morning.png", 0, 0);
    	backgroundRegion[2] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backgroundTextureAtlas[1], this, "cloud_evening.png", 0, 115);
    	backgroundRegion[3] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backgroundTextureAtlas[1], this, "window_love.png", 700, 230);
    	backgroundRegion[4] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backgroundTextureAtlas[1], this, "star.png", 905, 310);
    	backgroundRegion[5] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backgroundTextureAtlas[1], this, "setting.png", 905, 230);
    	
    	// Smoke frames are cut as 7 columns by 2 rows starting at (0,230).
    	smokeRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(backgroundTextureAtlas[1], this, "smoke.png",0,230,7,2);
    	
    	// Both background atlases are uploaded unconditionally, unlike the per-species animal
    	// atlases.
    	for(int i=0; i< backgroundTextureAtlas.length;i++){
    		backgroundTextureAtlas[i].load();
    	}
	}
	
	/**
	 * Creates atlases and tiled regions for every species, so the regions exist before any species
	 * is enabled, but uploads only the species with a nonzero animalKind. The shadow atlas is
	 * always uploaded.
	 */
	public void animalTextureLoad() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("game_res/animal/");

		for(int i=0; i<animalName.length;i++){
			animal_moveAtlas[i] = new BitmapTextureAtlas(getTextureManager(), moveTextureSize[i][0], moveTextureSize[i][1], BitmapTextureFormat.RGBA_4444, TextureOptions.BILINEAR);
			animal_stand1Atlas[i] = new BitmapTextureAtlas(getTextureManager(), stand1TextureSize[i][0], stand1TextureSize[i][1], BitmapTextureFormat.RGBA_4444, TextureOptions.BILINEAR);
			animal_standBack1Atlas[i] = new BitmapTextureAtlas(getTextureManager(), standback1TextureSize[i][0], standback1TextureSize[i][1], BitmapTextureFormat.RGBA_4444, TextureOptions.BILINEAR);
			// Same blank-source pattern as the background atlases, each sized to its own sheet.
			animal_moveAtlas[i].clearTextureAtlasSources();
			animal_stand1Atlas[i].clearTextureAtlasSources();
			animal_standBack1Atlas[i].clearTextureAtlasSources();
			animal_moveAtlas[i].addEmptyTextureAtlasSource(0, 0, moveTextureSize[i][0], moveTextureSize[i][1]);
			animal_stand1Atlas[i].addEmptyTextureAtlasSource(0, 0, stand1TextureSize[i][0], stand1TextureSize[i][1]);
			animal_standBack1Atlas[i].addEmptyTextureAtlasSource(0, 0, standback1TextureSize[i][0], standback1TextureSize[i][1]);
			
			// For pig the move sheet is 480x480 with 5 by 5 tiles, giving 96x96 frames.
			animal_moveRegion[i] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(animal_moveAtlas[i], this, animalName[i]+actionName[0], 0,0,animalRow[i][0],animalColumn[i][0]);
			animal_stand1Region[i] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(animal_stand1Atlas[i], this, animalName[i]+actionName[1], 0,0,animalRow[i][1],animalColumn[i][1]);
			animal_standBack1Region[i] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(animal_standBack1Atlas[i], this, animalName[i]+actionName[2], 0,0,animalRow[i][2],animalColumn[i][2]);			
		}
		
		shadowAtlas = new BitmapTextureAtlas(getTextureManager(), 256, 128, BitmapTextureFormat.RGBA_4444, TextureOptions.BILINEAR);
		shadowAtlas.clearTextureAtlasSources();
		shadowAtlas.addEmptyTextureAtlasSource(0, 0, 256, 128);
		shadowRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shadowAtlas, this, "shadow.png", 0, 0);
		// bangbang shares the shadow atlas, starting at y=100, with 4 frames in one row.
		bangbangRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(shadowAtlas, this, "bangbang.png", 0, 100, 4, 1);
		// The isLoadedToHardware check avoids a second upload when resources are created again.
		if(!shadowAtlas.isLoadedToHardware()){
			shadowAtlas.load();
		}

		for(int i=0; i< animalName.length;i++){
			if(animalKind[i]!=0){
				if(!animal_moveAtlas[i].isLoadedToHardware()){
					animal_moveAtlas[i].load();
				}
				if(!animal_stand1Atlas[i].isLoadedToHardware()){
					animal_stand1Atlas[i].load();
				}
				if(!animal_standBack1Atlas[i].isLoadedToHardware()){
					animal_standBack1Atlas[i].load();
				}
			}
		}
		
	}
	/**
	 * Null until onPopulateScene has built the push entity.
	 */
	public static Push getPushEntity(){
		return pushEntity;
	}
	
	/**
	 * Lays push images onto one 1024x320 atlas: push_back at the top and the rest on the y=120 row
	 * 100 px apart, followed by the 4-frame butterfly strip at x=600.
	 */
	public void pushTextureLoad() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("game_res/push/");
    	pushTextureAtlas = new BitmapTextureAtlas(getTextureManager(), 1024, 320, BitmapTextureFormat.RGBA_4444, TextureOptions.BILINEAR);
    	pushTextureAtlas.clearTextureAtlasSources();
    	pushTextureAtlas.addEmptyTextureAtlasSource(0, 0, 1024, 320);
    	
    	pushRegion[0] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pushTextureAtlas, this, pushName[0]+".png", 0, 0);
    	pushRegion[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pushTextureAtlas, this, pushName[1]+".png", 0, 120);
    	pushRegion[2] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pushTextureAtlas, this, pushName[2]+".png", 200, 120);
    	pushRegion[3] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pushTextureAtlas, this, pushName[3]+".png", 300, 120);
    	pushRegion[4] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pushTextureAtlas, this, pushName[4]+".png", 400, 120);
    	pushRegion[5] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pushTextureAtlas, this, pushName[5]+".png", 500, 120);
        
    	bflyRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pushTextureAtlas, this, pushName[6]+".png",600,120,4,1);
    	pushTextureAtlas.load();
		
	}
	
	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
		mScene = new Scene();
		mScene.registerUpdateHandler(new TimerHandler(1f, true, new ITimerCallback() 
		{
			public void onTimePassed(final TimerHandler pTimerHandler) 
			{
				// checkLoadedTexture sets loadComplete as a side effect, and the left operand is
				// tested first, so no check runs after completion.
				if(!loadComplete && checkLoadedTexture()){
					if(LoadingDialog.loadActivity != null){
						LoadingDialog.loadActivity.finish();
					}
					mScene.unregisterUpdateHandler(pTimerHandler);
					checkSceneChild();
				}
			}
		}));

		pOnCreateSceneCallback.onCreateSceneFinished(mScene);
	}
	
	/**
	 * Background atlases are not checked. With animalKind {2,0,0,0,0}, only sheep's three atlases,
	 * the shadow atlas and the push atlas decide the result.
	 */
	public boolean checkLoadedTexture(){
		boolean checkLoad = true;
		for(int i=0; i< animalKind.length;i++){
			if(animalKind[i]!=0){
				if(!animal_moveAtlas[i].isLoadedToHardware()) checkLoad = false;
				if(!animal_stand1Atlas[i].isLoadedToHardware()) checkLoad = false;
				if(!animal_standBack1Atlas[i].isLoadedToHardware()) checkLoad = false;
			}
		}

		if(!shadowAtlas.isLoadedToHardware()) checkLoad = false;
		if(!pushTextureAtlas.isLoadedToHardware()) checkLoad = false;
		if(checkLoad){
			loadComplete = true;
		}
		return checkLoad;
	}
	
	@Override
	public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
    	mScene.setOnSceneTouchListener(this);
    	
    	backEntity = new Background(backgroundRegion,smokeRegion);
		backEntity.makeSprite();
		backEntity.attachSprite();
		backEntity.setBackground();
		// Scene children are changed under the engine lock so the update thread never walks a
		// half-changed child list.
		mEngine.getEngineLock().lock();
		mScene.attachChild(backEntity);
		mEngine.getEngineLock().unlock();
		// Buttons start hidden; onTap toggles them.
		backEntity.setButtonVisible(false);
	    
    	createAnimal(true);
    	
		// When createAnimal runs before pushEntity is set, its reattach branch does nothing, and
		// the push entity is added here instead.
		pushEntity = new Push(pushRegion,bflyRegion);
		pushEntity.makeSprite();
		pushEntity.bflyAnimate();
		pushEntity.setPushState(0);
		pushEntity.setAnimate();
		mEngine.getEngineLock().lock();
		mScene.attachChild(pushEntity);
		mEngine.getEngineLock().unlock();

		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}
	
	/**
	 * Rebuilds the whole animal set from preferences. Steps: under the lock, detach everything,
	 * dispose old animals and reattach the background; unload old atlases; read the new counts;
	 * upload the atlases now needed; create and attach the animals; restore the push entity. When
	 * first is false and every count is zero, no animals are created.
	 */
	public void createAnimal(boolean first) {
		org.andengine.engine.Engine.EngineLock engineLock = mEngine.getEngineLock();
		engineLock.lock();
		if(!animalEntity.isEmpty()){
			// detachChildren also removes the push entity, which the end of this method attaches
			// again.
			mScene.detachChildren();
    		for(int i=0; i<animalEntity.size();i++){		
    			animalEntity.get(i).dispose();
    		}
    		animalEntity.clear();
    		mScene.attachChild(backEntity);
    	}
		engineLock.unlock();

		// Runs before animalKind is reloaded, so it frees the atlases of the previous species set,
		// including species whose count is now zero.
		for(int i=0; i< animalKind.length;i++){
			if(animalKind[i] != 0){
				animal_moveAtlas[i].unload();
				animal_stand1Atlas[i].unload();
				animal_standBack1Atlas[i].unload();
			}
		}
		System.gc();
		
		engineLock.lock();
    	for(int i=0; i<animalName.length; i++){
    		// A missing key such as "cow_count" reads as 0.
    		animalKind[i] = defaultSharedPref.getInt(animalName[i]+"_count", 0);
    	}
		engineLock.unlock();
    	
    	if(first){
    		boolean noAnimal = true;
    		for(int i=0; i<animalKind.length;i++){
    			if(animalKind[i] != 0){
    				noAnimal = false;
    			}
    		}
    		// On a fresh install every count is 0, giving {2,0,0,0,0}, i.e. two sheep.
    		if(noAnimal){
    			animalKind[0] = 2;
    		}
    	}
		for(int i=0; i< animalKind.length;i++){
			if(animalKind[i] != 0){
				animal_moveAtlas[i].load();
				animal_stand1Atlas[i].load();
				animal_standBack1Atlas[i].load();
			}
		}
	
		// Animals are created species by species, each taking the next location. For counts
		// {2,0,1,0,0}: sheep at (512,680) and (512,784), then chicken at (424,728).
		for(int j=0; j< animalKind.length;j++){
			if(animalKind[j]!=0){
        	for(int i=0; i<animalKind[j]; i++){

    			animalEntity.add(new Animal(animalLocation[animalCount][0], animalLocation[animalCount][1],j,
    					animal_moveRegion[j],animal_stand1Region[j],animal_standBack1Region[j],bangbangRegion,shadowRegion));
    			animalCount++;
    		}
			}
    	}
    	// Reset so the next rebuild starts again from the first location.
    	animalCount = 0;
    	if(!animalEntity.isEmpty()){
    		for(int i=0; i<animalEntity.size();i++){
    			animalEntity.get(i).makeSprite();		
    			animalEntity.get(i).setAnimate();
                // The lock is taken per attach; the hasParent check keeps an animal from being
                // attached twice.
                engineLock.lock();
    			if(!animalEntity.get(i).hasParent()){
    				mScene.attachChild(animalEntity.get(i));
    			}
    			engineLock.unlock();
    		}
    	}
		
    	// Restores the push entity removed by detachChildren during a rebuild.
    	if(pushEntity != null){
    		if(!pushEntity.hasParent()){
    			engineLock.lock();
    			mScene.attachChild(pushEntity);
    			engineLock.unlock();
    		}
    	}
	}
	
	/**
	 * Orders entities by ascending Y, with equal Y comparing as 0. Children are drawn in list
	 * order, so entities lower in the scene draw later and appear in front.
	 */
	public class animalComparator implements IEntityComparator, Comparator<IEntity>{
			@Override
			public int compare(IEntity first, IEntity second) {
				return (first.getY() > second.getY() ? 1 : (first.getY() < second.getY() ? -1 : 0));
			}
	}
	
	/**
	 * Every 0.5 s it finishes the loading activity if it is still open, clears the static
	 * reference, and re-sorts children so draw depth follows the animals' current Y. This timer is
	 * never unregistered.
	 */
	public void checkSceneChild(){
		mScene.registerUpdateHandler(new TimerHandler(0.5f, true, new ITimerCallback() 
		{
			public void onTimePassed(final TimerHandler pTimerHandler) 
			{
				if(LoadingDialog.loadActivity != null){
					if(!LoadingDialog.loadActivity.isFinishing()){
						LoadingDialog.loadActivity.finish();
					}
					LoadingDialog.loadActivity = null;
				}
				mScene.sortChildren(new animalComparator());
			}
		}));
	}

	@Override
	public void onAccelerationChanged(AccelerationData pAccelerationData) {
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		return true;
	}
	
	@Override
	public void onTap(int pX, int pY){
		float touchX = pX*scaleWidth + backX;
		float touchY = pY*scaleHeight + backY;
		
		if(backEntity.isSetButtonVisible()){
			backEntity.setButtonVisible(false);
			if(backEntity.containSetButton(touchX,touchY)){
				Intent intent = new Intent(getApplicationContext(), OptionActivity.class);
				// NEW_TASK is required when starting an activity from a non-activity context such
				// as this service.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(intent);
			}
		}else{
			backEntity.setButtonShow();
		}
		
		if(pushEntity.isTouchFlag(touchX, touchY)){
			if(pushEntity.getPushState()!=0){
				pushEntity.setPushState(0);
				pushEntity.setAnimate();
				if(tinyLauncher.isInstalled()){
					tinyLauncher.launcher();
				}
			}
		}
	}
	
	@Override
	public void onOrientationAccuracyChanged(OrientationData pOrientationData) {
		
	}
	@Override
	public void onOrientationChanged(OrientationData pOrientationData) {
		
	}
	
	@Override
	public void onAccelerationAccuracyChanged(AccelerationData pAccelerationData) {
		
	}

	public static boolean isLandscape(){
	    return isLandscape;
	}
		
	@Override
	public void onSurfaceChanged(GLState pGLState, int pWidth, int pHeight) {
		if (pWidth > pHeight)
	    {
	        isLandscape = true;
	        if(pWidth < 1280){
	            CAMERA_HEIGHT = 640;
	            CAMERA_WIDTH = 1024;
	    	}else{
	            CAMERA_HEIGHT = 640;
	            CAMERA_WIDTH = 1024;
	    	}
	        getEngine().getCamera().set(0, 330, CAMERA_WIDTH, CAMERA_HEIGHT+330);
	        getEngine().getCamera().setSurfaceSize(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
	        getEngine().getCamera().setCenter(512, 600);
	        scaleWidth = 1024f/pWidth;
	        scaleHeight = 640f/pHeight;
	    }
	    else
	    {
	        isLandscape = false;
	        if(pHeight< 1280){
	            CAMERA_HEIGHT = 1024;
	            CAMERA_WIDTH = 640;
	    	}else{
	            CAMERA_HEIGHT = 1024;
	            CAMERA_WIDTH = 640;
	    	}
	        getEngine().getCamera().set(240, 0, CAMERA_WIDTH+240, CAMERA_HEIGHT);
	        getEngine().getCamera().setSurfaceSize(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
	        getEngine().getCamera().setCenter(512, 512);
	        scaleWidth = 640f/pWidth;
	        scaleHeight = 1024f/pHeight;
	    }

		// Read after setCenter, so they hold the final min corner that touch mapping adds.
		backX = getEngine().getCamera().getXMin();
	    backY = getEngine().getCamera().getYMin();
	    
	    // Null checks cover a surface change that arrives before onPopulateScene has built the
	    // entities.
	    if(backEntity != null){
	    	backEntity.surfaceChange(pWidth, pHeight);
	    }
	    if(pushEntity != null){
	    	pushEntity.surfaceChange();
	    }

		for(int i=0; i<animalEntity.size();i++){
			if(animalEntity.get(i) != null){
				animalEntity.get(i).surfaceChange(isLandscape);
			}
		}
		super.onSurfaceChanged(pGLState, pWidth, pHeight);
	}
	
	@Override
	public WallpaperService.Engine onCreateEngine() {
		return new WallpaperGLEngine(this);
	}
	
	/**
	 * Raw y of the most recent onTouchEvent, read by onCommand's tap path.
	 */
	private float lastTouchY = 0;
	
	protected class WallpaperGLEngine extends GLWallpaperService.GLEngine {

		private EngineRenderer mEngineRenderer;
		private ConfigChooser mConfigChooser;

		public WallpaperGLEngine(final IRendererListener pRendererListener) {
			super();
			// A new instance always has a null chooser here, so one is built from the engine's
			// multisampling option.
			if (mConfigChooser == null) {
				this.mConfigChooser = new ConfigChooser(mEngine.getEngineOptions().getRenderOptions().isMultiSampling());
			}
			setEGLConfigChooser(this.mConfigChooser);

			this.mEngineRenderer = new EngineRenderer(mEngine, this.mConfigChooser, pRendererListener);
			this.setRenderer(this.mEngineRenderer);
			// Continuous rendering keeps the animations advancing without explicit render
			// requests.
			this.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		}
		
		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			// Enables onTouchEvent delivery. Preview and live engines register in separate
			// WallPaperManager slots so onVisibilityChanged can pause one while the other shows.
			setTouchEventsEnabled(true);
			if(isPreview()){
				WallPaperManager.getInstance().setPreviewEngine(this);
			}else{
				WallPaperManager.getInstance().setEngine(this);		
			}
			super.onCreate(surfaceHolder);
		}
		
		@Override
		public void onTouchEvent(final MotionEvent pMotionEvent) {
			lastTouchY = pMotionEvent.getY();
			float touchX = pMotionEvent.getX()*scaleWidth + backX;
			float touchY = pMotionEvent.getY()*scaleHeight + backY;
			switch(pMotionEvent.getAction()){
				case MotionEvent.ACTION_DOWN:
					if(pushEntity.containBen(touchX, touchY)){
						selectedPush = true;
						selectPushX = touchX;
						selectPushY = touchY;
					}
					if(!animalEntity.isEmpty()){
						for(int i=0; i<animalEntity.size();i++){	
							if(!selectedAnimal){	// 연속 터치 안되도록
								if(touchX >= animalEntity.get(i).getMinX() && touchX <= animalEntity.get(i).getMaxX()
										&& touchY >= animalEntity.get(i).getMinY() && touchY <= animalEntity.get(i).getMaxY()){
									selectedAnimal = true;
									pickedAnimal = animalEntity.get(i);
									pickedAnimal.playSound();
									if(pickedAnimal.isBangBang()){
										pickedAnimal.unsetBangBang();
									}
									pickedAnimal.setDragRelease(true);
				        			// Leaves the loop at the first hit, so when animals overlap,
				        			// the earlier one in animalEntity wins.
				        			break;
								}
							}
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					if(pushEntity.containBen(touchX,touchY)){
						if(selectedPush){
							selectedPush = false;
							// Scene Y grows downward, so a release below the press point is a
							// downward swipe; e.g. a press at 300 and a release at 340, both
							// inside the ben area, hides it.
							if(selectPushY < touchY){
								pushEntity.benHide();
							}
						}
					}
					// pickedAnimal keeps the last picked animal after release; only the selection
					// flag is cleared here.
					if(pickedAnimal != null){
						if(pickedAnimal.isDrag()){
							pickedAnimal.setDragRelease(false);
						}
						selectedAnimal = false;
					}						
					break;
				case MotionEvent.ACTION_MOVE:
					// Moves outside containArea are ignored but do not end the drag.
					if(pickedAnimal != null){
						if(pickedAnimal.isDrag() && pickedAnimal.containArea(touchX, touchY)){
							pickedAnimal.animalDrag(touchX, touchY);
						}
					}
					break;
			}
		}
		@Override
		public Bundle onCommand(String pAction, int pX, int pY, int pZ, Bundle pExtras, boolean pResultRequested){
			// The y handed on is the raw y of the last onTouchEvent, kept in lastTouchY, not pY;
			// taps while in preview are ignored.
			if(pAction.equals("android.wallpaper.tap") && !isPreview()){
				TinyFarmWallpaper.this.onTap(pX,(int)lastTouchY);
			}else if(pAction.equals("android.home.drop")){
			}
			return super.onCommand(pAction, pX, pY, pZ, pExtras, pResultRequested);
		}
		
		@Override
		 public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			// Forwards wallpaper scroll offsets to the service.
			TinyFarmWallpaper.this.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
		}
		
		@Override
		public void onVisibilityChanged(boolean visible) {
			if(visible ) {
				if( backEntity!=null) backEntity.setBackground();
				if(pushEntity != null){
					pushEntity.bflyAnimate();
				}
				if(isPreview()){
					if(WallPaperManager.getInstance().getEngine()!=null){
						WallPaperManager.getInstance().getEngine().onPause();
						TinyFarmWallpaper.this.getEngine().onReloadResources();
					}
					super.onResume();
				}else{
					TinyFarmWallpaper.this.getEngine().start();
				}
			} else {
				if(isPreview()){
					if(WallPaperManager.getInstance().getEngine()!=null){
						WallPaperManager.getInstance().getEngine().onResume();
					}
					super.onPause();
				}else{
					TinyFarmWallpaper.this.getEngine().stop();
				}
				
			}
		}
		
		@Override
		public void onResume() {
			super.onResume();
		}
		
		@Override
		public void onPause() {
			super.onPause();
		}
		
		@Override
		public void onDestroy() {
			if(isPreview()){
				WallPaperManager.getInstance().setPreviewEngine(null);		
			}else{
				WallPaperManager.getInstance().setEngine(null);		
			}
			super.onDestroy();
			this.mEngineRenderer = null;
		}
	}

	@Override
	public void onDestroy() {
		System.exit(0);
		super.onDestroy();
	}
	
   /**
    * Delegates to backEntity, which is null until onPopulateScene has run.
    */
   public void setButtonVisible(boolean pVisible){
    	backEntity.setButtonVisible(pVisible); 
    }

}
