/*
 * Holds one game object, such as a bullet, pickup, explosion, enemy or multi-part boss, whose
 * integer type picks its setup in start, its per-frame behaviour in draw and its death effects in
 * onFinish. The constructor loads a static image set once, chosen by TextRenderer.currentLevel,
 * and releaseImages drops that set so the next construction reloads it. start resets counters and
 * calls configure to set speed, damage, health, hit box and cell size. Each tick, update adds
 * velocity to the world position, steps the frame table, toggles visibility against the screen
 * rectangle and runs onFinish once health is negative. draw runs only for visible sprites: it
 * renders clipped strip cells, changes velocities, spawns sprites through GameCanvas.addSprite and
 * tests overlap with the player and GameCanvas.playerBullets.
 */
package GarvoNor;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 游戏中动态精灵的核心类，负责精灵对象的管理、运动控制、动画播放、碰撞检测和渲染。
// 支持玩家子弹、敌机、UFO、炸弹、Boss 等多种精灵类型，通过 type 字段区分行为分支。
public class Sprite {
    /**
     * Set by checkBounds when the screen position enters the visible rectangle and cleared when it
     * leaves. draw renders and runs per-type behaviour only while it is true, and advanceFrame
     * only steps while it is true, but update still moves an invisible sprite by its last
     * velocity.
     */
    public boolean visible;
    /**
     * Raised by takeHit and cleared by the next advanceFrame, which shows hitFrame for that single
     * tick instead of stepping the frame table.
     */
    public boolean hitPending;
    /**
     * start sets it true, then the branches for types 9, 12, 13, 14, 16, 17, 18, 20, 21, 25, 26
     * and 27 set it false. checkBounds sets it true when a visible sprite leaves the screen, and a
     * power-up sets it after 200 draws.
     */
    public boolean done;
    /**
     * World coordinates of the top-left corner. Level.offsetX and Level.offsetY turn them into
     * screen coordinates for drawing and the bounds test, while hit boxes and spawn points are
     * computed in these world units.
     */
    private long posX;
    private long posY;
    /**
     * Per-tick displacement that update adds to the position. It comes from configure, setVelocity
     * or the type's branch in draw, which may rewrite it on every frame.
     */
    private long velX;
    private long velY;
    private long lastTick;
    private int type;
    private int variant;
    private int stage;
    /**
     * Index into frameTable; -1 makes the first advanceFrame show entry 0.
     */
    private int frameIndex;
    /**
     * Strip cell currently shown. draw clips to one cell and shifts the image left by frame *
     * width so that only this cell shows.
     */
    private int frame;
    /**
     * stateTimer, animCounter, phaseTimer, aliveTimer, burstCounter, subFrame and cycleCounter are
     * counters whose meaning belongs to each type's code in draw. start zeroes the first four but
     * not the other three, so burstCounter, subFrame and cycleCounter carry over when an instance
     * is started again.
     */
    private int stateTimer;
    private int animCounter;
    private int phaseTimer;
    private int aliveTimer;
    private int burstCounter;
    private int subFrame;
    private int cycleCounter;
    /**
     * Hit points. takeHit subtracts from it, and onFinish starts the death sequence only once it
     * is below zero. A sprite configured with 0, such as a player shot, therefore dies on the
     * first hit with positive damage, while one brought to exactly 0 is still alive.
     */
    private int health;
    /**
     * Damage dealt by checkCollision: to the player on contact and to each player bullet that
     * overlaps this sprite.
     */
    private int damage;
    /**
     * Added through GameLevel.addScore on the first death tick in onFinish.
     */
    private int score;
    /**
     * Size of one animation cell. draw uses it as the clip size and strip step, and checkBounds
     * uses it as the margin past the left and top edges before a visible sprite counts as off
     * screen.
     */
    private int width;
    private int height;
    /**
     * Cell size of the turret strip drawn over the body. configure sets 21 for types 9 and 13, 22
     * for type 14, and 0 for every other type that calls it.
     */
    private int cellWidth;
    private int cellHeight;
    /**
     * When it is not 0, onFinish passes it to GameCanvas.addSprite after the value 6, which is the
     * power-up type in start, on the first death tick at the death position.
     */
    private int dropType;
    /**
     * Vertical offset of the type 18 tower, door and claws relative to posY. It starts at 15, goes
     * down to 31 while the lower gun opens and comes back to 15, and start never resets it.
     */
    private int yOffset = 15;
    /**
     * Strip cell shown for one tick after a hit. advanceFrame uses it directly as a cell number,
     * not as an index into frameTable.
     */
    private int hitFrame;
    /**
     * Hit box offset and size relative to posX and posY. checkCollision uses it both for this
     * sprite and for each player bullet, and edges that only touch count as overlapping.
     */
    private int boxX;
    private int boxY;
    private int boxW;
    private int boxH;
    /**
     * Position in the angles and delays tables for types 10, 11 and 12, and the number of draws
     * spent on the current entry.
     */
    private int pathIndex;
    private int pathTick;
    /**
     * 0 while alive. onFinish raises it to 1 on the first tick with negative health, then either
     * pins it at 2 (types 9, 13, 14, 17 and 20) or lets it keep counting up. checkBounds, a
     * finished explosion and an expired power-up also set it to 2, and several draw branches
     * switch to wreck graphics at 2 or above.
     */
    private int deathState;
    /**
     * Travel budget for types 14 and 20, which move while their animCounter is still below it.
     * Other types receive the same start argument as damage or as a firing angle instead.
     */
    private int threshold;
    /**
     * Health pools of the separate parts of the boss types 17, 18, 25, 26 and 27. Each part loses
     * hp through bulletDamageAt inside its own box rather than through health.
     */
    private int hpLeft;
    private int hpRight;
    private int hpLower;
    private int hpUpper;
    private int hpCore;
    /**
     * Images are static and shared by all instances. Most are horizontal strips of equal cells
     * that draw selects by clipping, and any image not loaded for the current level stays null.
     */
    private static Image midTankImage;
    private static Image laserGunImage;
    private static Image laserImage;
    private static Image pb1Image;
    private static Image pb2Image;
    private static Image spareImage;
    private static Image turretImage;
    private static Image smallMonsterImage;
    private static Image extraImage;
    private static Image shipImage;
    private static Image tankImage;
    private static Image tankTurretImage;
    private static Image shipShadowImage;
    private static Image bomberImage;
    private static Image p40Image;
    private static Image helicopterImage;
    private static Image rotorImage;
    private static Image pmImage;
    private static Image carrierImage;
    private static Image carrierHoleImage;
    private static Image starImage;
    private static Image unusedImage;
    private static Image spaceshipBulletImage;
    private static Image meteorImage;
    /**
     * explosionImages is indexed by the type 5 variant minus 1: small strip first, large second.
     */
    private static Image[] explosionImages = new Image[2];
    /**
     * Indexed by the type 6 variant minus 1; only the first four slots are ever loaded.
     */
    private static Image[] powerUpImages = new Image[6];
    /**
     * Indexed by the type 2 variant minus 1.
     */
    private static Image[] enemyBulletImages = new Image[3];
    /**
     * Indexed by the type 9 variant; which slots are filled depends on the level.
     */
    private static Image[] bunkerImages = new Image[4];
    /**
     * Used by types 4 and 18. Only slots 0, 1, 3, 6, 7, 8, 9 and 10 are loaded, and only in level
     * 2.
     */
    private static Image[] baseImages = new Image[11];
    /**
     * Type 8 reads ufoImages[variant] after turning variant 1 into 2 and 3 into 4, so only even
     * slots are read. Levels 3, 4 and 5 load slots 2, 4 and 0 respectively.
     */
    private static Image[] ufoImages = new Image[5];
    /**
     * Hull, engine flicker strip and shadow used by type 19.
     */
    private static Image[] midShipImages = new Image[3];
    /**
     * Parts of the types 25 and 27 ships; slot 0 is loaded only in level 3.
     */
    private static Image[] spaceshipImages = new Image[6];
    /**
     * Parts of type 26; only slots 0, 1, 2, 5, 6 and 7 are loaded.
     */
    private static Image[] bossPartImages = new Image[9];
    /**
     * Set only after every image for the level has loaded without an exception. While it is false,
     * each new Sprite retries the whole load, and releaseImages clears it.
     */
    private static boolean imagesLoaded;
    /**
     * Shared by player shots of types 0 and 1 and by type 9 variants 1 and 2. start rewrites its
     * five entries in place, so the last such start decides what all of these sprites show. With
     * five entries, the looping tail is indices 1 to 4.
     */
    private static int[] bulletFrames = { 0, 0, 0, 1, 1 };
    /**
     * Ten entries, so after one pass the star and missile loop cells 0, 0, 1, 2.
     */
    private static int[] starFrames = { 0, 0, 1, 1, 2, 2, 0, 0, 1, 2 };
    /**
     * Exactly four entries, so the whole table loops.
     */
    private static int[] powerUpFrames = { 0, 0, 1, 1 };
    /**
     * Eight entries: cells 0, 0, 1, 1 play once, then the same four repeat.
     */
    private static int[] planeFrames = { 0, 0, 1, 1, 0, 0, 1, 1 };
    private static int[] largeBulletFrames = { 0, 1, 2, 3, 0, 1, 2, 3 };
    /**
     * Cell 0 for 25 ticks, then cells 1, 2 and 3 for three ticks each, then cell 0 looping from
     * index 34. Type 9 variant 0 starts its turret only once that tail is reached.
     */
    private static int[] bunkerFrames = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 0, 0, 0,
            0 };
    /**
     * Four entries, so enemy bullets loop cells 0, 0, 1, 1 from the start.
     */
    private static int[] enemyBulletFrames = { 0, 0, 1, 1 };
    /**
     * Six entries with a tail from index 2. Type 5 ends as soon as frameIndex reaches 2, so a
     * small explosion shows cells 0, 1 and 2.
     */
    private static int[] smallExplosionFrames = { 0, 1, 2, 2, 2, 2 };
    /**
     * Eight entries with a tail from index 4, so a large explosion shows cells 0 to 3 before type
     * 5 ends it.
     */
    private static int[] largeExplosionFrames = { 0, 1, 2, 3, 3, 3, 3, 3 };
    private static int[] tankFrames = { 0, 0, 1, 1, 0, 0, 1, 1 };
    /**
     * Always cell 0; type 10 picks its visible cell from its heading instead.
     */
    private static int[] stillFrames = { 0, 0, 0, 0, 0 };
    /**
     * Heading lists for type 10, indexed by its variant. Each row is paired entry by entry with
     * the same row of durationTable, and every pair of rows has equal length. Angles are in
     * degrees as setVelocity reads them.
     */
    private static int[][] angleTable = new int[][] { { 0 }, { 270, 300, 330, 0, 30, 60, 90 }, { 270, 240, 210, 180, 150, 120, 90 },
            { 270, 240, 210, 180, 210, 240, 270 }, { 270, 300, 330, 0, 330, 300, 270 }, { 270, 300, 330, 0, 30, 60, 90, 120, 150, 180 }, { 90, 120, 150, 180 },
            { 300 }, { 240 }, { 270 }, { 270, 300, 330, 0, 30, 60, 90 }, { 270, 240, 210, 180, 150, 120, 90 } };
    /**
     * Draw counts for each heading in angleTable. A heading lasts its value plus one draw, and the
     * last value of a row is never consulted because the path stops advancing there.
     */
    private static int[][] durationTable = new int[][] { { 0 }, { 25, 5, 1, 20, 1, 5, 1 }, { 25, 5, 1, 20, 1, 5, 1 }, { 10, 5, 1, 10, 1, 5, 1 },
            { 10, 5, 1, 10, 1, 5, 1 }, { 20, 5, 1, 10, 1, 15, 5, 5, 1, 1 }, { 40, 10, 1, 1 }, { 1 }, { 1 }, { 1 }, { 25, 2, 1, 2, 1, 2, 1 },
            { 25, 2, 1, 2, 1, 2, 1 } };
    /**
     * Type 12 path. -1 is the slow straight run (velX 0, velY -1), and the entries are paired with
     * sweepDurations.
     */
    private static int[] sweepAngles = new int[] { 90, 150, -1, 0, -1, 180, -1, 0, -1, 180, 90 };
    private static int[] sweepDurations = new int[] { 50, 30, 50, 20, 50, 20, 50, 20, 50, 20, 1 };
    /**
     * Type 11 path, paired with chargeParams as durations: about 56 draws at heading 90, about 201
     * at -1, then heading 90 for good.
     */
    private static int[] shotAngles = new int[] { 90, -1, 90 };
    private static int[] chargeParams = new int[] { 55, 200, 1 };
    /**
     * Shared by all sprites. Callers shift nextInt() right by one unsigned bit to drop the sign
     * before taking a remainder.
     */
    private static Random random = new Random();
    /**
     * Per-instance references that may point at the shared static tables above or at arrays built
     * in start.
     */
    private int[] frameTable;
    private int[] delays;
    private int[] angles;

    // 初始化静态图像资源：根据当前关卡编号加载对应的精灵图片（子弹、UFO、敌机等）。
    // 第一个实例创建时执行一次，资源加载完成后设置 imagesLoaded 标志。
    public Sprite() {
        // Images are static and shared by every Sprite. Beyond the common set, only the images
        // listed for TextRenderer.currentLevel are loaded, so a level should only spawn types whose
        // images its case loads.
        if (!imagesLoaded) {
            // A failure anywhere in the try leaves imagesLoaded false, so the next Sprite repeats
            // the whole load. Images loaded before the failure remain set.
            try {
                ResourceLoader loader = new ResourceLoader();
                ResourceLoader.loadResource(TextRenderer.MENU_PACK_PATH);
                pb1Image = loader.loadImage("PB1.png", 0);
                pb2Image = loader.loadImage("PB2.png", 0);
                enemyBulletImages[0] = loader.loadImage("EB1.png", 0);
                enemyBulletImages[1] = loader.loadImage("EB2.png", 0);
                enemyBulletImages[2] = loader.loadImage("EB3.png", 0);
                turretImage = loader.loadImage("xiaopao.png", 0);
                pmImage = loader.loadImage("PM.png", 0);
                explosionImages[0] = loader.loadImage("xiaobaozha.png", 0);
                explosionImages[1] = loader.loadImage("dabaozha.png", 0);
                powerUpImages[0] = loader.loadImage("xue.png", 0);
                powerUpImages[1] = loader.loadImage("power_green.png", 0);
                powerUpImages[2] = loader.loadImage("massle.png", 0);
                powerUpImages[3] = loader.loadImage("safe.png", 0);
                starImage = loader.loadImage("Star.png", 0);
                laserGunImage = loader.loadImage("lasergun.png", 0);
                laserImage = loader.loadImage("laser.png", 0);
                // Levels other than 1 to 5 load only the common set above.
                switch (TextRenderer.currentLevel) {
                    case 1:
                        shipImage = loader.loadImage("ship.png", 0);
                        smallMonsterImage = loader.loadImage("xiaoguai.png", 0);
                        tankImage = loader.loadImage("tank.png", 0);
                        tankTurretImage = loader.loadImage("tankpao.png", 0);
                        bunkerImages[0] = loader.loadImage("anbao.png", 0);
                        p40Image = loader.loadImage("P40.png", 0);
                        shipShadowImage = loader.loadImage("p30shadow.png", 0);
                        carrierImage = loader.loadImage("hangmu.png", 0);
                        carrierHoleImage = loader.loadImage("hangmuhole.png", 0);
                        break;
                    case 2:
                        smallMonsterImage = loader.loadImage("xiaoguai.png", 0);
                        shipShadowImage = loader.loadImage("p30shadow.png", 0);
                        tankImage = loader.loadImage("tank.png", 0);
                        tankTurretImage = loader.loadImage("tankpao.png", 0);
                        bomberImage = loader.loadImage("B52.png", 0);
                        shipImage = loader.loadImage("ship.png", 0);
                        helicopterImage = loader.loadImage("zhishengji.png", 0);
                        rotorImage = loader.loadImage("luoxuanjiang.png", 0);
                        bunkerImages[0] = loader.loadImage("anbao.png", 0);
                        bunkerImages[2] = loader.loadImage("anbao2.png", 0);
                        bunkerImages[3] = loader.loadImage("anbao3.png", 0);
                        baseImages[0] = loader.loadImage("base.png", 0);
                        baseImages[1] = loader.loadImage("door.png", 0);
                        baseImages[3] = loader.loadImage("light.png", 0);
                        baseImages[6] = loader.loadImage("mainfire.png", 0);
                        baseImages[7] = loader.loadImage("stamp.png", 0);
                        baseImages[8] = loader.loadImage("talou.png", 0);
                        baseImages[9] = loader.loadImage("taloulight.png", 0);
                        baseImages[10] = loader.loadImage("zhuaz.png", 0);
                        break;
                    case 3:
                        tankImage = loader.loadImage("tank.png", 0);
                        tankTurretImage = loader.loadImage("tankpao.png", 0);
                        midTankImage = loader.loadImage("midtank.png", 0);
                        bunkerImages[1] = loader.loadImage("anbao1.png", 0);
                        ufoImages[2] = loader.loadImage("ufo2.png", 0);
                        midShipImages[0] = loader.loadImage("midship.png", 0);
                        midShipImages[1] = loader.loadImage("midshipfire.png", 0);
                        midShipImages[2] = loader.loadImage("midshipshadow.png", 0);
                        bomberImage = loader.loadImage("B52.png", 0);
                        spaceshipImages[0] = loader.loadImage("spaceship1.png", 0);
                        spaceshipImages[1] = loader.loadImage("spaceship2.png", 0);
                        spaceshipImages[2] = loader.loadImage("spaceship3.png", 0);
                        spaceshipImages[3] = loader.loadImage("spaceship4.png", 0);
                        spaceshipImages[4] = loader.loadImage("spaceship5.png", 0);
                        spaceshipImages[5] = loader.loadImage("spaceship6.png", 0);
                        break;
                    case 4:
                        tankImage = loader.loadImage("tank.png", 0);
                        tankTurretImage = loader.loadImage("tankpao.png", 0);
                        turretImage = loader.loadImage("xiaopao.png", 0);
                        ufoImages[4] = loader.loadImage("ufo4.png", 0);
                        laserGunImage = loader.loadImage("lasergun.png", 0);
                        p40Image = loader.loadImage("P40.png", 0);
                        bossPartImages[0] = loader.loadImage("xiezi.png", 0);
                        bossPartImages[1] = loader.loadImage("xiezi1.png", 0);
                        bossPartImages[2] = loader.loadImage("xiezi2.png", 0);
                        bossPartImages[5] = loader.loadImage("xiezi5.png", 0);
                        bossPartImages[6] = loader.loadImage("xiezi6.png", 0);
                        bossPartImages[7] = loader.loadImage("xiezi7.png", 0);
                        break;
                    case 5:
                        ufoImages[0] = loader.loadImage("ufo.png", 0);
                        spaceshipBulletImage = loader.loadImage("spaceshipbullet.png", 0);
                        meteorImage = loader.loadImage("yunshi.png", 0);
                        spaceshipImages[1] = loader.loadImage("spaceship2.png", 0);
                        spaceshipImages[2] = loader.loadImage("spaceship3.png", 0);
                        spaceshipImages[3] = loader.loadImage("spaceship4.png", 0);
                        spaceshipImages[4] = loader.loadImage("spaceship5.png", 0);
                        break;
                }
                // The loader's cache is cleared only after the last image, and the flag is set
                // last, so it is true only when every call above succeeded.
                ResourceLoader.clearCache();
                System.gc();
                imagesLoaded = true;
            } catch (Exception ex) {
                System.out.println("init sprit error " + ex);
            }
        }
    }

    // 配置精灵的通用属性参数（速度、攻击力、碰撞盒尺寸、HP 等）。
    // 由 start 在按类型初始化精灵时调用。
    public void configure(boolean visible, int score, int health, int damage, int frameIndex, int hitFrame, int velX, int velY, int boxX, int boxY,
            int boxW, int boxH, int width, int height, int cellWidth, int cellHeight) {
        // Every listed field is overwritten, so a start branch that picks per-variant box, size,
        // health or hitFrame values must pass them back in as arguments, or they are lost.
        // frameIndex -1 shows entry 0 first, and hitFrame is the frame shown for one tick after
        // a hit. draw uses cellWidth/cellHeight as the cell size of the turret strip for types 9, 13
        // and 14.
        this.visible = visible;
        this.score = score;
        this.health = health;
        this.damage = damage;
        this.frameIndex = frameIndex;
        this.hitFrame = hitFrame;
        this.velX = velX;
        this.velY = velY;
        this.boxX = boxX;
        this.boxY = boxY;
        this.boxW = boxW;
        this.boxH = boxH;
        this.width = width;
        this.height = height;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
    }

    // 按类型初始化精灵：设置精灵的碰撞盒、攻击力、移动速度、动画帧表和初始位置。
    public void start(int type, int variant, int threshold, long x, long y, int dropType) {
        // Resets hit, death and the main timer state, and defaults done to true and damage to 1
        // before each case sets what its type needs. Types 17, 18 and 26 never call configure, so
        // their health, score, hit box and hitFrame keep whatever an earlier start left in this
        // instance. A type with no case gets only these resets.
        this.type = type;
        this.hitPending = false;
        this.done = true;
        this.deathState = 0;
        this.damage = 1;
        this.dropType = dropType;
        this.stateTimer = 0;
        this.animCounter = 0;
        this.phaseTimer = 0;
        this.aliveTimer = 0;
        switch (type) {
            case 0:
                // Player shot: 12 units toward smaller y per tick, damage 5 and health 0, so the
                // first bullet-box hit ends it.
                configure(true, 0, 0, 5, -1, 5, 0, -12, 0, 0, 7, 15, 7, 15, 0, 0);
                // Rewrites the shared bulletFrames table, so these shots show cell 0 three times
                // and then loop 0, 0, 1, 1.
                bulletFrames[0] = 0;
                bulletFrames[1] = 0;
                bulletFrames[2] = 0;
                bulletFrames[3] = 1;
                bulletFrames[4] = 1;
                this.frameTable = bulletFrames;
                this.setPosition(x, y);
                break;
            case 1:
                // Variant selects the hit box of the stronger shot. Any other variant keeps the
                // box from this instance's previous use. The damage passed to configure is the
                // threshold argument.
                switch (variant) {
                    case 1:
                        this.boxX = 6;
                        this.boxY = 5;
                        this.boxW = 5;
                        this.boxH = 14;
                        break;
                    case 2:
                        this.boxX = 6;
                        this.boxY = 5;
                        this.boxW = 7;
                        this.boxH = 8;
                        break;
                    case 3:
                        this.boxX = 5;
                        this.boxY = 4;
                        this.boxW = 7;
                        this.boxH = 11;
                        break;
                    case 4:
                        this.boxX = 5;
                        this.boxY = 3;
                        this.boxW = 7;
                        this.boxH = 20;
                        break;
                }
                configure(true, 0, 0, threshold, -1, 5, 0, -12, this.boxX, this.boxY, this.boxW, this.boxH, 17, 25, 0, 0);
                // Each variant uses two adjacent cells of pb2Image: variant v shows cell v-1 three
                // times, then loops v-1, v-1, v, v. Example: variant 3 gives 2, 2, 2, 3, 3, then
                // 2, 2, 3, 3 forever.
                bulletFrames[0] = variant - 1;
                bulletFrames[1] = variant - 1;
                bulletFrames[2] = variant - 1;
                bulletFrames[3] = variant;
                bulletFrames[4] = variant;
                this.frameTable = bulletFrames;
                this.setPosition(x, y);
                break;
            case 2:
                // Enemy bullet. Variants 1 and 2 are 5x5 with damage 5, and variant 3 is 15x15
                // with damage 10 and the large frame table. draw indexes enemyBulletImages with
                // variant minus 1, so only variants 1 to 3 can be drawn.
                this.variant = variant;
                switch (this.variant) {
                    case 1:
                        this.frameTable = enemyBulletFrames;
                        this.boxX = 0;
                        this.boxY = 0;
                        this.boxW = 5;
                        this.boxH = 5;
                        this.width = 5;
                        this.height = 5;
                        break;
                    case 2:
                        this.frameTable = enemyBulletFrames;
                        this.boxX = 0;
                        this.boxY = 0;
                        this.boxW = 5;
                        this.boxH = 5;
                        this.width = 5;
                        this.height = 5;
                        break;
                    case 3:
                        this.frameTable = largeBulletFrames;
                        this.damage = 10;
                        this.boxX = 0;
                        this.boxY = 0;
                        this.boxW = 15;
                        this.boxH = 15;
                        this.width = 15;
                        this.height = 15;
                        break;
                }
                configure(false, 0, 0, this.variant == 3 ? 10 : 5, -1, 2, 0, 0, this.boxX, this.boxY, this.boxW, this.boxH, this.width, this.height, 0, 0);
                this.frameTable = this.variant == 3 ? largeBulletFrames : enemyBulletFrames;
                // threshold carries the firing angle in degrees at speed 3. Example: 270 gives
                // velX 0 and velY 3, and 90 gives velY -3. An angle setVelocity does not list
                // leaves the zero velocity from configure, so that bullet stays where it was
                // spawned.
                this.setVelocity(threshold, 3);
                this.setPosition(x, y);
                break;
            case 3:
                // Score star: health 0 and damage 0, so touching the player deals nothing.
                // checkCollision calls takeHit with GameLevel.getMaxLives(), and if that leaves
                // health negative, onFinish adds its score of 10.
                configure(true, 10, 0, 0, -1, 1, 0, 0, 0, 0, 10, 10, 10, 10, 0, 0);
                this.frameTable = starFrames;
                this.setPosition(x, y);
                break;
            case 4:
                // Drawn from baseImages[7] with the full-screen clip. Its 20x10 size only sets the
                // off-screen margins, and draw runs no collision for this type.
                configure(true, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 20, 10, 0, 0);
                this.setPosition(x, y);
                break;
            case 5:
                // Explosion: variant 1 is 20x20 with the six-entry table, and variant 2 is 40x40
                // with the eight-entry table. It deals nothing and is removed by draw once its
                // table reaches the looping tail.
                this.setPosition(x, y);
                this.variant = variant;
                switch (this.variant) {
                    case 1:
                        this.width = 20;
                        this.height = 20;
                        this.frameTable = smallExplosionFrames;
                        break;
                    case 2:
                        this.width = 40;
                        this.height = 40;
                        this.frameTable = largeExplosionFrames;
                        break;
                }
                configure(true, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, this.width, this.height, 0, 0);
                break;
            case 6:
                // Power-up: variants 1 to 4 choose the image, box and effect that onFinish applies
                // after the player touches it. It has no vertical speed of its own, and draw makes
                // it jitter sideways and expire.
                this.frameTable = powerUpFrames;
                this.setPosition(x, y);
                this.variant = variant;
                switch (this.variant) {
                    case 1:
                        this.boxX = 0;
                        this.boxY = 0;
                        this.boxW = 11;
                        this.boxH = 9;
                        this.width = 11;
                        this.height = 9;
                        break;
                    case 2:
                        this.boxX = 0;
                        this.boxY = 0;
                        this.boxW = 10;
                        this.boxH = 9;
                        this.width = 10;
                        this.height = 9;
                        break;
                    case 3:
                        this.boxX = 0;
                        this.boxY = 0;
                        this.boxW = 11;
                        this.boxH = 9;
                        this.width = 11;
                        this.height = 9;
                        break;
                    case 4:
                        this.boxX = 0;
                        this.boxY = 0;
                        this.boxW = 11;
                        this.boxH = 11;
                        this.width = 11;
                        this.height = 11;
                        break;
                }
                configure(true, 0, 0, 0, -1, 0, 0, 0, this.boxX, this.boxY, this.boxW, this.boxH, this.width, this.height, 0, 0);
                break;
            case 7:
                // Missile with damage 10 and health 0. Its hit box is 5 wide, starting 2 in from
                // the left of its 7x21 cell. draw drives its velocity, and variant 1 drifts left
                // while any other variant drifts right.
                configure(true, 0, 0, 10, -1, 5, 0, 0, 2, 0, 5, 21, 7, 21, 0, 0);
                this.frameTable = starFrames;
                this.variant = variant;
                this.setPosition(x, y);
                break;
            case 8:
                // Each UFO gets its own frame array, so the edits below affect only this instance.
                // Variant 0 loops 0, 1, 2, 1; variants 3 and 4 loop 0, 1, 0, 1; variants 1 and 2
                // loop 0, 1, 2, 3. All fall 3 per tick with health 10 and score 10.
                int[] frames = new int[] { 0, 1, 2, 3 };
                this.variant = variant;
                switch (this.variant) {
                    case 0:
                        frames[3] = 1;
                        this.boxX = 4;
                        this.boxY = 4;
                        this.boxW = 10;
                        this.boxH = 10;
                        this.width = 18;
                        this.height = 18;
                        break;
                    case 1:
                        this.boxX = 2;
                        this.boxY = 5;
                        this.boxW = 11;
                        this.boxH = 8;
                        this.width = 15;
                        this.height = 13;
                        break;
                    case 2:
                        this.boxX = 2;
                        this.boxY = 5;
                        this.boxW = 11;
                        this.boxH = 8;
                        this.width = 15;
                        this.height = 13;
                        break;
                    case 3:
                        frames[2] = 0;
                        frames[3] = 1;
                        this.boxX = 2;
                        this.boxY = 5;
                        this.boxW = 16;
                        this.boxH = 18;
                        this.width = 20;
                        this.height = 23;
                        break;
                    case 4:
                        frames[2] = 0;
                        frames[3] = 1;
                        this.boxX = 2;
                        this.boxY = 5;
                        this.boxW = 16;
                        this.boxH = 18;
                        this.width = 20;
                        this.height = 23;
                        break;
                }
                this.frameTable = frames;
                configure(false, 10, 10, 10, -1, 0, 0, 3, this.boxX, this.boxY, this.boxW, this.boxH, this.width, this.height, 0, 0);
                this.setPosition(x, y);
                break;
            case 9:
                // Ground bunker. Variant 0 has 25 health and the bunker table. Variants 1 and 2
                // have 65 health and zero every entry of the shared bulletFrames array, which also
                // sets what player shots of types 0 and 1 show. Variant 3 sets no table and keeps
                // this instance's previous one.
                this.done = false;
                this.variant = variant;
                switch (this.variant) {
                    case 0:
                        this.frameTable = bunkerFrames;
                        this.hitFrame = 3;
                        this.boxX = 0;
                        this.boxY = 0;
                        this.boxW = 22;
                        this.boxH = 22;
                        this.width = 22;
                        this.height = 22;
                        this.health = 25;
                        break;
                    case 1:
                        this.frameTable = bulletFrames;
                        this.boxX = 0;
                        this.boxY = 0;
                        this.boxW = 23;
                        this.boxH = 23;
                        this.width = 23;
                        this.height = 23;
                        this.health = 65;
                        this.frameTable[0] = 0;
                        this.frameTable[1] = 0;
                        this.frameTable[2] = 0;
                        this.frameTable[3] = 0;
                        this.frameTable[4] = 0;
                        this.hitFrame = 2;
                        break;
                    case 2:
                        this.frameTable = bulletFrames;
                        this.boxX = 0;
                        this.boxY = 0;
                        this.boxW = 27;
                        this.boxH = 25;
                        this.width = 27;
                        this.height = 25;
                        this.health = 65;
                        this.frameTable[0] = 0;
                        this.frameTable[1] = 0;
                        this.frameTable[2] = 0;
                        this.frameTable[3] = 0;
                        this.frameTable[4] = 0;
                        this.hitFrame = 2;
                        break;
                    case 3:
                        this.boxX = 0;
                        this.boxY = 0;
                        this.boxW = 30;
                        this.boxH = 30;
                        this.width = 30;
                        this.height = 30;
                        this.health = 65;
                        this.hitFrame = 0;
                        break;
                }
                this.setPosition(x, y);
                // The per-variant values go back through configure, with score 20, damage 10 and a
                // 21x21 turret cell for every variant.
                configure(false, 20, this.health, 10, -1, this.hitFrame, 0, 0, this.boxX, this.boxY, this.boxW, this.boxH, this.width, this.height, 21,
                        21);
                break;
            case 10:
                // Small monster. The variant picks matching rows of angleTable and durationTable,
                // the first heading applies at speed 4, and draw advances the path. Example:
                // variant 7 has the single angle 300 and keeps that heading throughout.
                configure(false, 10, 5, 5, -1, 0, 0, 0, 0, 0, 22, 22, 22, 22, 0, 0);
                this.frameTable = stillFrames;
                this.delays = durationTable[variant];
                this.angles = angleTable[variant];
                this.pathIndex = 0;
                this.pathTick = 0;
                this.setVelocity(this.angles[0], 4);
                this.setPosition(x, y);
                break;
            case 11:
                // Plane with 80 health, score 50 and a 30x8 hit box starting 8 below its top. It
                // follows shotAngles with chargeParams as durations, beginning at velY -4.
                configure(false, 50, 80, 10, -1, 0, 0, 0, 0, 8, 30, 8, 32, 27, 0, 0);
                this.delays = chargeParams;
                this.angles = shotAngles;
                this.pathIndex = 0;
                this.pathTick = 0;
                this.frameTable = planeFrames;
                this.setPosition(x, y);
                this.setVelocity(this.angles[0], 4);
                break;
            case 12:
                this.done = false;
                // Bomber with 300 health, score 100 and damage 25. The velY of 3 is replaced at
                // once by setVelocity for the first sweep angle, 90, which gives velY -4. The
                // sweep then goes to 150 and alternates the slow -1 run with headings 0 and 180.
                configure(false, 100, 300, 25, -1, 0, 0, 0, 0, 14, 60, 12, 61, 45, 0, 0);
                this.velY = 3;
                this.frameTable = planeFrames;
                this.pathIndex = 0;
                this.pathTick = 0;
                this.delays = sweepDurations;
                this.angles = sweepAngles;
                this.setPosition(x, y);
                this.setVelocity(this.angles[0], 4);
                break;
            case 13:
                this.done = false;
                this.variant = variant;
                // Ship. variant is a draw budget: draw only lets it move while phaseTimer is
                // within that budget. stateTimer starts at 30, so the very first draw already
                // fires.
                configure(false, 50, 50, 10, -1, 0, 0, 0, 0, 20, 22, 20, 22, 58, 21, 21);
                this.stateTimer = 30;
                this.frameTable = new int[] { 0, 0, 0, 0 };
                this.setPosition(x, y);
                break;
            case 14:
                this.done = false;
                // Tank with 25 health and a 22x22 turret cell. threshold limits how long it
                // drives, and variant 1 drives left while any other variant drives right.
                configure(false, 10, 25, 10, -1, 2, 0, 0, 0, 0, 16, 14, 16, 14, 22, 22);
                this.variant = variant;
                this.frameTable = tankFrames;
                this.setPosition(x, y);
                this.threshold = threshold;
                break;
            case 15:
                // Helicopter with 100 health. configure gives it velY 1, and draw handles its
                // firing.
                configure(false, 50, 100, 10, -1, 0, 0, 1, 0, 0, 32, 42, 32, 42, 0, 0);
                this.frameTable = planeFrames;
                this.setPosition(x, y);
                break;
            case 16:
                // Type 16 has no health, box or damage. Its three variants only set width 108 and
                // a height of 38, 35 or 47 for the bounds test.
                this.frameTable = new int[] { 0, 0, 0, 0 };
                this.done = false;
                this.variant = variant;
                this.frameTable = tankFrames;
                this.setPosition(x, y);
                switch (variant) {
                    case 1:
                        this.width = 108;
                        this.height = 38;
                        break;
                    case 2:
                        this.width = 108;
                        this.height = 35;
                        break;
                    case 3:
                        this.width = 108;
                        this.height = 47;
                        break;
                }
                configure(false, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, this.width, this.height, 0, 0);
                break;
            case 17:
                // Carrier boss: four turrets at 200 and a core at 500 in the hp fields. Width and
                // height are set directly for the bounds test because configure is not called.
                this.done = false;
                this.stage = 1;
                this.visible = false;
                this.velX = this.velY = 0;
                this.variant = variant;
                this.setPosition(x, y);
                this.hpLeft = 200;
                this.hpRight = 200;
                this.hpLower = 200;
                this.hpUpper = 200;
                this.hpCore = 500;
                this.width = 80;
                this.height = 216;
                this.frameTable = new int[] { 0, 0, 0, 0 };
                break;
            case 18:
                // Base boss: left and right turrets at 400, the lower gun at 800 and the claw pair
                // at 600. frameIndex -1 and a table of four zeros keep advanceFrame inside its
                // table.
                this.done = false;
                this.stage = 1;
                this.visible = false;
                this.frameIndex = -1;
                this.variant = variant;
                this.frameTable = new int[] { 0, 0, 0, 0 };
                this.setPosition(x, y);
                this.velX = this.velY = 0;
                this.hpLeft = 400;
                this.hpRight = 400;
                this.hpLower = 800;
                this.hpUpper = 600;
                this.width = 78;
                this.height = 115;
                break;
            case 19:
                // Mid ship with 600 health and a 43x22 hit box at (23, 12) inside an 89x34 cell.
                // animCounter starts at 20, so its first draws fall in the still window from 10 to
                // 29.
                this.frameTable = new int[] { 0, 0, 0, 0 };
                configure(false, 0, 600, 10, 0, 0, 0, 0, 23, 12, 43, 22, 89, 34, 0, 0);
                this.setPosition(x, y);
                this.animCounter = 20;
                break;
            case 20:
                this.done = false;
                // Mid tank with 60 health. It descends while animCounter is below threshold,
                // alternates cells 0 and 1, and hitFrame 1 flashes the second cell on a hit.
                configure(false, 20, 60, 10, -1, 1, 0, 0, 0, 9, 17, 24, 17, 24, 0, 0);
                this.variant = variant;
                this.frameTable = new int[] { 0, 1, 0, 1 };
                this.setPosition(x, y);
                this.threshold = threshold;
                break;
            case 21:
                this.frameTable = new int[] { 0, 0, 0, 0 };
                this.done = false;
                // Laser gun with 200 health, score 100 and a 16x16 cell.
                configure(false, 100, 200, 10, -1, 2, 0, 0, 0, 0, 16, 16, 16, 16, 0, 0);
                this.variant = variant;
                this.setPosition(x, y);
                break;
            case 22:
                this.frameTable = new int[] { 0, 0, 0, 0 };
                // Standalone turret with 60 health and a 9x9 hit box at (6, 6) inside its 21x21
                // cell; draw uses width as its turret strip step.
                configure(false, 50, 60, 10, -1, 0, 0, 0, 6, 6, 9, 9, 21, 21, 0, 0);
                this.setPosition(x, y);
                break;
            case 25:
                this.done = false;
                // Spaceship boss whose only pool is hpLeft at 1000. health stays 0, so onFinish
                // does not run for it, and draw ends the level itself.
                configure(false, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 78, 132, 0, 0);
                this.frameTable = new int[] { 0, 0, 0, 0 };
                this.setPosition(x, y);
                this.hpLeft = 1000;
                break;
            case 26:
                // Boss with two arms at 400 in hpLeft and hpRight and a core at 600 in hpCore.
                this.done = false;
                this.stage = 1;
                this.visible = false;
                this.frameTable = new int[] { 0, 0, 0, 0 };
                this.setPosition(x, y);
                this.velX = this.velY = 0;
                this.hpLeft = 400;
                this.hpRight = 400;
                this.hpLower = 400;
                this.hpCore = 600;
                this.width = 126;
                this.height = 104;
                break;
            case 27:
                this.done = false;
                // Final ship with a single pool of 1500 in hpLeft. health stays 0, and draw
                // changes the game mode once its death sequence has run.
                configure(false, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 138, 64, 0, 0);
                this.frameTable = new int[] { 0, 0, 0, 0 };
                this.setPosition(x, y);
                this.hpLeft = 1500;
                break;
            case 28:
                // Enemy ship bullet: 15x32, falls 3 per tick with 20 health and shows cells 0, 0,
                // 1, 1.
                this.frameTable = new int[] { 0, 0, 1, 1 };
                configure(false, 20, 20, 10, -1, 1, 0, 3, 0, 0, 15, 32, 15, 32, 0, 0);
                this.setPosition(x, y);
                break;
            case 29:
                this.frameTable = new int[] { 0, 0, 0, 0 };
                // Meteor that falls at the speed passed as variant, with 20 health and a 28x28
                // box.
                configure(false, 20, 20, 10, -1, 0, 0, variant, 0, 0, 28, 28, 28, 28, 0, 0);
                this.setPosition(x, y);
                break;
        }
    }

    public int getDamage() {
        return this.damage;
    }

    public int getType() {
        return this.type;
    }

    public int getDeathState() {
        return this.deathState;
    }

    public boolean isDone() {
        return this.done;
    }

    public long getPosX() {
        return this.posX;
    }

    public long getPosY() {
        return this.posY;
    }

    // 设置精灵的世界坐标。
    public void setPosition(long newX, long newY) {
        this.posX = newX;
        this.posY = newY;
    }

    /**
     * Steps the animation once per update, and only while visible. After a hit, the tick shows
     * hitFrame once and leaves frameIndex where it was. Otherwise frameIndex advances, and past
     * the end it drops back to length - 4, so the last four entries of every frame table loop
     * forever. Every table must therefore hold at least four entries. frameIndex -1 makes the
     * first step show entry 0. Example: bunkerFrames has 38 entries, so after index 37 it returns to
     * 34.
     */
    private void advanceFrame() {
        if (this.visible) {
            if (this.hitPending) {
                this.frame = this.hitFrame;
                this.hitPending = false;
            } else {
                this.frameIndex = this.frameIndex + 1 < this.frameTable.length ? this.frameIndex + 1 : this.frameTable.length - 4;
                this.frame = this.frameTable[this.frameIndex];
            }
        }
    }

    /**
     * Any call, even with 0, sets hitPending, so the next advanceFrame shows hitFrame once.
     */
    public void takeHit(int amount) {
        this.hitPending = true;
        this.health -= amount;
    }

    /**
     * Moves first, so the bounds and death checks see the new position. Per-type behaviour and
     * collisions live in draw, so the velocity applied here is whatever the last draw left. A
     * sprite that just became visible in checkBounds starts animating on the next update.
     */
    public void update() {
        this.posY += this.velY;
        this.posX += this.velX;
        this.advanceFrame();
        this.checkBounds();
        this.onFinish();
    }

    /**
     * Tests the screen-space top-left against x in (-width, 176) and y in (-height, 208). A
     * visible sprite that leaves this range is finished, and an invisible one becomes visible when
     * it enters. Example: a 22-wide bunker at screenX -21 is still on screen and at -22 it is
     * finished. Sprites can spawn off screen and wait, but once seen, leaving ends them.
     */
    public void checkBounds() {
        long screenX = Level.offsetX(this.posX);
        long screenY = Level.offsetY(this.posY);
        if (this.visible) {
            if (screenY > -this.height && screenX > -this.width && screenX < 176 && screenY < 208) {
                return;
            }
            this.deathState = 2;
            this.done = true;
            this.visible = false;
        } else if (screenX > -this.width && screenX < 176 && screenY > -this.height && screenY < 208) {
            this.visible = true;
        } else {
            this.visible = false;
        }
    }

    /**
     * Turns an angle in degrees into velX and velY. 90 gives velY = -speed, 270 gives +speed, 0
     * and 180 give ±speed sideways with velY -1, and -1 gives velX 0 with velY -1. Diagonals set
     * velX first, using speed - 1 for 60, 120, 240 and 300, then derive velY through
     * FixedMath.multiply. Angles other than multiples of 30 from 0 to 330, or -1, leave the
     * velocity unchanged.
     */
    private void setVelocity(int angle, int speed) {
        switch (angle) {
            case -1:
                this.velY = -1;
                this.velX = 0;
                break;
            case 0:
                this.velX = speed;
                this.velY = -1;
                break;
            case 30:
                this.velX = speed;
                this.velY = -FixedMath.multiply(577, this.velX);
                break;
            case 60:
                this.velX = speed - 1;
                this.velY = -FixedMath.multiply(1732, this.velX);
                break;
            case 90:
                this.velX = 0;
                this.velY = -speed;
                break;
            case 120:
                this.velX = -(speed - 1);
                this.velY = -FixedMath.multiply(-1732, this.velX);
                break;
            case 150:
                this.velX = -speed;
                this.velY = -FixedMath.multiply(-577, this.velX);
                break;
            case 180:
                this.velX = -speed;
                this.velY = -1;
                break;
            case 210:
                this.velX = -speed;
                this.velY = -FixedMath.multiply(577, this.velX);
                break;
            case 240:
                this.velX = -(speed - 1);
                this.velY = -FixedMath.multiply(1732, this.velX);
                break;
            case 270:
                this.velX = 0;
                this.velY = speed;
                break;
            case 300:
                this.velX = speed - 1;
                this.velY = -FixedMath.multiply(-1732, this.velX);
                break;
            case 330:
                this.velX = speed;
                this.velY = -FixedMath.multiply(-577, this.velX);
                break;
        }
    }

    // 将精灵渲染到指定 Graphics 上下文，根据 type 分支绘制不同的精灵图片和特效，
    // 并处理各类型的移动、开火与碰撞逻辑。
    public void draw(Graphics g) {
        // Each type's behaviour runs here and only while the sprite is visible: rendering,
        // velocity changes, counters, firing through GameCanvas.addSprite and collision tests.
        // Strip images are clipped to one cell and shifted left by cell number times cell width.
        // Anchor 20 is Graphics.TOP | Graphics.LEFT.
        if (this.visible) {
            int screenX = Level.offsetX(this.posX);
            int screenY = Level.offsetY(this.posY);
            switch (this.type) {
                case 0:
                    g.setClip(screenX, screenY, this.width, this.height);
                    g.drawImage(pb1Image, screenX - this.frame * this.width, screenY, 20);
                    break;
                case 1:
                    g.setClip(screenX, screenY, this.width, this.height);
                    g.drawImage(pb2Image, screenX - this.frame * this.width, screenY, 20);
                    break;
                case 2:
                    g.setClip(screenX, screenY, this.width, this.height);
                    g.drawImage(enemyBulletImages[this.variant - 1], screenX - this.frame * this.width, screenY, 20);
                    // Large bullets become collidable only from the seventh draw, because
                    // stateTimer++ compares the old value. After that they can also be shot down
                    // by player bullets, while small bullets only test the player.
                    if (this.variant == 3) {
                        if (this.stateTimer++ > 5) {
                            this.checkCollision(true, true);
                        }
                    } else {
                        this.checkCollision(true, false);
                    }
                    break;
                case 3:
                    g.setClip(screenX, screenY, this.width, this.height);
                    g.drawImage(starImage, screenX - this.frame * this.width, screenY, 20);
                    // Picked up only by touching the player; player bullets pass through.
                    this.checkCollision(true, false);
                    break;
                case 4:
                    g.setClip(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);
                    g.drawImage(baseImages[7], screenX, screenY, 20);
                    break;
                case 5:
                    g.setClip(screenX, screenY, this.width, this.height);
                    g.drawImage(explosionImages[this.variant - 1], screenX - this.frame * this.width, screenY, 20);
                    if (this.frameIndex >= this.frameTable.length - 4) {
                        this.deathState = 2;
                    }
                    break;
                case 6:
                    if (++this.stateTimer >= 5) {
                        // Every fifth draw picks velX -1 or +1 at random; shifting out the sign
                        // bit keeps % 2 at 0 or 1.
                        this.velX = (random.nextInt() >>> 1) % 2 == 1 ? -1 : 1;
                        this.stateTimer = 0;
                    }
                    g.setClip(screenX, screenY, this.width, this.height);
                    g.drawImage(powerUpImages[this.variant - 1], screenX - this.frame * this.width, screenY, 20);
                    this.checkCollision(true, false);
                    // Lifetime limit: the 201st draw finishes the pickup without health going
                    // negative, so onFinish applies no effect.
                    if (++this.animCounter > 200) {
                        this.done = true;
                        this.deathState = 2;
                    }
                    break;
                case 7:
                    // stateTimer climbs to 20 and stays there, so the missile drifts sideways for
                    // its first 9 draws and accelerates until velY reaches -20.
                    this.stateTimer = this.stateTimer + 1 < 20 ? this.stateTimer + 1 : 20;
                    if (this.variant == 1) {
                        this.velX = this.stateTimer < 10 ? -1 : 0;
                    } else {
                        this.velX = this.stateTimer < 10 ? 1 : 0;
                    }
                    this.velY = -this.stateTimer;
                    g.setClip(screenX, screenY, this.width, this.height);
                    g.drawImage(pmImage, screenX - this.frame * this.width, screenY, 20);
                    break;
                case 8:
                    // Sway on a 30-draw cycle: velX -1 for 15 draws, +1 for 14, and the resetting
                    // draw keeps +1.
                    if (++this.stateTimer <= 15) {
                        this.velX = -1;
                    } else if (this.stateTimer < 30) {
                        this.velX = 1;
                    } else {
                        this.stateTimer = 0;
                    }
                    g.setClip(screenX, screenY, this.width, this.height);
                    // These lines rewrite variant for good, so variants 1 and 3 draw ufoImages[2]
                    // and [4] from then on, and 0, 2 and 4 draw their own slot.
                    if (this.variant == 1) {
                        this.variant = 2;
                    }
                    if (this.variant == 3) {
                        this.variant = 4;
                    }
                    g.drawImage(ufoImages[this.variant], screenX - this.frame * this.width, screenY, 20);
                    this.checkCollision(true, true);
                    break;
                case 9:
                    // Wreck: once onFinish pins deathState at 2, the bunker is drawn as a fixed
                    // cell (cell 4 for variant 0, 2 for variants 1 and 2, 0 for variant 3) with no
                    // firing or collision.
                    if (this.deathState == 2) {
                        g.setClip(screenX, screenY, this.width, this.height);
                        switch (this.variant) {
                            case 0:
                                g.drawImage(bunkerImages[0], screenX - 4 * this.width, screenY, 20);
                                break;
                            case 1:
                                g.drawImage(bunkerImages[1], screenX - 2 * this.width, screenY, 20);
                                break;
                            case 2:
                                g.drawImage(bunkerImages[2], screenX - 2 * this.width, screenY, 20);
                                break;
                            case 3:
                                g.drawImage(bunkerImages[3], screenX, screenY, 20);
                                break;
                        }
                    } else {
                        g.setClip(screenX, screenY, this.width, this.height);
                        // Angle toward the player. The turret strip holds one cell per 30 degrees,
                        // so for example angle 240 selects cell 8.
                        int angle = FixedMath.angleBetween(this.posX, this.posY, GameLevel.getPosX(), GameLevel.getPosY());
                        switch (this.variant) {
                            case 0:
                                g.drawImage(bunkerImages[0], screenX - this.frame * this.width, screenY, 20);
                                // The turret appears and fires only once the bunker table reaches
                                // its looping tail.
                                if (this.frameIndex >= this.frameTable.length - 4) {
                                    g.setClip(screenX, screenY, this.cellWidth, this.cellHeight);
                                    g.drawImage(turretImage, screenX - angle / 30 * this.cellWidth, screenY, 20);
                                    if (++this.stateTimer >= 30) {
                                        GameCanvas.addSprite(2, 2, 2, angle, this.posX + 10, this.posY + 10, 0);
                                        this.stateTimer = 0;
                                    }
                                }
                                break;
                            case 1:
                                // Every 60th draw fires three bullets at angle - 30, angle and
                                // angle + 30. Cell 1 shows on draws 51 to 60 as a warning before
                                // the volley.
                                if (++this.stateTimer >= 60) {
                                    g.drawImage(bunkerImages[1], screenX - this.width, screenY, 20);
                                    for (int i = 0; i < 3; ++i) {
                                        GameCanvas.addSprite(2, 2, 2, angle - 30 + i * 30, this.posX + 14, this.posY + 10, 0);
                                    }
                                    this.stateTimer = 0;
                                } else if (this.stateTimer > 50 && this.stateTimer < 60) {
                                    g.drawImage(bunkerImages[1], screenX - this.width, screenY, 20);
                                } else {
                                    g.drawImage(bunkerImages[1], screenX, screenY, 20);
                                }
                                break;
                            case 2:
                                // Every 30th draw fires a ring of 12 bullets at 0, 30, and so on
                                // up to 330 degrees, with cell 1 shown on draws 21 to 30.
                                if (++this.stateTimer >= 30) {
                                    for (int i = 0; i < 12; ++i) {
                                        g.drawImage(bunkerImages[2], screenX - this.width, screenY, 20);
                                        GameCanvas.addSprite(2, 2, 1, i * 30, this.posX + 14, this.posY + 10, 0);
                                    }
                                    this.stateTimer = 0;
                                } else if (this.stateTimer > 20 && this.stateTimer < 30) {
                                    g.drawImage(bunkerImages[2], screenX - this.width, screenY, 20);
                                } else {
                                    g.drawImage(bunkerImages[2], screenX, screenY, 20);
                                }
                                break;
                            case 3:
                                // Draws the base cell, then the turret 4 units in, then the second
                                // cell of the same bunker image over both inside the full cell
                                // clip.
                                g.drawImage(bunkerImages[3], screenX, screenY, 20);
                                g.setClip(screenX + 4, screenY + 4, this.cellWidth, this.cellHeight);
                                g.drawImage(turretImage, screenX + 4 - angle / 30 * this.cellWidth, screenY + 4, 20);
                                if (++this.stateTimer >= 30) {
                                    GameCanvas.addSprite(2, 2, 2, angle, this.posX + 15, this.posY + 15, 0);
                                    this.stateTimer = 0;
                                }
                                g.setClip(screenX, screenY, this.width, this.height);
                                g.drawImage(bunkerImages[3], screenX - this.width, screenY, 20);
                                break;
                        }
                        // Only player bullets are tested; for these ground targets, contact with
                        // the player does nothing.
                        this.checkCollision(false, true);
                    }
                    break;
                case 10:
                    // Path step: the current heading is held for delays[pathIndex] + 1 draws, then
                    // the next angle is applied at speed 4, and at the last entry the path stops.
                    // Example: variant 1 heads 270 for 26 draws, then 300 for 6.
                    if (this.pathIndex < this.delays.length - 1) {
                        if (this.pathTick < this.delays[this.pathIndex]) {
                            ++this.pathTick;
                        } else {
                            ++this.pathIndex;
                            this.pathTick = 0;
                            this.setVelocity(this.angles[this.pathIndex], 4);
                        }
                    }
                    g.setClip(screenX, screenY, this.width, this.height);
                    // Body and shadow cells are chosen as heading / 30, so the image follows the
                    // direction of travel. The shadow strip has 15-wide cells drawn 20 right and
                    // 15 down.
                    g.drawImage(smallMonsterImage, screenX - this.angles[this.pathIndex] / 30 * this.width, screenY, 20);
                    g.setClip(screenX + 20, screenY + 15, 15, 15);
                    g.drawImage(shipShadowImage, screenX + 20 - this.angles[this.pathIndex] / 30 * 15, screenY + 15, 20);
                    this.checkCollision(true, true);
                    break;
                case 11:
                    if (this.pathIndex < this.delays.length - 1) {
                        if (this.pathTick < this.delays[this.pathIndex]) {
                            ++this.pathTick;
                        } else {
                            ++this.pathIndex;
                            this.pathTick = 0;
                            this.setVelocity(this.angles[this.pathIndex], 4);
                        }
                    }
                    g.setClip(screenX + 20, screenY + 25, 26, 22);
                    g.drawImage(p40Image, screenX + 20 - 32, screenY + 25, 20);
                    g.setClip(screenX, screenY, this.width, this.height);
                    g.drawImage(p40Image, screenX, screenY, 20);
                    this.checkCollision(true, true);
                    // Every 30th draw fires a ring of 12 bullets from near the plane's centre.
                    if (++this.stateTimer >= 30) {
                        for (int i = 0; i < 12; ++i) {
                            GameCanvas.addSprite(2, 2, 1, i * 30, this.posX + 16, this.posY + 10, 0);
                        }
                        this.stateTimer = 0;
                    }
                    break;
                case 12:
                    // Wreck phase. For this type onFinish keeps counting deathState, so it reaches
                    // 2 on the second death tick. The bomber turns to heading 210 at speed 4,
                    // stops colliding and spawns explosions on a 20-draw cycle: three at count 1,
                    // two at 10 and one at 20.
                    if (this.deathState >= 2) {
                        this.setVelocity(210, 4);
                        g.setClip(screenX + 30, screenY + 25, 40, 28);
                        g.drawImage(bomberImage, screenX + 30 - 61, screenY + 25, 20);
                        g.setClip(screenX, screenY, this.width, this.height);
                        g.drawImage(bomberImage, screenX, screenY, 20);
                        if (++this.animCounter >= 20) {
                            GameCanvas.addSprite(2, 5, 2, 0, this.posX + 4, this.posY + 4, 0);
                            this.animCounter = 0;
                        } else if (this.animCounter == 10) {
                            GameCanvas.addSprite(2, 5, 1, 0, this.posX, this.posY + 10, 0);
                            GameCanvas.addSprite(2, 5, 1, 0, this.posX + 40, this.posY + 10, 0);
                        } else if (this.animCounter == 1) {
                            GameCanvas.addSprite(2, 5, 2, 0, this.posX + 4, this.posY + 4, 0);
                            GameCanvas.addSprite(2, 5, 1, 0, this.posX, this.posY + 10, 0);
                            GameCanvas.addSprite(2, 5, 1, 0, this.posX + 40, this.posY + 10, 0);
                        }
                    } else {
                        if (this.pathIndex < this.delays.length - 1) {
                            if (this.pathTick < this.delays[this.pathIndex]) {
                                ++this.pathTick;
                            } else {
                                ++this.pathIndex;
                                this.pathTick = 0;
                                this.setVelocity(this.angles[this.pathIndex], 4);
                            }
                        }
                        g.setClip(screenX + 30, screenY + 25, 40, 28);
                        g.drawImage(bomberImage, screenX + 30 - 61, screenY + 25, 20);
                        g.setClip(screenX, screenY, this.width, this.height);
                        g.drawImage(bomberImage, screenX, screenY, 20);
                        this.checkCollision(true, true);
                        // Every 40th draw fires a ring of 12 bullets with variant argument 3.
                        if (++this.stateTimer >= 40) {
                            this.stateTimer = 0;
                            for (int i = 0; i < 12; ++i) {
                                GameCanvas.addSprite(2, 2, 3, i * 30, this.posX + 25, this.posY + 15, 0);
                            }
                        }
                    }
                    break;
                case 13:
                    // Moves only during its first variant draws. animCounter counts those draws,
                    // and velY is -1 once it reaches 80, so a variant below 80 never moves the
                    // ship. Past the budget, velY stays 0.
                    if (++this.phaseTimer <= this.variant) {
                        this.velY = ++this.animCounter >= 80 ? -1 : 0;
                    } else {
                        this.velY = 0;
                    }
                    if (this.deathState >= 2) {
                        this.velY = 0;
                        g.setClip(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);
                        g.drawImage(shipImage, screenX, screenY, 20);
                    } else {
                        g.setClip(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);
                        g.drawImage(shipImage, screenX, screenY, 20);
                        g.setClip(screenX, screenY + 17, this.cellWidth, this.cellHeight);
                        int angle = FixedMath.angleBetween(this.posX, this.posY, GameLevel.getPosX(), GameLevel.getPosY());
                        g.drawImage(turretImage, screenX - angle / 30 * this.cellWidth, screenY + 17, 20);
                        if (++this.stateTimer >= 30) {
                            GameCanvas.addSprite(2, 2, 1, angle, this.posX + 10, this.posY + 27, 0);
                            this.stateTimer = 0;
                            // Adds 0 to 5 extra bullets fanned 30 degrees apart around the aimed
                            // angle, from lower on the hull. Example: 4 shots give angle - 60, -
                            // 30, + 0 and + 30.
                            int shots = (random.nextInt() >>> 1) % 6;
                            for (int s = 0; s < shots; ++s) {
                                GameCanvas.addSprite(2, 2, 3, angle - shots / 2 * 30 + s * 30, this.posX + 10, this.posY + 50, 0);
                            }
                        }
                        this.checkCollision(false, true);
                    }
                    break;
                case 14:
                    // Wreck: stops sideways motion and draws only the hull, without turret, firing
                    // or collision.
                    if (this.deathState == 2) {
                        this.velX = 0;
                        g.setClip(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);
                        g.drawImage(tankImage, screenX, screenY, 20);
                    } else {
                        // Drives for threshold - 1 draws, then parks while still aiming and firing
                        // every 30 draws.
                        if (++this.animCounter < this.threshold) {
                            this.velX = this.variant == 1 ? -1 : 1;
                        } else {
                            this.velX = 0;
                        }
                        g.setClip(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);
                        g.drawImage(tankImage, screenX, screenY, 20);
                        g.setClip(screenX - 5, screenY - 5, this.cellWidth, this.cellHeight);
                        int angle = FixedMath.angleBetween(this.posX, this.posY, GameLevel.getPosX(), GameLevel.getPosY());
                        g.drawImage(tankTurretImage, screenX - 5 - angle / 30 * this.cellWidth, screenY - 5, 20);
                        if (++this.stateTimer >= 30) {
                            GameCanvas.addSprite(2, 2, 2, angle, this.posX + 8, this.posY + 10, 0);
                            this.stateTimer = 0;
                        }
                        this.checkCollision(false, true);
                    }
                    break;
                case 15:
                    g.setClip(screenX + 30, screenY + 25, 18, 28);
                    g.drawImage(helicopterImage, screenX - 2, screenY + 25, 20);
                    g.setClip(screenX, screenY, this.width, this.height);
                    g.drawImage(helicopterImage, screenX, screenY, 20);
                    g.setClip(screenX - 5, screenY, this.cellWidth, this.cellHeight);
                    g.drawImage(rotorImage, screenX - 5 - this.frame * this.cellWidth, screenY, 20);
                    this.checkCollision(true, true);
                    // Every 30th draw drops two bullets straight down the 270 heading from both
                    // sides of the body.
                    if (++this.stateTimer >= 30) {
                        GameCanvas.addSprite(2, 2, 1, 270, this.posX + 3, this.posY + 30, 0);
                        GameCanvas.addSprite(2, 2, 1, 270, this.posX + 30, this.posY + 30, 0);
                        this.stateTimer = 0;
                    }
                    break;
                case 16:
                    // Draws nothing. From its first visible draw, velY is 2, so update moves it 2
                    // per tick.
                    this.velY = 2;
                    break;
                case 17:
                    // Live phase. stateTimer starts movement at 110 and fires rings at 160 and
                    // 190, then returns to 110: an 80-tick loop. animCounter counts 1 to 30 and
                    // phaseTimer 1 to 45 whichever turrets stand. The left turret fires when
                    // animCounter is 15, the right at 30; the lower fires when phaseTimer is 25,
                    // the upper at 45. Each turret takes bullet damage only inside its own 12 x 12
                    // box.
                    if (this.hpCore > 0) {
                        this.velY = ++this.stateTimer >= 110 ? -1 : 0;
                        g.setClip(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);
                        g.drawImage(carrierImage, screenX, screenY, 20);
                        // Both counters wrap by modulo: animCounter runs 1 to 30 and phaseTimer 1
                        // to 45. The resets to 0 at 30 and 45 below lead into the same sequence.
                        this.animCounter = this.animCounter % 30 + 1;
                        this.phaseTimer = this.phaseTimer % 45 + 1;
                        if (this.hpLeft > 0) {
                            int angle = FixedMath.angleBetween(this.posX - 4, this.posY + 131, GameLevel.getPosX(), GameLevel.getPosY());
                            g.setClip(screenX - 4, screenY + 131, 21, 21);
                            g.drawImage(turretImage, screenX - 4 - angle / 30 * 21, screenY + 131, 20);
                            if (this.animCounter == 15) {
                                GameCanvas.addSprite(2, 2, 2, angle, this.posX + 6, this.posY + 142, 0);
                            }
                            // bulletDamageAt returns -1 when no bullet overlaps, so only positive
                            // results are subtracted. The explosion spawns only on the draw where
                            // hp crosses to 0 or below, because the whole block is skipped
                            // afterwards.
                            int hitDamage = this.bulletDamageAt((int) this.posX + 2, (int) this.posY + 137, 12, 12);
                            this.hpLeft = hitDamage > 0 ? this.hpLeft - hitDamage : this.hpLeft;
                            if (this.hpLeft <= 0) {
                                GameCanvas.addSprite(2, 5, 2, 0, this.posX, this.posY + 131, 0);
                            }
                        }
                        if (this.hpRight > 0) {
                            int angle = FixedMath.angleBetween(this.posX + 64, this.posY + 131, GameLevel.getPosX(), GameLevel.getPosY());
                            g.setClip(screenX + 64, screenY + 131, 21, 21);
                            g.drawImage(turretImage, screenX + 64 - angle / 30 * 21, screenY + 131, 20);
                            if (this.animCounter == 30) {
                                GameCanvas.addSprite(2, 2, 2, angle, this.posX + 72, this.posY + 139, 0);
                                this.animCounter = 0;
                            }
                            int hitDamage = this.bulletDamageAt((int) this.posX + 70, (int) this.posY + 137, 12, 12);
                            this.hpRight = hitDamage > 0 ? this.hpRight - hitDamage : this.hpRight;
                            if (this.hpRight <= 0) {
                                GameCanvas.addSprite(2, 5, 2, 0, this.posX + 55, this.posY + 122, 0);
                            }
                        }
                        if (this.hpLower > 0) {
                            int angle = FixedMath.angleBetween(this.posX + 31, this.posY + 196, GameLevel.getPosX(), GameLevel.getPosY());
                            g.setClip(screenX + 31, screenY + 196, 21, 21);
                            g.drawImage(turretImage, screenX + 31 - angle / 30 * 21, screenY + 196, 20);
                            if (this.phaseTimer == 25) {
                                GameCanvas.addSprite(2, 2, 2, angle, this.posX + 39, this.posY + 204, 0);
                            }
                            int hitDamage = this.bulletDamageAt((int) this.posX + 37, (int) this.posY + 202, 12, 12);
                            this.hpLower = hitDamage > 0 ? this.hpLower - hitDamage : this.hpLower;
                            if (this.hpLower <= 0) {
                                GameCanvas.addSprite(2, 5, 2, 0, this.posX + 22, this.posY + 187, 0);
                            }
                        }
                        if (this.hpUpper > 0) {
                            int angle = FixedMath.angleBetween(this.posX + 57, this.posY + 196, GameLevel.getPosX(), GameLevel.getPosY());
                            g.setClip(screenX + 57, screenY + 196, 21, 21);
                            g.drawImage(turretImage, screenX + 57 - angle / 30 * 21, screenY + 196, 20);
                            if (this.phaseTimer == 45) {
                                GameCanvas.addSprite(2, 2, 2, angle, this.posX + 65, this.posY + 204, 0);
                                this.phaseTimer = 0;
                            }
                            int hitDamage = this.bulletDamageAt((int) this.posX + 65, (int) this.posY + 204, 12, 12);
                            this.hpUpper = hitDamage > 0 ? this.hpUpper - hitDamage : this.hpUpper;
                            if (this.hpUpper <= 0) {
                                GameCanvas.addSprite(2, 5, 2, 0, this.posX + 50, this.posY + 189, 0);
                            }
                        }
                        g.setClip(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);
                        // At stateTimer 160 the core fires a ring of 12 bullets with variant
                        // argument 3, and at 190 a ring with variant 2. The 190 ring rewinds
                        // stateTimer to 110, so the pair repeats every 80 draws.
                        if (this.hpCore > 0) {
                            if (this.stateTimer == 190) {
                                for (int i = 0; i < 12; ++i) {
                                    GameCanvas.addSprite(2, 2, 2, i * 30, this.posX + 18, this.posY + 140, 0);
                                }
                                this.stateTimer = 110;
                            } else if (this.stateTimer == 160) {
                                for (int i = 0; i < 12; ++i) {
                                    GameCanvas.addSprite(2, 2, 3, i * 30, this.posX + 15, this.posY + 140, 0);
                                }
                            }
                        }
                        // Core phase. Once all four turrets are down, the carrier halts for 49
                        // draws, then moves again, and only a 10x27 box at (14, 124) takes damage.
                        // When hpCore crosses 0, it adds 1000, spawns an explosion and sets health
                        // to -1 so onFinish runs and zeroes the timers used by the wreck branch.
                        if (this.hpLeft <= 0 && this.hpRight <= 0 && this.hpLower <= 0 && this.hpUpper <= 0 && this.hpCore > 0) {
                            this.velY = ++this.aliveTimer >= 50 ? -1 : 0;
                            int hitDamage = this.bulletDamageAt((int) this.posX + 14, (int) this.posY + 124, 10, 27);
                            this.hpCore = hitDamage > 0 ? this.hpCore - hitDamage : this.hpCore;
                            if (this.hpCore <= 0) {
                                this.aliveTimer = 0;
                                GameLevel.addScore(1000);
                                GameCanvas.addSprite(2, 5, 2, 0, this.posX, this.posY + 109, 0);
                                this.health = -1;
                            }
                        }
                    } else if (this.hpLeft <= 0 && this.hpRight <= 0 && this.hpLower <= 0 && this.hpUpper <= 0 && this.hpCore <= 0) {
                        // Wreck: velocity stops, a hole is drawn, and two counters stagger
                        // explosions over 50-draw cycles. aliveTimer grows by 2 from the 0 set at
                        // core death, so GameCanvas.nextLevel is called on the 76th wreck draw and
                        // on every draw after.
                        this.velY = 0;
                        this.velX = 0;
                        g.setClip(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);
                        g.drawImage(carrierImage, screenX, screenY, 20);
                        g.drawImage(carrierHoleImage, screenX + 7, screenY + 153, 20);
                        ++this.stateTimer;
                        ++this.animCounter;
                        ++this.phaseTimer;
                        this.aliveTimer += 2;
                        if (this.aliveTimer > 150) {
                            GameCanvas.nextLevel();
                        }
                        if (this.stateTimer == 1) {
                            GameCanvas.addSprite(2, 5, 2, 0, this.posX + 26, this.posY + 151, 0);
                        } else if (this.stateTimer == 15) {
                            GameCanvas.addSprite(2, 5, 2, 0, this.posX + 52, this.posY + 182, 0);
                        } else if (this.stateTimer == 20) {
                            GameCanvas.addSprite(2, 5, 2, 0, this.posX + 37, this.posY + 139, 0);
                        } else if (this.stateTimer == 25) {
                            GameCanvas.addSprite(2, 5, 2, 0, this.posX + 14, this.posY + 92, 0);
                        } else if (this.stateTimer == 30) {
                            GameCanvas.addSprite(2, 5, 2, 0, this.posX + 31, this.posY + 65, 0);
                        } else if (this.stateTimer == 35) {
                            GameCanvas.addSprite(2, 5, 2, 0, this.posX + 25, this.posY + 8, 0);
                        } else if (this.stateTimer == 40) {
                            GameCanvas.addSprite(2, 5, 2, 0, this.posX + 43, this.posY + 62, 0);
                        } else if (this.stateTimer == 45) {
                            GameCanvas.addSprite(2, 5, 2, 0, this.posX + 36, this.posY + 60, 0);
                        } else if (this.stateTimer == 50) {
                            GameCanvas.addSprite(2, 5, 2, 0, this.posX, this.posY + 125, 0);
                            this.stateTimer = 0;
                        }
                        if (this.animCounter == 5) {
                            GameCanvas.addSprite(2, 5, 2, 0, this.posX + 14, this.posY + 58, 0);
                        } else if (this.animCounter == 10) {
                            GameCanvas.addSprite(2, 5, 2, 0, this.posX, this.posY + 125, 0);
                        } else if (this.animCounter == 15) {
                            GameCanvas.addSprite(2, 5, 2, 0, this.posX + 51, this.posY + 107, 0);
                        } else if (this.animCounter == 20) {
                            GameCanvas.addSprite(2, 5, 2, 0, this.posX + 36, this.posY + 60, 0);
                        } else if (this.animCounter == 25) {
                            GameCanvas.addSprite(2, 5, 2, 0, this.posX + 43, this.posY + 62, 0);
                        } else if (this.animCounter == 30) {
                            GameCanvas.addSprite(2, 5, 2, 0, this.posX + 25, this.posY + 8, 0);
                        } else if (this.animCounter == 35) {
                            GameCanvas.addSprite(2, 5, 2, 0, this.posX + 31, this.posY + 65, 0);
                        } else if (this.animCounter == 40) {
                            GameCanvas.addSprite(2, 5, 2, 0, this.posX + 14, this.posY + 92, 0);
                        } else if (this.animCounter == 45) {
                            GameCanvas.addSprite(2, 5, 2, 0, this.posX + 37, this.posY + 139, 0);
                        } else if (this.animCounter == 50) {
                            GameCanvas.addSprite(2, 5, 2, 0, this.posX + 37, this.posY + 137, 0);
                            this.animCounter = 0;
                        }
                    }
                    break;
                case 18:
                    int shift = 0;
                    // Cycles 0, 1, 2, 3 and picks a 10-high slice of the light image for the claw
                    // beam.
                    this.aliveTimer = ++this.aliveTimer > 3 ? 0 : this.aliveTimer;
                    // While the lower gun lives, the base waits 139 draws, then moves at velY -1.
                    // Once the gun falls, the base stops and calls GameCanvas.nextLevel from the
                    // 151st draw after, on every draw.
                    if (this.hpLower > 0) {
                        this.velY = ++this.stateTimer >= 140 ? -1 : 0;
                    } else {
                        this.velY = 0;
                        if (++this.animCounter > 150) {
                            GameCanvas.nextLevel();
                        }
                    }
                    g.setClip(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);
                    g.drawImage(baseImages[0], screenX - 4, screenY, 20);
                    // Once the base is moving, shift alternates each draw, flickering the
                    // main-fire cell and the tower light.
                    if (this.stateTimer >= 140 && this.hpLower > 0) {
                        shift = this.stateTimer % 2 == 0 ? 0 : 1;
                    }
                    // Every 20 draws while the lower gun lives, spawns two sprites with type
                    // argument 4 below the bottom corners.
                    if (++this.burstCounter >= 20 && this.hpLower > 0) {
                        GameCanvas.addSprite(1, 4, 0, 0, this.posX, this.posY + 115, 0);
                        GameCanvas.addSprite(1, 4, 0, 0, this.posX + 63, this.posY + 115, 0);
                        this.burstCounter = 0;
                    }
                    g.setClip(screenX + 20, screenY + this.yOffset + 26, 38, 27);
                    g.drawImage(baseImages[1], screenX + 20 - 38, screenY + this.yOffset + 26, 20);
                    // One counter paces both side turrets on a 31-draw cycle: the left fires at 21
                    // and the right at 29, and whichever turret block runs resets it at 31.
                    ++this.subFrame;
                    if (this.hpLeft > 0) {
                        int angle = FixedMath.angleBetween(this.posX + 27, this.posY + 95, GameLevel.getPosX(), GameLevel.getPosY());
                        g.setClip(screenX + 17, screenY + 85, 21, 21);
                        g.drawImage(turretImage, screenX + 17 - angle / 30 * 21, screenY + 85, 20);
                        int hitDamage = this.bulletDamageAt((int) this.posX + 17, (int) this.posY + 85, 21, 21);
                        this.hpLeft = hitDamage > 0 ? this.hpLeft - hitDamage : this.hpLeft;
                        if (this.subFrame == 21) {
                            GameCanvas.addSprite(2, 2, 2, angle, this.posX + 17 + 9, this.posY + 85 + 9, 0);
                        } else if (this.subFrame >= 31) {
                            this.subFrame = 0;
                        }
                        if (this.hpLeft <= 0) {
                            GameCanvas.addSprite(2, 5, 2, 0, this.posX + 17, this.posY + 85, 0);
                            // When the second side turret falls, stateTimer is set to 120, so the
                            // base does not move until the 20th draw after.
                            if (this.hpRight <= 0) {
                                this.stateTimer = 120;
                            }
                        }
                    }
                    if (this.hpRight > 0) {
                        int angle = FixedMath.angleBetween(this.posX + 51, this.posY + 95, GameLevel.getPosX(), GameLevel.getPosY());
                        g.setClip(screenX + 41, screenY + 85, 21, 21);
                        g.drawImage(turretImage, screenX + 41 - angle / 30 * 21, screenY + 85, 20);
                        if (this.subFrame == 29) {
                            GameCanvas.addSprite(2, 2, 2, angle, this.posX + 41 + 9, this.posY + 85 + 9, 0);
                        } else if (this.subFrame >= 31) {
                            this.subFrame = 0;
                        }
                        int hitDamage = this.bulletDamageAt((int) this.posX + 41, (int) this.posY + 85, 21, 21);
                        this.hpRight = hitDamage > 0 ? this.hpRight - hitDamage : this.hpRight;
                        if (this.hpRight <= 0) {
                            GameCanvas.addSprite(2, 5, 2, 0, this.posX + 41, this.posY + 85, 0);
                            if (this.hpLeft <= 0) {
                                this.stateTimer = 120;
                            }
                        }
                    }
                    // Lower gun cycle. animCounter rises by 2 per draw here, so from 80 the tower
                    // drops 16 units over 8 draws, the door opens, and from 102 the gun takes
                    // bullet damage until about 195. Between 130 and 146 each draw also undoes one
                    // step, so 16 draws lift the tower back to yOffset 15 with volleys at 21, 19,
                    // 17 and 15. The cycle restarts at 200.
                    if (this.hpLower > 0) {
                        ++this.animCounter;
                        g.setClip(screenX - 3, screenY + this.yOffset, 84, 55);
                        g.drawImage(baseImages[8], screenX - 3, screenY + this.yOffset, 20);
                        g.setClip(screenX + 33, screenY + this.yOffset + 31, 12, 18);
                        g.drawImage(baseImages[6], screenX + 33 - shift * 12, screenY + this.yOffset + 31, 20);
                        if (++this.animCounter >= 80 && this.animCounter < 200) {
                            if (this.animCounter >= 80 && this.animCounter < 96) {
                                this.yOffset += 2;
                            }
                            if (this.animCounter >= 96 && this.animCounter < 99) {
                                g.setClip(screenX + 20, screenY + this.yOffset + 26, 38, 27);
                                g.drawImage(baseImages[1], screenX + 20 - 76, screenY + this.yOffset + 26, 20);
                            } else if (this.animCounter >= 99 && this.animCounter < 102) {
                                g.setClip(screenX + 20, screenY + this.yOffset + 26, 38, 27);
                                g.drawImage(baseImages[1], screenX + 20 - 38, screenY + this.yOffset + 26, 20);
                            } else if (this.animCounter >= 102 && this.animCounter < 130) {
                                g.setClip(screenX + 20, screenY + this.yOffset + 26, 38, 27);
                                g.drawImage(baseImages[1], screenX + 20, screenY + this.yOffset + 26, 20);
                                int hitDamage = this.bulletDamageAt((int) this.posX + 33, (int) this.posY + this.yOffset + 31, 12, 18);
                                this.hpLower = hitDamage > 0 ? this.hpLower - hitDamage : this.hpLower;
                            } else if (this.animCounter >= 130 && this.animCounter < 146) {
                                int hitDamage = this.bulletDamageAt((int) this.posX + 33, (int) this.posY + this.yOffset + 31, 12, 18);
                                this.hpLower = hitDamage > 0 ? this.hpLower - hitDamage : this.hpLower;
                                g.setClip(screenX + 20, screenY + this.yOffset + 26, 38, 27);
                                g.drawImage(baseImages[1], screenX + 20, screenY + this.yOffset + 26, 20);
                                --this.yOffset;
                                --this.animCounter;
                                if (this.yOffset == 21 || this.yOffset == 19 || this.yOffset == 17 || this.yOffset == 15) {
                                    int hitDamage2 = this.bulletDamageAt((int) this.posX + 33, (int) this.posY + this.yOffset + 31, 12, 18);
                                    this.hpLower = hitDamage2 > 0 ? this.hpLower - hitDamage2 : this.hpLower;
                                    // Each volley is five bullets fanned from 210 to 330 degrees.
                                    GameCanvas.addSprite(2, 2, 1, 210, this.posX + 39, this.posY + this.yOffset + 40, 0);
                                    GameCanvas.addSprite(2, 2, 1, 240, this.posX + 39, this.posY + this.yOffset + 40, 0);
                                    GameCanvas.addSprite(2, 2, 1, 270, this.posX + 39, this.posY + this.yOffset + 40, 0);
                                    GameCanvas.addSprite(2, 2, 1, 300, this.posX + 39, this.posY + this.yOffset + 40, 0);
                                    GameCanvas.addSprite(2, 2, 1, 330, this.posX + 39, this.posY + this.yOffset + 40, 0);
                                }
                            } else if (this.animCounter >= 146 && this.animCounter < 196) {
                                g.setClip(screenX + 20, screenY + this.yOffset + 26, 38, 27);
                                g.drawImage(baseImages[1], screenX + 20, screenY + this.yOffset + 26, 20);
                                int hitDamage = this.bulletDamageAt((int) this.posX + 33, (int) this.posY + this.yOffset + 31, 12, 18);
                                this.hpLower = hitDamage > 0 ? this.hpLower - hitDamage : this.hpLower;
                            } else if (this.animCounter >= 196 && this.animCounter < 199) {
                                g.setClip(screenX + 20, screenY + this.yOffset + 26, 38, 27);
                                g.drawImage(baseImages[1], screenX + 20 - 38, screenY + this.yOffset + 26, 20);
                            } else {
                                g.setClip(screenX + 20, screenY + this.yOffset + 26, 38, 27);
                                g.drawImage(baseImages[1], screenX + 20 - 76, screenY + this.yOffset + 26, 20);
                            }
                        } else if (this.animCounter < 80) {
                            g.setClip(screenX + 20, screenY + this.yOffset + 26, 38, 27);
                            g.drawImage(baseImages[1], screenX + 20 - 76, screenY + this.yOffset + 26, 20);
                        } else {
                            g.setClip(screenX + 20, screenY + this.yOffset + 26, 38, 27);
                            g.drawImage(baseImages[1], screenX + 20 - 76, screenY + this.yOffset + 26, 20);
                            this.animCounter = 0;
                        }
                        // Destroying the lower gun adds 1000, spawns three explosions and resets
                        // animCounter, which then counts toward nextLevel. On later draws the else
                        // branch sets hpUpper to 0, so the claws show their folded cell.
                        if (this.hpLower <= 0) {
                            GameLevel.addScore(1000);
                            GameCanvas.addSprite(2, 5, 2, 0, this.posX + 33, this.posY + this.yOffset + 31, 0);
                            GameCanvas.addSprite(2, 5, 2, 0, this.posX + 9, this.posY + this.yOffset + 26 + 31, 0);
                            GameCanvas.addSprite(2, 5, 2, 0, this.posX + 59, this.posY + this.yOffset + 26 + 31, 0);
                            this.velY = 0;
                            this.animCounter = 0;
                        }
                    } else {
                        this.hpUpper = 0;
                        g.setClip(screenX - 3, screenY + this.yOffset, 84, 55);
                        g.drawImage(baseImages[8], screenX - 3 - 84, screenY + this.yOffset, 20);
                    }
                    // Claw cycle. phaseTimer idles up to 120, then rises by 4 per draw to 440: the
                    // claws extend to 80, stay while a beam sweeps down between them (200 to 280)
                    // and back up (280 to 360), then retract. The next draw resets it. The claws
                    // take damage in two 11x24 boxes only while active, and the beam costs the
                    // player 5 per overlapping draw.
                    if (this.hpUpper > 0) {
                        int offset = 0;
                        if (++this.phaseTimer >= 120 && this.phaseTimer < 440) {
                            if (this.phaseTimer < 200) {
                                offset = this.phaseTimer - 120;
                                this.phaseTimer += 3;
                            } else if (this.phaseTimer >= 360 && this.phaseTimer < 440) {
                                this.phaseTimer += 3;
                                offset = 80 - (this.phaseTimer - 360);
                            } else {
                                this.phaseTimer += 3;
                                offset = 80;
                            }
                            g.setClip(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);
                            g.setColor(255, 255, 255);
                            g.fillRect(screenX + 11 + 3, screenY + this.yOffset + 26, 3, offset);
                            g.fillRect(screenX + 59 + 3, screenY + this.yOffset + 26, 3, offset);
                            g.setClip(screenX + 9, screenY + this.yOffset + 26 + offset, 10, 23);
                            g.drawImage(baseImages[10], screenX + 9, screenY + this.yOffset + 26 + offset, 20);
                            g.setClip(screenX + 59, screenY + this.yOffset + 26 + offset, 10, 23);
                            g.drawImage(baseImages[10], screenX + 59, screenY + this.yOffset + 26 + offset, 20);
                            if (this.phaseTimer > 200 && this.phaseTimer < 280) {
                                g.setClip(screenX + 9 + 9, screenY + this.yOffset + 26 + this.phaseTimer - 200, 44, 10);
                                this.checkPlayerHit((int) this.posX + 9 + 9, (int) this.posY + this.yOffset + 26 + this.phaseTimer - 200, 44, 10);
                                g.drawImage(baseImages[3], screenX + 9 + 9,
                                        screenY + this.yOffset + 26 + this.phaseTimer - 200 - this.aliveTimer * 10, 20);
                            } else if (this.phaseTimer > 280 && this.phaseTimer < 360) {
                                g.setClip(screenX + 9 + 9, screenY + this.yOffset + 26 + 80 - (this.phaseTimer - 280), 44, 10);
                                this.checkPlayerHit((int) this.posX + 9 + 9, (int) this.posY + this.yOffset + 26 + 80 - (this.phaseTimer - 280), 44, 10);
                                g.drawImage(baseImages[3], screenX + 9 + 9, screenY + this.yOffset + 26 + 80 - (this.phaseTimer - 280) - this.aliveTimer * 10,
                                        20);
                            }
                        } else if (this.phaseTimer <= 120) {
                            // Near the end of the idle phase, the tower light shows on draws where
                            // shift is 1.
                            if (this.phaseTimer > 90) {
                                g.setClip(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);
                                if (shift == 1) {
                                    g.drawImage(baseImages[9], screenX + 11, screenY + this.yOffset + 11, 20);
                                }
                            }
                            g.setClip(screenX + 9, screenY + this.yOffset + 26, 11, 24);
                            g.drawImage(baseImages[10], screenX + 9, screenY + this.yOffset + 26, 20);
                            g.setClip(screenX + 59, screenY + this.yOffset + 26, 11, 24);
                            g.drawImage(baseImages[10], screenX + 59, screenY + this.yOffset + 26, 20);
                        } else {
                            g.setClip(screenX + 9, screenY + this.yOffset + 26, 11, 24);
                            g.drawImage(baseImages[10], screenX + 9, screenY + this.yOffset + 26, 20);
                            g.setClip(screenX + 59, screenY + this.yOffset + 26, 11, 24);
                            g.drawImage(baseImages[10], screenX + 59 - 22, screenY + this.yOffset + 26, 20);
                            this.phaseTimer = 0;
                        }
                        if (this.phaseTimer >= 120 && this.phaseTimer < 440) {
                            int hitDamage = this.bulletDamageAt((int) this.posX + 9, (int) this.posY + this.yOffset + 26 + offset, 11, 24);
                            this.hpUpper = hitDamage > 0 ? this.hpUpper - hitDamage : this.hpUpper;
                            int hitDamage2 = this.bulletDamageAt((int) this.posX + 59, (int) this.posY + this.yOffset + 26 + offset, 11, 24);
                            this.hpUpper = hitDamage2 > 0 ? this.hpUpper - hitDamage2 : this.hpUpper;
                        }
                        if (this.hpUpper <= 0) {
                            GameCanvas.addSprite(2, 5, 2, 0, this.posX + 9, this.posY + this.yOffset + 26 + offset + 31, 0);
                            GameCanvas.addSprite(2, 5, 2, 0, this.posX + 59, this.posY + this.yOffset + 26 + offset + 31, 0);
                        }
                    } else {
                        g.setClip(screenX + 9, screenY + this.yOffset + 26, 10, 23);
                        g.drawImage(baseImages[10], screenX + 9 - 10, screenY + this.yOffset + 26, 20);
                        g.setClip(screenX + 59, screenY + this.yOffset + 26, 10, 23);
                        g.drawImage(baseImages[10], screenX + 59 - 10, screenY + this.yOffset + 26, 20);
                    }
                    break;
                case 19:
                    g.setClip(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);
                    g.drawImage(midShipImages[2], screenX + 68, screenY + 39, 20);
                    g.drawImage(midShipImages[0], screenX, screenY, 20);
                    // flip alternates 0 and 1 to flicker both engine cells.
                    int flip = ++this.stateTimer % 2 == 0 ? 0 : 1;
                    g.setClip(screenX + 27, screenY, 9, 6);
                    g.drawImage(midShipImages[1], screenX + 27 - flip * 9, screenY, 20);
                    g.setClip(screenX + 54, screenY, 9, 6);
                    g.drawImage(midShipImages[1], screenX + 54 - flip * 9, screenY, 20);
                    // animCounter phases: 10 to 29 hold still; 30 to 79 hold, sway and fire
                    // four-bullet fans at 30, 40 and 50; 80 to 114 climb at velY -2 with fans at
                    // 90, 100 and 110. Counts 1 to 9 and 115 set no velocity, so the climb carries
                    // on through them, and after 115 the count restarts.
                    if (++this.animCounter >= 10 && this.animCounter < 30) {
                        this.velY = 0;
                    } else if (this.animCounter >= 30 && this.animCounter < 80) {
                        this.velY = 0;
                        if (this.animCounter == 30) {
                            GameCanvas.addSprite(2, 2, 1, 210, this.posX + 34, this.posY + 31, 0);
                            GameCanvas.addSprite(2, 2, 1, 240, this.posX + 34, this.posY + 31, 0);
                            GameCanvas.addSprite(2, 2, 1, 300, this.posX + 55, this.posY + 31, 0);
                            GameCanvas.addSprite(2, 2, 1, 330, this.posX + 55, this.posY + 31, 0);
                        } else if (this.animCounter == 40) {
                            GameCanvas.addSprite(2, 2, 1, 240, this.posX + 34, this.posY + 31, 0);
                            GameCanvas.addSprite(2, 2, 1, 270, this.posX + 34, this.posY + 31, 0);
                            GameCanvas.addSprite(2, 2, 1, 270, this.posX + 55, this.posY + 31, 0);
                            GameCanvas.addSprite(2, 2, 1, 300, this.posX + 55, this.posY + 31, 0);
                        } else if (this.animCounter == 50) {
                            GameCanvas.addSprite(2, 2, 1, 300, this.posX + 34, this.posY + 31, 0);
                            GameCanvas.addSprite(2, 2, 1, 330, this.posX + 34, this.posY + 31, 0);
                            GameCanvas.addSprite(2, 2, 1, 210, this.posX + 55, this.posY + 31, 0);
                            GameCanvas.addSprite(2, 2, 1, 240, this.posX + 55, this.posY + 31, 0);
                        }
                        if (++this.phaseTimer <= 15) {
                            this.velX = -1;
                        } else if (this.phaseTimer < 30) {
                            this.velX = 1;
                        } else {
                            this.phaseTimer = 0;
                        }
                    } else if (this.animCounter >= 80 && this.animCounter < 115) {
                        if (this.animCounter == 90) {
                            GameCanvas.addSprite(2, 2, 1, 210, this.posX + 34, this.posY + 31, 0);
                            GameCanvas.addSprite(2, 2, 1, 240, this.posX + 34, this.posY + 31, 0);
                            GameCanvas.addSprite(2, 2, 1, 300, this.posX + 55, this.posY + 31, 0);
                            GameCanvas.addSprite(2, 2, 1, 330, this.posX + 55, this.posY + 31, 0);
                        } else if (this.animCounter == 100) {
                            GameCanvas.addSprite(2, 2, 1, 240, this.posX + 34, this.posY + 31, 0);
                            GameCanvas.addSprite(2, 2, 1, 270, this.posX + 34, this.posY + 31, 0);
                            GameCanvas.addSprite(2, 2, 1, 270, this.posX + 55, this.posY + 31, 0);
                            GameCanvas.addSprite(2, 2, 1, 300, this.posX + 55, this.posY + 31, 0);
                        } else if (this.animCounter == 110) {
                            GameCanvas.addSprite(2, 2, 1, 300, this.posX + 34, this.posY + 31, 0);
                            GameCanvas.addSprite(2, 2, 1, 330, this.posX + 34, this.posY + 31, 0);
                            GameCanvas.addSprite(2, 2, 1, 210, this.posX + 55, this.posY + 31, 0);
                            GameCanvas.addSprite(2, 2, 1, 240, this.posX + 55, this.posY + 31, 0);
                        }
                        this.velY = -2;
                    } else if (this.animCounter > 115) {
                        this.animCounter = 0;
                    }
                    this.checkCollision(true, true);
                    // Once health is negative, this spawns two explosions on every draw while the
                    // wreck stays visible.
                    if (this.health < 0) {
                        GameCanvas.addSprite(1, 5, 2, 0, this.posX, this.posY + 15, 0);
                        GameCanvas.addSprite(1, 5, 2, 0, this.posX + 40, this.posY + 15, 0);
                    }
                    break;
                case 20:
                    if (this.deathState == 2) {
                        this.velX = this.velY = 0;
                        g.setClip(screenX, screenY, 17, 24);
                        g.drawImage(midTankImage, screenX - 2 * this.width, screenY, 20);
                    } else {
                        if (++this.animCounter < this.threshold) {
                            this.velY = 1;
                        } else {
                            this.velY = 0;
                        }
                        g.setClip(screenX, screenY, 17, 24);
                        g.drawImage(midTankImage, screenX - this.frame * this.width, screenY, 20);
                        int angle = FixedMath.angleBetween(this.posX, this.posY, GameLevel.getPosX(), GameLevel.getPosY());
                        // Burst window: during stateTimer 50 to 61, phaseTimer cycles 1, 2, 3, 4
                        // (reset to 0) and fires on each 3, giving three aimed shots per 62-draw
                        // cycle.
                        if (++this.stateTimer >= 50 && this.stateTimer < 62) {
                            if (++this.phaseTimer == 3) {
                                GameCanvas.addSprite(2, 2, 1, angle, this.posX + 8, this.posY + 10, 0);
                            } else if (this.phaseTimer > 3) {
                                this.phaseTimer = 0;
                            }
                        } else if (this.stateTimer >= 62) {
                            this.stateTimer = 0;
                        }
                        this.checkCollision(false, true);
                    }
                    break;
                case 21:
                    if (this.deathState == 2) {
                        this.velX = this.velY = 0;
                        g.setClip(screenX, screenY, 16, 16);
                        g.drawImage(laserGunImage, screenX - 2 * this.width, screenY, 20);
                    } else {
                        // 50-draw laser cycle: cell 0 for 20 draws, cell 1 as a warning for 9,
                        // then on draws 30 to 49 a beam 14 units right of the gun costs the player
                        // 5 per draw in a 180x10 box. Draw 50 resets the cycle.
                        if (++this.stateTimer >= 30) {
                            if (this.stateTimer < 50) {
                                g.setClip(screenX, screenY, 16, 16);
                                g.drawImage(laserGunImage, screenX - this.width, screenY, 20);
                                g.setClip(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);
                                g.drawImage(laserImage, screenX + 14, screenY + 3, 20);
                                this.checkPlayerHit((int) this.posX + 14, (int) this.posY + 3, 180, 10);
                            } else {
                                this.stateTimer = 0;
                                g.setClip(screenX, screenY, 16, 16);
                                g.drawImage(laserGunImage, screenX - this.width, screenY, 20);
                            }
                        } else {
                            g.setClip(screenX, screenY, 16, 16);
                            if (this.stateTimer > 20) {
                                g.drawImage(laserGunImage, screenX - this.width, screenY, 20);
                            } else {
                                g.drawImage(laserGunImage, screenX, screenY, 20);
                            }
                        }
                        this.checkCollision(false, true);
                    }
                    break;
                case 22:
                    g.setClip(screenX, screenY, this.width, this.height);
                    int angle = FixedMath.angleBetween(this.posX, this.posY, GameLevel.getPosX(), GameLevel.getPosY());
                    // width, 21 here, is the turret strip step, with one cell per 30 degrees of
                    // aim.
                    g.drawImage(turretImage, screenX - angle / 30 * this.width, screenY, 20);
                    if (++this.stateTimer >= 30) {
                        GameCanvas.addSprite(2, 2, 2, angle, this.posX + 10, this.posY + 10, 0);
                        this.stateTimer = 0;
                    }
                    this.checkCollision(false, true);
                    break;
                case 25:
                    // Entry: velY 0 for 139 draws, then -1, and after 140 stateTimer drives the
                    // pod animation. Once hpLeft is gone, aliveTimer stops and the pods freeze.
                    if (this.hpLeft <= 0) {
                        this.velY = 0;
                    } else {
                        this.velY = ++this.aliveTimer >= 140 ? -1 : 0;
                        if (this.aliveTimer > 140) {
                            ++this.stateTimer;
                        }
                    }
                    // Pod animation on a 19-draw loop: stateTimer 0 to 9 slides the four pod
                    // images up to 9 units one way, 10 to 19 slides them back, and 19 resets to 0.
                    if (this.stateTimer <= 9) {
                        g.setClip(screenX - 7, screenY + 28 - this.stateTimer, 23, 26);
                        g.drawImage(spaceshipImages[5], screenX - 7, screenY + 28 - this.stateTimer, 20);
                        g.setClip(screenX - 7, screenY + 75 + this.stateTimer, 23, 26);
                        g.drawImage(spaceshipImages[5], screenX - 7, screenY + 75 + this.stateTimer, 20);
                        g.setClip(screenX + 63, screenY + 19 + this.stateTimer, 23, 26);
                        g.drawImage(spaceshipImages[5], screenX + 63 - 23, screenY + 19 + this.stateTimer, 20);
                        g.setClip(screenX + 63, screenY + 84 - this.stateTimer, 23, 26);
                        g.drawImage(spaceshipImages[5], screenX + 63 - 23, screenY + 84 - this.stateTimer, 20);
                    } else if (this.stateTimer > 9 && this.stateTimer <= 19) {
                        g.setClip(screenX - 7, screenY + 19 + this.stateTimer - 9, 23, 26);
                        g.drawImage(spaceshipImages[5], screenX - 7, screenY + 19 + this.stateTimer - 9, 20);
                        g.setClip(screenX - 7, screenY + 84 - (this.stateTimer - 9), 23, 26);
                        g.drawImage(spaceshipImages[5], screenX - 7, screenY + 84 - (this.stateTimer - 9), 20);
                        g.setClip(screenX + 63, screenY + 28 - (this.stateTimer - 9), 23, 26);
                        g.drawImage(spaceshipImages[5], screenX + 63 - 23, screenY + 28 - (this.stateTimer - 9), 20);
                        g.setClip(screenX + 63, screenY + 75 + this.stateTimer - 9, 23, 26);
                        g.drawImage(spaceshipImages[5], screenX + 63 - 23, screenY + 75 + this.stateTimer - 9, 20);
                        this.stateTimer = this.stateTimer == 19 ? 0 : this.stateTimer;
                    }
                    g.setClip(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);
                    g.drawImage(spaceshipImages[0], screenX, screenY, 20);
                    ++this.phaseTimer;
                    if (this.hpLeft > 0) {
                        g.setClip(screenX - 5, screenY + 46, 56, 49);
                        g.drawImage(spaceshipImages[3], screenX - 5, screenY + 46, 20);
                        g.setClip(screenX + 26, screenY + 46, 56, 49);
                        g.drawImage(spaceshipImages[3], screenX + 26 - 56, screenY + 46, 20);
                        g.setClip(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);
                        g.drawImage(spaceshipImages[4], screenX + 25, screenY + 37, 20);
                        // Toggles 0 and 1 each draw to flicker the 10-wide engine cell.
                        this.animCounter = this.animCounter + 1 > 1 ? 0 : 1;
                        g.setClip(screenX + 34, screenY + 38, 10, 15);
                        g.drawImage(spaceshipImages[1], screenX + 34 - this.animCounter * 10, screenY + 38, 20);
                        // The core takes hits only in a 28x20 box at (25, 59). The draw that
                        // crosses 0 sets deathState 2, restarts phaseTimer, spawns a large
                        // explosion and adds 1000.
                        int hitDamage = this.bulletDamageAt((int) this.posX + 25, (int) this.posY + 59, 28, 20);
                        this.hpLeft = hitDamage > 0 ? this.hpLeft - hitDamage : this.hpLeft;
                        if (this.hpLeft <= 0) {
                            this.deathState = 2;
                            this.phaseTimer = 0;
                            GameCanvas.addSprite(1, 5, 2, 0, this.posX + 20, this.posY + 45, 0);
                            GameLevel.addScore(1000);
                        }
                        // Fans of four bullets fire at phaseTimer 30, 40 and 50, and 70 rewinds to
                        // 29, so the pattern repeats every 41 draws.
                        if (this.phaseTimer == 30) {
                            GameCanvas.addSprite(2, 2, 1, 210, this.posX + 31, this.posY + 77, 0);
                            GameCanvas.addSprite(2, 2, 1, 240, this.posX + 37, this.posY + 77, 0);
                            GameCanvas.addSprite(2, 2, 1, 300, this.posX + 42, this.posY + 77, 0);
                            GameCanvas.addSprite(2, 2, 1, 330, this.posX + 48, this.posY + 77, 0);
                        } else if (this.phaseTimer == 40) {
                            GameCanvas.addSprite(2, 2, 1, 240, this.posX + 31, this.posY + 77, 0);
                            GameCanvas.addSprite(2, 2, 1, 270, this.posX + 37, this.posY + 77, 0);
                            GameCanvas.addSprite(2, 2, 1, 270, this.posX + 42, this.posY + 77, 0);
                            GameCanvas.addSprite(2, 2, 1, 300, this.posX + 48, this.posY + 77, 0);
                        } else if (this.phaseTimer == 50) {
                            GameCanvas.addSprite(2, 2, 1, 270, this.posX + 31, this.posY + 77, 0);
                            GameCanvas.addSprite(2, 2, 1, 270, this.posX + 37, this.posY + 77, 0);
                            GameCanvas.addSprite(2, 2, 1, 270, this.posX + 42, this.posY + 77, 0);
                            GameCanvas.addSprite(2, 2, 1, 270, this.posX + 48, this.posY + 77, 0);
                        } else if (this.phaseTimer == 70) {
                            this.phaseTimer = 29;
                        }
                    }
                    if (this.hpLeft <= 0) {
                        // Death animation: phaseTimer gains 2 per draw while the wing halves
                        // spread until 25, then 5 per draw while everything rises. From 150 on,
                        // GameCanvas.nextLevel is called on every draw.
                        if (++this.phaseTimer <= 25) {
                            int lift = this.phaseTimer <= 4 ? this.phaseTimer : 4;
                            g.setClip(screenX - 5 - this.phaseTimer, screenY + 46 - lift, 56, 49);
                            g.drawImage(spaceshipImages[3], screenX - 5 - this.phaseTimer, screenY + 46 - lift, 20);
                            g.setClip(screenX + 26 + this.phaseTimer, screenY + 46 - lift, 56, 49);
                            g.drawImage(spaceshipImages[3], screenX + 26 + this.phaseTimer - 56, screenY + 46 - lift, 20);
                            g.setClip(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);
                            g.drawImage(spaceshipImages[4], screenX + 25, screenY + 37, 20);
                            this.animCounter = this.animCounter + 1 > 1 ? 0 : 1;
                            g.setClip(screenX + 34, screenY + 38, 10, 15);
                            g.drawImage(spaceshipImages[1], screenX + 34 - this.animCounter * 10, screenY + 38, 20);
                        } else if (this.phaseTimer > 25 && this.phaseTimer < 150) {
                            this.phaseTimer++;
                            this.phaseTimer++;
                            this.phaseTimer++;
                            g.setClip(screenX - 30, screenY + 42 - (this.phaseTimer - 25), 56, 49);
                            g.drawImage(spaceshipImages[3], screenX - 30, screenY + 42 - (this.phaseTimer - 25), 20);
                            g.setClip(screenX + 51, screenY + 42 - (this.phaseTimer - 25), 56, 49);
                            g.drawImage(spaceshipImages[3], screenX + 51 - 56, screenY + 42 - (this.phaseTimer - 25), 20);
                            g.setClip(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);
                            g.drawImage(spaceshipImages[4], screenX + 25, screenY + 37 - (this.phaseTimer - 25), 20);
                            this.animCounter = this.animCounter + 1 > 1 ? 0 : 1;
                            g.setClip(screenX + 34, screenY + 38 - (this.phaseTimer - 25), 10, 15);
                            g.drawImage(spaceshipImages[1], screenX + 34 - this.animCounter * 10, screenY + 38 - (this.phaseTimer - 25), 20);
                        } else if (this.phaseTimer >= 150) {
                            GameCanvas.nextLevel();
                        }
                    }
                    break;
                case 26:
                    // Core dead: velocity stops, and stateTimer is held at 40 so the arms stay at
                    // full reach. Explosions spawn on every 5th and 10th burstCounter step, and
                    // from the 151st draw cycleCounter makes every draw call GameCanvas.nextLevel.
                    if (this.hpCore <= 0) {
                        this.velY = 0;
                        this.stateTimer = 40;
                        this.animCounter = 0;
                        ++this.burstCounter;
                        if (this.burstCounter % 5 == 0) {
                            GameCanvas.addSprite(2, 5, 2, 0, this.posX + 40, this.posY + 8, 0);
                        }
                        if (this.burstCounter % 10 == 0) {
                            GameCanvas.addSprite(2, 5, 2, 0, this.posX + 40, this.posY + 50, 0);
                        }
                        if (++this.cycleCounter > 150) {
                            GameCanvas.nextLevel();
                        }
                    } else {
                        // Entry: halts for 139 draws, then moves at velY -1 while stateTimer and
                        // animCounter run the attacks.
                        this.velY = ++this.aliveTimer >= 140 ? -1 : 0;
                        if (this.aliveTimer > 140) {
                            ++this.stateTimer;
                            ++this.animCounter;
                        }
                    }
                    if (this.hpCore > 0) {
                        // stateTimer windows: from 50 to 64 the arms fire diagonally every fourth
                        // draw, from 85 to 99 two shots go straight down every sixth draw, and
                        // from 130 to 149 three shots go down every sixth draw. At 180 it rewinds
                        // to 31, which keeps reach at 30.
                        if (this.stateTimer >= 50 && this.stateTimer < 65) {
                            if (++this.phaseTimer == 3) {
                                if (this.hpLeft > 0) {
                                    GameCanvas.addSprite(2, 2, 1, 330, this.posX + 12, this.posY + 98, 0);
                                }
                                if (this.hpRight > 0) {
                                    GameCanvas.addSprite(2, 2, 1, 210, this.posX + 112, this.posY + 98, 0);
                                }
                            } else if (this.phaseTimer > 3) {
                                this.phaseTimer = 0;
                            }
                        } else if (this.stateTimer >= 85 && this.stateTimer < 100) {
                            if (++this.phaseTimer == 5) {
                                GameCanvas.addSprite(2, 2, 2, 270, this.posX + 48, this.posY + 42, 0);
                                GameCanvas.addSprite(2, 2, 2, 270, this.posX + 79, this.posY + 42, 0);
                            } else if (this.phaseTimer > 5) {
                                this.phaseTimer = 0;
                            }
                        } else if (this.stateTimer >= 130 && this.stateTimer < 150 && this.hpCore > 0) {
                            if (++this.phaseTimer == 5) {
                                GameCanvas.addSprite(2, 2, 1, 270, this.posX + 56, this.posY + 36, 0);
                                GameCanvas.addSprite(2, 2, 1, 270, this.posX + 62, this.posY + 39, 0);
                                GameCanvas.addSprite(2, 2, 1, 270, this.posX + 67, this.posY + 36, 0);
                            } else if (this.phaseTimer > 5) {
                                this.phaseTimer = 0;
                            }
                        } else if (this.stateTimer >= 180) {
                            this.stateTimer = 31;
                        }
                        // animCounter windows: from 20 to 31 the arm tips fire down every fourth
                        // draw, from 55 to 64 a small charge cell flickers, and from 65 to 94 a
                        // beam costs the player 5 per draw in a 10x100 box. Past 140 it restarts.
                        if (this.animCounter >= 20 && this.animCounter < 32) {
                            if (++this.cycleCounter == 3) {
                                if (this.hpLeft > 0) {
                                    GameCanvas.addSprite(2, 2, 2, 270, this.posX, this.posY + 103, 0);
                                }
                                if (this.hpRight > 0) {
                                    GameCanvas.addSprite(2, 2, 2, 270, this.posX + 121, this.posY + 103, 0);
                                }
                            } else if (this.cycleCounter > 3) {
                                this.cycleCounter = 0;
                            }
                        } else if (this.animCounter >= 55 && this.animCounter < 65) {
                            g.setClip(screenX + 59, screenY + 90, 8, 3);
                            g.drawImage(bossPartImages[5], screenX + 59 - this.subFrame * 8, screenY + 90, 20);
                        } else if (this.animCounter >= 65 && this.animCounter < 95) {
                            g.setClip(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);
                            g.drawImage(bossPartImages[1], screenX + 58, screenY + 89, 20);
                            this.checkPlayerHit((int) this.posX + 58, (int) this.posY + 89, 10, 100);
                        } else if (this.animCounter > 140) {
                            this.animCounter = 0;
                        }
                    }
                    // reach moves each arm outward one unit per stateTimer step, up to 30; the
                    // left arm shifts left and the right arm right.
                    int reach = this.stateTimer <= 30 ? this.stateTimer : 30;
                    this.subFrame = this.subFrame + 1 > 1 ? 0 : 1;
                    if (this.hpLeft > 0) {
                        g.setClip(screenX + 30 - reach, screenY + 65, 42, 38);
                        g.drawImage(bossPartImages[0], screenX + 30 - reach, screenY + 65, 20);
                        // Arms take damage only once the entry wait is over. The explosion spawns
                        // on the draw where an arm's hp reaches 0 or below.
                        if (this.aliveTimer >= 140) {
                            int hitDamage = this.bulletDamageAt((int) this.posX + 7, (int) this.posY + 86, 7, 15);
                            this.hpLeft = hitDamage > 0 ? this.hpLeft - hitDamage : this.hpLeft;
                        }
                        if (this.hpLeft <= 0) {
                            GameCanvas.addSprite(1, 5, 2, 0, this.posX + 7, this.posY + 86, 0);
                        }
                    } else {
                        g.setClip(screenX + 16, screenY + 65, 25, 11);
                        g.drawImage(bossPartImages[2], screenX + 16, screenY + 65, 20);
                    }
                    if (this.hpRight > 0) {
                        g.setClip(screenX + 84 - 30 + reach, screenY + 65, 42, 38);
                        g.drawImage(bossPartImages[0], screenX + 84 - 30 - 42 + reach, screenY + 65, 20);
                        if (this.aliveTimer >= 140) {
                            int hitDamage = this.bulletDamageAt((int) this.posX + 110, (int) this.posY + 86, 7, 15);
                            this.hpRight = hitDamage > 0 ? this.hpRight - hitDamage : this.hpRight;
                        }
                        if (this.hpRight <= 0) {
                            GameCanvas.addSprite(1, 5, 2, 0, this.posX + 110, this.posY + 86, 0);
                        }
                    } else {
                        g.setClip(screenX + 84, screenY + 65, 25, 11);
                        g.drawImage(bossPartImages[2], screenX + 84 - 25, screenY + 65, 20);
                    }
                    g.setClip(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);
                    g.drawImage(bossPartImages[6], screenX + 24, screenY, 20);
                    // The core takes damage in a 20x32 box only after both arms have fallen. Its
                    // death zeroes cycleCounter and burstCounter for the wreck timing at the top
                    // of this branch.
                    if (this.hpCore > 0 && this.hpLeft <= 0 && this.hpRight <= 0 && this.aliveTimer >= 140) {
                        int hitDamage = this.bulletDamageAt((int) this.posX + 53, (int) this.posY + 58, 20, 32);
                        this.hpCore = hitDamage > 0 ? this.hpCore - hitDamage : this.hpCore;
                        if (this.hpCore <= 0) {
                            GameCanvas.addSprite(1, 5, 2, 0, this.posX + 53, this.posY + 58, 0);
                            this.cycleCounter = this.burstCounter = 0;
                        }
                    }
                    // Four 4x5 cells blink with subFrame only while the core lives and the entry
                    // wait is over.
                    if (this.aliveTimer >= 140 && this.hpCore > 0) {
                        g.setClip(screenX + 26, screenY + 17, 4, 5);
                        g.drawImage(bossPartImages[7], screenX + 26 - this.subFrame * 4, screenY + 17, 20);
                        g.setClip(screenX + 35, screenY + 17, 4, 5);
                        g.drawImage(bossPartImages[7], screenX + 35 - this.subFrame * 4, screenY + 17, 20);
                        g.setClip(screenX + 87, screenY + 17, 4, 5);
                        g.drawImage(bossPartImages[7], screenX + 87 - this.subFrame * 4, screenY + 17, 20);
                        g.setClip(screenX + 96, screenY + 17, 4, 5);
                        g.drawImage(bossPartImages[7], screenX + 96 - this.subFrame * 4, screenY + 17, 20);
                    }
                    break;
                case 27:
                    g.setClip(screenX - 55, screenY + 5, 56, 49);
                    g.drawImage(spaceshipImages[3], screenX - 55, screenY + 5, 20);
                    g.setClip(screenX + 28, screenY + 5, 56, 49);
                    g.drawImage(spaceshipImages[3], screenX + 28 - 56, screenY + 5, 20);
                    g.setClip(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);
                    g.drawImage(spaceshipImages[4], screenX, screenY, 20);
                    // Toggles 0 and 1 each draw and flickers three small cells.
                    this.cycleCounter = this.cycleCounter + 1 > 1 ? 0 : 1;
                    g.setClip(screenX + 9, screenY + 2, 10, 15);
                    g.drawImage(spaceshipImages[1], screenX + 9 - this.cycleCounter * 10, screenY + 2, 20);
                    g.setClip(screenX + 3, screenY + 61, 8, 7);
                    g.drawImage(spaceshipImages[2], screenX + 3 - this.cycleCounter * 8, screenY + 61, 20);
                    g.setClip(screenX + 17, screenY + 61, 8, 7);
                    g.drawImage(spaceshipImages[2], screenX + 17 - this.cycleCounter * 8, screenY + 61, 20);
                    // Death sequence. Explosion pairs spawn at burstCounter 10, 20, 30, 40 and 50,
                    // and setGameMode(8) is called from 52 on. burstCounter was zeroed on the tick
                    // hpLeft crossed zero.
                    if (this.hpLeft <= 0) {
                        this.velY = 0;
                        this.burstCounter++;
                        if (this.burstCounter >= 10 && this.burstCounter < 51) {
                            if (this.burstCounter == 10 || this.burstCounter == 20 || this.burstCounter == 30 || this.burstCounter == 40 || this.burstCounter == 50) {
                                GameCanvas.addSprite(1, 5, 2, 0, this.posX - 10, this.posY + 7, 0);
                                GameCanvas.addSprite(1, 5, 2, 0, this.posX + 20, this.posY + 7, 0);
                            }
                        } else if (this.burstCounter > 51) {
                            GameCanvas.setGameMode(8);
                        }
                    } else {
                        // Waits 89 draws, then moves at velY -1 with the same 30-draw sideways
                        // sway as type 8.
                        this.velY = ++this.aliveTimer >= 90 ? -1 : 0;
                        if (this.aliveTimer > 90) {
                            ++this.stateTimer;
                        }
                        // Hit box 28x14 at (0, 22). The draw that crosses 0 spawns two explosions
                        // and zeroes burstCounter, and the increment further down that same draw
                        // makes it 1.
                        int hitDamage = this.bulletDamageAt((int) this.posX, (int) this.posY + 22, 28, 14);
                        this.hpLeft = hitDamage > 0 ? this.hpLeft - hitDamage : this.hpLeft;
                        if (this.hpLeft <= 0) {
                            GameCanvas.addSprite(1, 5, 2, 0, this.posX - 10, this.posY + 7, 0);
                            GameCanvas.addSprite(1, 5, 2, 0, this.posX + 20, this.posY + 7, 0);
                            this.burstCounter = 0;
                        }
                        if (++this.phaseTimer <= 15) {
                            this.velX = -1;
                        } else if (this.phaseTimer < 30) {
                            this.velX = 1;
                        } else {
                            this.phaseTimer = 0;
                        }
                        // Mirror sweep: at burstCounter 3, 6, and so on up to 36, two bullets fire
                        // at subFrame * 30 and (11 - subFrame) * 30, so the pairs run 0/330,
                        // 30/300 and onward to 330/0. At 120 both counters reset.
                        if (++this.burstCounter < 37) {
                            if (this.burstCounter % 3 == 0) {
                                GameCanvas.addSprite(2, 2, 3, this.subFrame * 30, this.posX + 14, this.posY + 9, 0);
                                GameCanvas.addSprite(2, 2, 3, (11 - this.subFrame) * 30, this.posX + 14, this.posY + 9, 0);
                                ++this.subFrame;
                            }
                        } else if (this.burstCounter >= 120) {
                            this.burstCounter = 0;
                            this.subFrame = 0;
                        }
                        // Volleys at animCounter 30, 40 and 50 mix type 28 drops with four-bullet
                        // fans. Above 100 the count rewinds to 20, so later cycles last 81 draws.
                        if (++this.animCounter >= 30 && this.animCounter < 80) {
                            if (this.animCounter == 30) {
                                GameCanvas.addSprite(2, 28, 0, 0, this.posX, this.posY + 30, 0);
                                GameCanvas.addSprite(2, 28, 0, 0, this.posX + 15, this.posY + 30, 0);
                                GameCanvas.addSprite(2, 2, 1, 210, this.posX + 5, this.posY + 39, 0);
                                GameCanvas.addSprite(2, 2, 1, 240, this.posX + 11, this.posY + 39, 0);
                                GameCanvas.addSprite(2, 2, 1, 300, this.posX + 16, this.posY + 39, 0);
                                GameCanvas.addSprite(2, 2, 1, 330, this.posX + 22, this.posY + 39, 0);
                            } else if (this.animCounter == 40) {
                                GameCanvas.addSprite(2, 2, 1, 240, this.posX + 5, this.posY + 27, 0);
                                GameCanvas.addSprite(2, 2, 1, 270, this.posX + 11, this.posY + 27, 0);
                                GameCanvas.addSprite(2, 2, 1, 270, this.posX + 16, this.posY + 39, 0);
                                GameCanvas.addSprite(2, 2, 1, 300, this.posX + 22, this.posY + 39, 0);
                                GameCanvas.addSprite(2, 28, 0, 0, this.posX + 32, this.posY + 15, 0);
                                GameCanvas.addSprite(2, 28, 0, 0, this.posX - 18, this.posY + 15, 0);
                            } else if (this.animCounter == 50) {
                                GameCanvas.addSprite(2, 2, 1, 300, this.posX + 11, this.posY + 39, 0);
                                GameCanvas.addSprite(2, 2, 1, 330, this.posX + 5, this.posY + 39, 0);
                                GameCanvas.addSprite(2, 28, 0, 0, this.posX - 34, this.posY + 9, 0);
                                GameCanvas.addSprite(2, 2, 1, 210, this.posX + 16, this.posY + 39, 0);
                                GameCanvas.addSprite(2, 2, 1, 240, this.posX + 22, this.posY + 39, 0);
                                GameCanvas.addSprite(2, 28, 0, 0, this.posX + 51, this.posY + 9, 0);
                            }
                        } else if (this.animCounter > 100) {
                            this.animCounter = 20;
                        }
                    }
                    break;
                case 28:
                    g.setClip(screenX, screenY, this.width, this.height);
                    g.drawImage(spaceshipBulletImage, screenX - this.frame * this.width, screenY, 20);
                    // Both types hurt the player on contact and can be shot down by player
                    // bullets.
                    this.checkCollision(true, true);
                    break;
                case 29:
                    g.setClip(screenX, screenY, this.width, this.height);
                    g.drawImage(meteorImage, screenX - this.frame * this.width, screenY, 20);
                    this.checkCollision(true, true);
                    break;
            }
        }
        // Restores the full-screen clip for whatever is drawn next, whether or not this sprite
        // drew.
        g.setClip(0, 0, TextRenderer.SCREEN_WIDTH, TextRenderer.SCREEN_HEIGHT);
    }

    /**
     * Runs on every update once health is negative. The first such tick (deathState 1) spawns the
     * drop, adds the score and spawns the type's debris. Later ticks pin deathState at 2 for types
     * 9, 13, 14, 17 and 20, whose draw branches show a wreck at exactly 2, while other types keep
     * counting up.
     */
    private void onFinish() {
        if (this.health < 0) {
            if (++this.deathState == 1) {
                // Types 0, 1, 2 and 7 and explosions (type 5) finish without calling playSound.
                // Every other type calls it once, on its first death tick.
                if (this.type != 5 && this.type != 1 && this.type != 2 && this.type != 0 && this.type != 7) {
                    GameCanvas.playSound();
                }
                if (this.dropType != 0) {
                    GameCanvas.addSprite(2, 6, this.dropType, 0, this.posX, this.posY, 0);
                }
                GameLevel.addScore(this.score);
                switch (this.type) {
                    case 0:
                        GameCanvas.addSprite(2, 5, 1, 0, this.posX - 4, this.posY, 0);
                        break;
                    case 1:
                        GameCanvas.addSprite(2, 5, 1, 0, this.posX - 4, this.posY, 0);
                        break;
                    case 2:
                        GameCanvas.addSprite(2, 5, 1, 0, this.posX - 4, this.posY, 0);
                        break;
                    // Power-up effects by variant: 1 calls GameLevel.restoreEnergy, 2
                    // advanceStage, 3 giveMissiles and 4 addSafe. Any other variant gives only its
                    // score of 0.
                    case 6:
                        switch (this.variant) {
                            case 1:
                                GameLevel.restoreEnergy();
                                break;
                            case 2:
                                GameLevel.advanceStage();
                                break;
                            case 3:
                                GameLevel.giveMissiles();
                                break;
                            case 4:
                                GameLevel.addSafe();
                                break;
                        }
                        break;
                    case 7:
                        GameCanvas.addSprite(2, 5, 1, 0, this.posX - 4, this.posY, 0);
                        break;
                    case 9:
                        // A bunker leaves a large explosion and a sprite with type argument 3, the
                        // score star, offset by 5.
                        GameCanvas.addSprite(1, 5, 2, 0, this.posX - 5, this.posY - 5, 0);
                        GameCanvas.addSprite(1, 3, 0, 0, this.posX - 5, this.posY - 5, 0);
                        break;
                    case 10:
                        GameCanvas.addSprite(1, 5, 1, 0, this.posX, this.posY, 0);
                        break;
                    case 11:
                        GameCanvas.addSprite(1, 5, 2, 0, this.posX, this.posY + 10, 0);
                        GameCanvas.addSprite(1, 3, 2, 0, this.posX, this.posY + 10, 0);
                        this.velX = this.velY = 0;
                        break;
                    case 13:
                        GameCanvas.addSprite(1, 5, 1, 0, this.posX, this.posY, 0);
                        GameCanvas.addSprite(1, 5, 2, 0, this.posX, this.posY + 15, 0);
                        this.velX = this.velY = 0;
                        break;
                    case 14:
                        GameCanvas.addSprite(1, 5, 1, 0, this.posX, this.posY, 0);
                        GameCanvas.addSprite(1, 3, 1, 0, this.posX, this.posY, 0);
                        this.velX = this.velY = 0;
                        break;
                    case 15:
                        GameCanvas.addSprite(1, 5, 2, 0, this.posX, this.posY + 26, 0);
                        this.velX = this.velY = 0;
                        break;
                    case 17:
                        // Zeroes the carrier's counters so its wreck choreography in draw starts
                        // from 1.
                        this.stateTimer = 0;
                        this.animCounter = 0;
                        this.phaseTimer = 0;
                        break;
                    case 20:
                        GameCanvas.addSprite(1, 5, 2, 0, this.posX, this.posY, 0);
                        this.velX = this.velY = 0;
                        break;
                    case 28:
                        GameCanvas.addSprite(2, 5, 2, 0, this.posX, this.posY, 0);
                        break;
                    case 29:
                        GameCanvas.addSprite(2, 5, 2, 0, this.posX, this.posY, 0);
                        break;
                }
            } else {
                switch (this.type) {
                    case 9:
                        this.deathState = 2;
                        break;
                    case 13:
                        this.deathState = 2;
                        break;
                    case 14:
                        this.deathState = 2;
                        break;
                    case 17:
                        this.deathState = 2;
                        break;
                    case 20:
                        this.deathState = 2;
                        break;
                }
            }
        }
    }

    /**
     * Uses inclusive box overlap, where touching edges count, against the player's box from
     * GameLevel and each sprite in GameCanvas.playerBullets. A player contact costs the player
     * this sprite's damage and costs this sprite GameLevel.getMaxLives(). Each overlapping bullet
     * takes this sprite's damage and deals its own. Example: a 25-health bunker hit by 5-damage
     * shots reaches 0 after five and dies on the sixth, and each shot takes 10 and dies.
     */
    private void checkCollision(boolean checkPlayer, boolean checkBullets) {
        if (checkPlayer) {
            if ((int) this.posX + this.boxX <= GameLevel.getPosX() + GameLevel.hitboxX + GameLevel.hitboxW
                    && (int) GameLevel.getPosX() + GameLevel.hitboxX <= (int) this.posX + this.boxX + this.boxW
                    && (int) this.posY + this.boxY <= GameLevel.getPosY() + GameLevel.hitboxY + GameLevel.hitboxH
                    && (int) GameLevel.getPosY() + GameLevel.hitboxY <= (int) this.posY + this.boxY + this.boxH) {
                GameLevel.takeDamage(this.damage);
                this.takeHit(GameLevel.getMaxLives());
            }
        }
        if (checkBullets) {
            for (int i = 0; i < GameCanvas.playerBullets.size(); ++i) {
                Sprite bullet = GameCanvas.playerBullets.get(i);
                if ((int) this.posX + this.boxX <= bullet.getPosX() + bullet.boxX + bullet.boxW
                        && (int) bullet.getPosX() + bullet.boxX <= (int) this.posX + this.boxX + this.boxW
                        && (int) this.posY + this.boxY <= bullet.getPosY() + bullet.boxY + bullet.boxH
                        && (int) bullet.getPosY() + bullet.boxY <= (int) this.posY + this.boxY + this.boxH) {
                    bullet.takeHit(this.damage);
                    this.takeHit(bullet.getDamage());
                }
            }
        }
    }

    /**
     * Beam test for types 18, 21 and 26. On inclusive overlap with the player's box it costs a
     * fixed 5 per call, so a beam charges 5 on every draw that covers the player and is itself
     * unaffected.
     */
    private void checkPlayerHit(int x, int y, int width, int height) {
        if (x <= GameLevel.getPosX() + GameLevel.hitboxX + GameLevel.hitboxW
                && GameLevel.getPosX() + GameLevel.hitboxX <= x + width
                && y <= GameLevel.getPosY() + GameLevel.hitboxY + GameLevel.hitboxH
                && GameLevel.getPosY() + GameLevel.hitboxY <= y + height) {
            GameLevel.takeDamage(5);
        }
    }

    /**
     * Returns -1 if no player bullet overlaps the box, otherwise the damage of the last
     * overlapping bullet in list order, not a sum. Every overlapping bullet takes 30, which ends a
     * 0-health shot. Example: bullets with damage 5 and 8 both in the box return 8, and both take
     * 30. Callers subtract only results above 0.
     */
    private int bulletDamageAt(int x, int y, int width, int height) {
        int total = -1;
        for (int i = 0; i < GameCanvas.playerBullets.size(); ++i) {
            Sprite bullet = GameCanvas.playerBullets.get(i);
            if (x <= bullet.getPosX() + bullet.boxX + bullet.boxW && bullet.getPosX() + bullet.boxX <= x + width
                    && y <= bullet.getPosY() + bullet.boxY + bullet.boxH
                    && bullet.getPosY() + bullet.boxY <= y + height) {
                total = bullet.getDamage();
                bullet.takeHit(30);
            }
        }
        return total;
    }

    /**
     * Drops every static image reference and clears imagesLoaded, so the next Sprite constructor
     * loads the set for whatever TextRenderer.currentLevel is at that point. It then requests
     * garbage collection and blocks the calling thread for 500 ms. An exception, such as an
     * interruption of the sleep, is only printed, and by then the flag is already cleared.
     */
    public static void releaseImages() {
        try {
            midTankImage = null;
            laserGunImage = null;
            laserImage = null;
            pb1Image = null;
            pb2Image = null;
            spareImage = null;
            turretImage = null;
            smallMonsterImage = null;
            extraImage = null;
            shipImage = null;
            tankImage = null;
            tankTurretImage = null;
            shipShadowImage = null;
            bomberImage = null;
            p40Image = null;
            helicopterImage = null;
            rotorImage = null;
            pmImage = null;
            carrierImage = null;
            carrierHoleImage = null;
            starImage = null;
            unusedImage = null;
            spaceshipBulletImage = null;
            meteorImage = null;
            imagesLoaded = false;
            explosionImages[0] = null;
            explosionImages[1] = null;
            powerUpImages[0] = null;
            powerUpImages[1] = null;
            powerUpImages[2] = null;
            powerUpImages[3] = null;
            powerUpImages[4] = null;
            powerUpImages[5] = null;
            enemyBulletImages[0] = null;
            enemyBulletImages[1] = null;
            enemyBulletImages[2] = null;
            bunkerImages[0] = null;
            bunkerImages[1] = null;
            bunkerImages[2] = null;
            bunkerImages[3] = null;
            baseImages[0] = null;
            baseImages[1] = null;
            baseImages[3] = null;
            baseImages[6] = null;
            baseImages[7] = null;
            baseImages[8] = null;
            baseImages[9] = null;
            baseImages[10] = null;
            ufoImages[0] = null;
            ufoImages[2] = null;
            ufoImages[4] = null;
            midShipImages[0] = null;
            midShipImages[1] = null;
            midShipImages[2] = null;
            spaceshipImages[0] = null;
            spaceshipImages[1] = null;
            spaceshipImages[2] = null;
            spaceshipImages[3] = null;
            spaceshipImages[4] = null;
            spaceshipImages[5] = null;
            bossPartImages[0] = null;
            bossPartImages[1] = null;
            bossPartImages[2] = null;
            bossPartImages[5] = null;
            bossPartImages[6] = null;
            bossPartImages[7] = null;
            System.gc();
            Thread.yield();
            Thread.sleep(500);
        } catch (Exception ex) {
            System.out.println("FreeSprite Err: " + ex);
        }
    }
}
