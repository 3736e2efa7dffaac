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

	/** A fighter's moves, by the index that SceneLayer and Boxer play. */
	private static final float[][] boxerAnimations = new float[36][];

	static {
		for (int i = 0; i < boxerAnimations.length; ++i) {
			boxerAnimations[i] = new float[]{100.0F, i * 1000.0F, i * 1000.0F + 600.0F};
		}
	}

	/** Every boxer: the opponents by Career.opponent (tier * 4 + 0..3), the player, then the menu's. */
	public static final ModelData[] models = new ModelData[]{
		new ModelData("boxer0", 1.0F, 1, 3, boxerAnimations), new ModelData("boxer1", 1.0F, 1, 3, boxerAnimations), new ModelData("boxer2", 1.0F, 1, 3, boxerAnimations), new ModelData("boxer3", 1.0F, 1, 3, boxerAnimations),
		new ModelData("boxer4", 1.0F, 1, 3, boxerAnimations), new ModelData("boxer5", 1.0F, 1, 3, boxerAnimations), new ModelData("boxer6", 1.0F, 1, 3, boxerAnimations), new ModelData("boxer7", 1.0F, 1, 3, boxerAnimations),
		new ModelData("boxer8", 1.0F, 1, 3, boxerAnimations), new ModelData("boxer9", 1.0F, 1, 3, boxerAnimations), new ModelData("boxer10", 1.0F, 1, 3, boxerAnimations), new ModelData("boxer11", 1.0F, 1, 3, boxerAnimations),
		new ModelData("boxer12", 1.0F, 1, 3, boxerAnimations), new ModelData("boxer13", 1.0F, 1, 3, boxerAnimations), new ModelData("boxer14", 1.0F, 1, 3, boxerAnimations), new ModelData("boxer15", 1.0F, 1, 3, boxerAnimations),
		new ModelData("player", 1.0F, 1, 3, boxerAnimations),
		new ModelData("menu_boxer", 1.0F, 1, 2, menuAnimations)};
	public static ModelData player = models[16];
	public static ModelData opponent = models[0];
}
