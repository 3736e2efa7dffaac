/*
 * Runs one boxing bout as a phase machine. The constructor loads the models, effects and images
 * and starts in phase 4. Each frame update() advances the current phase, paint() draws what that
 * phase and a few flags call for, and handleKey() turns keys into moves or phase changes. The
 * phases share phase, subPhase, subTimer and phaseTimer, so a handler resets them when it hands
 * over. Two Boxer objects carry health, stamina and intent flags, which the rival logic, the HUD
 * and the scoring read.
 */
package unnamed;

import com.superscape.aliboxing3d.App;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * camera, deltaTime, frameTime and backgroundColor come from BaseLayer. Every timer in this class
 * adds or subtracts deltaTime as milliseconds, as the sweatTimer comment states.
 */
public final class SceneLayer extends BaseLayer {
    /**
     * Picks which hint cell drawHint shows: 0 draws nothing, and 2, 4, 6 and 8 each pick a
     * position and a cell of hintImage. updateAttackPhase recomputes it on every exchange frame,
     * and finishShot and the round opener reset it to 0.
     */
    private int hintState = 0;
    /**
     * Stays false through the intro and the first fly-in. startResolve sets it, and from then on
     * paint draws the clock and bars during phases 7 to 9.
     */
    private boolean hudVisible = false;
    /**
     * Passed to drawScenes by paint. The array holds its own references, so flashEffect and
     * spotsEffect are null entries unless the mode is 2. Clearing the spotsEffect field later
     * leaves the old object in the array, which is why it is hidden before the field is cleared.
     */
    public Drawable[] sprites;
    public Boxer player;
    public Boxer opponent;
    public Actor opponentModel;
    public Scene3D characterModel;
    public Scene3D sweatEffect;
    public Scene3D flashEffect;
    public Scene3D spotsEffect;
    public Overlay overlay;
    public Image cornerImage;
    public Image badgeImage;
    public Image medalImage;
    public FrameSprite timerTens;
    public FrameSprite timerOnes;
    public Image shotImage;
    public Image aimImage;
    public Image barLeft;
    public Image barRight;
    public Image hintImage;
    public Image timerFrame;
    public SpriteImage flashFadeA;
    public SpriteImage flashFadeB;
    public SpriteImage fadeOut = null;
    public boolean showBadge = false;
    public FrameSprite rangeLabel;
    public FrameSprite rangeCursor;
    public AlphaImage crosshairSprite;
    public ScrollableTextBox banner;
    public FrameSprite scoreLeftTens;
    public FrameSprite scoreLeftOnes;
    public FrameSprite scoreRightTens;
    public FrameSprite scoreRightOnes;
    /**
     * Twenty digit sprites built by setupRound. For round r, slots 2r and 2r+1 are the player's
     * tens and ones on the upper row, and slots 2r+10 and 2r+11 are the opponent's on the lower
     * row.
     */
    public FrameSprite[] scoreDigits = new FrameSprite[20];
    public boolean roundIntro;
    /**
     * Top-level state read by update, paint and handleKey: 4 intro, 5 round fly-in, 6 round start,
     * 7 exchange, 8 knockdown scoring, 9 recovery or knockout wait, 10 round scoring, 11
     * scoreboard, 12 and 13 bout result, 14 and 15 focus mini-game. Handlers set subPhase to 0
     * when they move to a new phase, because each phase starts its own subphases from 0.
     */
    public byte phase;
    public byte subPhase;
    /**
     * Banner cycle in intro subPhase 2: 0 waits 400 ms with no banner, 1 builds the banner for the
     * next line, and 3 shows it for 6000 ms before subStep advances.
     */
    public byte spinPhase;
    /**
     * Badge fade in intro subPhase 10: 0 waits, 1 fades in, 2 holds, 3 fades out and 4 is done.
     */
    public byte fadePhase;
    /**
     * True while the player attacks under the current stepPlan. planSteps reads it to choose the
     * step times, and updateAttackPhase flips it each time a plan runs out.
     */
    public boolean playerTurn;
    /**
     * updatePlayerTurn sets this on exchange frames where the player is free and has no swing
     * pending, and planSteps clears it. If it is still set when the player's plan runs out, the
     * player regains a third of max stamina.
     */
    public boolean playerCommitted;
    /**
     * While true the round clock stops and timeoutTimer counts down. When timeoutTimer reaches 0
     * the bout moves to phase 8. This class only ever clears it, at round start and after
     * recovery.
     */
    public boolean timeoutActive;
    /**
     * The attacker's punchCount as updateAttackPhase last saw it, so one punch advances stepIndex
     * once and not on every frame of that punch. planSteps resets it to 0.
     */
    public int lastPunchCount;
    /**
     * Ranges from 0 up to stepCount. Once it reaches stepCount, the countdown is held at 0 while
     * the attacker punches.
     */
    public int stepIndex;
    public int stepCount;
    /**
     * Milliseconds of camera jitter left. updateFightCamera counts it down and positionActors
     * clears it.
     */
    public int shakeTimer;
    /**
     * Milliseconds of hit flash left. update sets flashModel's alpha to flashTimer / 512, and
     * paint shows the model only while the value is above 0.
     */
    public int flashTimer;
    /**
     * Milliseconds left in the current step. updateAttackPhase lowers it while the attacker is
     * idle and passes the turn once it drops below 0. updateRivalAi times the rival's swing from
     * it, and a mismatched player swing or key 6 zeroes it.
     */
    public int stepCountdown;
    public int timeoutTimer;
    /**
     * The boxer that finishShot treats as knocked down: its knockdown count rises and the other
     * side scores. beginRoundOver also reads it to settle a knockout.
     */
    public Boxer currentActor;
    public int stepDuration;
    /**
     * Holds one pair per step: the hit index (0 or 1) at 2i and the allowed milliseconds at 2i+1.
     * planSteps rebuilds it on every turn change.
     */
    public int[] stepPlan;
    /**
     * Raw points per round, the player's at 2(round-1) and the opponent's at 2(round-1)+1.
     * finishShot adds the downed boxer's maxHealth to the other side. Ten slots cover five rounds.
     */
    public int[] roundScores = new int[10];
    /**
     * Ten-point scores per round, in the same layout as roundScores, written by setupRound.
     * beginRoundOver sums them when the bout ends without a knockout.
     */
    public int[] roundDigits = new int[10];
    /**
     * Counts up to 2000 ms between camera-mode picks. camMode 0, 1 and 2 steer dYaw toward 0, 15
     * and -15 degrees in updateCameraDrift, and prevCamMode keeps the next pick from repeating the
     * current one.
     */
    public int cameraTimer;
    public int prevCamMode;
    public int camMode;
    /**
     * A shared timer. startResolve loads it with 50000 as the round clock, which counts down
     * during phase 7. Recovery does not touch it, so a knockdown does not reset the clock. The
     * intro, fly-in and result phases reuse it to count elapsed time upward.
     */
    public int phaseTimer;
    public int subTimer;
    public int subStep;
    /**
     * crowdFlashCooldown counts down to the next crowd flash and crowdFlashTimer to hiding the
     * current one. Both run only in mode 2.
     */
    public int crowdFlashCooldown;
    public int crowdFlashTimer;
    /**
     * The result pose chosen by beginRoundOver: 0 to 3 for a win and 4 to 7 otherwise.
     * updateCameraPan moves the camera only for 2 and 3.
     */
    public int actionKind;
    public int sweatTimer;
    /**
     * Keeps the fly-in's sound 5 from playing more than once per round.
     */
    public boolean musicCueSent;
    public int driftDirection;
    public int driftState;
    /**
     * Speed percentage for the crosshair. It switches between RoundTimings.driftSpeed,
     * counterSpeed and reboundSpeed as the drift changes.
     */
    public int moveSpeed;
    public int focusMeter;
    public int centerX;
    public int centerY;
    /**
     * Set to 1 once the meter fills. subPhase 5 of the mini-game reads it to choose between
     * recovery and knockout.
     */
    public int focusPassed;
    public int aimX;
    public int aimY;
    public int counterKey;
    public Random random = new Random();
    private Image bgPanel;
    private Image bgFrame;
    private Image roundBanner;
    private Image menuLabel;
    private Image shadowImage;
    private Image winBgA;
    private Image winBgB;
    private Image winTrophy;
    private Image winBanner;
    private Image boutWonImage;
    private Image drawnImage;
    private Image lostImage;
    private Image[] rankIcons = new Image[5];
    private Image digitSheet;
    private Image targetBar;
    private Image bgBack;
    private Image bgTarget;
    private Image crosshairImage;
    private Image bottomBarImage;
    private Scene3D flashModel;
    /**
     * An index from 0 to 3 into the RoundTimings tables for hit reach and step times.
     */
    public int difficulty;
    /**
     * beginRoundOver sets this, so that phase 12 and the knockout wait in phase 9 do not run it a
     * second time.
     */
    private boolean waitingForInput = false;
    /**
     * Marks a hide that this layer causes itself. hideNotify skips pushing layer 10 once while it
     * is set, then clears it.
     */
    public boolean exitRequested = false;

    /**
     * Loads everything the bout needs up front and leaves the layer in phase 4, subPhase 0. All
     * image fetches sit between Assets.loadGroup and Assets.releaseGroup, a pattern the result art
     * in beginRoundOver also follows.
     */
    public SceneLayer() {
        backgroundColor = Theme.backgroundColor;
        Sound.releaseAll();
        // Skill applies only in mode 1 at stage 0, and it is capped at 3 so it stays a valid table
        // index; skill 5, for example, gives difficulty 3. Every other case uses 3.
        if (GameState.mode == 1 && GameState.stage == 0) {
            difficulty = GameState.skillLevel;
            if (difficulty > 3) {
                difficulty = 3;
            }
        } else {
            difficulty = 3;
        }
        // The hit flash model. paint shows it only while flashTimer is above 0, and update scales
        // its alpha.
        flashModel = new Scene3D("/fflash.m3g", camera, false);
        flashModel.setOffset(0.0F, 0.0F, 0.0F);
        flashModel.update(0);
        characterModel = new Scene3D("/" + ModelData.player.fileName + ".m3g", this.camera);
        characterModel.setLightIntensity(ModelData.player.lighting.intensity);
        characterModel.visible = false;
        // Each Boxer wraps its model. The rival's reach for hits 0 and 1 comes from the difficulty
        // tables.
        opponentModel = new Actor(ModelData.opponent, this.camera);
        opponentModel.visible = false;
        opponent = new Boxer(opponentModel, ModelData.opponent);
        opponent.hits[0].reach = RoundTimings.firstHitReach[this.difficulty];
        opponent.hits[1].reach = RoundTimings.secondHitReach[this.difficulty];
        player = new Boxer(characterModel, ModelData.player);
        sweatEffect = new Scene3D("/sweat0.m3g", this.camera);
        sweatEffect.setOffset(0.0F, 0.8F, 1.6F);
        sweatEffect.setAnimations(new float[][]{{ 100.0F, 100.0F, 600.0F }, { 100.0F, 800.0F, 1300.0F}});
        sweatEffect.visible = false;
        // Crowd spots and camera flashes exist only in mode 2. In other modes both stay null, and
        // the shared updates at the end of update check them before use.
        if (GameState.mode == 2) {
            spotsEffect = new Scene3D("/spots.m3g", this.camera);
            spotsEffect.setAnimations(new float[][]{{ 100.0F, 100.0F, 2666.0F}});
            spotsEffect.visible = false;
            flashEffect = new Scene3D("/flash.m3g", this.camera);
            flashEffect.setAnimations(new float[][]{{ 60.0F, 0.0F, 460.0F}});
            flashEffect.visible = false;
        }
        overlay = new Overlay(this.camera);
        // Fight images come from group 1, and all of them must be fetched before the releaseGroup
        // call further down.
        Assets.loadGroup((byte) 1);
        this.bottomBarImage = Assets.getImage((byte) 32);
        this.shotImage = Assets.getImage((byte) 5);
        this.aimImage = Assets.getImage((byte) 6);
        this.barLeft = Assets.getImage((byte) 3);
        this.barRight = Assets.getImage((byte) 4);
        this.hintImage = Assets.getImage((byte) 0);
        this.timerFrame = Assets.getImage((byte) 1);
        // The clock's ones digit sits at x 66, and the tens digit one frame width to its left,
        // both at y 12 over timerFrame.
        this.timerOnes = new FrameSprite(Assets.getImage((byte) 2), 66, 12);
        this.timerTens = new FrameSprite(Assets.getImage((byte) 2), 66 - this.timerOnes.width, 12);
        this.bgPanel = Assets.getImage((byte) 19);
        this.roundBanner = Assets.getImage((byte) 31);
        this.bgFrame = Assets.getImage((byte) 7);
        this.menuLabel = Assets.getImage((byte) 20);
        this.shadowImage = Assets.getImage((byte) 8);
        // One rank icon per round, images 21 to 25. paint picks rankIcons[round - 1] in phase 5.
        for (int index = 0; index < 5; index++) {
            this.rankIcons[index] = Assets.getImage((byte) (21 + index));
        }
        this.digitSheet = Assets.getImage((byte) 2);
        this.targetBar = Assets.getImage((byte) 29);
        this.bgBack = Assets.getImage((byte) 26);
        this.bgTarget = Assets.getImage((byte) 28);
        this.crosshairImage = Assets.getImage((byte) 27);
        this.badgeImage = GameState.mode == 1 ? Assets.getImage((byte) 9) : Assets.getImage((byte) 10);
        Image image = Assets.getImage((byte) 11);
        int slot = 0;
        int medalIndex;
        // Chooses the medal art. Mode 1 picks by career tier modulo 4, where remainders 2 and 3
        // share image 14; other modes pick by stage modulo 4. For example, tier 5 gives remainder
        // 1 and image 13.
        if (GameState.mode == 1) {
            switch (Career.tier % 4) {
                case 0:
                    medalIndex = 12;
                    break;

                case 1:
                    medalIndex = 13;
                    break;

                default:
                    medalIndex = 14;
            }
        } else {
            switch (GameState.stage % 4) {
                case 0:
                    medalIndex = 15;
                    break;

                case 1:
                    medalIndex = 16;
                    break;

                case 2:
                    medalIndex = 17;
                    break;

                default:
                    medalIndex = 18;
            }
        }
        this.medalImage = Assets.getImage((byte) medalIndex);
        this.cornerImage = image;
        // Round starts at 0 because phase 5 increments it before use, so the first fly-in is round
        // 1.
        GameState.round = 0;
        GameState.knockout = false;
        Assets.releaseGroup();
        // Listed in the order handed to drawScenes. The three effects that are null or hidden at
        // this point are switched on later by their own timers.
        this.sprites = new Drawable[]{this.overlay, this.flashEffect, this.opponentModel, this.characterModel, this.sweatEffect, this.spotsEffect, this.flashModel};
        GameState.markRoundStart();
        // The first update in phase 4, subPhase 0, positions the actors and chooses the intro path
        // by mode.
        this.phase = 4;
        this.subPhase = 0;
    }

    /**
     * Fills the 132 by 176 screen black, then draws either the 2D-only focus game (phase 15) or
     * the 3D scene followed by the overlays that match the phase and flags. The numeric anchors
     * are MIDP Graphics flags: 20 is TOP|LEFT, 24 TOP|RIGHT, 36 BOTTOM|LEFT, 40 BOTTOM|RIGHT, 17
     * TOP|HCENTER, 33 BOTTOM|HCENTER and 3 HCENTER|VCENTER.
     */
    public final void paint(Graphics g) {
        if (this.phase == 15) {
            g.setColor(0);
            g.fillRect(0, 0, 132, 176);
            drawFocusGame(g);
            drawTimer(g);
            drawHud(g);
            drawBottomBar(g);
            return;
        }
        g.setColor(0);
        g.fillRect(0, 0, 132, 176);
        // An exception thrown while drawing the scene is dropped, so the 2D overlays below still
        // draw this frame.
        try {
            this.flashModel.visible = this.flashTimer > 0;
            drawScenes(g, this.sprites);
        } catch (Exception ex) {
        }
        // The scoreboard replaces every other overlay and stays until handleKey sees key 6 or 7.
        if (this.phase == 11) {
            drawScoreboard(g);
            drawBottomBar(g);
            TextDrawer.drawSoftKeys(g, Strings.table[49], null);
            return;
        }
        // The soft key label shows only while the intro banners run. That is the same condition
        // under which handleKey lets keys 6 and 7 skip them.
        if (this.phase == 4 && this.subStep < 4) {
            if (this.subPhase == 2) {
                TextDrawer.drawSoftKeys(g, Strings.table[47], null);
            }
        }
        // The stage badge shows while the intro fade in subPhase 10 has a non-zero alpha. The null
        // check covers the images dropped once the intro ends.
        if (this.showBadge && this.badgeImage != null) {
            g.drawImage(this.bgFrame, 0, 0, 20);
            g.drawImage(this.shadowImage, -26, 57, 36);
            g.drawImage(this.badgeImage, 39, 2, 20);
            g.drawImage(this.cornerImage, 132, 176, 40);
            g.drawImage(this.medalImage, 122, 153, 24);

            TextDrawer.drawOutlined(g, Strings.table[0], 122, 153 - (Theme.titleFont.getHeight() / 3), 72, Theme.titleFont, Theme.titleColor, Theme.titleOutline);
        }
        // The subPhase guard keeps a stale round number from indexing rankIcons before
        // updateOrbitPhase has incremented it. Past that point round is 1 to 5, so the index is 0
        // to 4.
        if (this.phase == 5) {
            if (this.subPhase > 0) {
                int slot = 0;
                g.drawImage(this.bgPanel, 0, 64, 20);
                g.drawImage(this.shadowImage, 66, 123, 33);
                g.drawImage(this.menuLabel, 66, 53, 17);

                int roundIndex = GameState.round - 1;
                g.drawImage(this.rankIcons[roundIndex], 66, 123 - this.shadowImage.getHeight() / 2, 3);
            }
        }
        // roundIntro is on from the end of recovery's 2000 ms pause until the exchange resumes
        // 1000 ms after the healing step.
        if (this.roundIntro) {
            g.drawImage(this.bgPanel, 0, 80, 20);
            g.drawImage(this.shadowImage, 0, 49, 20);
            g.drawImage(this.roundBanner, 66, 82, 17);
        }
        // These are the intro lines of phase 4. The focus game draws its own banner in
        // drawFocusGame.
        if (this.banner != null) {
            this.banner.drawLines(g);
        }
        // During the exchange, the knockdown step and recovery, the hint is drawn, and the HUD is
        // added once startResolve has run.
        if (this.phase >= 7 && this.phase <= 9) {
            drawHint(g);
            if (this.hudVisible) {
                drawTimer(g);
                drawHud(g);
            }
        }
        // After a knockout, during recovery or at the start of the result, shotImage marks the
        // finish. aimImage is added on top when the player was the one downed.
        if (GameState.knockout && (this.phase == 9 || this.phase == 12)) {
            g.drawImage(this.shotImage, 66, 88, 3);
            if (this.currentActor == this.player) {
                g.drawImage(this.aimImage, 66, 88, 3);
            }
        }
        // Draws the result art loaded by beginRoundOver: result 2 is a win, 1 a draw and anything
        // else a loss. A win in mode 2 past stage 3 gets the full-screen set, and other wins get
        // the smaller banner.
        if (this.phase == 13) {
            if (GameState.result == 2) {
                if (GameState.mode != 2 || GameState.stage <= 3) {
                    g.drawImage(this.shadowImage, 20, 45, 20);
                    g.drawImage(this.boutWonImage, 111, 130, 40);
                } else {
                    g.drawImage(this.bgFrame, 0, 0, 20);
                    g.drawImage(this.winBgA, 0, 0, 20);
                    g.drawImage(this.winBgB, 132, 176, 40);

                    g.drawImage(this.winTrophy, 129, 4, 24);
                    g.drawImage(this.winBanner, 129, 160, 40);
                }
            } else if (GameState.result == 1) {
                g.drawImage(this.shadowImage, 19, 45, 20);
                g.drawImage(this.drawnImage, 113, 130, 40);
            } else {
                g.drawImage(this.shadowImage, 18, 49, 20);
                g.drawImage(this.lostImage, 114, 126, 40);
            }
            TextDrawer.drawSoftKeys(g, Strings.table[49], null);
        }
        drawBottomBar(g);
    }

    /**
     * Draws the bar in the bottom-left corner only in the phases isBottomBarVisible allows. Those
     * are also the phases in which key 8 opens layer 10.
     */
    private final void drawBottomBar(Graphics g) {
        if (!isBottomBarVisible()) {
            return;
        }
        g.drawImage(this.bottomBarImage, 3, 176, 36);
    }

    /**
     * Runs the current phase's handler, then the shared effect timers and model animations. The
     * handlers for phases 6, 8, 10, 12 and 14 return at once, so that frame skips the crowd flash,
     * sweat, hit flash and model updates. Any throwable from a handler is logged and the shared
     * part still runs.
     */
    public final void update() {
        try {
            switch (this.phase) {
                case 4:
                    updateIntroCamera(this.frameTime);
                    break;

                case 5:
                    updateOrbitPhase(this.frameTime);
                    break;

                case 6:
                    // Heals the boxers, positions them and plans the first turn. The exchange then
                    // begins on the next frame.
                    startResolve(this.frameTime);
                    this.subPhase = 0;
                    this.phase = 7;
                    return;

                case 7:
                    updateAttackPhase(this.frameTime);
                    break;

                case 8:
                    finishShot(this.frameTime);
                    return;

                case 9:
                    updateRecovery(this.frameTime);
                    break;

                case 10:
                    setupRound(this.frameTime);
                    return;

                case 12:
                    // beginRoundOver runs here only if the knockout path in phase 9 has not
                    // already run it, as when phase 5 ends the bout after round 5.
                    if (!this.waitingForInput) {
                        beginRoundOver(this.frameTime);
                    }
                    this.phase = 13;
                    return;

                case 13:
                    this.waitingForInput = false;
                    updateCameraPan(this.frameTime);
                    break;

                case 14:
                    startFocusGame(this.frameTime);
                    return;

                case 15:
                    updateFocusGame(this.frameTime);
                    break;

                default:
                    break;
            }
        } catch (Throwable error) {
            App.logError("SceneLayer.update " + this.phase, error);
        }

        // Crowd camera flashes, mode 2 only: whenever the cooldown runs out, a random spot in the
        // stands lights up for one play of the flash animation.
        if (GameState.mode == 2) {
            this.crowdFlashCooldown -= this.deltaTime;
            if (this.crowdFlashTimer > 0) {
                this.crowdFlashTimer -= this.deltaTime;
                if (this.crowdFlashTimer <= 0) {
                    this.crowdFlashTimer = 0;
                    this.flashEffect.visible = false;
                }
            }
            if (this.crowdFlashCooldown <= 0) {
                // camera flash at a random spot in the crowd
                int spot = this.random.nextInt(6);
                switch (spot) {
                    case 0:
                        this.flashEffect.setOffset(-7.0F, 15.0F, 1.6F);
                        break;
                    case 1:
                        this.flashEffect.setOffset(-1.5F, 15.0F, 1.6F);
                        break;
                    case 2:
                        this.flashEffect.setOffset(7.0F, 15.0F, 1.6F);
                        break;
                    case 3:
                        this.flashEffect.setOffset(-6.0F, 15.0F, 1.4F);
                        break;
                    case 4:
                        this.flashEffect.setOffset(1.0F, 15.0F, 1.4F);
                        break;
                    case 5:
                        this.flashEffect.setOffset(6.0F, 15.0F, 1.4F);
                        break;
                    default:
                        break;
                }
                this.flashEffect.visible = true;
                this.flashEffect.play(0, this.frameTime, false);
                // The flash hides again when crowdFlashTimer, set to the animation length, runs out.
                this.crowdFlashTimer = this.flashEffect.duration();

                // Later stages flash more often. nextInt(4) adds 0 to 3 steps, so stage 0 waits
                // 1000 to 1600 ms and stage 1 waits 750, 900, 1050 or 1200 ms; stage 3 and up wait
                // 300 to 600 ms.
                if (GameState.stage <= 0) {
                    this.crowdFlashCooldown = 1000 + this.random.nextInt(4) * 200;
                } else if (GameState.stage == 1) {
                    this.crowdFlashCooldown = 750 + this.random.nextInt(4) * 150;
                } else if (GameState.stage == 2) {
                    this.crowdFlashCooldown = 500 + this.random.nextInt(4) * 120;
                } else {
                    this.crowdFlashCooldown = 300 + this.random.nextInt(4) * 100;
                }
            }
        }
        if (this.sweatTimer > 0) {
            // The sweat effect hides when sweatTimer, in ms, runs out.
            this.sweatTimer -= this.deltaTime;
            if (this.sweatTimer <= 0) {
                this.sweatEffect.visible = false;
            }
            this.sweatEffect.update(this.frameTime);
        }
        // The hit flash fades from alpha 1 at 512 ms left down to 0. M3G's setAlphaFactor accepts
        // only 0 to 1, so a timer above 512 would throw; that exception is caught and the frame
        // goes on.
        if (this.flashTimer > 0) {
            this.flashTimer -= this.deltaTime;
            if (this.flashTimer < 0) {
                this.flashTimer = 0;
            }
            try {
                this.flashModel.roots[0].getChild(0).setAlphaFactor((this.flashTimer / 512.0F));
            } catch (IllegalArgumentException exIA) {
            }
        }
        // Phase 15 draws no 3D scene, so its models are left paused until the mini-game ends.
        if (this.phase != 15) {
            this.overlay.update(this.frameTime);
            this.opponentModel.update(this.frameTime);
            this.characterModel.update(this.frameTime);
            if (this.flashEffect != null) {
                this.flashEffect.update(this.frameTime);
            }
            if (this.spotsEffect != null) {
                this.spotsEffect.update(this.frameTime);
            }
        }
    }

    /**
     * Runs first in each exchange frame, before the Boxer updates read the intent flags. It does
     * nothing while the rival's timeout holds or the player is still busy. Otherwise it marks the
     * player committed; if a swing is pending, it clears committed and the guard request instead.
     */
    private void updatePlayerTurn(int time) {
        if (this.timeoutActive && this.currentActor == this.opponent) {
            return;
        }
        if (this.player.timeoutTimer > 0) {
            return;
        }
        this.playerCommitted = true;
        if (this.player.swinging) {
            this.playerCommitted = false;
            this.player.guarding = false;
            // The current step's planned hit decides which zone counts. handleKey aims swings at
            // zone 4 or 9, and a mismatch drops the swing and ends the step.
            int hitIndex = this.stepPlan[this.stepIndex * 2];
            if (this.player.hits[hitIndex].zone != this.player.targetZone) {
                this.player.swinging = false;
                this.stepCountdown = 0;
            }
        }
    }

    /**
     * Sets the rival's intent flags for this frame, before its Boxer update. On the rival's turn
     * it schedules the planned swing; on the player's turn it may raise a guard, at most once per
     * player punch. swinging and guarding are cleared on every free frame, so an intent lasts one
     * frame unless it is set again.
     */
    private void updateRivalAi() {
        // comboTime is capped at 500 on every call, even while the rival is busy.
        if (this.opponent.comboTime > 500) {
            this.opponent.comboTime = 500;
        }
        if (this.opponent.timeoutTimer > 0) {
            return;
        }
        this.opponent.swinging = false;
        this.opponent.guarding = false;
        if (!this.playerTurn) {
            // the rival attacks earlier the faster it is compared with the player
            int scale = 100000 / this.player.tempo;
            // Worked example: both tempos 100 give scale 1000 and reaction 60 + 100 = 160. With a
            // 1300 ms step, third is 433 and lead is 433 * 160 / 100 = 692, so trigger is 608 and
            // the rival swings about 692 ms into the step. player.tempo must be non-zero, since it
            // divides.
            int reaction = (this.player.tempo - this.opponent.tempo + 60) * scale / 1000;
            reaction += 100;

            int third = this.stepPlan[this.stepIndex * 2 + 1] / 3;
            int lead;
            // lead is held between 100 ms and the step time minus 200 ms. The swing therefore
            // comes at least 100 ms into the step and fires no later than 200 ms before its end.
            if ((lead = third * reaction / 100) < 100) {
                lead = 100;
            }
            if (lead > this.stepPlan[this.stepIndex * 2 + 1] - 200) {
                lead = this.stepPlan[this.stepIndex * 2 + 1] - 200;
            }
            int trigger = this.stepPlan[this.stepIndex * 2 + 1] - lead;
            // The stepIndex check stops the rival from swinging past the end of the plan.
            if (this.stepCountdown < trigger && this.stepIndex < this.stepCount) {
                int hitIndex = this.stepPlan[this.stepIndex * 2];
                int zone = this.opponent.hits[hitIndex].zone;
                this.opponent.swinging = true;
                this.opponent.targetZone = zone;
                this.opponent.nextAction = 0;
                return;
            }
        } else if (this.player.state == 1 && !this.player.ready && this.player.punchCount != this.opponent.lastPunchCount) {
            int activeHit = this.player.activeHit;
            int reach = this.player.hits[activeHit].reach;
            if (reach - this.player.hitRange < 200) {
                this.opponent.lastPunchCount = this.player.punchCount;

                // Worked example: equal tempos and pace 300 give skill 30, speed 400 and chance 30
                // * 400 / 500 = 24. A roll of 0 to 12 gives guard action 2. A roll of 13 to 23
                // gives a guard matched to the punch kind: kind 0 gives action 3, kind 1 action 1.
                // A roll of 24 or more gives no guard.
                int roll = this.random.nextInt(100);

                int skill;
                if ((skill = this.opponent.tempo - this.player.tempo + 30) < 15) {
                    skill = 15;
                }
                if (skill > 80) {
                    skill = 80;
                }
                int speed;
                if ((speed = this.player.pace / 2 + 250) < 300) {
                    speed = 300;
                }
                if (speed > 800) {
                    speed = 800;
                }
                int chance;
                if ((chance = skill * speed / 500) < 15) {
                    chance = 15;
                }
                if (chance > 80) {
                    chance = 80;
                }
                if (roll <= chance / 2) {
                    this.opponent.guarding = true;
                    this.opponent.nextAction = 2;
                    return;
                }
                if (roll < chance) {
                    this.opponent.guarding = true;
                    int kind;
                    if ((kind = this.player.hits[activeHit].kind) == 0) {
                        this.opponent.nextAction = 3;
                        return;
                    }
                    if (kind == 1) {
                        this.opponent.nextAction = 1;
                    }
                }
            }
        }
    }

    /**
     * The intro state machine, driven by subPhase. Mode 2 opens with a spinning camera over the
     * stage lines (subphases 1 and 2). Every mode then runs a short close-up of the rival with the
     * stage badge fading in and out (subphases 9 and 10), and ends in phase 5.
     */
    private void updateIntroCamera(int time) {
        switch (this.subPhase) {
            case 0:
                positionActors(time);
                this.characterModel.visible = false;
                this.opponentModel.setOffset(0.0F, 0.0F, 0.0F);
                this.opponentModel.play(0, time, true);
                if (GameState.mode == 2) {
                    this.subPhase = 1;
                } else {
                    this.subPhase = 9;
                }
                // Calls itself once so the chosen subphase's setup runs in the same frame.
                updateIntroCamera(time);
                return;
            case 1:
                this.opponentModel.visible = false;
                Sound.load(new byte[]{7});
                Sound.play((byte) 7);
                this.camera.setOffset(0.0F, 0.0F, 5.0F);
                this.camera.setAngles(0.0F, 320.0F);
                if (this.spotsEffect != null) {
                    this.spotsEffect.play(0, time, true);
                    this.spotsEffect.visible = true;
                }
                this.spinPhase = 0;
                this.subPhase = 2;
                this.subTimer = 0;
                this.phaseTimer = 0;
                this.subStep = 0;
                return;
            case 2: {
                this.phaseTimer += this.deltaTime;
                this.subTimer += this.deltaTime;

                if (this.spinPhase == 0) {
                    this.banner = null;
                    if (this.subTimer >= 400 && this.subStep < 4) {
                        this.subTimer = 0;
                        this.spinPhase = 1;
                    }
                }
                if (this.spinPhase == 1) {
                    // Each stage has four banner lines, starting at string 104; stage 2, for
                    // example, shows strings 112 to 115. The banner is centred vertically by its
                    // content height.
                    int line = 104 + GameState.stage * 4 + this.subStep;
                    this.banner = new ScrollableTextBox(0, 0, 132, 0, Strings.table[line], Theme.bodyFont, 16777215);
                    this.banner.setPosition(0, (176 - this.banner.contentHeight) / 2);
                    this.spinPhase = 3;
                    this.subTimer = 0;
                }
                // Each line holds for 6000 ms after a 400 ms blank gap, so the four lines take
                // about 25.6 s unless key 6 or 7 jumps subStep to 4.
                if (this.spinPhase == 3 && this.subTimer >= 6000) {
                    this.subTimer = 0;
                    this.spinPhase = 0;
                    this.subStep++;
                }
                // The camera circles at radius 12, one degree per 20 ms, so a full lap takes 7200
                // ms. Its yaw stays 90 degrees ahead of the angle, and the loops wrap yaw into 0
                // to 360.
                float angle = (this.phaseTimer % 7200) / 20.0F;
                this.camera.x = (float) (Math.cos(Math.toRadians(angle)) * 12.0);
                this.camera.y = (float) (Math.sin(Math.toRadians(angle)) * 12.0);
                this.camera.yaw = angle + 90.0F;

                while (this.camera.yaw < 0.0F) {
                    this.camera.yaw = (float) (this.camera.yaw + 360.0);
                }
                while (this.camera.yaw >= 360.0F) {
                    this.camera.yaw = (float) (this.camera.yaw - 360.0);
                }

                // spotsEffect is hidden before the field is nulled because the sprites array still
                // holds it.
                if (this.subStep >= 4) {
                    this.banner = null;
                    this.opponentModel.visible = true;
                    Sound.stop((byte) 7);
                    this.spotsEffect.visible = false;
                    this.spotsEffect = null;
                    this.overlay.refresh();
                    this.subPhase = 9;
                    return;
                }
                break;
            }
            case 9:
                // One of rival animations 11 to 14 plays once, and the camera moves in close.
                this.opponentModel.play(11 + this.random.nextInt(4), time, false);
                this.camera.setOffset(0.0F, -1.5F, 1.5F);
                this.camera.setAngles(0.0F, 320.0F);
                this.subTimer = 0;
                this.phaseTimer = 0;
                this.subStep = 0;
                this.subPhase = 10;
                this.fadePhase = 0;
                return;
            case 10: {
                this.phaseTimer += this.deltaTime;
                this.subTimer += this.deltaTime;

                // Yaw grows 0.02 degrees per ms, which is 20 degrees a second. The camera sits on
                // a circle of radius 1.5, on the side opposite yaw plus 90 degrees.
                this.camera.yaw += this.deltaTime * 0.02F;
                while (this.camera.yaw > 360.0F) {
                    this.camera.yaw -= 360.0F;
                }
                float angle;
                if ((angle = this.camera.yaw + 90.0F) > 360.0F) {
                    angle -= 360.0F;
                }
                this.camera.x = (float) Math.cos(Math.toRadians(angle)) * -1.5F;
                this.camera.y = (float) Math.sin(Math.toRadians(angle)) * -1.5F;

                // fade the badge in, hold it, then fade it out
                if (this.fadePhase < 4) {
                    // Timeline: a 512 ms wait, then about 512 ms of fade-in at subTimer / 2
                    // clamped to 255, a 2500 ms hold and a 512 ms fade-out. That is about 4 s in
                    // all, finishing before the 5000 ms exit below.
                    int alpha = 0;
                    if (this.fadePhase == 0 && this.subTimer > 512) {
                        this.subTimer = 0;
                        this.fadePhase = 1;
                    }
                    if (this.fadePhase == 1) {
                        alpha = this.subTimer / 2;
                        if (this.subTimer > 512) {
                            this.subTimer = 0;
                            this.fadePhase = 2;
                        }
                    }
                    if (this.fadePhase == 2) {
                        alpha = 255;
                        if (this.subTimer > 2500) {
                            this.subTimer = 0;
                            this.fadePhase = 3;
                        }
                    }
                    if (this.fadePhase == 3) {
                        alpha = 255 - this.subTimer / 2;
                        if (this.subTimer > 512) {
                            this.subTimer = 0;
                            this.fadePhase = 4;
                        }
                    }
                    if (alpha < 0) {
                        alpha = 0;
                    }
                    if (alpha > 255) {
                        alpha = 255;
                    }
                    if (this.flashFadeA != null) {
                        this.flashFadeA.visibility = alpha;
                    }
                    if (this.flashFadeB != null) {
                        this.flashFadeB.visibility = alpha;
                    }
                    this.showBadge = alpha != 0;
                }

                // After 5000 ms the intro art is dropped for good, and the fly-in for round 1
                // starts.
                if (this.phaseTimer > 5000) {
                    this.badgeImage = null;
                    this.cornerImage = null;
                    this.medalImage = null;
                    this.flashFadeA = null;
                    this.flashFadeB = null;
                    this.phase = 5;
                    this.subPhase = 0;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The round opener. subPhase 0 advances the round and resets the camera, then falls into
     * subPhase 1, a 3000 ms fly-in toward the fight view that ends in phase 6.
     */
    private void updateOrbitPhase(int time) {
        switch (this.subPhase) {
            case 0:
                this.hintState = 0;
                this.overlay.active = false;
                // A bout has five rounds at most: a sixth increment clamps round back to 5 and
                // ends the bout through phase 12.
                GameState.round++;
                if (GameState.round > 5) {
                    GameState.round = 5;
                    this.phase = 12;
                    return;
                }
                positionActors(time);
                this.cameraTimer = 2000;
                this.camMode = 0;
                this.prevCamMode = this.camMode;
                this.camera.dx = 0.0F;
                this.camera.dy = 0.0F;
                this.camera.dz = 0.0F;
                this.camera.dPitch = 0.0F;
                this.camera.dYaw = 0.0F;
                updateCameraDrift();
                this.characterModel.visible = false;
                this.camera.setOffset(2.0F, 1.0F, 1.2F);
                this.camera.setAngles(7.0F, 350.0F);
                this.musicCueSent = false;
                this.subTimer = 0;
                this.phaseTimer = 0;
                this.subStep = 0;
                this.subPhase = 1;
                Sound.releaseAll();
                Sound.load(new byte[]{10, 11, 5, 4});
                // falls through to start the fly-in right away
            case 1: {
                this.phaseTimer += this.deltaTime;
                // Sound 5 plays once, 2000 ms into the fly-in.
                if (this.phaseTimer > 2000 && !this.musicCueSent) {
                    Sound.play((byte) 5);
                    this.musicCueSent = true;
                }
                float camX;
                // Worked numbers: x slides from 2.0 to 1.5 over 3000 ms and y from 1.0 to -0.6
                // over the same 3000 ms. Yaw turns from -5 (stored as 355) to its cap of 50 at
                // 2475 ms.
                if ((camX = 2.0F - this.phaseTimer / 6000.0F) < 1.5F) {
                    camX = 1.5F;
                }
                float camY;
                if ((camY = 1.0F - this.phaseTimer / 1875.0F) < -0.6F) {
                    camY = -0.6F;
                }
                float yaw;
                if ((yaw = -5.0F + this.phaseTimer / 45.0F) > 50.0F) {
                    yaw = 50.0F;
                }
                if (yaw < 0.0F) {
                    yaw += 360.0F;
                }
                this.camera.setOffset(camX, camY, this.camera.z);
                this.camera.setAngles(this.camera.pitch, yaw);
                this.subTimer += this.deltaTime;
                // The fadeOut sprite's alpha takes 512 ms to rise, holds for 1000 ms and takes 512
                // ms to fall. subStep 3 marks the fade as done.
                if (this.subStep < 4) {
                    int alpha = 0;
                    if (this.subStep == 0) {
                        alpha = this.subTimer / 2;
                        if (this.subTimer > 512) {
                            this.subTimer = 0;
                            this.subStep = 1;
                        }
                    }
                    if (this.subStep == 1) {
                        alpha = 255;
                        if (this.subTimer > 1000) {
                            this.subTimer = 0;
                            this.subStep = 2;
                        }
                    }
                    if (this.subStep == 2) {
                        alpha = 255 - this.subTimer / 2;
                        if (this.subTimer > 512) {
                            this.subTimer = 0;
                            this.subStep = 3;
                        }
                    }
                    if (alpha < 0) {
                        alpha = 0;
                    }
                    if (alpha > 255) {
                        alpha = 255;
                    }
                    if (this.fadeOut != null) {
                        this.fadeOut.visibility = alpha;
                    }
                }
                // At 3000 ms the round starts; by then the fade has ended, at about 2024 ms.
                if (this.phaseTimer > 3000) {
                    this.fadeOut = null;
                    this.phaseTimer = 0;
                    this.subPhase = 0;
                    this.phase = 6;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Splits the 101-pixel board width into five round columns. The dividers sit at 101 * column /
     * 5 + 2, which is x 22, 42, 62 and 82, with rules at the top and bottom.
     */
    private void drawGridLines(Graphics g, int top, int bottom) {
        for (int column = 1; column < 5; column++) {
            int lineX = 101 * column / 5 + 2;
            g.drawLine(lineX, top, lineX, bottom);
        }
        g.drawLine(2, top, 102, top);
        g.drawLine(2, bottom, 102, bottom);
    }

    /**
     * Fills the band, then draws every other row in a second colour to make the stripes.
     */
    private void drawStripedBand(Graphics g, int top, int bottom) {
        g.setColor(9572368);
        g.fillRect(2, top, 101, bottom - top + 1);
        g.setColor(11014931);
        for (int lineY = top + 1; lineY < bottom; lineY += 2) {
            g.drawLine(2, lineY, 102, lineY);
        }
    }

    /**
     * Draws the scoreboard frame translated to (x, y). The closing translate subtracts the whole
     * current translation, so it leaves the origin at 0,0 even if the caller had set one.
     */
    private void drawScoreboardFrame(Graphics g, int x, int y) {
        g.translate(x, y);
        g.setColor(0);
        g.fillRoundRect(0, 0, 104, 141, 2, 2);
        drawStripedBand(g, 2, 19);
        drawStripedBand(g, 93, 106);
        g.setColor(15263976);
        g.fillRect(2, 107, 80, 33);
        g.fillRect(2, 63, 101, 11);
        g.fillRect(2, 34, 101, 12);
        g.setColor(8816262);
        g.drawRoundRect(0, 0, 104, 141, 2, 2);
        drawGridLines(g, 45, 62);
        drawGridLines(g, 74, 91);
        g.drawLine(82, 107, 82, 139);
        g.drawLine(2, 123, 102, 123);
        g.setColor(12632256);
        g.fillRect(2, 20, 101, 13);
        g.setColor(4079166);
        drawGridLines(g, 19, 33);
        g.drawLine(2, 92, 102, 92);
        g.drawLine(2, 106, 102, 106);
        g.translate(-g.getTranslateX(), -g.getTranslateY());
    }

    /**
     * Paints the frame at (14, 6), the digit pairs for the rounds played so far, the labels and
     * the two totals built by setupRound. Round label i is centred at 16 + 101 * (2i + 1) / 5 / 2,
     * which is 26 for round 1 and 46 for round 2, the same x values the digit pairs straddle.
     */
    private void drawScoreboard(Graphics g) {
        int column = 0;
        int row = 0;
        drawScoreboardFrame(g, 14, 6);
        for (int roundIndex = 0; roundIndex < GameState.round; roundIndex++) {
            this.scoreDigits[roundIndex * 2].paint(g);
            this.scoreDigits[roundIndex * 2 + 1].paint(g);
            this.scoreDigits[roundIndex * 2 + 10].paint(g);
            this.scoreDigits[roundIndex * 2 + 11].paint(g);
        }
        TextDrawer.drawOutlined(g, Strings.table[1], 66, 16 - Theme.labelFont.getHeight() / 2 + 1, 17, Theme.labelFont, 0, 16777215);
        g.setFont(Theme.smallFont);
        g.setColor(0);
        for (int roundIndex = 0; roundIndex < 5; roundIndex++) {
            g.drawString(Strings.table[2] + (roundIndex + 1),
                    16 + 101 * (2 * roundIndex + 1) / 5 / 2, 32 - Theme.labelFont.getHeight() / 2, 17);
        }
        g.setFont(Theme.labelFont);
        g.drawString(Strings.table[3], 21, 6 + (78 - Theme.labelFont.getHeight()) / 2 + 0, 20);
        g.drawString(Strings.table[4], 21, 6 + (136 - Theme.labelFont.getHeight()) / 2 + 0, 20);
        TextDrawer.drawOutlined(g, Strings.table[5], 66, 6 + (198 - Theme.labelFont.getHeight()) / 2 + 2, 17, Theme.labelFont, 0, 16777215);
        g.setFont(Theme.labelFont);
        g.setColor(0);
        g.drawString(Strings.table[3], 21, 6 + (230 - Theme.labelFont.getHeight()) / 2, 20);
        g.drawString(Strings.table[4], 21, 6 + (262 - Theme.labelFont.getHeight()) / 2, 20);
        this.scoreLeftTens.paint(g);
        this.scoreLeftOnes.paint(g);
        this.scoreRightTens.paint(g);
        this.scoreRightOnes.paint(g);
    }

    private void setupRound(int time) {
        // the clearly better boxer of the round takes 10 points, the other 8 or 9
        if (this.roundScores[(GameState.round - 1) * 2] > this.roundScores[(GameState.round - 1) * 2 + 1] * 2) {
            this.roundDigits[(GameState.round - 1) * 2] = 10;
            this.roundDigits[(GameState.round - 1) * 2 + 1] = 8;
        } else if (this.roundScores[(GameState.round - 1) * 2] > (this.roundScores[(GameState.round - 1) * 2 + 1] / 10) * 11) {
            this.roundDigits[(GameState.round - 1) * 2] = 10;
            this.roundDigits[(GameState.round - 1) * 2 + 1] = 9;
        } else if (this.roundScores[(GameState.round - 1) * 2 + 1] > this.roundScores[(GameState.round - 1) * 2] * 2) {
            this.roundDigits[(GameState.round - 1) * 2] = 8;
            this.roundDigits[(GameState.round - 1) * 2 + 1] = 10;
        } else if (this.roundScores[(GameState.round - 1) * 2 + 1] > (this.roundScores[(GameState.round - 1) * 2] / 10) * 11) {
            this.roundDigits[(GameState.round - 1) * 2] = 9;
            this.roundDigits[(GameState.round - 1) * 2 + 1] = 10;
        } else {
            this.roundDigits[(GameState.round - 1) * 2] = 10;
            this.roundDigits[(GameState.round - 1) * 2 + 1] = 10;
        }

        // Both boxers are hidden and the camera is reset while the scoreboard covers the ring.
        this.characterModel.visible = false;
        this.opponentModel.visible = false;
        this.camera.setOffset(0.0F, 0.0F, 2.0F);
        this.camera.setAngles(0.0F, 0.0F);

        this.cameraTimer = 2000;
        this.camMode = 0;
        this.prevCamMode = this.camMode;
        this.camera.dx = 0.0F;
        this.camera.dy = 0.0F;
        this.camera.dz = 0.0F;
        this.camera.dPitch = 0.0F;
        this.camera.dYaw = 0.0F;
        updateCameraDrift();

        int left = 0;
        int top = 0;
        int bottom = 0;
        int digitX = 26;
        int right = 0;
        // Digit pairs sit 20 pixels apart, starting at x 26. Each tens sprite ends where its ones
        // sprite starts, and each is moved up half a frame so that y 60 and y 89 are their
        // centres. After the loop digitX is 126, so the totals sit at x 106.
        for (int slot = 0; slot < 5; slot++) {
            this.scoreDigits[slot * 2] = new FrameSprite(this.digitSheet, digitX - this.digitSheet.getWidth(), 60);
            (this.scoreDigits[slot * 2]).posY = (this.scoreDigits[slot * 2]).posY - (this.scoreDigits[slot * 2]).frameHeight / 2;
            this.scoreDigits[slot * 2 + 1] = new FrameSprite(this.digitSheet, digitX, 60);
            (this.scoreDigits[slot * 2 + 1]).posY = (this.scoreDigits[slot * 2 + 1]).posY - (this.scoreDigits[slot * 2 + 1]).frameHeight / 2;

            this.scoreDigits[slot * 2 + 10] = new FrameSprite(this.digitSheet, digitX - this.digitSheet.getWidth(), 89);
            (this.scoreDigits[slot * 2 + 10]).posY = (this.scoreDigits[slot * 2 + 10]).posY - (this.scoreDigits[slot * 2 + 10]).frameHeight / 2;
            this.scoreDigits[slot * 2 + 11] = new FrameSprite(this.digitSheet, digitX, 89);
            (this.scoreDigits[slot * 2 + 11]).posY = (this.scoreDigits[slot * 2 + 11]).posY - (this.scoreDigits[slot * 2 + 11]).frameHeight / 2;

            digitX += 20;
        }
        // A round score of 10 shows as frames 1 and 0, and a 9 as frames 0 and 9.
        for (int roundIndex = 0; roundIndex < GameState.round; roundIndex++) {
            (this.scoreDigits[roundIndex * 2]).frame = this.roundDigits[roundIndex * 2] / 10;
            (this.scoreDigits[roundIndex * 2 + 1]).frame = this.roundDigits[roundIndex * 2] % 10;
        }
        for (int roundIndex = 0; roundIndex < GameState.round; roundIndex++) {
            (this.scoreDigits[roundIndex * 2 + 10]).frame = this.roundDigits[roundIndex * 2 + 1] / 10;
            (this.scoreDigits[roundIndex * 2 + 11]).frame = this.roundDigits[roundIndex * 2 + 1] % 10;
        }
        this.scoreLeftTens = new FrameSprite(this.digitSheet, digitX - 20 - this.digitSheet.getWidth() + 0, 121);
        this.scoreLeftTens.posY = this.scoreLeftTens.posY - this.scoreLeftTens.frameHeight / 2;
        this.scoreLeftOnes = new FrameSprite(this.digitSheet, digitX - 20 + 0, 121);
        this.scoreLeftOnes.posY = this.scoreLeftOnes.posY - this.scoreLeftOnes.frameHeight / 2;

        // Totals reach at most 50 over five rounds, so two digits are enough.
        int playerTotal = 0;
        for (int roundIndex = 0; roundIndex < GameState.round; roundIndex++) {
            playerTotal += this.roundDigits[roundIndex * 2];
        }
        this.scoreLeftTens.frame = playerTotal / 10;
        this.scoreLeftOnes.frame = playerTotal % 10;

        this.scoreRightTens = new FrameSprite(this.digitSheet, digitX - 20 - this.digitSheet.getWidth() + 0, 138);
        this.scoreRightTens.posY = this.scoreRightTens.posY - this.scoreRightTens.frameHeight / 2;
        this.scoreRightOnes = new FrameSprite(this.digitSheet, digitX - 20 + 0, 138);
        this.scoreRightOnes.posY = this.scoreRightOnes.posY - this.scoreRightOnes.frameHeight / 2;

        int opponentTotal = 0;
        for (int roundIndex = 0; roundIndex < GameState.round; roundIndex++) {
            opponentTotal += this.roundDigits[roundIndex * 2 + 1];
        }
        this.scoreRightTens.frame = opponentTotal / 10;
        this.scoreRightOnes.frame = opponentTotal % 10;

        Sound.releaseAll();
        Sound.load(new byte[]{1});
        Sound.play((byte) 1);
        // Phase 11 shows the board until key 6 or 7 starts the next round.
        this.phase = 11;
        this.subPhase = 0;
    }

    /**
     * Settles the bout and swaps the fight art for result art. On a knockout the downed boxer,
     * currentActor, scores 0 against 100; otherwise the summed ten-point scores decide. It also
     * picks the rival's closing animation and actionKind, and sets waitingForInput so it runs
     * once.
     */
    private void beginRoundOver(int time) {
        this.characterModel.visible = false;
        this.opponentModel.visible = false;

        int playerTotal;
        int opponentTotal;
        if (GameState.knockout) {
            if (this.currentActor == this.player) {
                playerTotal = 0;
                opponentTotal = 100;
            } else {
                playerTotal = 100;
                opponentTotal = 0;
            }
        } else {
            playerTotal = 0;
            for (int roundIndex = 0; roundIndex < GameState.round; roundIndex++) {
                playerTotal += this.roundDigits[roundIndex * 2];
            }
            opponentTotal = 0;
            for (int roundIndex = 0; roundIndex < GameState.round; roundIndex++) {
                opponentTotal += this.roundDigits[roundIndex * 2 + 1];
            }
        }
        // setResult receives 2 for a win, 1 for a draw and 0 for a loss. A draw plays no sound.
        GameState.setResult((playerTotal > opponentTotal) ? 2 : (playerTotal == opponentTotal) ? 1 : 0);

        Sound.releaseAll();
        if (GameState.result == 2) {
            Sound.load(new byte[]{9});
            Sound.play((byte) 9);
        } else if (GameState.result != 1) {
            Sound.load(new byte[]{8});
            Sound.play((byte) 8);
        }
        // The fight-only images are dropped before the result group loads.
        this.bgPanel = null;
        this.roundBanner = null;
        this.menuLabel = null;
        this.rankIcons = null;
        this.digitSheet = null;
        this.targetBar = null;
        this.bgBack = null;
        this.bgTarget = null;
        this.crosshairImage = null;
        if (GameState.result == 2) {
            if (GameState.mode != 2 || GameState.stage <= 3) {
                Assets.loadGroup((byte) 13);
                this.boutWonImage = Assets.getImage((byte) 39);
            } else {
                Assets.loadGroup((byte) 12);
                this.winBgA = Assets.getImage((byte) 35);
                this.winBgB = Assets.getImage((byte) 36);
                this.winTrophy = Assets.getImage((byte) 37);
                this.winBanner = Assets.getImage((byte) 38);
            }
        } else if (GameState.result == 1) {
            Assets.loadGroup((byte) 15);
            this.drawnImage = Assets.getImage((byte) 40);
        } else {
            Assets.loadGroup((byte) 14);
            this.lostImage = Assets.getImage((byte) 41);
        }
        Assets.releaseGroup();

        this.opponentModel.visible = true;
        this.camera.setOffset(0.0F, -0.6F, 1.5F);
        this.camera.setAngles(0.0F, 0.0F);
        this.camera.dx = 0.0F;
        this.camera.dy = 0.0F;
        this.camera.dz = 0.0F;
        this.camera.dPitch = 0.0F;
        this.camera.dYaw = 0.0F;
        if (GameState.result == 2) {
            // Win poses: a random 0 or 1, forced to 0 past stage 3 and to 3 after a knockout, and
            // animation 15 plus the pose plays looped. Other results loop one of animations 19 to
            // 22, with actionKind 4 to 7.
            int pose = this.random.nextInt(2);
            if (GameState.stage > 3) {
                pose = 0;
            }
            if (GameState.knockout) {
                pose = 3;
            }
            this.opponentModel.play(15 + pose, time, true);
            this.actionKind = pose;
            this.overlay.active = true;
        } else {
            int pose = this.random.nextInt(4);
            this.opponentModel.play(19 + pose, time, true);
            this.actionKind = 4 + pose;
        }

        this.cameraTimer = 2000;
        this.camMode = 0;
        this.prevCamMode = this.camMode;
        updateCameraDrift();
        this.subTimer = 0;
        this.phaseTimer = 0;
        this.waitingForInput = true;
        this.subPhase = 0;
    }

    /**
     * The result-screen camera. actionKind 0 and 1 hold phaseTimer at 0 and leave the camera
     * still. 2 rises once and stops at 4000 ms, 3 circles the ring while pulling away, and 4 to 7
     * keep the framing beginRoundOver set.
     */
    private void updateCameraPan(int time) {
        if (this.subPhase == 100) {
            // subPhase 100 is set by a continue key in phase 13. Leaving is no loss of focus, so
            // hideNotify opens no pause menu.
            this.exitRequested = true;
            App.switchLayer((byte) 14, true);
            Assets.releaseGroup();
            return;
        }
        this.phaseTimer += this.deltaTime;
        switch (this.actionKind) {
            case 0:
                this.phaseTimer = 0;
                return;

            case 1:
                this.phaseTimer = 0;
                return;

            case 2: {
                if (this.phaseTimer > 4000) {
                    this.phaseTimer = 4000;
                }
                float angle = this.phaseTimer / 44.4F;
                this.camera.y = 1.1F - (float) Math.sin(Math.toDegrees(angle)) * 2.0F;
                this.camera.z = 0.8F + (float) Math.sin(Math.toDegrees(angle));
                this.camera.pitch = -20.0F;
                return;
            }

            case 3: {
                // The orbit repeats every 5000 ms; yaw = phaseTimer / 13.9 gives about 360 degrees
                // per lap. The camera sits on a unit circle around (0, 1), 90 degrees behind its
                // yaw.
                if (this.phaseTimer > 5000) {
                    this.phaseTimer -= 5000;
                }
                // subTimer is capped at 5000 ms, so the pull-away ends with the camera 2.5 units
                // higher and 20 degrees lower in pitch.
                this.subTimer += this.deltaTime;
                if (this.subTimer > 5000) {
                    this.subTimer = 5000;
                }
                float yaw = this.phaseTimer / 13.9F;
                if (yaw > 360.0F) {
                    yaw = (float) (yaw - 360.0);
                }
                float orbit = yaw - 90.0F;
                if (orbit < 0.0F) {
                    orbit = (float) (orbit + 360.0);
                }
                this.camera.x = (float) Math.cos(Math.toRadians(orbit));
                this.camera.y = (float) Math.sin(Math.toRadians(orbit)) + 1.0F;
                this.camera.z = 1.6F;
                this.camera.yaw = yaw;
                this.camera.pitch = -60.0F;
                // slowly pull the camera up and back
                this.camera.z += this.subTimer / 2000.0F;
                this.camera.pitch -= this.subTimer / 250.0F;
                break;
            }

            default:
                break;
        }
    }

    /**
     * Draws the 2D mini-game: the backdrop, the crosshair, the range sprites, the optional hint
     * banner and the meter bar, which is anchored VCENTER|RIGHT (10) at the right edge.
     */
    private void drawFocusGame(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 132, 176);
        g.drawImage(this.bgBack, 66, 88, 3);
        this.crosshairSprite.paint(g);
        this.rangeLabel.paint(g);
        this.rangeCursor.paint(g);
        if (this.banner != null) {
            this.banner.drawLines(g);
        }
        g.drawImage(this.targetBar, 132, 88, 10);
        g.setColor(16711680);
        int meterHeight = this.targetBar.getHeight() - 2;
        // The meter is full at focusMeter 3000, the target in updateFocusGame. It grows upward from
        // the bar's bottom, inside a one-pixel border.
        int fill = meterHeight * this.focusMeter / 3000;
        int meterX = 132 - this.targetBar.getWidth() + 1;
        int meterWidth = this.targetBar.getWidth() - 2;
        // Example: a bar 100 pixels high gives meterHeight 98. At focusMeter 1500 the fill is 49
        // pixels high, with its top at y 88.
        g.fillRect(meterX, (176 + this.targetBar.getHeight()) / 2 - 1 - fill, meterWidth, fill);
    }

    /**
     * Sets up the mini-game that follows a player knockdown that is not the third. The crosshair
     * starts centred, and the hint banner is built only until GameState.focusHintShown is set.
     * Calling updateFocusGame at once moves it from subPhase 0 to 2 in this same frame.
     */
    private void startFocusGame(int time) {
        this.rangeLabel = new FrameSprite(this.bgTarget, 20, 39);
        this.rangeCursor = new FrameSprite(new AlphaImage(this.bgTarget, 120), 20, 39);
        this.crosshairSprite = new AlphaImage(this.crosshairImage);
        int width = this.crosshairSprite.width;
        int height = this.crosshairSprite.height;
        this.crosshairSprite.offsetX = (132 - width) / 2;
        this.crosshairSprite.offsetY = (176 - height) / 2;
        if (!GameState.focusHintShown) {
            this.banner = new ScrollableTextBox(0, 136, 132, 40, Strings.table[6], Theme.bodyFont, 16777215);
        }
        this.subTimer = 0;
        this.phase = 15;
        this.subPhase = 0;
        this.focusMeter = 0;
        updateFocusGame(time);
    }

    /**
     * The mini-game steps, driven by subPhase. 2 shows the hint for up to 3000 ms and is skipped
     * once the hint has been seen; 3 resets the drift; 4 plays for up to 10000 ms. 5 sends the
     * bout to phase 9, as a recovery when the meter filled and as a knockout when it did not.
     */
    private void updateFocusGame(int time) {
        this.subTimer += this.deltaTime;
        if (this.subPhase == 0) {
            this.subTimer = 0;
            this.subPhase = 2;
            return;
        }
        if (this.subPhase == 2) {
            if (this.subTimer > 3000 || GameState.focusHintShown) {
                GameState.focusHintShown = true;
                this.banner = null;
                this.subTimer = 0;
                this.subPhase = 3;
                return;
            }
        } else {
            if (this.subPhase == 3) {
                this.subTimer = 0;
                this.subPhase = 4;
                this.moveSpeed = RoundTimings.driftSpeed;
                this.driftDirection = this.random.nextInt(4);
                this.driftState = 0;
                this.centerX = 66;
                this.centerY = 88;
                this.focusPassed = 0;
                this.aimX = 0;
                this.aimY = 0;
                this.counterKey = 0;
                return;
            }
            if (this.subPhase == 4) {
                // pressing against the drift direction sends the crosshair back
                if (this.driftState != 2) {
                    // counterKey holds the last key from handleKey: 1 counters downward drift, 2
                    // upward, 3 rightward and 4 leftward. driftState is 0 while drifting, 1 while
                    // heading back to the centre, and 2 once the centre is passed.
                    switch (this.counterKey) {
                        case 1:
                            if (this.driftDirection == 2) {
                                this.moveSpeed = RoundTimings.counterSpeed;
                                this.driftState = 1;
                            }
                            break;
                        case 2:
                            if (this.driftDirection == 0) {
                                this.moveSpeed = RoundTimings.counterSpeed;
                                this.driftState = 1;
                            }
                            break;
                        case 3:
                            if (this.driftDirection == 1) {
                                this.moveSpeed = RoundTimings.counterSpeed;
                                this.driftState = 1;
                            }
                            break;
                        case 4:
                            if (this.driftDirection == 3) {
                                this.moveSpeed = RoundTimings.counterSpeed;
                                this.driftState = 1;
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Example: a 40 ms frame at moveSpeed 100 moves the aim 40 * 132 * 100 / 100 =
                // 5280 thousandths, about 5.3 pixels.
                if (this.driftState == 0) {
                    if (this.driftDirection == 3) {
                        // Aim values are in thousandths of a pixel. deltaTime * 132 * speed / 100
                        // moves 132 units per ms at speed 100, which is 132 pixels per second.
                        // driftDirection picks the drift: 3 left, 1 right, 0 up, 2 down.
                        this.aimX -= this.deltaTime * 132 * this.moveSpeed / 100;
                    }
                    if (this.driftDirection == 1) {
                        this.aimX += this.deltaTime * 132 * this.moveSpeed / 100;
                    }
                    if (this.driftDirection == 0) {
                        this.aimY -= this.deltaTime * 132 * this.moveSpeed / 100;
                    }
                    if (this.driftDirection == 2) {
                        this.aimY += this.deltaTime * 132 * this.moveSpeed / 100;
                    }
                }
                // A returning crosshair moves back toward the centre. As soon as the aim crosses
                // 0, the pass is flagged, and the block below starts a new random drift from the
                // centre.
                if (this.driftState == 1) {
                    if (this.driftDirection == 1) {
                        this.aimX -= this.deltaTime * 132 * this.moveSpeed / 100;
                        if (this.aimX < 0) {
                            this.driftState = 2;
                        }
                    }
                    if (this.driftDirection == 3) {
                        this.aimX += this.deltaTime * 132 * this.moveSpeed / 100;
                        if (this.aimX > 0) {
                            this.driftState = 2;
                        }
                    }
                    if (this.driftDirection == 2) {
                        this.aimY -= this.deltaTime * 132 * this.moveSpeed / 100;
                        if (this.aimY < 0) {
                            this.driftState = 2;
                        }
                    }
                    if (this.driftDirection == 0) {
                        this.aimY += this.deltaTime * 132 * this.moveSpeed / 100;
                        if (this.aimY > 0) {
                            this.driftState = 2;
                        }
                    }
                }
                if (this.driftState == 2) {
                    this.driftDirection = this.random.nextInt(4);
                    this.driftState = 0;
                    this.moveSpeed = RoundTimings.driftSpeed;
                    this.counterKey = 0;
                    this.aimY = 0;
                    this.aimX = 0;
                }
                // The limits are percentages of the screen size; rangeX 20, for example, would
                // allow 26 pixels each way. Reaching a limit while still drifting sends the
                // crosshair back at reboundSpeed without any key.
                int limitX = RoundTimings.rangeX * 132 / 100;
                int limitY = RoundTimings.rangeY * 176 / 100;
                if (this.aimX / 1000 < -limitX) {
                    this.aimX = -limitX * 1000;
                    if (this.driftState == 0 && this.driftDirection == 3) {
                        this.driftState = 1;
                        this.moveSpeed = RoundTimings.reboundSpeed;
                    }
                }
                if (this.aimX / 1000 > limitX) {
                    this.aimX = limitX * 1000;
                    if (this.driftState == 0 && this.driftDirection == 1) {
                        this.driftState = 1;
                        this.moveSpeed = RoundTimings.reboundSpeed;
                    }
                }
                if (this.aimY / 1000 < -limitY) {
                    this.aimY = -limitY * 1000;
                    if (this.driftState == 0 && this.driftDirection == 0) {
                        this.driftState = 1;
                        this.moveSpeed = RoundTimings.reboundSpeed;
                    }
                }
                if (this.aimY / 1000 > limitY) {
                    this.aimY = limitY * 1000;
                    if (this.driftState == 0 && this.driftDirection == 2) {
                        this.driftState = 1;
                        this.moveSpeed = RoundTimings.reboundSpeed;
                    }
                }
                int width = this.crosshairSprite.width;
                int height = this.crosshairSprite.height;
                // centerX and centerY hold 66 and 88 here, the screen centre.
                this.crosshairSprite.offsetX = this.aimX / 1000 - width / 2 + this.centerX;
                this.crosshairSprite.offsetY = this.aimY / 1000 - height / 2 + this.centerY;
                int distanceX;
                if ((distanceX = this.aimX) < 0) {
                    distanceX *= -1;
                }
                int distanceY;
                if ((distanceY = this.aimY) < 0) {
                    distanceY *= -1;
                }
                // the meter only fills while the crosshair stays near the centre
                if (distanceX < 6600 && distanceY < 6600) {
                    // 6600 thousandths is 6.6 pixels on each axis. The meter is full at 3000, the
                    // same scale drawFocusGame divides by.
                    this.focusMeter += this.deltaTime * RoundTimings.focusRate / 100;
                }
                // The range cursor moves against the aim at half scale: an aim of 10000 (10 pixels
                // right) puts it at x 15.
                this.rangeCursor.posX = 20 - this.aimX / 2000;
                this.rangeCursor.posY = 39 - this.aimY / 2000;
                int seconds;
                // The frames show elapsed whole seconds, from 0 to 9.
                if ((seconds = this.subTimer / 1000) > 9) {
                    seconds = 9;
                }
                this.rangeLabel.frame = seconds;
                this.rangeCursor.frame = seconds;
                if (this.focusMeter >= 3000) {
                    // subTimer jumps past 10000, so the check below also fires in this pass and
                    // zeroes subTimer. focusPassed alone records the success.
                    this.subTimer = 100000;
                    this.subPhase = 5;
                    this.focusPassed = 1;
                }
                if (this.subTimer > 10000) {
                    this.subTimer = 0;
                    this.subPhase = 5;
                }
                return;
            }
            if (this.subPhase == 5) {
                this.rangeLabel = null;
                this.rangeCursor = null;
                this.crosshairSprite = null;
                // Success resumes recovery with subTimer at 2000, so updateRecovery's 2000 ms
                // pause ends on its first frame. Failure counts as the third knockdown and a
                // knockout.
                if (this.focusPassed == 1) {
                    this.phase = 9;
                    this.subPhase = 0;
                    this.subTimer = 2000;
                    return;
                }
                this.player.knockdowns = 3;
                GameState.knockout = true;
                this.subPhase = 0;
                this.phase = 9;
            }
        }
    }

    /**
     * Phase 8 scores the knockdown of currentActor. The player's first and second knockdowns lead
     * to the focus mini-game (phase 14), and the third is a knockout. The rival has no mini-game
     * and is out on its third knockdown. The other side gains the downed boxer's maxHealth in
     * roundScores.
     */
    private void finishShot(int time) {
        this.subTimer = 0;
        this.phase = 9;
        this.subPhase = 0;
        this.hintState = 0;
        int side;
        if (this.currentActor == this.player) {
            side = 1;
            this.player.knockdowns++;
            if (this.player.knockdowns >= 3) {
                GameState.knockout = true;
            } else {
                this.phase = 14;
                this.subPhase = 0;
            }
        } else {
            side = 0;
            this.opponent.knockdowns++;
            if (this.opponent.knockdowns >= 3) {
                GameState.knockout = true;
            }
        }
        this.roundScores[(GameState.round - 1) * 2 + side] += this.currentActor.maxHealth;
    }

    /**
     * The round start: each boxer recovers, the actors are placed, the clock is set to 50000 ms
     * and shown, a coin flip picks who attacks, and the first step plan is built.
     */
    private void startResolve(int time) {
        this.hudVisible = true;
        this.phaseTimer = 50000;
        this.timeoutActive = false;
        this.player.resetPose();
        this.opponent.resetPose();
        Boxer[] boxers = {this.opponent, this.player};
        for (int index = 0; index < boxers.length; index++) {
            if (boxers[index].health > boxers[index].maxHealth) {
                boxers[index].health = boxers[index].maxHealth;
            }
            // Worked example: maxHealth 1000, recovery 200, reserve 600 and health 500 give a
            // reserve of 800, since 1000 * 200 / 1000 is added. Reserve is kept between health and
            // maxHealth, and health becomes 800. Stamina then gains 1000 / 4 + 1000 * 200 / 400 =
            // 750 before the cap.
            boxers[index].reserveHealth += boxers[index].maxHealth * boxers[index].recovery / 1000;
            if (boxers[index].reserveHealth > boxers[index].maxHealth) {
                boxers[index].reserveHealth = boxers[index].maxHealth;
            }
            if (boxers[index].reserveHealth < boxers[index].health) {
                boxers[index].reserveHealth = boxers[index].health;
            }
            boxers[index].health = boxers[index].reserveHealth;
            boxers[index].updateHealth();
            boxers[index].stamina += boxers[index].maxStamina / 4 + boxers[index].maxStamina * boxers[index].recovery / 400;
            if (boxers[index].stamina > boxers[index].maxStamina) {
                boxers[index].stamina = boxers[index].maxStamina;
            }
            boxers[index].updateStamina();
        }
        positionActors(time);
        updateClock();
        this.playerTurn = this.random.nextInt(2) == 0;
        planSteps(time);
    }

    /**
     * Phase 9. After a knockout it sets up the result once and moves to phase 13 at 4000 ms. Both
     * checks share that threshold, so phase 12 is set and then overwritten in the same pass.
     * Without a knockout it pauses 2000 ms, shows the round banner and heals both boxers, then
     * after 1000 ms more it resumes the exchange with a fresh coin flip and plan.
     */
    private void updateRecovery(int time) {
        this.subTimer += this.deltaTime;
        if (GameState.knockout) {
            if (!this.waitingForInput) {
                beginRoundOver(time);
            }
            this.waitingForInput = true;
            if (this.subTimer > 4000) {
                this.phase = 12;
                this.subPhase = 0;
            }
            if (this.subTimer > 4000) {
                this.phase = 13;
            }
            return;
        }
        if (this.subPhase < 10) {
            if (this.subTimer >= 2000) {
                this.subTimer = 0;
                this.subPhase = 10;
                this.roundIntro = true;
            }
            // While the rival is down, its animation 8 plays once, 450 ms in; subPhase 1 stops it
            // from starting again.
            if (this.subTimer > 450 && this.subPhase == 0 && this.currentActor == this.opponent) {
                this.subPhase = 1;
                this.opponentModel.play(8, time, false);
                return;
            }
        } else {
            if (this.subPhase == 10) {
                this.player.resetPose();
                this.opponent.resetPose();
                positionActors(time);
                Boxer[] boxers = {this.player, this.opponent};
                for (int index = 0; index < boxers.length; index++) {
                    if (boxers[index] == this.currentActor) {
                        // Example with maxHealth 1000 and recovery 200: after a first knockdown
                        // the downed boxer gets 250 + 500 = 750, and after a later one 166 + 500 =
                        // 666. The other boxer gains 1000 * 200 / 800 = 250. Health is capped at
                        // max, and reserve is raised to match it.
                        if (boxers[index].knockdowns == 1) {
                            boxers[index].health = boxers[index].maxHealth / 4 + boxers[index].maxHealth * boxers[index].recovery / 400;
                        } else {
                            boxers[index].health = boxers[index].maxHealth / 6 + boxers[index].maxHealth * boxers[index].recovery / 400;
                        }
                    } else {
                        boxers[index].health += boxers[index].maxHealth * boxers[index].recovery / 800;
                    }
                    if (boxers[index].health > boxers[index].maxHealth) {
                        boxers[index].health = boxers[index].maxHealth;
                    }
                    if (boxers[index].reserveHealth < boxers[index].health) {
                        boxers[index].reserveHealth = boxers[index].health;
                    }
                    boxers[index].updateHealth();
                    boxers[index].stamina += boxers[index].maxStamina / 6 + boxers[index].maxStamina * boxers[index].recovery / 350;
                    if (boxers[index].stamina > boxers[index].maxStamina) {
                        boxers[index].stamina = boxers[index].maxStamina;
                    }
                    boxers[index].updateStamina();
                }
                this.subTimer = 0;
                this.subPhase = 20;
                return;
            }
            if (this.subPhase == 20 && this.subTimer > 1000) {
                this.roundIntro = false;
                this.playerTurn = this.random.nextInt(2) == 0;
                planSteps(time);
                this.timeoutActive = false;
                this.phase = 7;
                this.subPhase = 0;
            }
        }
    }

    /**
     * One phase 7 frame. Intent is set first, for the player and then the rival, so both Boxer
     * updates act on it. Then the attacker's punches advance the step plan, an idle attacker runs
     * the countdown down, and the turn passes when it goes below 0. It also picks the hint, moves
     * the camera and runs the clock to phase 10. It re-picks the camera mode every 2000 ms while
     * both boxers show animation 0.
     */
    private void updateAttackPhase(int time) {
        updatePlayerTurn(time);
        updateRivalAi();
        this.player.update(this, this.deltaTime, time);
        this.opponent.update(this, this.deltaTime, time);
        Boxer attacker;
        if (this.playerTurn) {
            attacker = this.player;
        } else {
            attacker = this.opponent;
        }
        // An attacker in state 1 with a new punchCount counts as one step. While state stays 1,
        // the countdown is refilled with the next step's time, or with 0 once the plan is used up,
        // so it only runs down between punches.
        if (attacker.state == 1 && attacker.punchCount != this.lastPunchCount) {
            this.lastPunchCount = attacker.punchCount;
            this.stepIndex++;
        }
        if (attacker.state == 1) {
            if (this.stepIndex < this.stepCount) {
                this.stepDuration = this.stepPlan[this.stepIndex * 2 + 1];
                this.stepCountdown = this.stepDuration;
            } else {
                this.stepCountdown = 0;
            }
        }
        if (attacker.state == 0) {
            this.stepCountdown -= this.deltaTime;
            if (this.stepCountdown < 0) {
                // a finished combo by the player restores some stamina
                if (this.player == attacker && this.playerCommitted) {
                    this.player.stamina += this.player.maxStamina / 3;
                    if (this.player.stamina > this.player.maxStamina) {
                        this.player.stamina = this.player.maxStamina;
                    }
                }
                this.playerTurn = !this.playerTurn;
                planSteps(time);
            }
        }
        if (this.timeoutActive) {
            this.timeoutTimer -= this.deltaTime;
            if (this.timeoutTimer <= 0) {
                this.timeoutTimer = 0;
                this.subPhase = 0;
                this.phase = 8;
            }
        }
        // On the player's turn the hint shows the next planned hit: index 1 gives the top cell and
        // 0 the bottom one. On the rival's turn it shows the cell for the kind of the rival's
        // previous step (0 left, 1 right, 2 top) while opponent.timeoutTimer is above 100.
        if (this.playerTurn && this.stepIndex < this.stepCount && this.player.state == 0) {
            int hitIndex;
            if ((hitIndex = this.stepPlan[this.stepIndex * 2]) == 1) {
                this.hintState = 2;
            } else if (hitIndex == 0) {
                this.hintState = 8;
            }
        } else if (!this.playerTurn && this.stepIndex > 0 && this.stepIndex <= this.stepCount && this.opponent.timeoutTimer > 100) {
            int hitIndex = this.stepPlan[this.stepIndex * 2 - 2];
            int kind;
            if ((kind = this.opponent.hits[hitIndex].kind) == 0) {
                this.hintState = 4;
            } else if (kind == 1) {
                this.hintState = 6;
            } else if (kind == 2) {
                this.hintState = 2;
            }
        } else {
            this.hintState = 0;
        }
        updateFightCamera(time);
        if (!this.timeoutActive) {
            updateClock();
            if (this.phaseTimer <= 0) {
                this.phase = 10;
                this.subPhase = 0;
            }
        }
        if (this.player.animation == 0 && this.opponent.animation == 0) {
            this.cameraTimer += this.deltaTime;
            if (this.cameraTimer >= 2000) {
                this.cameraTimer = 0;
                this.prevCamMode = this.camMode;
                // A repeated pick moves on by one: a previous mode of 2 and a roll of 2 give 0.
                this.camMode = this.random.nextInt(3);
                if (this.camMode == this.prevCamMode) {
                    this.camMode = (this.prevCamMode + 1) % 3;
                }
            }
            updateCameraDrift();
        }
    }

    /**
     * Eases camera.dYaw toward the camMode target by deltaTime / 100 degrees per call, and snaps
     * to the target when a step would overshoot it. At 40 ms frames that is 0.4 degrees a frame,
     * so going from 0 to 15 takes about 1.5 s.
     */
    private void updateCameraDrift() {
        float target = 0.0F;
        switch (this.camMode) {
            case 0:
                target = 0.0F;
                break;
            case 1:
                target = 15.0F;
                break;
            case 2:
                target = -15.0F;
                break;
            default:
                break;
        }
        float step = this.deltaTime / 100.0F;
        if (this.camera.dYaw > target) {
            if (this.camera.dYaw - step < target) {
                this.camera.dYaw = target;
            } else {
                this.camera.dYaw -= step;
            }
        }
        if (this.camera.dYaw < target) {
            if (this.camera.dYaw + step > target) {
                this.camera.dYaw = target;
                return;
            }
            this.camera.dYaw += step;
        }
    }

    /**
     * Sets the neutral fight framing: the camera behind the player, the player model at its fixed
     * offset rolled 180 degrees, and the rival one unit ahead, both looping animation 0 and
     * visible. The shake and flash timers are cleared so no effect carries over.
     */
    private void positionActors(int time) {
        this.camera.setOffset(0.0F, -0.5F, 1.7F);
        this.camera.setAngles(-5.0F, 0.0F);
        this.shakeTimer = 0;
        this.flashTimer = 0;
        this.characterModel.setOffset(-0.35F, -0.45F, -0.7F);
        this.characterModel.setRotation(0.0F, 0.0F, 180.0F);
        this.characterModel.play(0, time, true);
        this.characterModel.visible = true;
        this.opponentModel.setOffset(0.0F, 1.0F, 0.0F);
        this.opponentModel.setRotation(0.0F, 0.0F, 0.0F);
        this.opponentModel.play(0, time, true);
        this.opponentModel.visible = true;
    }

    /**
     * Builds a new turn for whichever side playerTurn names. stepCount is nextInt(maxSteps -
     * minSteps) + minSteps, so a min of 2 and a max of 5 give 2 to 4 steps. maxSteps must exceed
     * minSteps, because nextInt rejects a bound of 0 or less. Player steps take playerStepTime,
     * and rival steps take 1000 ms plus opponentStepExtra, both looked up by difficulty.
     */
    private void planSteps(int time) {
        Boxer attacker = this.playerTurn ? this.player : this.opponent;
        this.playerCommitted = false;
        int range = attacker.profile.maxSteps - attacker.profile.minSteps;
        this.stepCount = this.random.nextInt(range) + attacker.profile.minSteps;
        this.stepIndex = 0;
        this.lastPunchCount = 0;
        // pairs of (hit index, time allowed for the step)
        this.stepPlan = new int[this.stepCount * 2];
        for (int step = 0; step < this.stepCount; step++) {
            this.stepPlan[step * 2] = this.random.nextInt(2);
            if (this.playerTurn) {
                this.stepPlan[step * 2 + 1] = RoundTimings.playerStepTime[this.difficulty];
            } else {
                this.stepPlan[step * 2 + 1] = 1000 + RoundTimings.opponentStepExtra[this.difficulty];
            }
        }
        this.stepDuration = this.stepPlan[this.stepIndex * 2 + 1];
        this.stepCountdown = this.stepDuration;
    }

    /**
     * Rebuilds the fight camera every frame from the neutral pose, then adds motion based on the
     * player's state. It also moves the player model to stay in frame and applies shake.
     */
    private void updateFightCamera(int time) {
        this.camera.setOffset(0.0F, -0.5F, 1.7F);
        this.camera.setAngles(-5.0F, 0.0F);
        if (this.player.state == 2) {
            // As timeoutTimer moves between actionLength and 0, swing is 0 degrees at either end
            // and 90 at the midpoint, so sin(swing) peaks mid-action. actionLength must be at
            // least 2, since half is a divisor.
            int half = this.player.actionLength / 2;
            float swing;
            if (this.player.timeoutTimer >= half) {
                swing = (float) Math.toRadians((this.player.actionLength - this.player.timeoutTimer) * 90 / half);
            } else {
                swing = (float) Math.toRadians(this.player.timeoutTimer * 90 / half);
            }
            this.camera.pitch = -5.0F;
            if (this.player.animation == 10) {
                // Animation 10 sways the camera left by up to 0.7 units and 25 degrees, and
                // animation 11 mirrors it to the right.
                this.camera.x = (float) (-Math.sin(swing) * 0.7);
                this.camera.yaw = (float) (-Math.sin(swing) * 25.0);
            } else if (this.player.animation == 11) {
                this.camera.x = (float) (Math.sin(swing) * 0.7);
                this.camera.yaw = (float) (Math.sin(swing) * 25.0);
            }
        } else if (this.player.state == 4) {
            int half = this.player.actionLength / 2;
            float swing;
            if (this.player.timeoutTimer >= half) {
                swing = (float) Math.toRadians((this.player.actionLength - this.player.timeoutTimer) * 90 / half);
            } else {
                swing = (float) Math.toRadians(this.player.timeoutTimer * 90 / half);
            }
            this.camera.x = 0.0F;
            if (this.player.animation == 32) {
                this.camera.pitch = (float) (Math.sin(swing) * 15.0 - 5.0);
                this.camera.yaw = 0.0F;
            } else if (this.player.animation == 30) {
                this.camera.pitch = (float) (Math.sin(swing) * 15.0 - 5.0);
                this.camera.yaw = (float) (Math.sin(swing) * 15.0);
            } else if (this.player.animation == 31) {
                this.camera.pitch = (float) (Math.sin(swing) * 15.0 - 5.0);
                this.camera.yaw = -(float) (Math.sin(swing) * 15.0);
            } else if (this.player.animation == 35) {
                this.camera.pitch = (float) (Math.sin(swing) * 15.0 - 5.0);
                this.camera.yaw = 0.0F;
            } else if (this.player.animation == 33) {
                this.camera.pitch = -(float) (Math.sin(swing) * 15.0 - 5.0);
                this.camera.yaw = (float) (Math.sin(swing) * 15.0);
            } else if (this.player.animation == 34) {
                this.camera.pitch = -(float) (Math.sin(swing) * 15.0 - 5.0);
                this.camera.yaw = -(float) (Math.sin(swing) * 15.0);
            }
        } else if (this.player.state == 5) {
            // While timeoutTimer is above 4000, tilt = (5000 - timer) / 11.1 covers 0 to about 90
            // degrees as the camera swings along a 1.7 arc. Below that it holds a straight view at
            // pitch 90.
            if (this.player.timeoutTimer > 4000) {
                float tilt = (5000 - this.player.timeoutTimer) / 11.1F;
                this.camera.x = 0.0F;
                this.camera.y = -(float) Math.sin(Math.toRadians(tilt)) * 1.7F - 0.6F;
                this.camera.z = (float) Math.cos(Math.toRadians(tilt)) * 1.7F;
                this.camera.pitch = tilt;
                this.camera.yaw = 0.0F;
            } else {
                this.camera.x = 0.0F;
                this.camera.y = -2.3000002F;
                this.camera.z = 0.0F;
                this.camera.pitch = 90.0F;
                this.camera.yaw = 0.0F;
            }
        } else if (this.player.state == 3) {
            int half = this.player.actionLength / 2;
            float swing;
            if (this.player.timeoutTimer >= half) {
                swing = (float) Math.toRadians((this.player.actionLength - this.player.timeoutTimer) * 90 / half);
            } else {
                swing = (float) Math.toRadians(this.player.timeoutTimer * 90 / half);
            }
            this.camera.y = (float) (this.camera.y + Math.sin(swing) * 0.20000000298023224);
            this.camera.pitch = (float) (this.camera.pitch - Math.sin(swing) * 10.0);
        } else if (this.player.state == 1) {
            int activeHit = this.player.activeHit;
            // Punch lean: offset is timeoutTimer's distance above impactTime, or half its distance
            // below it. Within 250, lean = sin(offset * 0.36 degrees) runs from 0 to 1. The shift
            // 0.3 * (1 - lean) is therefore full when the timer equals impactTime, and gone 250
            // above it or 500 below it.
            int impactTime = this.player.actionLength - this.player.hits[activeHit].reach;
            int offset;
            if (this.player.timeoutTimer > impactTime) {
                offset = this.player.timeoutTimer - impactTime;
            } else {
                offset = (impactTime - this.player.timeoutTimer) / 2;
            }
            if (offset <= 250 && offset >= 0) {
                float lean = (float) Math.sin(Math.toRadians(offset * 0.36F));
                this.camera.y += 0.3F - lean * 0.3F;
                if (this.player.hits[activeHit].kind == 0) {
                    this.camera.yaw += 20.0F - lean * 20.0F;
                    this.camera.x += 0.5F - lean * 0.5F;
                } else if (this.player.hits[activeHit].kind == 1) {
                    this.camera.yaw -= 20.0F - lean * 20.0F;
                    this.camera.x -= 0.5F - lean * 0.5F;
                }
            }
        }
        // In states 4, 5 and 2 the player model is offset from the camera pose so it stays in
        // frame.
        float modelX = -0.35F;
        float modelY = -0.45F;
        float modelZ = -0.7F;
        float modelRoll = 180.0F;
        if (this.player.state == 4) {
            modelX += this.camera.x * 0.7F;
            modelY += this.camera.pitch * 0.01F;
        } else if (this.player.state == 5) {
            modelX += this.camera.x * 0.7F;
            modelZ += -this.camera.pitch * 0.05F;
        } else if (this.player.state == 2) {
            modelX += this.camera.x * 0.7F;
            if (this.camera.x < 0.0F) {
                modelY += this.camera.x * 0.5F;
            } else {
                modelY -= this.camera.x * 0.5F;
            }
        }
        this.player.model.setOffset(modelX, modelY, modelZ);
        this.player.model.roll = modelRoll;
        if (this.shakeTimer > 0) {
            this.shakeTimer -= this.deltaTime;
            // nextInt(3) - 2 gives -2, -1 or 0, so each shaking frame turns yaw and pitch by -4,
            // -2 or 0 degrees.
            int jitterYaw = this.random.nextInt(3) - 2;
            this.camera.yaw += (float) (jitterYaw * 2);
            int jitterPitch = this.random.nextInt(3) - 2;
            this.camera.pitch += (float) (jitterPitch * 2);
        }
    }

    /**
     * Counts the round clock down and shows it rounded up: 49999 ms shows 50, both 1 ms and 0 ms
     * show 1, and anything below 0 shows 00. updateAttackPhase ends the round once the clock
     * reaches 0.
     */
    public final void updateClock() {
        this.phaseTimer -= this.deltaTime;
        if (this.phaseTimer >= 0) {
            int seconds = (this.phaseTimer + 1000) / 1000;
            this.timerTens.frame = seconds / 10;
            this.timerOnes.frame = seconds % 10;
            return;
        }
        this.timerTens.frame = 0;
        this.timerOnes.frame = 0;
    }

    /**
     * hintImage is four stacked cells, and the clip window shows one of them. State 2 shows cell 0
     * centred at the top, 6 shows cell 1 at the right edge, 8 shows cell 2 at the bottom and 4
     * shows cell 3 at the left edge. Afterwards the clip is reset to the full screen.
     */
    private final void drawHint(Graphics g) {
        if (this.hintState == 0) {
            return;
        }
        int width = this.hintImage.getWidth();
        int cellHeight = this.hintImage.getHeight() / 4;
        int drawX;
        int drawY;
        int frameOffset;
        switch (this.hintState) {
            case 2:
                drawX = (132 - width) / 2;
                drawY = 30;
                frameOffset = 0;
                break;
            case 4:
                drawX = 0;
                drawY = (176 - cellHeight) / 2;
                frameOffset = 3 * cellHeight;
                break;
            case 6:
                drawX = 132 - width;
                drawY = (176 - cellHeight) / 2;
                frameOffset = cellHeight;
                break;
            case 8:
                drawX = (132 - width) / 2;
                drawY = 176 - cellHeight;
                frameOffset = 2 * cellHeight;
                break;
            default:
                return;
        }
        g.setClip(drawX, drawY, width, cellHeight);
        g.drawImage(this.hintImage, drawX, drawY - frameOffset, 20);
        g.setClip(0, 0, 132, 176);
    }

    /**
     * Draws the clock frame at (54, 12) with the two digit sprites. The clip is reset before and
     * after, so an earlier clip cannot cut them off.
     */
    private void drawTimer(Graphics g) {
        g.setClip(0, 0, 132, 176);
        g.drawImage(this.timerFrame, 54, 12, 20);
        this.timerTens.paint(g);
        this.timerOnes.paint(g);
        g.setClip(0, 0, 132, 176);
    }

    /**
     * A full health bar is 57 pixels and a full stamina bar 50. The player's bars grow from x 1,
     * and the rival's end at x 131. Reserve health is drawn first in dark red, with current health
     * over it in red, so the gap is health below reserve, which startResolve restores. For
     * example, health 500 of 1000 draws 28 pixels.
     */
    private void drawHud(Graphics g) {
        g.drawImage(this.barLeft, 0, 2, 20);
        g.drawImage(this.barRight, 132, 2, 24);
        g.setColor(9175040);
        g.fillRect(1, 3, this.player.reserveHealth * 57 / this.player.maxHealth, 5);
        int opponentReserve = this.opponent.reserveHealth * 57 / this.opponent.maxHealth;
        g.fillRect(131 - opponentReserve - 0, 3, opponentReserve, 5);
        g.setColor(16711680);
        g.fillRect(1, 3, this.player.health * 57 / this.player.maxHealth, 5);
        int opponentHealth = this.opponent.health * 57 / this.opponent.maxHealth;
        g.fillRect(131 - opponentHealth - 0, 3, opponentHealth, 5);
        g.setColor(56320);
        g.fillRect(1, 9, this.player.stamina * 50 / this.player.maxStamina, 4);
        int opponentStamina = this.opponent.stamina * 50 / this.opponent.maxStamina;
        g.fillRect(131 - opponentStamina - 0, 9, opponentStamina, 4);
    }

    /**
     * Routes a key by phase and returns true when it is consumed. Key 8 opens layer 10 in the
     * bottom-bar phases, and the scoreboard, intro and result screens take keys 6 and 7. The focus
     * game takes keys 1 to 4. In the exchange, keys swing on the player's turn and guard
     * otherwise, and they are ignored while the player is busy or the rival's timeout holds.
     */
    public final boolean handleKey(int key) {
        if (key == 8 && isBottomBarVisible()) {
            this.exitRequested = true;
            App.pushLayer((byte) 10);
            return true;
        }
        if (this.phase == 11) {
            if (key != 6 && key != 7) {
                return false;
            }
            // Drops the digit sprites; setupRound builds them again after the next round.
            for (int index = 0; index < this.scoreDigits.length; index++) {
                this.scoreDigits[index] = null;
            }
            this.scoreRightOnes = null;
            this.scoreRightTens = null;
            this.scoreLeftOnes = null;
            this.scoreLeftTens = null;
            this.phase = 5;
            this.subPhase = 0;
            return true;
        }
        if (this.phase == 15) {
            // Any other key clears counterKey, so a counter needs its direction key as the most
            // recent press.
            switch (key) {
                case 1:
                    this.counterKey = 1;
                    break;
                case 2:
                    this.counterKey = 2;
                    break;
                case 3:
                    this.counterKey = 3;
                    break;
                case 4:
                    this.counterKey = 4;
                    break;
                default:
                    this.counterKey = 0;
                    break;
            }
            return true;
        }
        if (this.phase == 4) {
            if (key != 6 && key != 7) {
                return false;
            }
            // Setting subStep to 4 ends the banners on the next update.
            if (this.subStep < 4 && this.subPhase == 2) {
                this.subStep = 4;
            }
            return true;
        }
        if (this.phase == 13) {
            if (key != 6 && key != 7) {
                return false;
            }
            this.subPhase = 100;
            return true;
        }
        if (this.phase != 7) {
            return false;
        }
        if (this.timeoutActive && this.currentActor == this.opponent) {
            return false;
        }
        if (this.player.timeoutTimer > 0) {
            return false;
        }
        // Keys 1 and 2 swing at zones 4 and 9 on the player's turn and are swallowed otherwise.
        // Keys 3 and 4 always guard. Key 6 ends the player's turn by zeroing stepCountdown and
        // guards otherwise. Keys 9 to 12 swing or guard depending on whose turn it is.
        switch (key) {
            case 1:
                if (this.playerTurn) {
                    this.player.swinging = true;
                    this.player.nextAction = 0;
                    this.player.targetZone = 4;
                }
                return true;
            case 2:
                if (this.playerTurn) {
                    this.player.swinging = true;
                    this.player.nextAction = 0;
                    this.player.targetZone = 9;
                }
                return true;
            case 3:
                this.player.guarding = true;
                this.player.nextAction = 3;
                return true;
            case 4:
                this.player.guarding = true;
                this.player.nextAction = 1;
                return true;
            case 6:
                if (this.playerTurn) {
                    this.player.swinging = false;
                    this.stepCountdown = 0;
                } else {
                    this.player.guarding = true;
                    this.player.nextAction = 2;
                }
                return true;
            case 9:
                if (this.playerTurn) {
                    this.player.swinging = true;
                    this.player.nextAction = 0;
                    this.player.targetZone = 4;
                } else {
                    this.player.guarding = true;
                    this.player.nextAction = 3;
                }
                return true;
            case 10:
                if (this.playerTurn) {
                    this.player.swinging = true;
                    this.player.nextAction = 0;
                    this.player.targetZone = 4;
                } else {
                    this.player.guarding = true;
                    this.player.nextAction = 1;
                }
                return true;
            case 11:
                if (this.playerTurn) {
                    this.player.swinging = true;
                    this.player.nextAction = 0;
                    this.player.targetZone = 9;
                } else {
                    this.player.guarding = true;
                    this.player.nextAction = 3;
                }
                return true;
            case 12:
                if (this.playerTurn) {
                    this.player.swinging = true;
                    this.player.nextAction = 0;
                    this.player.targetZone = 9;
                } else {
                    this.player.guarding = true;
                    this.player.nextAction = 1;
                }
                return true;
            default:
                return false;
        }
    }

    public final void showNotify() {
        super.showNotify();
    }

    /**
     * When the layer is hidden outside the intro, this pushes layer 10 once. If a key 8 press or
     * updateCameraPan's layer switch has already set exitRequested, that hide is skipped and the
     * flag reset, so the next hide pushes layer 10 again.
     */
    public final void hideNotify() {
        super.hideNotify();
        if (canPause() && !this.exitRequested) {
            this.exitRequested = true;
            App.pushLayer((byte) 10);
            return;
        }
        this.exitRequested = false;
    }

    /**
     * Only the intro (phase 4) blocks the push of layer 10.
     */
    private boolean canPause() {
        if (this.phase != 4) {
            return true;
        }
        return false;
    }

    /**
     * These are the phases that show the bottom bar and accept key 8.
     */
    private boolean isBottomBarVisible() {
        switch (this.phase) {
            case 5:
            case 7:
            case 9:
            case 11:
            case 13:
            case 15:
                return true;
            default:
                return false;
        }
    }
}
