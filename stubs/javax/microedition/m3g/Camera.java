// Stand-in for JSR 184 (M3G), which no registry serves: only what the game calls. It renders nothing.
package javax.microedition.m3g;

public class Camera extends Node {
	private final float[] projection = {60.0F, 1.0F, 0.1F, 100.0F};

	public void setPerspective(float fovy, float aspectRatio, float near, float far) {
		this.projection[0] = fovy;
		this.projection[1] = aspectRatio;
		this.projection[2] = near;
		this.projection[3] = far;
	}

	/** Copies fovy, aspect ratio, near and far into params; returns the perspective type, 49. */
	public int getProjection(float[] params) {
		if (params != null) {
			System.arraycopy(this.projection, 0, params, 0, 4);
		}
		return 49;
	}
}
