package com.alcatelonetouchx;

/**
 * Stand-in for the handset vendor's canvas extension, which no registry serves. It declares only
 * the three calls GameCanvas makes through it; javax.microedition.lcdui.Canvas already provides
 * them, so a Canvas subclass implements it as it is.
 */
public interface CanvasPlus {
	void repaint();

	void serviceRepaints();

	int getGameAction(int keyCode);
}
