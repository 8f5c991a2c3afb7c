/*
 * Drives the running game through all five level packs. One test loads each pack directly and
 * checks its map, tileset and scripts. The other two play through: defeatBoss scrolls the map row
 * by row until the last script spawns the boss, then knocks each boss part down with player
 * bullets. The tests share one emulator and its static game state, so they rely on name order: b
 * leaves the game on level 5 for c, and c falls back to freshLevel(5) when run alone. Every poll
 * goes through until, which touches game state only on the display's event queue.
 */
package GarvoNor;

import static org.junit.Assert.*;

import java.util.Stack;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The five level packs, and jobs 13 and 14: each pack's own scripts bring its boss, which leads to the next level, the last to the ending. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelsTest {

	/**
	 * Indexed by level number, so slot 0 only lines the levels up with PARTS; defeatBoss picks the
	 * sprite in enemyBullets whose getType equals BOSSES[level].
	 */
	private static final int[] BOSSES = { 0, 17, 18, 25, 26, 27 };

	/** Each boss's parts in the order play brings them down: the part's hit counter and where in the boss a bullet hits it. */
	private static final Object[][] PARTS = { {}, { "hpLeft", 2, 137, "hpRight", 70, 137, "hpLower", 37, 202, "hpUpper", 65, 204, "hpCore", 14, 124 },
			{ "hpLeft", 17, 85, "hpRight", 41, 85, "hpLower", 33, 31 }, { "hpLeft", 25, 59 }, { "hpLeft", 7, 86, "hpRight", 110, 86, "hpCore", 53, 58 },
			{ "hpLeft", 0, 22 } };

	/** Checks the condition between two frames until it holds, at most 20 s, keeping the plane's health full so that enemy fire does not end the game first. */
	private static void until(String what, Callable<Boolean> condition) throws Exception {
		// A one-slot array lets the lambda hand its result back, since a lambda may only capture
		// effectively final locals.
		boolean[] held = new boolean[1];
		// 400 checks spaced 50 ms apart give the 20 s limit; the first check runs at once.
		for (int i = 0; i < 400 && !held[0]; i++) {
			Thread.sleep(i == 0 ? 0 : 50);
			Phone.serially(() -> {
				// Health is reset on the same queue that runs the game's frames, so no frame can
				// end the plane's life while the wait lasts.
				Phone.set("GameLevel", "health", 100);
				return held[0] = condition.call();
			});
		}
		// After the loop, held holds the result of the last check, so a condition that never held
		// fails here with its description.
		assertTrue(what, held[0]);
	}

	/**
	 * Scrolls to each marked row in turn, bottom first, so that the map brings in every script in the pack's order. The last brings
	 * the boss, which must wait above the screen and settle in view; then a counter of 1 and a player bullet on each part bring the
	 * parts down through the boss's own damage code.
	 */
	private static void defeatBoss(int level) throws Exception {
		// The map starts scrolled to its bottom (test a checks scrollY begins at (rows - 8) * 32),
		// so rows are walked from the last index up.
		Object[] rows = (Object[]) Phone.get("Level", "tiles");
		for (int r = rows.length - 1; r >= 0; r--) {
			// The scroll position 8 pixels past row r's lower edge; for example, row 3 gives 4 *
			// 32 + 8 = 136.
			long above = (r + 1) * 32L + 8;
			for (Object tile : (Object[]) rows[r]) {
				until("the map reaches the marked row " + r, () -> {
					// An unmarked tile ends its wait at once, so only marked tiles cost any time.
					if (Boolean.FALSE.equals(Phone.get(tile, "marked"))) {
						return true;
					}
					// scrollY is only ever lowered here, never raised, so a map that has already
					// scrolled past the row is left where it is.
					if ((Long) Phone.get("Level", "scrollY") > above) {
						Phone.set("Level", "scrollY", above);
					}
					return false;
				});
			}
		}
		Object[] boss = new Object[1];
		until("the last script brings the boss of level " + level, () -> {
			for (Object sprite : Phone.sprites("enemyBullets")) {
				// The ternary keeps the earlier match when a sprite is not the boss, so the last
				// matching sprite in the list wins.
				boss[0] = Phone.call(sprite, "getType").equals(BOSSES[level]) ? sprite : boss[0];
			}
			return boss[0] != null;
		});
		// Read straight after the spawn is first seen, before the boss has moved into view.
		assertEquals("the boss waits above the screen", Boolean.FALSE, Phone.get(boss[0], "visible"));
		// A velY of -1 is the sign the boss has finished settling.
		until("the boss settles and moves up with the screen", () -> (Long) Phone.get(boss[0], "velY") == -1);
		Object[] parts = PARTS[level];
		// PARTS rows are flat triples of counter name, x offset and y offset, so p steps by 3.
		for (int p = 0; p < parts.length; p += 3) {
			String counter = (String) parts[p];
			int dx = (Integer) parts[p + 1], dy = (Integer) parts[p + 2];
			Phone.serially(() -> {
				// With the counter set to 1, a single hit takes the part down whatever its
				// starting value; setting it on the event queue keeps it between frames.
				Phone.set(boss[0], counter, 1);
				return null;
			});
			until(counter + " of boss " + BOSSES[level] + " goes down", () -> {
				if ((Integer) Phone.get(boss[0], counter) <= 0) {
					return true;
				}
				// Only the lower part of the level 2 boss is aimed with the boss's yOffset added;
				// every other part uses its fixed offset.
				int tower = level == 2 && counter.equals("hpLower") ? (Integer) Phone.get(boss[0], "yOffset") : 0;
				// List 0 is playerBullets, as Phone.spawn maps it, so this fires a player bullet
				// at the boss's position plus the part's offset, once per check until the counter
				// drops.
				Phone.call("GameCanvas", "addSprite", 0, 0, 0, 0, (Long) Phone.call(boss[0], "getPosX") + dx, (Long) Phone.call(boss[0], "getPosY") + dy + tower, 0);
				return false;
			});
		}
	}

	@Test
	public void a_eachLevelPackHoldsItsMapOffsetsTilesetAndScripts() throws Exception {
		Phone.toMenu();
		for (int n = 1; n <= 5; n++) {
			Phone.set("TextRenderer", "currentLevel", n);
			// currentLevel is set first to match the pack being loaded, guan1 through guan5.
			Phone.call("Level", "loadLevel", "guan" + n);
			Object[] rows = (Object[]) Phone.get("Level", "tiles");
			// With 8 rows on screen, a 50-row map would start at (50 - 8) * 32 = 1344.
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
			// Index 0 is skipped; every later entry must exist and is counted in the tileset
			// width.
			for (int t = 1; t < offsets.length; t++) {
				assertNotNull(offsets[t]);
			}
			Image tileset = (Image) Phone.get("Level", "tileset");
			// Each tile image is 32 pixels wide, so 9 entries in tileInfo (8 tiles) need a tileset
			// 256 pixels wide.
			assertEquals("tileset of level " + n, 32 * (offsets.length - 1), tileset.getWidth());
			Stack<?> scripts = (Stack<?>) Phone.get("Level", "scriptStack");
			assertEquals("a script for every marked tile", marked, scripts.size());
			for (Object script : scripts) {
				// Each script is read as UTF-8 and must end with END followed by CR LF.
				assertTrue(new String((byte[]) script, "UTF-8").endsWith("END\r\n"));
			}
			// Each pack is released before the next one loads.
			Phone.call("Level", "release");
		}
		// Resets currentLevel so that a game started later begins at level 1.
		Phone.set("TextRenderer", "currentLevel", 1);
	}

	@Test
	public void b_destroyingEachBossLoadsTheNextLevel() throws Exception {
		Phone.play();
		for (int level = 1; level <= 4; level++) {
			assertEquals(level, Phone.get("TextRenderer", "currentLevel"));
			defeatBoss(level);
			Phone.waitFor("TextRenderer", "currentLevel", level + 1);
			// Waits up to 5 s for gameMode to leave 2 during the level change, so that the next
			// wait does not pass on the old level.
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
			// Needed only when this test runs without b before it.
			Phone.freshLevel(5);
		}
		defeatBoss(5);
		// A score of 0 beats no leaderboard entry, so leaving the ending leads to the leaderboard
		// (state 5) instead of the name entry.
		Phone.set("GameLevel", "score", 0);
		Phone.waitFor("GameCanvas", "gameMode", 8);
		// This first press comes before the ending's timer allows a key, so the mode must stay at
		// 8.
		Phone.press(Phone.FIRE);
		assertEquals("the ending text stays a while", 8, Phone.get("GameCanvas", "gameMode"));
		// Polls for at most 5 s until endTimer passes 50, after which FIRE is accepted.
		for (int i = 0; i < 100 && (Integer) Phone.get("GameCanvas", "endTimer") <= 50; i++) {
			Thread.sleep(50);
		}
		Phone.press(Phone.FIRE);
		Phone.waitFor("GameCanvas", "gameMode", 0);
		Phone.waitFor("MenuScreen", "state", 5);
		assertEquals(1, Phone.get("TextRenderer", "currentLevel"));
	}
}
