// Stand-in for JSR 184 (M3G), which no registry serves: only what the game calls. It renders nothing.
package javax.microedition.m3g;

public class World extends Group {
	private Camera activeCamera;

	public Camera getActiveCamera() {
		return this.activeCamera;
	}

	public void setActiveCamera(Camera camera) {
		if (camera == null) {
			throw new NullPointerException();
		}
		this.activeCamera = camera;
	}
}
