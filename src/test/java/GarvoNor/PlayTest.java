/*
 * Plays level 1 on the running emulator. It steers the game by key presses and by writing statics
 * such as scrollY, health and lives, then watches how the game reacts. The tests run in name order
 * and share one game. a moves and fires; b starts from freshLevel(1) and spawns pick-ups at the
 * plane; c watches the sound object's gain and loops; d drives lives down to game over; e builds a
 * carrier sprite outside the game's lists and draws it on the event queue to count turret shots.
 */
package GarvoNor;

import static org.junit.Assert.*;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs 8, 9, 12 and 10: playing level 1, its pick-ups, the sound, losing lives and the carrier boss's turrets. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {

	private static long posX() throws Exception {
		return (Long) Phone.get("GameLevel", "posX");
	}

	private static long screenY() throws Exception {
		// World y minus the vertical scroll gives the plane's y on screen.
		return (Long) Phone.get("GameLevel", "posY") - (Long) Phone.get("Level", "scrollY");
	}

	/** Holds the key until the value reaches the expected one, at most 5 s. */
	private static void holdUntil(int key, long expected, Callable<Long> value) throws Exception {
		Phone.keyDown(key);
		// Polls for at most 5 s, comparing unboxed longs.
		for (int i = 0; i < 100 && value.call() != expected; i++) {
			Thread.sleep(50);
		}
		// The extra 300 ms of holding checks that the value stays at the bound instead of passing
		// it.
		Thread.sleep(300);
		Phone.keyUp(key);
		assertEquals(expected, (long) value.call());
	}

	private static Object first(String list, int type) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Object s : Phone.sprites(list)) {
				if (Phone.call(s, "getType").equals(type)) {
					return s;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no sprite of type " + type + " in " + list);
	}

	@Test
	public void a_levelScrollsThePlaneMovesFiresShieldsAndScriptsBringEnemies() throws Exception {
		Phone.play();
		// The level 1 banner shows that play is under way.
		Phone.waitFor("ScriptPlayer", "bannerText", "第一关");
		long scroll = (Long) Phone.get("Level", "scrollY");
		Thread.sleep(400);
		assertTrue("the map scrolls up", (Long) Phone.get("Level", "scrollY") < scroll);

		Callable<Long> x = () -> posX(), y = () -> screenY();
		holdUntil(Phone.LEFT, 0, x);
		// x runs from 0 to 192 - 27 = 165; at the right edge scrollX reaches its cap of 16, so the
		// 176-wide screen shows up to x 192.
		holdUntil(Phone.RIGHT, 192 - 27, x);
		assertEquals("the screen follows right", 16L, Phone.get("Level", "scrollX"));
		holdUntil(Phone.UP, 0, y);
		// Screen y runs from 0 to 208 - 40 = 168.
		holdUntil(Phone.DOWN, 208 - 40, y);

		boolean firing = (Boolean) Phone.get("GameLevel", "autoFire");
		Phone.press(Phone.FIRE);
		assertEquals("FIRE switches automatic fire", !firing, Phone.get("GameLevel", "autoFire"));
		Phone.press(Phone.FIRE);
		assertEquals(firing, Phone.get("GameLevel", "autoFire"));

		Phone.keyDown(Phone.GAME_A);
		assertEquals("GAME_A raises the shield", Boolean.TRUE, Phone.get("GameLevel", "shielded"));
		// The game must start with one safe, which raising the shield with its timer at 0 spends.
		assertEquals("spending the safe", 0, Phone.get("GameLevel", "safes"));
		int left = (Integer) Phone.get("GameLevel", "shieldTimer");
		// The timer counts down while the key is held, so a value just under 60 shows little time
		// has passed.
		assertTrue(left > 30 && left <= 60);
		Phone.keyUp(Phone.GAME_A);
		assertEquals(Boolean.FALSE, Phone.get("GameLevel", "shielded"));

		Image hud = Image.createImage(176, 208);
		Phone.call("GameLevel", "renderHud", hud.getGraphics());
		int[] bar = new int[1];
		// Reads one pixel of the HUD drawn off screen, at (40, 14), and keeps its RGB bits.
		hud.getRGB(bar, 0, 1, 40, 14, 1, 1);
		assertEquals("the health bar", 0xf26522, bar[0] & 0xFFFFFF);

		// Jumps scrollY to 35 * 32 - 1 = 1119, which must bring a type-10 enemy from the level's
		// scripts.
		Phone.set("Level", "scrollY", 35L * 32 - 1);
		Object monster = first("enemyBullets", 10);
		int score = (Integer) Phone.get("GameLevel", "score");
		Phone.call(monster, "takeHit", 100);
		// Killing the enemy adds 10 to the score, and a type-5 sprite must follow in enemyBullets.
		Phone.waitFor("GameLevel", "score", score + 10);
		first("enemyBullets", 5);

		// 28 * 32 - 1 = 895 must bring a type-14 enemy and a type-2 effect.
		Phone.set("Level", "scrollY", 28L * 32 - 1);
		first("enemyBullets", 14);
		first("effects", 2);
	}

	@Test
	public void b_pickUpsHealRaiseTheWeaponAddMissilesAndSafes() throws Exception {
		Phone.play();
		// Reloading level 1 gives a known plane position and a clean sprite set.
		Phone.freshLevel(1);
		long x = posX(), y = (Long) Phone.get("GameLevel", "posY");

		// The last argument, drop 1, makes the killed enemy leave a heart.
		Object carrier = Phone.spawn(1, 10, 9, 0, 80, (Long) Phone.get("Level", "scrollY") + 20, 1);
		Phone.call(carrier, "takeHit", 100);
		Object heart = first("effects", 6);
		assertEquals("the enemy drops its heart", 1, Phone.get(heart, "variant"));
		Phone.set("GameLevel", "health", 50);
		// Moving the heart onto the plane heals 50 to 70.
		Phone.call(heart, "setPosition", x, y);
		Phone.waitFor("GameLevel", "health", 70);
		Phone.set("GameLevel", "health", 90);
		// A second heart spawned on the plane heals 90 only up to 100.
		Phone.spawn(2, 6, 1, 0, x, y, 0);
		Phone.waitFor("GameLevel", "health", 100);

		Phone.set("GameLevel", "stage", 3);
		// Variant 2 raises the weapon stage from 3 to 4, and a second one leaves it at 4.
		Phone.spawn(2, 6, 2, 0, x, y, 0);
		Phone.waitFor("GameLevel", "stage", 4);
		Phone.spawn(2, 6, 2, 0, x, y, 0);
		Thread.sleep(500);
		assertEquals("the weapon stops at stage 4", 4, Phone.get("GameLevel", "stage"));

		Phone.set("GameLevel", "hasMissiles", false);
		Phone.spawn(2, 6, 3, 0, x, y, 0);
		Thread.sleep(500);
		assertEquals("M adds missiles", Boolean.TRUE, Phone.get("GameLevel", "hasMissiles"));

		int safes = (Integer) Phone.get("GameLevel", "safes");
		// Variant 4 adds one safe.
		Phone.spawn(2, 6, 4, 0, x, y, 0);
		Phone.waitFor("GameLevel", "safes", safes + 1);
	}

	@Test
	public void c_enemyDeathPlaysTheSoundOnlyWhileSoundIsOn() throws Exception {
		Phone.play();
		Object sound = Phone.get("GameCanvas", "sound");
		long top = (Long) Phone.get("Level", "scrollY");

		Phone.set("TextRenderer", "soundEnabled", false);
		// gain is cleared first, so any later change shows that the sound was played.
		Phone.set(sound, "gain", 0);
		int score = (Integer) Phone.get("GameLevel", "score");
		// The two enemies spawn at different x positions, 20 and 140, each 20 below the top of the
		// screen.
		Phone.call(Phone.spawn(1, 10, 9, 0, 20, top + 20, 0), "takeHit", 100);
		Phone.waitFor("GameLevel", "score", score + 10);
		assertEquals("sound off leaves the device alone", 0, Phone.get(sound, "gain"));

		Phone.set("TextRenderer", "soundEnabled", true);
		Phone.call(Phone.spawn(1, 10, 9, 0, 140, top + 20, 0), "takeHit", 100);
		Phone.waitFor("GameLevel", "score", score + 20);
		// One death sets gain to 200 with one loop.
		assertEquals(200, Phone.get(sound, "gain"));
		assertEquals(1, Phone.get(sound, "loops"));
		Phone.set(sound, "gain", 0);
		// 400 ms later gain must still be 0, so the sound is not started again.
		Thread.sleep(400);
		assertEquals("once per death", 0, Phone.get(sound, "gain"));
	}

	@Test
	public void d_healthBelowZeroCostsALifeAndTheLastEndsTheGame() throws Exception {
		Phone.play();
		int lives = (Integer) Phone.get("GameLevel", "lives");
		Phone.set("GameLevel", "health", 0);
		Thread.sleep(300);
		assertEquals("0 health still lives", lives, Phone.get("GameLevel", "lives"));
		Phone.set("GameLevel", "health", -1);
		Phone.waitFor("GameLevel", "lives", lives - 1);
		assertEquals(100, Phone.get("GameLevel", "health"));
		// A type-5 effect appears with the respawn.
		first("effects", 5);
		Phone.call("GameLevel", "takeDamage", 50);
		// The respawned plane has not landed, so damage is ignored.
		assertEquals("respawned untouchable", 100, Phone.get("GameLevel", "health"));

		// A score of 0 beats no stored score, so the game ends on the leaderboard.
		Phone.set("GameLevel", "score", 0);
		Phone.set("GameLevel", "lives", 1);
		Phone.set("GameLevel", "health", -1);
		Phone.waitFor("GameCanvas", "gameMode", 5);
		Phone.press(Phone.FIRE);
		// The first FIRE comes before endScroll reaches 110 and is ignored.
		assertEquals("keys wait for the title to rise", 5, Phone.get("GameCanvas", "gameMode"));
		Phone.waitFor("GameCanvas", "endScroll", 110);
		Phone.press(Phone.FIRE);
		Phone.waitFor("GameCanvas", "gameMode", 0);
		Phone.waitFor("MenuScreen", "state", 5);
		Thread.sleep(500);
		assertEquals("a score that beats nothing shows the leaderboard", 5, Phone.get("MenuScreen", "state"));
	}

	@Test
	public void e_carrierTurretsKeepFiringWhenTheirPartnersAreDown() throws Exception {
		Phone.play();
		// Built through the game's class loader, so the sprite uses the same statics and lists as
		// the running game.
		Object carrier = Phone.game("Sprite").newInstance();
		Phone.call(carrier, "start", 17, 0, 0, 20L, (Long) Phone.get("Level", "scrollY") - 1000, 0);
		Phone.set(carrier, "visible", true);
		// With the right and upper parts at 0, only the left and lower turrets are still up.
		Phone.set(carrier, "hpRight", 0);
		Phone.set(carrier, "hpUpper", 0);
		Graphics g = Image.createImage(176, 208).getGraphics();
		int[] shots = new int[1];
		// All 100 draws run in one event-queue job, so no game frame adds or removes effects in
		// between; the turret shots are counted as the growth of the effects list.
		Phone.serially(() -> {
			int before = Phone.sprites("effects").size();
			for (int i = 0; i < 100; i++) {
				Phone.call(carrier, "draw", g);
			}
			shots[0] = Phone.sprites("effects").size() - before;
			return null;
		});
		assertEquals("the left turret at ticks 15, 45 and 75, the lower at 25 and 70", 5, shots[0]);
	}
}
