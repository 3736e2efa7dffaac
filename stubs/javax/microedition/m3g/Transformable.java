// Stand-in for JSR 184 (M3G), which no registry serves: only what the game calls. It renders nothing.
package javax.microedition.m3g;

public abstract class Transformable extends Object3D {
	private final Transform transform = new Transform();
	private final float[] translation = new float[3];
	private final float[] orientation = new float[4];

	public void setTranslation(float x, float y, float z) {
		this.translation[0] = x;
		this.translation[1] = y;
		this.translation[2] = z;
	}

	public void getTranslation(float[] xyz) {
		System.arraycopy(this.translation, 0, xyz, 0, 3);
	}

	public void setOrientation(float angle, float ax, float ay, float az) {
		this.orientation[0] = angle;
		this.orientation[1] = ax;
		this.orientation[2] = ay;
		this.orientation[3] = az;
	}

	public void postRotate(float angle, float ax, float ay, float az) {
		this.orientation[0] += angle;
	}

	public void getTransform(Transform transform) {
		transform.set(this.transform);
	}

	public void setTransform(Transform transform) {
		this.transform.set(transform == null ? new Transform() : transform);
	}
}
