package unnamed;

/**
 * A boxer in the fight: its model, its ModelData stats and its state (0 idle, 1 punching, 2
 * dodging, 3 blocking, 4 hit, 5 down).
 */
public final class Boxer {
	/** A punch: when it lands (ms into the action), the zone it aims at and its kind. */
	public static final class Hit {
		public int reach;
		public int zone;
		public int kind;
	}

	public Scene3D model;
	public ModelData profile;
	public Hit[] hits = new Hit[]{new Hit(), new Hit()};
	public int state;
	public int timeoutTimer;
	public int actionLength;
	public int animation;
	public int punchCount;
	public int lastPunchCount;
	public int activeHit;
	public int hitRange;
	public boolean ready;
	public boolean swinging;
	public boolean guarding;
	public int targetZone;
	public int nextAction;
	public int health;
	public int reserveHealth;
	public int maxHealth = 1;
	public int stamina;
	public int maxStamina = 1;
	public int recovery;
	public int tempo = 1;
	public int pace;
	public int comboTime;
	public int knockdowns;

	public Boxer(Scene3D model, ModelData profile) {
		this.model = model;
		this.profile = profile;
	}

	public void update(SceneLayer scene, int delta, int time) {
	}

	public void resetPose() {
	}

	public void updateHealth() {
	}

	public void updateStamina() {
	}
}
