// Stand-in for JSR 184 (M3G), which no registry serves: only what the game calls. It renders nothing.
package javax.microedition.m3g;

public class Light extends Node {
	private float intensity = 1.0F;

	public void setIntensity(float intensity) {
		this.intensity = intensity;
	}
}
