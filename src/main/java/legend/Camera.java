/*
 * Keeps the view as static state: the scroll offsets turn world points into screen points,
 * inBounds tests a bottom-centred box against the 240 x 320 screen, and endDraw outlines the boxes
 * in paintBuffer, which GameCanvas.drawCollisionBoxes fills.
 */
package legend;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Camera {
	static int originX;
	static int originY;
	static int scrollX;
	static int scrollY;
	static int mapId;

	static Image capitalBackground;
	static byte[][] cellMap;
	static byte[] areaFlags;
	static int areaThreshold;
	static short[] viewState;
	static byte[][] groundLayer;
	static byte[][] objectLayer;
	static Image backBuffer;
	static Image sideBuffer;
	static Graphics backGraphics;
	static Graphics sideGraphics;

	static short[] paintBuffer;

	static int screenX(int x) {
		return x - scrollX;
	}

	static int screenY(int y) {
		return y - scrollY;
	}

	// The box is anchored at bottom centre, as Sprite.getBounds.
	static boolean inBounds(int x, int y, int w, int h) {
		int left = screenX(x) - (w >> 1);
		int top = screenY(y) - h;
		// Edges are strict: with scrollX 0, a 20 px box at x 250 has left 240 and counts as off
		// screen.
		return left < 240 && left + w > 0 && top < 320 && top + h > 0;
	}

	static int currentMapId() {
		return mapId;
	}

	// Boxes are {x, y, w, h}; an entry of width 0 is unused.
	static void endDraw(Graphics graphics) {
		for(int k = 0; k < paintBuffer.length; k += 4) {
			if (paintBuffer[k + 2] != 0) {
				graphics.drawRect(paintBuffer[k], paintBuffer[k + 1], paintBuffer[k + 2], paintBuffer[k + 3]);
			}
		}
	}
}
