// Stand-in for JSR 184 (M3G), which no registry serves: the .m3g scenes are not shipped, so every
// name loads the same empty World: an active Camera and one Group holding one child Node.
package javax.microedition.m3g;

import java.io.IOException;

public class Loader {
	public static Object3D[] load(String name) throws IOException {
		if (name == null) {
			throw new NullPointerException();
		}
		World world = new World();
		Camera camera = new Camera();
		world.addChild(camera);
		world.setActiveCamera(camera);
		Group root = new Group();
		root.addChild(new Node());
		world.addChild(root);
		return new Object3D[]{world};
	}
}
