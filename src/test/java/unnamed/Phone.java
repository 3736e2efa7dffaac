package unnamed;

import static org.junit.Assert.assertTrue;

import com.superscape.aliboxing3d.App;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** The game running in MicroEmulator's headless context, started once, with the phone's keys. */
final class Phone {
	static final int UP = -59, DOWN = -60, LEFT = -61, RIGHT = -62, FIRE = -26, LEFT_SOFT = -4, RIGHT_SOFT = -1;
	private static boolean running;

	static synchronized void start() {
		if (running) {
			return;
		}
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[]{"--device", "org/microemu/device/default/game-device.xml", "--rms", "memory",
				"--appclassloader", "system", "com.superscape.aliboxing3d.App", "--propertiesjad", "target/boxing.jad"});
		running = true;
		waitFor(() -> App.current() instanceof OptionMenuLayer);
	}

	/** After the MIDlet ended: the next start() runs a new one. */
	static void stopped() {
		running = false;
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(App.midlet).getDisplayAccess();
	}

	static Displayable shown() {
		return display().getCurrent();
	}

	/** Layer id as App opens it on a fresh stack. */
	static BaseLayer open(int id) {
		if (App.current() instanceof SceneLayer) {
			// A bout left on screen goes as it does to its result, opening no pause menu when hidden.
			((SceneLayer)App.current()).exitRequested = true;
		}
		App.switchLayer((byte)id, false);
		waitFor(() -> App.current() != null && shown() == App.current());
		return App.current();
	}

	static BaseLayer push(int id) {
		App.pushLayer((byte)id);
		return App.current();
	}

	static void hold(int code) {
		display().keyPressed(code);
		frames();
	}

	static void release(int code) {
		display().keyReleased(code);
		frames();
	}

	static void press(int code) {
		display().keyPressed(code);
		display().keyReleased(code);
		frames();
	}

	/** A key as the phone hands it to the layer, for its next frame. */
	static void key(BaseLayer layer, int code) {
		layer.keyPressed(code);
		layer.keyReleased(code);
	}

	/** Waits for the frame loop to hand the keys on, and for the phone to show the layer on top. */
	static void frames() {
		sleep(200);
		waitFor(() -> App.current() == null || shown() == App.current());
	}

	static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); ++i) {
			sleep(10);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Moves the layer's clock on, 50 ms a frame, the player acting before each frame, until the condition holds. */
	static void play(BaseLayer layer, Runnable player, BooleanSupplier until) {
		alone(layer, () -> {
			for (int i = 0; i < 20000 && !until.getAsBoolean(); ++i) {
				player.run();
				layer.step(50);
			}
		});
		assertTrue("never reached", until.getAsBoolean());
	}

	/**
	 * Runs part with the layer's own frame loop stopped, so that none of its frames or paints comes in
	 * between (a phase one frame long is seen); the loop goes on afterwards if the layer is still shown.
	 */
	static void alone(BaseLayer layer, Runnable part) {
		try {
			Field field = BaseLayer.class.getDeclaredField("thread");
			field.setAccessible(true);
			Thread loop;
			synchronized (layer) {
				loop = (Thread)field.get(layer);
				field.set(layer, null);
			}
			if (loop != null) {
				loop.join();
			}
			part.run();
			if (loop != null && shown() == layer && field.get(layer) == null) {
				Method showNotify = BaseLayer.class.getDeclaredMethod("showNotify");
				showNotify.setAccessible(true);
				showNotify.invoke(layer);
			}
		} catch (ReflectiveOperationException | InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	static void stepUntil(BaseLayer layer, BooleanSupplier until) {
		play(layer, () -> {}, until);
	}

	/** A field of the layer, private ones too, as an int (a boolean gives 0 or 1). */
	static int get(Object object, String name) {
		try {
			Field field = object.getClass().getDeclaredField(name);
			field.setAccessible(true);
			Object value = field.get(object);
			return value instanceof Boolean ? ((Boolean)value ? 1 : 0) : ((Number)value).intValue();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
