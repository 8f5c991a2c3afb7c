package GarvoNor;

import java.util.Stack;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Level {
	private static int speed = 0;
	private static int velocityX = 0;
	private static int velocityY = 0;
	private static int mapWidth;
	private static int mapDepth = 0;
	private static long scrollX = 0;
	private static long scrollY = 0;
	private static long targetX = 0;
	private static long targetY = 0;
	private static byte spawnY = 0;
	private static Image tileset = null;
	private static Tile[][] tiles = null;
	private static ImageOffset[] tileInfo = null;
	public static Stack scriptStack = new Stack();
	
	/**
	 * Fields are static, so constructing a Level resets the shared scroll and velocity.
	 */
	public Level() {
		velocityY = 0;
		velocityX = 0;
		speed = 0;
		scrollX = scrollY = 0;
	}
	
	public static final void setTarget(int tx, int ty) {
		scrollX = targetX = tx;
		scrollY = targetY = ty;
	
	}
	
	public static final void resetTarget(byte mapHeight) {
		// Start at x 8 on the bottom edge of the map. For example, 20 rows gives y 640.
		scrollX = 8;
		targetX = 8;
		scrollY = targetY = Level.toPixel(mapHeight);
	}
	
	public static final void loadLevel(String map) {		
		// Drop the old level data and collect it first, so the old and new levels are not held in
		// memory together.
		tiles = null;
		tileset = null;
		tileInfo = null;
		
		ScriptPlayer.clearQueue();
		
		System.gc();
		
		ResourceLoader loader = new ResourceLoader();

		ResourceLoader.loadResource("/guan" + TextRenderer.currentLevel + ".MID");
		
		tiles = loader.loadMap(map);
		tileInfo = loader.loadSprites();
		tileset = loader.loadStageImage();
		
		// get some info about the map and setup the stage
		spawnY = loader.getSpawnY();
		mapWidth = loader.getMapWidth();
		// speed must be set before setVelocity, which copies it. Side 1 then gives velocityY -1,
		// so scrollY decreases by one pixel per update.
		speed = 1;
		
		setVelocity(1,1);
		resetTarget(loader.getMapHeight());
		
		ResourceLoader.clearCache();
		loader = null;
		System.gc();
		
	}
	
	/**
	  * Advance scrollX and scrollY by the current velocity. scrollX is kept between 0 and 16.
	  */
	public static final void updateScroll() {
		scrollX = (scrollX + velocityX == 0) ? 0 : scrollX + velocityX;
		scrollX = (scrollX >= 0) ? scrollX : 0;
		scrollX = (scrollX < 16) ? scrollX : 16;
		
		scrollY += velocityY;
	}
	
	public static final void setVelocity(int side, int direction) {
		// Sides 0 and 1 set +speed and -speed on y, and sides 2 and 3 do the same on x. Direction
		// 0 stops that axis. Other sides are ignored.
		switch (side) {
			case 0:
				Level.velocityY = (direction == 0 ) ? 0 : speed;
				break;
			case 1:
				Level.velocityY = (direction == 0 ) ? 0 : speed * -1;
				break;
			case 2:
				Level.velocityX = (direction == 0 ) ? 0 : speed;
				break;
			case 3:
				Level.velocityX = (direction == 0 ) ? 0 : speed * -1;
				break;
		}
	}
	
	public static final long getScrollX() {
		return scrollX;
	}
	
	public static final long getScrollY() {
		return scrollY;
	}
	
	public static final byte getSpawnY() {
		return spawnY;
	}
	
	public static final int getRowCount() {
		return tiles.length;
	}
	
	/**
	  * Draw the visible tiles of the level and enqueue the scripts of marked tiles.
	  * @param g the graphics context on which to draw the map into
	  */
	public static final void draw(Graphics g) {
		int newRow = tileRow(scrollY);
		int newColumn = tileColumn(scrollX);

		// Negative scroll is clamped to row 0. scrollY must also keep newRow + 7 inside tiles.
		newRow = (newRow > 0) ? newRow : 0;

		
		// calculate the number of pixels offset into the first visible tile
		int scrollPixelX = (int)scrollX & 31;
		int scrollPixelY = (int)scrollY & 31;
		
		// Draw the visible block of tiles
		for(int i = 0; i < 8; i++) {
			for (int j = 0; j < 6; j++) {
				if (tiles[newRow + i][newColumn + j].tileType != 0) {
					// Clip to this cell, then shift the tileset by the tile's offset so only its
					// region shows.
					g.setClip(j * 32 - scrollPixelX, i * 32 - scrollPixelY, 32, 32);
					// draw the image but also shift it by the amount specified in the metadata
					g.drawImage(tileset, (j * 32) + (tileInfo[tiles[newRow + i][newColumn + j].tileType].offsetX * -1) - scrollPixelX, (i * 32) + (tileInfo[tiles[newRow + i][newColumn + j].tileType].offsetY * -1) - scrollPixelY, Graphics.LEFT|Graphics.TOP);
				}
				// check to see if a script needs to be enqueued
				if (tiles[newRow + i][j].marked) {
					try {
						// The mark is cleared only after a successful pop, so with an empty stack
						// the tile retries on the next draw.
						ScriptPlayer.enqueue((byte[])scriptStack.pop());
						tiles[newRow + i][j].marked = false;
					} catch (Exception e) {
						System.out.println("script push err " + e.toString());
					}
				}
				
			}	
		}
	}
	
	public static final int toPixel(byte heightVal) {
		return (heightVal * 32);
	}

	/** Convert the y position to a tile row index in tiles */
	public static final int tileRow(long y) {
		// Division truncates toward zero, so y from -31 to 31 all map to row 0.
		return (int)(y / 32);
	}
	
	/** Convert the x position to a tile column index in tiles */
	public static final int tileColumn(long x) {
		return (int)(x / 32);
	}
	
	/** Convert a level x position to a screen x position */
	public static final int offsetX(long x) {
		return (int)(x - scrollX);
	}
	
	public static final int offsetY(long y) {
		return (int)(y - scrollY);
	}
	
	public static final void release() {
		tileset = null;
		tiles = null;
		tileInfo = null;
		scriptStack.removeAllElements();
		// give the garbage collector a chance to run
		try {
			System.gc();
			Thread.yield();
			// Blocks the caller for half a second.
			Thread.sleep(500);
		} catch(Exception e) {}
	}
}
