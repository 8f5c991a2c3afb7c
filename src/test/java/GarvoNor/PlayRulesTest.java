/*
 * Calls game code directly on the classes this test links against, reading and writing statics by
 * reflection, to check single rules without running the game loop. It covers script parsing, the
 * ScriptPlayer readers, shot damage, the shield and its safes, damage and healing, losing lives,
 * sprite pooling and scroll limits. Each test sets the statics it depends on, since they persist
 * between tests in the same class loader.
 */
package GarvoNor;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Test;

/** The rules play rests on: level scripts, the player's shield, damage and lives, sprite recycling and scrolling. */
public class PlayRulesTest {

	private static Field field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private static Object get(Class<?> c, String name) throws Exception {
		return field(c, name).get(null);
	}

	private static void set(Class<?> c, String name, Object value) throws Exception {
		field(c, name).set(null, value);
	}

	private static Sprite pooled() throws Exception {
		// Creates a sprite and hands it to GameCanvas.recycleSprite, which adds one entry to the
		// pool.
		Sprite s = new Sprite();
		GameCanvas.recycleSprite(s);
		return s;
	}

	@Test
	public void scriptCommandsSpawnShowBannersAndStopAtEnd() throws Exception {
		SpriteList enemies = (SpriteList) get(GameCanvas.class, "enemyBullets");
		SpriteList effects = (SpriteList) get(GameCanvas.class, "effects");
		int before = enemies.size();
		pooled();
		pooled();
		pooled();
		pooled();
		// The script holds a line starting with a slash, a blank line, then APP, AUP and MSG
		// before END, plus an APP after END that must never run.
		ScriptPlayer.parseScript(("/ a comment line\r\nAPP 1,10,9,0,20,300,3\r\n\r\nAUP 1,2,40,100\r\nMSG 90,20,1,0,40,第一关\r\n"
				+ "END\r\nAPP 1,10,9,0,20,300,3\r\n").getBytes("UTF-8"));
		// Only the APP before END adds to enemyBullets.
		assertEquals("the APP before END only", before + 1, enemies.size());
		Sprite monster = enemies.get(enemies.size() - 1);
		assertEquals(10, monster.getType());
		// APP's fields follow addSprite's order of list, type, variant, threshold, x, y and drop,
		// so 1,10,9,0,20,300,3 gives type 10 at (20, 300) with drop 3.
		assertEquals(20L, monster.getPosX());
		assertEquals(300L, monster.getPosY());
		assertEquals(3, field(Sprite.class, "dropType").get(monster));
		Sprite upper = effects.get(effects.size() - 1), lower = effects.get(effects.size() - 2);
		assertEquals(8, upper.getType());
		// AUP adds two type-8 sprites to effects: the first at y 100 and the second 20 above it at
		// 80.
		assertEquals("AUP stacks its column upward", 80L, upper.getPosY());
		assertEquals(100L, lower.getPosY());
		assertEquals("第一关", get(ScriptPlayer.class, "bannerText"));
		// MSG 90,20,1,0,40 sets the banner's y to 90 and its duration to 40.
		assertEquals(90, get(ScriptPlayer.class, "bannerY"));
		assertEquals(40, get(ScriptPlayer.class, "bannerDuration"));
	}

	@Test
	public void readIntAndReadStringStopAtTheirTerminators() throws Exception {
		set(ScriptPlayer.class, "script", "1 2,34\r\n  AB CD'x".getBytes());
		set(ScriptPlayer.class, "bytePos", 0L);
		// In 1 2,34 the space is skipped, 12 stops at the comma, and 34 stops at the CR.
		assertEquals("spaces inside are skipped", 12, ScriptPlayer.readInt());
		assertEquals(34, ScriptPlayer.readInt());
		set(ScriptPlayer.class, "bytePos", 8L);
		// Byte 8 is the first space of the second line; reading stops at the quote at byte 15.
		assertEquals("leading spaces stay, the quote ends it", "  AB CD", ScriptPlayer.readString());
		// bytePos ends one past the quote, at 16.
		assertEquals(16L, get(ScriptPlayer.class, "bytePos"));
	}

	@Test
	public void theLargeEnemyShotHitsForTenWithItsOwnFrames() throws Exception {
		Sprite shot = new Sprite();
		// The second argument picks the shot: 3 gives damage 10 and the large frame table, and 1
		// gives damage 5.
		shot.start(2, 3, 270, 0, 0, 0);
		assertEquals(10, shot.getDamage());
		assertSame(get(Sprite.class, "largeBulletFrames"), field(Sprite.class, "frameTable").get(shot));
		shot.start(2, 1, 270, 0, 0, 0);
		assertEquals(5, shot.getDamage());
	}

	@Test
	public void shieldSpendsASafeOnlyWhenItsTimeIsOut() throws Exception {
		GameLevel.shieldTimer = 0;
		GameLevel.safes = 1;
		// With the timer at 0, raising the shield spends the one safe and sets the timer to 60.
		GameLevel.setShield(true);
		assertEquals(60, GameLevel.shieldTimer);
		assertEquals(0, GameLevel.safes);
		GameLevel.setShield(false);
		// The timer still holds 60, so raising the shield again spends nothing.
		GameLevel.setShield(true);
		assertEquals("time left costs nothing", Boolean.TRUE, get(GameLevel.class, "shielded"));
		GameLevel.shieldTimer = 0;
		// With the timer at 0 and no safes, the shield stays down.
		GameLevel.setShield(true);
		assertEquals("no time and no safe", Boolean.FALSE, get(GameLevel.class, "shielded"));
	}

	@Test
	public void damageNeedsALandedUnshieldedPlayerAndHeartsCapAtAHundred() throws Exception {
		set(GameLevel.class, "health", 100);
		set(GameLevel.class, "landed", false);
		set(GameLevel.class, "shielded", false);
		// While landed is false, damage is ignored.
		GameLevel.takeDamage(30);
		assertEquals("while respawning", 100, get(GameLevel.class, "health"));
		set(GameLevel.class, "landed", true);
		set(GameLevel.class, "shielded", true);
		GameLevel.takeDamage(30);
		assertEquals("behind the shield", 100, get(GameLevel.class, "health"));
		set(GameLevel.class, "shielded", false);
		GameLevel.takeDamage(30);
		// Landed and unshielded, 100 - 30 = 70.
		assertEquals(70, get(GameLevel.class, "health"));
		GameLevel.restoreEnergy();
		// restoreEnergy adds 20, so 70 becomes 90, and the next call stops at 100 instead of 110.
		assertEquals(90, get(GameLevel.class, "health"));
		GameLevel.restoreEnergy();
		assertEquals(100, get(GameLevel.class, "health"));
	}

	@Test
	public void checkDeathTakesALifeAndTheLastEndsTheGame() throws Exception {
		// checkDeath is private, so it is reached by reflection.
		java.lang.reflect.Method checkDeath = GameLevel.class.getDeclaredMethod("checkDeath");
		checkDeath.setAccessible(true);
		set(GameLevel.class, "currentSequence", new int[] { 0, 1 });
		set(GameLevel.class, "lives", 2);
		set(GameLevel.class, "stage", 3);
		set(GameLevel.class, "health", 0);
		// Exactly 0 health counts as alive; only health below 0 costs a life.
		checkDeath.invoke(null);
		assertEquals("0 is still alive", 2, get(GameLevel.class, "lives"));
		set(GameLevel.class, "health", -1);
		checkDeath.invoke(null);
		assertEquals(1, get(GameLevel.class, "lives"));
		// A lost life refills health, drops the weapon stage from 3 to 1 and clears landed.
		assertEquals(100, get(GameLevel.class, "health"));
		assertEquals("the weapon drops back", 1, get(GameLevel.class, "stage"));
		assertEquals(Boolean.FALSE, get(GameLevel.class, "landed"));
		set(GameLevel.class, "health", -1);
		// gameMode is put back to 2 so that losing the last life can switch it to 5.
		GameCanvas.setGameMode(2);
		checkDeath.invoke(null);
		assertEquals("game over", 5, get(GameCanvas.class, "gameMode"));
	}

	@Test
	public void finishedSpritesGoBackToThePool() throws Exception {
		SpriteList pool = (SpriteList) get(GameCanvas.class, "spritePool");
		// The pool is emptied first so the count below shows only the two retired bullets.
		while (pool.size() > 0) {
			pool.removeFirst();
		}
		SpriteList list = new SpriteList();
		for (int i = 0; i < 2; i++) {
			Sprite bullet = new Sprite();
			// a visible player bullet above the screen is retired on its next update
			bullet.start(0, 0, 0, 10, -100, 0);
			list.add(bullet);
		}
		// The null Graphics is accepted here because both bullets are retired before anything is
		// drawn.
		list.updateAndDraw(null);
		// Two neighbouring entries are both retired in one pass.
		assertEquals("both, one after the other", 0, list.size());
		assertEquals(2, pool.size());
	}

	@Test
	public void scrollFollowsItsVelocityAndKeepsXBetweenZeroAndSixteen() throws Exception {
		new Level();
		set(Level.class, "speed", 1);
		// setTarget(8, 100) places scrollY at 100, so one update moving up gives 99.
		Level.setTarget(8, 100);
		Level.setVelocity(1, 1);
		Level.updateScroll();
		assertEquals(99L, Level.getScrollY());
		// Side 3 moves scrollX down; twenty updates stop it at 0.
		Level.setVelocity(3, 1);
		for (int i = 0; i < 20; i++) {
			Level.updateScroll();
		}
		assertEquals(0L, Level.getScrollX());
		// Side 2 moves scrollX up; twenty updates stop it at 16.
		Level.setVelocity(2, 1);
		for (int i = 0; i < 20; i++) {
			Level.updateScroll();
		}
		assertEquals(16L, Level.getScrollX());
		// Clearing side 2 and then setting the unknown side 7 leaves scrollX unmoved.
		Level.setVelocity(2, 0);
		Level.setVelocity(7, 1);
		Level.updateScroll();
		assertEquals("stopped, and other sides are ignored", 16L, Level.getScrollX());
	}
}
