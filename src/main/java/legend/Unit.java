/*
 * Base class for animated map units on top of Sprite. loadParams reads a short record into the
 * animation set, foot position and frameOffset, and starts the unit walking to the right;
 * subclasses supply updateAnimation and setMode. Frame, row and part lookups index the Assets
 * tables by animSet. paint draws a shadow and the frame, then calls Camera.endDraw. overlapsRect
 * and isWithinRange hit-test against a box and a circle around posX and posY.
 */
package legend;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Unit extends Sprite implements Callback {
	public static final byte MODE_IDLE   = 0;  // 待机
	public static final byte MODE_WALK   = 1;  // 移动
	public static final byte MODE_ATTACK = 2;  // 攻击
	public static final byte MODE_DIE    = 3;  // 死亡

	public static final byte KIND_NONE    = 0;
	public static final byte KIND_MELEE   = 1;  // 近战
	public static final byte KIND_RANGED  = 2;  // 远程
	public static final byte KIND_SPECIAL = 3;

	static final byte DIR_LEFT  = 0;
	static final byte DIR_RIGHT = 1;
	static final byte DIR_DOWN  = 2;

	static final byte[] SPEED_TABLE = new byte[]{5, 4};

	int frameIndex;
	public boolean visible;

	boolean hidden;
	int pendingState;
	public int lives;
	static int nextId;
	int targetIndex = -1;

	/**
	 * Reads indices 1 to 4 only, so params needs at least five entries; index 0 is not used here.
	 */
	void loadParams(short[] params) {
		this.animSet = params[1];
		this.posX = params[2];
		this.posY = params[3];
		this.frameOffset = params[4];

		this.status = MODE_WALK;
		this.subStatus = DIR_RIGHT;
		this.frame = 0;
		this.width = 8;
		this.height = 11;

		this.active = true;
		this.hidden = false;
	}

	abstract void updateAnimation();
	abstract void setMode(byte mode);

	/**
	 * Only frameOffset 2 gives KIND_MELEE; every other value gives KIND_NONE.
	 */
	int getKind() {return this.frameOffset == 2? KIND_MELEE: KIND_NONE;}

	short getFrameEntry(int index) {
		return Assets.frameTable[this.animSet][index][this.frame];
	}

	short[] getRowData(int row) {
		// Rows are 1-based here, so row 1 reads entry 0 and row 0 would be out of range.
		return Assets.rowTable[this.animSet][row - 1];
	}

	// 获取动画分组信息
	short[] getPartShorts(int part, int variant) {
		// The sign is dropped and parts are 1-based; part -3 reads the four shorts at indices 8 to
		// 11.
		part = Math.abs(part) - 1;
		short[] result = new short[4];

		for(int k = 0; k < result.length; ++k) {
			result[k] = Assets.partTable[this.animSet][(part << 2) + k];
		}

		return result;
	}

	Image getImage(int index) {
		return Assets.images[index];
	}

	/**
	 * Idle, walk and attack share 0 and die maps to 4; unknown modes give -1.
	 */
	int resolveIndex(int mode) {
		switch(mode) {
			case MODE_IDLE:
			case MODE_WALK:
			case MODE_ATTACK:
				return 0;
			case MODE_DIE:
				return 4;
			default:
				return -1;
		}
	}

	@Override
	void paint(Graphics graphics) {
		// A fresh 60-short buffer is allocated on every paint.
		Camera.paintBuffer = new short[60];
		GameCanvas.drawCollisionBoxes();

		graphics.setColor(0x000000);
		graphics.setClip(0, 0, 240, 320);

		if (!this.hidden) {
			// 阴影：椭圆或五行横线
			if (this.animSet == 8) {
				// animSet 8 gets a filled 24x12 ellipse centred on the foot point; the sets listed
				// next get no shadow.
				graphics.fillArc(Camera.screenX(this.posX - 12), Camera.screenY(this.posY - 6), 24, 12, 0, 360);
			} else if (this.animSet != 40 && this.animSet != 28 && this.animSet != 29 && this.animSet != 10 && this.animSet != 47 && this.animSet != 42 && this.animSet != 34) {
				// The five lines, 9, 13, 15, 13 and 9 pixels wide, stack from posY-2 to posY+2
				// into a small oval.
				graphics.drawLine(Camera.screenX(this.posX - 4), Camera.screenY(this.posY - 2), Camera.screenX(this.posX + 4), Camera.screenY(this.posY - 2));
				graphics.drawLine(Camera.screenX(this.posX - 6), Camera.screenY(this.posY - 1), Camera.screenX(this.posX + 6), Camera.screenY(this.posY - 1));
				graphics.drawLine(Camera.screenX(this.posX - 7), Camera.screenY(this.posY), Camera.screenX(this.posX + 7), Camera.screenY(this.posY));
				graphics.drawLine(Camera.screenX(this.posX - 6), Camera.screenY(this.posY + 1), Camera.screenX(this.posX + 6), Camera.screenY(this.posY + 1));
				graphics.drawLine(Camera.screenX(this.posX - 4), Camera.screenY(this.posY + 2), Camera.screenX(this.posX + 4), Camera.screenY(this.posY + 2));
			}

			drawFrame(graphics);
		}

		// Runs for hidden units too, so endDraw always pairs with the drawCollisionBoxes call.
		Camera.endDraw(graphics);
	}

	/**
	 * rect is {x, y, width, height}; the unit's box spans posX±width/2 and posY-height to posY. On
	 * each axis it takes the span from the lower start to the other end and reports overlap when
	 * that span is below the two sizes added together.
	 */
	boolean overlapsRect(int[] rect) {
		int left;
		int right;
		if (rect[0] < this.posX - (this.width >> 1)) {
			left = rect[0];
			right = this.posX + (this.width >> 1);
		} else {
			left = this.posX - (this.width >> 1);
			right = rect[0] + rect[2];
		}

		int top;
		int bottom;
		if (rect[1] < this.posY - this.height) {
			top = rect[1];
			bottom = this.posY;
		} else {
			top = this.posY - this.height;
			bottom = rect[1] + rect[3];
		}

		// Unit posX 20, width 8 (16..24) against rect x 22, width 10: span 16 to 32 is 16 < 18, so
		// they overlap; edges that only touch give span equal to the sum and fail.
		return right - left < rect[2] + this.width && bottom - top < rect[3] + this.height;
	}

	boolean isWithinRange(int x, int y, int radius) {
		x -= this.posX;            // delta x
		y -= this.posY;            // delta y
		radius *= radius;          // 半径平方
		// Strictly inside: with radius 5 and deltas 3 and 4, 25 < 25 is false.
		return x * x + y * y < radius;
	}
}
