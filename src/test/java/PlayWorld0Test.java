import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * World 0, in the order a player meets them: the health pickup, the walker, score and lives, the
 * HUD, the clock, a lost life and the game over.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayWorld0Test {

    /**
     * All tests share the one game started here; NAME_ASCENDING runs them in name order, and each
     * test starts from the state the one before it left.
     */
    @BeforeClass
    public static void start() {
        Emu.toMenu();
        Play.newGame(0);
    }

    /**
     * Returns the first live sprite of kind 1 in the list, or null when there is none.
     */
    static Sprite walker() {
        for (int i = 0; i < GameCanvas.sprites.length; i++) {
            if (GameCanvas.sprites[i] != null && GameCanvas.sprites[i].kind == 1) {
                return GameCanvas.sprites[i];
            }
        }
        return null;
    }

    /** Shoots the walker from a crouch until it falls; returns the points that its fall gave. */
    static int killWalker() {
        Emu.waitFor("the walker", 20000, new Emu.Cond() {
            public boolean ok() {
                // A state below 9 counts as standing; 9 is the fall, and 10 comes after its points
                // are added.
                return walker() != null && walker().state < 9;
            }
        });
        final Sprite walker = walker();
        // Gives up after 20 seconds; the wait below then fails instead of the loop spinning
        // forever.
        long end = System.currentTimeMillis() + 20000;
        int score = GameCanvas.currentScore;
        while (walker.state < 9 && System.currentTimeMillis() < end) {
            // Sampled before each move, so the difference returned holds only the points added
            // after the fall.
            score = GameCanvas.currentScore;
            int dx = walker.posX - GameCanvas.hero.posX;
            // More than 48 pixels away, the hero runs to 40 pixels short of the walker on its own
            // side; closer, it strikes towards it (1 right, 0 left).
            if (Math.abs(dx) > 48) {
                Play.runTo(Play.x() + dx - (dx > 0 ? 40 : -40), 10000);
            } else {
                Play.strike(dx > 0 ? 1 : 0);
            }
        }
        // the fallen walker shows its icon for three frames, then its points are added
        Emu.waitFor("the walker's points", 2000, new Emu.Cond() {
            public boolean ok() {
                return walker.state == 10;
            }
        });
        return GameCanvas.currentScore - score;
    }

    @Test
    public void a_healthPickupAtFullHealthGivesAThousandPoints() {
        // Relies on the level's order: slot 0 the pickup, slot 1 the bow.
        final Sprite health = GameCanvas.sprites[0];
        Sprite bow = GameCanvas.sprites[1];
        int bowX = bow.posX - GameCanvas.scrollX;
        assertEquals(16, health.kind);
        Play.runTo(24, 20000);
        assertTrue(health.state > 0);
        // At full health, health stays at 3 and the pickup gives 1000 points.
        assertEquals(3, GameCanvas.playerHealth);
        assertEquals(1000, GameCanvas.currentScore);
        // the pickup floats away and leaves the level, 16 frames after its second bob, while the
        // hero runs on and the view scrolls
        Emu.waitFor("the pickup's second bob", 10000, new Emu.Cond() {
            public boolean ok() {
                return health.state == 2 && health.lives == 2;
            }
        });
        // Holding right keeps the view scrolling while slot 0 is freed.
        Play.hold(Emu.RIGHT);
        Emu.waitFor("the pickup to go", 10000, new Emu.Cond() {
            public boolean ok() {
                return GameCanvas.sprites[0] == null;
            }
        });
        Play.letGo();
        // the bow, after it in the list, keeps its place on the map
        assertTrue(GameCanvas.scrollX < 0);
        assertEquals(bowX, bow.posX - GameCanvas.scrollX);
    }

    @Test
    public void b_theWalkerHurtsOnContactOnceWhileTheHeroBlinks() {
        Play.runTo(120, 20000);
        long end = System.currentTimeMillis() + 30000;
        // Chases the walker for up to 30 seconds until contact.
        while (!GameCanvas.isHitByEnemy && System.currentTimeMillis() < end) {
            Sprite w = walker();
            if (w != null) {
                Play.hold(w.posX > GameCanvas.hero.posX ? Emu.RIGHT : Emu.LEFT);
            }
            Emu.sleep(10);
        }
        Play.letGo();
        assertTrue(GameCanvas.isHitByEnemy);
        Emu.waitFor("the hit", 2000, new Emu.Cond() {
            public boolean ok() {
                return GameCanvas.playerHealth == 2;
            }
        });
        // no second hit while the hero blinks, though the walker may touch it again
        for (int i = 0; i < 30; i++) {
            Emu.frames(1);
            assertEquals(2, GameCanvas.playerHealth);
        }
    }

    @Test
    public void c_anArrowKillsTheWalkerForAHundredPoints() {
        assertEquals(100, killWalker());
    }

    @Test
    public void d2_aShotRisingPastTheTopOfTheMapIsFreed() {
        // kind 6, which world 3's kind 7 shoots, rises 2 pixels a frame through the open sky
        Emu.serially(new Runnable() {
            public void run() {
                GameCanvas.addEnemyShot(6, 120, GameCanvas.scrollY + 40, 0);
            }
        });
        Play.shotGone("the shot to leave", 6);
        // The level timer still advancing after the shot is freed shows the game loop went on.
        int tick = GameCanvas.levelTimer;
        Emu.frames(2);
        assertTrue(GameCanvas.levelTimer != tick);
    }

    @Test
    public void d_everyTenThousandPointsGiveALifeUpToNineAndTheScoreStopsAtItsCap() {
        // 50 short of the cap and 50 short of a life: the walker's 100 takes the score to
        // 10000050, capped at 9999999, and the counter to 10050, leaving 50 after a life.
        GameCanvas.currentScore = 9999950;
        GameCanvas.extraLifeScore = 9950;
        GameCanvas.hero.lives = 8;
        killWalker();
        assertEquals(9999999, GameCanvas.currentScore);
        assertEquals(50, GameCanvas.extraLifeScore);
        assertEquals(9, GameCanvas.hero.lives);
        // Crossing 10000 again at 9 lives adds no tenth life.
        GameCanvas.extraLifeScore = 9950;
        killWalker();
        assertEquals(9, GameCanvas.hero.lives);
        assertEquals(9999999, GameCanvas.currentScore);
    }

    @Test
    public void e_theHudShowsLivesClockScoreAndHealth() {
        int bar = 0;
        int[] row = Emu.row(120);
        // Counts health-bar pixels from x 90 up to the first other colour or x 128; each health
        // point is 10 pixels.
        for (int x = 90; x < 128 && row[x] == 15845759; x++) {
            bar++;
        }
        assertEquals(GameCanvas.playerHealth * 10, bar);
        // the digits of the placeholder sheet are white cells: lives, four of the clock, and
        // the seven of the score from x 113 leftwards
        row = Emu.row(12);
        int[] cells = {25, 43, 49, 60, 66, 113, 107, 101, 95, 89, 83, 77};
        for (int i = 0; i < cells.length; i++) {
            assertEquals("digit at " + cells[i], 0xffffff, row[cells[i]]);
        }
        // No eighth score digit: x 74, left of the seventh cell, is not white.
        assertTrue(row[74] != 0xffffff);
    }

    @Test
    public void f_theClockCountsDownAndHurtsAtZero() {
        final int seconds = GameCanvas.gameMinutes * 60 + GameCanvas.gameSeconds;
        Emu.waitFor("a second to pass", 3000, new Emu.Cond() {
            public boolean ok() {
                return GameCanvas.gameMinutes * 60 + GameCanvas.gameSeconds < seconds;
            }
        });
        // Below 600 seconds, the clock has run down from the 10 minutes a reload sets.
        assertTrue(seconds < 600);
        // At 0:01 the clock reaches zero within the wait; zero hits the hero, which shows as state
        // 9.
        GameCanvas.gameMinutes = 0;
        GameCanvas.gameSeconds = 1;
        Emu.waitFor("time to run out", 3000, new Emu.Cond() {
            public boolean ok() {
                return GameCanvas.gameMinutes == 0 && GameCanvas.gameSeconds == 0 && GameCanvas.hero.state == 9;
            }
        });
    }

    @Test
    public void g_healthBelowZeroCostsALifeAndTheWorldReloads() {
        // the clock's hit took the last health point: a life goes and the close wipe runs
        Emu.waitState(-2, 3000);
        // The lives are 9 from d, less the one lost here.
        assertEquals(8, GameCanvas.hero.lives);
        Emu.waitState(1, 10000);
        // The reload puts the hero back at the start, with full health, a 10-minute clock and the
        // pickup in slot 0 again.
        assertEquals(84, Play.x());
        assertEquals(96, Play.y());
        assertEquals(3, GameCanvas.playerHealth);
        assertEquals(10, GameCanvas.gameMinutes);
        assertEquals(16, GameCanvas.sprites[0].kind);
    }

    @Test
    public void h_noLivesLeftMeansGameOverThenTheMenu() {
        // With no lives or health and one second left, the clock's hit ends the game: state -2,
        // then 2, then the menu's -3.
        GameCanvas.hero.lives = 0;
        GameCanvas.playerHealth = 0;
        GameCanvas.gameMinutes = 0;
        GameCanvas.gameSeconds = 1;
        Emu.waitState(-2, 5000);
        Emu.waitState(2, 5000);
        Emu.waitState(-3, 5000);
        assertEquals(-1, GameCanvas.gameWorld);
        Emu.noErrors();
    }
}
