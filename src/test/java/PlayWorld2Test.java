/*
 * Plays world 2 as one game started once for the whole class, with tests run in name order so each
 * begins where the last one left the hero. Position, form, health and score carry over from test
 * to test, so running one test alone or renaming tests changes what it finds. Play and Emu press
 * keys, step frames and read the hero, and arrow() locates a live arrow in GameCanvas.arrows. Each
 * test ends standing or waiting so that the next one starts from a settled hero.
 */
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * World 2, in the order a player meets them: the hero's moves and attacks, the step, the knife,
 * both lifts, the health pickup and a shooter tile.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayWorld2Test {

    @BeforeClass
    public static void start() {
        Emu.toMenu();
        Play.newGame(2);
    }

    /**
     * Returns the lowest index whose slot 0 is 1, which these tests treat as an arrow in flight,
     * or -1 when none flies.
     */
    static int arrow() {
        for (int i = 0; i < GameCanvas.arrows.length; i++) {
            if (GameCanvas.arrows[i][0] == 1) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void a_theHeroRunsBothWaysAndTheViewFollows() {
        // Kept to compare after the run; the view follows rightward movement by lowering scrollX.
        int x = Play.x(), scroll = GameCanvas.scrollX;
        Play.hold(Emu.RIGHT);
        Emu.frames(6);
        assertEquals(1, GameCanvas.hero.state);
        Play.letGo();
        assertEquals(0, GameCanvas.hero.state);
        assertTrue(Play.x() >= x + 40);
        assertTrue(GameCanvas.scrollX < scroll);
        x = Play.x();
        Play.hold(Emu.LEFT);
        Emu.frames(3);
        Play.letGo();
        assertEquals(0, GameCanvas.hero.direction);
        assertTrue(Play.x() <= x - 16);
    }

    @Test
    public void b_theHeroJumpsCrouchesAndStandsUp() {
        Play.face(1);
        int x = Play.x();
        Emu.key(Emu.UP);
        // A one-element array, because the anonymous Runnable may only capture a final local; 240
        // is the floor y, and the minimum only falls.
        final int[] top = {240};
        while (GameCanvas.hero.state == 2) {
            // read between two frames
            Emu.serially(new Runnable() {
                public void run() {
                    top[0] = Math.min(top[0], Play.y());
                }
            });
        }
        // The peak is 16 pixels, one tile, above the floor, and the jump carried the hero 40
        // pixels forward.
        assertEquals(224, top[0]);
        assertEquals(240, Play.y());
        assertEquals(x + 40, Play.x());
        Emu.key(Emu.DOWN);
        assertTrue(GameCanvas.isPlayerCrouching);
        // Crouching shrinks the hero from 30 to 21 pixels.
        assertEquals(21, GameCanvas.hero.height);
        // up stands a crouching hero without a jump
        Emu.key(Emu.UP);
        assertFalse(GameCanvas.isPlayerCrouching);
        assertEquals(30, GameCanvas.hero.height);
        assertEquals(0, GameCanvas.hero.state);
    }

    @Test
    public void c_eachFormLoosesArrowsThatFlyAndStopAtASolidTile() {
        Play.runTo(292, 20000);
        Play.face(1);
        Play.view();
        // Each pass forces a form, fires, and checks the arrow records that form in slot 4 and 17
        // in slot 1.
        for (int form = 1; form <= 3; form++) {
            GameCanvas.playerForm = (byte) form;
            Emu.key(Emu.FIRE);
            Emu.waitFor("an arrow", 2000, new Emu.Cond() {
                public boolean ok() {
                    return arrow() >= 0;
                }
            });
            int i = arrow();
            assertEquals(form, GameCanvas.arrows[i][4]);
            assertEquals(17, GameCanvas.arrows[i][1]);
            // Measured in view space, so scrolling during the flight does not count as arrow
            // movement.
            int first = GameCanvas.arrows[i][2] - GameCanvas.scrollX, last = first;
            // Sampling every 2 ms only ever sees whole frames' moves, so the distance stays a
            // multiple of 8.
            while (GameCanvas.arrows[i][0] == 1) {
                last = GameCanvas.arrows[i][2] - GameCanvas.scrollX;
                Emu.sleep(2);
            }
            // it flew 8 pixels a frame, and the platform's column 21 stopped it
            assertTrue("arrow from " + first + " to " + last, last >= first && (last - first) % 8 == 0 && last < 352);
            Play.standing(2000);
        }
    }

    @Test
    public void d_fireInAJumpIsAJumpAttackWithAnArrow() {
        Play.runTo(260, 20000);
        Play.face(1);
        Play.view();
        // Holding UP while FIRE is tapped makes the fire land in the jump, giving state 7.
        Emu.press(Emu.UP);
        Emu.key(Emu.FIRE);
        Emu.release(Emu.UP);
        assertEquals(7, GameCanvas.hero.state);
        Emu.waitFor("the jump attack's arrow", 2000, new Emu.Cond() {
            public boolean ok() {
                return arrow() >= 0;
            }
        });
        // loosed at the arc's fourth frame, 25 pixels above feet that are 8 above the floor
        assertEquals(240 - 8 - 25, GameCanvas.arrows[arrow()][3] - GameCanvas.scrollY);
        Play.standing(2000);
    }

    @Test
    public void e_theHeroClimbsAOneTileStep() {
        Play.runTo(316, 20000);
        assertEquals(240, Play.y());
        Play.jump(Emu.RIGHT);
        assertEquals(224, Play.y());
        Play.standing(2000);
    }

    @Test
    public void f_theKnifeMakesTheHeroAKnifeFighter() {
        // Form 3 is left over from the last pass of the arrow test.
        assertEquals(3, GameCanvas.playerForm);
        Play.runTo(384, 20000);
        // 208 is two tiles above the 240 floor, on the knife's raised ground.
        assertEquals(208, Play.y());
        assertEquals(1, GameCanvas.playerForm);
    }

    @Test
    public void g_liftsCarryTheHeroUpAndDownAndLeaveAFloor() {
        Play.runTo(760, 30000);
        Play.face(1);
        Play.view();
        assertTrue(Play.sprite(13));
        Play.ride(Emu.RIGHT, 10000);
        // kind 13 rose to the ledge, left 78 where it started and a floor where it stopped
        assertEquals(144, Play.y(), 2);
        // levelData is indexed by column, then row: columns 50 and 51 hold 78 at row 14 and 80 at
        // row 9.
        assertEquals(78, GameCanvas.levelData[50][14]);
        assertEquals(78, GameCanvas.levelData[51][14]);
        assertEquals(80, GameCanvas.levelData[50][9]);
        assertEquals(80, GameCanvas.levelData[51][9]);
        // health below full: the pickup on the ledge gives a point
        GameCanvas.playerHealth = 2;
        Play.runTo(900, 20000);
        assertEquals(3, GameCanvas.playerHealth);
        Play.face(1);
        Play.view();
        assertTrue(Play.sprite(14));
        Play.ride(Emu.RIGHT, 10000);
        // kind 14 went down to the 78 and made it a floor
        assertEquals(14, Play.y() / 16);
        assertEquals(80, GameCanvas.levelData[58][14]);
        assertEquals(80, GameCanvas.levelData[59][14]);
    }

    @Test
    public void h_aShooterTilesShotHurtsTheHero() {
        Play.runTo(976, 20000);
        Emu.waitFor("the floor", 2000, new Emu.Cond() {
            public boolean ok() {
                return Play.y() == 240 && GameCanvas.hero.state == 0;
            }
        });
        // Blinking from an earlier hit must end so that isHitByEnemy becoming true marks a new
        // hit.
        Emu.waitFor("the blinking to end", 7000, new Emu.Cond() {
            public boolean ok() {
                return !GameCanvas.isHitByEnemy;
            }
        });
        int health = GameCanvas.playerHealth;
        Emu.waitFor("a shot", 30000, new Emu.Cond() {
            public boolean ok() {
                return GameCanvas.isHitByEnemy;
            }
        });
        // No enemy of kind 10 or below within 48 pixels, so the hit came from a shot and not from
        // contact.
        for (int i = 0; i < GameCanvas.sprites.length; i++) {
            Sprite s = GameCanvas.sprites[i];
            assertTrue(s == null || s.kind > 10 || Math.abs(s.posX - GameCanvas.hero.posX) > 48);
        }
        // State 0 again means the hit has been taken and health lowered.
        Emu.waitFor("the hit", 2000, new Emu.Cond() {
            public boolean ok() {
                return GameCanvas.hero.state == 0;
            }
        });
        assertEquals(health - 1, GameCanvas.playerHealth);
        Emu.noErrors();
    }
}
