/*
 * Runs a side-scrolling action game on a MIDP Canvas. The run thread requests a repaint, spins
 * until paint or a key handler sets frameReady, then sleeps out the rest of a 94 ms frame. paint
 * offsets drawing to a centred 128x128 view and dispatches on the static gameState. Negative
 * values are pause, help, sound options, about, main menu, closing wipe and loading; values 0 to 5
 * are splash, play, game over, opening wipe, ending and story. In play, drawLevel computes one
 * scroll delta per frame, draws the world's tile map from levelData and turns spawn tiles into
 * sprites, shots and bosses before the sprite, hero and boss drawers run. keyPressed and
 * keyReleased switch screens and set the hero state, which the drawing code then steps through
 * with hero.timer. All state is static and shared, and levelTimer serves as the frame counter of
 * whichever state is current, so most transitions reset it to 0.
 */
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Runnable supplies the game loop in run(), and CommandListener lets soft-key Commands reach the
 * same keyPressed handling as raw key codes.
 */
public class GameCanvas extends Canvas implements Runnable, CommandListener {
    //canvas size; the game itself is drawn into a centered 128x128 area
    static int                screenWidth, screenHeight;
    /**
     * Wall-clock time in milliseconds at which run() requested the current frame; the sleep that
     * follows is measured from it.
     */
    static long               frameStart;
    /**
     * Milliseconds the current frame took from the repaint request until frameReady was set; run()
     * sleeps for frameDelay minus this.
     */
    static long               frameTime;
    /**
     * Frame budget in milliseconds: a frame that finishes in 30 ms sleeps the other 64, so play
     * advances about ten frames a second.
     */
    static long               frameDelay = 94L;
    /**
     * The single player sprite, created once in the constructor and kept across levels; every
     * Sprite constructed in this class receives it as its last argument.
     */
    static Sprite             hero;
    /**
     * Up to 74 enemy and item slots, filled first-fit by addSprite, where a null slot is free. It
     * is set to null when some bosses appear.
     */
    static Sprite[]           sprites = null;
    /**
     * Non-null only while a boss fight runs; drawLevel updates and draws it only then, and some
     * defeat sequences set it back to null.
     */
    static Sprite             boss = null;
    /**
     * Values used here: -7 pause, -6 help, -5 sound options, -4 about, -3 main menu, -2 closing
     * wipe, -1 loading, 0 splash, 1 play, 2 game over, 3 opening wipe, 4 ending, 5 story.
     */
    static byte               gameState; //game state machine
    /**
     * Map column x is drawn at scrollX + 16*x, so scrollX -160 puts column 10 at the view's left
     * edge; both start at zero or below and drawLevel moves them only within bounds that are zero
     * or negative.
     */
    static int                scrollX, scrollY; //scrolling offset
    /**
     * drawLevel scrolls down only while scrollY minus the step stays above this, so in world 0
     * scrollY can fall toward -80, about five tile rows.
     */
    static int                scrollMinY; //lowest vertical scroll offset
    /**
     * During play paint cycles it through 0..7, so a test such as levelTimer == 2 fires once every
     * eight frames; loading counts it to 15, the wipes step it by 2 toward 66, and splash, story
     * and game over count frames with it.
     */
    static int                levelTimer = 0; //used for timers and level progress
    /**
     * Tile sheet of the current world, reloaded on the third loading frame from /im/bg<world>.png;
     * a few sprite kinds are drawn from it as well.
     */
    static Image              bgImage;
    /**
     * Holds one splash picture at a time during state 0 and is nulled after each draw; the final
     * world's last boss uses it as an extra sheet loaded by loadBossImages(3).
     */
    static Image              overlayImage; //temporary image
    /**
     * Sheet for the hero, arrows and item pickups, loaded once in the constructor.
     */
    static Image              playerImage;
    /**
     * Sheet of the current world's enemies; a boss spawn in worlds 0 and 2 sets it to null, and
     * drawSprites then draws no sprites.
     */
    static Image              enemyImage;
    /**
     * Sheet for the menu cursor, HUD digits and icons, defeat bursts and most enemy shot pictures.
     */
    static Image              uiImage;
    /**
     * Sheet of the current boss, loaded when a boss tile comes into view; type 20 shot effects
     * also draw from it.
     */
    static Image              bossImage;
    //level data
    static byte[][]           levelData; //background map
    /**
     * In the main menu it is the cursor row 0..3, in help the page 0..5, on the splash the last
     * picture shown 1..3, and story scenes reset it to 0.
     */
    static int                menuID = 0; //for storyline and menu location
    static byte               running = 1; //check to exit the loop
    /**
     * -1 means no game is running, which makes the main menu offer New game and About instead of
     * Resume and To Main Menu; 0..3 select the map, sheets and drawing rules.
     */
    static byte               gameWorld; //determines the level
    /**
     * Host MIDlet; run() calls its destroyApp after the loop ends.
     */
    static ESM                midlet;
    /**
     * Shared generator for spawn rolls, item drops and tile shots; loadMap also uses its Class
     * object to open resources by absolute path.
     */
    static Random             gameRandom = new Random();

    /**
     * Set when a shot hits the hero in state 2, 3 or 7; hurt state 3 then shows its single
     * airborne frame instead of the stagger and lying frames.
     */
    static boolean            isHitInAir = false;
    /**
     * While true, most hero states skip drawing on frames where levelTimer % 3 == 2, which makes
     * the hero blink.
     */
    static boolean            isHitByEnemy;
    /**
     * paint raises it by 3 per play frame until it passes 64, drawing black side bars of width 64
     * minus this value, so the view opens from the centre.
     */
    static byte               transitionEffect = 0; //transitions between levels
    /**
     * Both set to the current time when a shot hits the hero, and to 0 when a level is built.
     */
    static long               hitStartTime, hitLastTime;
    /**
     * Zeroed on the fourth loading frame along with the hero's hit times.
     */
    static long               bossHitStartTime, bossHitLastTime;
    /**
     * Capped at 9999999 by addScore, so the HUD needs at most seven digit cells.
     */
    static int                currentScore = 0;
    static int                extraLifeScore = 0; //counts up to the next extra life
    /**
     * initState resets it to 0, under which direction keys start the run state instead of setting
     * a velocity directly.
     */
    static byte               movementMode; //4 keeps the hero sliding, 1 blocks jumping
    /**
     * Toggled by the sound menu and the star key; playSoundCue ignores it and plays nothing.
     */
    static boolean            soundEnable;
    /**
     * Countdown clock set to 10:00 when a level is built and lowered by drawHud once per
     * eight-frame cycle; reaching below 0:00 sets health 0 and the injured state.
     */
    static byte               gameMinutes;
    static byte               gameSeconds;
    /**
     * Ranges 0..3; the HUD bar is 10 pixels per point, and both initState and New game reset it to
     * 3.
     */
    static byte               playerHealth = 3;
    /**
     * drawLevel keeps scrollX below maxX and above minX; boss arenas move one or both to hold the
     * view in place, and some defeats widen them again.
     */
    static int                maxX, minX; //limits for scrolling in the x axis
    /**
     * 1 gives melee state 4, 2 gun state 5 and anything else shotgun state 6; New game and every
     * closing wipe set it to 3, and addArrow records it in each arrow.
     */
    static byte               playerForm; //weapon form of the player
    /**
     * While true the hero is 21 pixels tall instead of 30, so shots must pass lower to hit, and
     * several poses swap in shorter leg cells.
     */
    static boolean            isPlayerCrouching = false;

    //enemy shots and player arrows: [active, type, x, y, param]
    static int[][]            enemyShots, arrows;
    static boolean            bossHitCooldown = false;
    /**
     * Handshake flag: run() clears it before each repaint and spins until it is 1. The menu,
     * about, sound and pause screens set it back to 0 in paint, so the loop waits until a key
     * handler sets it to 1 and those screens redraw once per key.
     */
    static byte               frameReady = 1;

    /**
     * Fixes a 128x140 logical screen, starts in splash state 0 with no game running, and loads the
     * UI and hero sheets that later screens draw from.
     */
    public GameCanvas(ESM gamemidlet) {
        // With 128x140, paint shifts the view by (0, 6) and drawLetterbox fills a 6-pixel band
        // above and below it.
        screenWidth = 128;
        screenHeight = 140;
        midlet = gamemidlet; //store reference to original MIDlet

        hero = new Sprite();
        // Splash first; drawSplash later moves to the main menu on its own.
        gameState = 0;
        // No game in progress, so the first main menu offers New game.
        gameWorld = -1;
        soundEnable = true;

        // A failed load prints the stack trace and leaves that image null.
        try {
            uiImage = Image.createImage("/im/t.png");
            playerImage = Image.createImage("/im/by.png");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Swaps in the enemy sheet /im/d<world>.png; the final world calls it after each of its first
     * two bosses so the enemies that follow draw from another world's sheet.
     */
    void loadEnemyImage(int world) {
        // Dropping the old sheet first lets it be collected before the new one is decoded.
        enemyImage = null;
        try {
            enemyImage = Image.createImage("/im/d" + world + ".png");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //no sound output
    static void playSoundCue(int cue) {
    }

    /**
     * Draws the About screen: the gradient background, then fixed text lines placed inside the
     * 128x128 view.
     */
    void drawAbout(Graphics gl) {
        drawBackground(gl);
        gl.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        drawText(gl, "About", 48, 11);
        drawText(gl, "Developer:", 12, 43);
        drawText(gl, "Redpine", 48, 59);
        drawText(gl, "Website:", 12, 83);
        drawText(gl, "www.redpine.example", 30, 99);
    }

    /**
     * @param field
     * @return returns position within the given array
     */
    static byte addSprite(Sprite field) {
        // Scans for the first null slot and stores the sprite there; when all 74 are in use it
        // returns -1 and the sprite is not kept.
        byte i;

        // The array is recreated lazily because some boss spawns set sprites to null; a sprite
        // added afterwards lands in slot 0 of a fresh array.
        if (sprites == null) {
            sprites = new Sprite[74];
        }

        // A byte index is enough because the array length is 74.
        for (i = 0; i < sprites.length; i++) {
            if (sprites[i] == null) {
                sprites[i] = field;
                return i;
            }
        }
        return -1;
    }

    /**
     * @param amount
     */
    static void addScore(int amount) {
        // Adds to both the displayed score and the separate extra-life counter.
        currentScore += amount;
        // Clamping at seven nines keeps the score within the seven digit cells the HUD fits
        // between x 77 and 113.
        if (currentScore > 9999999) {
            currentScore = 9999999;
        }
        // extraLifeScore earns an extra life every 10000 points, up to 9 lives. For example, 9950
        // + 100 leaves 50 and gives one life. A single call grants at most one life.
        extraLifeScore += amount;
        if (extraLifeScore > 9999) {
            extraLifeScore -= 10000;
            // Lives stay at most 9 because the HUD shows them with a single digit cell.
            if (hero.lives < 9) {
                hero.lives++;
            }
        }
    }

    /**
     * draws Keara's animations
     *
     * @param g
     * @param xOffset
     * @param yOffset
     */
    void drawHero(Graphics g, byte xOffset, byte yOffset) {
        //Direction: 0=left 1=right
        hero.updateVelocity();
        // Motion and state updates run before anything is drawn, so arrows and the hero appear at
        // this frame's positions.
        hero.update();
        // Arrows are shifted by the same scroll delta and drawn before the hero, so they appear
        // beneath it.
        updateArrows(g, xOffset, yOffset);
        // posX is the horizontal centre and posY the feet: posX 52, posY 84, width 15 and height
        // 30 give a top-left corner of (45, 54).
        int posX = hero.posX - hero.width / 2;
        int posY = hero.posY - hero.height;

        // Jump, attack and shot states count hero.timer up here and return to state 0 after their
        // last frame; stand and run change through the key handlers, and states 3 and 9 have no
        // exit in this method.
        switch (hero.state) {
            case 0: // stand
                // Blink frame: nothing is drawn, and since the break comes before any timer change
                // the same pose simply reappears next frame.
                if (isHitByEnemy && levelTimer % 3 == 2) {
                    break;
                }

                int offset = 0;

                // While sliding in world 1 the figure sits one pixel lower during the first half
                // of each eight-frame cycle.
                if (gameWorld == 1 && movementMode == 4 && levelTimer < 4) {
                    offset = 1;
                }

                // Standing draws three overlapping cells at fixed offsets; the left-facing branch
                // calls drawFlipped, whose source x is measured in the mirrored sheet, hence the
                // different source numbers.
                if (!(isPlayerCrouching)) {
                    if (hero.direction == 1) {
                        drawRegion(g, posX, posY + offset, playerImage, 0, 0, 15, 12);
                        drawRegion(g, posX + 2, posY + 12 + offset, playerImage, 15, 0, 15, 19);
                        drawRegion(g, posX + 2, posY + 8 + offset, playerImage, 89, 36, 14, 9);
                    } else {
                        drawFlipped(g, posX, posY + offset, playerImage, 106, 0, 15, 12, 8192);
                        drawFlipped(g, posX - 2, posY + 12 + offset, playerImage, 91, 0, 15, 19, 8192);
                        drawFlipped(g, posX - 1, posY + 7 + offset, playerImage, 18, 36, 14, 9, 8192);
                    }
                } else { //player is crouching
                    // Crouching swaps the 19-pixel leg cell for a 9-pixel one, matching the
                    // 21-pixel height the down key sets.
                    if (hero.direction == 1) {
                        drawRegion(g, posX, posY + offset, playerImage, 0, 0, 15, 12);
                        drawRegion(g, posX + 1, posY + 12 + offset, playerImage, 89, 27, 15, 9);
                        drawRegion(g, posX + 2, posY + 8 + offset, playerImage, 89, 36, 14, 9);
                    } else {
                        drawFlipped(g, posX, posY + offset, playerImage, 106, 0, 15, 12, 8192);
                        drawFlipped(g, posX - 1, posY + 12 + offset, playerImage, 17, 27, 15, 9, 8192);
                        drawFlipped(g, posX - 1, posY + 7 + offset, playerImage, 18, 36, 14, 9, 8192);
                    }
                }
                break;

            case 1: //run
                if (isHitByEnemy && levelTimer % 3 == 2) {
                    break;
                }
                // The timer is not advanced in this state here; 0..3 pick a frame, and any larger
                // value resets it to 0 without drawing this frame.
                switch (hero.timer) {
                    case 0:
                        if (hero.direction == 1) {
                            drawRegion(g, posX, posY, playerImage, 18, 55, 22, 29);
                        } else {
                            drawFlipped(g, posX, posY, playerImage, 81, 55, 22, 29, 8192);
                        }
                        break;

                    case 1:
                        if (hero.direction == 1) {
                            drawRegion(g, posX, posY, playerImage, 42, 56, 13, 28);
                        } else {
                            drawFlipped(g, posX, posY, playerImage, 66, 56, 13, 28, 8192);
                        }
                        break;

                    case 2:
                        if (hero.direction == 1) {
                            drawRegion(g, posX, posY, playerImage, 55, 53, 22, 30);
                        } else {
                            drawFlipped(g, posX, posY, playerImage, 44, 53, 22, 30, 8192);
                        }
                        break;

                    case 3:
                        if (hero.direction == 1) {
                            drawRegion(g, posX, posY, playerImage, 77, 55, 13, 28);
                        } else {
                            drawFlipped(g, posX, posY, playerImage, 31, 55, 13, 28, 8192);
                        }
                        break;
                    default:
                        hero.timer = 0;
                        break;
                } //EOF: run animation
                break;

            case 2://jump
                // Unlike stand and run, the blink only skips the drawing; the timer still advances
                // below, so a blinking jump lasts the same number of frames.
                if (!isHitByEnemy || levelTimer % 3 != 2) {

                    // Seven frames, timer 0..6: 3..5 share one picture and 6 reuses the standing
                    // pose.
                    switch (hero.timer) {
                        case 0:
                            if (hero.direction == 1) {
                                drawRegion(g, posX, posY, playerImage, 0, 23, 15, 30);
                            } else {
                                drawFlipped(g, posX, posY, playerImage, 105, 23, 15, 30, 8192);
                            }
                            break;
                        case 1:
                            if (hero.direction == 1) {
                                drawRegion(g, posX, posY, playerImage, 104, 0, 17, 29);
                            } else {
                                drawFlipped(g, posX, posY, playerImage, 0, 0, 17, 29, 8192);
                            }
                            break;
                        case 2:
                            if (hero.direction == 1) {
                                drawRegion(g, posX, posY, playerImage, 14, 20, 14, 11);
                                drawRegion(g, posX + 4, posY + 11, playerImage, 34, 8, 13, 12);
                            } else {
                                drawFlipped(g, posX, posY, playerImage, 93, 20, 14, 11, 8192);
                                drawFlipped(g, posX - 3, posY + 11, playerImage, 74, 8, 13, 12, 8192);
                            }
                            break;
                        case 3:
                        case 4:
                        case 5:
                            if (hero.direction == 1) {
                                drawRegion(g, posX, posY, playerImage, 31, 29, 14, 26);
                            } else {
                                drawFlipped(g, posX, posY, playerImage, 76, 29, 14, 26, 8192);
                            }
                            break;
                        case 6:
                            if (hero.direction == 1) {
                                drawRegion(g, posX, posY, playerImage, 0, 0, 15, 12);
                                drawRegion(g, posX + 2, posY + 12, playerImage, 15, 0, 15, 19);
                                drawRegion(g, posX + 2, posY + 8, playerImage, 89, 36, 14, 9);
                            } else {
                                drawFlipped(g, posX, posY, playerImage, 106, 0, 15, 12, 8192);
                                drawFlipped(g, posX - 2, posY + 12, playerImage, 91, 0, 15, 19, 8192);
                                drawFlipped(g, posX - 1, posY + 7, playerImage, 18, 36, 14, 9, 8192);
                            }
                            break;
                        default:
                            hero.timer = 0;
                            break;
                    }
                } // EOF: animate jump

                // After timer 6 the jump ends, seven frames or about 0.66 s at the 94 ms budget,
                // then state 0 with both velocities cleared so the hero stops moving.
                hero.timer++;
                if (hero.timer > 6) {
                    hero.state = 0;
                    hero.velocityX = 0;
                    hero.velocityY = 0;
                }
                break;
            // Here the blink break also skips the timer increment, so a blinking stagger takes
            // more frames to reach the lying pose.
            case 3: // player hurt
                if (isHitByEnemy && levelTimer % 3 == 2) {
                    break;
                }

                // An airborne hit shows one fixed frame; a ground hit staggers for ten counted
                // frames and then keeps the lying frame.
                if (isHitInAir) {
                    if (hero.direction == 1) {
                        drawRegion(g, posX, posY, playerImage, 0, 52, 18, 25);
                    } else {
                        drawFlipped(g, posX, posY, playerImage, 103, 52, 18, 25, 8192);
                    }
                } else {
                    if (hero.timer < 10) {
                        if (hero.direction == 1) {
                            drawRegion(g, posX, posY, playerImage, 31, 29, 14, 26);
                        } else {
                            drawFlipped(g, posX, posY, playerImage, 76, 29, 14, 26, 8192);
                        }
                        hero.timer++;

                    } else { //player lying on the ground

                        if (hero.direction == 1) {
                            drawRegion(g, posX, posY, playerImage, 0, 23, 13, 28);
                        } else {
                            drawFlipped(g, posX, posY, playerImage, 108, 23, 13, 28, 8192);
                        }
                    }
                }
                break;
            // Four frames, timer 0..3; frames 2 and 3 share a picture, and crouching swaps in the
            // short leg cell with adjusted offsets.
            case 4://basic melee attack
                if (!isHitByEnemy || levelTimer % 3 != 2) {
                    switch (hero.timer) {
                        case 0:
                            if (hero.direction == 1) {
                                if (isPlayerCrouching) {
                                    drawRegion(g, posX, posY, playerImage, 49, 7, 11, 13);
                                    drawRegion(g, posX - 2, posY + 12, playerImage, 89, 27, 15, 9);

                                } else {
                                    drawRegion(g, posX, posY, playerImage, 49, 7, 11, 13);
                                    drawRegion(g, posX - 2, posY + 8, playerImage, 78, 38, 11, 15);
                                }
                            } else {
                                if (isPlayerCrouching) {
                                    drawFlipped(g, posX, posY, playerImage, 61, 7, 11, 13, 8192);
                                    drawFlipped(g, posX - 2, posY + 12, playerImage, 17, 27, 15, 9, 8192);

                                } else {
                                    drawFlipped(g, posX, posY, playerImage, 61, 7, 11, 13, 8192);
                                    drawFlipped(g, posX + 1, posY + 8, playerImage, 32, 38, 11, 15, 8192);
                                }
                            }
                            break;

                        case 1:
                            if (hero.direction == 1) {
                                if (isPlayerCrouching) {
                                    drawRegion(g, posX + 10, posY, playerImage, 77, 3, 27, 11);
                                    drawRegion(g, posX + 5, posY + 12, playerImage, 89, 27, 15, 9);

                                } else {
                                    drawRegion(g, posX, posY, playerImage, 77, 3, 27, 11);
                                    drawRegion(g, posX - 4, posY + 13, playerImage, 46, 20, 17, 15);
                                }
                            } else {
                                if (isPlayerCrouching) {
                                    drawFlipped(g, posX - 11, posY, playerImage, 17, 3, 27, 11, 8192);
                                    drawFlipped(g, posX + 4, posY + 12, playerImage, 17, 27, 15, 9, 8192);
                                } else {
                                    drawFlipped(g, posX, posY, playerImage, 17, 3, 27, 11, 8192);
                                    drawFlipped(g, posX + 16, posY + 13, playerImage, 61, 20, 17, 15, 8192);
                                }
                            }
                            break;

                        case 2:
                        case 3:

                            if (hero.direction == 1) {

                                if (isPlayerCrouching) {

                                    drawRegion(g, posX - 5, posY, playerImage, 63, 16, 24, 22);
                                    drawRegion(g, posX + 4, posY + 12, playerImage, 89, 27, 15, 9);

                                } else {
                                    drawRegion(g, posX, posY, playerImage, 63, 16, 24, 22);
                                    drawRegion(g, posX + 6, posY + 12, playerImage, 46, 35, 19, 15);
                                }

                            } else {
                                if (isPlayerCrouching) {
                                    drawFlipped(g, posX + 5, posY, playerImage, 34, 16, 24, 22, 8192);
                                    drawFlipped(g, posX + 5, posY + 12, playerImage, 17, 27, 15, 9, 8192);
                                } else {
                                    drawFlipped(g, posX, posY, playerImage, 34, 16, 24, 22, 8192);
                                    drawFlipped(g, posX - 1, posY + 12, playerImage, 56, 35, 19, 15, 8192);
                                }
                            }
                            break;

                        default:
                            hero.timer = 0;
                            break;
                    }
                }
                // After frame 3 the hero stands again; a standing melee then moves posX 5 pixels
                // against the facing: direction 1 gives posX -= 5, direction 0 gives posX += 5.
                hero.timer++;
                if (hero.timer > 3) {
                    hero.state = 0;
                    if (!isPlayerCrouching) {
                        hero.posX -= (hero.direction * 2 - 1) * 5;
                    }
                }
                break;
            // One pose is shown for four frames, timer 0..3, then state 0; crouching only swaps
            // the leg cell.
            case 5://gun shoot
                if (!isHitByEnemy || levelTimer % 3 != 2) {
                    if (isPlayerCrouching) {

                        if (hero.direction == 1) {
                            drawRegion(g, posX, posY, playerImage, 0, 0, 15, 12);
                            drawRegion(g, posX + 1, posY + 12, playerImage, 89, 27, 15, 9);
                            drawRegion(g, posX + 9, posY + 6, playerImage, 93, 62, 9, 6);
                            drawRegion(g, posX + 7, posY + 9, playerImage, 89, 45, 12, 6);
                        } else {
                            drawFlipped(g, posX, posY, playerImage, 106, 0, 15, 12, 8192);
                            drawFlipped(g, posX - 1, posY + 12, playerImage, 17, 27, 15, 9, 8192);
                            drawFlipped(g, posX - 7, posY + 6, playerImage, 19, 62, 9, 6, 8192);
                            drawFlipped(g, posX - 4, posY + 9, playerImage, 20, 45, 12, 6, 8192);
                        }

                    } else {
                        if (hero.direction == 1) {
                            drawRegion(g, posX, posY, playerImage, 0, 0, 15, 12);
                            drawRegion(g, posX + 2, posY + 12, playerImage, 15, 0, 15, 19);
                            drawRegion(g, posX + 9, posY + 6, playerImage, 93, 62, 9, 6);
                            drawRegion(g, posX + 7, posY + 9, playerImage, 89, 45, 12, 6);
                        } else {
                            drawFlipped(g, posX, posY, playerImage, 106, 0, 15, 12, 8192);
                            drawFlipped(g, posX - 2, posY + 12, playerImage, 91, 0, 15, 19, 8192);
                            drawFlipped(g, posX - 7, posY + 6, playerImage, 19, 62, 9, 6, 8192);
                            drawFlipped(g, posX - 4, posY + 9, playerImage, 20, 45, 12, 6, 8192);
                        }
                    }
                }

                hero.timer++;
                if (hero.timer > 3) {
                    hero.state = 0;
                }
                break;

            // Same four-frame timing as the gun state, with a different weapon cell over the
            // standing or crouching body.
            case 6://shotgun attack
                if (!isHitByEnemy || levelTimer % 3 != 2) {
                    if (isPlayerCrouching) {

                        if (hero.direction == 1) {
                            drawRegion(g, posX, posY, playerImage, 0, 0, 15, 12);
                            drawRegion(g, posX + 1, posY + 12, playerImage, 89, 27, 15, 9);
                            drawRegion(g, posX + 7, posY + 8, playerImage, 92, 76, 9, 4);
                            drawRegion(g, posX + 11, posY + 9, playerImage, 99, 36, 4, 8);
                        } else {
                            drawFlipped(g, posX, posY, playerImage, 106, 0, 15, 12, 8192);
                            drawFlipped(g, posX - 1, posY + 12, playerImage, 17, 27, 15, 9, 8192);
                            drawFlipped(g, posX - 2, posY + 8, playerImage, 20, 76, 9, 4, 8192);
                            drawFlipped(g, posX, posY + 9, playerImage, 18, 36, 4, 8, 8192);
                        }
                    } else {
                        if (hero.direction == 1) {
                            drawRegion(g, posX, posY, playerImage, 0, 0, 15, 12);
                            drawRegion(g, posX + 2, posY + 12, playerImage, 15, 0, 15, 19);
                            drawRegion(g, posX + 7, posY + 8, playerImage, 92, 76, 9, 4);
                            drawRegion(g, posX + 11, posY + 9, playerImage, 99, 36, 4, 8);
                        } else {
                            drawFlipped(g, posX, posY, playerImage, 106, 0, 15, 12, 8192);
                            drawFlipped(g, posX - 2, posY + 12, playerImage, 91, 0, 15, 19, 8192);
                            drawFlipped(g, posX - 2, posY + 8, playerImage, 20, 76, 9, 4, 8192);
                            drawFlipped(g, posX, posY + 9, playerImage, 18, 36, 4, 8, 8192);
                        }
                    }
                }
                hero.timer++;
                if (hero.timer > 3) {
                    hero.state = 0;
                }
                break;

            // Entered from a jump with the timer kept, so the attack picks up at the jump's
            // current frame; the frame set depends on playerForm.
            case 7://jump attack
                if (!isHitByEnemy || levelTimer % 3 != 2) {

                    // Form 1 shows the jump pose on timer 0..1 and its weapon cells on 2..4.
                    if (playerForm == 1) {

                        switch (hero.timer) {
                            case 0:
                            case 1:
                                if (hero.direction == 1) {
                                    drawRegion(g, posX, posY, playerImage, 0, 23, 15, 30);
                                } else {
                                    drawFlipped(g, posX, posY, playerImage, 105, 23, 15, 30, 8192);
                                }
                                break;
                            case 2://jump attack 1 = knife
                                if (hero.direction == 1) {
                                    drawRegion(g, posX, posY, playerImage, 76, 3, 28, 11);
                                    drawRegion(g, posX, posY + 11, playerImage, 34, 8, 13, 12);
                                } else {
                                    drawFlipped(g, posX, posY, playerImage, 17, 3, 28, 11, 8192);
                                    drawFlipped(g, posX + 15, posY + 11, playerImage, 74, 8, 13, 12, 8192);
                                }
                                break;
                            case 3://jump attack 2 = knife
                            case 4:
                                if (hero.direction == 1) {
                                    drawRegion(g, posX, posY, playerImage, 63, 16, 24, 22);
                                    drawRegion(g, posX + 13, posY + 14, playerImage, 34, 41, 11, 14);
                                } else {
                                    drawFlipped(g, posX, posY, playerImage, 34, 16, 24, 22, 8192);
                                    drawFlipped(g, posX, posY + 14, playerImage, 76, 41, 11, 14, 8192);
                                }
                                break;
                            case 5://fall down 1, then also the standing frame
                                if (hero.direction == 1) {
                                    drawRegion(g, posX, posY, playerImage, 0, 23, 13, 28);
                                } else {
                                    drawFlipped(g, posX, posY, playerImage, 108, 23, 13, 28, 8192);
                                }
                            case 6://fall down 2
                                if (hero.direction == 1) {
                                    drawRegion(g, posX, posY, playerImage, 0, 0, 15, 12);
                                    drawRegion(g, posX + 2, posY + 12, playerImage, 15, 0, 15, 19);
                                    drawRegion(g, posX + 2, posY + 8, playerImage, 89, 36, 14, 9);
                                } else {
                                    drawFlipped(g, posX, posY, playerImage, 106, 0, 15, 12, 8192);
                                    drawFlipped(g, posX - 2, posY + 12, playerImage, 91, 0, 15, 19, 8192);
                                    drawFlipped(g, posX - 1, posY + 7, playerImage, 18, 36, 14, 9, 8192);
                                }
                                break;
                            default:
                                hero.timer = 0;
                                break;
                        }
                    } else if (playerForm == 2) {

                        // Form 2 shows its weapon pose on frames 2 and 3, then the jump's landing
                        // frames.
                        switch (hero.timer) {

                            case 0:
                                if (hero.direction == 1) {
                                    drawRegion(g, posX, posY, playerImage, 0, 23, 15, 30);
                                } else {
                                    drawFlipped(g, posX, posY, playerImage, 105, 23, 15, 30, 8192);
                                }
                                break;
                            case 1:
                                if (hero.direction == 1) {
                                    drawRegion(g, posX, posY, playerImage, 104, 0, 17, 29);
                                } else {
                                    drawFlipped(g, posX, posY, playerImage, 0, 0, 17, 29, 8192);
                                }
                                break;
                            case 2:
                            case 3:
                                if (hero.direction == 1) {
                                    drawRegion(g, posX, posY, playerImage, 103, 58, 16, 26);
                                    drawRegion(g, posX + 9, posY + 4, playerImage, 93, 62, 9, 6);
                                } else {
                                    drawFlipped(g, posX, posY, playerImage, 2, 58, 16, 26, 8192);
                                    drawFlipped(g, posX - 7, posY + 4, playerImage, 19, 62, 9, 6, 8192);
                                }
                                break;
                            case 4://fall down 1
                                if (hero.direction == 1) {
                                    drawRegion(g, posX, posY, playerImage, 31, 29, 14, 26);
                                } else {
                                    drawFlipped(g, posX, posY, playerImage, 76, 29, 14, 26, 8192);
                                }
                                break;
                            case 5:
                                if (hero.direction == 1) {
                                    drawRegion(g, posX, posY, playerImage, 0, 23, 13, 28);
                                } else {
                                    drawFlipped(g, posX, posY, playerImage, 108, 23, 13, 28, 8192);
                                }
                                break;
                            case 6:
                                if (hero.direction == 1) {
                                    drawRegion(g, posX, posY, playerImage, 0, 0, 15, 12);
                                    drawRegion(g, posX + 2, posY + 12, playerImage, 15, 0, 15, 19);
                                    drawRegion(g, posX + 2, posY + 8, playerImage, 89, 36, 14, 9);
                                } else {
                                    drawFlipped(g, posX, posY, playerImage, 106, 0, 15, 12, 8192);
                                    drawFlipped(g, posX - 2, posY + 12, playerImage, 91, 0, 15, 19, 8192);
                                    drawFlipped(g, posX - 1, posY + 7, playerImage, 18, 36, 14, 9, 8192);
                                }
                                break;
                            default:
                                hero.timer = 0;
                                break;
                        }
                    } else {

                        // Any other form, including the default 3, uses three separate weapon
                        // frames, 2..4.
                        switch (hero.timer) {

                            case 0:
                                if (hero.direction == 1) {
                                    drawRegion(g, posX, posY, playerImage, 0, 23, 15, 30);
                                } else {
                                    drawFlipped(g, posX, posY, playerImage, 105, 23, 15, 30, 8192);
                                }
                                break;
                            case 1:
                                if (hero.direction == 1) {
                                    drawRegion(g, posX, posY, playerImage, 104, 0, 17, 29);
                                } else {
                                    drawFlipped(g, posX, posY, playerImage, 0, 0, 17, 29, 8192);
                                }
                                break;
                            case 2://jump attack 1 = gun
                                if (hero.direction == 1) {
                                    drawRegion(g, posX, posY, playerImage, 49, 8, 11, 12);
                                    drawRegion(g, posX + 2, posY + 11, playerImage, 34, 8, 13, 12);
                                    drawRegion(g, posX + 7, posY + 2, playerImage, 32, 20, 7, 8);
                                } else {
                                    drawFlipped(g, posX, posY, playerImage, 61, 8, 11, 12, 8192);
                                    drawFlipped(g, posX - 4, posY + 11, playerImage, 74, 8, 13, 12, 8192);
                                    drawFlipped(g, posX - 2, posY + 2, playerImage, 82, 20, 7, 8, 8192);
                                }
                                break;
                            case 3://jump attack 2 = gun
                                if (hero.direction == 1) {
                                    drawRegion(g, posX, posY, playerImage, 49, 8, 11, 12);
                                    drawRegion(g, posX + 2, posY + 11, playerImage, 34, 41, 11, 14);
                                    drawRegion(g, posX + 7, posY + 6, playerImage, 92, 76, 9, 4);
                                } else {
                                    drawFlipped(g, posX, posY, playerImage, 61, 8, 11, 12, 8192);
                                    drawFlipped(g, posX - 2, posY + 11, playerImage, 76, 41, 11, 14, 8192);
                                    drawFlipped(g, posX - 5, posY + 6, playerImage, 20, 76, 9, 4, 8192);
                                }
                                break;
                            case 4://jump attack 3 = gun
                                if (hero.direction == 1) {
                                    drawRegion(g, posX, posY, playerImage, 103, 58, 16, 26);
                                } else {
                                    drawFlipped(g, posX, posY, playerImage, 2, 58, 16, 26, 8192);
                                }
                                break;
                            case 5://fall down 1
                                if (hero.direction == 1) {
                                    drawRegion(g, posX, posY, playerImage, 0, 23, 13, 28);
                                } else {
                                    drawFlipped(g, posX, posY, playerImage, 108, 23, 13, 28, 8192);
                                }
                                break;
                            case 6://fall down 2
                                if (hero.direction == 1) {
                                    drawRegion(g, posX, posY, playerImage, 0, 0, 15, 12);
                                    drawRegion(g, posX + 2, posY + 12, playerImage, 15, 0, 15, 19);
                                    drawRegion(g, posX + 2, posY + 8, playerImage, 89, 36, 14, 9);
                                } else {
                                    drawFlipped(g, posX, posY, playerImage, 106, 0, 15, 12, 8192);
                                    drawFlipped(g, posX - 2, posY + 12, playerImage, 91, 0, 15, 19, 8192);
                                    drawFlipped(g, posX - 1, posY + 7, playerImage, 18, 36, 14, 9, 8192);
                                }
                                break;
                            default:
                                hero.timer = 0;
                                break;
                        }

                    }
                }
                // Ends like a normal jump: after timer 6 the hero stands with both velocities
                // zero.
                hero.timer++;
                if (hero.timer > 6) {
                    hero.state = 0;
                    hero.velocityX = 0;
                    hero.velocityY = 0;
                }
                break;

            // No blink check in this state, so its frames are drawn every frame: timer 0..1 and
            // 2..4 pick two pictures, and from 5 on nothing is drawn while the timer keeps
            // counting.
            case 9: // player injured by enemy
                switch (hero.timer) {
                    case 0:
                    case 1:
                        if (hero.direction == 1) {
                            drawRegion(g, posX, posY, playerImage, 0, 52, 18, 25);
                        } else {
                            drawFlipped(g, posX, posY, playerImage, 103, 52, 18, 25, 8192);
                        }
                        break;

                    case 2:
                    case 3:
                    case 4:
                        if (hero.direction == 1) {
                            drawRegion(g, posX, posY, playerImage, 30, 0, 29, 7);
                        } else {
                            drawFlipped(g, posX, posY, playerImage, 62, 0, 29, 7, 8192);
                        }
                        break;
                    default:
                        break;
                }
                // The timer grows every frame without a bound here until other code changes the
                // state.
                hero.timer++;
                break;
            default:
                break;
        } //EOF: switch (hero.state)
    }

    /**
     * Fills the view with two staircase triangles split along the diagonal from top-left to
     * bottom-right, in 65 bands 2 pixels tall whose blue component rises from 20 at i 0 to 148 at
     * i 64.
     */
    static void drawBackground(Graphics g) {
        for (int i = 0; i < 65; i++) {
            g.setColor(100, 10, 20 + i * 2);

            // Band i covers row 2i from x 2i to the right edge, the half above the diagonal; i 0
            // is the full top row, i 64 has zero width.
            g.fillRect(i * 2, i * 2, 128 - (i * 2), 2);
        }
        for (int i = 0; i < 65; i++) {
            g.setColor(100, 10, 20 + i * 2);
            // Band i covers row 128-2i from x 0 to 128-2i, below the diagonal; i 0 lies just
            // outside the view, and higher i climb toward the top with narrowing width.
            g.fillRect(0, 128 - (i * 2), 128 - (i * 2), 2);
        }
    } //drawBackground


    /*
     * draw clipped regions of an image
     */
    public void drawRegion(Graphics g, int drawX, int drawY, Image im, int cx, int cy, int w, int h) {

        // Clipping to the destination rectangle and shifting the whole sheet by (-cx,-cy) shows
        // only the w x h cell at (cx,cy).
        g.setClip(drawX, drawY, w, h);
        g.drawImage(im, drawX - cx, drawY - cy, Graphics.TOP | Graphics.LEFT);
        // Resets the clip to the whole view so later drawing is not confined to this cell;
        // coordinates are view-relative because paint has already translated.
        g.setClip(0, 0, 128, 128);
    }

    /**
     * Turns soft-key Commands into the codes keyPressed handles as left soft (-6) and right soft
     * (-7), so both input paths behave alike.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (command == ESM.okCommand) {
            keyPressed(-6);
        } else if (command == ESM.backCommand) {
            keyPressed(-7);
        }
    }

    //used before the level transition using the wipe effect
    private void drawCloseWipe(Graphics gl) {
        // Black bars grow in from all four edges by 2 pixels per frame; at levelTimer 64, the 32nd
        // frame, they meet and cover the view.
        gl.setColor(0);
        levelTimer += 2;
        if (levelTimer < 66) {
            gl.fillRect(0, 0, 128, levelTimer);//full width
            gl.fillRect(0, 0, levelTimer, 128);//full height
            gl.fillRect(128 - levelTimer, 0, levelTimer, 128);
            gl.fillRect(0, 128 - levelTimer, 128, levelTimer);

        } else {
            // At 66 the wipe ends: levelTimer is reset for the loading screen and the weapon form
            // goes back to 3.
            levelTimer = 0;
            gameState = -1;
            playerForm = 3;
            // A negative life count leads to game over instead of reloading the world.
            if (hero.lives < 0) {
                gameState = 2;
            }
        }
    }

    /**
     * @param shotID Id of what shot to create
     * @param x
     * @param y
     * @param param Timer
     * @return if able to add shot to array
     */
    public static boolean addEnemyShot(int shotID, int x, int y, int param) {
        // Takes the first slot whose active flag is 0; with all 20 slots busy the shot is dropped
        // and false returned. initState allocates the array on the third loading frame.
        for (int i = 0; i < enemyShots.length; i++) {
            if (enemyShots[i][0] == 0) {
                enemyShots[i][0] = 1;
                enemyShots[i][1] = shotID;
                enemyShots[i][2] = x;
                enemyShots[i][3] = y;
                enemyShots[i][4] = param;
                return true;
            }
        }
        return false;
    } // addEnemyShot()

    void drawGameOver(Graphics gl) {
        // Counts frames from 0, where the closing wipe left levelTimer: the text shows for frames
        // 1..8, about 0.75 s, then the main menu opens with no game running.
        levelTimer++;
        drawBackground(gl);
        gl.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        if (levelTimer < 9) {
            drawText(gl, " Game Over", 40, 50);
        } else {
            gameState = -3;
            gameWorld = -1;
        }

    }

    //used in transition between levels
    void drawOpenWipe(Graphics gl) {
        // Same growing black bars as the closing wipe; when they cover the view, play moves to the
        // next world's story scene, which then starts loading.
        gl.setColor(0);
        levelTimer += 2;

        if (levelTimer < 66) {
            gl.fillRect(0, 0, 128, levelTimer);
            gl.fillRect(0, 0, levelTimer, 128);
            gl.fillRect(128 - levelTimer, 0, levelTimer, 128);
            gl.fillRect(0, 128 - levelTimer, 128, levelTimer);

        } else {
            levelTimer = 0;
            gameState = 5;
            // Advancing here is what moves play to the next world: drawStoryScene and drawLoading
            // both read gameWorld.
            gameWorld++;
        }
    }

    //help pages
    void drawHelpPage(Graphics gl) {
        // Six pages, menuID 0..5, whose lines carry on from one page to the next; keyPressed's up
        // and down keys move between them.
        gl.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        drawBackground(gl);
        if (menuID == 0) {
            drawText(gl, "Game Intro", 30, 11);
            drawText(gl, "This is an action     ", 1, 27);
            drawText(gl, "game chronicling the ", 1, 43);
            drawText(gl, "story of a brave ", 1, 59);
            drawText(gl, "warrior ordered by ", 1, 75);
            drawText(gl, "the King to kill all  ", 1, 91);
            drawText(gl, "the devils in each ", 1, 107);
        } else if (menuID == 1) {
            drawText(gl, "of the levels to pass ", 1, 11);
            drawText(gl, "to the next level. ", 1, 27);
            drawText(gl, "Item Information", 20, 43);
            drawText(gl, "Keara can use these ", 1, 59);
            drawText(gl, "as weapons:1)Knife, ", 1, 75);
            drawText(gl, "2)Bow,3)Sword. ", 1, 91);
            drawText(gl, "You can also pick up  ", 1, 107);
        } else if (menuID == 2) {
            drawText(gl, "the enemy\u2019s weapons ", 1, 11);
            drawText(gl, "or armor after they ", 1, 27);
            drawText(gl, ".are killed.", 1, 43);
            drawText(gl, "How to Play", 30, 59);
            drawText(gl, "During game, avoid    ", 1, 75);
            drawText(gl, "bulletsby jumping or ", 1, 91);
            drawText(gl, "crouching. You can ", 1, 107);
        } else if (menuID == 3) {
            drawText(gl, "also attack in the ", 1, 11);
            drawText(gl, "air when you jump ", 1, 27);
            drawText(gl, "or while crouching. ", 1, 43);
            drawText(gl, "Hint:Use the stairs ", 1, 59);
            drawText(gl, "to jump and attack ", 1, 75);
            drawText(gl, "the boss. ", 1, 91);
            drawText(gl, "Game Controls ", 30, 107);
        } else if (menuID == 4) {
            drawText(gl, "Attack: key 5 ", 1, 11);
            drawText(gl, "Jump:  key 2 or up ", 1, 27);
            drawText(gl, "Crouch:key8 or down ", 1, 43);
            drawText(gl, "Left: 4 key ", 1, 59);
            drawText(gl, "Right: 6 key ", 1, 75);
            drawText(gl, "Confirm: Leftsoft ", 1, 91);
        } else {
            drawText(gl, "Menu: Leftsoft ", 1, 11);
            drawText(gl, "Pause: Rightsoft ", 1, 27);
            drawText(gl, "Cancel: Rightsoft ", 1, 43);
            drawText(gl, "Support Info ", 10, 59);
            drawText(gl, "www.redpine.example", 1, 75);
        }
        //blinking arrows for scrolling down and up
        if (menuID < 5 && (levelTimer == 3 || levelTimer == 4)) {
            // Each arrow is two white strokes with two strokes in a second colour laid just inside
            // them.
            gl.setColor(16777215);
            gl.drawLine(100, 114, 104, 119);
            gl.drawLine(104, 119, 108, 114);
            gl.setColor(15662848);
            gl.drawLine(100, 114, 105, 117);
            gl.drawLine(103, 117, 108, 114);
        }
        if (menuID > 0 && (levelTimer == 2 || levelTimer == 3)) {
            gl.setColor(16777215);
            gl.drawLine(100, 111, 104, 106);
            gl.drawLine(104, 106, 108, 111);
            gl.setColor(15662848);
            gl.drawLine(100, 112, 105, 108);
            gl.drawLine(103, 108, 108, 112);
        }
    }

    /**
     * Called once per frame while a sprite is in defeat state 9; the third call sets state 10 and
     * awards 100 points, so the burst frames 0, 1 and 2 are shown first.
     */
    void onEnemyDefeated(Sprite enemy) {
        enemy.timer++;
        if (enemy.timer > 2) {
            enemy.state = 10;
            enemy.timer = 0;
            addScore(100);
        }
    }

    //level builder, runs one step per loading frame
    void initState() {
        // drawLoading increments levelTimer before each call, so the steps run on loading frames
        // 2, 3, 5, 7 and 8: the sprite array is reset before any sprite is created, and shot
        // arrays exist before play begins.
        switch (levelTimer) {
            case 2:
                // A fresh empty array drops every sprite of the previous level.
                sprites = null;
                sprites = new Sprite[74];
                break;
            case 3:
                bossHitLastTime = 0L;
                bossHitStartTime = 0L;
                hitLastTime = 0L;
                hitStartTime = 0L;
                // Per-level resets: health, the opening curtain, hit times, movement mode and the
                // clock.
                playerHealth = 3;
                transitionEffect = 0;
                menuID = 0;
                movementMode = 0;
                // The level clock starts at 10:00.
                gameMinutes = 10;
                gameSeconds = 0;
                enemyShots = null;
                // 20 enemy-shot slots and 10 arrow slots, each holding [active, type, x, y,
                // param].
                enemyShots = new int[20][5];
                arrows = null;
                arrows = new int[10][5];
                break;
            case 5:
                loadMap(gameWorld);
                break;
            case 7:
                boss = null;
                bossImage = null;
                // Frees the previous boss's images before the new world's objects are created.
                System.gc();
                // Worlds 0 and 2 place fixed sprites here; the other worlds' objects come only
                // from map tiles as they scroll into view.
                switch (gameWorld) {
                    case 0:
                        // Positions are view coordinates with the scroll at its start value; the
                        // created Sprite objects are not stored in this method.
                        new Sprite((byte) 16, 28, 176, hero);
                        new Sprite((byte) 18, 1068, 160, hero);
                        hero.posX = 84;
                        hero.posY = 96;
                        scrollX = 0;
                        scrollY = 0;
                        scrollMinY = -80;
                        break;
                    case 1:
                        hero.posX = 52;
                        hero.posY = 84;
                        scrollX = 0;
                        scrollY = 0;
                        scrollMinY = 0;
                        break;
                    case 2:
                        new Sprite((byte) 19, 380, 64, hero);
                        new Sprite((byte) 16, 860, 0, hero);
                        hero.posX = 52;
                        hero.posY = 112;
                        scrollX = 0;
                        // World 2 starts scrolled 128 pixels down, already at scrollMinY, so it
                        // can only scroll back up toward 0.
                        scrollY = -128;
                        scrollMinY = -128;
                        break;
                    case 3:
                        hero.posX = 52;
                        hero.posY = 112;
                        scrollX = 0;
                        scrollY = 0;
                        scrollMinY = 0;
                        break;
                    default:
                        break;
                }
                break;
            case 8:
                // The last step clears any pose, motion or crouch left over from the previous
                // level.
                hero.state = 0;
                hero.velocityX = 0;
                hero.velocityY = 0;
                isPlayerCrouching = false;
                isHitInAir = false;
                maxX = 0;
                // Default horizontal range: 120 map columns of 16 pixels minus the 128-pixel view
                // gives 1920 - 128 = 1792, so scrollX stays inside (-1792, 0).
                minX = -1792;
                break;
            default:
                break;
        }
    }

    /**
     * Loads the boss sheet /im/j<world>.png; the final world passes 0, 1 and 3 for its three
     * bosses, and only the call with 3 also loads the extra sheet.
     */
    static void loadBossImages(int world) {
        try {
            bossImage = null;
            bossImage = Image.createImage("/im/j" + world + ".png");
            if (world == 3) {
                overlayImage = null;
                overlayImage = Image.createImage("/im/s.png");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Collects the released sheets straight after the swap.
        System.gc();
    }

    //fills the screen area outside the 128x128 game view
    static void drawLetterbox(Graphics g) {
        // Paints the four bands outside the 128x128 view in canvas coordinates by clipping to each
        // band and filling the whole canvas.
        g.setColor(0);
        // Top band height is (140 - 128) / 2 = 6 for the constructor's sizes; the left and right
        // bands then have zero width.
        g.setClip(0, 0, screenWidth, (screenHeight - 128) / 2);
        g.fillRect(0, 0, screenWidth, screenHeight);
        // The bottom band starts at 128 plus the top band's height.
        g.setClip(0, 128 + (screenHeight - 128) / 2, screenWidth, (screenHeight - 128) / 2);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setClip(0, 0, (screenWidth - 128) / 2, screenHeight);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setClip(128 + (screenWidth - 128) / 2, 0, (screenWidth - 128) / 2, screenHeight);
        g.fillRect(0, 0, screenWidth, screenHeight);
    }

    /**
     * Every branch switches on gameState first, so the same key means different things per screen;
     * setting frameReady to 1 lets a waiting run() loop draw the next frame.
     */
    protected void keyPressed(int keyCode) {
        switch (gameState) {
            case -7://pause
                // Only right soft resumes; the pause screen set frameReady to 0, so it must be set
                // here for the loop to continue.
                if (keyCode == -7) {
                    gameState = 1;
                    frameReady = 1;
                }
                break;

            case -6: // help
                // Either soft key returns to the main menu with the cursor on the help item.
                if (keyCode == -6 || keyCode == -7) {
                    gameState = -3;
                    menuID = 1;
                    levelTimer = 0;
                    break;
                }
                // Up keys page back, stopping at page 0; down keys page forward, stopping at page
                // 5.
                if (keyCode == -1 || keyCode == KEY_NUM2) {
                    if (menuID > 0) {
                        menuID--;
                    }
                    break;
                }
                if (keyCode == -2 || keyCode == KEY_NUM8) {
                    if (menuID < 5) {
                        menuID++;
                    }
                    break;
                }
                break;

            case -5: // Options(Sound)
                // Soft keys leave the screen; any up or down key flips the single sound setting.
                if (keyCode == -6 || keyCode == -7) {
                    gameState = -3;
                    frameReady = 1;
                    break;
                }
                if (keyCode == -1 || keyCode == KEY_NUM2 || keyCode == -2 || keyCode == KEY_NUM8) {

                    if (soundEnable) {
                        soundEnable = false;
                    } else {
                        soundEnable = true;
                    }
                    frameReady = 1;
                    break;
                }
                break;

            case -4: // About
                if (keyCode == -6 || keyCode == -7) {
                    gameState = -3;
                    frameReady = 1;
                    break;
                }
                break;

            case -3: // Main Menu
                // Right soft resumes play only while a game is running.
                if (keyCode == -7) {
                    if (gameWorld != -1) {
                        gameState = 1;
                    }
                } else if (keyCode == -1 || keyCode == KEY_NUM2) {

                    // Adding 3 modulo 4 moves the cursor up with wrap-around: 0 becomes 3.
                    menuID = (menuID + 3) % 4;

                } else if (keyCode == -2 || keyCode == KEY_NUM8) {

                    // Down wraps as well: 3 becomes 0.
                    menuID = (menuID + 1) % 4;
                } else if (keyCode == KEY_STAR) {
                    gameState = -5;
                } else if (keyCode == KEY_NUM5 || keyCode == -6) {
                    // Fire or left soft activates the item under the cursor.
                    if (menuID == 0) {
                        // New game resets lives, health, score and form, then opens world 0's
                        // story scene with levelTimer 0, which leads into loading.
                        if (gameWorld == -1) {
                            gameWorld = 0;
                            playerHealth = 3;
                            playerForm = 3;
                            hero.lives = 3;
                            gameState = 5;
                            levelTimer = 0;
                            currentScore = 0;
                            extraLifeScore = 0;
                        } else {
                            // Resume returns straight to play with the level as it was left.
                            gameState = 1;
                        }
                    } else if (menuID == 1) {
                        // Help always opens on its first page.
                        gameState = -6;
                        menuID = 0;
                    } else if (menuID == 2) {
                        // The third item is About before a game starts, and abandons the running
                        // game otherwise.
                        if (gameWorld == -1) {
                            gameState = -4;

                        } else { //back to main menu
                            gameState = -3;
                            gameWorld = -1;
                        }
                    } else {
                        // Quit: run() leaves its loop and calls destroyApp.
                        running = 0;

                    }

                }
                // Any key in the menu lets the loop draw one more frame so the cursor's new
                // position appears.
                frameReady = 1;
                break;

            case 0: //Logo Splash
                // Any key jumps levelTimer past the next splash boundary so the next picture
                // appears at once: 4 becomes 11, and drawSplash then shows the second picture.
                if (levelTimer < 10) {
                    levelTimer = 11;
                } else if (levelTimer < 20) {
                    levelTimer = 21;
                } else if (levelTimer < 30) {
                    levelTimer = 31;
                }
                break;

            case 1: //level
                // Movement, crouch, jump and fire act only while standing; during a jump fire
                // switches to the jump attack, and the soft and star keys below are handled for
                // the other states.
                if (hero.state == 0) {

                    switch (keyCode) {

                        case -4:
                        case KEY_NUM6: //RIGHT keys

                            // While crouching, pressing toward the facing stands the hero up;
                            // pressing the other way only turns.
                            if (isPlayerCrouching) {
                                if (hero.direction == 1) {
                                    isPlayerCrouching = false;
                                    hero.height = 30;
                                } else {
                                    hero.direction = 1;
                                }
                            } else {
                                hero.direction = 1;
                                // In mode 4 the key sets a sliding speed of 6 instead of entering
                                // the run state.
                                if (movementMode == 4) {
                                    hero.velocityX = 6;
                                } else {
                                    hero.state = 1;
                                }
                            }
                            break;

                        case -3:
                        case KEY_NUM4: //LEFT keys

                            if (isPlayerCrouching) {
                                if (hero.direction == 0) {
                                    isPlayerCrouching = false;
                                    hero.height = 30;
                                } else {
                                    hero.direction = 0;
                                }
                            } else {
                                hero.direction = 0;
                                if (movementMode == 4) {
                                    hero.velocityX = -6;
                                } else {
                                    hero.state = 1;
                                }

                            }
                            break;

                        case -2:
                        case KEY_NUM8: //DOWN keys
                            // Crouching lowers the height to 21, which shrinks the box that enemy
                            // shots are tested against.
                            isPlayerCrouching = true;
                            hero.height = 21;
                            break;

                        case -1:
                        case KEY_NUM2: //UP keys, Jumps
                            // Up restores full height in every case; from a crouch it only stands,
                            // and in mode 1 it starts no jump.
                            hero.height = 30;
                            if (isPlayerCrouching) {
                                isPlayerCrouching = false;
                            } else {
                                if (movementMode == 1) {
                                    break;
                                }
                                hero.state = 2;
                                hero.timer = 0;
                                hero.velocityY = 0;
                                hero.width = 15;
                            }
                            break;

                        case KEY_NUM5: //FIRE keys

                            // The attack animation starts from frame 0; playerForm picks the
                            // state, and a standing melee uses a 25-pixel height.
                            hero.timer = 0;

                            if (playerForm == 1) {
                                hero.state = 4;
                                if (!isPlayerCrouching) {
                                    hero.height = 25;
                                }
                            } else if (playerForm == 2) {
                                hero.state = 5;
                                if (!isPlayerCrouching) {
                                    hero.height = 30;
                                }
                            } else {
                                hero.state = 6;
                                if (!isPlayerCrouching) {
                                    hero.height = 30;
                                }
                            }
                            break;

                        default:
                            break;

                    }
                } else if (hero.state == 2 && keyCode == KEY_NUM5) { //hero jumps and then press FIRE, attacking state
                    // The jump's timer is kept, and the break leaves the whole gameState switch,
                    // so this press is not also checked as a soft key.
                    hero.state = 7;
                    break;
                }

                // These checks apply after whatever the hero handling above did with the key.
                if (keyCode == -7) {
                    gameState = -7; //pause
                } else if (keyCode == -6) {
                    // Left soft opens the main menu, which offers Resume because gameWorld is
                    // still set.
                    menuID = 0;
                    gameState = -3;
                    frameReady = 1;
                } else if (keyCode == KEY_STAR) {
                    if (soundEnable) {
                        soundEnable = false;
                    } else {
                        soundEnable = true;
                    }
                }

                break;
            case 4:
            // Ending (4) and game over (2) both return to the main menu with no game running.
            case 2: //GAME OVER
                if (keyCode == -6) {
                    gameState = -3;
                    gameWorld = -1; //-> main menu
                    menuID = 0;
                    levelTimer = 0;
                    frameReady = 1;
                }
                break;

            case 5: //STORY
                // Right soft skips the rest of the story and starts loading the current world.
                if (keyCode == -7) {
                    gameState = -1;
                    menuID = 0;
                    levelTimer = 0;
                    frameReady = 1;
                }
                break;
            default:
                break;
        } //EOF: switch(gameState)

    } //keyPressed

    /**
     * Any key release during play stops running or standing movement; in mode 4 the hero instead
     * keeps a drift of 2 toward its facing: direction 1 gives +2, direction 0 gives -2.
     */
    protected void keyReleased(int keyCode) {
        switch (gameState) {
            case 1:
                switch (hero.state) {
                    case 0:
                        if (movementMode == 4) {
                            hero.velocityX = (byte) ((hero.direction * 2 - 1) * 2);
                        } else {
                            hero.velocityX = 0;
                        }
                        break;
                    case 1: //stop run animation
                        // Releasing any key ends the run animation and stops horizontal motion.
                        hero.state = 0;
                        hero.velocityX = 0;
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the loading bar while initState builds the level one step per frame; after 15 frames
     * play starts.
     */
    void drawLoading(Graphics gl) {
        drawBackground(gl);
        gl.setColor(16777215);
        // Bar outline with stepped one-pixel caps on both ends.
        gl.drawRect(23, 90, 81, 7);
        gl.fillRect(22, 91, 1, 6);
        gl.fillRect(105, 91, 1, 6);
        gl.fillRect(21, 92, 1, 4);
        gl.fillRect(106, 92, 1, 4);
        gl.setColor(15845759);
        // The bar grows 8 pixels per frame: levelTimer 5 fills 40 pixels, and from 10 on it is
        // full at 80.
        if (levelTimer < 10) {
            gl.fillRect(24, 91, levelTimer * 8, 6);
        } else {
            gl.fillRect(24, 91, 80, 6);
        }

        // Tested before the increment, so the sheets load on the third loading frame, one frame
        // after initState reset the sprite array.
        if (levelTimer == 2) { //second frame
            enemyImage = null;
            switch (gameWorld) {
                case 0:
                case 1:
                case 2:
                    try {
                        enemyImage = Image.createImage("/im/d" + gameWorld + ".png");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                // The final world starts with world 2's enemy sheet.
                case 3:
                    try {
                        enemyImage = Image.createImage("/im/d2.png");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            // The tile sheet is loaded for every world, including ones without an enemy sheet
            // case.
            try {
                bgImage = null;
                bgImage = Image.createImage("/im/bg" + gameWorld + ".png");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        levelTimer++;
        // levelTimer has just been incremented, so initState sees the values 1..15.
        initState(); //level builder
        gl.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        drawText(gl, "Loading", 23, 71);
        //draw an animation of loading progress
        if ((levelTimer + 1) % 4 != 0) {
            gl.drawString(".", 77, 71, Graphics.TOP | Graphics.LEFT);
        }
        if ((levelTimer + 1) % 4 != 0 && (levelTimer + 1) % 4 != 1) {
            gl.drawString(".", 82, 71, Graphics.TOP | Graphics.LEFT);
        }
        if ((levelTimer + 1) % 4 == 3) {
            gl.drawString(".", 73, 71, Graphics.TOP | Graphics.LEFT);
        }
        // At levelTimer 15 the level starts with the hero facing right, and levelTimer is reset
        // for play's eight-frame cycle.
        if (levelTimer > 14) {
            hero.direction = 1;
            gameState = 1;
            levelTimer = 0;
        }
    } //loading

    /**
     * draw the basic menu screen 'Main Menu'
     */
    void drawMainMenu(Graphics gl) {
        // Draws four items 16 pixels apart and a cursor at y 37 + 16*menuID, so menuID 2 puts it
        // at y 69 beside the third item.
        drawBackground(gl);
        gl.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        if (gameWorld == -1) {
            drawText(gl, " New game", 42, 35);
        } else {
            drawText(gl, " Resume Game", 42, 35);
        }
        drawText(gl, " Game Help", 42, 51);
        if (gameWorld == -1) {
            drawText(gl, " About", 42, 67);
        } else {
            drawText(gl, " To Main Menu", 42, 67);
        }
        drawText(gl, " Quit", 42, 83);
        // The cursor moves 8 pixels further left while a game is running, beside the longer Resume
        // and To Main Menu labels.
        int cursorX = 30;
        if (gameWorld != -1) {
            cursorX = 22;
        }
        drawRegion(gl, cursorX, 37 + (16 * menuID), uiImage, 30, 33, 8, 9);
    } //drawMainMenu

    /**
     * Converts view coordinates to map tile indices by removing the scroll, returning {column,
     * row, x within tile, y within tile}.
     */
    public static int[] toTileCoords(int px, int py) {
        int[] tile = new int[4];

        // With scrollX -100 and px 40 the column is 140 / 16 = 8 and the offset 12; Java division
        // truncates toward zero, so a point 5 pixels left of the map gives column 0 and offset -5.
        tile[0] = (px - scrollX) / 16; //tile coordinate
        tile[1] = (py - scrollY) / 16; //tile coordinate
        tile[2] = (px - scrollX) % 16;
        tile[3] = (py - scrollY) % 16;

        return tile;
    }

    /**
     * Reads the world's map from /l<world>.map column by column: 120 columns of 16 tile bytes for
     * worlds 0 and 2, and of 8 for worlds 1 and 3, which is exactly one 128-pixel view high.
     */
    void loadMap(int world) {
        levelData = null;
        try {
            // getResourceAsStream with an absolute path reaches the same resource from any class;
            // gameRandom's class is used only for that.
            InputStream in = gameRandom.getClass().getResourceAsStream("/l" + world + ".map");
            switch (world) {
                case 0:
                case 2:
                    levelData = new byte[120][16];
                    break;

                case 1:
                case 3:
                    levelData = new byte[120][8];
                    break;

                default:
                    break;
            }

            // levelData[x] is column x, so the rest of the code indexes tiles as [column][row].
            for (int i = 0; i < 120; i++) {
                in.read(levelData[i]);
            }

            in.close();
            in = null;
            // Releases the stream before play begins.
            System.gc();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    } //loadMap

    /**
     * Runs once per play frame in a fixed order: compute and apply the scroll, draw the world's
     * backdrop and tiles while converting spawn tiles into objects, then call the sprite, hero and
     * boss drawers.
     */
    private void drawLevel(Graphics gl) {

        byte scrollDeltaX = 0, scrollDeltaY = 0; //Control delta x and delta y
        // Scroll step in pixels per frame; vertical scrolling moves half of it.
        int tileVelocity = 6; //Tile Scrolling Velocity


        // While sliding, a drift speed of 2 slows the scroll step to 2 pixels.
        if (movementMode == 4) {
            if (Math.abs(hero.velocityX) == 2) {
                tileVelocity = 2;
            } else {
                tileVelocity = 6;
            }
        }
        // Hero below y 80 with room left above scrollMinY: the view scrolls down by half the step,
        // so step 6 gives a delta of -3.
        if ((hero.posY - tileVelocity) > 80 && (scrollY - tileVelocity) > scrollMinY) {
            scrollDeltaY = (byte) (-tileVelocity / 2);
        }
        // Hero above y 80 and scrollY still able to rise toward 0: the view scrolls up by the same
        // half step.
        if ((hero.posY + tileVelocity) < 80 && (scrollY + tileVelocity) < 0) {
            scrollDeltaY += (tileVelocity / 2);
        }
        // Left edge zone depends on facing: with step 6 the view pans toward the map start once
        // posX is below 18 facing right, or below 80 facing left, keeping more room ahead of the
        // hero.
        if (((hero.direction == 1 && hero.posX + tileVelocity < 24) ||
                (hero.direction == 0 && hero.posX + tileVelocity < 86))
                && (scrollX + tileVelocity) < maxX) {
            scrollDeltaX = (byte) tileVelocity;
        }
        // Right edge zone: with step 6, posX above 48 facing right or above 104 facing left;
        // adding to the previous delta means that if both zones apply the result is 0.
        if (((hero.direction == 1 && hero.posX - tileVelocity > 42) ||
                (hero.direction == 0 && hero.posX - tileVelocity > 98))
                && (scrollX - tileVelocity) > minX) {
            scrollDeltaX = (byte) (-tileVelocity + scrollDeltaX);
        }

        // The same delta is applied to the hero here, and passed as scrollDeltaX/Y to every sprite,
        // shot and arrow. Everything then keeps its map position while the view scrolls.
        scrollX += scrollDeltaX;
        scrollY += scrollDeltaY;

        hero.posX += scrollDeltaX;
        hero.posY += scrollDeltaY;

        // First visible tile column and row: scrollX -100 gives column 6, and the nine columns
        // drawn cover the 128-pixel view plus one partial column.
        int firstColumn = (0 - scrollX) / 16; //first visible tile column
        int firstRow = (0 - scrollY) / 16; //first visible tile row

        switch (gameWorld) {
            case 0:
                // Sky fill, then four copies of a 64-pixel strip at scrollX % 128 plus 0, 64, 128
                // and 192, which together cover the view at any scroll.
                gl.setColor(2514868);
                gl.fillRect(0, 0, 128, 128);
                drawRegion(gl, (scrollX % 128) + 64, scrollY, bgImage, 0, 0, 64, 48);
                drawRegion(gl, (scrollX % 128) + 128, scrollY, bgImage, 0, 0, 64, 48);
                drawRegion(gl, (scrollX % 128) + 192, scrollY, bgImage, 0, 0, 64, 48);
                drawRegion(gl, scrollX % 128, scrollY, bgImage, 0, 0, 64, 48);

                // Nine columns and rows from the first visible ones, bounded by the map's 120
                // columns and 16 rows.
                for (int x = firstColumn; x < firstColumn + 9 && x < levelData.length; x++) {
                    for (int y = firstRow; y < firstRow + 9 && y < levelData[0].length; y++) {
                        switch (levelData[x][y]) {
                            case 1: //Ground
                            case 117:
                            case 122:
                                // Several map values share one picture; 1, 117 and 122 all draw
                                // the same ground cell.
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 64, 32, 16, 16);
                                break;
                            case 2: //Ground Up Edge
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 96, 32, 16, 16);
                                break;
                            case 3: //Ground DOWN Edge
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 96, 48, 16, 16);
                                break;
                            case 4:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 0, 48, 16, 16);
                                // Tile 4 may drop a type-16 shot once per eight-frame cycle with
                                // chance 5/14 (values 9..13 of 0..13). Subtracting the delta
                                // cancels the shift updateEnemyShots applies later this frame, so
                                // the shot starts at the tile.
                                if (levelTimer == 2 && (Math.abs(gameRandom.nextInt()) % 14) > 8) {
                                    addEnemyShot(16, scrollX + (x * 16) + 10 - scrollDeltaX, scrollY + (y * 16) + 12 - scrollDeltaY, 0);
                                }
                                break;
                            case 5:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 32, 48, 16, 16);
                                break;
                            case 6:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 16, 48, 16, 16);
                                break;
                            case 7:
                            case 114:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 64, 0, 16, 16);
                                break;
                            case 8:
                            case 111:
                            case 115:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 64, 16, 16, 16);
                                break;
                            case 9:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 80, 0, 16, 16);
                                break;
                            case 10:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 80, 16, 16, 16);
                                break;
                            case 11:
                            case 118:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 96, 0, 16, 16);
                                break;
                            case 12:
                            case 119:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 96, 16, 16, 16);
                                break;
                            case 13:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 80, 32, 16, 16);
                                break;
                            case 15:
                            case 113:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 80, 48, 16, 16);
                                break;
                            case 20:
                                drawFlipped(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 96, 48, 16, 16, 8192);
                                break;
                            case 21:
                                drawFlipped(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 64, 48, 16, 16, 8192);
                                break;
                            case 22:
                                drawFlipped(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 80, 48, 16, 16, 8192);
                                break;
                            case 64: //boss
                                // Clearing the tile makes the boss spawn only once.
                                levelData[x][y] = 0;
                                loadBossImages(gameWorld);
                                // Spawn positions subtract the delta for the same reason as shots:
                                // drawBoss and drawSprites add it again this frame.
                                boss = new Sprite((byte) 3, 16 * (x + 2) + scrollX - scrollDeltaX, 16 * (y + 1) + scrollY - scrollDeltaY, hero);
                                // Dropping all sprites and the enemy sheet leaves the boss, shots
                                // and arrows; drawSprites returns early while enemyImage is null.
                                sprites = null;
                                enemyImage = null;
                                System.gc();
                                break;
                            case 65:
                                // Spawn tiles 65 and 66 clear themselves; 67 to 69 become ground
                                // tile 1 and keep drawing as ground.
                                levelData[x][y] = 0;
                                new Sprite((byte) 1, 16 * (x + 1) + scrollX - scrollDeltaX, 16 * (y + 4) + scrollY - scrollDeltaY, hero);
                                break;
                            case 66:
                                levelData[x][y] = 0;
                                new Sprite((byte) 2, 16 * (x + 2) + scrollX - scrollDeltaX, 16 * (y + 4) + scrollY - scrollDeltaY, hero);
                                break;
                            case 67:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16) - scrollDeltaY, bgImage, 64, 32, 16, 16);
                                levelData[x][y] = 1;
                                new Sprite((byte) 1, 16 * (x + 1) + scrollX - scrollDeltaX, 16 * (y + 1) + scrollY - scrollDeltaY, hero);
                                break;
                            case 68:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16) - scrollDeltaY, bgImage, 64, 32, 16, 16);
                                levelData[x][y] = 1;
                                new Sprite((byte) 2, 16 * (x + 2) + scrollX - scrollDeltaX, 16 * (y + 1) + scrollY - scrollDeltaY, hero);
                                break;
                            case 69:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 64, 32, 16, 16);
                                levelData[x][y] = 1;
                                new Sprite((byte) 11, 16 * (x + 2) + scrollX - scrollDeltaX, 16 * (y + 1) + scrollY - scrollDeltaY, hero);
                                break;
                            case 80:
                            case 116:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 64, 48, 16, 16);
                                break;
                            case 81:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 48, 48, 16, 16);
                                break;
                            case 82:
                                // Flag 180 selects drawFlipped's vertical mirror.
                                drawFlipped(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 48, 0, 16, 16, 180);
                                break;
                            default:
                                break;
                        } //EOF: switch(tile value)

                    }
                } //EOF: draw grid map

                // In world 0 sprites are drawn before the hero, so the hero appears on top, and
                // the boss is drawn last.
                drawSprites(gl, scrollDeltaX, scrollDeltaY);
                drawHero(gl, scrollDeltaX, scrollDeltaY);
                if (boss != null) {
                    drawBoss(gl, scrollDeltaX, scrollDeltaY);
                }
                break;

            // World 1: a dark fill over the top 96 rows, the repeating strip from row 32 of the
            // sheet, then only rows 5 and 6 of the 8-row map are scanned.
            case 1: {
                gl.setColor(921133);
                gl.fillRect(0, 0, 128, 96);
                drawRegion(gl, (scrollX % 128) + 64, scrollY, bgImage, 0, 32, 64, 48);
                drawRegion(gl, (scrollX % 128) + 128, scrollY, bgImage, 0, 32, 64, 48);
                drawRegion(gl, (scrollX % 128) + 192, scrollY, bgImage, 0, 32, 64, 48);
                drawRegion(gl, scrollX % 128, scrollY, bgImage, 0, 32, 64, 48);

                for (int x = firstColumn; x < firstColumn + 9 && x < levelData.length; x++) {
                    // levelData[0].length - 1 is 7 for this world, so both bounds stop at row 6.
                    for (int y = 5; y < 7 && y < levelData[0].length - 1; y++) {
                        switch (levelData[x][y]) {
                            case 5:
                                // These tiles are 24 pixels tall and reach into the row below.
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 64, 0, 16, 24);
                                break;
                            case 21:
                            case 116:
                                drawFlipped(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 0, 0, 16, 24, 8192);
                                break;
                            case 64: //boss

                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 64, 0, 16, 24);
                                // The boss tile becomes a plain tile 5 so it spawns only once.
                                levelData[x][y] = 5;
                                loadBossImages(gameWorld);
                                boss = new Sprite((byte) 7, 16 * (x + 2) + scrollX - scrollDeltaX, 16 * (y + 2) + scrollY - scrollDeltaY + 10, hero);
                                // Holds the view's left side: scrollX must stay below -16*(x-8),
                                // so the first visible column stays at x-8 or further right; x 100
                                // gives maxX -1472.
                                maxX = -16 * (x - 8);
                                minX = -1760;
                                // Writes 111 into all eight rows of columns x-9, x-10 and x+6;
                                // world 1 does not draw 111, but any value above 79 stops shots
                                // and arrows in this file.
                                for (int i = 0; i < 8; i++) { //close the arena
                                    levelData[x - 9][i] = 111;
                                    levelData[x - 10][i] = 111;
                                    levelData[x + 6][i] = 111;
                                }

                                break;

                            case 65:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 64, 0, 16, 24);
                                levelData[x][y] = 5;
                                new Sprite((byte) 4, 16 * (x + 2) + scrollX - scrollDeltaX + 4, 16 * (y + 1) + scrollY - scrollDeltaY + 10, hero);
                                maxX = -16 * (x - 8);
                                // Value 80 down column x-9 stops shots and arrows there; in the
                                // scanned rows 5 and 6 it also draws a tile.
                                for (int i = 0; i < 8; i++) {
                                    levelData[x - 9][i] = 80;
                                }

                                break;

                            case 66:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 64, 0, 16, 24);
                                levelData[x][y] = 5;
                                new Sprite((byte) 5, 16 * (x + 3) + scrollX - scrollDeltaX, 16 * (y + 2) + scrollY - scrollDeltaY + 10, hero);
                                break;
                            case 67:
                                drawFlipped(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 0, 0, 16, 24, 8192);
                                levelData[x][y] = 21;
                                new Sprite((byte) 6, 16 * (x + 3) + scrollX - scrollDeltaX, 16 * (y + 2) + scrollY - scrollDeltaY + 8, hero);
                                break;
                            case 80:
                            case 119:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 32, 16, 16, 16);
                                break;
                            case 114:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 64, 16, 16, 16);
                                drawRegion(gl, scrollX + ((x + 1) * 16), scrollY + (y * 16), bgImage, 64, 16, 16, 16);
                                // Tile 114 draws two cells side by side and a third over the
                                // first.
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 0, 16, 16, 16);
                                break;
                            default:
                                break;
                        }

                    } //EOL: loop grid map
                } // EOF: draw map
                // World 1 draws the boss before the hero and sprites, so both appear in front of
                // it.
                if (boss != null) {
                    drawBoss(gl, scrollDeltaX, scrollDeltaY);
                }
                drawHero(gl, scrollDeltaX, scrollDeltaY);
                drawSprites(gl, scrollDeltaX, scrollDeltaY);

                // Foreground pass drawn over the sprites: tiles 4 and 20 in row 6 swap pictures at
                // levelTimer 4, and every scanned column gets a ground strip at y 112.
                for (int x = firstColumn; x < firstColumn + 9 && x < levelData.length; x++) { //foreground row
                    switch (levelData[x][6]) {
                        case 4:
                            if (levelTimer < 4) {
                                drawRegion(gl, scrollX + (x * 16), scrollY + 96, bgImage, 48, 0, 16, 16);
                            } else {
                                drawRegion(gl, scrollX + (x * 16), scrollY + 96, bgImage, 16, 16, 16, 16);
                            }
                            break;
                        case 20:
                            if (levelTimer < 4) {
                                drawRegion(gl, scrollX + (x * 16), scrollY + 96, bgImage, 16, 16, 16, 16);
                            } else {
                                drawRegion(gl, scrollX + (x * 16), scrollY + 96, bgImage, 48, 0, 16, 16);
                            }
                            break;
                        default:
                            break;
                    }
                    drawRegion(gl, scrollX + (x * 16), scrollY + 112, bgImage, 48, 16, 16, 16);
                }
            }
                break;
            case 2: {
                // World 2 starts one column and one row earlier, clamped at 0, so tiles wider or
                // taller than 16 pixels that begin off the view still draw.
                for (int x = firstColumn - 1 > 0 ? firstColumn - 1 : 0; x < firstColumn + 9 && x < levelData.length; x++) {

                    for (int y = firstRow - 1 > 0 ? firstRow - 1 : 0; y < firstRow + 9 && y < levelData[0].length; y++) {

                        switch (levelData[x][y]) {

                            case 1: //Ground
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 16, 32, 16, 16);
                                break;
                            case 2: //Ground Up Edge
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 32, 32, 16, 16);
                                break;
                            case 3: //Ground DOWN Edge
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 16, 48, 16, 16);
                                break;
                            case 4:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 32, 48, 16, 16);
                                break;
                            case 5:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 16, 0, 16, 16);
                                // Tiles 5 and 21 swap on levelTimer 0 and 4, animating in the map
                                // itself with a four-frame period each.
                                if (levelTimer == 0) {
                                    levelData[x][y] = 21;
                                }
                                break;
                            case 6:
                                // Tile 6 draws a 32-pixel-tall piece and its mirror one tile to
                                // the right.
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 0, 0, 16, 32);
                                drawFlipped(gl, scrollX + (x * 16) + 16, scrollY + (y * 16), bgImage, 48, 0, 16, 32, 8192);
                                break;
                            case 21:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 16, 16, 16, 16);
                                if (levelTimer == 4) {
                                    levelData[x][y] = 5;
                                }
                                break;
                            case 48:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 16, 32, 32, 32);
                                break;
                            case 50:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 16, 48, 32, 16);
                                // Tile 50 stacks two 32x16 pieces.
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16) + 16, bgImage, 16, 32, 32, 16);
                                break;

                            case 64: //boss

                                // The boss tile becomes a plain tile 4 so it spawns once.
                                levelData[x][y] = 4;
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 32, 48, 16, 16);
                                loadBossImages(gameWorld);
                                boss = new Sprite((byte) 10, 16 * (x + 2) + scrollX - scrollDeltaX, 16 * (y + 1) + scrollY - scrollDeltaY, hero);
                                sprites = null;
                                enemyImage = null;
                                System.gc();
                                // Holds the view's left side at column x-8 as in world 1, and
                                // value 80 down all 16 rows of column x-9 stops shots and arrows.
                                maxX = -16 * (x - 8);
                                for (int i = 0; i < 16; i++) { //close the arena
                                    levelData[x - 9][i] = 80;
                                }

                                break;

                            case 65:
                                if (levelTimer == 3) {

                                    // The spawner rolls once per eight-frame cycle while on
                                    // screen: 8 of 16 values spawn a kind-8 sprite and turn the
                                    // tile into 7, which this world neither draws nor spawns from.
                                    int roll = Math.abs(gameRandom.nextInt()) % 16;
                                    if (roll > 7) {
                                        new Sprite((byte) 8, 16 * x + scrollX - scrollDeltaX, 16 * (y + 4) + scrollY - scrollDeltaY, hero);
                                        levelData[x][y] = 7;
                                        break;
                                    }
                                    if (roll > 13) {
                                        levelData[x][y] = 7;
                                    }
                                }
                                break;
                            case 66:
                                if (levelTimer == 3) {
                                    // Here 6 of 16 values, 10..15, spawn a kind-9 sprite.
                                    int roll = Math.abs(gameRandom.nextInt()) % 16;
                                    if (roll > 9) {
                                        new Sprite((byte) 9, 16 * x + scrollX - scrollDeltaX, 16 * (y + 4) + scrollY - scrollDeltaY, hero);
                                        levelData[x][y] = 7;
                                        break;
                                    }
                                    if (roll > 14) {
                                        levelData[x][y] = 7;
                                    }
                                }
                                break;
                            case 69:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 16, 32, 16, 16);
                                // Tiles 69 and 70 spawn kinds 13 and 14 once and become ground
                                // tile 1.
                                levelData[x][y] = 1;
                                new Sprite((byte) 13, 16 * (x + 2) + scrollX - scrollDeltaX, 16 * (y + 1) + scrollY - scrollDeltaY, hero);
                                break;
                            case 70:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 16, 32, 16, 16);
                                levelData[x][y] = 1;
                                new Sprite((byte) 14, 16 * (x + 2) + scrollX - scrollDeltaX, 16 * (y + 1) + scrollY - scrollDeltaY, hero);
                                break;
                            case 78:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 48, 48, 16, 16);
                                break;
                            case 80:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 48, 32, 16, 16);
                                break;
                            case 81:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 0, 32, 16, 32);
                                // A type-12 shot leaves tile 81 with chance 3/19 on levelTimer 2;
                                // tile 83 rolls on levelTimer 5, fires type 4 and starts 12 pixels
                                // to the other side.
                                if (levelTimer == 2 && Math.abs(gameRandom.nextInt()) % 19 > 15) {
                                    addEnemyShot(12, scrollX + (x * 16) + 8 - scrollDeltaX + 12, scrollY + (y * 16) + 16 - scrollDeltaY - 7, 0);
                                }
                                break;

                            case 83:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 0, 32, 16, 32);
                                if (levelTimer == 5 && Math.abs(gameRandom.nextInt()) % 19 > 15) {
                                    addEnemyShot(4, scrollX + (x * 16) + 8 - scrollDeltaX - 12, scrollY + (y * 16) + 16 - scrollDeltaY - 7, 0);
                                }
                                break;
                            case 122:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 32, 0, 16, 16);
                                break;
                            case 123:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 48, 0, 16, 16);
                                break;
                            case 124:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 32, 16, 16, 16);
                                break;
                            case 125:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 48, 16, 16, 16);
                                break;
                            default:
                                break;
                        }
                    }
                }
                drawSprites(gl, scrollDeltaX, scrollDeltaY);
                drawHero(gl, scrollDeltaX, scrollDeltaY);
                if (boss != null) {
                    drawBoss(gl, scrollDeltaX, scrollDeltaY);
                }
            }
                break;
            case 3:
                // Final world: one extra column to the left and all 8 rows, since many of its
                // tiles are 32 to 64 pixels tall.
                for (int x = firstColumn - 1 > 0 ? firstColumn - 1 : 0; x < firstColumn + 9 && x < levelData.length; x++) {

                    for (int y = 0; y < 8; y++) {
                        switch (levelData[x][y]) {

                            case 0:
                            case 115:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 16, 32, 16, 16);
                                break;
                            // Tile 1 starts the first of three boss fights: kind 3 with boss sheet
                            // 0, an arena walled at columns 25 and 43, and scrollX held between
                            // -560 and -416, keeping the first visible column between 26 and 34.
                            case 1:
                                loadBossImages(0);
                                boss = null;
                                boss = new Sprite((byte) 3, 16 * (x + 2) + scrollX - scrollDeltaX, 80, hero);
                                // Rewriting the tile to 9 keeps this boss from spawning again.
                                levelData[x][y] = 9;
                                maxX = -416;
                                minX = -560;
                                for (int i = 0; i < 6; i++) { //close the arena
                                    levelData[25][i] = 80;
                                    levelData[43][i] = 80;
                                }
                                // Column 25 is closed in all 8 rows, column 43 only in rows 0..5.
                                levelData[25][6] = 80;
                                levelData[25][7] = 80;

                                break;
                            case 3:
                            case 111:
                                // Drawn 32 pixels higher so the 48-pixel piece ends at its tile's
                                // bottom edge.
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16) - 32, bgImage, 80, 32, 16, 48);
                                drawFlipped(gl, scrollX + (x * 16) + 16, scrollY + (y * 16) - 32, bgImage, 32, 32, 16, 48, 8192);
                                break;
                            case 4:
                                // Second boss: kind 7 with sheet 1; maxX -688 keeps the first
                                // visible column at 43 or more, and minX still comes from the
                                // first boss's defeat.
                                loadBossImages(1);
                                boss = null;
                                boss = new Sprite((byte) 7, 16 * (x + 2) + scrollX - scrollDeltaX, 118, hero);
                                levelData[x][y] = 9;
                                maxX = -688;
                                for (int i = 0; i < 6; i++) { //close the arena
                                    levelData[42][i] = 80;
                                    levelData[77][i] = 80;
                                }
                                break;
                            case 5:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 96, 48, 16, 16);
                                // Same 5/21 map animation as world 2, with this world's cells.
                                if (levelTimer == 0) {
                                    levelData[x][y] = 21;
                                }
                                break;
                            case 6:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 48, 64, 16, 16);
                                break;
                            case 7:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 48, 0, 16, 48);
                                break;
                            case 10:
                                // Drawn 16 pixels higher so the 32-pixel piece ends at its tile's
                                // bottom edge.
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16) - 16, bgImage, 48, 32, 32, 32);
                                break;
                            case 11:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 64, 0, 16, 48);
                                break;
                            case 13:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 32, 16, 16, 64);
                                break;
                            case 14:
                                // Spawns a kind-8 sprite once and becomes 12, a value this world
                                // does not draw.
                                levelData[x][y] = 12;
                                new Sprite((byte) 8, 16 * (x + 2) + scrollX - scrollDeltaX, 112, hero);
                                break;
                            case 15:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 16, 48, 16, 32);
                                break;
                            case 21:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 112, 48, 16, 16);
                                if (levelTimer == 4) {
                                    levelData[x][y] = 5;
                                }
                                break;
                            case 23:
                                drawFlipped(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 64, 0, 16, 48, 8192);
                                break;
                            case 26:
                                drawFlipped(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 48, 32, 32, 32, 8192);
                                break;
                            case 27:
                                drawFlipped(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 48, 0, 16, 48, 8192);
                                break;
                            case 29:
                                drawFlipped(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 80, 16, 16, 64, 8192);
                                break;
                            case 30:
                                // Spawns a kind-6 sprite three columns to the left once, leaving
                                // value 28.
                                levelData[x][y] = 28;
                                new Sprite((byte) 6, 16 * (x - 3) + scrollX - scrollDeltaX, 120, hero);
                                break;
                            case 31:
                                drawFlipped(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 96, 48, 16, 32, 8192);
                                break;
                            case 32:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 32, 0, 16, 32);
                                break;
                            case 35: //last boss

                                // Final boss: kind 0 with sheet 3 and its extra sheet; maxX -1648
                                // keeps the first visible column at 103 or more, and column 102 is
                                // walled in rows 0..6.
                                loadBossImages(3);
                                boss = null;
                                boss = new Sprite((byte) 0, 16 * (x + 2) + scrollX - scrollDeltaX, 112, hero);
                                levelData[x][y] = 9;
                                maxX = -1648;
                                for (int i = 0; i < 7; i++) { //close the arena
                                    levelData[102][i] = 80;
                                }

                                break;
                            case 37:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 0, 0, 16, 64);
                                break;
                            case 39:
                            case 117:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 80, 32, 16, 16);
                                break;
                            case 40:
                                drawFlipped(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 32, 32, 16, 16, 8192);
                                break;
                            case 41:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 96, 0, 16, 48);
                                break;
                            case 44:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 112, 0, 16, 48);
                                break;
                            case 48:
                                drawFlipped(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 80, 0, 16, 32, 8192);
                                break;
                            case 51:
                            case 119:
                                drawFlipped(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 96, 0, 16, 48, 8192);
                                break;
                            case 53:
                                drawFlipped(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 112, 0, 16, 64, 8192);
                                break;
                            case 81:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 0, 64, 16, 16);
                                break;
                            case 82:
                                drawFlipped(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 112, 64, 16, 16, 8192);
                                break;
                            case 112:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 80, 16, 16, 48);
                                drawFlipped(gl, scrollX + (x * 16) + 16, scrollY + (y * 16), bgImage, 32, 16, 16, 48, 8192);
                                break;
                            case 114:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 80, 0, 16, 16);
                                break;
                            case 116:
                                drawRegion(gl, scrollX + (x * 16), scrollY + (y * 16), bgImage, 16, 0, 16, 48);
                                break;
                            default:
                                break;
                        }

                    } //EOL: loop grid map
                }//EOF: draw map
                drawSprites(gl, scrollDeltaX, scrollDeltaY);
                drawHero(gl, scrollDeltaX, scrollDeltaY);
                if (boss != null) {
                    drawBoss(gl, scrollDeltaX, scrollDeltaY);
                }

                // Foreground: tile 122 in row 7 draws a base strip and a top whose picture changes
                // at levelTimer 3 and 6.
                for (int x = firstColumn - 1 > 0 ? firstColumn - 1 : 0; x < firstColumn + 9 && x < levelData.length; x++) {
                    if (levelData[x][7] == 122) {

                        drawRegion(gl, scrollX + (x * 16), scrollY + 112 + 8, bgImage, 64, 72, 16, 8);
                        if (levelTimer < 3) {
                            drawRegion(gl, scrollX + (x * 16), scrollY + 112 - 8, bgImage, 64, 64, 16, 16);
                        } else if (levelTimer < 6) {
                            drawRegion(gl, scrollX + (x * 16), scrollY + 112 - 8, bgImage, 96, 64, 16, 16);
                        } else {
                            drawRegion(gl, scrollX + (x * 16), scrollY + 112 - 8, bgImage, 112, 64, 16, 16);
                        }

                    }
                }

                break;
            default:
                break;
        } //EOF: switch

    }

    /**
     * Draws icons, lives, the countdown clock, score and health bar; it is also the only code in
     * this class that lowers the clock.
     */
    private void drawHud(Graphics g) {
        drawRegion(g, 4, 10, uiImage, 30, 33, 8, 9);
        drawRegion(g, 14, 12, uiImage, 31, 271, 5, 5);
        // Digit cells are 6x7: digit d sits at x (d%5)*6 and y 26 + (d/5)*7, so 7 lives reads the
        // cell at (12, 33).
        drawRegion(g, 25, 10, uiImage, hero.lives % 5 * 6, 26 + hero.lives / 5 * 7, 6, 7); //lives

        // One second per eight-frame cycle, about 0.75 s of real time at 94 ms a frame, so the
        // 10:00 clock runs about 7.5 real minutes.
        if (levelTimer == 4) {
            gameSeconds--;
        }
        if (gameSeconds < 0) {
            gameMinutes--;
            gameSeconds = 59;
            // Out of time: health 0 and the injured state, and the clock is held at 00:00.
            if (gameMinutes == -1) { //time is up
                playerHealth = 0;
                hero.state = 9;
                hero.timer = 0;
                gameSeconds = 0;
                gameMinutes = 0;
            }
        }
        // Copies taken after the clock update, so the display matches this frame's time.
        byte seconds = gameSeconds;
        byte minutes = gameMinutes;

        //digits 0-4 are in the first row of the sheet, 5-9 in the second
        drawRegion(g, 66, 10, uiImage, seconds % 10 % 5 * 6, 26 + seconds % 10 / 5 * 7, 6, 7);
        int secondTens = seconds / 10;
        drawRegion(g, 60, 10, uiImage, secondTens % 5 * 6, 26 + secondTens / 5 * 7, 6, 7);
        // Clock layout from the left: minute tens at 43, minute units at 49, colon at 56, second
        // tens at 60 and second units at 66.
        drawRegion(g, 56, 12, uiImage, 7, 17, 1, 3); //colon :
        drawRegion(g, 49, 10, uiImage, minutes % 10 % 5 * 6, 26 + minutes % 10 / 5 * 7, 6, 7);
        int minuteTens = minutes / 10;
        drawRegion(g, 43, 10, uiImage, minuteTens % 5 * 6, 26 + minuteTens / 5 * 7, 6, 7);

        int score = currentScore;
        int digitX = 113;
        // The score is drawn right to left from x 113 with at least one digit, so 0 shows a single
        // 0 and 9999999 reaches x 77.
        do {
            drawRegion(g, digitX, 10, uiImage, score % 10 % 5 * 6, 26 + score % 10 / 5 * 7, 6, 7);
            score /= 10;
            digitX -= 6;
        } while (score > 0);

        g.setColor(16777215);
        g.drawRect(89, 117, 31, 7);
        g.drawRect(88, 118, 33, 5);
        g.setColor(15845759);
        // 10 pixels per health point, so full health fills 30 of the frame's 31 inner pixels.
        g.fillRect(90, 119, playerHealth * 10, 4);
    }

    /**
     * Shows three splash pictures in turn, each loaded, drawn once and released, with menuID
     * recording which has been drawn so each loads once; after the 36th frame the main menu opens.
     */
    synchronized void drawSplash(Graphics graph) {
        levelTimer++;
        // Frames 1..9 show the first picture, 10..19 the second, 20..29 the third, and 30..35 only
        // wait.
        if (levelTimer < 10) {
            if (menuID < 1) {
                try {
                    overlayImage = null;
                    overlayImage = Image.createImage("/im/m.png");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                graph.drawImage(overlayImage, 64, 64, Graphics.HCENTER | Graphics.VCENTER);
                // Released straight after drawing, so one splash picture is held at a time.
                overlayImage = null;
                menuID = 1;
            }
        } else if (levelTimer < 20) {
            if (menuID < 2) {
                try {
                    overlayImage = null;
                    overlayImage = Image.createImage("/im/q.png");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                graph.drawImage(overlayImage, 64, 64, Graphics.HCENTER | Graphics.VCENTER);
                overlayImage = null;
                menuID = 2;
            }
        } else if (levelTimer < 30) {
            if (menuID < 3) {
                try {
                    overlayImage = null;
                    overlayImage = Image.createImage("/im/l.png");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                graph.drawImage(overlayImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                overlayImage = null;

                menuID = 3;
            }
        } else if (levelTimer > 35) {
            // Leaving the splash resets menuID so the main menu cursor starts on its first item.
            menuID = 0;
            gameState = -3;
            levelTimer = 0;
            overlayImage = null;
            System.gc();
        }
    }

    //draws a region mirrored: 8192 flips horizontally, 180 flips vertically
    public void drawFlipped(Graphics g, int fX, int fY, Image image, int dX, int dY, int w, int h, int flags) {
        // For 8192 the w x h cell is mirrored one pixel column at a time: each step clips to
        // destination column fX+col and places the sheet so that source column origX + w - 1 - col
        // lands there, costing w drawImage calls.
        if (flags == 8192) {
            // dX is measured from the sheet's right edge: for a sheet 121 pixels wide, dX 106 with
            // w 15 gives origX 0, the sheet's first 15 columns.
            int origX = image.getWidth() - dX - w;
            for (int col = 0; col < w; col++) {
                g.setClip(fX + col, fY, 1, h);
                g.drawImage(image, (fX - w) + col * 2 + 1 - origX, fY - dY, Graphics.TOP | Graphics.LEFT);
            }
            return;
        }
        // Flag 180 mirrors vertically the same way, one row at a time: destination row r shows
        // source row origY + h - 1 - r.
        if (flags == 180) {

            int origY = image.getHeight() - dY - h;
            for (int row = 0; row < h; row++) {
                g.setClip(fX, fY + row, w, 1);
                // Anchor 0 is taken as TOP|LEFT by the platform, the same placement as elsewhere.
                g.drawImage(image, fX - dX, fY - h + row * 2 + 1 - origY, 0);
            }

        }
        // Any other flag value draws nothing and only resets the clip.
        g.setClip(0, 0, 128, 128);
    }

    /**
     * Overlays a dotted band on the top 39 and bottom 39 rows with the pause text between, in a
     * colour chosen by world.
     */
    void drawPauseScreen(Graphics gl) {
        if (gameWorld == 0) {
            gl.setColor(12438792);
        } else if (gameWorld != 2 && gameWorld != 1) {
            gl.setColor(16777215);
        } else {
            gl.setColor(15845759);
        }

        for (int y = 0; y < 39; y++) {
            for (int x = 0; x < 129; x++) {
                // Dots every third column on every third row, starting at row 1.
                if (y % 3 == 1 && x % 3 == 0) {
                    gl.drawLine(x, y, x, y);
                }
            }
        }

        for (int y = 90; y < 129; y++) {
            for (int x = 0; x < 129; x++) {
                if (y % 3 == 1 && x % 3 == 0) {
                    gl.drawLine(x, y, x, y);
                }
            }
        }
        gl.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        drawText(gl, "Pause", 48, 64);
        // Holds the loop until keyPressed sets frameReady again, so the pause screen is drawn
        // once.
        frameReady = 0;
    } //drawPauseScreen

    public void paint(Graphics g) {
        // Shifts drawing so the 128x128 view is centred; with 128x140 it moves down 6 pixels, and
        // every routine called below works in view coordinates.
        g.translate((screenWidth - 128) / 2, (screenHeight - 128) / 2);
        g.setClip(0, 0, 128, 128);
        switch (gameState) {

            case -7: //PAUSE
                drawPauseScreen(g);
                break;

            case -6: //help
                // The help screen keeps levelTimer cycling 0..5, which drives the blinking scroll
                // arrows in drawHelpPage.
                levelTimer++;
                levelTimer %= 6;
                drawHelpPage(g);
                frameReady = 1;
                break;

            case -5: //OPTIONS
                drawSoundMenu(g);
                // Screens that clear frameReady here are redrawn only after a key handler sets it
                // to 1.
                frameReady = 0;
                break;

            case -4: //About
                drawAbout(g);
                frameReady = 0;
                break;

            case -3: //Main Menu
                drawMainMenu(g);
                frameReady = 0;
                break;

            case -2: //level wipe close
                // playSoundCue has an empty body, so these cues have no effect.
                if (levelTimer == 2) {
                    playSoundCue(2);
                }
                drawCloseWipe(g);
                frameReady = 1;
                break;

            case -1: //loading level
                drawLoading(g);
                frameReady = 1;
                break;

            case 0:
                drawSplash(g);
                frameReady = 1;
                break;

            case 1:
                // Play keeps levelTimer in 0..7; animation phases, spawner rolls and the clock all
                // key off its values.
                levelTimer++;
                levelTimer %= 8;
                drawLevel(g);
                drawHud(g);
                // Opening curtain: t rises 0, 3, 6 and so on, and the side bars of width 64 - t
                // shrink toward the edges; after 22 frames t is 66, and the last step's width of
                // -2 fills nothing.
                if (transitionEffect < 65) {
                    // The cue fires only on the first curtain frame, while the value is still 0.
                    if (transitionEffect < 3) {
                        playSoundCue(1);
                    }
                    g.setColor(0);
                    transitionEffect += 3;
                    g.fillRect(0, 0, 64 - transitionEffect, 128);
                    g.fillRect(64 + transitionEffect, 0, 64 - transitionEffect, 128);
                }
                frameReady = 1;
                break;
            case 2:
                drawGameOver(g);
                frameReady = 1;
                break;
            case 3: //level Open wipe
                drawOpenWipe(g);
                frameReady = 1;
                break;
            case 4: //ending
                // The ending always uses story scene 4, whatever gameWorld is.
                drawStoryScene(g, (byte) 4);
                frameReady = 1;
                break;
            case 5: //cutscene between levels
                // gameWorld was just advanced by the opening wipe, or set to 0 by New game, so the
                // scene matches the world about to load.
                drawStoryScene(g, gameWorld);
                frameReady = 1;
                break;

            default:
                frameReady = 1;
                break;
        }

        // Undo the view offset so drawLetterbox works in full canvas coordinates.
        g.translate(-(screenWidth - 128) / 2, -(screenHeight - 128) / 2);
        drawLetterbox(g);
    }

    /**
     * Shifts the boss by the scroll delta, lets it run its collision and motion updates, then
     * draws the pose for its kind and state; state 9 shows a three-frame burst and then ends the
     * fight.
     */
    void drawBoss(Graphics g, byte xOffset, byte yOffset) {
        boss.posX += xOffset;
        boss.posY += yOffset;
        boss.handleCollision();
        boss.updateMotion();
        // Same anchoring as the hero: posX is the centre and posY the feet.
        int posX = boss.posX - boss.width / 2;
        int posY = boss.posY - boss.height;
        switch (boss.kind) {

            case 0:
                switch (boss.state) {
                    case 0:
                    case 11:
                        // Kind 0 in state 0 or 11 is hidden when timer % 3 == 1, which makes it
                        // flicker.
                        if (boss.timer % 3 != 1) {
                            if (boss.direction == 0) {
                                drawRegion(g, posX + 3, posY + 34, bossImage, 45, 0, 13, 18);
                                drawRegion(g, posX, posY, bossImage, 0, 0, 32, 42);
                                drawFlipped(g, posX - 32, posY - 6, overlayImage, 0, 0, 36, 39, 8192);
                                drawRegion(g, posX - 4, posY + 4, bossImage, 32, 0, 13, 22);
                            } else {
                                drawFlipped(g, posX + 10, posY + 34, bossImage, 24, 0, 13, 18, 8192);
                                drawFlipped(g, posX, posY, bossImage, 50, 0, 32, 42, 8192);
                                drawRegion(g, posX + 28, posY - 6, overlayImage, 50, 0, 36, 39);
                                drawFlipped(g, posX + 20, posY + 4, bossImage, 35, 0, 13, 22, 8192);
                            }
                        }
                        boss.timer++;
                        break;

                    case 1:
                        // Four walking phases chosen by timer % 4, with the timer counting on
                        // without a limit.
                        switch (boss.timer % 4) {
                            case 0:
                                if (boss.direction == 0) {
                                    drawRegion(g, posX + 7, posY + 34, bossImage, 64, 39, 18, 15);
                                    drawRegion(g, posX, posY, bossImage, 0, 0, 32, 42);
                                    drawFlipped(g, posX - 32, posY - 6, overlayImage, 0, 0, 36, 39, 8192);
                                    drawRegion(g, posX - 4, posY + 4, bossImage, 32, 0, 13, 22);
                                } else {
                                    drawFlipped(g, posX + 9, posY + 34, bossImage, 0, 39, 18, 16, 8192);
                                    drawFlipped(g, posX, posY, bossImage, 50, 0, 32, 42, 8192);
                                    drawRegion(g, posX + 28, posY - 6, overlayImage, 50, 0, 36, 39);
                                    drawFlipped(g, posX + 20, posY + 4, bossImage, 35, 0, 13, 22, 8192);
                                }
                                break;

                            case 1:
                                if (boss.direction == 0) {
                                    drawRegion(g, posX + 7, posY + 34, bossImage, 58, 0, 13, 16);
                                    drawRegion(g, posX, posY, bossImage, 0, 0, 32, 42);
                                    drawFlipped(g, posX - 32, posY - 6, overlayImage, 0, 0, 36, 39, 8192);
                                    drawRegion(g, posX - 4, posY + 4, bossImage, 32, 0, 13, 22);
                                } else {
                                    drawFlipped(g, posX + 10, posY + 34, bossImage, 11, 0, 13, 16, 8192);
                                    drawFlipped(g, posX, posY, bossImage, 50, 0, 32, 42, 8192);
                                    drawRegion(g, posX + 28, posY - 6, overlayImage, 50, 0, 36, 39);
                                    drawFlipped(g, posX + 20, posY + 4, bossImage, 35, 0, 13, 22, 8192);
                                }
                                break;

                            case 2:
                                if (boss.direction == 0) {
                                    drawRegion(g, posX + 2, posY + 34, bossImage, 41, 39, 23, 15);
                                    drawRegion(g, posX, posY, bossImage, 0, 0, 32, 42);
                                    drawFlipped(g, posX - 32, posY - 6, overlayImage, 0, 0, 36, 39, 8192);
                                    drawRegion(g, posX - 4, posY + 4, bossImage, 32, 0, 13, 22);
                                } else {
                                    drawFlipped(g, posX + 7, posY + 34, bossImage, 0, 39, 16, 16, 8192);
                                    drawFlipped(g, posX, posY, bossImage, 50, 0, 32, 42, 8192);
                                    drawRegion(g, posX + 28, posY - 6, overlayImage, 50, 0, 36, 39);
                                    drawFlipped(g, posX + 20, posY + 4, bossImage, 35, 0, 13, 22, 8192);
                                }
                                break;

                            case 3:
                                if (boss.direction == 0) {
                                    drawRegion(g, posX + 8, posY + 34, bossImage, 45, 0, 13, 18);
                                    drawRegion(g, posX, posY, bossImage, 0, 0, 32, 42);
                                    drawFlipped(g, posX - 32, posY - 6, overlayImage, 0, 0, 36, 39, 8192);
                                    drawRegion(g, posX - 4, posY + 4, bossImage, 32, 0, 13, 22);
                                } else {
                                    drawFlipped(g, posX + 10, posY + 34, bossImage, 24, 0, 13, 18, 8192);
                                    drawFlipped(g, posX, posY, bossImage, 50, 0, 32, 42, 8192);
                                    drawRegion(g, posX + 28, posY - 6, overlayImage, 50, 0, 36, 39);
                                    drawFlipped(g, posX + 20, posY + 4, bossImage, 35, 0, 13, 22, 8192);
                                }
                                break;
                            default:
                                break;
                        }
                        boss.timer++;
                        break;

                    // States 2 and 3 step through five frames, timer 0..4; later values draw
                    // nothing while the timer keeps counting.
                    case 2:

                        switch (boss.timer) {
                            case 0:
                            case 1:
                                if (boss.direction == 0) {
                                    drawRegion(g, posX + 3, posY + 34, bossImage, 45, 0, 13, 18);
                                    drawRegion(g, posX, posY, bossImage, 0, 0, 32, 42);
                                    drawRegion(g, posX + 12, posY - 21, overlayImage, 50, 0, 36, 39);
                                    drawRegion(g, posX + 1, posY + 5, bossImage, 0, 42, 22, 12);
                                } else {
                                    drawFlipped(g, posX + 10, posY + 34, bossImage, 24, 0, 13, 18, 8192);
                                    drawFlipped(g, posX, posY, bossImage, 50, 0, 32, 42, 8192);
                                    drawFlipped(g, posX - 14, posY - 21, overlayImage, 0, 0, 36, 39, 8192);
                                    drawFlipped(g, posX + 9, posY + 5, bossImage, 60, 42, 22, 12, 8192);
                                }
                                break;

                            case 2:
                                if (boss.direction == 0) {
                                    drawRegion(g, posX + 5, posY + 34, bossImage, 45, 0, 13, 18);
                                    drawRegion(g, posX, posY, bossImage, 0, 0, 32, 42);
                                    drawFlipped(g, posX + 10, posY + 13, overlayImage, 47, 60, 39, 36, 8192);
                                    drawRegion(g, posX + 36, posY + 22, overlayImage, 0, 34, 32, 26);
                                    drawRegion(g, posX + 1, posY + 5, bossImage, 64, 19, 17, 16);
                                } else {
                                    drawFlipped(g, posX + 10, posY + 34, bossImage, 24, 0, 13, 18, 8192);
                                    drawFlipped(g, posX, posY, bossImage, 50, 0, 32, 42, 8192);
                                    drawRegion(g, posX - 13, posY + 10, overlayImage, 0, 60, 39, 36);
                                    drawFlipped(g, posX - 34, posY + 22, overlayImage, 54, 34, 32, 25, 8192);
                                    drawFlipped(g, posX + 12, posY + 5, bossImage, 1, 19, 17, 16, 8192);
                                }
                                break;

                            case 3:
                            case 4:
                                if (boss.direction == 0) {
                                    drawRegion(g, posX + 3, posY + 34, bossImage, 45, 0, 13, 18);
                                    drawRegion(g, posX, posY, bossImage, 0, 0, 32, 42);
                                    drawRegion(g, posX - 44, posY + 7, overlayImage, 0, 0, 50, 33);
                                    drawRegion(g, posX - 50, posY - 2, overlayImage, 34, 39, 50, 21);
                                    drawRegion(g, posX - 9, posY + 4, bossImage, 22, 43, 19, 11);
                                } else {
                                    drawFlipped(g, posX + 10, posY + 34, bossImage, 24, 0, 13, 18, 8192);
                                    drawFlipped(g, posX, posY, bossImage, 50, 0, 32, 42, 8192);
                                    drawFlipped(g, posX + 26, posY + 7, overlayImage, 36, 0, 50, 33, 8192);
                                    drawFlipped(g, posX + 32, posY - 2, overlayImage, 2, 39, 50, 21, 8192);
                                    drawFlipped(g, posX + 23, posY + 4, bossImage, 41, 43, 19, 11, 8192);
                                }
                                break;
                            default:
                                break;
                        }
                        boss.timer++;
                        break;

                    case 3:
                        switch (boss.timer) {
                            case 0:
                            case 1:
                            case 2:
                                if (boss.direction == 0) {
                                    drawRegion(g, posX + 3, posY + 34, bossImage, 45, 0, 13, 18);
                                    drawRegion(g, posX, posY, bossImage, 0, 0, 32, 42);
                                    drawRegion(g, posX - 20, posY + 16, overlayImage, 0, 60, 39, 36);
                                    drawRegion(g, posX + 3, posY + 8, bossImage, 71, 0, 7, 19);
                                } else {
                                    drawFlipped(g, posX + 10, posY + 34, bossImage, 24, 0, 13, 18, 8192);
                                    drawFlipped(g, posX, posY, bossImage, 50, 0, 32, 42, 8192);
                                    drawFlipped(g, posX + 24, posY + 16, overlayImage, 47, 60, 39, 36, 8192);
                                    drawFlipped(g, posX + 23, posY + 8, bossImage, 4, 0, 7, 19, 8192);
                                }
                                break;

                            case 3:
                            case 4:
                                if (boss.direction == 0) {
                                    drawRegion(g, posX + 3, posY + 34, bossImage, 45, 0, 13, 18);
                                    drawRegion(g, posX, posY, bossImage, 0, 0, 32, 42);
                                    drawRegion(g, posX - 35, posY + 13, overlayImage, 0, 60, 39, 36);
                                    drawRegion(g, posX - 9, posY + 4, bossImage, 46, 19, 18, 20);
                                } else {
                                    drawFlipped(g, posX + 10, posY + 34, bossImage, 24, 0, 13, 18, 8192);
                                    drawFlipped(g, posX, posY, bossImage, 50, 0, 32, 42, 8192);
                                    drawFlipped(g, posX + 33, posY + 13, overlayImage, 47, 60, 39, 36, 8192);
                                    drawFlipped(g, posX + 23, posY + 4, bossImage, 18, 19, 18, 20, 8192);
                                }
                                break;
                            default:
                                break;
                        }
                        boss.timer++;
                        break;
                    case 9: //defeated
                        drawItemIcon(g, boss.timer, boss.posX, boss.posY - 10);
                        boss.timer++;
                        // After burst frames 0..2: 4000 points and the ending; in this class kind
                        // 0 is spawned only as the final world's last boss.
                        if (boss.timer > 2) {
                            addScore(4000);
                            levelTimer = 0;
                            gameState = 4;
                        }
                        break;
                    default:
                        break;
                }
                break;
            // Kind 3: state 0 idle, state 1 a six-frame cycle by timer % 6 in three two-frame
            // phases, state 2 an attack pose.
            case 3:
                switch (boss.state) {
                    case 0:
                        if (boss.direction == 0) {
                            drawRegion(g, posX, posY, bossImage, 71, 0, 26, 33);
                            drawRegion(g, posX - 15, posY + 4, bossImage, 35, 29, 33, 21);
                            drawRegion(g, posX - 8, posY + 1, bossImage, 87, 41, 10, 12);
                            drawRegion(g, posX - 15, posY + 4, bossImage, 68, 33, 20, 10);
                        } else {
                            drawFlipped(g, posX, posY + 4, bossImage, 34, 29, 28, 21, 8192);
                            drawFlipped(g, posX - 13, posY, bossImage, 0, 0, 26, 33, 8192);
                            drawFlipped(g, posX + 13, posY + 1, bossImage, 0, 41, 10, 12, 8192);
                            drawFlipped(g, posX + 10, posY + 17, bossImage, 9, 33, 20, 10, 8192);
                        }
                        boss.timer++;
                        break;
                    case 1:
                        switch (boss.timer % 6) {
                            case 0:
                            case 1:
                                if (boss.direction == 0) {
                                    drawRegion(g, posX + 6, posY - 11, bossImage, 0, 19, 35, 31);
                                    drawRegion(g, posX, posY + 15, bossImage, 35, 29, 33, 17);
                                } else {
                                    drawFlipped(g, posX, posY + 15, bossImage, 29, 33, 33, 17, 8192);
                                    drawFlipped(g, posX - 8, posY - 11, bossImage, 62, 19, 35, 31, 8192);
                                }
                                break;

                            case 2:
                            case 3:
                                if (boss.direction == 0) {
                                    drawRegion(g, posX, posY + 15, bossImage, 35, 33, 33, 17);
                                    drawRegion(g, posX + 5, posY, bossImage, 0, 0, 34, 19);
                                    drawRegion(g, posX + 25, posY + 19, bossImage, 0, 50, 13, 7);
                                } else {
                                    drawFlipped(g, posX, posY + 15, bossImage, 29, 33, 33, 17, 8192);
                                    drawFlipped(g, posX - 6, posY, bossImage, 63, 0, 34, 19, 8192);
                                    drawFlipped(g, posX - 6, posY + 19, bossImage, 84, 50, 13, 7, 8192);
                                }
                                break;

                            case 4:
                            case 5:
                                if (boss.direction == 0) {
                                    drawRegion(g, posX - 2, posY + 13, bossImage, 68, 33, 20, 10);
                                    drawRegion(g, posX + 5, posY + 1, bossImage, 87, 41, 10, 12);
                                    drawRegion(g, posX, posY + 4, bossImage, 35, 29, 28, 21);
                                    drawRegion(g, posX + 15, posY, bossImage, 71, 0, 26, 33);
                                } else {
                                    drawFlipped(g, posX, posY + 4, bossImage, 34, 29, 28, 21, 8192);
                                    drawFlipped(g, posX - 13, posY, bossImage, 0, 0, 26, 33, 8192);
                                    drawFlipped(g, posX + 13, posY + 1, bossImage, 0, 41, 10, 12, 8192);
                                    drawFlipped(g, posX + 10, posY + 17, bossImage, 9, 33, 20, 10, 8192);
                                }
                                break;
                            default:
                                break;
                        }
                        boss.timer++;
                        break;
                    case 2:
                        if (boss.direction == 0) {
                            drawRegion(g, posX - 16, posY + 1, bossImage, 35, 29, 33, 21);
                            drawRegion(g, posX - 8, posY, bossImage, 88, 33, 8, 6);
                            drawRegion(g, posX - 15, posY + 16, bossImage, 68, 43, 19, 10);
                            drawRegion(g, posX, posY, bossImage, 43, 0, 28, 29);
                        } else {
                            drawFlipped(g, posX, posY + 1, bossImage, 29, 29, 33, 21, 8192);
                            drawFlipped(g, posX - 12, posY, bossImage, 26, 0, 36, 29, 8192);
                            drawFlipped(g, posX, posY, bossImage, 2, 33, 8, 6, 8192);
                            drawFlipped(g, posX + 20, posY + 16, bossImage, 10, 43, 19, 10, 8192);
                        }
                        boss.timer++;
                        break;

                    case 9: //defeated
                        drawItemIcon(g, boss.timer, boss.posX, boss.posY - 10);
                        boss.timer++;
                        if (boss.timer > 2) {
                            addScore(4000);
                            // Outside the final world the opening wipe leads to the next world.
                            // Inside it the fight ends in place: wall column 43 reopens, minX
                            // widens to -1104 so the first visible column may reach 68, and the
                            // next enemy sheet is loaded.
                            if (gameWorld != 3) {

                                levelTimer = 0;
                                gameState = 3;
                            } else { //the last world continues after this boss
                                boss = null;
                                sprites = null;
                                System.gc();
                                minX = -1104;
                                for (int i = 0; i < 6; i++) {
                                    levelData[43][i] = 0;
                                }
                                loadEnemyImage(1);
                            }
                        }
                        break;
                    default:
                        break;
                } //EOF: stateSwitch
                break;
            case 7:
                switch (boss.state) {
                    case 0:
                        if (boss.direction == 0) {
                            drawRegion(g, posX, posY - 4, bossImage, 0, 0, 45, 34);
                        } else {
                            drawFlipped(g, posX, posY - 4, bossImage, 92, 0, 48, 34, 8192);
                        }
                        break;
                    case 1:
                        // Kind 7 cycles three pictures by timer % 3; its timer is not advanced in
                        // this method.
                        switch (boss.timer % 3) {
                            case 0:
                                if (boss.direction == 1) {
                                    drawRegion(g, posX, posY - 4, bossImage, 0, 0, 45, 34);
                                } else {
                                    drawFlipped(g, posX, posY - 4, bossImage, 92, 0, 45, 34, 8192);
                                }
                                break;

                            case 1:
                                if (boss.direction == 1) {
                                    drawRegion(g, posX - 2, posY - 4, bossImage, 45, 0, 48, 34);
                                } else {
                                    drawFlipped(g, posX + 2, posY - 4, bossImage, 44, 0, 48, 34, 8192);
                                }
                                break;

                            case 2:
                                if (boss.direction == 0) {
                                    drawFlipped(g, posX, posY - 4, bossImage, 0, 0, 44, 32, 8192);
                                } else {
                                    drawRegion(g, posX, posY - 4, bossImage, 93, 0, 44, 32);
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 2:
                        // Timer 5..7 shows the third picture, other values the second.
                        if (boss.timer > 4 && boss.timer < 8) {
                            if (boss.direction == 0) {
                                drawFlipped(g, posX, posY - 4, bossImage, 0, 0, 44, 32, 8192);
                            } else {
                                drawRegion(g, posX, posY - 4, bossImage, 93, 0, 44, 32);
                            }
                        } else {
                            if (boss.direction == 1) {
                                drawRegion(g, posX - 2, posY - 4, bossImage, 45, 0, 48, 34);
                            } else {
                                drawFlipped(g, posX + 2, posY - 4, bossImage, 44, 0, 48, 34, 8192);
                            }
                        }
                        break;
                    case 9: //defeated
                        drawItemIcon(g, boss.timer, boss.posX, boss.posY - 14);
                        boss.timer++;
                        if (boss.timer > 2) {
                            addScore(4000);
                            if (gameWorld != 3) {
                                levelTimer = 0;
                                gameState = 3;
                            } else { //the last world continues after this boss
                                // Second boss in the final world: the view may again reach the
                                // map's end, and wall column 77 reopens.
                                minX = -1792;
                                for (int i = 0; i < 6; i++) {
                                    levelData[77][i] = 0;
                                }
                                boss = null;
                                sprites = null;
                                System.gc();
                                loadEnemyImage(2);
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            // Kind 10: each pose is built from four overlapping cells.
            case 10:
                switch (boss.state) {
                    case 0:
                        if (boss.direction == 0) {
                            drawRegion(g, posX + 49, posY + 18, bossImage, 55, 36, 22, 4);
                            drawRegion(g, posX + 5, posY + 11, bossImage, 90, 0, 50, 25);
                            drawRegion(g, posX + 21, posY + 7, bossImage, 51, 0, 39, 33);
                            drawRegion(g, posX, posY - 1, bossImage, 107, 25, 27, 15);
                        } else {
                            drawFlipped(g, posX, posY + 18, bossImage, 63, 36, 22, 4, 8192);
                            drawFlipped(g, posX + 16, posY + 11, bossImage, 0, 0, 50, 25, 8192);
                            drawFlipped(g, posX + 12, posY + 7, bossImage, 50, 0, 39, 33, 8192);
                            drawFlipped(g, posX + 46, posY - 4, bossImage, 6, 25, 27, 15, 8192);
                        }
                        break;

                    case 1:
                    case 3:
                        // States 1 and 3 alternate two poses every two frames by timer % 4.
                        switch (boss.timer % 4) {
                            case 0:
                            case 1:
                                if (boss.direction == 0) {
                                    drawRegion(g, posX + 49, posY + 18, bossImage, 55, 36, 22, 4);
                                    drawRegion(g, posX + 5, posY + 11, bossImage, 90, 0, 50, 25);
                                    drawRegion(g, posX + 21, posY + 7, bossImage, 51, 0, 39, 33);
                                    drawRegion(g, posX, posY - 1, bossImage, 107, 25, 27, 15);
                                } else {
                                    drawFlipped(g, posX, posY + 18, bossImage, 63, 36, 22, 4, 8192);
                                    drawFlipped(g, posX + 16, posY + 11, bossImage, 0, 0, 50, 25, 8192);
                                    drawFlipped(g, posX + 12, posY + 7, bossImage, 50, 0, 39, 33, 8192);
                                    drawFlipped(g, posX + 46, posY - 4, bossImage, 6, 25, 27, 15, 8192);
                                }
                                break;

                            case 2:
                            case 3:
                                if (boss.direction == 0) {
                                    drawRegion(g, posX + 47, posY + 18, bossImage, 29, 36, 23, 5);
                                    drawRegion(g, posX + 5, posY + 11, bossImage, 90, 0, 50, 25);
                                    drawRegion(g, posX + 19, posY - 12, bossImage, 0, 0, 51, 26);
                                    drawRegion(g, posX, posY, bossImage, 107, 25, 27, 15);
                                } else {
                                    drawFlipped(g, posX, posY + 18, bossImage, 88, 36, 23, 5, 8192);
                                    drawFlipped(g, posX + 14, posY + 11, bossImage, 0, 0, 50, 25, 8192);
                                    drawFlipped(g, posX - 1, posY - 12, bossImage, 89, 0, 51, 26, 8192);
                                    drawFlipped(g, posX + 42, posY - 4, bossImage, 6, 25, 27, 15, 8192);
                                }
                                break;
                            default:
                                break;
                        }
                        break;

                    case 2:
                        if (boss.direction == 0) {
                            drawRegion(g, posX + 28, posY + 18, bossImage, 82, 35, 23, 6);
                            drawRegion(g, posX - 20, posY + 7, bossImage, 107, 25, 27, 15);
                            drawRegion(g, posX - 14, posY + 11, bossImage, 90, 0, 50, 25);
                            drawRegion(g, posX, posY - 12, bossImage, 0, 0, 51, 26);
                        } else {
                            drawFlipped(g, posX, posY + 18, bossImage, 35, 35, 23, 6, 8192);
                            drawFlipped(g, posX + 15, posY + 11, bossImage, 0, 0, 50, 25, 8192);
                            drawFlipped(g, posX, posY - 12, bossImage, 89, 0, 51, 26, 8192);
                            drawFlipped(g, posX + 43, posY - 4, bossImage, 6, 25, 27, 15, 8192);
                        }
                        break;

                    case 9: //defeated
                        drawItemIcon(g, boss.timer, boss.posX, boss.posY - 10);
                        boss.timer++;
                        // After the burst: the opening wipe to the next world and 4000 points.
                        if (boss.timer > 2) {
                            levelTimer = 0;
                            gameState = 3;
                            addScore(4000);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        } //EOF: switch(boss kind)

    }

    /**
     * Moves and draws enemy shots first, then every sprite near the view, running each sprite's
     * own updates before drawing its pose by kind and state.
     */
    void drawSprites(Graphics gl, byte xOffset, byte yOffset) {
        updateEnemyShots(gl, xOffset, yOffset);

        // Without sprites or the enemy sheet only the shots are handled, so item drops are not
        // drawn while enemyImage is null.
        if (sprites == null || enemyImage == null) {
            return;
        }

        for (int i = 0; i < sprites.length; i++) {

            if (sprites[i] == null) {
                continue;
            }
            // Every sprite moves with the scroll, including those too far away to update.
            sprites[i].posX += xOffset;
            sprites[i].posY += yOffset;

            // Only sprites within 64 pixels of the view, x -64..192, are updated and drawn; the
            // rest stay frozen until the view comes near.
            if (sprites[i].posX < -64 || sprites[i].posX > 192) {
                continue;
            }
            // animate runs before updateKind for each sprite in range.
            sprites[i].animate();
            sprites[i].updateKind();
            // updateKind may remove this sprite from the array. When it does, the rest of the list
            // is still shifted and drawn this frame.
            if (sprites[i] == null) {
                continue;
            }


            int posX = sprites[i].posX - sprites[i].width / 2;
            int posY = sprites[i].posY - sprites[i].height;

            // Inside the inner switches continue moves to the next sprite; reaching a break ends
            // this sprite's drawing the same way.
            switch (sprites[i].kind) {
                case 1:
                    switch (sprites[i].state) {

                        case 0:
                            switch (sprites[i].timer) {
                                case 0:
                                case 1:
                                    if (sprites[i].direction == 0) {
                                        drawRegion(gl, posX, posY, enemyImage, 30, 0, 15, 18);
                                    } else {
                                        drawFlipped(gl, posX, posY, enemyImage, 45, 0, 15, 18, 8192);
                                    }
                                    break;
                                case 2:
                                case 3:
                                    if (sprites[i].direction == 0) {
                                        drawRegion(gl, posX, posY, enemyImage, 45, 0, 15, 25);
                                    } else {
                                        drawFlipped(gl, posX, posY, enemyImage, 30, 0, 15, 25, 8192);
                                    }
                                    break;
                                case 4:
                                    if (sprites[i].direction == 0) {
                                        drawRegion(gl, posX, posY, enemyImage, 75, 0, 15, 28);
                                    } else {
                                        drawFlipped(gl, posX, posY, enemyImage, 0, 0, 15, 28, 8192);
                                    }
                                    break;
                                default:
                                    break;
                            }

                            // Timer 0..4 pick a pose, timer 5 draws nothing, and after it the
                            // sprite moves to state 1.
                            sprites[i].timer++;
                            if (sprites[i].timer > 5) {
                                sprites[i].state = 1;
                                sprites[i].timer = 0;
                            }
                            continue;
                        // State 1 picks a pose from timer 0..1 without advancing the timer here.
                        case 1:
                            switch (sprites[i].timer) {
                                case 0:
                                    if (sprites[i].direction == 0) {
                                        drawRegion(gl, posX, posY, enemyImage, 60, 0, 15, 28);
                                    } else {
                                        drawFlipped(gl, posX, posY, enemyImage, 15, 0, 15, 28, 8192);
                                    }
                                    break;
                                case 1:
                                    if (sprites[i].direction == 0) {
                                        drawRegion(gl, posX, posY, enemyImage, 75, 0, 15, 28);
                                    } else {
                                        drawFlipped(gl, posX, posY, enemyImage, 0, 0, 15, 28, 8192);
                                    }
                                    break;
                                default:
                                    break;
                            }
                            continue;
                        // State 2 shows five poses over six frames, then moves to state 8, which
                        // this kind does not draw here.
                        case 2:
                            switch (sprites[i].timer) {
                                case 0:
                                    if (sprites[i].direction == 0) {
                                        drawRegion(gl, posX, posY, enemyImage, 75, 0, 15, 29);
                                    } else {
                                        drawFlipped(gl, posX, posY, enemyImage, 0, 0, 15, 29, 8192);
                                    }
                                    break;

                                case 1:
                                case 2:
                                    if (sprites[i].direction == 0) {
                                        drawRegion(gl, posX, posY, enemyImage, 45, 0, 15, 25);
                                    } else {
                                        drawFlipped(gl, posX, posY, enemyImage, 30, 0, 15, 25, 8192);
                                    }
                                    break;

                                case 3:
                                case 4:
                                    if (sprites[i].direction == 0) {
                                        drawRegion(gl, posX, posY, enemyImage, 30, 0, 15, 18);
                                    } else {
                                        drawFlipped(gl, posX, posY, enemyImage, 45, 0, 15, 18, 8192);
                                    }
                                    break;
                                default:
                                    break;
                            }

                            sprites[i].timer++;
                            if (sprites[i].timer > 5) {
                                sprites[i].state = 8;
                                sprites[i].timer = 0;
                            }
                            continue;

                        case 9: //defeated
                            drawItemIcon(gl, sprites[i].timer, sprites[i].posX, sprites[i].posY);
                            // onEnemyDefeated advances the timer first, so the drop test below
                            // sees the new value.
                            onEnemyDefeated(sprites[i]);

                            // On the second burst frame a drop appears with chance 1/15 (value 14
                            // of 0..14), of kind 16, 17 or 18.
                            if (sprites[i].timer == 2 && (Math.abs(gameRandom.nextInt()) % 15) > 13) {
                                new Sprite((byte) (16 + Math.abs(gameRandom.nextInt()) % 3), sprites[i].posX, sprites[i].posY, hero);
                            }
                            continue;
                    }
                    break;
                // Kind 2's state 0 takes its picture height from the sprite's height.
                case 2:

                    switch (sprites[i].state) {
                        case 0:
                            if (sprites[i].direction == 0) {
                                drawRegion(gl, posX, posY, enemyImage, 15, 0, 15, sprites[i].height);
                            } else {
                                drawFlipped(gl, posX, posY, enemyImage, 60, 0, 15, sprites[i].height, 8192);
                            }
                            // Six frames in state 0, then state 1.
                            sprites[i].timer++;
                            if (sprites[i].timer > 5) {
                                sprites[i].state = 1;
                                sprites[i].timer = 0;
                            }
                            continue;

                        case 1:
                            if (sprites[i].direction == 0) {
                                drawRegion(gl, posX, posY, enemyImage, 15, 0, 15, 30);
                            } else {
                                drawFlipped(gl, posX, posY, enemyImage, 60, 0, 15, 30, 8192);
                            }
                            continue;
                        case 2:
                            if (sprites[i].direction == 0) {
                                drawRegion(gl, posX, posY, enemyImage, 0, 0, 15, 30);
                            } else {
                                drawFlipped(gl, posX, posY, enemyImage, 75, 0, 15, 30, 8192);
                            }
                            sprites[i].timer++;
                            if (sprites[i].timer > 5) {
                                sprites[i].state = 1;
                                sprites[i].timer = 0;
                            }
                            continue;
                        case 9:
                            drawItemIcon(gl, sprites[i].timer, sprites[i].posX, sprites[i].posY);
                            onEnemyDefeated(sprites[i]);
                            continue;
                    }
                    break;


                // This kind runs updateKind and animate a second time in the same frame, and is
                // drawn from the tile sheet as a 48x11 piece sitting 2 pixels lower during the
                // first half of each cycle.
                case 4: {
                    sprites[i].updateKind();
                    sprites[i].animate();
                    int offsetSub = 0;
                    if (levelTimer < 4) {
                        offsetSub = 2;
                    }

                    if (sprites[i].direction == 0) {
                        drawRegion(gl, sprites[i].posX - 24, sprites[i].posY - sprites[i].height + offsetSub, bgImage, 0, 5, 48, 11);
                    } else {
                        drawFlipped(gl, sprites[i].posX - 24, sprites[i].posY - sprites[i].height + offsetSub, bgImage, 32, 5, 48, 11, 8192);
                    }
                    break;
                }

                // Kind 5 is drawn only in states 1 and 9.
                case 5:
                    switch (sprites[i].state) {

                        case 1:
                            // One frame in three, where timer % 3 == 1, shows the taller pose.
                            if ((sprites[i].timer % 3) == 1) {
                                if (sprites[i].direction == 0) {
                                    drawRegion(gl, posX, posY, enemyImage, 15, 9, 21, 12);
                                } else {
                                    drawFlipped(gl, posX, posY, enemyImage, 0, 9, 21, 12, 8192);
                                }
                            } else {
                                if (sprites[i].direction == 0) {
                                    drawRegion(gl, posX, posY, enemyImage, 15, 22, 21, 10);
                                } else {
                                    drawFlipped(gl, posX, posY, enemyImage, 0, 22, 21, 10, 8192);
                                }
                            }
                            continue;

                        case 9:
                            drawItemIcon(gl, sprites[i].timer, sprites[i].posX, sprites[i].posY);
                            onEnemyDefeated(sprites[i]);
                            continue;
                    }

                    break;

                // Kind 6 uses one pose for states 0, 1 and 3 and another for state 2.
                case 6:
                    switch (sprites[i].state) {

                        case 0:
                        case 1:
                        case 3:
                            if (sprites[i].direction == 0) {
                                drawRegion(gl, posX, posY, enemyImage, 0, 0, 15, 20);
                            } else {
                                drawFlipped(gl, posX, posY, enemyImage, 21, 0, 15, 20, 8192);
                            }
                            continue;

                        case 2:
                            if (sprites[i].direction == 0) {
                                drawRegion(gl, posX, posY, enemyImage, 0, 20, 15, 19);
                            } else {
                                drawFlipped(gl, posX, posY, enemyImage, 21, 20, 15, 19, 8192);
                            }
                            continue;
                        case 9:
                            drawItemIcon(gl, sprites[i].timer, sprites[i].posX, sprites[i].posY);
                            onEnemyDefeated(sprites[i]);
                            // Same drop rule as kind 1, but the item is placed at y 96.
                            if (sprites[i].timer == 2 && (Math.abs(gameRandom.nextInt()) % 15) > 13) {
                                new Sprite((byte) (16 + Math.abs(gameRandom.nextInt()) % 3), sprites[i].posX, 96, hero);
                            }
                            continue;
                    }

                    break;

                // Kind 8 is built from three cells; facing direction 0 shifts them about 15 pixels
                // right of posX minus half the width.
                case 8:
                    switch (sprites[i].state) {
                        case 0:
                            // Hidden when timer % 3 == 1, so it flickers while in state 0.
                            if (sprites[i].timer % 3 != 1) {
                                if (sprites[i].direction == 0) {
                                    drawRegion(gl, posX + 15, posY, enemyImage, 0, 0, 15, 20);
                                    drawRegion(gl, posX + 18, posY + 20, enemyImage, 67, 15, 14, 10);
                                    drawRegion(gl, posX + 1, posY + 5, enemyImage, 49, 20, 15, 15);
                                } else {
                                    drawFlipped(gl, posX, posY, enemyImage, 74, 0, 15, 20, 8192);
                                    drawFlipped(gl, posX - 3, posY + 20, enemyImage, 8, 0, 14, 10, 8192);
                                    drawFlipped(gl, posX + 14, posY + 5, enemyImage, 25, 20, 15, 15, 8192);
                                }
                            }
                            sprites[i].timer++;
                            continue;

                        case 1:
                            switch (sprites[i].timer) {
                                case 0:
                                    if (sprites[i].direction == 0) {
                                        drawRegion(gl, posX + 15, posY, enemyImage, 0, 0, 15, 20);
                                        drawRegion(gl, posX + 21, posY + 20, enemyImage, 67, 15, 14, 10);
                                        drawRegion(gl, posX + 1, posY + 5, enemyImage, 49, 20, 15, 15);
                                    } else {
                                        drawFlipped(gl, posX, posY, enemyImage, 74, 0, 15, 20, 8192);
                                        drawFlipped(gl, posX - 3, posY + 20, enemyImage, 8, 0, 14, 10, 8192);
                                        drawFlipped(gl, posX + 14, posY + 5, enemyImage, 25, 20, 15, 15, 8192);
                                    }
                                    break;
                                case 1:
                                    if (sprites[i].direction == 0) {
                                        drawRegion(gl, posX + 15, posY, enemyImage, 0, 0, 15, 20);
                                        drawRegion(gl, posX + 24, posY + 20, enemyImage, 81, 15, 14, 10);
                                        drawRegion(gl, posX + 1, posY + 5, enemyImage, 49, 20, 15, 15);
                                    } else {
                                        drawFlipped(gl, posX, posY, enemyImage, 74, 0, 15, 20, 8192);
                                        drawFlipped(gl, posX - 3, posY + 20, enemyImage, 0, 15, 8, 10, 8192);
                                        drawFlipped(gl, posX + 14, posY + 5, enemyImage, 25, 20, 15, 15, 8192);
                                    }
                                    break;
                                default:
                                    break;
                            }
                            continue;

                        case 2: //attack
                            switch (sprites[i].timer) {
                                case 0:
                                    if (sprites[i].direction == 0) {
                                        drawRegion(gl, posX + 15, posY, enemyImage, 15, 20, 16, 15);
                                        drawRegion(gl, posX + 17, posY + 15, enemyImage, 0, 20, 15, 15);
                                        drawFlipped(gl, posX + 29, posY - 14, enemyImage, 25, 20, 15, 15, 8192);
                                    } else {
                                        drawFlipped(gl, posX, posY, enemyImage, 58, 20, 16, 15, 8192);
                                        drawFlipped(gl, posX - 4, posY + 15, enemyImage, 74, 20, 15, 15, 8192);
                                        drawRegion(gl, posX - 14, posY - 14, enemyImage, 49, 20, 15, 15);
                                    }
                                    break;
                                case 1:
                                case 2:
                                    if (sprites[i].direction == 0) {
                                        drawRegion(gl, posX + 15, posY, enemyImage, 31, 20, 18, 15);
                                        drawRegion(gl, posX + 25, posY + 15, enemyImage, 69, 0, 16, 14);
                                        drawRegion(gl, posX - 5, posY + 9, enemyImage, 64, 25, 23, 10);
                                    } else {
                                        drawFlipped(gl, posX, posY, enemyImage, 40, 20, 18, 15, 8192);
                                        drawFlipped(gl, posX - 8, posY + 15, enemyImage, 4, 0, 16, 14, 8192);
                                        drawFlipped(gl, posX + 15, posY + 9, enemyImage, 2, 25, 23, 10, 8192);
                                    }
                                    break;
                                default:
                                    break;
                            }
                            // The attack lasts three frames, timer 0..2, then returns to state 0.
                            sprites[i].timer++;
                            if (sprites[i].timer > 2) {
                                sprites[i].state = 0;
                                sprites[i].timer = 0;
                            }
                            continue;

                        case 9:
                            drawItemIcon(gl, sprites[i].timer, sprites[i].posX, sprites[i].posY);
                            onEnemyDefeated(sprites[i]);
                            // Chance 1/16 (value 15 of 0..15), and here kind 19 can also drop.
                            if (sprites[i].timer == 2 && (Math.abs(gameRandom.nextInt()) % 16) > 14) {
                                new Sprite((byte) (16 + Math.abs(gameRandom.nextInt()) % 4), sprites[i].posX, sprites[i].posY, hero);
                            }
                            continue;
                    }
                    break;

                // Kind 9 stays invisible in state 0 and alternates two poses by timer parity in
                // state 1.
                case 9:
                    switch (sprites[i].state) {
                        case 0:
                            sprites[i].timer++;
                            continue;
                        case 1:
                            switch (sprites[i].timer % 2) {
                                case 0:
                                    if (sprites[i].direction == 0) {
                                        drawRegion(gl, posX, posY, enemyImage, 27, 0, 21, 19);
                                    } else {
                                        drawFlipped(gl, posX, posY, enemyImage, 41, 0, 21, 19, 8192);
                                    }
                                    break;

                                case 1:
                                    if (sprites[i].direction == 0) {
                                        drawRegion(gl, posX, posY, enemyImage, 48, 0, 21, 20);
                                    } else {
                                        drawFlipped(gl, posX, posY, enemyImage, 20, 0, 21, 19, 8192);
                                    }
                                    break;
                                default:
                                    break;
                            }
                            continue;

                        case 9:
                            drawItemIcon(gl, sprites[i].timer, sprites[i].posX, sprites[i].posY);
                            onEnemyDefeated(sprites[i]);
                            continue;
                    }

                    break;
                case 11:
                    // Kinds 11, 13 and 14 draw two tile-sheet squares, one 16 pixels left of posX
                    // and one at it, with posY as the top edge.
                    drawRegion(gl, sprites[i].posX - 16, sprites[i].posY, bgImage, 64, 48, 16, 16);
                    drawRegion(gl, sprites[i].posX, sprites[i].posY, bgImage, 64, 48, 16, 16);
                    break;
                case 13:
                case 14:
                    drawRegion(gl, sprites[i].posX - 16, sprites[i].posY, bgImage, 48, 32, 16, 16);
                    drawRegion(gl, sprites[i].posX, sprites[i].posY, bgImage, 48, 32, 16, 16);
                    break;

                //items blink while timer is 1 in their first state
                case 16:
                    switch (sprites[i].state) {
                        case 0:
                            if (sprites[i].timer != 1) {
                                drawRegion(gl, sprites[i].posX - 8, sprites[i].posY - 16, playerImage, 61, 0, 15, 15);
                            }
                            continue;
                        case 1:
                        case 2:
                            drawRegion(gl, sprites[i].posX - 8, sprites[i].posY - 16, playerImage, 61, 0, 15, 15);
                            continue;
                    }
                    break;

                case 17:
                    switch (sprites[i].state) {
                        case 0:
                            if (sprites[i].timer != 1) {
                                drawRegion(gl, sprites[i].posX - 6, sprites[i].posY - 8, playerImage, 89, 53, 12, 8);
                            }
                            continue;
                        case 1:
                        case 2:
                            drawRegion(gl, sprites[i].posX - 6, sprites[i].posY - 8, playerImage, 89, 53, 12, 8);
                            continue;
                    }
                    break;

                case 18:
                    switch (sprites[i].state) {
                        case 0:
                            if (sprites[i].timer != 1) {
                                drawRegion(gl, sprites[i].posX - 8, sprites[i].posY - 14, playerImage, 89, 14, 15, 13);
                            }
                            continue;
                        case 1:
                        case 2:
                            drawRegion(gl, sprites[i].posX - 8, sprites[i].posY - 14, playerImage, 89, 14, 15, 13);
                            continue;
                    }
                    break;

                case 19:
                    switch (sprites[i].state) {
                        case 0:
                            if (sprites[i].timer != 1) {
                                drawRegion(gl, sprites[i].posX - 8, sprites[i].posY - 16, playerImage, 16, 31, 15, 15);
                            }
                            continue;
                        case 1:
                        case 2:
                            drawRegion(gl, sprites[i].posX - 8, sprites[i].posY - 16, playerImage, 16, 31, 15, 15);
                            continue;
                    }
                    break;

                default:
                    break;
            }
        } // EOF: for sprites

    }

    /*
     * game loop: paints a frame and waits for the frame delay
     */
    public void run() {
        // Loops until running becomes 0, which in this class only the Quit item sets.
        while (running != 0) {
            frameTime = frameStart;
            frameStart = System.currentTimeMillis();
            // Clear the flag, ask for a repaint and yield until paint or a key handler sets it to
            // 1; on menu screens paint clears it again, so the loop waits for a key.
            frameReady = 0;
            repaint();
            while (frameReady == 0) {
                Thread.yield();
            }

            try {
                frameTime = System.currentTimeMillis() - frameStart;
                // Sleeps only for the rest of the 94 ms budget, about 10 frames a second. A frame
                // that took the full budget does not sleep.
                if (frameTime >= 0L && frameTime < frameDelay) {
                    Thread.sleep(frameDelay - frameTime);
                    // Garbage is collected only in frames that have time left over.
                    System.gc();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } //EOF: game loop

        // Reached only after running has been cleared. destroyApp clears the display and notifies
        // the host; once notified, the host has dropped the MIDlet's display.
        midlet.destroyApp(true);
    }

    //draws text in two colors, upper and lower half
    static void drawText(Graphics g, String text, int x, int y) {
        // The top 8 pixels of the text are drawn in one colour and the next 8 in a second by
        // clipping and drawing the string twice; any part below 16 pixels is cut off.
        g.setClip(0, y, 128, 8);
        g.setColor(255, 180, 21);
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, y + 8, 128, 8);
        g.setColor(217, 128, 0);
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
        // Restores the full view clip for the next drawing.
        g.setClip(0, 0, 128, 128);
    }

    /**
     * Draws the sound option with two boxes; the tick appears in the On box, or 20 pixels lower in
     * the Off box while sound is off.
     */
    void drawSoundMenu(Graphics gl) {
        drawBackground(gl);
        gl.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        drawText(gl, " Sound", 38, 41);
        drawText(gl, " On", 38, 60);
        drawText(gl, " Off", 38, 79);
        gl.setColor(131586);
        gl.fillRect(61, 59, 13, 13);
        gl.fillRect(61, 79, 13, 13);
        gl.setColor(10044433);
        gl.drawRect(60, 59, 13, 13);
        gl.drawRect(60, 79, 13, 13);
        int checkOffset = 0;
        if (!soundEnable) {
            checkOffset = 20;
        }
        gl.setColor(16777215);
        gl.drawLine(62, 64 + checkOffset, 66, 69 + checkOffset);
        gl.drawLine(66, 69 + checkOffset, 71, 60 + checkOffset);
        gl.setColor(15662848);
        gl.drawLine(62, 64 + checkOffset, 67, 67 + checkOffset);
        gl.drawLine(65, 67 + checkOffset, 71, 60 + checkOffset);
    }

    /**
     * Stores an arrow in the first free of the 10 slots, recording the current playerForm so its
     * picture stays fixed if the form changes; false means every slot is busy.
     */
    static boolean addArrow(int arrowID, int x, int y) {
        for (int i = 0; i < arrows.length; i++) {
            if (arrows[i][0] == 0) {
                arrows[i][0] = 1;
                arrows[i][1] = arrowID;
                arrows[i][2] = x;
                arrows[i][3] = y;
                arrows[i][4] = playerForm;
                return true;
            }
        }
        return false;
    }

    /**
     * Three-frame burst: frame 0, frame 1 and any later value select taller cells drawn above (x,
     * y), which acts as a centre-bottom point.
     */
    void drawItemIcon(Graphics g, int frame, int x, int y) {
        if (frame == 0) {
            drawRegion(g, x - 5, y - 20, uiImage, 0, 0, 9, 16);
        } else if (frame == 1) {
            drawRegion(g, x - 6, y - 32, uiImage, 24, 0, 13, 26);
        } else {
            drawRegion(g, x - 4, y - 36, uiImage, 9, 0, 8, 23);
        }
    }

    //moves and draws enemy shots, and checks them against the hero
    void updateEnemyShots(Graphics gl, byte xOffset, byte yOffset) {
        // For each active shot: shift it with the scroll, free it once x leaves -12..140,
        // otherwise run timed effects (types 21 and 20), test it against the hero, or move it by
        // its type and stop it on solid tiles.
        for (int i = 0; i < enemyShots.length; i++) {
            if (enemyShots[i][0] == 1) {
                enemyShots[i][2] += xOffset;
                enemyShots[i][3] += yOffset;
                if (enemyShots[i][2] >= -12 && enemyShots[i][2] <= 140) {
                    // Type 21 is checked before the hero test, so it never hits; type 20 is
                    // checked after it, so an effect overlapping the hero counts as a hit and is
                    // removed.
                    if (enemyShots[i][1] == 21) {
                        // Type 21 lasts param + 1 frames and shows its first picture while param
                        // is above 4.
                        if (enemyShots[i][4] > 4) {
                            drawRegion(gl, enemyShots[i][2] - 8, enemyShots[i][3] - 10, enemyImage, 0, 39, 15, 10);
                        } else {
                            drawRegion(gl, enemyShots[i][2] - 8, enemyShots[i][3] - 16, enemyImage, 18, 33, 16, 16);
                        }
                        enemyShots[i][4]--;
                        if (enemyShots[i][4] < 0) {
                            enemyShots[i][0] = 0;
                        }
                    } else if (enemyShots[i][2] > hero.posX - hero.width / 2 && enemyShots[i][2] < hero.posX + hero.width / 2
                            && enemyShots[i][3] > hero.posY - hero.height && enemyShots[i][3] < hero.posY) {
                        // A hit on the ground sends the hero to state 9. A hit while jumping,
                        // jump-attacking or already hurt (states 2, 7, 3) sets isHitInAir and
                        // drops the hero to state 3. Every shot that overlaps the hero is removed,
                        // hit or not.
                        if (!isHitByEnemy && hero.state != 2 && hero.state != 3 && hero.state < 7) {
                            isHitByEnemy = true;
                            hitStartTime = System.currentTimeMillis();
                            hitLastTime = hitStartTime;
                            hero.state = 9;
                            hero.timer = 0;
                        } else if (!isHitByEnemy && (hero.state == 2 || hero.state == 7 || hero.state == 3)) {
                            isHitByEnemy = true;
                            hitStartTime = System.currentTimeMillis();
                            hitLastTime = hitStartTime;
                            hero.timer = 0;
                            hero.state = 3;
                            isHitInAir = true;
                            hero.velocityY = 0;
                        }
                        enemyShots[i][0] = 0;
                    } else if (enemyShots[i][1] == 20) {
                        // Type 20 starts with param 16 and lasts 17 frames, cycling three pictures
                        // by param % 6: 5 the first, 3..4 the second, 0..2 the third.
                        if (enemyShots[i][4] % 6 > 4) {
                            drawRegion(gl, enemyShots[i][2] - 5, enemyShots[i][3], bossImage, 29, 25, 10, 10);
                        } else if (enemyShots[i][4] % 6 > 2) {
                            drawRegion(gl, enemyShots[i][2] - 5, enemyShots[i][3], bossImage, 39, 25, 10, 10);
                        } else {
                            drawRegion(gl, enemyShots[i][2] - 5, enemyShots[i][3], bossImage, 91, 25, 10, 10);
                        }
                        enemyShots[i][4]--;
                        if (enemyShots[i][4] < 0) {
                            enemyShots[i][0] = 0;
                        }
                    } else {
                        // Tile values above 79 are solid for shots, the same threshold arrows use.
                        int blocked = 0;
                        // The tile is found with the scroll already moved by this frame's delta,
                        // matching the shot's shifted position.
                        int[] tile = toTileCoords(enemyShots[i][2], enemyShots[i][3]);
                        // A shot that leaves the map's rows, above or below, is freed as well.
                        if (tile[1] < 0 || tile[1] >= levelData[0].length) {
                            enemyShots[i][0] = 0;
                            continue;
                        }
                        if (levelData[tile[0]][tile[1]] > 79) {
                            blocked = 1;
                        }
                        // Each case draws first and then checks blocking, so a shot is visible on
                        // the frame it stops.
                        switch (enemyShots[i][1]) {
                            // Type 0 falls 4 pixels a frame. On a solid tile param counts down,
                            // and each blocked frame with param still non-negative adds a type-20
                            // effect above it; a shot created with param 0 vanishes on its first
                            // blocked frame without one.
                            case 0:
                                drawRegion(gl, enemyShots[i][2], enemyShots[i][3] - 8, uiImage, 0, 16, 5, 8);
                                if (blocked != 0) {
                                    enemyShots[i][4]--;
                                    if (enemyShots[i][4] < 0) {
                                        enemyShots[i][0] = 0;
                                        break;
                                    }
                                    // The effect takes the first free slot; when that slot lies
                                    // after this one, it is processed in this same pass.
                                    addEnemyShot(20, enemyShots[i][2], enemyShots[i][3] - 12, 16);
                                    break;
                                }
                                enemyShots[i][3] += 4;
                                break;
                            // Types 1 to 6 move left at various slopes and 10 to 15 are their
                            // rightward mirrors: 1 (-1, +3) with 15 (+1, +3), 2 with 14, 3 with
                            // 13, 4 (-4, 0) with 12, 5 with 11, 6 (-2, -2) with 10.
                            case 1:
                                drawRegion(gl, enemyShots[i][2], enemyShots[i][3] - 7, uiImage, 17, 0, 7, 7);
                                if (blocked != 0) {
                                    enemyShots[i][4]--;
                                    if (enemyShots[i][4] < 0) {
                                        enemyShots[i][0] = 0;
                                        break;
                                    }
                                    addEnemyShot(20, enemyShots[i][2], enemyShots[i][3] - 11, 16);
                                    break;
                                }
                                enemyShots[i][2]--;
                                enemyShots[i][3] += 3;
                                break;
                            case 2:
                                drawRegion(gl, enemyShots[i][2], enemyShots[i][3] - 7, uiImage, 17, 7, 7, 7);
                                if (blocked != 0) {
                                    enemyShots[i][4]--;
                                    if (enemyShots[i][4] < 0) {
                                        enemyShots[i][0] = 0;
                                        break;
                                    }
                                    addEnemyShot(20, enemyShots[i][2], enemyShots[i][3] - 10, 16);
                                    break;
                                }
                                enemyShots[i][2] -= 2;
                                enemyShots[i][3] += 2;
                                break;
                            case 3:
                                drawRegion(gl, enemyShots[i][2], enemyShots[i][3] - 6, uiImage, 17, 14, 7, 6);
                                if (blocked != 0) {
                                    enemyShots[i][4]--;
                                    if (enemyShots[i][4] < 0) {
                                        enemyShots[i][0] = 0;
                                        break;
                                    }
                                    addEnemyShot(20, enemyShots[i][2], enemyShots[i][3] - 9, 16);
                                    break;
                                }
                                enemyShots[i][2] -= 3;
                                enemyShots[i][3]++;
                                break;
                            // Types 4, 5, 6, 10, 11, 12 and 16 make no effect when blocked; they
                            // stay in place while param counts down below 0.
                            case 4:
                                drawFlipped(gl, enemyShots[i][2], enemyShots[i][3], uiImage, 13, 21, 8, 5, 8192);
                                if (blocked != 0) {
                                    enemyShots[i][4]--;
                                    if (enemyShots[i][4] < 0) {
                                        enemyShots[i][0] = 0;
                                    }
                                    break;
                                }
                                enemyShots[i][2] -= 4;
                                break;
                            case 5:
                                drawFlipped(gl, enemyShots[i][2], enemyShots[i][3], uiImage, 30, 40, 7, 7, 8192);
                                if (blocked != 0) {
                                    enemyShots[i][4]--;
                                    if (enemyShots[i][4] < 0) {
                                        enemyShots[i][0] = 0;
                                    }
                                    break;
                                }
                                enemyShots[i][2] -= 3;
                                enemyShots[i][3]--;
                                break;
                            case 6:
                                drawFlipped(gl, enemyShots[i][2], enemyShots[i][3], uiImage, 23, 40, 7, 6, 8192);
                                if (blocked != 0) {
                                    enemyShots[i][4]--;
                                    if (enemyShots[i][4] < 0) {
                                        enemyShots[i][0] = 0;
                                    }
                                    break;
                                }
                                enemyShots[i][2] -= 2;
                                enemyShots[i][3] -= 2;
                                break;
                            case 10:
                                drawRegion(gl, enemyShots[i][2], enemyShots[i][3], uiImage, 7, 40, 7, 7);
                                if (blocked != 0) {
                                    enemyShots[i][4]--;
                                    if (enemyShots[i][4] < 0) {
                                        enemyShots[i][0] = 0;
                                    }
                                    break;
                                }
                                enemyShots[i][2] += 2;
                                enemyShots[i][3] -= 2;
                                break;
                            case 11:
                                drawRegion(gl, enemyShots[i][2], enemyShots[i][3], uiImage, 0, 40, 7, 6);
                                if (blocked != 0) {
                                    enemyShots[i][4]--;
                                    if (enemyShots[i][4] < 0) {
                                        enemyShots[i][0] = 0;
                                    }
                                    break;
                                }
                                enemyShots[i][2] += 3;
                                enemyShots[i][3]--;
                                break;
                            case 12:
                                drawRegion(gl, enemyShots[i][2], enemyShots[i][3], uiImage, 16, 21, 8, 5);
                                if (blocked != 0) {
                                    enemyShots[i][4]--;
                                    if (enemyShots[i][4] < 0) {
                                        enemyShots[i][0] = 0;
                                    }
                                    break;
                                }
                                enemyShots[i][2] += 4;
                                break;
                            case 13:
                                drawFlipped(gl, enemyShots[i][2], enemyShots[i][3] - 6, uiImage, 13, 14, 7, 6, 8192);
                                if (blocked != 0) {
                                    enemyShots[i][4]--;
                                    if (enemyShots[i][4] < 0) {
                                        enemyShots[i][0] = 0;
                                        break;
                                    }
                                    addEnemyShot(20, enemyShots[i][2], enemyShots[i][3] - 9, 16);
                                    break;
                                }
                                enemyShots[i][2] += 3;
                                enemyShots[i][3]++;
                                break;
                            case 14:
                                drawFlipped(gl, enemyShots[i][2], enemyShots[i][3] - 7, uiImage, 13, 7, 7, 7, 8192);
                                if (blocked != 0) {
                                    enemyShots[i][4]--;
                                    if (enemyShots[i][4] < 0) {
                                        enemyShots[i][0] = 0;
                                        break;
                                    }
                                    addEnemyShot(20, enemyShots[i][2], enemyShots[i][3] - 10, 16);
                                    break;
                                }
                                enemyShots[i][2] += 2;
                                enemyShots[i][3] += 2;
                                break;
                            case 15:
                                drawFlipped(gl, enemyShots[i][2], enemyShots[i][3] - 7, uiImage, 13, 0, 7, 7, 8192);
                                if (blocked != 0) {
                                    enemyShots[i][4]--;
                                    if (enemyShots[i][4] < 0) {
                                        enemyShots[i][0] = 0;
                                        break;
                                    }
                                    addEnemyShot(20, enemyShots[i][2], enemyShots[i][3] - 3 - 8, 16);
                                    break;
                                }
                                enemyShots[i][2]++;
                                enemyShots[i][3] += 3;
                                break;
                            case 16:
                                // Its picture lies in the enemy sheet, which a boss drops.
                                if (enemyImage != null) {
                                    drawRegion(gl, enemyShots[i][2], enemyShots[i][3], enemyImage, 31, 18, 12, 12);
                                }
                                if (blocked != 0) {
                                    enemyShots[i][4]--;
                                    if (enemyShots[i][4] < 0) {
                                        enemyShots[i][0] = 0;
                                    }
                                    break;
                                }
                                enemyShots[i][3] += 4;
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    // Leaving the x range -12..140 frees the slot for reuse.
                    enemyShots[i][0] = 0;
                }
            }
        }
    }

    /**
     * Scrolls one story text up through the middle of the view, then moves on: scene 0 lasts 63
     * frames, scenes 1 and 2 last 37, scenes 3 and 4 last 51.
     */
    void drawStoryScene(Graphics gl, byte scene) {
        levelTimer++;
        drawBackground(gl);
        int duration = 38;
        if (scene == 0) {
            duration = 64;
        } else if (scene > 2) {
            duration = 52;
        }
        if (levelTimer < duration) {
            gl.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            String[][] story = {{"On the eighth day  ", "of the red dragon\u2019s ", "year, darkenss came ",
                    "over the land along  ", "with death and ", "destruction.The old ", "king instructs  ",
                    "Keara to put an end  ", "to this. However, ", "on the road ahead . . . "},
                    {"", "After killing the ", "bird, Keara picks  ", "up its feather & ", "suddenly it begins",
                    " to fly. . ."},
                    {"", "Keara wrote on the    ", "diary: Demons are  ", "behind this evil, ", "fear will befall ",
                    "this land. "},
                    {". . . ", "Dragon King\uff1aThank ", "you, warrior. You ", "have saved me from ",
                    "hell,but I can\u2019t ", "repay you for I am ", "injured.But I can ", "take you to the", "road  "},
                    {"to Finality\u2013the  ", "palace of the  ", "devils! The devil ", "has been killed, as",
                    "the sun rises,  ", "Kearareceives her  ", "reward from the old", " King! But is it ",
                    "really over?"}};
            // Lines drawn per scene match each array's length: 10, 6, 6, 9 and 9.
            int lines = 9;
            if (scene == 0) {
                lines = 10;
            } else if (scene == 1 || scene == 2) {
                lines = 6;
            }
            //text scrolls up through the middle band
            for (int i = 0; i < lines; i++) {
                if (100 - 5 * levelTimer + i * 16 > 20 && 100 - 5 * levelTimer + i * 16 < 100) {
                    drawText(gl, story[scene][i], 4, 100 - 5 * levelTimer + i * 16);
                }
            }
            // Repainting the background over the top and bottom 40 rows hides any text there,
            // leaving rows 40..87 as the visible band.
            gl.setClip(0, 0, 128, 40);
            drawBackground(gl);
            gl.setClip(0, 88, 128, 40);
            drawBackground(gl);
            gl.setClip(0, 0, 128, 128);
            return;
        }
        menuID = 0;
        levelTimer = 0;
        frameReady = 1;
        // Scenes 0..3 lead to loading the current world; scene 4, the ending, finishes the game at
        // the main menu.
        if (scene < 4) {
            gameState = -1;
        } else {
            gameState = -3;
            gameWorld = -1;
        }
    }

    //moves and draws the player's arrows
    void updateArrows(Graphics gl, byte xOffset, byte yOffset) {
        // For each active arrow: shift it with the scroll, free it outside x -12..140, remove it
        // on a tile above 79, or move it 8 pixels a frame, type 17 to the right and 18 to the
        // left.
        for (int i = 0; i < arrows.length; i++) {
            if (arrows[i][0] == 1) {
                arrows[i][2] += xOffset;
                arrows[i][3] += yOffset;
                if (arrows[i][2] <= 140 && arrows[i][2] >= -12) {
                    int blocked = 0;
                    int[] tile = toTileCoords(arrows[i][2], arrows[i][3]);
                    if (levelData[tile[0]][tile[1]] > 79) {
                        blocked = 1;
                    }
                    switch (arrows[i][1]) {
                        case 17:
                            // The picture depends on the form stored at firing: 1, 2 or any other.
                            if (arrows[i][4] == 1) {
                                drawRegion(gl, arrows[i][2], arrows[i][3], playerImage, 65, 39, 13, 9);
                            } else if (arrows[i][4] == 2) {
                                drawRegion(gl, arrows[i][2], arrows[i][3], playerImage, 17, 47, 12, 3);
                            } else {
                                drawRegion(gl, arrows[i][2], arrows[i][3], playerImage, 96, 69, 6, 3);
                            }
                            if (blocked != 0) {
                                arrows[i][0] = 0;
                                break;
                            }
                            arrows[i][2] += 8;
                            break;
                        case 18:
                            if (arrows[i][4] == 1) {
                                // Left-flying arrows of forms 1 and 2 are drawn 14 pixels left of
                                // their x.
                                drawFlipped(gl, arrows[i][2] - 14, arrows[i][3], playerImage, 43, 39, 13, 9, 8192);
                            } else if (arrows[i][4] == 2) {
                                drawFlipped(gl, arrows[i][2] - 14, arrows[i][3], playerImage, 92, 47, 12, 3, 8192);
                            } else {
                                drawFlipped(gl, arrows[i][2], arrows[i][3], playerImage, 19, 69, 6, 3, 8192);
                            }
                            if (blocked != 0) {
                                arrows[i][0] = 0;
                                break;
                            }
                            arrows[i][2] -= 8;
                            break;
                        default:
                            break;
                    }
                } else {
                    arrows[i][0] = 0;
                }
            }
        }
    }
}
