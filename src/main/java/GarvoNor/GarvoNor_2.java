/*
 * MIDlet entry point that shows a single GameCanvas, starting its thread in startApp and stopping
 * it in pauseApp; the static destroy method ends the app through the saved instance.
 */
package GarvoNor;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GarvoNor_2 extends MIDlet {
	private static GarvoNor_2 instance;
	private GameCanvas gameCanvas = new GameCanvas();
	public GarvoNor_2() {
		instance = this;
	}
	
	public void startApp() {
		Display.getDisplay(this).setCurrent(gameCanvas);
		gameCanvas.startThread();
	}
	
	public void pauseApp() {
		gameCanvas.stopThread();
	}
	
	public void destroyApp(boolean unconditional) {
	}
	
	/**
	 * Relies on the instance saved by the constructor and then clears it, so a second call throws
	 * NullPointerException.
	 */
	public static void destroy() {
		instance.destroyApp(true);
		instance.notifyDestroyed();
		instance = null;
	}
}
