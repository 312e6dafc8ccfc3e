import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * Plays a level by keys, as a player would: reads where the hero, the view and the boss are, and
 * presses and releases the keys.
 */
class Play {
    /**
     * The one key now held down, or 0 for none. hold releases it before pressing another key.
     */
    static int held = 0;
    /** The walls of an arena, in map pixels, that the hero keeps away from. */
    static int arenaLeft, arenaRight;

    /** A new game from the menu; for a later world the story's world is set before loading. */
    static void newGame(int world) {
        Emu.waitState(-3, 8000);
        while (GameCanvas.menuID != 0) {
            Emu.key(Emu.UP);
        }
        Emu.key(Emu.FIRE);
        assertEquals(5, GameCanvas.gameState);
        // The world is set while the story shows, before back starts the loading, so that world's
        // level is the one loaded.
        GameCanvas.gameWorld = (byte) world;
        Emu.back();
        assertEquals(-1, GameCanvas.gameState);
        Emu.waitState(1, 5000);
        assertEquals(world, GameCanvas.gameWorld);
        // the opening panels slide apart
        Emu.frames(24);
    }

    static int x() {
        // The hero's x less the scroll, which is the x that runTo and the arena limits compare
        // with.
        return GameCanvas.hero.posX - GameCanvas.scrollX;
    }

    static int y() {
        return GameCanvas.hero.posY - GameCanvas.scrollY;
    }

    static void hold(int key) {
        if (held != key) {
            letGo();
            Emu.press(key);
            held = key;
        }
    }

    static void letGo() {
        if (held != 0) {
            Emu.release(held);
            held = 0;
        }
    }

    /** Waits for the hero to stand, then turns it without moving. */
    static void face(int direction) {
        standing(3000);
        if (GameCanvas.hero.direction != direction) {
            // a crouching hero turns on the spot; an up key then stands it
            Emu.key(Emu.DOWN);
            Emu.key(direction == 1 ? Emu.RIGHT : Emu.LEFT);
            Emu.key(Emu.UP);
        }
    }

    static void standing(long ms) {
        Emu.waitFor("the hero to stand", ms, new Emu.Cond() {
            public boolean ok() {
                // This is also true once play stops, so a death does not look like a timeout.
                return GameCanvas.hero.state == 0 || GameCanvas.gameState != 1;
            }
        });
    }

    /** Runs to a map x, jumping onto any step that stops the hero and striking enemies ahead. */
    static void runTo(int mapX, long ms) {
        long end = System.currentTimeMillis() + ms;
        int last = x(), tick = GameCanvas.levelTimer, still = 0;
        // The run ends within 8 pixels of the goal, or when play stops.
        while (GameCanvas.gameState == 1 && (mapX > x() ? mapX - x() : x() - mapX) > 8) {
            if (System.currentTimeMillis() > end) {
                letGo();
                fail("the hero did not reach x " + mapX + ", at " + x() + "," + y());
            }
            int dir = mapX > x() ? Emu.RIGHT : Emu.LEFT;
            if (GameCanvas.levelTimer != tick) {
                // a frame has passed
                tick = GameCanvas.levelTimer;
                // Standstill is counted once per frame, and only while the run key is held and
                // hero.state is below 2.
                still = x() == last && GameCanvas.hero.state < 2 && held == dir ? still + 1 : 0;
                last = x();
            }
            if (GameCanvas.hero.state == 0 || GameCanvas.hero.state == 1) {
                if (enemyAhead(dir == Emu.RIGHT ? 1 : 0)) {
                    letGo();
                    strike(dir == Emu.RIGHT ? 1 : 0);
                } else if (still > 3) {
                    // a step stops the run: jump onto it
                    letGo();
                    jump(dir);
                    still = 0;
                } else if (held != dir || GameCanvas.hero.state == 0) {
                    // a key pressed while the hero could not take it is pressed again
                    letGo();
                    hold(dir);
                }
            }
            Emu.sleep(3);
        }
        letGo();
        // The hero is left standing after the run.
        if (GameCanvas.isPlayerCrouching) {
            Emu.key(Emu.UP);
        }
    }

    /** A live enemy within reach in front of the hero. */
    static boolean enemyAhead(int dir) {
        Sprite[] all = GameCanvas.sprites;
        Sprite hero = GameCanvas.hero;
        for (int i = 0; all != null && i < all.length; i++) {
            Sprite s = all[i];
            // Only kinds below 11 other than 4, in states below 9, count as enemies here. fight
            // treats state 9 as beaten.
            if (s != null && s.kind < 11 && s.kind != 4 && s.state < 9) {
                // The factor is +1 facing right and -1 facing left, so dx is the distance ahead.
                // For example, an enemy 20 pixels left of a hero facing left gives 20. Reach runs
                // from 8 behind to 56 ahead.
                int dx = (s.posX - hero.posX) * (dir * 2 - 1);
                if (dx > -8 && dx < 56 && Math.abs(s.posY - hero.posY) < 40) {
                    return true;
                }
            }
        }
        return false;
    }

    /** One attack from a crouch, low enough to meet every enemy, facing a direction. */
    static void strike(int dir) {
        standing(3000);
        // The crouch comes first because a crouching hero turns on the spot.
        if (!GameCanvas.isPlayerCrouching) {
            Emu.key(Emu.DOWN);
        }
        if (GameCanvas.hero.direction != dir) {
            Emu.key(dir == 1 ? Emu.RIGHT : Emu.LEFT);
        }
        Emu.key(Emu.FIRE);
        standing(3000);
    }

    /** Jumps toward a direction and waits for the landing. */
    static void jump(int dir) {
        face(dir == Emu.RIGHT ? 1 : 0);
        Emu.key(Emu.UP);
        standing(3000);
    }

    /** Fights the boss by attacks until it is beaten, or the level ends otherwise. */
    static void fight(long ms) {
        long end = System.currentTimeMillis() + ms;
        Sprite boss = GameCanvas.boss;
        // The loop ends when this boss is beaten (state 9), replaced, or play stops.
        while (GameCanvas.gameState == 1 && GameCanvas.boss == boss && boss.state != 9) {
            if (System.currentTimeMillis() > end) {
                fail("the boss was not beaten, lives left " + boss.lives);
            }
            Sprite hero = GameCanvas.hero;
            int dx = boss.posX - hero.posX;
            int dir = dx > 0 ? 1 : 0;
            if (boss.kind == 10) {
                flyer(boss);
            } else if (hero.state != 0) {
                Emu.sleep(5);
            } else if (boss.kind == 3) {
                // the bird is met in the air: the jump attack carries the hero 16 to 24 pixels
                // toward it by the top of its arc. It dips to 28 pixels above the hero's feet,
                // into a standing hero, so the hero waits crouching, facing it
                if (!GameCanvas.isPlayerCrouching) {
                    Emu.key(Emu.DOWN);
                }
                if (hero.direction != dir) {
                    Emu.key(dir == 1 ? Emu.RIGHT : Emu.LEFT);
                }
                // Jumping from 32 to 46 pixels away, a carry of 16 to 24 pixels leaves the bird 8
                // to 30 pixels ahead.
                if (Math.abs(dx) >= 32 && Math.abs(dx) <= 46) {
                    // This up stands the crouching hero first, so the next up starts the jump.
                    Emu.key(Emu.UP);
                    jumpAttack(dir);
                } else {
                    Emu.sleep(5);
                }
            } else if (GameCanvas.gameWorld == 1) {
                // on the carrier the hero is in the air whenever the boss is up or a shot comes:
                // a jump into a wall of the arena ends the carrier's ride
                int room = dir == 1 ? arenaRight - x() : x() - arenaLeft;
                // Under 56 pixels, the hero steps away for two frames before attacking.
                if (room < 56) {
                    hold(dir == 1 ? Emu.LEFT : Emu.RIGHT);
                    Emu.frames(2);
                    letGo();
                } else if (boss.state == 2 || threat() >= 0) {
                    jumpAttack(dir);
                } else {
                    Emu.sleep(5);
                }
            } else if (boss.kind == 0) {
                lastBoss(boss);
            } else if (boss.kind == 7 && GameCanvas.gameWorld == 3) {
                pit(boss);
            } else {
                // the walkers are shot at from a crouch, from where the hero stands
                strike(dir);
            }
        }
        if (GameCanvas.isPlayerCrouching) {
            Emu.key(Emu.UP);
        }
    }

    /**
     * One look at the flying boss of world 2, which only an arrow in its dive hurts. The hero
     * keeps under it, where no volley is aimed, and out of the way of falling shots. The dive
     * sweeps 23 pixels above the feet, over a crouching hero, at the height of a jump attack's
     * arrow.
     */
    static void flyer(Sprite boss) {
        Sprite hero = GameCanvas.hero;
        int dx = boss.posX - hero.posX;
        int dir = boss.direction;
        if (hero.state > 1) {
            Emu.sleep(3);
        } else if (boss.state == 3) {
            if (held != 0) {
                letGo();
            } else if (boss.timer >= 16 && boss.timer <= 30 && dx * (dir * 2 - 1) >= 24 && landing(boss) > 36 && hero.state == 0
                    && !falls(boss, dir * 72 - 36)) {
                // it flies on from the hero: the jump follows it, the arrow meets it, and the
                // hero lands clear of its 50-pixel body, then crouches again
                if (hero.direction != dir) {
                    Emu.key(dir == 1 ? Emu.RIGHT : Emu.LEFT);
                }
                if (GameCanvas.isPlayerCrouching) {
                    Emu.key(Emu.UP);
                }
                jumpAttack(dir);
                Emu.key(Emu.DOWN);
            } else if (falls(boss, 0) && Math.abs(dx) > 56 && hero.state == 0) {
                // a shot falls on the crouching hero, and the boss is far enough to stand
                if (GameCanvas.isPlayerCrouching) {
                    Emu.key(Emu.UP);
                }
                // The hero moves 64 pixels away from the boss's side.
                dodge(boss, dx > 0 ? -64 : 64);
                Emu.frames(1);
            } else if (!GameCanvas.isPlayerCrouching && hero.state == 0) {
                Emu.key(Emu.DOWN);
            }
        } else {
            if (GameCanvas.isPlayerCrouching && hero.state == 0) {
                Emu.key(Emu.UP);
            }
            // under the boss, a little to the side of the view's middle, so that it dives on
            // toward the wider side, unless a shot falls there or on the way, else aside; to the
            // right only where the view shows no wall past the arena, which would stop the arrows
            int goal = dx + (boss.posX < 64 ? 8 : -8);
            // Within 4 pixels the hero stands. It never goes right at map x 1480 or beyond.
            dodge(boss, Math.abs(goal) <= 4 || goal > 0 && x() >= 1480 ? 0 : goal);
        }
        Emu.sleep(3);
    }

    /**
     * One move against the last boss, taken between two frames while the hero stands. The hero
     * shoots over the low wall of its pen, from where its body, which the wall stops, never meets
     * the hero. Its swing lands wherever the hero is, but not on a hero in an attack: a shot keeps
     * the hero in one for 3 frames, and the frame in which it ends is open, as the boss's turn
     * in a frame comes after the hero's. So when the swing would land in that frame, the hero
     * waits a frame first.
     */
    static void lastBoss(Sprite boss) {
        // The hero's place is map x 1764, within 8 pixels, facing right.
        if (Math.abs(x() - 1764) > 8) {
            runTo(1764, 10000);
            face(1);
            return;
        }
        // the frame's turns are over once the display's thread is free
        Emu.settle();
        // With timer 2 the swing lands 6 - 2 = 4 frames on, the open frame in which a shot fired
        // now would end.
        if (boss.state == 2 && boss.timer == 2) {
            // the swing lands 6 - timer frames on
            nextFrame();
        } else {
            if (GameCanvas.isPlayerCrouching) {
                Emu.key(Emu.UP);
            }
            Emu.key(Emu.FIRE);
        }
        Emu.sleep(2);
    }

    /**
     * One move against world 3's kind 7, taken between two frames while the hero stands. The
     * deadly floor of its pit keeps it right of map x 816, out of reach of a hero left of 780, and
     * low enough there for a crouching hero's arrows; it rises to shoot its volleys, whose shots
     * fall on the crouching hero from one place or another. So the hero shoots from a crouch
     * where no shot in flight or coming will meet it, and else steps to the nearest such place.
     */
    static void pit(Sprite boss) {
        Emu.settle();
        Sprite hero = GameCanvas.hero;
        // right stops at map x 780 and 36 pixels short of the boss. left stops at map x 712.
        int right = Math.min(780 - x(), boss.posX - hero.posX - 36), left = 712 - x(), to = 0;
        // Places are tried nearest first, in 8-pixel steps up to 64, right before left at each
        // distance. If none is clear, to stays 0 and the hero shoots from where it is.
        for (int o = 0; o <= 64; o += 8) {
            if (o <= right && !shot(boss, o)) {
                to = o;
                break;
            } else if (-o >= left && !shot(boss, -o)) {
                to = -o;
                break;
            }
        }
        if (to == 0) {
            if (!GameCanvas.isPlayerCrouching) {
                Emu.key(Emu.DOWN);
            }
            if (hero.direction != 1) {
                Emu.key(Emu.RIGHT);
            }
            Emu.key(Emu.FIRE);
        } else {
            if (GameCanvas.isPlayerCrouching) {
                Emu.key(Emu.UP);
            }
            int key = to > 0 ? Emu.RIGHT : Emu.LEFT;
            // The key is held for exactly one frame, so the hero steps once.
            Emu.press(key);
            nextFrame();
            Emu.release(key);
        }
        Emu.sleep(2);
    }

    /** Waits until no shot of a kind is in flight. */
    static void shotGone(String what, final int kind) {
        Emu.waitFor(what, 5000, new Emu.Cond() {
            public boolean ok() {
                for (int i = 0; i < GameCanvas.enemyShots.length; i++) {
                    if (GameCanvas.enemyShots[i][0] == 1 && GameCanvas.enemyShots[i][1] == kind) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /** Waits for the game's next frame. */
    static void nextFrame() {
        int tick = GameCanvas.levelTimer;
        while (GameCanvas.levelTimer == tick && GameCanvas.gameState == 1) {
            Emu.sleep(2);
        }
    }

    /**
     * Whether a shot in flight, or of the volley that the boss rises to shoot, meets a hero
     * crouching some pixels aside. The boss shoots 8 frames into its rise, 71 to 73 pixels down
     * the view, and from more than 64 pixels away its first shot falls more slowly and further.
     */
    static boolean shot(Sprite boss, int aside) {
        int[][] shots = GameCanvas.enemyShots;
        int hx = GameCanvas.hero.posX + aside, feet = GameCanvas.hero.posY;
        // The three indices past the array stand for the volley not yet shot.
        for (int i = 0; i < shots.length + 3; i++) {
            int kind, x, y, wait = 0;
            if (i < shots.length) {
                if (shots[i][0] != 1) {
                    continue;
                }
                kind = shots[i][1];
                x = shots[i][2];
                y = shots[i][3];
            } else if (boss.state == 3 || boss.state == 2 && boss.timer < 8) {
                int far = Math.abs(boss.posX - hx) > 64 ? 1 : 0, n = i - shots.length;
                // Facing right and near, the volley is kinds 10, 12, 14; far, it is 11, 12, 13.
                // Facing left, it is 2, 4, 6 near and 3, 4, 5 far.
                kind = (boss.direction == 0 ? 2 : 10) + n * 2 + far * (1 - n);
                x = boss.posX + boss.direction * 28 - 14;
                y = 71 + n;
                // wait is the number of frames before the shot exists: 9 while rising, else 8 -
                // timer.
                wait = boss.state == 3 ? 9 : 8 - boss.timer;
            } else {
                break;
            }
            // Only kinds 2..6 and 10..14 are followed.
            if (kind < 2 || kind > 14 || kind > 6 && kind < 10) {
                continue;
            }
            // kinds 2 to 6 fly to the left, 10 to 14 to the right, falling 2 to rising 2
            int way = kind < 10 ? -1 : 1, fall = kind < 10 ? 4 - kind : kind - 12, speed = 4 - Math.abs(fall);
            for (int k = 0; k < 45 && y < 112; k++) {
                // The hit box is 10 pixels either side of the hero and below 21 pixels above the
                // feet, the height of a crouching hero.
                if (k >= wait && x > hx - 10 && x < hx + 10 && y > feet - 21) {
                    return true;
                }
                if (k >= wait) {
                    x += way * speed;
                    y += fall;
                }
            }
        }
        return false;
    }

    /**
     * How far the diving boss will be from the hero when a jump attack made now lands, 7 frames
     * later: it flies 8 pixels a frame and turns past the view's edges; the jump carries the hero
     * 36 pixels.
     */
    static int landing(Sprite boss) {
        int x = boss.posX, dir = boss.direction;
        for (int i = 0; i < 7; i++) {
            // dir * 16 - 8 gives +8 for right and -8 for left.
            x += dir * 16 - 8;
            if (x > 140 && dir == 1 || x < -12 && dir == 0) {
                dir = 1 - dir;
            }
        }
        // The landing spot is 36 pixels from the hero in the boss's first direction.
        return Math.abs(x - GameCanvas.hero.posX - boss.direction * 72 + 36);
    }

    /** Walks toward the place nearest to some pixels aside that no shot will meet, or stands. */
    static void dodge(Sprite boss, int goal) {
        // 999 means that no place was found.
        int best = 999;
        for (int aside = -64; aside <= 64; aside += 8) {
            // The comparison is strict, so on a tie the leftmost place wins.
            if (Math.abs(aside - goal) < Math.abs(best - goal) && open(aside) && !falls(boss, aside)) {
                best = aside;
            }
        }
        int key = best > 0 ? Emu.RIGHT : Emu.LEFT;
        // If the key is held and the hero still stands at state 0, the press did not take.
        // Releasing it lets the next call press it again.
        if (best == 999 || best == 0 || held == key && GameCanvas.hero.state == 0) {
            // a key pressed while the hero could not take it is pressed again
            letGo();
        } else {
            hold(key);
        }
    }

    /** Whether the hero can walk some pixels to a side with no wall in the way. */
    static boolean open(int aside) {
        for (int i = 8; i <= Math.abs(aside); i += 8) {
            // Every 8-pixel step on the way is checked, 8 pixels above the feet.
            int[] tile = GameCanvas.toTileCoords(GameCanvas.hero.posX + (aside > 0 ? i : -i), GameCanvas.hero.posY - 8);
            // levelData values above 79 count as walls, here and in falls.
            if (GameCanvas.levelData[tile[0]][tile[1]] > 79) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether a shot of the flyer, the splash that it leaves where it lands, or a shot of the
     * volley that the flyer is about to drop, meets the hero in the next 40 frames, if the hero
     * walks some pixels aside now, 8 a frame, and stays there.
     */
    static boolean falls(Sprite boss, int aside) {
        Sprite hero = GameCanvas.hero;
        int[][] shots = GameCanvas.enemyShots;
        // Only a hero that stays put is crouching, 21 pixels high. A walking hero is 30 pixels
        // high.
        int height = aside == 0 && GameCanvas.isPlayerCrouching ? 21 : 30;
        for (int i = 0; i < shots.length + 3; i++) {
            // left is a splash's remaining frames, read from a shot's fifth field.
            int kind, x, y, left = 1, wait = 0;
            if (i < shots.length) {
                if (shots[i][0] != 1) {
                    continue;
                }
                kind = shots[i][1];
                x = shots[i][2];
                y = shots[i][3];
                left = shots[i][4];
            } else if (boss.state == 2 && boss.timer < 3) {
                // it drops three shots 42 pixels ahead 3 frames into its stop; near the hero, the
                // first falls straight down
                int n = i - shots.length;
                boolean near = Math.abs(hero.posX + aside - boss.posX) <= 64;
                // Facing left, the kinds are 0, 1, 2 near and 1, 2, 3 far. Facing right, they are
                // 0, 15, 14 near and 15, 14, 13 far.
                kind = boss.direction == 0 ? (near ? n : n + 1) : near && n == 0 ? 0 : near ? 16 - n : 15 - n;
                x = boss.posX + boss.direction * 84 - 42;
                y = boss.posY - 36;
                wait = 3 - boss.timer;
            } else {
                break;
            }
            // Only kinds 0..3, 13..15 and splashes, kind 20, are followed.
            if (kind > 3 && kind < 13 || kind > 15 && kind != 20) {
                continue;
            }
            // kinds 1 to 3 fall to the left, 13 to 15 to the right, kind 0 straight down
            int vx = kind == 0 || kind == 20 ? 0 : kind < 4 ? -kind : 16 - kind;
            // Kind 1 moves 1 left and 3 down a frame. Kind 15 moves 1 right and 3 down.
            int vy = kind == 20 ? 0 : kind < 4 ? 4 - kind : kind - 12;
            // A shot stops being followed once it leaves x -12..140 or goes above y 0.
            for (int k = wait; k < 40 && x >= -12 && x <= 140 && y >= 0; k++) {
                // The hero walks 8 pixels a frame, then stays. With aside 20, it is 16 pixels on
                // at k = 2 and 20 from k = 3.
                int hx = hero.posX + (aside > 0 ? Math.min(8 * k, aside) : Math.max(-8 * k, aside));
                if (x > hx - 11 && x < hx + 11 && y > hero.posY - height && y < hero.posY) {
                    return true;
                }
                int[] tile = GameCanvas.toTileCoords(x, y);
                if (kind == 20) {
                    // Starting from 16, the splash is checked in 17 frames before it ends.
                    if (--left < 0) {
                        break;
                    }
                } else if (GameCanvas.levelData[tile[0]][tile[1]] > 79) {
                    // a blocked shot leaves a splash a little above it, for 17 frames
                    if (left < 1) {
                        break;
                    }
                    // The splash rises 12 - kind pixels for left kinds and kind - 4 for right
                    // ones. Kind 1 rises 11; kind 13 rises 9.
                    y -= kind < 4 ? 12 - kind : kind - 4;
                    kind = 20;
                    left = 16;
                    vx = 0;
                    vy = 0;
                } else {
                    x += vx;
                    y += vy;
                }
            }
        }
        return false;
    }

    /**
     * Rides the carrier to the boss. On the carrier every hit taken in a jump is free: the
     * carrier catches the hero before the landing that would cost health. So the hero
     * jump-attacks whatever comes close.
     */
    static void carry(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (GameCanvas.boss == null && GameCanvas.gameState == 1) {
            if (System.currentTimeMillis() > end) {
                letGo();
                fail("no boss at " + x());
            }
            if (GameCanvas.hero.state == 0) {
                int dir = threat();
                if (dir >= 0) {
                    letGo();
                    jumpAttack(dir);
                } else {
                    hold(Emu.RIGHT);
                }
            }
            Emu.sleep(5);
        }
        letGo();
        // the marker sets the arena's limits after the boss
        Emu.frames(1);
    }

    /** The way to the nearest enemy or shot that will soon meet the hero, or -1. */
    static int threat() {
        Sprite hero = GameCanvas.hero;
        for (int i = 0; GameCanvas.sprites != null && i < GameCanvas.sprites.length; i++) {
            Sprite s = GameCanvas.sprites[i];
            // An enemy counts when it is within 48 pixels across and 40 up or down.
            if (s != null && s.kind < 11 && s.kind != 4 && s.state < 9 && Math.abs(s.posX - hero.posX) < 48
                    && Math.abs(s.posY - hero.posY) < 40) {
                return s.posX > hero.posX ? 1 : 0;
            }
        }
        int[][] shots = GameCanvas.enemyShots;
        for (int i = 0; shots != null && i < shots.length; i++) {
            // A shot counts when it is below kind 20, so not a splash, within 40 pixels across,
            // and from 40 above to 10 below the feet.
            if (shots[i][0] == 1 && shots[i][1] < 20 && Math.abs(shots[i][2] - hero.posX) < 40
                    && shots[i][3] > hero.posY - 40 && shots[i][3] < hero.posY + 10) {
                return shots[i][2] > hero.posX ? 1 : 0;
            }
        }
        return -1;
    }

    /** A jump attack toward a direction, turning first if need be; waits for the landing. */
    static void jumpAttack(int dir) {
        if (GameCanvas.hero.direction != dir) {
            Emu.key(dir == 1 ? Emu.RIGHT : Emu.LEFT);
        }
        // Up is held while fire is pressed, which makes the attack a jump attack.
        Emu.press(Emu.UP);
        Emu.key(Emu.FIRE);
        Emu.release(Emu.UP);
        standing(3000);
    }

    /** Runs onto a lift or the carrier and waits for its ride to end. */
    static void ride(int key, long ms) {
        // The view catches up first, because a marker brings its lift only once the lift's column
        // is in view.
        view();
        long end = System.currentTimeMillis() + ms;
        // A nonzero movementMode means the ride has begun. After that, the wait is for it to
        // return to 0.
        while (GameCanvas.movementMode == 0 && GameCanvas.gameState == 1) {
            if (System.currentTimeMillis() > end) {
                letGo();
                String kinds = "";
                for (int i = 0; GameCanvas.sprites != null && i < GameCanvas.sprites.length; i++) {
                    Sprite k = GameCanvas.sprites[i];
                    kinds += k == null ? "" : " " + k.kind + "@" + (k.posX - GameCanvas.scrollX) + "," + (k.posY - GameCanvas.scrollY) + "/" + k.state;
                }
                fail("no ride at " + x() + "," + y() + kinds);
            }
            if (GameCanvas.hero.state == 0) {
                letGo();
                hold(key);
            }
            Emu.frames(1);
        }
        letGo();
        Emu.waitFor("the ride's end", ms, new Emu.Cond() {
            public boolean ok() {
                return GameCanvas.movementMode == 0 || GameCanvas.gameState != 1;
            }
        });
    }

    /**
     * Waits for the view to catch up with the hero, which runs faster than it scrolls: a marker
     * brings its sprite only once its column is in view, and arrows fly only inside the view.
     */
    static void view() {
        Emu.waitFor("the view", 5000, new Emu.Cond() {
            public boolean ok() {
                int x = GameCanvas.hero.posX;
                // The view has caught up once the hero is in the trailing part: at most 48 facing
                // right, or at least 80 facing left. It has also caught up when the scroll is
                // within 6 of its limit.
                return GameCanvas.gameState != 1 || (GameCanvas.hero.direction == 1 ? x <= 48 : x >= 80)
                        || GameCanvas.scrollX >= GameCanvas.maxX - 6 || GameCanvas.scrollX <= GameCanvas.minX + 6;
            }
        });
    }

    /** The hero has lost a life: the world closes and reloads, or the game is over. */
    static boolean died() {
        // States -2, -1 and 2 follow a lost life.
        return GameCanvas.gameState == -2 || GameCanvas.gameState == -1 || GameCanvas.gameState == 2;
    }

    /** After a lost life, waits for the world to reload; a game over ends the test. */
    static void restart() {
        letGo();
        if (died()) {
            System.out.println("lost a life in world " + GameCanvas.gameWorld + " at " + x() + "," + y());
        }
        Emu.waitFor("play", 20000, new Emu.Cond() {
            public boolean ok() {
                // State 1 is play again. State 2 is the game over.
                return GameCanvas.gameState == 1 || GameCanvas.gameState == 2;
            }
        });
        if (GameCanvas.gameState == 2) {
            fail("game over");
        }
        // The opening panels slide apart, as in newGame.
        Emu.frames(24);
    }

    /** The boss was beaten and the level left for the next world or the ending. */
    static boolean beaten() {
        Emu.waitFor("the beaten boss to leave", 5000, new Emu.Cond() {
            public boolean ok() {
                return GameCanvas.boss == null || GameCanvas.boss.state != 9 || GameCanvas.gameState != 1;
            }
        });
        // States 3, 4 and 5 follow a beaten boss.
        return GameCanvas.gameState == 3 || GameCanvas.gameState == 4 || GameCanvas.gameState == 5;
    }

    /** Waits for the boss that a marker brings, unless the hero dies first. */
    static void boss(long ms) {
        Emu.waitFor("the boss", ms, new Emu.Cond() {
            public boolean ok() {
                return GameCanvas.boss != null || GameCanvas.gameState != 1;
            }
        });
        // the marker sets the arena's limits after the boss, and after a collection
        Emu.frames(1);
    }

    /** Waits for a beaten boss of world 3 to leave the level, which goes on. */
    static void bossGone() {
        Emu.waitFor("the beaten boss to go", 5000, new Emu.Cond() {
            public boolean ok() {
                return GameCanvas.boss == null || GameCanvas.gameState != 1;
            }
        });
    }

    /** Whether a marker's sprite of a kind is in the level, or comes within 5 seconds. */
    static boolean sprite(int kind) {
        long end = System.currentTimeMillis() + 5000;
        while (GameCanvas.gameState == 1 && System.currentTimeMillis() < end) {
            for (int i = 0; GameCanvas.sprites != null && i < GameCanvas.sprites.length; i++) {
                if (GameCanvas.sprites[i] != null && GameCanvas.sprites[i].kind == kind) {
                    return true;
                }
            }
            Emu.sleep(5);
        }
        return false;
    }
}
