/*
 * Loads and draws the capital maps, whose ids are listed in CAPITAL_IDS. loadCapitalResources
 * picks the background by the position of the current map id in that list, loads the building and
 * flame images, and resets the Camera's scroll and view state. It then builds a 25-row by
 * 36-column cell map in which every cell is 1, except the BLOCKED_CELLS entries, which are 2.
 * loadTrapImages fills trapImages, and its slot 0 is chosen by the same capital position. Both
 * loaders must run before drawCapitalWalls or drawAnimated, which read the image arrays and offset
 * everything by Camera.scrollX and Camera.scrollY.
 */
package legend;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CapitalAssets implements Callback {
	static final int[]  CAPITAL_IDS   = new int[]{1, 7, 13, 19, 25, 31, 37, 43, 49};
	static Image[]  capitalImages = new Image[8];
	static Image[] flameImages   = new Image[5];
	/**
	 * Each pair is {column, row} and is written as cellMap[row][column], so columns must stay
	 * below 36 and rows below 25; a repeated pair just writes 2 again.
	 */
	static byte[][] BLOCKED_CELLS = new byte[][]{{14, 11}, {14, 12}, {20, 11}, {20, 12}, {15, 11}, {15, 12}, {16, 13}, {16, 11}, {17, 11}, {18, 11}, {19, 11}, {17, 13}, {18, 13}, {4, 23}, {3, 23}, {19, 11}, {19, 12}, {7, 20}, {6, 20}, {0, 20}, {5, 21}, {5, 22}, {27, 5}, {28, 5}, {29, 5}, {32, 5}, {33, 5}, {30, 5}, {35, 5}, {34, 6}, {34, 5}, {33, 6}, {28, 13}, {29, 13}, {30, 13}, {24, 12}, {27, 12}, {25, 11}, {26, 11}, {31, 7}, {31, 6}, {30, 12}, {29, 12}, {28, 12}, {31, 22}, {26, 22}, {27, 22}, {28, 22}, {29, 22}, {30, 22}, {27, 23}, {28, 23}, {29, 23}, {17, 7}, {18, 7}, {19, 7}, {20, 7}, {21, 7}, {15, 6}, {16, 6}, {17, 6}, {18, 6}, {19, 6}, {20, 6}, {21, 6}, {22, 5}, {19, 8}, {7, 12}, {8, 12}, {9, 12}, {10, 12}, {8, 13}, {9, 13}};
	static final int[][] SPAWN_POINTS = new int[][]{{30, 10}, {70, 38}, {16, 45}, {1, 30}, {28, 24}, {0, 35}, {16, 24}, {32, 44}};

	static Image[] trapImages = new Image[8];
	static int animTick;

	/**
	 * Linear scan of the nine ids (1, 7, ..., 49); any other id, including 0 or a negative one,
	 * gives false.
	 */
	static boolean isCapitalId(int id) {
		for(int k = 0; k < CAPITAL_IDS.length; ++k) {
			if (id == CAPITAL_IDS[k]) {
				return true;
			}
		}

		return false;
	}

	static void loadCapitalResources() {
		int startX = 0;
		int startY = 0;
		Camera.groundLayer = null;
		Camera.objectLayer = null;

		// Any exception is printed and ends loading at that point, so fields set later in the
		// block keep their previous values while the two layers are already null.
		try {
			int index;
			// The match position picks the name, so map 13 (position 2) loads "cb02"; for a map
			// not in the list, capitalBackground is left unchanged.
			for(index = 0; index < CAPITAL_IDS.length; ++index) {
				if (Camera.currentMapId() == CAPITAL_IDS[index]) {
					Camera.capitalBackground = Assets.loadImage(9, "cb0" + index);
					break;
				}
			}

			for(index = 0; index < capitalImages.length; ++index) {
				capitalImages[index] = Assets.loadImage(9, "c2" + index);
			}

			for(index = 0; index < flameImages.length; ++index ) {
				flameImages[index] = Assets.loadImage(9, "c" + (10 + index));
			}

			Camera.originX = 0;
			Camera.originY = 0;
			Camera.scrollY = 0;
			Camera.scrollX = 0;
			Camera.viewState = null;
			Camera.viewState = new short[3];

			for(index = 0; index < Camera.viewState.length; ++index ) {
				Camera.viewState[index] = 0;
			}

			// The zeroing loop above fixes entries 0 and 1 at 0 before slot 2 is set to 1.
			Camera.viewState[2] = 1;
			Camera.cellMap = null;
			int rows = 25;
			int columns = 36;
			Camera.cellMap = new byte[rows][columns];

			int row;
			for(row = 0; row < rows; ++row) {
				for(int column = 0; column < columns; ++column) {
					Camera.cellMap[row][column] = 1;
				}
			}

			// Overwrites the all-1 fill, so the blocked cells end as 2 whatever order the pairs
			// come in.
			for(row = 0; row < BLOCKED_CELLS.length; ++row ) {
				Camera.cellMap[BLOCKED_CELLS[row][1]][BLOCKED_CELLS[row][0]] = 2;
			}

			Camera.areaFlags = null;
			Camera.areaFlags = new byte[1];

			for(row = 0; row < Camera.areaFlags.length; ++row) {
				Camera.areaFlags[row] = 1;
				// The single flag is always 1, so eventCounter grows by one per load only in game
				// state 1 when areaThreshold is above 1.
				if (GameCanvas.gameState == 1 && Camera.areaFlags[row] < Camera.areaThreshold) {
					++GameCanvas.eventCounter;
				}
			}

			// The screen-sized back buffer and the 120-wide side buffer are created once and
			// reused by later loads.
			if (Camera.backBuffer == null) {
				Camera.backBuffer = Image.createImage(240, 320);
				Camera.backGraphics = Camera.backBuffer.getGraphics();
			}

			if (Camera.sideBuffer == null) {
				Camera.sideBuffer = Image.createImage(120, 320);
				Camera.sideGraphics = Camera.sideBuffer.getGraphics();
			}

			System.gc();
		} catch (Exception e) {
			System.out.println(" load capital res err: " + e);
		}

	}

	static void loadTrapImages() {
		try {
			for(int index = 0; index < trapImages.length; ++index) {
				// Slot 0 depends on the current capital's position ("ct00" to "ct08"), and slots 1
				// to 7 load "c3" to "c9"; off a capital map, slot 0 keeps its old image.
				if (index == 0) {
					for(int k = 0; k < CAPITAL_IDS.length; ++k) {
						if (Camera.currentMapId() == CAPITAL_IDS[k]) {
							trapImages[index] = null;
							trapImages[index] = Assets.loadImage(9, "ct0" + k);
							break;
						}
					}
				} else {
					trapImages[index] = Assets.loadImage(9, "c" + (index + 2));
				}
			}
		} catch (Exception e) {
			System.out.println(" load Capitaltrap image err : " + e);
		}
	}

	// 京城建筑物
	static void drawCapitalWalls(Graphics graphics) {
		// Restores the full 240x320 clip before drawing in world coordinates minus the scroll.
		graphics.setClip(0, 0, 240, 320);
		// Image 1 sits at world (294, 152); images 5, 6 and 7 fill the
		// left, below and below-left places, spaced by image 1's size.
		graphics.drawImage(capitalImages[1], 294 - Camera.scrollX, 152 - Camera.scrollY, Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(capitalImages[5], 294 - capitalImages[1].getWidth() - Camera.scrollX, 152 - Camera.scrollY, Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(capitalImages[6], 294 - Camera.scrollX, 152 + capitalImages[1].getHeight() - Camera.scrollY, Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(capitalImages[7], 294 - capitalImages[1].getWidth() - Camera.scrollX, 152 + capitalImages[1].getHeight() - Camera.scrollY, Graphics.TOP | Graphics.LEFT);

		// Six steps, each 48 right or left and 24 down or up: images 0 and 3 start at the right
		// edge (790 minus image 0's width) and move left, images 2 and 4 start on the left and
		// move right; 0 and 2 go from y 8 to 128, while 3 and 4 go from y 376 up to 256.
		for(int k = 0; k < 6; ++k) {
			graphics.drawImage(capitalImages[0], 790 - capitalImages[0].getWidth() - k * 48 - Camera.scrollX, 8 + k * 24 - Camera.scrollY, Graphics.TOP | Graphics.LEFT);
			graphics.drawImage(capitalImages[2], k * 48 - capitalImages[1].getWidth() + 6 - Camera.scrollX, 8 + k * 24 - Camera.scrollY, Graphics.TOP | Graphics.LEFT);
			graphics.drawImage(capitalImages[3], 790 - capitalImages[0].getWidth() - k * 48 - Camera.scrollX, 16 + 24 * 15 - 24 * k - Camera.scrollY, Graphics.TOP | Graphics.LEFT);
			graphics.drawImage(capitalImages[4], k * 48 - capitalImages[1].getWidth() + 6 - Camera.scrollX, 16 + 24 * 15 - 24 * k - Camera.scrollY, Graphics.TOP | Graphics.LEFT);
		}

	}

	static void drawAnimated(Graphics graphics, Image image, int x, int y) {
		// animTick is shared by every call and runs 1 to 60, so each call advances it once;
		// drawing two flames per frame makes the cycle last 30 frames.
		++animTick;
		int step = 10;
		if (animTick > step * 6) {
			animTick = 1;
		}

		// Flame offset from the base image's anchor point.
		int offsetX = -11;
		int offsetY = -15;
		// Only trapImages[7] gets the flame overlay; any other image is drawn once with its bottom
		// centre at (x, y).
		if (image.equals(trapImages[7])) {
			graphics.drawImage(trapImages[7], x - Camera.scrollX, y - Camera.scrollY, Graphics.BOTTOM | Graphics.HCENTER);

			// 每 step 帧切换一张火焰图
			if (animTick > step && animTick <= step * 2) {
				graphics.drawImage(flameImages[0], x - Camera.scrollX + offsetX, y - Camera.scrollY + offsetY, Graphics.BOTTOM | Graphics.HCENTER);
			}

			if (animTick > step * 2 && animTick <= step * 3) {
				graphics.drawImage(flameImages[1], x - Camera.scrollX + offsetX, y - Camera.scrollY + offsetY, Graphics.BOTTOM | Graphics.HCENTER);
			}

			if (animTick > step * 3 && animTick <= step * 4) {
				graphics.drawImage(flameImages[2], x - Camera.scrollX + offsetX, y - Camera.scrollY + offsetY, Graphics.BOTTOM | Graphics.HCENTER);
			}

			if (animTick > step * 4 && animTick <= step * 5) {
				graphics.drawImage(flameImages[3], x - Camera.scrollX + offsetX, y - Camera.scrollY + offsetY, Graphics.BOTTOM | Graphics.HCENTER);
			}

			if (animTick > step * 5 && animTick <= step * 6) {
				graphics.drawImage(flameImages[4], x - Camera.scrollX + offsetX, y - Camera.scrollY + offsetY, Graphics.BOTTOM | Graphics.HCENTER);
			}
		} else {
			graphics.drawImage(image, x - Camera.scrollX, y - Camera.scrollY, Graphics.BOTTOM | Graphics.HCENTER);
		}

	}

	/**
	 * No bounds check, so the index must be 0 to 7.
	 */
	static Image getTrapImage(int index) {
		return trapImages[index];
	}
}
