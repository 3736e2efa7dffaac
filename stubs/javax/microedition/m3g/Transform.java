// Stand-in for JSR 184 (M3G), which no registry serves: only what the game calls. It renders nothing.
package javax.microedition.m3g;

public class Transform {
	private final float[] matrix = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

	public void set(Transform transform) {
		System.arraycopy(transform.matrix, 0, this.matrix, 0, 16);
	}
}
