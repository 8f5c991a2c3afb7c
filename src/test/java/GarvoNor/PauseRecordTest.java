/*
 * Checks the pause menu and the leaderboard record flow on the shared game, reading the Music and
 * Scores record stores directly. The tests rely on name order. b inserts 500 at rank 1 into the
 * ten stored scores, so c's ranks follow from b's. d rewrites the Music record and builds a new
 * GameCanvas to see the setting read back. gameOverWith ends a run by setting one life and
 * negative health.
 */
package GarvoNor;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs 11 and 15: the pause menu with its sound setting and quit, and the new-record entry. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PauseRecordTest {

	private static String record(String store, int id) throws Exception {
		RecordStore rs = RecordStore.openRecordStore(store, false);
		// The store is closed in finally, even when getRecord throws.
		try {
			return new String(rs.getRecord(id));
		} finally {
			rs.closeRecordStore();
		}
	}

	/** Game over with this score, then the key that leaves it. */
	private static void gameOverWith(int score) throws Exception {
		Phone.play();
		Phone.set("GameLevel", "score", score);
		Phone.set("GameLevel", "lives", 1);
		// Health below 0 with one life left ends the game on the next check.
		Phone.set("GameLevel", "health", -1);
		// Keys are ignored until endScroll reaches 110, so the FIRE below would be lost without
		// this wait.
		Phone.waitFor("GameCanvas", "endScroll", 110);
		Phone.press(Phone.FIRE);
		Phone.waitFor("GameCanvas", "gameMode", 0);
		// Gives the menu time to show either the name entry or the leaderboard.
		Thread.sleep(500);
	}

	@Test
	public void a_pauseMenuResumesTogglesSoundAndQuits() throws Exception {
		Phone.play();
		// LEFT stays held through the pause, so the resume check can see whether the held
		// direction's speed was cleared.
		Phone.keyDown(Phone.LEFT);
		Phone.press(Phone.SOFT_LEFT);
		assertEquals("the left soft key pauses", 9, Phone.get("GameCanvas", "gameMode"));
		// The pause cursor starts on row 1; three DOWN presses stop at 3 and three UP presses at
		// 1, so the rows are numbered 1 to 3.
		assertEquals(1, Phone.get("GameCanvas", "cursor"));
		for (int i = 0; i < 3; i++) {
			Phone.press(Phone.DOWN);
		}
		assertEquals("three rows", 3, Phone.get("GameCanvas", "cursor"));
		for (int i = 0; i < 3; i++) {
			Phone.press(Phone.UP);
		}
		assertEquals(1, Phone.get("GameCanvas", "cursor"));
		Phone.press(Phone.FIRE);
		assertEquals("resume", 2, Phone.get("GameCanvas", "gameMode"));
		assertEquals("with the held direction released", 0L, Phone.get("GameLevel", "velX"));
		Phone.keyUp(Phone.LEFT);

		Phone.press(Phone.SOFT_LEFT);
		Phone.press(Phone.DOWN);
		// Row 2 is the sound setting; toggling it also rewrites record 1 of the Music store.
		Phone.press(Phone.FIRE);
		assertEquals(Boolean.FALSE, Phone.get("TextRenderer", "soundEnabled"));
		assertEquals("N", record("Music", 1));
		// In the pause menu, the left soft key acts on the highlighted row just as FIRE does.
		Phone.press(Phone.SOFT_LEFT);
		assertEquals(Boolean.TRUE, Phone.get("TextRenderer", "soundEnabled"));
		assertEquals("Y", record("Music", 1));
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals("the right soft key resumes", 2, Phone.get("GameCanvas", "gameMode"));

		Canvas canvas = (Canvas) Phone.display().getCurrent();
		// Called by reflection as the emulator would call it when the canvas is hidden.
		Phone.call(canvas, "hideNotify");
		assertEquals("hiding the canvas pauses", 9, Phone.get("GameCanvas", "gameMode"));
		Phone.press(Phone.DOWN);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		assertEquals("退出游戏？", 4, Phone.get("GameCanvas", "gameMode"));
		assertEquals("否 first", 1, Phone.get("GameCanvas", "cursor"));
		// The left soft key acts on the highlighted choice, which is row 1, so play resumes.
		Phone.press(Phone.SOFT_LEFT);
		assertEquals(2, Phone.get("GameCanvas", "gameMode"));

		Phone.press(Phone.SOFT_LEFT);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.DOWN);
		// This time the left soft key opens the quit confirmation from row 3.
		Phone.press(Phone.SOFT_LEFT);
		Phone.press(Phone.LEFT);
		assertEquals(0, Phone.get("GameCanvas", "cursor"));
		Phone.press(Phone.RIGHT);
		Phone.press(Phone.LEFT);
		// RIGHT then LEFT returns the cursor to 0, and FIRE on 0 quits to the main menu.
		Phone.press(Phone.FIRE);
		Phone.waitFor("GameCanvas", "gameMode", 0);
		Phone.waitFor("MenuScreen", "state", 3);
		Phone.play();
		// A new game after quitting starts again at level 1.
		assertEquals(1, Phone.get("TextRenderer", "currentLevel"));
	}

	@Test
	public void b_aBeatenScoreIsNamedAndTakesItsRank() throws Exception {
		gameOverWith(500);
		assertEquals("新 记 录", 6, Phone.get("MenuScreen", "state"));
		assertEquals("aaa", Phone.get("MenuScreen", "playerName").toString());
		// Trace of the name aaa: DOWN turns letter 0 into b; RIGHT, DOWN, DOWN turn letter 1 into
		// c; two RIGHT presses stop at letter 2, where UP on a changes nothing; the result is bca.
		Phone.press(Phone.DOWN);
		Phone.press(Phone.RIGHT);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.RIGHT);
		Phone.press(Phone.RIGHT);
		Phone.press(Phone.UP);
		assertEquals("bca", Phone.get("MenuScreen", "playerName").toString());
		Phone.press(Phone.FIRE);
		assertEquals("the leaderboard", 5, Phone.get("MenuScreen", "state"));
		assertEquals("bca500", record("Scores", 1));
		assertEquals("aaa100", record("Scores", 2));
		// The stored scores run from aaa100 down to aaa10, so with 500 inserted at rank 1 the old
		// tenth drops off and aaa20 becomes last.
		assertEquals("the tenth drops out", "aaa20", record("Scores", 10));
	}

	@Test
	public void c_theLastRankIsReplacedAndATieIsNoRecord() throws Exception {
		// Leaves the leaderboard that test b ended on.
		Phone.press(Phone.SOFT_RIGHT);
		gameOverWith(20);
		// 20 only ties the last stored score, so the game goes straight to the leaderboard.
		assertEquals("a tie with the last", 5, Phone.get("MenuScreen", "state"));
		Phone.press(Phone.SOFT_RIGHT);
		gameOverWith(21);
		assertEquals(6, Phone.get("MenuScreen", "state"));
		// The left soft key confirms the unchanged name aaa.
		Phone.press(Phone.SOFT_LEFT);
		assertEquals(5, Phone.get("MenuScreen", "state"));
		assertEquals("aaa30", record("Scores", 9));
		// 21 replaces the 20 at rank 10, and rank 9 is unchanged.
		assertEquals("aaa21", record("Scores", 10));
	}

	@Test
	public void d_theSoundSettingIsReadBackAtStart() throws Exception {
		RecordStore rs = RecordStore.openRecordStore("Music", false);
		// Overwrites only the first byte of record 1 of the Music store.
		rs.setRecord(1, "N".getBytes(), 0, 1);
		rs.closeRecordStore();
		// A new GameCanvas is built through the game's own class loader, so it reads the setting
		// into the same TextRenderer static the test checks.
		Phone.game("GameCanvas").newInstance();
		assertEquals(Boolean.FALSE, Phone.get("TextRenderer", "soundEnabled"));
	}
}
