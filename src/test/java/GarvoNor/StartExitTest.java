/*
 * Drives an emulated phone through the Phone helper and checks progress by polling named fields of
 * the game's classes. Both tests share one running MIDlet, and name order makes a_ start it and
 * reach the menu before b_ walks to the exit row.
 */
package GarvoNor;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/** Jobs 1 and 7: the MIDlet starts into its main menu, and the menu's last row ends it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartExitTest {

	@Test
	public void a_startShowsSplashWipeAndMainMenu() throws Exception {
		Phone.start();
		List<Object> states = new ArrayList<Object>();
		// Polls up to 300 times, 20 ms apart, and records a state only when it differs from the
		// last one kept, so the list holds the sequence of phases rather than samples.
		for (int i = 0; i < 300 && !Integer.valueOf(3).equals(Phone.get("MenuScreen", "state")); i++) {
			Object s = Phone.get("MenuScreen", "state");
			if (states.isEmpty() || !states.get(states.size() - 1).equals(s)) {
				states.add(s);
			}
			Thread.sleep(20);
		}
		// The loop stops before recording state 3, so the final state is appended here; on a
		// timeout it adds the last state seen instead, and the assert fails.
		states.add(Phone.get("MenuScreen", "state"));
		assertEquals("splash, grid wipe, wipe back, menu", "[0, 1, 2, 3]", states.toString());
		assertEquals(0, Phone.get("GameCanvas", "gameMode"));
		assertNotNull("the logo comes from /Menu.MID", Phone.get("MenuScreen", "logoImage"));
		assertNotNull(Phone.get("MenuScreen", "background"));
		assertNotNull(Phone.get("GameCanvas", "digitImg"));
	}

	@Test
	public void b_exitRowDestroysTheMidlet() throws Exception {
		Phone.waitFor("MenuScreen", "state", 3);
		// Four DOWN presses must land on row 4, the exit row.
		for (int i = 0; i < 4; i++) {
			Phone.press(Phone.DOWN);
		}
		assertEquals(4, Phone.get("MenuScreen", "cursor"));
		// No settle after this key: the MIDlet, and with it its display, may be gone by then.
		DisplayAccess display = Phone.display();
		display.keyPressed(Phone.FIRE);
		display.keyReleased(Phone.FIRE);
		// Waits up to 100 × 50 ms for the bridge to report a MIDlet other than the one started.
		for (int i = 0; i < 100 && Phone.midlet() == MIDletBridge.getCurrentMIDlet(); i++) {
			Thread.sleep(50);
		}
		assertNotSame(Phone.midlet(), MIDletBridge.getCurrentMIDlet());
		assertNull("destroy clears the instance", Phone.get("GarvoNor_2", "instance"));
	}
}
