/*
 * Calls game code directly to check the rules under the menus. readInt and readString are tested
 * on hand-made byte streams, and the menu pack's entry table is read through the running game. The
 * menu cursors are driven through MenuScreen.handleKey in three states, and FixedMath.angleBetween
 * is checked in every quadrant. The handleKey values match the Canvas game actions UP 1, LEFT 2,
 * RIGHT 5 and DOWN 6.
 */
package GarvoNor;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/** The rules under the menu jobs: pack parsing, cursor bounds and turret angles. */
public class MenuRulesTest {

	/**
	 * Reads the cursor by reflection because the field is not visible to this class; getInt(null)
	 * works because it is static.
	 */
	private static int cursor() throws Exception {
		java.lang.reflect.Field f = MenuScreen.class.getDeclaredField("cursor");
		f.setAccessible(true);
		return f.getInt(null);
	}

	@Test
	public void readIntIsLittleEndianAndReadStringDropsPadding() throws Exception {
		assertEquals(16, ResourceLoader.readInt(new ByteArrayInputStream(new byte[] { 0x10, 0, 0, 0 })));
		// 0x2C + 0x01 * 256 = 44 + 256 = 300, with the lowest byte first.
		assertEquals(300, ResourceLoader.readInt(new ByteArrayInputStream(new byte[] { 0x2C, 0x01, 0, 0 })));
		// The bytes FE FF FF FF are -2 in two's complement.
		assertEquals(-2, ResourceLoader.readInt(new ByteArrayInputStream(new byte[] { -2, -1, -1, -1 })));
		// The 10-byte field holds the 6-byte name and four zero bytes; the name comes back without
		// the zeros, and the bytes after the field are never read.
		assertEquals("P1.png", ResourceLoader.readString(new ByteArrayInputStream("P1.png\0\0\0\0xyz".getBytes()), (byte) 10));
	}

	@Test
	public void entryTableOfTheMenuPackCoversItsImages() throws Exception {
		Phone.start();
		Object[] cells = (Object[]) Phone.call("ResourceLoader", "readEntryTable", "/Menu.MID");
		assertEquals("MenuBK.png", Phone.get(cells[0], "label"));
		// The table begins after one byte and each entry takes 28 bytes, so with 5 entries the
		// first data byte is at 1 + 28 * 5 = 141.
		assertEquals("the data follows the table", 1 + 28 * cells.length, Phone.get(cells[0], "offset"));
		for (int i = 1; i < cells.length; i++) {
			// Each entry's data must start where the previous entry's data ends, leaving no gaps.
			int end = (Integer) Phone.get(cells[i - 1], "offset") + (Integer) Phone.get(cells[i - 1], "length");
			assertEquals(end, Phone.get(cells[i], "offset"));
		}
		Phone.call("ResourceLoader", "loadResource", "/Menu.MID");
		// After loadResource, a fresh ResourceLoader instance looks entries up by name in the
		// loaded pack.
		Object loader = Phone.game("ResourceLoader").newInstance();
		assertNotNull(Phone.call(loader, "getEntryBytes", "number.png"));
		assertNull("an unknown name gives no bytes", Phone.call(loader, "getEntryBytes", "nothing.png"));
	}

	@Test
	public void menuCursorsStayInsideTheirRows() throws Exception {
		MenuScreen.setState(3);
		for (int i = 0; i < 6; i++) {
			// Six DOWN presses on a menu of five rows stop at index 4.
			MenuScreen.handleKey(6, 0);
		}
		assertEquals("five rows", 4, cursor());
		for (int i = 0; i < 6; i++) {
			MenuScreen.handleKey(1, 0);
		}
		assertEquals(0, cursor());

		MenuScreen.setState(4);
		MenuScreen.handleKey(5, 0);
		MenuScreen.handleKey(5, 0);
		assertEquals("two planes", 1, cursor());
		// Two LEFT presses from index 1 stop at index 0.
		MenuScreen.handleKey(2, 0);
		MenuScreen.handleKey(2, 0);
		assertEquals(0, cursor());

		MenuScreen.setState(6);
		MenuScreen.playerName = new StringBuffer("azz");
		// UP on the first letter, which is already a, leaves the name unchanged.
		MenuScreen.handleKey(1, 0);
		assertEquals("no letter before a", "azz", MenuScreen.playerName.toString());
		for (int i = 0; i < 3; i++) {
			MenuScreen.handleKey(5, 0);
		}
		assertEquals("three letters", 2, cursor());
		// DOWN on the third letter, which is already z, leaves the name unchanged.
		MenuScreen.handleKey(6, 0);
		assertEquals("no letter after z", "azz", MenuScreen.playerName.toString());
		MenuScreen.handleKey(2, 0);
		MenuScreen.handleKey(1, 0);
		// LEFT moves to the middle letter and UP steps it from z back to y.
		assertEquals("ayz", MenuScreen.playerName.toString());
	}

	@Test
	public void angleBetweenFoldsEachQuadrant() {
		// Angles count counterclockwise from +x with y growing downward, so (0, -10) is 90.
		assertEquals(0, FixedMath.angleBetween(0, 0, 10, 0));
		assertEquals(90, FixedMath.angleBetween(0, 0, 0, -10));
		assertEquals(180, FixedMath.angleBetween(0, 0, -10, 0));
		assertEquals(270, FixedMath.angleBetween(0, 0, 0, 10));
		// Exact diagonals come back as 30, 150, 210 and 330, not as multiples of 45.
		assertEquals("45 degrees rounds down, up and right", 30, FixedMath.angleBetween(0, 0, 10, -10));
		assertEquals("up and left", 150, FixedMath.angleBetween(0, 0, -10, -10));
		assertEquals("down and left", 210, FixedMath.angleBetween(0, 0, -10, 10));
		assertEquals("down and right", 330, FixedMath.angleBetween(0, 0, 10, 10));
		// A slope of 10 in 100 falls to the axis at 0, and a slope of 100 in 1 falls to 270.
		assertEquals("shallow down and right", 0, FixedMath.angleBetween(0, 0, 100, 10));
		assertEquals("steep down and right", 270, FixedMath.angleBetween(0, 0, 1, 100));
	}
}
