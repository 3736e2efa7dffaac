// Stand-in for JSR 184 (M3G), which no registry serves: only what the game calls. It renders nothing.
package javax.microedition.m3g;

public class Node extends Transformable {
	private float alphaFactor = 1.0F;
	private boolean renderingEnabled = true;

	public void setAlphaFactor(float alphaFactor) {
		if (alphaFactor < 0.0F || alphaFactor > 1.0F) {
			throw new IllegalArgumentException("alphaFactor " + alphaFactor);
		}
		this.alphaFactor = alphaFactor;
	}

	public float getAlphaFactor() {
		return this.alphaFactor;
	}

	public void setRenderingEnable(boolean enable) {
		this.renderingEnabled = enable;
	}

	public boolean isRenderingEnabled() {
		return this.renderingEnabled;
	}
}
