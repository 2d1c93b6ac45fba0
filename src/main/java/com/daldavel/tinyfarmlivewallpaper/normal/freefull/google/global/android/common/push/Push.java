/*
 * Draws an overlay on an AndEngine scene: a backdrop sprite, benSprite, one of four flag sprites
 * chosen by pushState, and two animated sprites that wander at random. The constructor only stores
 * texture regions and builds the wander bounds, so makeSprite must run before any other method
 * that touches a sprite. setPushState decides what is visible, setAnimate plays the entry motion
 * for the current state, surfaceChange snaps everything to its resting place after a surface
 * change, and benHide slides benSprite away and resets the state to 0. isTouchFlag hit-tests only
 * the flag of the current state.
 */
package com.daldavel.tinyfarmlivewallpaper.normal.freefull.google.global.android.common.push;

import com.daldavel.tinyfarmlivewallpaper.normal.freefull.google.global.android.common.TinyFarmWallpaper;
import com.daldavel.tinyfarmlivewallpaper.normal.freefull.google.global.android.common.WallPaperManager;

import java.util.Calendar;
import java.util.Random;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.PathModifier.Path;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class Push extends Entity {
	
	/**
	 * Number of wandering animated sprites made in makeSprite and driven by bflyAnimate.
	 */
	private static final int BFLY_MAX = 2;
	
	/**
	 * 0 hides everything; 1 to 4 show benSprite, pushBackSprite and flagSprite[pushState - 1].
	 * Other values are hidden like 0 by setPushState but are kept, and setAnimate, surfaceChange
	 * and isTouchFlag ignore them.
	 */
	private int pushState;
	/**
	 * Index 0 is the backdrop, 1 is benSprite and 2 to 5 are the four flags, so at least six
	 * regions are needed.
	 */
	private ITextureRegion[] pushRegion;
	private TiledTextureRegion bflyRegion;
	
	private Sprite pushBackSprite;
	private Sprite benSprite;
	private Sprite[] flagSprite;
	private AnimatedSprite[] bflySprites;
	
	/**
	 * Orientation-dependent base coordinates, set again by each setAnimate and surfaceChange call;
	 * benSprite comes to rest 204 above benY.
	 */
	private float pushBackX, pushBackY;
	private float benX, benY;
	
	/**
	 * Bounds for the random walk in bflyAnimate; it is never attached to the scene and is only
	 * used for contains tests.
	 */
	private Rectangle areaRect;
		
	public Push(ITextureRegion[] pPushRegion, TiledTextureRegion pBflyRegion) {
		
		pushState = 0;
		
		flagSprite = new Sprite[4];
		bflySprites = new AnimatedSprite[BFLY_MAX];
		
		pushRegion = pPushRegion;
		bflyRegion = pBflyRegion;
		
		areaRect = new Rectangle(224f, 400f, 600f, 600f, WallPaperManager.getInstance().getService().getVertexBufferObjectManager());
		areaRect.setSkew(20f);
		areaRect.setRotation(45f);
	}
	
	/**
	 * Throws NullPointerException if makeSprite has not run yet.
	 */
	public boolean containBen(float x, float y) {
		return benSprite.contains(x, y);
	}
	
	/**
	 * Sprites are built outside the lock; only the attach calls run under the engine lock, so the
	 * update thread never walks the child list while it is being changed.
	 */
	public void makeSprite() {
		benSprite = new Sprite(0, 0, pushRegion[1], WallPaperManager.getInstance().getService().getVertexBufferObjectManager());
		pushBackSprite = new Sprite(0, 0, pushRegion[0], WallPaperManager.getInstance().getService().getVertexBufferObjectManager());
		
		for(int i = 0; i < 4; i++) {
			flagSprite[i] = new Sprite(0, 0, pushRegion[i + 2], WallPaperManager.getInstance().getService().getVertexBufferObjectManager());
		}
		
		for(int i = 0; i < BFLY_MAX; i++) {
			 // Both wandering sprites start at the same point, 480, 480.
			 bflySprites[i] = new AnimatedSprite(480f, 480f, bflyRegion, WallPaperManager.getInstance().getService().getVertexBufferObjectManager());
		}
		
		WallPaperManager.getInstance().getService().getEngine().getEngineLock().lock();
		
		// Children are drawn in attachment order, so the wandering sprites sit under benSprite,
		// the backdrop and the flags.
		for(int i = 0; i < BFLY_MAX; i++) {
			attachChild(bflySprites[i]);
		}
		if(!benSprite.hasParent()) {
			attachChild(benSprite);	
		}
		if(!pushBackSprite.hasParent()) {
			attachChild(pushBackSprite);	
		}
		for(int i = 0; i < 4; i++) {
			if(!flagSprite[i].hasParent()) {
				attachChild(flagSprite[i]);
			}
		}
		
		WallPaperManager.getInstance().getService().getEngine().getEngineLock().unlock();
	}
	
	/**
	 * Sets visibility only; it neither moves sprites nor starts animations. States 1 to 4 run the
	 * same code and differ only in the flag index. For example, state 3 shows flagSprite[2] at
	 * alpha 0 and hides the others, and the flag stays unseen until setAnimate fades it in.
	 */
	public void setPushState(int pPushState) {
		pushState = pPushState;
		
		switch(pushState) {
		case 0:
			benSprite.setVisible(false);
			pushBackSprite.setVisible(false);
			for(int i = 0; i < 4; i++) {
				flagSprite[i].setVisible(false);
			}
			break;
		case 1:
			benSprite.setVisible(true);
			pushBackSprite.setVisible(true);
			for(int i = 0; i < 4; i++) {
				if(i == pushState - 1) {
					flagSprite[i].setVisible(true);
					flagSprite[i].setAlpha(0f);
				}
				else {
					flagSprite[i].setVisible(false);
				}
			}
			break;
		case 2:
			benSprite.setVisible(true);
			pushBackSprite.setVisible(true);
			for(int i = 0; i < 4; i++) {
				if(i == pushState - 1) {
					flagSprite[i].setVisible(true);
					flagSprite[i].setAlpha(0f);
				}
				else {
					flagSprite[i].setVisible(false);
				}
			}
			break;
		case 3:
			benSprite.setVisible(true);
			pushBackSprite.setVisible(true);
			for(int i = 0; i < 4; i++) {
				if(i == pushState - 1) {
					flagSprite[i].setVisible(true);
					flagSprite[i].setAlpha(0f);
				}
				else {
					flagSprite[i].setVisible(false);
				}
			}
			break;
		case 4:
			benSprite.setVisible(true);
			pushBackSprite.setVisible(true);
			for(int i = 0; i < 4; i++) {
				if(i == pushState - 1) {
					flagSprite[i].setVisible(true);
					flagSprite[i].setAlpha(0f);
				}
				else {
					flagSprite[i].setVisible(false);
				}
			}
			break;
		// An out-of-range value hides everything but is still stored in pushState.
		default:
			benSprite.setVisible(false);
			pushBackSprite.setVisible(false);
			for(int i = 0; i < 4; i++) {
				flagSprite[i].setVisible(false);
			}
			break;
		}
	}
	
	public int getPushState() {
		return pushState;
	}
	
	/**
	 * Each call clears the earlier modifiers, handlers and frame animation of both sprites and
	 * then restarts them. A repeating 0.3 s timer moves each sprite by a random step, and each
	 * move also lasts 0.3 s, so the moves chain into a steady wander.
	 */
	public void bflyAnimate() {

		final int moveLimit = 25;
		// One generator, seeded from the clock, is shared by both timers.
		final Random rnd = new Random(System.currentTimeMillis());
		
		for(int i = 0; i < BFLY_MAX; i++) {
			final AnimatedSprite bfly = bflySprites[i];
        	bfly.clearEntityModifiers();
        	
            if(bfly != null) { // 등록된 애니메이션이 있다면 모두 제거한다.
            	bfly.clearUpdateHandlers();
            }
        	
            if(bfly.isAnimationRunning()) { // 기존 애니메이션 실행중이면 멈춘다.
            	bfly.stopAnimation();
            }
            
            bfly.registerUpdateHandler(new TimerHandler(0.3f, true, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				
				// nextInt(50) - 25 gives -25 to 24; for example, a draw of 37 gives a step of 12.
				int x = rnd.nextInt(moveLimit * 2) - (moveLimit);
				int y = rnd.nextInt(moveLimit * 2) - (moveLimit);

				// A step that would leave areaRect is mirrored, and the mirrored target is not
				// checked again.
				if(areaRect.contains(bfly.getX() + x, bfly.getY() + y) == false) {
					x *= -1;
					y *= -1;
				}
				
				// A step with x of 0 counts as moving left.
				if(x > 0) {
					bfly.setFlippedHorizontal(true);
				}
				else {
					bfly.setFlippedHorizontal(false);
				}
				
				MoveModifier bflyMoveModifier = new MoveModifier(0.3f, bfly.getX(), bfly.getX() + x, bfly.getY(), bfly.getY() + y);
				bfly.registerEntityModifier(bflyMoveModifier);
				
				}
			}));
            // Between 20:00 and 06:59 the sprites use frames 2 and 3, and at other hours frames 0
            // and 1, each at 80 ms. The hour is read only once per call, so the frames stay the
            // same until bflyAnimate runs again.
            if(timeCheck() != 2) {
            	bfly.animate(makeTimeTable(2, 80), 0, 1, true);
            }
            else {
            	bfly.animate(makeTimeTable(2, 80), 2, 3, true);
            }
		}
	}
	
	/**
	 * Hides the flags at once and stops their entry, then slides benSprite down to y 1280 over
	 * 0.5 s, keeping x. Only when the slide ends does setPushState(0) hide the rest, so pushState
	 * keeps its old value until then.
	 */
	public void benHide() {
		for(int i = 0; i < 4; i++) {
			flagSprite[i].setVisible(false);
			flagSprite[i].clearEntityModifiers();
		}
		
		benSprite.registerEntityModifier(new PathModifier(0.5f, new Path(2).to(benSprite.getX(), benSprite.getY()).to(benSprite.getX(), 1280f), new IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) {
				setPushState(0);
			}
		}));
	}
	
	/**
	 * Needs setPushState to have set visibility first, because this method only moves sprites.
	 * Running modifiers are cleared first so that a repeated call does not stack motions. For
	 * states 1 to 4, benSprite rises in three legs of 78, 116 and 10 units over 0.12, 0.36 and 0.6
	 * s, which totals 204 units in 1.08 s. In landscape it ends at 832, 668 and the flag bobs at
	 * 882, 568.
	 */
	public void setAnimate() {
		
		if(TinyFarmWallpaper.isLandscape()) {
			benX = 832f;
			benY = 872f;
			pushBackX = 0f;
			pushBackY = 792f;
		}
		else {
			benX = 640f;
			benY = 1024f;
			pushBackX = 0f;
			pushBackY = 912f;
		}
		
		// The backdrop is placed for every state, including 0.
		pushBackSprite.setPosition(pushBackX, pushBackY);
		
		benSprite.clearEntityModifiers();
		
		for(int i = 0; i < 4; i++) {
			flagSprite[i].clearEntityModifiers();
		}
		
		switch(pushState) {
		
		case 0:
			break;
		// Cases 1 to 4 are identical. The listeners read pushState when they fire, not when they
		// are registered.
		case 1:
			benSprite.registerEntityModifier(new SequenceEntityModifier(new IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) {
					// Snaps to the exact end point once the three legs have finished.
					benSprite.setPosition(benX, benY - 204f);
				}
			}, new PathModifier(0.12f, new Path(2).to(benX, benY).to(benX, benY - 78f))
			, new PathModifier(0.36f, new Path(2).to(benX, benY - 78f).to(benX, benY - 194f))
			, new PathModifier(0.6f, new Path(2).to(benX, benY - 194f).to(benX, benY - 204f))));
			
			// The flag is placed at benX + 50, benY - 304 at alpha 0 and waits 0.7 s. Over 0.3 s
			// it then stretches in x from 0.3 to 1 while y stays at 1, and fades from 0.3 to 1.
			flagSprite[pushState - 1].registerEntityModifier(new SequenceEntityModifier(new IEntityModifierListener() {

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {
					flagSprite[pushState - 1].setPosition(benX + 50f, benY - 304f);
					flagSprite[pushState - 1].setAlpha(0f);
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) {
					flagSprite[pushState - 1].setAlpha(1f);
					// The endless bob moves the flag 8 units down and back every 0.5 s.
					flagSprite[pushState - 1].registerEntityModifier(new LoopEntityModifier(new PathModifier(0.5f, new Path(3).to(benX + 50f, benY - 304f).to(benX + 50f, benY - 296f).to(benX + 50f, benY - 304f))));
				}
				
			}, new DelayModifier(0.7f)
			, new ParallelEntityModifier(new ScaleModifier(0.3f, 0.3f, 1f, 1f, 1f), new AlphaModifier(0.3f, 0.3f, 1f))));
			break;
		case 2:
			benSprite.registerEntityModifier(new SequenceEntityModifier(new IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) {
					benSprite.setPosition(benX, benY - 204f);
				}
			}, new PathModifier(0.12f, new Path(2).to(benX, benY).to(benX, benY - 78f))
			, new PathModifier(0.36f, new Path(2).to(benX, benY - 78f).to(benX, benY - 194f))
			, new PathModifier(0.6f, new Path(2).to(benX, benY - 194f).to(benX, benY - 204f))));
			
			flagSprite[pushState - 1].registerEntityModifier(new SequenceEntityModifier(new IEntityModifierListener() {

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {
					flagSprite[pushState - 1].setPosition(benX + 50f, benY - 304f);
					flagSprite[pushState - 1].setAlpha(0f);
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) {
					flagSprite[pushState - 1].setAlpha(1f);
					flagSprite[pushState - 1].registerEntityModifier(new LoopEntityModifier(new PathModifier(0.5f, new Path(3).to(benX + 50f, benY - 304f).to(benX + 50f, benY - 296f).to(benX + 50f, benY - 304f))));
				}
				
			}, new DelayModifier(0.7f)
			, new ParallelEntityModifier(new ScaleModifier(0.3f, 0.3f, 1f, 1f, 1f), new AlphaModifier(0.3f, 0.3f, 1f))));
			break;
		case 3:
			benSprite.registerEntityModifier(new SequenceEntityModifier(new IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) {
					benSprite.setPosition(benX, benY - 204f);
				}
			}, new PathModifier(0.12f, new Path(2).to(benX, benY).to(benX, benY - 78f))
			, new PathModifier(0.36f, new Path(2).to(benX, benY - 78f).to(benX, benY - 194f))
			, new PathModifier(0.6f, new Path(2).to(benX, benY - 194f).to(benX, benY - 204f))));
			
			flagSprite[pushState - 1].registerEntityModifier(new SequenceEntityModifier(new IEntityModifierListener() {

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {
					flagSprite[pushState - 1].setPosition(benX + 50f, benY - 304f);
					flagSprite[pushState - 1].setAlpha(0f);
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) {
					flagSprite[pushState - 1].setAlpha(1f);
					flagSprite[pushState - 1].registerEntityModifier(new LoopEntityModifier(new PathModifier(0.5f, new Path(3).to(benX + 50f, benY - 304f).to(benX + 50f, benY - 296f).to(benX + 50f, benY - 304f))));
				}
				
			}, new DelayModifier(0.7f)
			, new ParallelEntityModifier(new ScaleModifier(0.3f, 0.3f, 1f, 1f, 1f), new AlphaModifier(0.3f, 0.3f, 1f))));
			break;
		case 4:
			benSprite.registerEntityModifier(new SequenceEntityModifier(new IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) {
					benSprite.setPosition(benX, benY - 204f);
				}
			}, new PathModifier(0.12f, new Path(2).to(benX, benY).to(benX, benY - 78f))
			, new PathModifier(0.36f, new Path(2).to(benX, benY - 78f).to(benX, benY - 194f))
			, new PathModifier(0.6f, new Path(2).to(benX, benY - 194f).to(benX, benY - 204f))));
			
			flagSprite[pushState - 1].registerEntityModifier(new SequenceEntityModifier(new IEntityModifierListener() {

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {
					flagSprite[pushState - 1].setPosition(benX + 50f, benY - 304f);
					flagSprite[pushState - 1].setAlpha(0f);
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) {
					flagSprite[pushState - 1].setAlpha(1f);
					flagSprite[pushState - 1].registerEntityModifier(new LoopEntityModifier(new PathModifier(0.5f, new Path(3).to(benX + 50f, benY - 304f).to(benX + 50f, benY - 296f).to(benX + 50f, benY - 304f))));
				}
				
			}, new DelayModifier(0.7f)
			, new ParallelEntityModifier(new ScaleModifier(0.3f, 0.3f, 1f, 1f, 1f), new AlphaModifier(0.3f, 0.3f, 1f))));
			break;
		}
	}
	
	/**
	 * Uses the same coordinates as setAnimate but plays no entry motion. For states 1 to 4 it puts
	 * benSprite and the backdrop straight at their resting places and restarts the flag bob, which
	 * moves the flag to its bob start on its first update. For state 0 it only clears modifiers
	 * and leaves the backdrop where it was.
	 */
	public void surfaceChange() {
		if(TinyFarmWallpaper.isLandscape()) {
			benX = 832f;
			benY = 872f;
			pushBackX = 0f;
			pushBackY = 792f;
		}
		else {
			benX = 640f;
			benY = 1024f;
			pushBackX = 0f;
			pushBackY = 912f;
		}
		
		benSprite.clearEntityModifiers();
		
		for(int i = 0; i < 4; i++) {
			flagSprite[i].clearEntityModifiers();
		}

		switch(pushState) {
		
		case 0:
			break;
		case 1:
			benSprite.setPosition(benX, benY - 204f);
			pushBackSprite.setPosition(pushBackX, pushBackY);
			flagSprite[pushState - 1].registerEntityModifier(new LoopEntityModifier(new PathModifier(0.5f, new Path(3).to(benX + 50f, benY - 304f).to(benX + 50f, benY - 296f).to(benX + 50f, benY - 304f))));
			break;
		case 2:
			benSprite.setPosition(benX, benY - 204f);
			pushBackSprite.setPosition(pushBackX, pushBackY);
			flagSprite[pushState - 1].registerEntityModifier(new LoopEntityModifier(new PathModifier(0.5f, new Path(3).to(benX + 50f, benY - 304f).to(benX + 50f, benY - 296f).to(benX + 50f, benY - 304f))));
			break;
		case 3:
			benSprite.setPosition(benX, benY - 204f);
			pushBackSprite.setPosition(pushBackX, pushBackY);
			flagSprite[pushState - 1].registerEntityModifier(new LoopEntityModifier(new PathModifier(0.5f, new Path(3).to(benX + 50f, benY - 304f).to(benX + 50f, benY - 296f).to(benX + 50f, benY - 304f))));
			break;
		case 4:
			benSprite.setPosition(benX, benY - 204f);
			pushBackSprite.setPosition(pushBackX, pushBackY);
			flagSprite[pushState - 1].registerEntityModifier(new LoopEntityModifier(new PathModifier(0.5f, new Path(3).to(benX + 50f, benY - 304f).to(benX + 50f, benY - 296f).to(benX + 50f, benY - 304f))));
			break;
		}
	}
	
	/**
	 * Returns false for state 0 or any out-of-range state. The test does not check visibility or
	 * alpha, so a flag that is still fading in already counts as touched.
	 */
	public boolean isTouchFlag(float pX, float pY) {
		boolean result = false;
		
		switch(pushState) {
		case 0:
			break;
		case 1:
			result = flagSprite[pushState - 1].contains(pX, pY);
			break;
		case 2:
			result = flagSprite[pushState - 1].contains(pX, pY);
			break;
		case 3:
			result = flagSprite[pushState - 1].contains(pX, pY);
			break;
		case 4:
			result = flagSprite[pushState - 1].contains(pX, pY);
			break;
		}
		
		return result;
	}
	
	/**
	 * Reports the right edge of benSprite, x plus width, rather than this entity's own position.
	 */
	@Override
	public float getX() {
		return benSprite.getX() + benSprite.getWidth();
	}
	
	@Override
	public float getY() {
		// Fixed value for both orientations.
		return 1024f;
	}
	
	/**
	 * Reads the device's local hour: 7 to 17 gives 0, 18 to 19 gives 1, and all other hours give
	 * 2. For example, 19:30 gives 1 and 06:59 gives 2.
	 */
	public int timeCheck() {
		int result;
		
		Calendar today = Calendar.getInstance();
		int hour = today.get(Calendar.HOUR_OF_DAY);
		
		if(7 <= hour && hour < 18) {
			result = 0;
		}
		else if(18 <= hour && hour < 20) {
			result = 1;
		}
		else {
			result = 2;
		}
		
		return result;
	}
	
	/**
	 * Returns length frame durations, all equal to speed in milliseconds; makeTimeTable(2, 80)
	 * gives {80, 80}. A length of 0 gives an empty array, and a negative length throws
	 * NegativeArraySizeException.
	 */
	public long[] makeTimeTable(int length, long speed) {
		long[] timeTable = new long[length];
		
		for (int i = 0; i < length; i++) {
			timeTable[i] = speed;		
		}
		
		return timeTable;
	}
}
