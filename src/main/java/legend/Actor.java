/*
 * Runs pooled, animated effect actors that are drawn through the Sprite part renderer. spawn takes
 * a free slot from GameCanvas.effects, fills in position, animation set, mode and countdown, and
 * sets a starting velocity per mode, sometimes aimed at an enemy or hero through Assets.angleIndex
 * and dirTable. On each update, tick advances the frame and runAi runs the mode's behavior. That
 * behavior usually deactivates the actor at its last frame or once it leaves the camera, then
 * changes hero or enemy status, hp or timers, or calls Director.advance. render and drawFrame draw
 * the actor and count down countdown, clearing active when it runs out. The statics palette,
 * lastMode and lastActive are shared by every actor.
 */
package legend;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Actor extends Sprite implements Callback
{
	public void setPose(int pose)
	{
		this.pose = pose;
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}

	public int getPose()
	{
		return this.pose;
	}

	/**
	 * A value of -1 turns off timed expiry in render and drawFrame; any other value n lets the
	 * actor be drawn n+1 more times before active is cleared.
	 */
	public void setCountdown(int delay)
	{
		this.countdown = delay;
	}

	public Actor()
	{
		// Rebinds the current Sprite.world, which also refreshes the shared assets reference from
		// GameCanvas.battleManager; new actors start inactive with pose -1.
		Sprite.bindWorld(Sprite.world);
		this.active = false;
		this.pose = -1;
	}

	/**
	 * Fills a free pooled slot from GameCanvas.effects and drops the request silently when none is
	 * free. The mode switch below overrides vx or vy for several modes, so the passed velocities
	 * only survive in modes without an assignment there.
	 */
	static void spawn(int x, int y, int animSet, int status, int delay, int vx, int vy, int pose, int mode)
	{
		Actor slot = (Actor) GameCanvas.findFreeSlot(GameCanvas.effects);
		if (slot == null)
		{
			return;
		}
		slot.posX = x;
		slot.posY = y;
		slot.animSet = animSet;
		slot.mode = mode;
		lastMode = mode;
		slot.status = (byte) status;
		slot.frame = 0;
		slot.countdown = delay;
		slot.active = true;
		slot.frameOffset = 0;
		slot.velX = vx;
		slot.velY = vy;
		slot.width = 20;
		slot.height = 20;
		slot.pose = pose;
		lastActive = slot.active;
		switch (slot.mode)
		{
		case 0:
			slot.velX = -16;
			break;
		case 36:
			break;
		case 1:
			slot.velX = -4;
			break;
		case 2:
			slot.velX = -6;
			break;
		case 3:
			break;
		case 6:
			break;
		case 4:
			// Aims at the player enemy, with the target y measured from the slot's middle: posY
			// minus half of height 20, so 10 above its foot. The 40-step dirTable is read at the
			// angle and a quarter turn (10 steps) later to get the two components; with scale 8
			// and >>6, an entry of 64 gives a speed component of 8.
			int enemyDir = Assets.angleIndex(GameCanvas.enemies[GameState.playerIndex].posX - slot.posX,
					GameCanvas.enemies[GameState.playerIndex].posY - (slot.posY - (slot.height >> 1)));
			slot.velX = (8 * Assets.dirTable[enemyDir]) >> 6;
			slot.velY = (8 * Assets.dirTable[(enemyDir + 10) % 40]) >> 6;
			break;
		case 11:
			int partnerDir = Assets.angleIndex(GameCanvas.heroes[GameState.partnerIndex].posX - slot.posX,
					GameCanvas.heroes[GameState.partnerIndex].posY - slot.posY);
			slot.velX = (8 * Assets.dirTable[partnerDir]) >> 6;
			slot.velY = (8 * Assets.dirTable[(partnerDir + 10) % 40]) >> 6;
			break;
		case 13:
			slot.velY = 4;
			break;
		case 10:
			slot.velX = 8;
			break;
		case 9:
			slot.velX = 8;
			break;
		case 8:
			break;
		case 5:
			break;
		case 15:
			int partnerDirFast = Assets.angleIndex(GameCanvas.heroes[GameState.partnerIndex].posX - slot.posX,
					GameCanvas.heroes[GameState.partnerIndex].posY - slot.posY);
			// Same aiming as mode 11 but three times faster: an entry of 64 gives 24.
			slot.velX = (24 * Assets.dirTable[partnerDirFast]) >> 6;
			slot.velY = (24 * Assets.dirTable[(partnerDirFast + 10) % 40]) >> 6;
			break;
		case 12:
			break;
		case 14:
			break;
		case 7:
			break;
		case 66:
			break;
		case 18:
			break;
		case 26:
		case 27:
			break;
		case 30:
			break;
		case 28:
			slot.velX = -4;
			break;
		}
	}

	/**
	 * Reinitializes the actor to fly from (x, y) toward (tx, ty) at scale 12, with status 0, pose
	 * -1 and no countdown; unlike spawn, it applies no per-mode velocity.
	 */
	void reset(int x, int y, int animSet, int mode, int tx, int ty)
	{
		this.posX = x;
		this.posY = y;
		this.animSet = animSet;
		this.mode = mode;
		this.status = 0;
		this.frame = 0;
		this.countdown = -1;
		this.active = true;
		this.frameOffset = 0;
		this.width = 20;
		this.height = 20;
		this.pose = -1;
		int k = Assets.angleIndex(tx - this.posX, ty - this.posY);
		this.velX = (12 * Assets.dirTable[k]) >> 6;
		this.velY = (12 * Assets.dirTable[(k + 10) % 40]) >> 6;
	}

	/**
	 * Reactivates the actor at a new spot with status 0 and no countdown, keeping mode, frame,
	 * velocity and size as they were.
	 */
	void resetState(int x, int y, int animSet)
	{
		this.posX = x;
		this.posY = y;
		this.animSet = animSet;
		this.status = 0;
		this.active = true;
		this.countdown = -1;
	}

	/**
	 * Same as resetState, but animation set 20 or 19 is chosen from GameState.altLayout.
	 */
	void placeAt(int x, int y)
	{
		this.posX = x;
		this.posY = y;
		if (GameState.altLayout)
		{
			this.animSet = 20;
		}
		else
		{
			this.animSet = 19;
		}
		this.status = 0;
		this.active = true;
		this.countdown = -1;
	}

	static void restart(Actor ef, int animSet, int x, int y)
	{
		ef.animSet = animSet;
		ef.posX = x;
		ef.posY = y;
		ef.frame = 0;
		ef.setMode(-1);
		// Countdown becomes the current animation's frame count minus 2, so render deactivates the
		// actor after length-1 draws; 8 frames give countdown 6 and 7 draws. Mode -1 matches no
		// runAi case, so nothing else ends it.
		ef.setCountdown(Assets.frameTable[ef.animSet][ef.resolveIndex(ef.status)].length - 2);
		ef.active = true;
	}

	public void render(Graphics g)
	{
		draw(g);
		if (this.countdown != -1)
		{
			// Decrements after the test, so a countdown of 0 still draws once more and then leaves
			// countdown at -1.
			if (this.countdown-- <= 0)
			{
				this.active = false;
			}
		}
	}

	/**
	 * Shows a number cell for 15 frames. palette is static, so the tint from the latest call
	 * applies to every actor drawn by drawFrame.
	 */
	void setDisplay(int x, int y, int value, int tint)
	{
		this.posX = x;
		this.posY = y;
		this.active = true;
		this.countdown = 15;
		this.value = value;
		palette = tint;
	}

	void drawFrame(Graphics g)
	{
		if (this.active)
		{
			// The cell comes from a 10-column by 5-row grid over Assets.sheet, indexed by value;
			// adding countdown to posY shifts the cell by one unit per call as countdown falls
			// from 15.
			Assets.drawCell(g, this.value, Camera.screenX(this.posX), Camera.screenY(this.posY + this.countdown),
					Assets.sheet.getWidth() / 10, Assets.sheet.getHeight() / 5, palette, Assets.sheet);
			if (this.countdown != -1)
			{
				if (this.countdown-- <= 0)
				{
					this.active = false;
				}
			}
		}
	}

	/**
	 * Advances the frame first and wraps to 0 after the last one, then runs the mode behavior, so
	 * runAi's last-frame checks fire on the same tick that frame is reached.
	 */
	void tick()
	{
		if (this.frame < Assets.frameTable[this.animSet][this.resolveIndex(this.status)].length - 1)
		{
			this.frame += 1;
		}
		else
		{
			this.frame = 0;
		}
		runAi();
	}

	public int getMode()
	{
		return this.mode;
	}

	/**
	 * Plays the animation once, deactivating the actor when the frame wraps back to 0.
	 */
	void advanceLoop()
	{
		if (this.frame < Assets.frameTable[this.animSet][this.resolveIndex(this.status)].length - 1)
		{
			this.frame += 1;
		}
		else
		{
			this.frame = 0;
			this.active = false;
		}
	}

	int getKind()
	{
		// Mode 34 draws with kind 1, which mirrors the parts horizontally in Sprite.draw.
		return this.mode == 34 ? 1 : super.getKind();
	}

	public int resolveIndex(int index)
	{
		return index;
	}

	short getFrameEntry(int frameIndex)
	{
		return Assets.frameTable[this.animSet][frameIndex][this.frame];
	}

	short[] getRowData(int index)
	{
		// Row ids are 1-based, hence index - 1.
		return Assets.rowTable[this.animSet][index - 1];
	}

	/**
	 * Copies the four shorts for part |partIndex| - 1 from a flat table holding four per part, so
	 * a negative id reuses the same data. draw reads entries 2 and 3 as the part's horizontal and
	 * vertical extent when mirroring.
	 */
	short[] getPartShorts(int partIndex, int sign)
	{
		int p = Math.abs(partIndex) - 1;
		short[] seg = new short[4];
		for (int i = 0; i < seg.length; i++)
		{
			seg[i] = Assets.partTable[this.animSet][(p << 2) + i];
		}
		return seg;
	}

	Image getImage(int index)
	{
		return Assets.images[Math.abs(index)];
	}

	/**
	 * Runs once per tick after the frame advances. Most modes end at the animation's last index or
	 * when the actor leaves the camera: they deactivate, reset frame to 0 and then act on heroes
	 * or enemies. Unlisted modes do nothing.
	 */
	private void runAi()
	{
		switch (this.mode)
		{
		case 0:
			// sweeps across the screen lane by lane, then flies off to the left
			if (this.posY == Assets.laneY[1] + Camera.originY)
			{
				this.posX += this.velX;
				if (this.posX - Camera.originX < 0)
				{
					this.velX = -this.velX;
				}
				if (this.posX - Camera.originX > 240)
				{
					this.velX = -this.velX;
					this.posY = Assets.laneY[3] + Camera.originY;
				}
			}
			// These lane checks are separate ifs rather than else-ifs, so on the tick that drops
			// the actor to the next lane, that lane's block also runs and moves it once more.
			if (this.posY == Assets.laneY[3] + Camera.originY)
			{
				this.posX += this.velX;
				if (this.posX - Camera.originX < 0)
				{
					this.velX = -this.velX;
				}
				if (this.posX - Camera.originX > 240)
				{
					this.velX = -this.velX;
					this.posY = Assets.laneY[5] + Camera.originY;
				}
			}
			if (this.posY == Assets.laneY[5] + Camera.originY)
			{
				this.posX += this.velX;
				if (this.posX - Camera.originX < 0)
				{
					this.velX = -this.velX;
				}
				if (this.posX - Camera.originX > 240)
				{
					// The final pass jumps to absolute x 440 and one unit above lane 1, a y the
					// first lane test no longer matches. From there it flies left at 64 per tick
					// until it is 200 past the camera's left edge.
					this.posX = 440;
					this.posY = Assets.laneY[1] - 1 + Camera.originY;
					this.velX = -64;
				}
			}
			if (this.posY == Assets.laneY[1] - 1 + Camera.originY)
			{
				this.posX += this.velX;
				if (this.posX - Camera.originX < -200)
				{
					this.active = false;
					this.frame = 0;
					notifyEnemies();
				}
			}
			break;
		case 36:
		case 16:
			break;
		case 1:
			// Walks left at velX (-4 from spawn) and holds frame 0 until it reaches hero 0. After
			// that, hero 0 is moved to x 480, frame 0 is skipped and the actor runs at -8. It
			// advances the Director once it passes the player enemy, if skipping is allowed.
			if (this.posX > GameCanvas.heroes[0].posX)
			{
				this.frame = 0;
				this.posX += this.velX;
			}
			else
			{
				GameCanvas.heroes[0].posX = 480;
				if (this.frame == 0)
				{
					this.frame = 1;
				}
				this.velX = -8;
				this.posX += this.velX;
				if (this.posX < GameCanvas.enemies[GameState.playerIndex].posX && Director.skipAllowed)
				{
					Director.advance();
				}
				if (this.posX < -30)
				{
					this.active = false;
					this.frame = 0;
				}
			}
			break;
		case 20:
			break;
		case 2:
			this.posX += this.velX;
			if (!Camera.inBounds(this.posX, this.posY, this.width, this.height))
			{
				this.active = false;
				this.frame = 0;
				notifyEnemies();
			}
			break;
		case 6:
		case 3:
		case 5:
			if (this.frame == Assets.frameTable[this.animSet][this.resolveIndex(this.status)].length - 1)
			{
				this.active = false;
				this.frame = 0;
				notifyEnemies();
			}
			break;
		case 4:
			this.posX += this.velX;
			this.posY += this.velY;
			// The target hero is moved by the same velocity, so it is carried along until the
			// actor leaves the camera bounds.
			GameCanvas.heroes[Assets.targetHero].posX += this.velX;
			GameCanvas.heroes[Assets.targetHero].posY += this.velY;
			if (this.posX < GameCanvas.enemies[GameState.playerIndex].posX && Director.skipAllowed)
			{
				Director.advance();
			}
			if (!Camera.inBounds(this.posX, this.posY, this.width, this.height))
			{
				this.active = false;
				this.frame = 0;
				this.velX = 0;
				this.velY = 0;
				GameCanvas.enemies[GameState.playerIndex].frame = 0;
			}
			break;
		case 8:
			if (this.frame == Assets.frameTable[this.animSet][this.resolveIndex(this.status)].length - 1)
			{
				this.active = false;
				this.frame = 0;
				notifyEnemies();
			}
			break;
		case 7:
			if (this.frame == Assets.frameTable[this.animSet][this.resolveIndex(this.status)].length - 1)
			{
				this.active = false;
				this.frame = 0;
				Director.advance();
			}
			break;
		case 9:
			this.posX += this.velX;
			if (this.posX >= GameCanvas.heroes[GameState.partnerIndex].posX)
			{
				this.active = false;
				this.frame = 0;
				resetPlayerState();
			}
			break;
		case 10:
			this.posX += this.velX;
			if (this.posX >= GameCanvas.heroes[0].posX + 50)
			{
				this.active = false;
				this.frame = 0;
				// Only the first activeHeroes - 1 heroes get status 3; heroes at status 8 are left
				// unchanged. Modes 12, 13, 66 and 88 repeat this rule.
				for (int i = 0; i < GameCanvas.activeHeroes - 1; i++)
				{
					if (GameCanvas.heroes[i].status != 8)
					{
						GameCanvas.heroes[i].setStatus((byte) 3);
					}
				}
			}
			break;
		case 11:
		case 15:
			// The arrival test runs before move, so the actor still steps once on the tick it
			// deactivates.
			if (this.posX >= GameCanvas.heroes[GameState.partnerIndex].posX)
			{
				this.active = false;
				this.frame = 0;
				this.velX = 0;
				this.velY = 0;
				resetPlayerState();
			}
			move();
			break;
		case 12:
			if (this.frame == Assets.frameTable[this.animSet][this.resolveIndex(this.status)].length - 1)
			{
				this.active = false;
				this.frame = 0;
				for (int i = 0; i < GameCanvas.activeHeroes - 1; i++)
				{
					if (GameCanvas.heroes[i].status != 8)
					{
						GameCanvas.heroes[i].setStatus((byte) 3);
					}
				}
			}
			break;
		case 13:
			// Each tick pushes the enemy at Enemy.enemyIndex down by velY (4 from spawn) and moves
			// the actor with it, until that enemy is more than 10 below spawn point 5 relative to
			// the camera.
			GameCanvas.enemies[Enemy.enemyIndex].posY += this.velY;
			move();
			if (GameCanvas.enemies[Enemy.enemyIndex].posY > GameCanvas.heroSpawnPoints[5] + 10 + Camera.originY)
			{
				this.active = false;
				this.frame = 0;
				for (int i = 0; i < GameCanvas.activeHeroes - 1; i++)
				{
					if (GameCanvas.heroes[i].status != 8)
					{
						GameCanvas.heroes[i].setStatus((byte) 3);
					}
				}
			}
			break;
		case 18:
			if (this.frame == Assets.frameTable[this.animSet][this.resolveIndex(this.status)].length - 1)
			{
				this.active = false;
				GameCanvas.heroes[GameState.partnerIndex].setStatus((byte) 3);
				this.frame = 0;
			}
			break;
		case 14:
			if (this.frame == Assets.frameTable[this.animSet][this.resolveIndex(this.status)].length - 1)
			{
				this.active = false;
				this.frame = 0;
				resetPlayerState();
			}
			break;
		case 66:
		case 88:
			if (this.frame == Assets.frameTable[this.animSet][this.resolveIndex(this.status)].length - 1)
			{
				this.active = false;
				this.frame = 0;
				for (int i = 0; i < GameCanvas.activeHeroes - 1; i++)
				{
					if (GameCanvas.heroes[i].status != 8)
					{
						GameCanvas.heroes[i].setStatus((byte) 3);
					}
				}
			}
			break;
		case 23:
			if (this.frame == Assets.frameTable[this.animSet][this.resolveIndex(this.status)].length - 1)
			{
				this.active = false;
				this.frame = 0;
				// Heals by five times hero 2's attack, capped at maxHp. With attack 12, hp 90 of
				// max 100 ends at 100, while the popup still shows 60.
				GameCanvas.heroes[2].hp += GameCanvas.heroes[2].attack * 5;
				if (GameCanvas.heroes[2].hp > GameCanvas.heroes[2].maxHp)
				{
					GameCanvas.heroes[2].hp = GameCanvas.heroes[2].maxHp;
				}
				GameCanvas.addNumber(GameCanvas.heroes[2].posX - 5, GameCanvas.heroes[2].posY - 45,
						GameCanvas.heroes[2].attack * 5, 2);
			}
			break;
		case 22:
			if (this.frame == Assets.frameTable[this.animSet][this.resolveIndex(this.status)].length - 1)
			{
				this.active = false;
				this.frame = 0;
				// Modes 22 and 21 heal heroes 1 and 0 by the same amount, also taken from hero 2's
				// attack.
				GameCanvas.heroes[1].hp += GameCanvas.heroes[2].attack * 5;
				if (GameCanvas.heroes[1].hp > GameCanvas.heroes[1].maxHp)
				{
					GameCanvas.heroes[1].hp = GameCanvas.heroes[1].maxHp;
				}
				GameCanvas.addNumber(GameCanvas.heroes[1].posX - 5, GameCanvas.heroes[1].posY - 45,
						GameCanvas.heroes[2].attack * 5, 2);
			}
			break;
		case 21:
			if (this.frame == Assets.frameTable[this.animSet][this.resolveIndex(this.status)].length - 1)
			{
				this.active = false;
				this.frame = 0;
				GameCanvas.heroes[0].hp += GameCanvas.heroes[2].attack * 5;
				if (GameCanvas.heroes[0].hp > GameCanvas.heroes[0].maxHp)
				{
					GameCanvas.heroes[0].hp = GameCanvas.heroes[0].maxHp;
				}
				GameCanvas.addNumber(GameCanvas.heroes[0].posX - 5, GameCanvas.heroes[0].posY - 45,
						GameCanvas.heroes[2].attack * 5, 2);
			}
			break;
		case 24:
			if (this.frame == Assets.frameTable[this.animSet][this.resolveIndex(this.status)].length - 1)
			{
				this.active = false;
				this.frame = 0;
				// A hero at status 8 is first set back to status 0 and gets its order slot
				// restored to its own index; it is then healed by a fixed 300, capped at maxHp.
				if (GameCanvas.heroes[Assets.targetHero].status == 8)
				{
					GameCanvas.heroes[Assets.targetHero].setStatus((byte) 0);
					GameCanvas.order[Assets.targetHero] = (byte) Assets.targetHero;
				}
				GameCanvas.heroes[Assets.targetHero].hp += 300;
				if (GameCanvas.heroes[Assets.targetHero].hp > GameCanvas.heroes[Assets.targetHero].maxHp)
				{
					GameCanvas.heroes[Assets.targetHero].hp = GameCanvas.heroes[Assets.targetHero].maxHp;
				}
				GameCanvas.addNumber(GameCanvas.heroes[Assets.targetHero].posX - 5,
						GameCanvas.heroes[Assets.targetHero].posY - 45, 300, 2);
			}
			break;
		case 25:
			if (this.frame == Assets.frameTable[this.animSet][this.resolveIndex(this.status)].length - 1)
			{
				this.active = false;
				this.frame = 0;
				GameCanvas.enemies[GameState.playerIndex].dying = true;
				GameCanvas.enemies[GameState.playerIndex].fadeTimer = 6000;
			}
			break;
		case 26:
			if (this.frame == Assets.frameTable[this.animSet][this.resolveIndex(this.status)].length - 1)
			{
				this.active = false;
				this.frame = 0;
				for (int i = 0; i < GameCanvas.enemies.length; i++)
				{
					if (GameCanvas.enemies[i].active)
					{
						GameCanvas.enemies[i].flashing = true;
						GameCanvas.enemies[i].flashTimer = 6000;
					}
				}
			}
			break;
		case 27:
			// Ends when countdown reaches 1 rather than on a frame. countdown only falls in render
			// or drawFrame, so one of them must run for this mode to end.
			if (this.countdown == 1)
			{
				this.active = false;
				this.frame = 0;
				GameCanvas.heroes[Assets.targetHero].holdFrame = 196;
				GameCanvas.heroes[Assets.targetHero].holdFrameActive = true;
			}
			break;
		case 28:
			// Moves until it is 155 left of hero 0, then waits while countdown is 1 or more; the
			// early return also skips the lastActive update. Once countdown is below 1, each tick
			// sets shaking and a 588 timer on every active enemy, and this mode never clears
			// active itself.
			if (this.posX < GameCanvas.heroes[0].posX - 155)
			{
				if (this.countdown >= 1)
				{
					return;
				}
				else
				{
					for (int i = 0; i < GameCanvas.enemies.length; i++)
					{
						if (GameCanvas.enemies[i].active)
						{
							GameCanvas.enemies[i].shaking = true;
							GameCanvas.enemies[i].shakeTimer = 588;
						}
					}
				}
			}
			else
			{
				move();
			}
			break;
		case 29:
			if (this.frame == Assets.frameTable[this.animSet][this.resolveIndex(this.status)].length - 1)
			{
				this.active = false;
				this.frame = 0;
				GameCanvas.heroes[Director.selectedIndex].nextState = 0;
				GameCanvas.heroes[Director.selectedIndex].stateTimer = 30;
				GameCanvas.fightStarted = false;
			}
			break;
		case 30:
			if (this.frame == Assets.frameTable[this.animSet][this.resolveIndex(this.status)].length - 1)
			{
				this.active = false;
				this.frame = 0;
			}
			break;
		}
		// lastActive holds the active flag of the last actor whose runAi ran.
		lastActive = this.active;
	}

	/**
	 * Stores each active enemy's array index in its slot field, then applies status 3; inactive
	 * enemies are left untouched.
	 */
	private void notifyEnemies()
	{
		for (int i = 0; i < GameCanvas.enemies.length; i++)
		{
			if (GameCanvas.enemies[i].active)
			{
				GameCanvas.enemies[i].slot = i;
				GameCanvas.enemies[i].applyStatus((byte) 3);
			}
		}
	}

	/**
	 * Returns the index of the first enemy whose current bounds overlap this actor, or -1 if none
	 * does; enemies are checked whatever their active flag.
	 */
	int findTargetIndex()
	{
		for (int i = 0; i < GameCanvas.enemies.length; i++)
		{
			if (collidesWith(GameCanvas.enemies[i].getBounds(false)))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * bounds is {left, top, width, height}, and this actor's box is centered on posX with its
	 * bottom at posY. The boxes overlap when the span from the smaller near edge to the other
	 * box's far edge is below the summed sizes. With posX 100 and width 20 (left 90) against left
	 * 105 and width 10, the span is 115-90 = 25 < 30, so x overlaps. Edges that only touch do not
	 * count.
	 */
	boolean collidesWith(int[] bounds)
	{
		int xMin = 0;
		int xMax = 0;
		int yMin = 0;
		int yMax = 0;
		if (bounds[0] < this.posX - (this.width >> 1))
		{
			xMin = bounds[0];
			xMax = this.posX + (this.width >> 1);
		}
		else
		{
			xMin = this.posX - (this.width >> 1);
			xMax = bounds[0] + bounds[2];
		}
		if (bounds[1] < this.posY - this.height)
		{
			yMin = bounds[1];
			yMax = this.posY;
		}
		else
		{
			yMin = this.posY - this.height;
			yMax = bounds[1] + bounds[3];
		}
		return xMax - xMin < bounds[2] + this.width && yMax - yMin < bounds[3] + this.height;
	}

	/**
	 * Sets the partner hero to status 6 when GameState.hasPartner is set, else to status 3.
	 */
	static void resetPlayerState()
	{
		if (GameState.hasPartner)
		{
			GameCanvas.heroes[GameState.partnerIndex].setStatus((byte) 6);
		}
		else
		{
			GameCanvas.heroes[GameState.partnerIndex].setStatus((byte) 3);
		}
	}

	/**
	 * Selects spawn's velocity case and runAi's behavior; the -1 set by restart matches neither.
	 */
	int mode;
	private int countdown;
	private int pose;
	/**
	 * Static, so a single tint is shared by every actor's drawFrame.
	 */
	private static int palette;
	/**
	 * Cell index drawn by drawFrame.
	 */
	private int value;
	/**
	 * Active flag of the last spawned actor, or of the last runAi call that did not return early.
	 */
	static boolean lastActive;
	static byte[][] byteTable;
	static int lastMode;
}
