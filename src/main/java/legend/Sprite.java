/*
 * Base for drawable objects, holding position, size, velocity and animation state. draw resolves
 * the current frame into a row of parts through subclass lookups and draws each part with
 * Assets.drawPart, mirrored according to getKind.
 */
package legend;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Sprite
{
	/**
	 * Static binding shared by every sprite; it also refreshes assets from
	 * GameCanvas.battleManager.
	 */
	static final void bindWorld(GameCanvas canvas)
	{
		Sprite.world = canvas;
		assets = GameCanvas.battleManager;
	}

	public void setPosition(int x, int y)
	{
		this.posX = x;
		this.posY = y;
	}

	public void setFrameOffset(int offset)
	{
		this.frameOffset = offset;
	}

	/**
	 * Returns a single internal array reused on every call, so a kept result is overwritten by the
	 * next call. The box is centered on posX with its bottom at posY; useVelocity gives the box
	 * after one move.
	 */
	int[] getBounds(boolean useVelocity)
	{
		int x = useVelocity ? this.posX + this.velX : this.posX;
		int y = useVelocity ? this.posY + this.velY : this.posY;
		this.bounds[0] = x - (this.width >> 1);
		this.bounds[1] = y - this.height;
		this.bounds[2] = this.width;
		this.bounds[3] = this.height;
		return this.bounds;
	}

	public void move()
	{
		this.posX += this.velX;
		this.posY += this.velY;
	}

	int getKind()
	{
		return 0;
	}

	abstract short getFrameEntry(int frameIndex);

	abstract short[] getRowData(int partIndex);

	abstract short[] getPartShorts(int partIndex, int sign);

	abstract Image getImage(int index);

	abstract int resolveIndex(int logicalIndex);

	public int getLastFrame()
	{
		// The last frame index of the current animation, including frameOffset.
		return Assets.frameTable[this.animSet][this.resolveIndex(this.status) + this.frameOffset].length - 1;
	}

	// Maps the signs of a pair of values to a transform index 0..3.
	private static final int quadrant(int x, int y)
	{
		if (x >= 0 && y >= 0)
		{
			return 0;
		}
		if (x >= 0 && y < 0)
		{
			return 1;
		}
		if (x < 0 && y >= 0)
		{
			return 2;
		}
		return 3;
	}

	/**
	 * Looks up the row id from the current frame entry and draws each part in that row. Kind 1
	 * reflects x about posX: screen x minus offset minus part width, so with posX at screen 100,
	 * offset 5 and width 12 the part starts at 83 instead of 105. Kind 2 reflects y the same way
	 * and kind 3 reflects both, with the sign passed to quadrant flipped to match. An exception
	 * stops the remaining parts, skips the clip reset and is printed.
	 */
	void draw(Graphics g)
	{
		int x = 0;
		int y = 0;
		short imgId = 0;
		try
		{
			int transform = 0;
			int row = this.getFrameEntry(this.resolveIndex(this.status) + this.frameOffset);
			short[] rowData = this.getRowData(row);

			// each part takes four entries: image id, flip sign, x offset, y offset
			int k = 0;
			while (k < rowData.length >> 2)
			{
				short[] partData = this.getPartShorts(rowData[(k << 2) + 1], rowData[k << 2]);
				imgId = rowData[k << 2];
				Image img = this.getImage(Math.abs(rowData[k << 2]));
				switch (this.getKind())
				{
				case 0:
					transform = quadrant(rowData[k << 2], rowData[(k << 2) + 1]);
					x = Camera.screenX(this.posX) + rowData[(k << 2) + 2];
					y = Camera.screenY(this.posY) + rowData[(k << 2) + 3];
					break;
				case 1:
					transform = quadrant(rowData[k << 2], -rowData[(k << 2) + 1]);
					x = Camera.screenX(this.posX) - rowData[(k << 2) + 2] - partData[2];
					y = Camera.screenY(this.posY) + rowData[(k << 2) + 3];
					break;
				case 2:
					transform = quadrant(-rowData[k << 2], rowData[(k << 2) + 1]);
					x = Camera.screenX(this.posX) + rowData[(k << 2) + 2];
					y = Camera.screenY(this.posY) - rowData[(k << 2) + 3] - partData[3];
					break;
				case 3:
					transform = quadrant(-rowData[k << 2], -rowData[(k << 2) + 1]);
					x = Camera.screenX(this.posX) - rowData[(k << 2) + 2] - partData[2];
					y = Camera.screenY(this.posY) - rowData[(k << 2) + 3] - partData[3];
					break;
				}
				Assets.drawPart(g, partData, x, y, transform, img);
				k++;
			}
			// Resets the clip to the whole 240 by 320 screen after all parts are drawn.
			g.setClip(0, 0, 240, 320);
		}
		catch (Exception e)
		{
			System.out.println("MyObject paint err: " + e + " 图片 :" + imgId + "  object = " + this + "  status = " + this.status
					+ "  frame = " + this.frame);
		}
	}

	void paint(Graphics g)
	{
		draw(g);
	}

	void drawFrame(Graphics g)
	{
		draw(g);
	}

	void updateAnimation()
	{
		// frameTimer is tested before it is decremented, so with defaultDelay 2 the frame advances
		// on every third call; a frame past the last one wraps to 0.
		if (this.frameTimer-- <= 0)
		{
			this.frameTimer = Sprite.defaultDelay;
			this.frame += 1;
		}
		if (this.frame > this.getLastFrame())
		{
			this.frame = 0;
		}
	}

	public static byte defaultDelay = 2;

	static GameCanvas world;
	static Assets assets;
	private int[] bounds = new int[4];
	/**
	 * posX and posY mark the sprite's bottom center, as getBounds and collidesWith use them.
	 */
	int posX;
	int posY;
	int width;

	int height;
	int animSet;
	int extra;
	byte status;
	int frame;

	int frameOffset;
	int velX;
	int velY;
	public byte frameTimer = 0;
	boolean active;
	byte subStatus;
	int pad;
}
