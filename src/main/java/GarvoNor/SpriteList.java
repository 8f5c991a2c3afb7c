package GarvoNor;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The <CODE>SpriteList</CODE> class contains a list of sprites and 
 * additional methods for operating on those sprites.
 */
public class SpriteList {
	/** The list of sprites */
	private Vector sprites;
	
	public SpriteList() {
		sprites = new Vector();
	}
	
	/** Adds one object onto the end of the list */
	public void add(Sprite s) {
		sprites.addElement(s);
	}
	
	/** Removes an object at the given index i*/
	public void removeAt(int i) {
		sprites.removeElementAt(i);
	}
	
	/** Returns a sprite at the given index i but does not remove it.*/
	public Sprite get(int i) {
		return (Sprite)sprites.elementAt(i);
	}
	
	private int indexOf(Sprite s) {
		for (int i = 0; i < sprites.size(); i++) {
			if (s.equals(sprites.elementAt(i))) {
				return i;
			}
		}
		
		return -1;
	}
	
	/** Removes the first object on the list and returns it to the caller. */
	public Sprite removeFirst() {
		Sprite s = (Sprite)this.sprites.elementAt(0);
		this.sprites.removeElementAt(0);
		return s;
	}
	
	/** Returns the length of the SpriteList */
	public int size() {
		return sprites.size();
	}
	
	/** Adjust, draw, and remove as necessary all sprites in the list */
	public void updateAndDraw(Graphics g) {
		// An exception ends this pass, so later sprites are neither updated nor drawn this frame.
		try{ 
			for (int i = 0; i < sprites.size(); i++) {
				Sprite s = (Sprite)sprites.elementAt(i);
				s.update();
				
				// Sprites at death state 2 or above are still drawn until isDone, then removed and
				// recycled.
				if (s.getDeathState() >= 2) {
					if(s.isDone()) {
						removeAt(i);
						GameCanvas.recycleSprite(s);
						// Step back so the sprite that shifted into slot i is not skipped.
						i--;
						if (i < -1) {
							i = -1;
						}
					} else {
						s.draw(g);
					}
					
				} else {
					s.draw(g);
				}
			}
		} catch (Exception e) {
		}
	}
}
