package unnamed;

import javax.microedition.m3g.Graphics3D;

/**
 * Something that BaseLayer.drawScenes renders with the layer's Graphics3D; hidden ones are
 * skipped.
 */
public abstract class Drawable {
	public boolean visible = true;

	public abstract void render(Graphics3D renderer);
}
