/*
 * Checks the battle end to end by pixels and state. screen() paints the canvas into an offscreen
 * image and pixel() reads one ARGB value back, while spawn() starts an effect in the first free
 * pool slot and runOut() ticks it until it ends. Test order matters because heroes, enemies and
 * the actor pools live in static arrays of GameCanvas that every test shares. After exit, each
 * test gets a freshly built canvas whose loop thread is never started, so those tests advance time
 * by calling tick, update or updateAnimation themselves.
 */
package legend;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.microemu.app.Headless;

/**
 * Starts the game once in MicroEmulator, as its host does. The first three tests use the running
 * loop and end the MIDlet; the others then drive a world built anew for each test.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GameTest {
	/**
	 * Opaque ARGB values as getRGB reports them; WHITE is the fill of a freshly created mutable
	 * image, so it marks pixels nothing painted.
	 */
	static final int BACKGROUND = 0xFF4A7A3A;
	static final int WALL = 0xFF777777;
	static final int SPRITE = 0xFF2050C0;
	static final int FLAME = 0xFFE06020;
	static final int TRAP = 0xFF6A4A2A;
	static final int BLACK = 0xFF000000;
	static final int WHITE = 0xFFFFFFFF;

	/**
	 * Set from the running MIDlet first, then replaced by rebuildOnceExited once the MIDlet has
	 * exited.
	 */
	static GameCanvas canvas;

	@BeforeAll
	static void startHost() throws Exception {
		// The 240 x 320 device matches the size test 1 asserts and the fixed clip that
		// GameCanvas.paint uses.
		Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240", "320", "legend.MyMIDlet"});
		// Polls every 100 ms, at most 100 times, until the MIDlet exists and shows its canvas; if
		// the instance is still null, the next line throws.
		for(int k = 0; k < 100 && (MyMIDlet.instance == null || !MyMIDlet.instance.canvas.isShown()); ++k) {
			Thread.sleep(100);
		}
		canvas = MyMIDlet.instance.canvas;
	}

	@BeforeEach
	void rebuildOnceExited() {
		// A new GameCanvas re-creates the units and pooled actors and reloads Assets.images[0] and
		// Assets.sheet, which some tests replace; its constructor leaves the flags below alone, so
		// they are reset here.
		if (MyMIDlet.instance == null) {
			canvas = new GameCanvas();
			GameState.playerIndex = 0;
			GameState.partnerIndex = 1;
			GameState.hasPartner = false;
			GameState.altLayout = false;
			Director.skipAllowed = false;
			Director.step = 0;
			Assets.targetHero = 0;
		}
	}

	/**
	 * Reads a single pixel through getRGB with a scan length of 1.
	 */
	static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0];
	}

	/**
	 * Painting straight into an image makes the check independent of the repaint thread and the
	 * real display.
	 */
	static Image screen() {
		Image image = Image.createImage(240, 320);
		canvas.paint(image.getGraphics());
		return image;
	}

	/**
	 * The free slot is taken before Actor.spawn runs, so the result is the first inactive effect
	 * at that moment, or null when every effect is active.
	 */
	static Actor spawn(int x, int y, int delay, int vx, int vy, int mode) {
		Actor actor = (Actor) GameCanvas.findFreeSlot(GameCanvas.effects);
		Actor.spawn(x, y, 0, 0, delay, vx, vy, -1, mode);
		return actor;
	}

	// Ticks the actor until it ends.
	static void runOut(Actor actor) {
		// The 500-tick cap turns an actor that never ends into a failed assertion instead of a
		// hung test.
		for(int ticks = 0; actor.active && ticks < 500; ++ticks) {
			actor.tick();
		}
		assertFalse(actor.active);
	}

	@Test
	@Order(1)
	void startShowsMapOneWithHeroesAndEnemies() {
		// The live display must show this canvas at the full 240 x 320.
		assertSame(canvas, Display.getDisplay(MyMIDlet.instance).getCurrent());
		assertEquals(240, canvas.getWidth());
		assertEquals(320, canvas.getHeight());
		Image image = screen();
		assertEquals(BACKGROUND, pixel(image, 120, 20));
		assertEquals(WALL, pixel(image, 30, 40));
		Unit[] units = new Unit[]{GameCanvas.heroes[0], GameCanvas.heroes[1], GameCanvas.heroes[2], GameCanvas.enemies[0], GameCanvas.enemies[1], GameCanvas.enemies[2]};
		for(int k = 0; k < units.length; ++k) {
			// With the placeholder row {0, 1, -8, -24}, the 16 x 24 part spans x - 8 to x + 8 and
			// y - 24 to y, so (x - 6, y - 20) lies inside it and (x - 6, y + 1) just below it.
			assertEquals(SPRITE, pixel(image, units[k].posX - 6, units[k].posY - 20));
			assertEquals(BLACK, pixel(image, units[k].posX - 6, units[k].posY + 1));
		}
		// From heroSpawnPoints, hero 0 stands at x 200 and enemy 0 at 240 - 200 = 40, on opposite
		// sides of the middle.
		assertTrue(units[0].posX > 120 && units[3].posX < 120 && units[3].getKind() == Unit.KIND_MELEE);
	}

	@Test
	@Order(2)
	void pauseStopsTheTicksAndAKeyContinues() throws Exception {
		Hero hero = GameCanvas.heroes[0];
		// Setting nextState to the current status turns stateTimer into a pure tick counter that
		// changes nothing else when it fires.
		hero.nextState = hero.status;
		hero.stateTimer = 1000;
		// The 300 ms wait lets a tick already under way land before the timer is sampled; it must
		// then stay fixed while paused.
		MyMIDlet.instance.pauseApp();
		Thread.sleep(300);
		int timer = hero.stateTimer;
		Thread.sleep(500);
		assertEquals(timer, hero.stateTimer);
		// keyPressed clears paused, so the still-running loop counts the timer down again within
		// about five 100 ms ticks.
		canvas.keyPressed(Canvas.KEY_NUM5);
		Thread.sleep(500);
		assertTrue(hero.stateTimer < timer);
	}

	@Test
	@Order(3)
	void exitEndsTheLoopAndASecondCallThrows() throws Exception {
		Hero hero = GameCanvas.heroes[0];
		// With the instance null, GameCanvas.run leaves its while loop at its next check.
		MyMIDlet.exit();
		assertNull(MyMIDlet.instance);
		// Leaving the screen pauses the canvas; a key would continue a loop that still ran.
		canvas.keyPressed(Canvas.KEY_NUM5);
		Thread.sleep(300);
		// Sampled after the loop has had 300 ms to end; it must not move afterwards.
		int timer = hero.stateTimer;
		Thread.sleep(500);
		assertEquals(timer, hero.stateTimer);
		// With the instance already null, a second exit is expected to throw a
		// NullPointerException.
		assertThrows(NullPointerException.class, MyMIDlet::exit);
	}

	@Test
	void eachCapitalLoadsItsBackgroundTrapAndCells() {
		// Output is captured because load failures only print a line, as in Assets' constructor,
		// instead of throwing; the log must hold no err.
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log));
		try {
			for(int k = 0; k < CapitalAssets.CAPITAL_IDS.length; ++k) {
				Camera.mapId = CapitalAssets.CAPITAL_IDS[k];
				// Clearing the background and trap image first makes each assertion prove that
				// this capital's load set them again.
				Camera.capitalBackground = null;
				CapitalAssets.trapImages[0] = null;
				CapitalAssets.loadCapitalResources();
				CapitalAssets.loadTrapImages();
				assertNotNull(Camera.capitalBackground);
				assertNotNull(CapitalAssets.getTrapImage(0));
			}
		} finally {
			// Restored in finally so a failing assertion does not leave the output swallowed.
			System.setOut(out);
		}
		assertFalse(log.toString().contains("err"), log.toString());
		// These cell checks see only the last capital loaded: a 25 x 36 map with cell [11][14] at
		// 2 and [0][0] at 1.
		assertEquals(25, Camera.cellMap.length);
		assertEquals(36, Camera.cellMap[0].length);
		assertEquals(2, Camera.cellMap[11][14]);
		assertEquals(1, Camera.cellMap[0][0]);
		assertTrue(CapitalAssets.isCapitalId(49));
		assertFalse(CapitalAssets.isCapitalId(2));
	}

	@Test
	void capitalWallsAndTheFlameCycle() {
		Image image = Image.createImage(240, 320);
		// With scrollX 200, world x 294 lands at screen x 94, so the walls show 200 px left of
		// their world positions.
		Camera.scrollX = 200;
		CapitalAssets.drawCapitalWalls(image.getGraphics());
		// Image 1 at world (294, 152), images 5, 6 and 7 left, below and below-left of it.
		int[][] walls = new int[][]{{100, 160}, {50, 160}, {100, 190}, {50, 190}, {20, 140}};
		for(int k = 0; k < walls.length; ++k) {
			assertEquals(WALL, pixel(image, walls[k][0], walls[k][1]), "wall " + k);
		}
		// A point no wall covers keeps the fresh image's white.
		assertEquals(WHITE, pixel(image, 200, 20));
		Camera.scrollX = 0;

		// animTick starts at 0 and the expected pattern assumes one step per call: calls 1 to 10
		// show white at the flame point, 11 to 60 flame, 61 to 70 white again and 71 flame, since
		// (71 - 1) % 60 is 10.
		CapitalAssets.animTick = 0;
		for(int tick = 1; tick <= 71; ++tick) {
			image = Image.createImage(240, 320);
			CapitalAssets.drawAnimated(image.getGraphics(), CapitalAssets.getTrapImage(7), 100, 100);
			// The trap body 10 px above the anchor is expected on every call, flame or not.
			assertEquals(TRAP, pixel(image, 100, 90));
			assertEquals((tick - 1) % 60 >= 10 ? FLAME : WHITE, pixel(image, 82, 72), "tick " + tick);
		}
		image = Image.createImage(240, 320);
		// Trap 3 draws no flame at that point.
		CapitalAssets.drawAnimated(image.getGraphics(), CapitalAssets.getTrapImage(3), 100, 100);
		assertEquals(WHITE, pixel(image, 82, 72));
	}

	@Test
	void unitPaintsShadowFrameAndBoxes() {
		Hero hero = GameCanvas.heroes[0];
		// Each case gives the second loadParams value and the colours expected at (94, 101),
		// checked for lines, and at (90, 100), checked for an ellipse; only 8 is expected to paint
		// both, and 40 neither.
		int[][] cases = new int[][]{{3, BLACK, WHITE}, {8, BLACK, BLACK}, {40, WHITE, WHITE}};
		for(int k = 0; k < cases.length; ++k) {
			hero.loadParams(new short[]{0, (short) cases[k][0], 100, 100, 0});
			Image image = Image.createImage(240, 320);
			hero.paint(image.getGraphics());
			assertEquals(cases[k][1], pixel(image, 94, 101), "lines, set " + cases[k][0]);
			assertEquals(cases[k][2], pixel(image, 90, 100), "ellipse, set " + cases[k][0]);
			// For a foot at (100, 100) the placeholder part spans x 92 to 107 and y 75 to 99
			// across both frames, so (94, 90) is inside it whatever the frame.
			assertEquals(SPRITE, pixel(image, 94, 90));
			assertEquals(BLACK, pixel(image, 96, 95));
		}
		// Hiding removes the sprite pixel while (96, 95) stays black, so hidden skips only the
		// frame drawing.
		hero.hidden = true;
		Image image = Image.createImage(240, 320);
		hero.paint(image.getGraphics());
		assertEquals(WHITE, pixel(image, 94, 90));
		assertEquals(BLACK, pixel(image, 96, 95));

		// The box spans x 96..104 and y 89..100; touching edges and the radius itself are outside.
		assertFalse(hero.overlapsRect(new int[]{104, 90, 4, 4}));
		assertFalse(hero.overlapsRect(new int[]{92, 90, 4, 4}));
		assertFalse(hero.overlapsRect(new int[]{98, 100, 4, 4}));
		// Rect x 103 to 107, y 97 to 101 shares one column and three rows with the box.
		assertTrue(hero.overlapsRect(new int[]{103, 97, 4, 4}));
		// From the foot at (100, 100), offsets (3, 4) give a distance of exactly 5, while (3, 3)
		// give about 4.24.
		assertFalse(hero.isWithinRange(103, 104, 5));
		assertTrue(hero.isWithinRange(103, 103, 5));
	}

	@Test
	void spriteDrawsMirroredByKindAndSteps() {
		// A two-colour sprite: red left half, blue right half.
		Image part = Image.createImage(16, 24);
		Graphics g = part.getGraphics();
		g.setColor(0xFF0000);
		g.fillRect(0, 0, 8, 24);
		g.setColor(0x0000FF);
		g.fillRect(8, 0, 8, 24);
		// Every placeholder set draws from image id 0, so this replacement becomes the picture of
		// any actor.
		Assets.images[0] = part;
		Actor actor = spawn(100, 100, -1, 0, 0, 16);
		// Runs mode 16 and then 34 (16 + 18); mode 34 must mirror the part, swapping its halves.
		for(int mode = 16; mode <= 34; mode += 18) {
			actor.mode = mode;
			Image image = Image.createImage(240, 320);
			actor.render(image.getGraphics());
			// Around x 100 the part spans 92 to 107, so those are its outer columns, and 91 and
			// 108 must stay white.
			assertEquals(mode == 34 ? 0xFF0000FF : 0xFFFF0000, pixel(image, 92, 90), "mode " + mode);
			assertEquals(mode == 34 ? 0xFFFF0000 : 0xFF0000FF, pixel(image, 107, 90), "mode " + mode);
			assertEquals(WHITE, pixel(image, 91, 90));
			assertEquals(WHITE, pixel(image, 108, 90));
		}

		actor.width = 20;
		actor.height = 30;
		actor.setPosition(100, 80);
		// The width is centred on posX and the height stands on posY: 100 - 20 / 2 = 90 and 80 -
		// 30 = 50.
		assertArrayEquals(new int[]{90, 50, 20, 30}, actor.getBounds(false));
		actor.velX = 3;
		actor.velY = 4;
		// With true, the box is shifted by one step of velocity first: (90 + 3, 50 + 4).
		assertArrayEquals(new int[]{93, 54, 20, 30}, actor.getBounds(true));
		// move applies the velocity once: 100 + 3 and 80 + 4.
		actor.move();
		assertEquals(103, actor.posX);
		assertEquals(84, actor.posY);

		// With defaultDelay 2 the frame steps once in three calls, and wraps past the last.
		actor.frame = 0;
		actor.frameTimer = 0;
		// With frameTimer 0 the first call steps at once; the placeholder animation has frames {1,
		// 2}, so index 1 is the last and the fourth call wraps to 0.
		int[] frames = new int[]{1, 1, 1, 0};
		for(int k = 0; k < frames.length; ++k) {
			actor.updateAnimation();
			assertEquals(frames[k], actor.frame);
		}
	}

	@Test
	void spawnSetsEachModesStartVelocity() {
		// Each row is {mode, velX, velY} expected after a spawn passing velocity (5, 6): mode 3
		// keeps both, 13 keeps 5 but sets 4, and the rest set their own.
		int[][] modes = new int[][]{{0, -16, 6}, {1, -4, 6}, {2, -6, 6}, {9, 8, 6}, {10, 8, 6}, {13, 5, 4}, {28, -4, 6}, {3, 5, 6}, {4, -8, 0}, {15, 0, 24}};
		// Mode 4 aims at enemy 0 at (40, 140) from the effect's middle; 15 at hero 1 at (180, 200).
		for(int k = 0; k < modes.length; ++k) {
			// Mode 15 starts at x 180, in line with hero 1, so its aim is straight down with velX
			// 0.
			Actor actor = spawn(modes[k][0] == 15 ? 180 : 200, 150, -1, 5, 6, modes[k][0]);
			assertEquals(modes[k][1], actor.velX, "mode " + modes[k][0]);
			assertEquals(modes[k][2], actor.velY, "mode " + modes[k][0]);
			// Freed after each row so that the next spawn takes the same first slot.
			actor.active = false;
		}

		// With every effect busy, spawn finds no slot and must leave lastMode as it was.
		for(int k = 0; k < GameCanvas.effects.length; ++k) {
			GameCanvas.effects[k].active = true;
		}
		Actor.lastMode = -5;
		Actor.spawn(0, 0, 0, 0, 0, 0, 0, 0, 7);
		assertEquals(-5, Actor.lastMode);
	}

	@Test
	void resetPlaceAndRestartSetTheActorsLife() {
		Actor actor = GameCanvas.effects[0];
		// Velocity (5, 16) alone would not give (7, 9), so reset is expected to derive it from the
		// start and end points too; five renders must leave the actor alive.
		actor.reset(0, 0, 5, 16, 30, 40);
		assertEquals(7, actor.velX);
		assertEquals(9, actor.velY);
		Image image = Image.createImage(240, 320);
		for(int k = 0; k < 5; ++k) {
			actor.render(image.getGraphics());
		}
		assertTrue(actor.active);

		actor.active = false;
		// resetState must bring an inactive actor back to life.
		actor.resetState(10, 20, 6);
		assertTrue(actor.active);
		// placeAt is expected to pick anim set 20 with altLayout on and 19 with it off.
		GameState.altLayout = true;
		actor.placeAt(10, 20);
		assertEquals(20, actor.animSet);
		GameState.altLayout = false;
		actor.placeAt(10, 20);
		assertEquals(19, actor.animSet);

		// Two frames: restart's countdown of 0 lasts one render; a countdown of 2 lasts three.
		Actor.restart(actor, 4, 10, 20);
		// restart is expected to leave mode -1, so render only runs the countdown.
		assertEquals(-1, actor.getMode());
		actor.render(image.getGraphics());
		assertFalse(actor.active);
		actor.active = true;
		actor.setCountdown(2);
		actor.render(image.getGraphics());
		actor.render(image.getGraphics());
		assertTrue(actor.active);
		actor.render(image.getGraphics());
		assertFalse(actor.active);

		// The loop's tick loops the animation; advanceLoop ends the actor at its end.
		actor.active = true;
		actor.frame = 0;
		// canvas.update ticks every active effect, so this actor steps 0, 1, 0 and loops without
		// ending.
		canvas.update();
		assertEquals(1, actor.frame);
		canvas.update();
		assertEquals(0, actor.frame);
		assertTrue(actor.active);
		actor.advanceLoop();
		actor.advanceLoop();
		assertFalse(actor.active);
	}

	@Test
	void lanesFlyOffAndEndsNotifyActiveEnemies() {
		// Each row is {mode, start x, start y}; mode 0 starts on lane 1 at y 120 and mode 2 near
		// the right edge at x 230.
		int[][] starts = new int[][]{{0, 120, Assets.laneY[1]}, {2, 230, 100}, {3, 100, 100}, {5, 100, 100}, {6, 100, 100}, {8, 100, 100}};
		for(int k = 0; k < starts.length; ++k) {
			// All enemies walk with slot -1 and enemy 2 is switched off, so only enemies 0 and 1
			// must end dying, each with its own index as its slot.
			for(int i = 0; i < GameCanvas.enemies.length; ++i) {
				GameCanvas.enemies[i].setMode(Unit.MODE_WALK);
				GameCanvas.enemies[i].slot = -1;
			}
			GameCanvas.enemies[2].active = false;
			Actor actor = spawn(starts[k][1], starts[k][2], -1, 0, 0, starts[k][0]);
			runOut(actor);
			for(int i = 0; i < GameCanvas.enemies.length; ++i) {
				assertEquals(i < 2 ? Unit.MODE_DIE : Unit.MODE_WALK, GameCanvas.enemies[i].status, "mode " + starts[k][0]);
				assertEquals(i < 2 ? i : -1, GameCanvas.enemies[i].slot);
			}
		}
	}

	@Test
	void heroStatusModesSkipStatusEightAndTheLastHero() {
		// In every mode hero 0 must end in status 3, while hero 1, in status 8, and hero 2, the
		// last, keep theirs.
		int[] modes = new int[]{10, 12, 13, 66, 88};
		for(int k = 0; k < modes.length; ++k) {
			GameCanvas.heroes[0].setStatus((byte) 1);
			GameCanvas.heroes[1].setStatus((byte) 8);
			GameCanvas.heroes[2].setStatus((byte) 1);
			runOut(spawn(200, 150, -1, 0, 0, modes[k]));
			assertEquals(3, GameCanvas.heroes[0].status, "mode " + modes[k]);
			assertEquals(8, GameCanvas.heroes[1].status);
			assertEquals(1, GameCanvas.heroes[2].status);
		}
	}

	@Test
	void partnerModesSetThePartnersStatus() {
		// Each case is {mode, partner present as 1 or 0, partner status expected}; mode 14 sets 6
		// with a partner and 3 without, and mode 18 sets 3 even with one.
		int[][] cases = new int[][]{{9, 1, 6}, {11, 1, 6}, {14, 1, 6}, {15, 1, 6}, {14, 0, 3}, {18, 1, 3}};
		Hero partner = GameCanvas.heroes[GameState.partnerIndex];
		for(int k = 0; k < cases.length; ++k) {
			partner.setStatus((byte) 1);
			GameState.hasPartner = cases[k][1] == 1;
			// Spawned 40 px left of the partner, on its row.
			runOut(spawn(partner.posX - 40, partner.posY, -1, 0, 0, cases[k][0]));
			assertEquals(cases[k][2], partner.status, "mode " + cases[k][0]);
		}
	}

	@Test
	void healsAreCappedAtMaxHpAndShowTheirNumbers() {
		Hero[] heroes = GameCanvas.heroes;
		// Hero 0 starts 400 below its 500 maximum; heroes 1 and 2 only 10 below, so their heals
		// must stop at maxHp.
		heroes[0].hp = 100;
		heroes[1].hp = heroes[1].maxHp - 10;
		heroes[2].hp = heroes[2].maxHp - 10;
		int[] modes = new int[]{21, 22, 23};
		for(int k = 0; k < modes.length; ++k) {
			runOut(spawn(100, 100, -1, 0, 0, modes[k]));
			// Mode 21 + k heals hero k and takes number slot k, placed 5 px left of and 45 px
			// above the hero's foot point.
			Actor number = GameCanvas.numbers[k];
			assertTrue(number.active);
			assertEquals(heroes[k].posX - 5, number.posX);
			assertEquals(heroes[k].posY - 45, number.posY);
		}
		// Hero 0 gains 60, from 100 to 160; the others would pass 500 and are capped.
		assertEquals(160, heroes[0].hp);
		assertEquals(heroes[1].maxHp, heroes[1].hp);
		assertEquals(heroes[2].maxHp, heroes[2].hp);

		// Mode 24 must revive hero 0 from status 8 and hp 0 to status 0 and hp 300, restore its
		// order entry from -1 to 0 and show a fourth number.
		heroes[0].setStatus((byte) 8);
		heroes[0].hp = 0;
		GameCanvas.order[0] = -1;
		runOut(spawn(100, 100, -1, 0, 0, 24));
		assertEquals(0, heroes[0].status);
		assertEquals(0, GameCanvas.order[0]);
		assertEquals(300, heroes[0].hp);
		assertTrue(GameCanvas.numbers[3].active);
	}

	@Test
	void timedModesSetUnitTimersAndStopTheFight() {
		Enemy[] enemies = GameCanvas.enemies;
		// With enemy 2 off, modes 25 and 26 must set the 6000 ms fade and flash only on active
		// enemies.
		enemies[2].active = false;
		runOut(spawn(100, 100, -1, 0, 0, 25));
		assertTrue(enemies[0].dying);
		assertEquals(6000, enemies[0].fadeTimer);
		runOut(spawn(100, 100, -1, 0, 0, 26));
		assertTrue(enemies[1].flashing && !enemies[2].flashing);
		assertEquals(6000, enemies[1].flashTimer);

		// Mode 27 with delay 1 ends on its first tick and holds hero 0's frame for 196 ms, which
		// lasts two hero ticks.
		Actor actor = spawn(100, 100, 1, 0, 0, 27);
		actor.tick();
		assertFalse(actor.active);
		assertTrue(GameCanvas.heroes[0].holdFrameActive);
		assertEquals(196, GameCanvas.heroes[0].holdFrame);

		// Mode 28 walks left until 155 px left of hero 0, then shakes the active enemies.
		actor = spawn(GameCanvas.heroes[0].posX - 150, 100, 0, 0, 0, 28);
		// Starting 150 px left of hero 0, the first tick is not yet 155 px away; by the third the
		// active enemies shake for 588 ms.
		actor.tick();
		assertFalse(enemies[1].shaking);
		actor.tick();
		actor.tick();
		assertTrue(enemies[1].shaking && !enemies[2].shaking);
		assertEquals(588, enemies[1].shakeTimer);

		// Mode 29 must end the fight and give hero selectedIndex, here 2, state 0 after 30 ticks.
		Director.selectedIndex = 2;
		GameCanvas.fightStarted = true;
		runOut(spawn(100, 100, -1, 0, 0, 29));
		assertFalse(GameCanvas.fightStarted);
		assertEquals(30, GameCanvas.heroes[2].stateTimer);
		assertEquals(0, GameCanvas.heroes[2].nextState);
	}

	@Test
	void aSkipAdvancesTheDirectorOnce() {
		// Modes 1 and 4 run with skipAllowed set and mode 7 with it clear; each must leave step at
		// exactly 1 and the flag clear, as Director.advance does.
		int[] modes = new int[]{1, 4, 7};
		for(int k = 0; k < modes.length; ++k) {
			Director.step = 0;
			Director.skipAllowed = modes[k] != 7;
			runOut(spawn(modes[k] == 1 ? 220 : 60, 150, -1, 0, 0, modes[k]));
			assertEquals(1, Director.step, "mode " + modes[k]);
			assertFalse(Director.skipAllowed);
			// Mode 1 pins hero 0 at x 480 once it has passed it.
			assertTrue(modes[k] != 1 || GameCanvas.heroes[0].posX == 480);
		}
	}

	@Test
	void numbersRiseInTheirColourRowForSixteenDraws() {
		// A sheet whose five rows have five colours.
		Image sheet = Image.createImage(70, 50);
		Graphics g = sheet.getGraphics();
		for(int row = 0; row < 5; ++row) {
			// Row r is filled with 0x100000 * (r + 1), so row 2, used below, reads 0xFF300000 once
			// opaque.
			g.setColor(0x100000 * (row + 1));
			g.fillRect(0, row * 10, 70, 10);
		}
		Assets.sheet = sheet;
		GameCanvas.addNumber(100, 100, 300, 2);
		Actor number = GameCanvas.numbers[0];
		// In the 70 px sheet each digit cell is 7 px wide, so 300 spans x 100 to 120 and rows top
		// to top + 9; top starts 15 px below y and rises 1 px a draw, 115 down to 100, and the
		// number ends after the 16th draw.
		for(int draw = 0; draw < 16; ++draw) {
			assertTrue(number.active);
			Image image = Image.createImage(240, 320);
			number.drawFrame(image.getGraphics());
			int top = 100 + 15 - draw;
			assertEquals(0xFF300000, pixel(image, 100, top));
			assertEquals(0xFF300000, pixel(image, 120, top + 9));
			assertEquals(WHITE, pixel(image, 121, top));
			assertEquals(WHITE, pixel(image, 100, top - 1));
		}
		assertFalse(number.active);

		// With every number slot busy, addNumber finds none and each posX stays 0.
		for(int k = 0; k < GameCanvas.numbers.length; ++k) {
			GameCanvas.numbers[k].active = true;
			GameCanvas.numbers[k].posX = 0;
		}
		GameCanvas.addNumber(100, 100, 300, 2);
		for(int k = 0; k < GameCanvas.numbers.length; ++k) {
			assertEquals(0, GameCanvas.numbers[k].posX);
		}
	}

	@Test
	void targetsAreTheFirstOverlappingEnemyTouchingEdgesApart() {
		Actor actor = spawn(0, 0, -1, 0, 0, 16);
		Enemy enemy = GameCanvas.enemies[1];
		enemy.active = false;
		// The enemy's box spans x 56..64 and y 189..200; the actor's 20 x 20 box stands on posY.
		actor.setPosition(60, 210);
		assertEquals(1, actor.findTargetIndex());
		actor.setPosition(74, 200);
		assertEquals(-1, actor.findTargetIndex());
		actor.setPosition(46, 200);
		assertEquals(-1, actor.findTargetIndex());
		// At y 209 the top, 189, overlaps the enemy's top row; at y 220 the top, 200, only touches
		// its bottom.
		actor.setPosition(60, 209);
		assertEquals(1, actor.findTargetIndex());
		actor.setPosition(60, 220);
		assertEquals(-1, actor.findTargetIndex());
	}

	@Test
	void enemyAndHeroTimersRunOut() {
		Enemy enemy = GameCanvas.enemies[0];
		// A flash of 300 lasts three ticks: hidden goes true, then false, and on the third tick
		// flips and is forced back to false as the flash ends.
		enemy.flashing = true;
		enemy.flashTimer = 300;
		boolean[] hidden = new boolean[]{true, false, false};
		for(int k = 0; k < hidden.length; ++k) {
			enemy.updateAnimation();
			assertEquals(hidden[k], enemy.hidden);
		}
		assertFalse(enemy.flashing);

		enemy.shaking = true;
		enemy.shakeTimer = 300;
		// Enemy 0 starts at x 40; the timer is spent on the third tick at 42, but shaking stops
		// only back at 40 on the fourth.
		int[] xs = new int[]{42, 40, 42, 40};
		for(int k = 0; k < xs.length; ++k) {
			enemy.updateAnimation();
			assertEquals(xs[k], enemy.posX);
		}
		assertFalse(enemy.shaking);

		enemy.dying = true;
		// A fade of 200 ends on the second tick, 100 then 0, which clears active.
		enemy.fadeTimer = 200;
		enemy.updateAnimation();
		assertTrue(enemy.active);
		enemy.updateAnimation();
		assertFalse(enemy.active);

		Hero hero = GameCanvas.heroes[0];
		// A hold of 196 takes two ticks, 96 then -4, without advancing frame 1; the third tick
		// passes the last frame and wraps to 0.
		hero.frame = 1;
		hero.holdFrame = 196;
		hero.holdFrameActive = true;
		hero.updateAnimation();
		hero.updateAnimation();
		assertEquals(1, hero.frame);
		assertFalse(hero.holdFrameActive);
		hero.updateAnimation();
		assertEquals(0, hero.frame);

		// stateTimer 2 leaves the status unchanged after one tick and switches to nextState on the
		// second.
		hero.nextState = Unit.MODE_DIE;
		hero.stateTimer = 2;
		hero.updateAnimation();
		assertEquals(Unit.MODE_WALK, hero.status);
		hero.updateAnimation();
		assertEquals(Unit.MODE_DIE, hero.status);
	}
}
