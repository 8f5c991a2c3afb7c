/*
 * Drives the main menu by key presses on the running emulator. Before each test the game returns
 * to the main menu (state 3) with the highlight on row 0, so every test counts its DOWN presses
 * from the top. Rows 1, 2 and 3 open states 5, 7 and 8, and the right soft key brings each back to
 * 3. The leaderboard test also reads the Scores record store that the game fills.
 */
package GarvoNor;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

/** Jobs 2, 4, 5 and 6: the main menu's rows and the screens they open. */
public class MenuTest {

	@Before
	public void atMainMenu() throws Exception {
		Phone.toMenu();
		// Every test counts rows from this starting index.
		assertEquals(0, Phone.get("MenuScreen", "cursor"));
	}

	@Test
	public void upDownMoveTheHighlightAndFireOrLeftSoftKeyOpenTheRow() throws Exception {
		Phone.press(Phone.DOWN);
		Phone.press(Phone.DOWN);
		assertEquals(2, Phone.get("MenuScreen", "cursor"));
		Phone.press(Phone.UP);
		// UP then DOWN leaves the highlight on row 2.
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		assertEquals("row 2 is about", 7, Phone.get("MenuScreen", "state"));
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(3, Phone.get("MenuScreen", "state"));
		Phone.press(Phone.DOWN);
		// After SOFT_RIGHT returns to the menu, the cursor reads 0, so one DOWN reaches row 1; the
		// left soft key opens the row just as FIRE does.
		Phone.press(Phone.SOFT_LEFT);
		assertEquals("row 1 is the leaderboard", 5, Phone.get("MenuScreen", "state"));
		Phone.press(Phone.SOFT_RIGHT);
	}

	@Test
	public void leaderboardSeedsTenRecordsAndScrollsThemIn() throws Exception {
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		assertEquals(5, Phone.get("MenuScreen", "state"));
		// Waits until the rows have scrolled in to offset 164.
		Phone.waitFor("MenuScreen", "scrollOffset", 164);
		// Passing false opens the store without creating it, so this fails if the game has not
		// filled it yet.
		RecordStore rs = RecordStore.openRecordStore("Scores", false);
		assertEquals(10, rs.getNumRecords());
		// Record ids start at 1, so records 1 and 10 are the top and bottom of the ten.
		assertEquals("aaa100", new String(rs.getRecord(1)));
		assertEquals("aaa10", new String(rs.getRecord(10)));
		rs.closeRecordStore();
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(3, Phone.get("MenuScreen", "state"));
	}

	@Test
	public void aboutScrollsOverTheShadedFrame() throws Exception {
		Phone.press(Phone.DOWN);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		assertEquals(7, Phone.get("MenuScreen", "state"));
		int before = (Integer) Phone.get("MenuScreen", "scrollOffset");
		Thread.sleep(500);
		// Half a second with no key pressed must advance the scroll.
		assertTrue("the credits scroll", (Integer) Phone.get("MenuScreen", "scrollOffset") > before);

		Image screen = Image.createImage(176, 208);
		// Draws the menu background onto an off-screen 176 by 208 image so its pixels can be read.
		Phone.call("MenuScreen", "drawBackground", screen.getGraphics());
		int[] inside = new int[1], outside = new int[1];
		screen.getRGB(inside, 0, 1, 80, 150, 1, 1);
		screen.getRGB(outside, 0, 1, 5, 150, 1, 1);
		// & 0xFF keeps the blue channel of the ARGB pixel; x 80 lies inside the frame and x 5
		// outside it, both at y 150.
		assertTrue("the frame darkens the tiles under it", (inside[0] & 0xFF) < (outside[0] & 0xFF));
		assertTrue("but leaves them visible " + Integer.toHexString(inside[0]) + " " + Integer.toHexString(outside[0]), (inside[0] & 0xFF) > 0);
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(3, Phone.get("MenuScreen", "state"));
	}

	@Test
	public void helpOpensAndGoesBack() throws Exception {
		for (int i = 0; i < 3; i++) {
			Phone.press(Phone.DOWN);
		}
		Phone.press(Phone.FIRE);
		assertEquals(8, Phone.get("MenuScreen", "state"));
		// FIRE does not leave the help screen.
		Phone.press(Phone.FIRE);
		assertEquals("only the right soft key leaves", 8, Phone.get("MenuScreen", "state"));
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(3, Phone.get("MenuScreen", "state"));
	}
}
