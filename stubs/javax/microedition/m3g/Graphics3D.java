// Stand-in for JSR 184 (M3G), which no registry serves: it keeps the bind/render/release order of
// the spec and draws no model; render(World) only clears the viewport.
package javax.microedition.m3g;

import javax.microedition.lcdui.Graphics;

public class Graphics3D {
	private static Graphics3D instance;
	private Object target;
	private Camera camera;
	private int x;
	private int y;
	private int width;
	private int height;

	public static Graphics3D getInstance() {
		if (instance == null) {
			instance = new Graphics3D();
		}
		return instance;
	}

	public void bindTarget(Object target) {
		if (target == null) {
			throw new NullPointerException();
		}
		if (this.target != null) {
			throw new IllegalStateException("already bound");
		}
		this.target = target;
	}

	public void setViewport(int x, int y, int width, int height) {
		if (width <= 0 || height <= 0) {
			throw new IllegalArgumentException();
		}
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/** Retained mode: clears the viewport, as a World without a Background does, to black. */
	public void render(World world) {
		if (world == null) {
			throw new NullPointerException();
		}
		if (this.target == null) {
			throw new IllegalStateException("no target");
		}
		if (this.target instanceof Graphics) {
			((Graphics)this.target).setColor(0);
			((Graphics)this.target).fillRect(this.x, this.y, this.width, this.height);
		}
	}

	public void setCamera(Camera camera, Transform transform) {
		this.camera = camera;
	}

	/** Immediate mode: draws the node with the camera set, without clearing. */
	public void render(Node node, Transform transform) {
		if (node == null) {
			throw new NullPointerException();
		}
		if (this.target == null || this.camera == null) {
			throw new IllegalStateException("no target or camera");
		}
	}

	public void releaseTarget() {
		this.target = null;
	}
}
