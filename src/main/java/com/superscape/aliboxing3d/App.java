package com.superscape.aliboxing3d;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.BaseLayer;
import unnamed.Career;
import unnamed.LoadingLayer;
import unnamed.MainMenuLayer;
import unnamed.SoundLevelLayer;
import unnamed.Sound;
import unnamed.OptionMenuLayer;
import unnamed.SceneLayer;
import unnamed.ScrollTextLayer;
import unnamed.SplashLayer;
import unnamed.Strings;
import unnamed.Theme;
import unnamed.TrainingScreen;
import unnamed.AboutLayer;

/**
 * The MIDlet: a stack of layers, the top one shown. It starts on layer 0, the sound prompt.
 */
public final class App extends MIDlet {
	public static App midlet;
	/** Layers from the bottom up; the last is shown. */
	public static final Vector layers = new Vector();
	private boolean started;

	protected void startApp() {
		if (!this.started) {
			this.started = true;
			midlet = this;
			Strings.load();
			switchLayer((byte)0, false);
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		Sound.releaseAll();
	}

	private static BaseLayer createLayer(byte id) {
		switch (id) {
			case 0:
				return new OptionMenuLayer((byte)0);
			case 1:
				SceneLayer scene = new SceneLayer();
				scene.keyMap = Theme.keyMapLong;
				return scene;
			case 2:
				return new TrainingScreen();
			case 3:
			case 13:
				return new MainMenuLayer();
			case 4:
				return new SoundLevelLayer();
			case 5:
				return new AboutLayer();
			case 6:
				return new ScrollTextLayer();
			case 7:
				return new OptionMenuLayer((byte)1);
			case 9:
				return new OptionMenuLayer((byte)2);
			case 10:
				return new OptionMenuLayer((byte)3);
			case 11:
				return new SplashLayer();
			case 12:
				Career.startNew();
				return new TrainingScreen();
			case 14:
				Career.applyResult();
				return new TrainingScreen();
			default:
				throw new IllegalArgumentException("layer " + id);
		}
	}

	/** The layer shown now, or null. */
	public static BaseLayer current() {
		return layers.isEmpty() ? null : (BaseLayer)layers.lastElement();
	}

	private static void show(BaseLayer layer) {
		Display.getDisplay(midlet).setCurrent(layer);
	}

	/**
	 * Replaces the whole stack with layer id. LoadingLayer is shown while the layer is built, with
	 * string 32 when showText is set, else blank.
	 */
	public static void switchLayer(byte id, boolean showText) {
		LoadingLayer loading = new LoadingLayer();
		loading.loaded = showText;
		layers.removeAllElements();
		show(loading);
		// Lets the loading screen be painted once before the build takes the time.
		for (int i = 0; i < 25 && !loading.frameDone; ++i) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		pushLayer(id);
	}

	public static void pushLayer(byte id) {
		try {
			BaseLayer layer = createLayer(id);
			// Its first update gives it a frame to paint.
			layer.step(0);
			layers.addElement(layer);
			show(layer);
		} catch (Throwable t) {
			logError("App.pushLayer " + id, t);
		}
	}

	/** Closes the top layer and shows the one below, which resumes. */
	public static void popLayer() {
		if (layers.size() < 2) {
			return;
		}
		layers.removeElementAt(layers.size() - 1);
		BaseLayer below = current();
		show(below);
		below.resume();
	}

	public static void exitApp() {
		midlet.destroyApp(true);
		midlet.notifyDestroyed();
	}

	/** Leaves the game under way: its sounds stop. */
	public static void abandonGame() {
		Sound.releaseAll();
	}

	public static void logError(String where, Throwable t) {
		System.out.println("Error in " + where + ": " + t);
		if (t != null) {
			t.printStackTrace();
		}
	}

	public static void logError(String[] where, Throwable t) {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < where.length; ++i) {
			text.append(i == 0 ? "" : " ").append(where[i]);
		}
		logError(text.toString(), t);
	}
}
