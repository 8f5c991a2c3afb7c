/*
 * Walks a new game from the main menu. FIRE opens the story and DOWN leaves it for player select,
 * where the right soft key goes back. After reopening, two RIGHT presses pick the second plane,
 * stopping at index 1, and the left soft key starts level 1, whose map, tileset, load flag and
 * player height are then checked.
 */
package GarvoNor;

import static org.junit.Assert.*;

import org.junit.Test;

/** Job 3: the story, player select and the load into level 1. */
public class NewGameTest {

	@Test
	public void storyThenPlayerSelectThenLevelOne() throws Exception {
		Phone.toMenu();
		Phone.press(Phone.FIRE);
		assertEquals("the story", 10, Phone.get("MenuScreen", "state"));
		Phone.press(Phone.DOWN);
		assertEquals("player select", 4, Phone.get("MenuScreen", "state"));
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals("the right soft key goes back", 3, Phone.get("MenuScreen", "state"));

		Phone.press(Phone.FIRE);
		Phone.press(Phone.FIRE);
		Phone.press(Phone.RIGHT);
		Phone.press(Phone.RIGHT);
		assertEquals(1, Phone.get("MenuScreen", "cursor"));
		Phone.press(Phone.SOFT_LEFT);
		// TextRenderer's mode is read right after the key press, before the wait for gameMode 2.
		assertEquals(2, Phone.get("TextRenderer", "mode"));
		Phone.waitFor("GameCanvas", "gameMode", 2);
		assertEquals(1, Phone.get("TextRenderer", "currentLevel"));
		assertNotNull("level 1's map is loaded", Phone.get("Level", "tiles"));
		assertNotNull(Phone.get("Level", "tileset"));
		assertEquals(Boolean.TRUE, Phone.get("GameLevel", "loaded"));
		assertEquals(37, Phone.get("TextRenderer", "PLAYER_HEIGHT"));
	}
}
