package legend;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Assets {
	/**
	 * [animSet][action][frame] gives a 1-based row of rowTable. The placeholder animation serves
	 * every set 0..47: eight actions (units use 0-3 alive and 4-7 dying) of frames {1, 2}.
	 */
	static short[][][] frameTable = new short[48][][];
	// [animSet][row]: four shorts a part: image id, part number, x and y offset from the foot point.
	static short[][][] rowTable = new short[48][][];
	// [animSet]: four shorts a part: x, y, width and height in its image.
	static short[][] partTable = new short[48][];

	static {
		short[][] actions = new short[8][];
		for(int k = 0; k < actions.length; ++k) {
			actions[k] = new short[]{1, 2};
		}

		// One part, the whole 16x24 image 0, centred on the foot point; row 2 stands 1 px higher.
		for(int set = 0; set < frameTable.length; ++set) {
			frameTable[set] = actions;
			rowTable[set] = new short[][]{{0, 1, -8, -24}, {0, 1, -8, -25}};
			partTable[set] = new short[]{0, 0, 16, 24};
		}
	}

	// Transform index 0..3 of Sprite.draw to the MIDP transform; a negative part number mirrors.
	private static final int[] TRANSFORMS = new int[]{
		javax.microedition.lcdui.game.Sprite.TRANS_NONE,
		javax.microedition.lcdui.game.Sprite.TRANS_MIRROR,
		javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT180,
		javax.microedition.lcdui.game.Sprite.TRANS_ROT180};

	// 40 directions: entry k is 64 cos(2 pi k / 40), and entry (k + 10) % 40 the y part.
	static final byte[] dirTable = new byte[]{64, 63, 61, 57, 52, 45, 38, 29, 20, 10, 0, -10, -20, -29, -38, -45, -52, -57, -61, -63,
			-64, -63, -61, -57, -52, -45, -38, -29, -20, -10, 0, 10, 20, 29, 38, 45, 52, 57, 61, 63};
	static int[] laneY = new int[]{80, 120, 160, 200, 240, 280};
	static int targetHero;

	static Image[] images = new Image[1];
	static Image sheet;

	Assets() {
		try {
			images[0] = loadImage(0, "s0");
			sheet = loadImage(0, "num");
		} catch (IOException e) {
			System.out.println(" load image err: " + e);
		}
	}

	static Image loadImage(int group, String name) throws IOException {
		return Image.createImage("/" + group + "/" + name + ".png");
	}

	static void drawPart(Graphics graphics, short[] part, int x, int y, int transform, Image image) {
		graphics.drawRegion(image, part[0], part[1], part[2], part[3], TRANSFORMS[transform], x, y, Graphics.TOP | Graphics.LEFT);
	}

	// Draws number rightwards from x, digit d being the cell at column d of the given row.
	static void drawCell(Graphics graphics, int number, int x, int y, int w, int h, int row, Image sheet) {
		String digits = String.valueOf(number);
		for(int k = 0; k < digits.length(); ++k) {
			graphics.drawRegion(sheet, (digits.charAt(k) - '0') * w, row * h, w, h, javax.microedition.lcdui.game.Sprite.TRANS_NONE, x + k * w, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	// The direction k whose unit vector lies closest to (dx, dy).
	static int angleIndex(int dx, int dy) {
		int best = 0;
		for(int k = 1; k < dirTable.length; ++k) {
			if (dx * dirTable[k] + dy * dirTable[(k + 10) % 40] > dx * dirTable[best] + dy * dirTable[(best + 10) % 40]) {
				best = k;
			}
		}

		return best;
	}
}
