package unnamed;

/**
 * A boxer in the fight: its model, its ModelData stats and its state (0 idle, 1 punching, 2
 * dodging, 3 blocking, 4 hit, 5 down). SceneLayer asks for moves through swinging (with
 * targetZone) and guarding (with nextAction); update() starts them when the boxer is free, times
 * its own action on timeoutTimer, and lands its punches on the other boxer.
 */
public final class Boxer {
	/** A punch: when it lands (ms into the action), the zone it aims at and its kind. */
	public static final class Hit {
		public int reach;
		/** 4 the head (key up, the hint's top cell), 9 the body (key down, the bottom cell). */
		public int zone;
		/** 0 a hook that a dodge left escapes, 1 one that a dodge right escapes, 2 straight. */
		public int kind;
	}

	/** The zone of hit 1, which the up keys aim at. */
	public static final int HEAD = 4;
	/** Animation indices of every boxer's table in ModelData. */
	public static final int IDLE = 0;
	public static final int FALL = 7;
	public static final int DODGE_LEFT = 10;
	public static final int DODGE_RIGHT = 11;
	/** Hit i is thrown with animation PUNCH + i. */
	public static final int PUNCH = 12;
	public static final int BLOCK = 14;
	/** 30 + kind for a blow to the head, 33 + kind for one to the body. */
	public static final int REACTION = 30;
	/** A downed boxer's timer: updateFightCamera tips the view from 5000 to 4000. */
	public static final int DOWN_TIME = 5000;
	/** How long SceneLayer stays in the exchange, clock stopped, before phase 8 counts. */
	public static final int COUNT_TIME = 3000;
	/** Camera shake after a blow to the player, in ms. */
	public static final int SHAKE_TIME = 400;
	/** The flash's alpha is flashTimer / 512, which must stay within 0..1. */
	public static final int FLASH_TIME = 512;

	public Scene3D model;
	public ModelData profile;
	public Hit[] hits = new Hit[]{new Hit(), new Hit()};
	public int state;
	/** Ms left of the current action; 5000 down to 0 while down. */
	public int timeoutTimer;
	/** Length in ms of the current action. */
	public int actionLength;
	/** The animation playing now; 0 when idle. */
	public int animation;
	/** Punches thrown so far; SceneLayer watches it change. */
	public int punchCount;
	/** The other boxer's punchCount that the rival's guard last answered (set by SceneLayer). */
	public int lastPunchCount;
	/** The hit being thrown. */
	public int activeHit;
	/** Ms since the punch began; it lands when this reaches the hit's reach. */
	public int hitRange;
	/** Set once the punch has landed or been saved. */
	public boolean ready;
	public boolean swinging;
	public boolean guarding;
	public int targetZone;
	/** 0 punch, 1 dodge right, 2 block, 3 dodge left. */
	public int nextAction;
	public int health;
	public int reserveHealth;
	public int maxHealth = 1;
	public int stamina;
	public int maxStamina = 1;
	/** Per mille of maxHealth won back each round (SceneLayer's formulas). */
	public int recovery;
	/** Speed, 100 for an average boxer; lower while tired. Never 0. */
	public int tempo = 1;
	/** How readable this boxer's punches are; the rival guards more often at a high pace. */
	public int pace;
	/** Ms left in which a landed punch scores as a combination. */
	public int comboTime;
	public int knockdowns;

	public Boxer(Scene3D model, ModelData profile) {
		this.model = model;
		this.profile = profile;
		// The player's model is a plain Scene3D: it gets its table here.
		model.setAnimations(profile.animations);
		for (int i = 0; i < this.hits.length; ++i) {
			this.hits[i].reach = profile.hits[i][0];
			this.hits[i].zone = profile.hits[i][1];
			this.hits[i].kind = profile.hits[i][2];
		}
		this.maxHealth = profile.health;
		this.health = this.maxHealth;
		this.reserveHealth = this.maxHealth;
		this.maxStamina = profile.stamina;
		this.stamina = this.maxStamina;
		this.recovery = profile.recovery;
		this.pace = profile.pace;
		this.updateStamina();
	}

	/** One frame of the exchange (phase 7): the current action runs on, or a new one starts. */
	public void update(SceneLayer scene, int delta, int time) {
		this.comboTime -= delta;
		if (this.comboTime < 0) {
			this.comboTime = 0;
		}
		if (this.state == 5) {
			// Down until resetPose; the timer only drives the camera.
			this.swinging = false;
			this.guarding = false;
			this.timeoutTimer -= delta;
			if (this.timeoutTimer < 0) {
				this.timeoutTimer = 0;
			}
			return;
		}
		if (this.timeoutTimer > 0) {
			this.timeoutTimer -= delta;
			if (this.timeoutTimer < 0) {
				this.timeoutTimer = 0;
			}
			if (this.state == 1) {
				this.hitRange = this.actionLength - this.timeoutTimer;
				if (!this.ready && this.hitRange >= this.hits[this.activeHit].reach) {
					this.ready = true;
					this.land(scene, time);
				}
			}
			if (this.timeoutTimer == 0) {
				this.state = 0;
				this.animation = IDLE;
				this.hitRange = 0;
				this.model.play(IDLE, time, true);
			}
			return;
		}
		if (scene.timeoutActive) {
			// Nobody moves while a boxer is down.
			this.swinging = false;
			this.guarding = false;
			return;
		}
		if (this.swinging) {
			this.swinging = false;
			for (int i = 0; i < this.hits.length; ++i) {
				if (this.hits[i].zone == this.targetZone) {
					this.punch(i, time);
					return;
				}
			}
		} else if (this.guarding) {
			this.guarding = false;
			if (this.nextAction == 1) {
				this.start(2, DODGE_RIGHT, time);
			} else if (this.nextAction == 3) {
				this.start(2, DODGE_LEFT, time);
			} else if (this.nextAction == 2) {
				this.start(3, BLOCK, time);
			}
		}
	}

	private void start(int newState, int index, int time) {
		this.state = newState;
		this.animation = index;
		this.model.play(index, time, false);
		this.actionLength = this.model.duration();
		this.timeoutTimer = this.actionLength;
		this.hitRange = 0;
	}

	private void punch(int index, int time) {
		this.activeHit = index;
		this.ready = false;
		++this.punchCount;
		this.start(1, PUNCH + index, time);
		this.stamina -= this.profile.punchCost;
		this.updateStamina();
	}

	/** The punch reaches: a matching dodge or a block saves the other boxer, else it is hurt. */
	private void land(SceneLayer scene, int time) {
		Boxer target = this == scene.player ? scene.opponent : scene.player;
		Hit hit = this.hits[this.activeHit];
		if (target.state == 5) {
			return;
		}
		if (target.state == 3 || (target.state == 2
				&& (hit.kind == 0 && target.animation == DODGE_LEFT || hit.kind == 1 && target.animation == DODGE_RIGHT))) {
			Sound.play((byte)11);
			return;
		}
		// A tired boxer hits at down to half strength; a combination hits half again as hard.
		int damage = this.profile.power * (this.maxStamina + this.stamina) / (2 * this.maxStamina);
		if (this.comboTime > 0) {
			damage = damage * 3 / 2;
		}
		this.comboTime = this.profile.comboTime;
		target.health -= damage;
		target.reserveHealth -= damage / 4;
		target.updateHealth();
		scene.roundScores[(GameState.round - 1) * 2 + (this == scene.player ? 0 : 1)] += damage;
		Sound.play((byte)10);
		if (target == scene.player) {
			scene.shakeTimer = SHAKE_TIME;
			scene.flashTimer = FLASH_TIME;
		} else {
			scene.sweatEffect.visible = true;
			scene.sweatEffect.play(hit.kind == 1 ? 1 : 0, time, false);
			scene.sweatTimer = scene.sweatEffect.duration();
		}
		target.swinging = false;
		target.guarding = false;
		if (target.health <= 0) {
			target.start(5, FALL, time);
			target.actionLength = DOWN_TIME;
			target.timeoutTimer = DOWN_TIME;
			scene.timeoutActive = true;
			scene.timeoutTimer = COUNT_TIME;
			scene.currentActor = target;
			Sound.play((byte)4);
			return;
		}
		target.start(4, REACTION + hit.kind + (hit.zone == HEAD ? 0 : 3), time);
	}

	/** Back to a neutral stand at a round's start and after a knockdown; the caller poses the model. */
	public void resetPose() {
		this.state = 0;
		this.timeoutTimer = 0;
		this.actionLength = 0;
		this.animation = IDLE;
		this.hitRange = 0;
		this.ready = false;
		this.swinging = false;
		this.guarding = false;
		this.nextAction = 0;
		this.comboTime = 0;
	}

	/** Keeps health within 0..maxHealth and the reserve between health and maxHealth. */
	public void updateHealth() {
		if (this.health > this.maxHealth) {
			this.health = this.maxHealth;
		}
		if (this.health < 0) {
			this.health = 0;
		}
		if (this.reserveHealth > this.maxHealth) {
			this.reserveHealth = this.maxHealth;
		}
		if (this.reserveHealth < this.health) {
			this.reserveHealth = this.health;
		}
	}

	/** Keeps stamina within 0..maxStamina; tempo falls to half the profile's as stamina runs out. */
	public void updateStamina() {
		if (this.stamina > this.maxStamina) {
			this.stamina = this.maxStamina;
		}
		if (this.stamina < 0) {
			this.stamina = 0;
		}
		this.tempo = this.profile.tempo * (this.maxStamina + this.stamina) / (2 * this.maxStamina);
		if (this.tempo < 1) {
			this.tempo = 1;
		}
	}
}
