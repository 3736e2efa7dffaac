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
	/** What Boxer starts with: health, stamina, recovery (per mille a round), tempo (100 average), pace (200 average). */
	public int health;
	public int stamina;
	public int recovery;
	public int tempo;
	public int pace;
	/** Ms after a landed punch in which the next one hits half again as hard. */
	public int comboTime;
	/** A punch's damage at full stamina, and the stamina it costs. */
	public int power;
	public int punchCost;
	/** {reach ms, zone, kind} of hit 0 and hit 1, as Boxer.Hit holds them. */
	public int[][] hits;

	public ModelData(String fileName, float intensity, int minSteps, int maxSteps, float[][] animations, int health, int stamina,
			int recovery, int tempo, int pace, int comboTime, int power, int punchCost, int[][] hits) {
		this.fileName = fileName;
		this.lighting = new Lighting(intensity);
		this.minSteps = minSteps;
		this.maxSteps = maxSteps;
		this.animations = animations;
		this.health = health;
		this.stamina = stamina;
		this.recovery = recovery;
		this.tempo = tempo;
		this.pace = pace;
		this.comboTime = comboTime;
		this.power = power;
		this.punchCost = punchCost;
		this.hits = hits;
	}

	/** The menu boxer: idle (0), and the two moves it plays at random (3 and 9). */
	private static final float[][] menuAnimations = new float[][]{
		{100.0F, 0.0F, 1000.0F}, {100.0F, 1000.0F, 1600.0F}, {100.0F, 1600.0F, 2200.0F},
		{100.0F, 2200.0F, 2900.0F}, {100.0F, 2900.0F, 3500.0F}, {100.0F, 3500.0F, 4100.0F},
		{100.0F, 4100.0F, 4700.0F}, {100.0F, 4700.0F, 5300.0F}, {100.0F, 5300.0F, 5900.0F},
		{100.0F, 5900.0F, 6800.0F}};

	/**
	 * A fighter's moves by the index that SceneLayer and Boxer play (see Boxer): idle at 0, and every
	 * index no one plays, then each move after the last on the timeline, {index, length ms}.
	 */
	private static final float[][] boxerAnimations = new float[36][];

	static {
		int[] moves = {7, 900, 8, 1400, 10, 650, 11, 650, 12, 800, 13, 800, 14, 650, 15, 2000, 16, 2000, 18, 2000, 19, 2000,
				20, 2000, 21, 2000, 22, 2000, 30, 500, 31, 500, 32, 500, 33, 550, 34, 550, 35, 550};
		for (int i = 0; i < boxerAnimations.length; ++i) {
			boxerAnimations[i] = new float[]{100.0F, 0.0F, 1200.0F};
		}
		int start = 1200;
		for (int i = 0; i < moves.length; i += 2) {
			boxerAnimations[moves[i]] = new float[]{100.0F, start, start + moves[i + 1]};
			start += moves[i + 1];
		}
	}

	/**
	 * Opponent slot 0..3 of a tier, 3 being its title bout: stronger and quicker with each tier. Each
	 * slot throws its own pair of punch kinds.
	 */
	private static ModelData rival(int tier, int slot) {
		int title = slot == 3 ? 10 : 0;
		int[][] kinds = {{0, 1}, {1, 0}, {0, 2}, {2, 1}};
		return new ModelData("boxer" + (tier * 4 + slot), 1.0F, 1, tier < 2 ? 3 : 4, boxerAnimations, 850 + 100 * tier + 10 * title,
				400, 80 + 10 * tier, 85 + 10 * tier + 3 * slot + title, 200, 500, 55 + 12 * tier + 4 * slot + title, 15,
				new int[][]{{0, 9, kinds[slot][0]}, {0, 4, kinds[slot][1]}});
	}

	/** Every boxer: the opponents by Career.opponent (tier * 4 + 0..3), the player, then the menu's. */
	public static final ModelData[] models = new ModelData[]{
		rival(0, 0), rival(0, 1), rival(0, 2), rival(0, 3), rival(1, 0), rival(1, 1), rival(1, 2), rival(1, 3),
		rival(2, 0), rival(2, 1), rival(2, 2), rival(2, 3), rival(3, 0), rival(3, 1), rival(3, 2), rival(3, 3),
		new ModelData("player", 1.0F, 2, 5, boxerAnimations, 1000, 400, 100, 100, 200, 1000, 75, 20, new int[][]{{350, 9, 1}, {350, 4, 0}}),
		new ModelData("menu_boxer", 1.0F, 1, 2, menuAnimations, 1000, 400, 100, 100, 200, 1000, 75, 20, new int[][]{{0, 9, 0}, {0, 4, 1}})};
	public static ModelData player = models[16];
	public static ModelData opponent = models[0];
}
