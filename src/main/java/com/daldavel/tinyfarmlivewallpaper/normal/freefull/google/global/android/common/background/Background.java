/*
 * Builds and animates a layered wallpaper scene that follows the hour of the day. makeSprite
 * creates every sprite from regions 0 to 6 of the given array, and attachSprite adds them to this
 * entity while holding the engine lock. setBackground asks timeCheck for a phase, swaps the
 * background image and sprite visibility, then starts the cloud, smoke, star and window animations
 * for that phase. The current phase lives in a static field, so this work runs only when the phase
 * changes. A settings button slides in on setButtonShow and fades out ten seconds later;
 * surfaceChange places it and the logo for landscape or portrait.
 */
package com.daldavel.tinyfarmlivewallpaper.normal.freefull.google.global.android.common.background;

import com.daldavel.tinyfarmlivewallpaper.normal.freefull.google.global.android.common.WallPaperManager;

import java.util.Calendar;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class Background extends Entity
{	
	private	Sprite logoSprite;
	
	private	Sprite[] cloud_morningSprite = new Sprite[2];
	private	Sprite[] cloud_eveningSprite = new Sprite[2];
	private Sprite[] starSprite = new Sprite[5];
	
	private Sprite window_loveSprite;
	private Sprite backgroundSprite;
	private Sprite settingSprite;
	private AnimatedSprite[] smokeSprite = new AnimatedSprite[2];
	
	private ITextureRegion[] backgroundRegion;
	private TiledTextureRegion smokeRegion;
	
	/**
	 * Start coordinates of the two smoke sprites, indexed like smokeSprite.
	 */
	private int[][] smokeLocation = {{448, 292}, {644, 356}};
	/**
	 * Coordinates of the five stars, indexed like starSprite.
	 */
	private int[][] starLocation = {{205, 213}, {270, 40}, {662, 31}, {720, 146}, {545, 199}};
	private int[] windowLocation = {570, 482};
	
	/**
	 * Resting position of the settings button; surfaceChange sets it, and setButtonShow reads it
	 * to build its slide path.
	 */
	private int settingX, settingY;
	
	/**
	 * Last applied phase from timeCheck (0, 1 or 2); 5 matches no phase, so the first
	 * setBackground call always applies one. Being static, it is shared by every Background
	 * instance.
	 */
	private static int time = 5;
	public Background(ITextureRegion[] pBackgroundRegion, TiledTextureRegion pSmokeRegion)
	{
		backgroundRegion = pBackgroundRegion;
		smokeRegion = pSmokeRegion;
	}
	
	/**
	 * Region slots are used as 0 logo, 1 morning cloud, 2 evening cloud, 3 window, 4 star, 5
	 * settings button and 6 background, so the array needs at least seven entries. This must run
	 * before any other method here, since they all dereference these sprites. Logo and button
	 * start at (0,0) until surfaceChange moves them, and clouds until their path modifiers move
	 * them.
	 */
	public void makeSprite()
	{	
		this.logoSprite = new Sprite(0, 0,  this.backgroundRegion[0],
				WallPaperManager.getInstance().getService().getVertexBufferObjectManager());
	
		for(int i=0; i<2; i++)
		{
			this.cloud_morningSprite[i] = new Sprite(0, 0,  this.backgroundRegion[1],
					WallPaperManager.getInstance().getService().getVertexBufferObjectManager());
			this.cloud_eveningSprite[i] = new Sprite(0, 0, this.backgroundRegion[2],
					WallPaperManager.getInstance().getService().getVertexBufferObjectManager());
		}
		
		this.window_loveSprite = new Sprite(windowLocation[0], windowLocation[1], this.backgroundRegion[3],
				WallPaperManager.getInstance().getService().getVertexBufferObjectManager());
		
		for(int i=0; i<5; i++)
		{
			this.starSprite[i] = new Sprite(starLocation[i][0], starLocation[i][1],
					this.backgroundRegion[4], WallPaperManager.getInstance().getService().getVertexBufferObjectManager());	
			// Star 1 keeps the default scale of 1, so each star gets its own apparent size.
			if(i==0)
				starSprite[i].setScale(0.75f);
			else if(i==2)
				starSprite[i].setScale(0.5f);
			else if(i==3)
				starSprite[i].setScale(0.3f);
			else if(i==4)
				starSprite[i].setScale(0.5f);
		}
		
		this.settingSprite = new Sprite(0, 0, this.backgroundRegion[5],
				WallPaperManager.getInstance().getService().getVertexBufferObjectManager());
		this.backgroundSprite = new Sprite(0, 0, this.backgroundRegion[6],
				WallPaperManager.getInstance().getService().getVertexBufferObjectManager());
		
		for(int i=0; i<2; i++)
		{
			this.smokeSprite[i] = new AnimatedSprite(this.smokeLocation[i][0], this.smokeLocation[i][1], this.smokeRegion,
					WallPaperManager.getInstance().getService().getVertexBufferObjectManager());	
		}
	}

	/**
	 * Children are attached in this order, so the background is drawn first and the logo and
	 * settings button end up on top. The hasParent checks make repeated calls add nothing twice.
	 */
	public void attachSprite()
	{
		// The engine lock stops the engine thread from updating or drawing while the child list
		// changes.
		WallPaperManager.getInstance().getService().getEngine().getEngineLock().lock();
	
		if(!this.backgroundSprite.hasParent())
			this.attachChild(this.backgroundSprite);
		if(!this.window_loveSprite.hasParent())
			this.attachChild(this.window_loveSprite);

		for(int i=0; i<2; i++)
		{
			if(!this.cloud_morningSprite[i].hasParent())
				this.attachChild(this.cloud_morningSprite[i]);
			if(!this.cloud_eveningSprite[i].hasParent())
				this.attachChild(this.cloud_eveningSprite[i]);
		}
		for(int i=0; i<2; i++)
		{
			if(!this.smokeSprite[i].hasParent())
				this.attachChild(this.smokeSprite[i]);
		}
		for(int i=0; i<5; i++)
		{
			if(!this.starSprite[i].hasParent())
				this.attachChild(this.starSprite[i]);
		}
		if(!this.logoSprite.hasParent())
			this.attachChild(this.logoSprite);
		if(!this.settingSprite.hasParent())
			this.attachChild(this.settingSprite);
		
		WallPaperManager.getInstance().getService().getEngine().getEngineLock().unlock();
	}

	/**
	 * Phase 1 reuses the morning animation with the afternoon image. Because time starts at 5, the
	 * first call always applies a phase; later calls act only when timeCheck returns a different
	 * value than last time.
	 */
	public void setBackground()
	{
		switch(timeCheck())
		{	
		case 0:
			if(time == 5 || time != 0)
			{	
				time = 0;
				setMorningSprite();
				morningAnimate();
			}
			break;
		case 1:
			if(time == 5 || time != 1)
			{	
				time = 1;
				setAfternoonSprite();
				morningAnimate();
			}
			break;
		case 2:
			if(time == 5 || time != 2)
			{
				time = 2;
				setEveningSprite();
				eveningAnimate();
			}
			break;
		}
	}
	
	public void setMorningSprite()
	{
		WallPaperManager.getInstance().getService().getEngine().getEngineLock().lock();
		
		// The new image is loaded at (0,0) of the same atlas the background sprite already uses,
		// and the returned region replaces slot 6.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("game_res/background/");
		BitmapTextureAtlas backgroundAtlas = (BitmapTextureAtlas) backgroundSprite.getTextureRegion().getTexture();
		this.backgroundRegion[6] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backgroundAtlas, WallPaperManager.getInstance().getService(), "morning.png", 0, 0);
		
		for(int i=0; i<2; i++)
		{
			this.cloud_morningSprite[i].setVisible(true);
			this.cloud_eveningSprite[i].setVisible(false);
			this.smokeSprite[i].setVisible(true);
		}
		for(int i=0; i<5; i++)
		{
			this.starSprite[i].setVisible(false);
		}
		// The window sprite only shows in the evening phase.
		this.window_loveSprite.setVisible(false);
		
		WallPaperManager.getInstance().getService().getEngine().getEngineLock().unlock();
	}
	
	public void setAfternoonSprite()
	{
		WallPaperManager.getInstance().getService().getEngine().getEngineLock().lock();
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("game_res/background/");
		BitmapTextureAtlas backgroundAtlas = (BitmapTextureAtlas) backgroundSprite.getTextureRegion().getTexture();
		this.backgroundRegion[6] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backgroundAtlas, WallPaperManager.getInstance().getService(), "afternoon.png", 0, 0);
				
		for(int i=0; i<2; i++)
		{
			this.cloud_morningSprite[i].setVisible(true);
			this.cloud_eveningSprite[i].setVisible(false);
			this.smokeSprite[i].setVisible(true);
		}
		for(int i=0; i<5; i++)
		{
			this.starSprite[i].setVisible(false);
		}
		this.window_loveSprite.setVisible(false);
		
		WallPaperManager.getInstance().getService().getEngine().getEngineLock().unlock();
	}
	
	/**
	 * Mirrors the morning setup: evening clouds, stars and the window become visible, while
	 * morning clouds and smoke are hidden.
	 */
	public void setEveningSprite()
	{
		WallPaperManager.getInstance().getService().getEngine().getEngineLock().lock();
	
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("game_res/background/");
		BitmapTextureAtlas backgroundAtlas = (BitmapTextureAtlas) backgroundSprite.getTextureRegion().getTexture();
		this.backgroundRegion[6] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backgroundAtlas, WallPaperManager.getInstance().getService(), "evening.png", 0, 0);

		for(int i=0; i<2; i++)
		{
			this.cloud_morningSprite[i].setVisible(false);
			this.cloud_eveningSprite[i].setVisible(true);
			this.smokeSprite[i].setVisible(false);
		}
		for(int i=0; i<5; i++)
		{
			this.starSprite[i].setVisible(true);
		}
		this.window_loveSprite.setVisible(true);
	
		WallPaperManager.getInstance().getService().getEngine().getEngineLock().unlock();
	}
	
	public void morningAnimate()
	{
		// The clouds restart here, so paths from an earlier call do not stack.
		this.cloud_morningSprite[0].clearEntityModifiers();
		this.cloud_morningSprite[1].clearEntityModifiers();
		// Cloud 0 first covers 1024 px in 20 s, then loops 2048 px in 40 s, so both legs move at
		// 51.2 px/s. Cloud 1 starts at x 1024, which keeps the two clouds one screen width (1024
		// px) apart.
		PathModifier cloud_morningPath = new PathModifier(20, new PathModifier.Path(2).to(0, 240).to(-1024, 240));
		LoopEntityModifier cloud_morningLoop = new LoopEntityModifier(new PathModifier(40, 
				new PathModifier.Path(2).to(1024, 240).to(-1024, 240)));

		this.cloud_morningSprite[0].registerEntityModifier(new SequenceEntityModifier(cloud_morningPath, cloud_morningLoop));
		this.cloud_morningSprite[1].registerEntityModifier(new LoopEntityModifier(new PathModifier(40, 
				new PathModifier.Path(2).to(1024, 240).to(-1024, 240))));

		// Fourteen frames of 100 ms each over frames 0 to 13, looping, give a 1.4 s smoke cycle.
		this.smokeSprite[0].animate(this.makeTimeTable(14, 100), 0, 13, true);
		this.smokeSprite[1].animate(this.makeTimeTable(14, 100), 0, 13, true);

		// Evening modifiers are cleared so stars, window and evening clouds stop animating while
		// hidden.
		this.cloud_eveningSprite[0].clearEntityModifiers();
		this.cloud_eveningSprite[1].clearEntityModifiers();
		this.starSprite[0].clearEntityModifiers();
		this.starSprite[1].clearEntityModifiers();
		this.starSprite[2].clearEntityModifiers();
		this.starSprite[3].clearEntityModifiers();
		this.starSprite[4].clearEntityModifiers();
		this.window_loveSprite.clearEntityModifiers();
	}
	
	/**
	 * Registered modifiers are not cleared here first, so this relies on setBackground calling it
	 * only when the phase changes to evening, after morningAnimate cleared these sprites.
	 */
	public void eveningAnimate()
	{
		PathModifier cloud_eveningPath = new PathModifier(20, new PathModifier.Path(2).to(0, 240).to(-1024, 240));
		LoopEntityModifier cloud_eveningLoop = new LoopEntityModifier(new PathModifier(40,
				new PathModifier.Path(2).to(1024, 240).to(-1024, 240)));

		this.cloud_eveningSprite[0].registerEntityModifier(new SequenceEntityModifier(cloud_eveningPath, cloud_eveningLoop));
		this.cloud_eveningSprite[1].registerEntityModifier(new LoopEntityModifier(new PathModifier(40, 
				new PathModifier.Path(2).to(1024, 240).to(-1024, 240))));

		// Star cycles differ so the stars twinkle out of step: star 0 lasts 4 s (2 s in, 1 s out,
		// 1 s dark), star 1 lasts 10 s, star 2 lasts 2.5 s, and stars 3 and 4 pulse every 2 s
		// without fully vanishing.
		this.starSprite[0].registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new AlphaModifier(2, 0, 1), new AlphaModifier(1, 1, 0), new AlphaModifier(1, 0, 0))));
		this.starSprite[1].registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new AlphaModifier(5, 0, 1), new AlphaModifier(5, 1, 0))));
		this.starSprite[2].registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new AlphaModifier(1, 0, 1), new AlphaModifier(1, 1, 0), new AlphaModifier(0.5f, 0, 0))));
		this.starSprite[3].registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new AlphaModifier(1, 0.1f, 1), new AlphaModifier(1, 1, 0.1f))));
		this.starSprite[4].registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new AlphaModifier(1, 0.1f, 0.8f), new AlphaModifier(1, 0.8f, 0.1f))));

		// The window flashes on and off twice at 0.1 s each, stays lit 2 s, then stays dark 1.5 s,
		// a 3.9 s loop.
		this.window_loveSprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new AlphaModifier(0.1f, 1, 1), new AlphaModifier(0.1f, 0, 0), new AlphaModifier(0.1f, 1, 1),
				new AlphaModifier(0.1f, 0, 0), new AlphaModifier(2, 1, 1), new AlphaModifier(1.5f, 0, 0))));

		// Morning clouds and smoke are stopped here because setEveningSprite has hidden them.
		this.cloud_morningSprite[0].clearEntityModifiers();
		this.cloud_morningSprite[1].clearEntityModifiers();
		this.smokeSprite[0].stopAnimation();
		this.smokeSprite[1].stopAnimation();
	}
	
	public void setButtonVisible(boolean visible)
	{
		this.settingSprite.setVisible(visible);
	}
	
	public void setButtonShow()
	{
		if(this.settingSprite != null)
		{
			this.settingSprite.clearEntityModifiers();
		}
		
		// Slides the button left from settingX + 108 to settingX in 0.98 s, slowing as it goes: 52
		// px in 0.12 s, 40 px in 0.36 s, then 16 px in 0.5 s. At the start it becomes fully opaque
		// and visible, which lets setButtonHide's alpha check pass once the slide ends.
		this.settingSprite.registerEntityModifier(new SequenceEntityModifier(new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) 
			{
				settingSprite.setAlpha(1f);
				setButtonVisible(true);
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) 
			{
				// Snaps to the exact resting position before starting the delayed fade.
				settingSprite.setPosition(settingX, settingY);
				setButtonHide();
			} 
		},
		new PathModifier(0.12f, new PathModifier.Path(2).to(settingX + 108, settingY).to(settingX + 56, settingY)),
		new PathModifier(0.36f, new PathModifier.Path(2).to(settingX + 56, settingY).to(settingX + 16, settingY)),
		new PathModifier(0.50f, new PathModifier.Path(2).to(settingX + 16, settingY).to(settingX, settingY))));
	}
	
	public boolean containSetButton(float x, float y)
	{
		return this.settingSprite.contains(x, y);
	}
	
	public boolean isSetButtonVisible()
	{
		return this.settingSprite.isVisible();
	}
	
	public void setButtonHide()
	{
		// A fade is scheduled only while the button is fully opaque; once it has faded to 0,
		// further calls do nothing until setButtonShow restores alpha 1.
		if(this.settingSprite.getAlpha() == 1f)
		{
			this.settingSprite.registerEntityModifier(new SequenceEntityModifier(new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) 
				{ 
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity)
				{ 
					setButtonVisible(false);
				}
			},
			new DelayModifier(10), new AlphaModifier(1.5f, 1f, 0f)));
		}
	}
	
	/**
	 * Width greater than height counts as landscape; a square surface is treated as portrait.
	 * Because the button's position is reset here, a later setButtonShow slides toward the new
	 * spot.
	 */
	public void surfaceChange(int width, int height) 
	{
		if (width > height) {//Landscape wallpaper
			logoSprite.setPosition(40f, 376f);

			settingX = 924;
			settingY = 400;

		} else {//Portrait wallpaper   	
			logoSprite.setPosition(232f, 112f);

			settingX = 724;
			settingY = 136;

		}
		
		settingSprite.setPosition(settingX, settingY);
		setButtonHide();
	}
	
	/**
	 * Uses the device's default time zone. Hours 7 to 17 give 0, hours 18 and 19 give 1, and 20 to
	 * 6 give 2; for example, 19:30 gives hour 19, so the result is 1.
	 */
	public int timeCheck()
	{
		Calendar cal = Calendar.getInstance();
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		
		if(hour >= 7 && hour < 18)
			return 0;
		else if(hour >= 18 && hour < 20)
			return 1;
		else
			return 2;
	}
	
	/**
	 * Fills count entries with the same per-frame duration; for example (14, 100) gives fourteen
	 * 100 ms frames. A count of 0 gives an empty array, and a negative count throws
	 * NegativeArraySizeException.
	 */
	public long[] makeTimeTable(int count, long delay)
	{
		long[] timeTable = new long[count];
		for(int i=0; i<timeTable.length; i++)
		{
			timeTable[i] = delay;
		}
		return timeTable;
	}
}
