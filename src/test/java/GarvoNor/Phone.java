/*
 * Shared harness for every test class. start boots the game once in a Headless host on a daemon
 * thread and keeps the MIDlet, and every other method works on that one running instance. get, set
 * and call reach the game's statics and objects by reflection. Class names are resolved through
 * the MIDlet's class loader, so they see the statics the game itself uses. Key methods post raw
 * key codes to the display and then settle. State is never reset between tests, so callers steer
 * it with toMenu, play and freshLevel.
 */
package GarvoNor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs GarvoNor_2 inside MicroEmulator's Headless host, as the start command runs it in a window,
 * sends it key codes and reads the game's statics from the MIDlet's own class loader.
 */
public class Phone {
	/**
	 * Key codes handed to DisplayAccess unchanged; 49 is the value of Canvas.KEY_NUM1.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7, GAME_A = 49;

	/**
	 * Stays null until start finds the game's MIDlet; once it is set, start returns at once, so
	 * one game serves every test.
	 */
	private static MIDlet midlet;

	/** Starts the MIDlet once per test JVM and waits for its canvas. */
	static void start() throws Exception {
		if (midlet != null) {
			return;
		}
		// Headless.main keeps running the emulator, so it gets its own thread; as a daemon, that
		// thread does not keep the JVM alive after the tests end.
		Thread host = new Thread(new Runnable() {
			public void run() {
				Headless.main(new String[] { "--quiet", "--rms", "memory", "--resizableDevice", "176", "208", "--appclasspath", "target/classes",
						"GarvoNor.GarvoNor_2" });
			}
		});
		host.setDaemon(true);
		host.start();
		// Polls for up to 10 s, keeping only a MIDlet of class GarvoNor.GarvoNor_2.
		for (int i = 0; i < 200 && midlet == null; i++) {
			Thread.sleep(50);
			MIDlet current = MIDletBridge.getCurrentMIDlet();
			if (current != null && current.getClass().getName().equals("GarvoNor.GarvoNor_2")) {
				midlet = current;
			}
		}
		// Waits up to another 10 s for the display to show its first screen.
		for (int i = 0; i < 200 && (display() == null || display().getCurrent() == null); i++) {
			Thread.sleep(50);
		}
	}

	/** Starts the MIDlet if needed and waits until the main menu shows. */
	static void toMenu() throws Exception {
		start();
		Object state = get("MenuScreen", "state");
		// Only the leaderboard, about and help screens (states 5, 7 and 8) are left with the right
		// soft key, and only while gameMode is 0; in any other state, the wait below must see
		// state 3 within 20 s.
		if (Integer.valueOf(0).equals(get("GameCanvas", "gameMode")) && (state.equals(5) || state.equals(7) || state.equals(8))) {
			press(SOFT_RIGHT);
		}
		waitFor("MenuScreen", "state", 3);
	}

	/** From the main menu: the story, player 1 and level 1, as a player starts a game. */
	static void play() throws Exception {
		start();
		// A game already in mode 2 is kept at its current level; callers that need a clean level
		// use freshLevel.
		if (Integer.valueOf(2).equals(get("GameCanvas", "gameMode"))) {
			return;
		}
		toMenu();
		// Each press settles before the next, so the menu takes them one state at a time.
		press(FIRE);
		press(FIRE);
		press(FIRE);
		waitFor("GameCanvas", "gameMode", 2);
	}

	/** Reloads level n through GameCanvas.nextLevel, which recycles every sprite first. */
	static void freshLevel(int n) throws Exception {
		set("TextRenderer", "currentLevel", n - 1);
		// With currentLevel lowered by one, nextLevel's step lands back on level n.
		call("GameCanvas", "nextLevel");
		waitFor("GameCanvas", "gameMode", 2);
		// Gives the reloaded level a few frames before the caller acts.
		Thread.sleep(300);
	}

	/** Adds a sprite through GameCanvas.addSprite and returns it. */
	static Object spawn(int list, int type, int variant, int threshold, long x, long y, int drop) throws Exception {
		call("GameCanvas", "addSprite", list, type, variant, threshold, x, y, drop);
		List<Object> sprites = sprites(list == 0 ? "playerBullets" : list == 1 ? "enemyBullets" : "effects");
		// Searches from the end of the list, so it returns the last sprite of that type that the
		// list holds.
		for (int i = sprites.size() - 1; i >= 0; i--) {
			if (call(sprites.get(i), "getType").equals(type)) {
				return sprites.get(i);
			}
		}
		throw new AssertionError("no sprite of type " + type);
	}

	/** The sprites a GameCanvas list holds now. */
	static List<Object> sprites(String list) throws Exception {
		Object spriteList = get("GameCanvas", list);
		List<Object> sprites = new ArrayList<Object>();
		// Copies the game list through its own size and get, so the result is a snapshot that
		// later frames do not change.
		int size = (Integer) call(spriteList, "size");
		for (int i = 0; i < size; i++) {
			sprites.add(call(spriteList, "get", i));
		}
		return sprites;
	}

	static MIDlet midlet() {
		return midlet;
	}

	static Class<?> game(String name) throws Exception {
		// Passing true runs the class's static initialisers if it has not been loaded yet.
		return Class.forName("GarvoNor." + name, true, midlet.getClass().getClassLoader());
	}

	private static Field field(String cls, String name) throws Exception {
		Field f = game(cls).getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	static Object get(String cls, String name) throws Exception {
		return field(cls, name).get(null);
	}

	static Object get(Object owner, String name) throws Exception {
		// getDeclaredField only looks at the object's own class, so fields declared in a
		// superclass are not found.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	static void set(String cls, String name, Object value) throws Exception {
		field(cls, name).set(null, value);
	}

	static void set(Object owner, String name, Object value) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(owner, value);
	}

	/** Calls the static method of that name and argument count; owner may be a class name or an object. */
	static Object call(Object owner, String name, Object... args) throws Exception {
		Class<?> c = owner instanceof String ? game((String) owner) : owner.getClass();
		// Declared methods, including private ones, are searched first and then public inherited
		// ones; the first method with a matching name and argument count wins, whatever its
		// parameter types.
		for (Method[] methods : new Method[][] { c.getDeclaredMethods(), c.getMethods() }) {
			for (Method m : methods) {
				if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
					m.setAccessible(true);
					// Method.invoke unboxes each argument and may widen it, so an Integer can fill
					// a long parameter.
					return m.invoke(owner instanceof String ? null : owner, args);
				}
			}
		}
		throw new NoSuchMethodException(name);
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	/** Runs the work on the display's event queue, between two frames, and waits until it is handled. */
	static void serially(final Callable<?> work) throws Exception {
		// The failure is captured on the event thread and rethrown here, on the caller's thread.
		final Exception[] failure = new Exception[1];
		final CountDownLatch handled = new CountDownLatch(1);
		Display.getDisplay(midlet).callSerially(new Runnable() {
			public void run() {
				try {
					work.call();
				} catch (Exception e) {
					failure[0] = e;
				}
				handled.countDown();
			}
		});
		// If the work has not finished within 5 s, the caller goes on without waiting further.
		handled.await(5, TimeUnit.SECONDS);
		if (failure[0] != null) {
			throw failure[0];
		}
	}

	/** Waits until the display's event queue has handled everything posted so far. */
	private static void settle() throws Exception {
		serially(() -> null);
		// The extra 50 ms gives the game loop a frame to act on the key.
		Thread.sleep(50);
	}

	static void keyDown(int key) throws Exception {
		display().keyPressed(key);
		settle();
	}

	static void keyUp(int key) throws Exception {
		display().keyReleased(key);
		settle();
	}

	static void press(int key) throws Exception {
		DisplayAccess display = display();
		// Press and release are sent back to back; tests that need a key held use keyDown and
		// keyUp with their own delay.
		display.keyPressed(key);
		display.keyReleased(key);
		settle();
	}

	/** Waits up to 20 s for a static field to hold the value. */
	static void waitFor(String cls, String name, Object value) throws Exception {
		// Values are compared with equals, so the boxed type must match: Integer 2 never equals
		// Long 2.
		for (int i = 0; i < 400 && !value.equals(get(cls, name)); i++) {
			Thread.sleep(50);
		}
		if (!value.equals(get(cls, name))) {
			throw new AssertionError(cls + "." + name + " stayed " + get(cls, name) + ", expected " + value);
		}
	}
}
