package legend;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

class GameCanvas extends Canvas implements Runnable {
	static Assets battleManager;
	static Hero[] heroes = new Hero[3];
	static Enemy[] enemies = new Enemy[3];
	// Both unit groups, heroes first, as update, paint and drawCollisionBoxes walk them.
	static final Unit[][] groups = new Unit[][]{heroes, enemies};
	static Actor[] effects = new Actor[8];
	// The rising numbers of addNumber.
	static Actor[] numbers = new Actor[8];
	static int activeHeroes = 3;
	// The battle order; Actor mode 24 restores a revived hero's entry.
	static byte[] order = new byte[]{0, 1, 2};
	// The heroes' start points as x, y pairs.
	static int[] heroSpawnPoints = new int[]{200, 140, 180, 200, 200, 260};
	static boolean fightStarted;
	static int gameState;
	static int eventCounter;

	private Thread thread;
	private boolean paused;

	GameCanvas() {
		setFullScreenMode(true);
		battleManager = new Assets();
		Sprite.bindWorld(this);
		for(int k = 0; k < effects.length; ++k) {
			effects[k] = new Actor();
			numbers[k] = new Actor();
		}

		// Heroes stand on the right; enemies face them from the left, drawn mirrored.
		for(int k = 0; k < heroes.length; ++k) {
			heroes[k] = new Hero();
			heroes[k].loadParams(new short[]{0, (short) k, (short) heroSpawnPoints[k * 2], (short) heroSpawnPoints[k * 2 + 1], 0});
			heroes[k].maxHp = 500;
			heroes[k].hp = heroes[k].maxHp;
			heroes[k].attack = 12;
			enemies[k] = new Enemy();
			enemies[k].loadParams(new short[]{0, (short) (3 + k), (short) (240 - heroSpawnPoints[k * 2]), (short) heroSpawnPoints[k * 2 + 1], 2});
		}

		// Map 1 is a capital.
		Camera.mapId = CapitalAssets.CAPITAL_IDS[0];
		if (CapitalAssets.isCapitalId(Camera.currentMapId())) {
			CapitalAssets.loadCapitalResources();
			CapitalAssets.loadTrapImages();
		}
	}

	static Sprite findFreeSlot(Sprite[] pool) {
		for(int k = 0; k < pool.length; ++k) {
			if (!pool[k].active) {
				return pool[k];
			}
		}

		return null;
	}

	// Shows value rising at (x, y) in the given colour row; nothing happens when no number is free.
	static void addNumber(int x, int y, int value, int row) {
		Actor number = (Actor) findFreeSlot(numbers);
		if (number != null) {
			number.setDisplay(x, y, value, row);
		}
	}

	// Writes the screen box {x, y, w, h} of each active unit into Camera.paintBuffer.
	static void drawCollisionBoxes() {
		int n = 0;
		for(int i = 0; i < groups.length; ++i) {
			for(int k = 0; k < groups[i].length; ++k) {
				if (groups[i][k].active) {
					int[] box = groups[i][k].getBounds(false);
					Camera.paintBuffer[n++] = (short) Camera.screenX(box[0]);
					Camera.paintBuffer[n++] = (short) Camera.screenY(box[1]);
					Camera.paintBuffer[n++] = (short) box[2];
					Camera.paintBuffer[n++] = (short) box[3];
				}
			}
		}
	}

	protected void showNotify() {
		if (this.thread == null) {
			this.thread = new Thread(this);
			this.thread.start();
		}
	}

	// MyMIDlet.exit() clears the instance, which ends the loop.
	public void run() {
		while (MyMIDlet.instance != null) {
			if (!this.paused) {
				update();
			}

			repaint();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
	}

	void update() {
		for(int k = 0; k < effects.length; ++k) {
			if (effects[k].active) {
				effects[k].tick();
			}
		}

		for(int i = 0; i < groups.length; ++i) {
			for(int k = 0; k < groups[i].length; ++k) {
				if (groups[i][k].active) {
					groups[i][k].updateAnimation();
				}
			}
		}
	}

	protected void paint(Graphics g) {
		g.setClip(0, 0, 240, 320);
		g.setColor(0x000000);
		g.fillRect(0, 0, 240, 320);
		if (Camera.capitalBackground != null) {
			g.drawImage(Camera.capitalBackground, -Camera.scrollX, -Camera.scrollY, Graphics.TOP | Graphics.LEFT);
		}

		if (CapitalAssets.isCapitalId(Camera.currentMapId())) {
			CapitalAssets.drawCapitalWalls(g);
		}

		for(int i = 0; i < groups.length; ++i) {
			for(int k = 0; k < groups[i].length; ++k) {
				if (groups[i][k].active) {
					groups[i][k].paint(g);
				}
			}
		}

		for(int k = 0; k < effects.length; ++k) {
			if (effects[k].active) {
				effects[k].render(g);
			}
		}

		for(int k = 0; k < numbers.length; ++k) {
			if (numbers[k].active) {
				numbers[k].drawFrame(g);
			}
		}
	}

	protected void hideNotify() {
		this.paused = true;
	}

	protected void keyPressed(int keyCode) {
		this.paused = false;
	}
}
