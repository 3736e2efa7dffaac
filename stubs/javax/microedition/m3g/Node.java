// Stand-in for JSR 184 (M3G), which no registry serves: only what the game calls. It renders nothing.
package javax.microedition.m3g;

public class Node extends Transformable {
	private float alphaFactor = 1.0F;

	public void setAlphaFactor(float alphaFactor) {
		if (alphaFactor < 0.0F || alphaFactor > 1.0F) {
			throw new IllegalArgumentException("alphaFactor " + alphaFactor);
		}
		this.alphaFactor = alphaFactor;
	}
}
