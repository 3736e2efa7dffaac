// Stand-in for JSR 184 (M3G), which no registry serves: only what the game calls. It renders nothing,
// so the pose that the game sets is not kept; the transform is.
package javax.microedition.m3g;

public abstract class Transformable extends Object3D {
	private final Transform transform = new Transform();

	public void setTranslation(float x, float y, float z) {
	}

	public void setOrientation(float angle, float ax, float ay, float az) {
	}

	public void postRotate(float angle, float ax, float ay, float az) {
	}

	public void getTransform(Transform transform) {
		transform.set(this.transform);
	}

	public void setTransform(Transform transform) {
		this.transform.set(transform == null ? new Transform() : transform);
	}
}
