// Stand-in for JSR 184 (M3G), which no registry serves: only what the game calls. It renders nothing.
package javax.microedition.m3g;

public abstract class Object3D {
	public int animate(int time) {
		return 0;
	}
}
