/*
 * Animates one wallpaper animal that switches at random between walking and standing, keeps it
 * inside a walkable region, and lets the user drag it. After the constructor, makeSprite must run
 * before any method that touches sprites, because it creates them. setAnimate picks an action and
 * hands over either to moveAnimal, which steps every 0.1 s through timers that reschedule
 * themselves, or to reAnimateAnimal, whose one-shot timer calls setAnimate again, so the loop
 * keeps going with no outside calls. The stored x,y is the shared position that containArea checks
 * and that every sprite offset is derived from. animalDrag and setDragRelease take over that loop
 * and restart it, with a star burst after a long drag, and surfaceChange picks which bounding
 * rectangle containArea uses.
 */
package com.daldavel.tinyfarmlivewallpaper.normal.freefull.google.global.android.common.animal;

import com.daldavel.tinyfarmlivewallpaper.normal.freefull.google.global.android.common.WallPaperManager;

import java.util.Random;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.PathModifier.Path;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * x and y hold the animal's centre, and the sprites are placed at the top-left corner, x-imgSize/2
 * and y-imgSize/2. Each method that moves the animal updates both.
 */
public class Animal extends Entity {
	private AnimatedSprite animal_moveSprite;
	private AnimatedSprite animal_stand1Sprite;
	private AnimatedSprite animal_standBack1Sprite;
	/**
	 * The four star sprites are only shown while isBangBang is set.
	 */
	private AnimatedSprite starAniSprite[] = new AnimatedSprite[4];  
	
	/**
	 * Indexes 0 to 3 form the walkable union, index 4 is the landscape bound and index 5 is the
	 * portrait bound; see containArea.
	 */
	private Rectangle[] areaRect = new Rectangle[6];
	private Rectangle[] obstacleRect = new Rectangle[3];
	private Sprite shadowSprite;
	/**
	 * Holds 0 to 3: 0 moves (-2,-1), 1 moves (-2,1), 2 moves (2,-1) and 3 moves (2,1) per step.
	 * Directions whose sum is 3 point opposite ways.
	 */
	private int direction;
	/**
	 * The frame count of the current walk animation, reused as the number of steps the walk lasts.
	 */
	private int moveFrame;
	private float movex;
	private float movey;
	/**
	 * 5 is a marker for no direction chosen yet. setAnimate overwrites it on its first call, so
	 * the marker branch runs once.
	 */
	private int previousDirection = 5;
	private int moveCount = 0;
	
	/**
	 * Every table here is indexed by kindOfAnimal, so the kind must be 0 to 4, or the constructor
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private int[] animalSize =   		 {80,96,88,128,128};
	/**
	 * Column 0 is the down-screen walk (directions 1 and 3), column 1 the up-screen walk (0 and
	 * 2), column 2 the front stand, column 3 the back stand, and column 4 the post-drag burst on
	 * the move sprite.
	 */
	private int[][] animalFrameCount =   {{9,8,16,16,5},{8,8,30,30,5},{8,8,40,40,5},{12,12,36,16,5},{8,16,16,16,5}};
	/**
	 * These are the first tile indexes for the same columns. For kind 0 the down walk uses tiles 0
	 * to 8, the up walk 10 to 17 and the burst 20 to 24. Columns 2 and 3 start at 0 because they
	 * use their own regions.
	 */
	private int[][] animalStartFrame =   {{0,10,0,0,20},{0,10,0,0,20},{0,10,0,0,20},{0,12,0,0,24},{0,12,0,0,30}};
	/**
	 * Columns 0 and 2 are the shadow-centre x offsets from the top-left corner, unflipped and
	 * flipped, column 1 is the y offset, and column 3 is the scale in percent. For kind 3 that
	 * scale is 0.95.
	 */
	private int[][] shadowLocation   =   {{39,58,41,60},{48,72,48,70},{44,64,44,40},{74,104,54,95},{65,107,63,70}};
	
	
	private boolean isDrag = false;
	private boolean isBangBang = false; 
	/**
	 * Counts animalDrag calls since the last press. A release with more than 50 triggers the
	 * stars.
	 */
	private int dragCount = 0;
	
	private float x;
	private float y;
	private int imgSize;	
	private int kindOfAnimal;
	/**
	 * Stays false, so the portrait bound applies, until surfaceChange is called.
	 */
	private boolean isLandscape;
	
	private AnimalSound animalSound;
	
	private TiledTextureRegion animal_moveRegion;
	private TiledTextureRegion animal_stand1Region;
	private TiledTextureRegion animal_standBack1Region;
	private TiledTextureRegion bangbangRegion;
	private ITextureRegion shadowRegion;
	
	
	
	public Animal(final float x,final float y,final int kindOfAnimal , 
			final TiledTextureRegion animal_moveRegion, final TiledTextureRegion animal_stand1Region, final TiledTextureRegion animal_standBack1Region, final TiledTextureRegion bangbangRegion, final ITextureRegion shadowRegion)
	{
		
		this.x = x;
		this.y = y;
		this.kindOfAnimal = kindOfAnimal;
		// animalSize is even for every kind, so imgSize/2 in the min/max getters divides exactly.
		this.imgSize = animalSize[kindOfAnimal];
		this.animal_moveRegion = animal_moveRegion;
		this.animal_stand1Region = animal_stand1Region;
		this.animal_standBack1Region = animal_standBack1Region;
		this.shadowRegion = shadowRegion;
		this.bangbangRegion = bangbangRegion;
		areaRect[0] = new Rectangle(64,720,320,200,WallPaperManager.getInstance().getService().getVertexBufferObjectManager());
		// The first three area rectangles are skewed and rotated, so they do not cover the plain
		// boxes their x, y, width and height describe.
		areaRect[0].setSkew(18);
		areaRect[0].setRotation(45);
		areaRect[1] = new Rectangle(335,620,400,400,WallPaperManager.getInstance().getService().getVertexBufferObjectManager());
		areaRect[1].setSkew(18);
		areaRect[1].setRotation(45);
		areaRect[2] = new Rectangle(605,615,280,360,WallPaperManager.getInstance().getService().getVertexBufferObjectManager());
		areaRect[2].setSkew(18);
		areaRect[2].setRotation(45);
		// Index 3 is a full-width 1024 px strip, and 4 and 5 below are unrotated boxes. Index 4
		// covers y 616 to 896, and index 5 covers x 196 to 828.
		areaRect[3] = new Rectangle(0,776,1024,200,WallPaperManager.getInstance().getService().getVertexBufferObjectManager());		
		areaRect[4] = new Rectangle(0,616,1024,280,WallPaperManager.getInstance().getService().getVertexBufferObjectManager());
		areaRect[5] = new Rectangle(196,616,632,360,WallPaperManager.getInstance().getService().getVertexBufferObjectManager());
		
		// A point inside any of these three boxes is never walkable, even if the area rectangles
		// include it.
		obstacleRect[0] = new Rectangle(200,696,108,88,WallPaperManager.getInstance().getService().getVertexBufferObjectManager());
		obstacleRect[1] = new Rectangle(368,640,72,48,WallPaperManager.getInstance().getService().getVertexBufferObjectManager());
		obstacleRect[2] = new Rectangle(584,768,120,104,WallPaperManager.getInstance().getService().getVertexBufferObjectManager());
		
		animalSound = new AnimalSound(kindOfAnimal);
	}
	
	public void makeSprite()
	{
	
		// All three body sprites share one position and are swapped by visibility rather than
		// moved separately.
		animal_moveSprite = new AnimatedSprite(this.getMinX(), this.getMinY(), animal_moveRegion, WallPaperManager.getInstance().getService().getVertexBufferObjectManager());
		animal_stand1Sprite = new AnimatedSprite(this.getMinX(), this.getMinY(), animal_stand1Region, WallPaperManager.getInstance().getService().getVertexBufferObjectManager());
		animal_standBack1Sprite = new AnimatedSprite(this.getMinX(), this.getMinY(), animal_standBack1Region, WallPaperManager.getInstance().getService().getVertexBufferObjectManager());

		shadowSprite = new Sprite(0, 0, shadowRegion, WallPaperManager.getInstance().getService().getVertexBufferObjectManager());
		// The offsets below centre the shadow on shadowLocation's point: half the sprite width and
		// height are subtracted.
		shadowSprite.setScale(shadowLocation[kindOfAnimal][3]/100f);
		shadowSprite.setX(this.getMinX()+shadowLocation[kindOfAnimal][0]-shadowSprite.getWidth()/2);
		shadowSprite.setY(this.getMinY()+shadowLocation[kindOfAnimal][1]-shadowSprite.getHeight()/2);
		shadowSprite.setAlpha(0.25f);
		
		// The engine lock keeps attachChild from running while the update thread is walking the
		// child list.
		WallPaperManager.getInstance().getService().getEngine().getEngineLock().lock();
		if(!shadowSprite.hasParent()) this.attachChild(shadowSprite);	
		if(!animal_moveSprite.hasParent()) this.attachChild(animal_moveSprite);
		if(!animal_stand1Sprite.hasParent()) this.attachChild(animal_stand1Sprite);
		if(!animal_standBack1Sprite.hasParent()) this.attachChild(animal_standBack1Sprite);
		for(int i=0 ; i<starAniSprite.length ; i++)
		{
			starAniSprite[i] = new AnimatedSprite(0,0, bangbangRegion, WallPaperManager.getInstance().getService().getVertexBufferObjectManager());
			if(!starAniSprite[i].hasParent()) this.attachChild(starAniSprite[i]);
		}
		WallPaperManager.getInstance().getService().getEngine().getEngineLock().unlock();
		
	}
	
	public void setAnimate()
	{	
		// minx is computed from x before any step, so the shadow offsets below use the current
		// centre.
		final float minx = x-imgSize/2;
		
		final Random rnd = new Random();

		// 0 means walk and 1 means stand, each with even odds.
		int actionPattern = rnd.nextInt(2);
		
		boolean check = false;
		
		if(actionPattern==0)
		{
			// A walk can face any of the four directions, including the reverse of the last one.
			direction = rnd.nextInt(4);
			
		}
		else
		{
			if(previousDirection==5)				//initiate
			{
				// This loop retries until the sum is not 3. With direction 1, a draw of 2 is
				// rejected and redrawn.
				while(!check)
				{
					int newDirection = rnd.nextInt(4);
					if(direction + newDirection!= 3) //do not turn to the opposite of the current direction
					{
						direction = newDirection;
						check = true;
					}
				}
				
			}else{							//keep the previous direction
				// After the first pick, a stand always keeps the last direction, walk or stand, so
				// the pose faces the way the animal went.
				direction = previousDirection;
			}
		}
		// The branches below read direction, not previousDirection.
		previousDirection = direction;
		
		if(actionPattern==0)
		{
			animal_moveSprite.setVisible(true);
			animal_stand1Sprite.setVisible(false);
			animal_standBack1Sprite.setVisible(false);
		}
		else
		{
			// Directions 0 and 2 step upward (movey -1), so they show the back pose, and 1 and 3
			// show the front.
			if(direction==0 || direction==2)
			{
				animal_standBack1Sprite.setVisible(true);
				animal_stand1Sprite.setVisible(false);				
			}else{
				animal_stand1Sprite.setVisible(true);
				animal_standBack1Sprite.setVisible(false);
			}
			animal_moveSprite.setVisible(false);
		}
		
		switch(actionPattern)
		{
		case 0:		
			switch(direction)
			{
			case 0:
				// moveFrame is set before moveAnimal reads it. For kind 0, direction 0 walks tiles
				// 10 to 17 for 8 as the step limit.
				moveFrame = animalFrameCount[kindOfAnimal][1];
				animal_moveSprite.setFlippedHorizontal(false);
				animal_moveSprite.animate(this.makeTimeTable(animalFrameCount[kindOfAnimal][1],100), animalStartFrame[kindOfAnimal][1], animalStartFrame[kindOfAnimal][1]+animalFrameCount[kindOfAnimal][1]-1, true);
				shadowSprite.setX(minx+shadowLocation[kindOfAnimal][0]-shadowSprite.getWidth()/2);
				moveAnimal();
				break;
			case 1:
				moveFrame = animalFrameCount[kindOfAnimal][0];
				animal_moveSprite.setFlippedHorizontal(false);
				animal_moveSprite.animate(this.makeTimeTable(animalFrameCount[kindOfAnimal][0],100), animalStartFrame[kindOfAnimal][0], animalStartFrame[kindOfAnimal][0]+animalFrameCount[kindOfAnimal][0]-1, true);
				shadowSprite.setX(minx+shadowLocation[kindOfAnimal][0]-shadowSprite.getWidth()/2);
				moveAnimal();
				break;
			case 2:
				moveFrame = animalFrameCount[kindOfAnimal][1];
				// Directions 2 and 3 move right by flipping the left-facing frames, so the shadow
				// uses the flipped offset in column 2.
				animal_moveSprite.setFlippedHorizontal(true);
				animal_moveSprite.animate(this.makeTimeTable(animalFrameCount[kindOfAnimal][1],100), animalStartFrame[kindOfAnimal][1], animalStartFrame[kindOfAnimal][1]+animalFrameCount[kindOfAnimal][1]-1, true);
				shadowSprite.setX(minx+shadowLocation[kindOfAnimal][2]-shadowSprite.getWidth()/2);
				moveAnimal();
				break;
			case 3:
				moveFrame = animalFrameCount[kindOfAnimal][0];
				animal_moveSprite.setFlippedHorizontal(true);
				animal_moveSprite.animate(this.makeTimeTable(animalFrameCount[kindOfAnimal][0],100), animalStartFrame[kindOfAnimal][0], animalStartFrame[kindOfAnimal][0]+animalFrameCount[kindOfAnimal][0]-1, true);
				shadowSprite.setX(minx+shadowLocation[kindOfAnimal][2]-shadowSprite.getWidth()/2);
				moveAnimal();
				break;
			}
			break;
		case 1:	
			switch(direction)
			{
			case 0:
				animal_standBack1Sprite.setFlippedHorizontal(false);
				animal_standBack1Sprite.animate(this.makeTimeTable(animalFrameCount[kindOfAnimal][3],100), animalStartFrame[kindOfAnimal][3], animalStartFrame[kindOfAnimal][3]+animalFrameCount[kindOfAnimal][3]-1, true);
				shadowSprite.setX(minx+shadowLocation[kindOfAnimal][0]-shadowSprite.getWidth()/2);
				// Each stand lasts frameCount/20 seconds. For kind 0 the front stand gives 16/20 =
				// 0.8 s before setAnimate runs again.
				reAnimateAnimal(animalFrameCount[kindOfAnimal][3]/(20.0f));
				break;
			case 1:
				animal_stand1Sprite.setFlippedHorizontal(false);
				animal_stand1Sprite.animate(this.makeTimeTable(animalFrameCount[kindOfAnimal][2],100), animalStartFrame[kindOfAnimal][2], animalStartFrame[kindOfAnimal][2]+animalFrameCount[kindOfAnimal][2]-1, true);
				shadowSprite.setX(minx+shadowLocation[kindOfAnimal][0]-shadowSprite.getWidth()/2);
				reAnimateAnimal((animalFrameCount[kindOfAnimal][2]/(20.0f)));
				break;
			case 2:
				animal_standBack1Sprite.setFlippedHorizontal(true);
				animal_standBack1Sprite.animate(this.makeTimeTable(animalFrameCount[kindOfAnimal][3],100), animalStartFrame[kindOfAnimal][3], animalStartFrame[kindOfAnimal][3]+animalFrameCount[kindOfAnimal][3]-1, true);
				shadowSprite.setX(minx+shadowLocation[kindOfAnimal][2]-shadowSprite.getWidth()/2);
				reAnimateAnimal(animalFrameCount[kindOfAnimal][3]/(20.0f));
				break;
			case 3:
				animal_stand1Sprite.setFlippedHorizontal(true);
				animal_stand1Sprite.animate(this.makeTimeTable(animalFrameCount[kindOfAnimal][2],100), animalStartFrame[kindOfAnimal][2], animalStartFrame[kindOfAnimal][2]+animalFrameCount[kindOfAnimal][2]-1, true);
				shadowSprite.setX(minx+shadowLocation[kindOfAnimal][2]-shadowSprite.getWidth()/2);
				reAnimateAnimal((animalFrameCount[kindOfAnimal][2]/(20.0f)));
				break;
			}
			break;	
		}
	}
	
	
	public void reAnimateAnimal(float limitTime)
	{		
		if(animal_stand1Sprite != null)
		{
			// The timer is registered on the front sprite even for back stands, so the handler
			// clears in setDragRelease stop it either way. With autoreset on, the callback must
			// unregister it to fire only once.
			animal_stand1Sprite.registerUpdateHandler(new TimerHandler(limitTime, true, new ITimerCallback() {
				public void onTimePassed(final TimerHandler pTimerHandler) {
					if(animal_stand1Sprite != null)
					{
						animal_stand1Sprite.unregisterUpdateHandler(pTimerHandler);
					}
					setAnimate();
				} 
			}));			
		}	
	}	
	
	public void moveAnimal()
	{
		// Clearing here drops any pending step timer, so two step chains never run at once.
		if(animal_moveSprite!=null)animal_moveSprite.clearUpdateHandlers();
		
		// moveCount rises once per scheduled step, so a walk runs moveFrame+1 steps. For moveFrame
		// 8 that is 9 steps of 0.1 s, moving 18 px sideways and 9 px vertically.
		if(moveCount > moveFrame)
		{
			moveCount = 0;
			setAnimate();
		}
		else
		{
			moveCount++;
			switch(direction)
			{			
			case 0:	movex = -2; movey = -1; 	break;
			case 1: movex = -2; movey = 1; 		break;
			case 2:	movex = 2;  movey = -1; 	break;
			case 3:	movex = 2;  movey = 1;	 	break;			
			}
			
			animal_moveSprite.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
				public void onTimePassed(final TimerHandler pTimerHandler) {
					if(animal_moveSprite!=null)animal_moveSprite.unregisterUpdateHandler(pTimerHandler);
					// The next centre is tested before moving. A blocked step, or a hidden move
					// sprite, ends the walk and picks a new action right away.
					if(containArea(x+movex, y+movey) && animal_moveSprite.isVisible())
					{
						animal_moveSprite.setX(animal_moveSprite.getX()+movex);
						animal_moveSprite.setY(animal_moveSprite.getY()+movey);
						animal_stand1Sprite.setX(animal_stand1Sprite.getX()+movex);
						animal_stand1Sprite.setY(animal_stand1Sprite.getY()+movey);
						animal_standBack1Sprite.setX(animal_standBack1Sprite.getX()+movex);
						animal_standBack1Sprite.setY(animal_standBack1Sprite.getY()+movey);
						shadowSprite.setX(shadowSprite.getX()+movex);
						shadowSprite.setY(shadowSprite.getY()+movey);
						// x and y must move with the sprites, or containArea and the min/max
						// getters would test a stale position.
						x = x+movex;
						y = y+movey;
						moveAnimal();
					}else{
						moveCount = 0;
						setAnimate();
					}
				} 
			}));
		}
	}
	
	
	public void playSound()
	{
		animalSound.playAnimalSound();
	}
	
	/**
	 * Returns frameCount copies of duration in milliseconds; (5,100) gives five entries of 100. A
	 * count of 0 gives an empty array, and a negative count throws NegativeArraySizeException.
	 */
	public long[] makeTimeTable(int frameCount, long duration)
	{
		long[] timeTable = new long[frameCount];		
		for(int i=0; i<frameCount; i++)
		{
			timeTable[i] = duration;
		}
		return timeTable;
		
	}
	
	public void surfaceChange(boolean isLandscape)
	{
		this.isLandscape = isLandscape;
		
		if(isLandscape)
		{
			// The clamps pull a centre that lies outside the new orientation's bound rectangle
			// back inside it: 896 is the bottom of rect 4, and 196 and 828 are the sides of rect
			// 5. Without this, every step would fail containArea.
			if(y>=896)
			{
				y=888;
				animal_moveSprite.setY(this.getMinY());
				animal_stand1Sprite.setY(this.getMinY());
				animal_standBack1Sprite.setY(this.getMinY());
				shadowSprite.setY(this.getMinY()+shadowLocation[kindOfAnimal][1]-shadowSprite.getHeight()/2);
			}
		}else{
			if(x<=196)
			{
				x=200;
				animal_moveSprite.setX(this.getMinX());
				animal_stand1Sprite.setX(this.getMinX());
				animal_standBack1Sprite.setX(this.getMinX());
				shadowSprite.setX(this.getMinX()+shadowLocation[kindOfAnimal][0]-shadowSprite.getWidth()/2);
			}else if(x>=828)
			{
				x=824;
				animal_moveSprite.setX(this.getMinX());
				animal_stand1Sprite.setX(this.getMinX());
				animal_standBack1Sprite.setX(this.getMinX());
				shadowSprite.setX(this.getMinX()+shadowLocation[kindOfAnimal][0]-shadowSprite.getWidth()/2);
			}
		}		
	}
	
	/**
	 * A point counts only if it lies in one of the rectangles 0 to 3, inside the orientation's
	 * bound, and outside all three obstacles. For example, portrait x 190 falls outside rect 5 and
	 * returns false.
	 */
	public boolean containArea(float x, float y)
	{
		boolean isArea = false;
		if(isLandscape)
		{
			if(areaRect[0].contains(x, y) || areaRect[1].contains(x, y) || areaRect[2].contains(x, y)|| areaRect[3].contains(x, y))
			{
				if(areaRect[4].contains(x, y))
				{
					if(obstacleRect[0].contains(x, y)||obstacleRect[1].contains(x, y)||obstacleRect[2].contains(x, y))
					{

					}else{
						isArea = true;
					}				
				}
			}
		}else{
			if(areaRect[0].contains(x, y) || areaRect[1].contains(x, y) || areaRect[2].contains(x, y)|| areaRect[3].contains(x, y))
			{
				if(areaRect[5].contains(x, y))
				{
					if(obstacleRect[0].contains(x, y)||obstacleRect[1].contains(x, y)||obstacleRect[2].contains(x, y))
					{

					}else{
						isArea = true;
					}				
				}
			}
		}
		return isArea;
	}

	public float getX(){
		
		return this.x;		
	}
	
	/**
	 * This returns the bottom edge, y+imgSize/2, not the stored centre y, unlike getX.
	 */
	public float getY(){
		
		return this.getMaxY();	
	}
	
	/**
	 * For kind 0 at x 300, the result is 300-40 = 260.
	 */
	public float getMinX(){
		return x-imgSize/2;	
	}
	public float getMinY(){
		return y-imgSize/2;	
	}
	public float getMaxX(){
		return x+imgSize/2;
	}
	public float getMaxY(){
		return y+imgSize/2;
	}
	
	public boolean isDrag()
	{
		return isDrag;
	}
	public boolean isBangBang()
	{
		return isBangBang;
	}
	

	public void animalDrag(float touchX, float touchY)
	{
		x = touchX;
		y = touchY;
		// The body is drawn 100 px above the touch, while the shadow below uses the unlifted
		// centre, so the animal appears held over its shadow.
		animal_moveSprite.setPosition(touchX-imgSize/2, touchY-imgSize/2-100);		
		animal_stand1Sprite.setPosition(touchX-imgSize/2, touchY-imgSize/2-100);
		animal_standBack1Sprite.setPosition(touchX-imgSize/2, touchY-imgSize/2-100);
		shadowSprite.setPosition(this.getMinX()+shadowLocation[kindOfAnimal][0] - shadowSprite.getWidth()/2, this.getMinY()+shadowLocation[kindOfAnimal][1]-shadowSprite.getHeight()/2);
		dragCount++;
	}
	
	
	/**
	 * Pressing stops the walk and stand timers and plays the walk frames at 50 ms, twice the
	 * normal rate. On release, more than 50 drag events shows the stars for 2.5 s before
	 * setAnimate resumes. Otherwise the front stand plays, and previousDirection 1 makes a following
	 * stand keep heading 1.
	 */
	public void setDragRelease(boolean pisDrag)
	{
		this.isDrag=pisDrag;
		
		if(isDrag){
			dragCount = 0;
			// These clears cancel both a pending step and a pending stand timer, so neither can
			// call setAnimate while the animal is held.
			if(animal_moveSprite!=null)animal_moveSprite.clearUpdateHandlers();
			if(animal_stand1Sprite!=null)animal_stand1Sprite.clearUpdateHandlers();
			animal_stand1Sprite.setVisible(false);
			animal_standBack1Sprite.setVisible(false);
			animal_moveSprite.setVisible(true);
			animal_moveSprite.setFlippedHorizontal(false);
			animal_moveSprite.animate(this.makeTimeTable(animalFrameCount[kindOfAnimal][0],50), animalStartFrame[kindOfAnimal][0], animalStartFrame[kindOfAnimal][0]+animalFrameCount[kindOfAnimal][0]-1, true);
		}else{
			animal_stand1Sprite.setVisible(false);
			animal_standBack1Sprite.setVisible(false);
			animal_moveSprite.setVisible(true);
			// Positions are reset from the centre, which drops the 100 px lift that animalDrag
			// added.
			animal_moveSprite.setPosition(this.getMinX(),this.getMinY());
			animal_stand1Sprite.setPosition(this.getMinX(),this.getMinY());
			animal_standBack1Sprite.setPosition(this.getMinX(),this.getMinY());			
			shadowSprite.setPosition(this.getMinX()+shadowLocation[kindOfAnimal][0] - shadowSprite.getWidth()/2, this.getMinY()+shadowLocation[kindOfAnimal][1]-shadowSprite.getHeight()/2);
			
			if(dragCount>50)
			{
				// Column 4 holds the burst frames, 5 for every kind, looped on the move sprite
				// while the stars show.
				animal_moveSprite.animate(this.makeTimeTable(animalFrameCount[kindOfAnimal][4],100), animalStartFrame[kindOfAnimal][4], animalStartFrame[kindOfAnimal][4]+animalFrameCount[kindOfAnimal][4]-1, true);
				this.setBangBang();
				
				animal_moveSprite.registerUpdateHandler(new TimerHandler(2.5f, new ITimerCallback() { 
					public void onTimePassed(final TimerHandler pTimerHandler) {
						// A one-shot timer that unregisters itself. After 2.5 s the stars hide and
						// the random loop resumes.
						animal_moveSprite.unregisterUpdateHandler(pTimerHandler);
						unsetBangBang();
						setAnimate();
					} 
				}));				
				
			}else{
				
				// No setAnimate here: the stand timer from reAnimateAnimal resumes the loop after
				// frameCount/20 s.
				animal_moveSprite.setVisible(false);
				animal_stand1Sprite.setVisible(true);
								
				if(animal_moveSprite!=null)animal_moveSprite.clearUpdateHandlers();
				if(animal_stand1Sprite!=null)animal_stand1Sprite.clearUpdateHandlers();
				previousDirection = 1;
				animal_stand1Sprite.animate(this.makeTimeTable(animalFrameCount[kindOfAnimal][2],100), animalStartFrame[kindOfAnimal][2], animalStartFrame[kindOfAnimal][2]+animalFrameCount[kindOfAnimal][2]-1, true);
				reAnimateAnimal(animalFrameCount[kindOfAnimal][2]/(20.0f));
			}
		}
		
	}
	private void setBangBang()
	{
		isBangBang = true;
		// The stars circle a diamond that starts 16 px left of the sprite's corner. Only kind 3
		// uses a wider, uneven shape: 96 across with its peak at 45.
		float startX = this.getMinX()-16;
		float midX;
		float endX;
		float startY;
		if(kindOfAnimal == 0)
		{
			midX = 80/2;
			endX = 80;
			startY = this.getMinY();
		}
		else if(kindOfAnimal == 1)
		{
			midX = 80/2;
			endX = 80;
			startY = this.getMinY()+80/5;
		}
		else if(kindOfAnimal == 2)
		{
			midX = 80/2;
			endX = 80;
			startY = this.getMinY();
		}
		else if(kindOfAnimal == 3){
			midX = 90/2;
			endX = 96;
			startY = this.getMinY()+40;
		}else{		
			midX = 80/2;
			endX = 80;
			startY = this.getMinY()+40;
		}
		
		starAniSprite[0].setX(startX);
		starAniSprite[0].setY(startY);
		starAniSprite[0].animate(30, true);
		// Each path has 5 points that return to the start, so LoopEntityModifier repeats it every
		// second. animate(30,true) gives 30 ms per tile.
		starAniSprite[0].registerEntityModifier(new LoopEntityModifier(new PathModifier(1, new Path(5).to(startX, startY).to(startX+midX, 12+startY).to(startX+endX, startY).to(startX+midX, startY-12).to(startX, startY))));
		if(!starAniSprite[0].isVisible()) starAniSprite[0].setVisible(true);
		
		starAniSprite[1].setX(startX);
		starAniSprite[1].setY(startY);
		starAniSprite[1].animate(30, true);
		// Each star starts one waypoint further round the same diamond than the one before, so the
		// four stay spread apart as they circle.
		starAniSprite[1].registerEntityModifier(new LoopEntityModifier(new PathModifier(1, new Path(5).to(startX+midX, 12+startY).to(startX+endX, startY).to(startX+midX, startY-12).to(startX, startY).to(startX+midX, 12+startY))));
		if(!starAniSprite[1].isVisible()) starAniSprite[1].setVisible(true);
		
		starAniSprite[2].setX(startX);
		starAniSprite[2].setY(startY);
		starAniSprite[2].animate(30, true);
		starAniSprite[2].registerEntityModifier(new LoopEntityModifier(new PathModifier(1, new Path(5).to(startX+endX, startY).to(startX+midX, startY-12).to(startX, startY).to(startX+midX, 12+startY).to(startX+endX, startY))));
		if(!starAniSprite[2].isVisible()) starAniSprite[2].setVisible(true);
		
		starAniSprite[3].setX(startX);
		starAniSprite[3].setY(startY);
		starAniSprite[3].animate(30, true);
		starAniSprite[3].registerEntityModifier(new LoopEntityModifier(new PathModifier(1, new Path(5).to(startX+midX, startY-12).to(startX, startY).to(startX+midX, 12+startY).to(startX+endX, startY).to(startX+midX, startY-12))));
		if(!starAniSprite[3].isVisible()) starAniSprite[3].setVisible(true);
		
	}
	
	public void unsetBangBang()
	{
		this.isBangBang = false;
		// The loop modifiers must be cleared, or each later setBangBang would add another path on
		// top of the old one.
		starAniSprite[0].clearEntityModifiers();
		starAniSprite[1].clearEntityModifiers();
		starAniSprite[2].clearEntityModifiers();
		starAniSprite[3].clearEntityModifiers();
		starAniSprite[0].setVisible(false);
		starAniSprite[1].setVisible(false);
		starAniSprite[2].setVisible(false);
		starAniSprite[3].setVisible(false);
	}
	
}
