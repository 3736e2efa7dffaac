package unnamed;

import com.superscape.aliboxing3d.App;

import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Light;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.World;

/**
 * A 3D model loaded from its .m3g file. Animation i of the table is {speed in %, start ms, end
 * ms}; play() starts one from a given time, looping or holding its last frame.
 */
public class Scene3D extends Drawable {
	public World[] worlds = new World[1];
	public Camera[] cameras = new Camera[1];
	public Group[] roots = new Group[1];
	/** Degrees about the model's forward axis, on top of setRotation. */
	public float roll;
	/** The rig that moves this scene's camera; null when the scene keeps its own camera. */
	private CameraRig rig;
	private float[][] animations;
	private int animation = -1;
	private int startTime;
	private boolean loop;
	private float offsetX;
	private float offsetY;
	private float offsetZ;
	private float rotationX;
	private float rotationY;
	private float rotationZ;

	public Scene3D(String fileName, CameraRig rig) {
		this(fileName, rig, true);
	}

	public Scene3D(String fileName, CameraRig rig, boolean followRig) {
		this.rig = followRig ? rig : null;
		try {
			this.worlds[0] = (World)Loader.load(fileName)[0];
			this.cameras[0] = this.worlds[0].getActiveCamera();
			for (int i = 0; i < this.worlds[0].getChildCount(); ++i) {
				Node child = this.worlds[0].getChild(i);
				if (child instanceof Group && this.roots[0] == null) {
					this.roots[0] = (Group)child;
				}
			}
		} catch (Exception e) {
			App.logError("Scene3D " + fileName, e);
		}
	}

	public final void setAnimations(float[][] animations) {
		this.animations = animations;
	}

	/** Index -1 stops the animation. */
	public final void play(int index, int time, boolean loop) {
		this.animation = index;
		this.startTime = time;
		this.loop = loop;
	}

	/** The table entry of the animation playing now, or null. */
	private float[] playing() {
		if (this.animations == null || this.animation < 0 || this.animation >= this.animations.length) {
			return null;
		}
		return this.animations[this.animation];
	}

	/** Length in ms of the animation playing now at its speed; 0 when none plays. */
	public final int duration() {
		float[] a = this.playing();
		return a == null ? 0 : (int)((a[2] - a[1]) * 100.0F / a[0]);
	}

	public final void setOffset(float x, float y, float z) {
		this.offsetX = x;
		this.offsetY = y;
		this.offsetZ = z;
	}

	public final void setRotation(float x, float y, float z) {
		this.rotationX = x;
		this.rotationY = y;
		this.rotationZ = z;
	}

	public final void setLightIntensity(float intensity) {
		for (int i = 0; this.worlds[0] != null && i < this.worlds[0].getChildCount(); ++i) {
			if (this.worlds[0].getChild(i) instanceof Light) {
				((Light)this.worlds[0].getChild(i)).setIntensity(intensity);
			}
		}
	}

	/** Poses the world at the animation's frame for time and moves the camera from the rig. */
	public void update(int time) {
		if (this.worlds[0] == null) {
			return;
		}
		int frame = 0;
		float[] a = this.playing();
		if (a != null) {
			float length = a[2] - a[1];
			float elapsed = (time - this.startTime) * a[0] / 100.0F;
			if (elapsed < 0.0F) {
				elapsed = 0.0F;
			}
			if (this.loop && length > 0.0F) {
				elapsed %= length;
			} else if (elapsed > length) {
				elapsed = length;
			}
			frame = (int)(a[1] + elapsed);
		}
		this.worlds[0].animate(frame);
		if (this.roots[0] != null) {
			this.roots[0].setTranslation(this.offsetX, this.offsetY, this.offsetZ);
			this.roots[0].setOrientation(this.rotationZ, 0.0F, 0.0F, 1.0F);
			this.roots[0].postRotate(this.rotationX, 1.0F, 0.0F, 0.0F);
			this.roots[0].postRotate(this.rotationY + this.roll, 0.0F, 1.0F, 0.0F);
		}
		if (this.rig != null) {
			this.cameras[0].setTranslation(this.rig.x + this.rig.dx, this.rig.y + this.rig.dy, this.rig.z + this.rig.dz);
			this.cameras[0].setOrientation(this.rig.yaw + this.rig.dYaw, 0.0F, 0.0F, 1.0F);
			this.cameras[0].postRotate(90.0F + this.rig.pitch + this.rig.dPitch, 1.0F, 0.0F, 0.0F);
		}
	}

	public void render(Graphics3D renderer) {
		if (this.roots[0] != null) {
			renderer.setCamera(this.cameras[0], null);
			renderer.render(this.roots[0], null);
		}
	}
}
