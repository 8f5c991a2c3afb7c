package GarvoNor;

import static org.junit.Assert.*;

import java.util.Stack;

import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The five level packs, and jobs 13 and 14: each boss leads to the next level, the last to the ending. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelsTest {

	private static final int[] BOSSES = { 0, 17, 18, 25, 26, 27 };

	/** Puts the level's boss on screen and zeroes the hit counters that end it. */
	private static void destroyBoss(int level) throws Exception {
		long top = (Long) Phone.get("Level", "scrollY");
		Object boss = Phone.spawn(1, BOSSES[level], 0, 0, 30, top + 10, 0);
		Thread.sleep(200);
		for (String counter : new String[] { "hpLeft", "hpRight", "hpLower", "hpUpper", "hpCore" }) {
			Phone.set(boss, counter, 0);
		}
	}

	@Test
	public void a_eachLevelPackHoldsItsMapOffsetsTilesetAndScripts() throws Exception {
		Phone.toMenu();
		for (int n = 1; n <= 5; n++) {
			Phone.set("TextRenderer", "currentLevel", n);
			Phone.call("Level", "loadLevel", "guan" + n);
			Object[] rows = (Object[]) Phone.get("Level", "tiles");
			assertEquals("level " + n + " scrolls from the map height", (rows.length - 8) * 32L, Phone.get("Level", "scrollY"));
			int marked = 0;
			for (Object row : rows) {
				assertEquals(6, ((Object[]) row).length);
				for (Object tile : (Object[]) row) {
					assertTrue("every tile is drawn", (Byte) Phone.get(tile, "tileType") > 0);
					marked += Boolean.TRUE.equals(Phone.get(tile, "marked")) ? 1 : 0;
				}
			}
			Object[] offsets = (Object[]) Phone.get("Level", "tileInfo");
			for (int t = 1; t < offsets.length; t++) {
				assertNotNull(offsets[t]);
			}
			Image tileset = (Image) Phone.get("Level", "tileset");
			assertEquals("tileset of level " + n, 32 * (offsets.length - 1), tileset.getWidth());
			Stack<?> scripts = (Stack<?>) Phone.get("Level", "scriptStack");
			assertEquals("a script for every marked tile", marked, scripts.size());
			for (Object script : scripts) {
				assertTrue(new String((byte[]) script, "UTF-8").endsWith("END\r\n"));
			}
			Phone.call("Level", "release");
		}
		Phone.set("TextRenderer", "currentLevel", 1);
	}

	@Test
	public void b_destroyingEachBossLoadsTheNextLevel() throws Exception {
		Phone.play();
		for (int level = 1; level <= 4; level++) {
			assertEquals(level, Phone.get("TextRenderer", "currentLevel"));
			destroyBoss(level);
			Phone.waitFor("TextRenderer", "currentLevel", level + 1);
			for (int i = 0; i < 100 && Phone.get("GameCanvas", "gameMode").equals(2); i++) {
				Thread.sleep(50);
			}
			Phone.waitFor("GameCanvas", "gameMode", 2);
			assertNotNull(Phone.get("Level", "tiles"));
		}
	}

	@Test
	public void c_theLastBossShowsTheEndingAndAKeyReturnsToTheLeaderboard() throws Exception {
		Phone.play();
		if (!Integer.valueOf(5).equals(Phone.get("TextRenderer", "currentLevel"))) {
			Phone.freshLevel(5);
		}
		Phone.set("GameLevel", "score", 0);
		destroyBoss(5);
		Phone.waitFor("GameCanvas", "gameMode", 8);
		Phone.press(Phone.FIRE);
		assertEquals("the ending text stays a while", 8, Phone.get("GameCanvas", "gameMode"));
		for (int i = 0; i < 100 && (Integer) Phone.get("GameCanvas", "endTimer") <= 50; i++) {
			Thread.sleep(50);
		}
		Phone.press(Phone.FIRE);
		Phone.waitFor("GameCanvas", "gameMode", 0);
		Phone.waitFor("MenuScreen", "state", 5);
		assertEquals(1, Phone.get("TextRenderer", "currentLevel"));
	}
}
