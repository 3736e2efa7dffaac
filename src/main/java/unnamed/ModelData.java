package unnamed;

/**
 * A boxer's model and stats: its .m3g file, lighting, step counts, the animation table
 * ({speed %, start ms, end ms} each) and what Boxer reads.
 */
public final class ModelData {
	public static final class Lighting {
		public float intensity;

		public Lighting(float intensity) {
			this.intensity = intensity;
		}
	}

	public String fileName;
	public Lighting lighting;
	public int minSteps;
	public int maxSteps;
	public float[][] animations;

	public ModelData(String fileName, float intensity, int minSteps, int maxSteps, float[][] animations) {
		this.fileName = fileName;
		this.lighting = new Lighting(intensity);
		this.minSteps = minSteps;
		this.maxSteps = maxSteps;
		this.animations = animations;
	}

	/** The menu boxer: idle (0), and the two moves it plays at random (3 and 9). */
	private static final float[][] menuAnimations = new float[][]{
		{100.0F, 0.0F, 1000.0F}, {100.0F, 1000.0F, 1600.0F}, {100.0F, 1600.0F, 2200.0F},
		{100.0F, 2200.0F, 2900.0F}, {100.0F, 2900.0F, 3500.0F}, {100.0F, 3500.0F, 4100.0F},
		{100.0F, 4100.0F, 4700.0F}, {100.0F, 4700.0F, 5300.0F}, {100.0F, 5300.0F, 5900.0F},
		{100.0F, 5900.0F, 6800.0F}};

	/** Every boxer; the last is the main menu's. */
	public static final ModelData[] models = new ModelData[]{
		new ModelData("menu_boxer", 1.0F, 1, 2, menuAnimations)};
	public static ModelData player = models[0];
	public static ModelData opponent = models[0];
}
