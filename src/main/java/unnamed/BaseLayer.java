package unnamed;

import com.superscape.aliboxing3d.App;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Graphics3D;

/**
 * A full-screen layer with its own frame loop: each frame advances the clock, calls update(), then
 * hands on the keys pressed and released since the last frame, then repaints.
 */
public abstract class BaseLayer extends Canvas implements Runnable {
	/** Milliseconds between frames. */
	private static final int FRAME_TIME = 40;
	public int backgroundColor = Theme.backgroundColor;
	/** Milliseconds since the layer began, and since the last frame. */
	public int frameTime;
	public int deltaTime;
	/** Raw key code and game key pairs, as in Theme. */
	public int[] keyMap = Theme.softKeyMap;
	public CameraRig camera = new CameraRig();
	public Graphics3D renderer = Graphics3D.getInstance();
	/** Keys since the last frame, each {raw code, 1 pressed or 0 released}. */
	private final Vector keyEvents = new Vector();
	private Thread thread;
	private long lastFrame;

	public BaseLayer() {
		this.setFullScreenMode(true);
	}

	public void update() {
	}

	public boolean handleKey(int key) {
		return false;
	}

	/** A game key was released; 0 for a raw code that the key map lacks. */
	public void reset(int key) {
	}

	/** The layer is shown again after the one above it closed. */
	public void resume() {
	}

	public void onPause() {
	}

	public void onMessage(byte message) {
	}

	public final int gameKey(int keyCode) {
		for (int i = 0; i < this.keyMap.length; i += 2) {
			if (this.keyMap[i] == keyCode) {
				return this.keyMap[i + 1];
			}
		}
		return 0;
	}

	protected void keyPressed(int keyCode) {
		this.keyEvents.addElement(new int[]{keyCode, 1});
	}

	protected void keyReleased(int keyCode) {
		this.keyEvents.addElement(new int[]{keyCode, 0});
	}

	/** One frame: the clock moves on by delta ms, then update(), then the queued keys. */
	public final synchronized void step(int delta) {
		this.deltaTime = delta;
		this.frameTime += delta;
		this.update();
		while (!this.keyEvents.isEmpty()) {
			int[] event = (int[])this.keyEvents.elementAt(0);
			this.keyEvents.removeElementAt(0);
			int key = this.gameKey(event[0]);
			if (event[1] == 0) {
				this.reset(key);
			} else if (key != 0) {
				this.handleKey(key);
			}
		}
	}

	public final void drawScenes(Graphics g, Drawable[] scenes) {
		this.renderer.bindTarget(g);
		try {
			this.renderer.setViewport(0, 0, 132, 176);
			for (int i = 0; i < scenes.length; ++i) {
				if (scenes[i] != null && scenes[i].visible) {
					scenes[i].render(this.renderer);
				}
			}
		} finally {
			this.renderer.releaseTarget();
		}
	}

	public void run() {
		Thread self = Thread.currentThread();
		this.lastFrame = System.currentTimeMillis();
		while (this.thread == self) {
			long now = System.currentTimeMillis();
			try {
				this.step((int)(now - this.lastFrame));
				this.repaint();
				this.serviceRepaints();
			} catch (Throwable t) {
				App.logError("BaseLayer.run", t);
			}
			this.lastFrame = now;
			long wait = FRAME_TIME - (System.currentTimeMillis() - now);
			try {
				Thread.sleep(wait > 1 ? wait : 1);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	protected void showNotify() {
		if (this.thread == null) {
			this.thread = new Thread(this);
			this.thread.start();
		}
	}

	protected void hideNotify() {
		this.thread = null;
		this.onPause();
	}
}
