package unnamed;

/**
 * A boxer's model: its file, lighting and animation table come from its ModelData.
 */
public class Actor extends Scene3D {
	public Actor(ModelData data, CameraRig rig) {
		super("/" + data.fileName + ".m3g", rig);
		this.setAnimations(data.animations);
		this.setLightIntensity(data.lighting.intensity);
	}
}
