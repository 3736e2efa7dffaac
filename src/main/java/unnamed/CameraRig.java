package unnamed;

/**
 * The layer's view: a position and two angles in degrees, plus a drift (dx .. dYaw) added on top.
 */
public final class CameraRig {
	public float x;
	public float y;
	public float z;
	public float pitch;
	public float yaw;
	public float dx;
	public float dy;
	public float dz;
	public float dPitch;
	public float dYaw;

	public final void setOffset(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public final void setAngles(float pitch, float yaw) {
		this.pitch = pitch;
		this.yaw = yaw;
	}
}
