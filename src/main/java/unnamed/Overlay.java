package unnamed;

import javax.microedition.m3g.Graphics3D;

/**
 * The arena around the ring, with its crowd, which cheers while active.
 */
public final class Overlay extends Drawable {
	public boolean active;

	public Overlay(CameraRig rig) {
	}

	public void refresh() {
	}

	public void update(int time) {
	}

	public void render(Graphics3D renderer) {
	}
}
