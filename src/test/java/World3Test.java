/*
 * Plays world 3 of the emulated game as a JUnit test, retrying whole passes until Play.beaten()
 * holds. Each pass reaches three boss spots, checks the boss kind, maxX and the tiles set to 80,
 * fights, then checks those tiles reset to 0 and minX moved on. It ends by checking the state,
 * score and world after the ending.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** World 3: its three bosses in turn, then the ending and the menu. */
public class World3Test {

    @Test
    public void worldThreeRunsItsThreeBossesThenTheEnding() {
        Emu.toMenu();
        Play.newGame(3);
        // Each died() check skips the rest of the pass and restarts, so the asserts only run on
        // passes with no reported death.
        while (!Play.beaten()) {
            Play.restart();
            Play.runTo(564, 30000);
            Play.boss(5000);
            if (Play.died()) {
                continue;
            }
            assertEquals(3, GameCanvas.boss.kind);
            assertEquals(-416, GameCanvas.maxX);
            assertEquals(80, GameCanvas.levelData[25][7]);
            assertEquals(80, GameCanvas.levelData[43][5]);
            Play.fight(120000);
            Play.bossGone();
            if (Play.died()) {
                continue;
            }
            // beaten, it reopens the way on
            assertNull(GameCanvas.boss);
            assertEquals(0, GameCanvas.levelData[43][5]);
            assertEquals(-1104, GameCanvas.minX);
            // then kind 7, kept on the deadly floor that it turns at
            Play.runTo(757, 30000);
            Play.face(1);
            Play.boss(5000);
            if (Play.died()) {
                continue;
            }
            assertEquals(7, GameCanvas.boss.kind);
            assertEquals(-688, GameCanvas.maxX);
            assertEquals(80, GameCanvas.levelData[77][5]);
            Play.fight(120000);
            Play.bossGone();
            if (Play.died()) {
                continue;
            }
            assertEquals(0, GameCanvas.levelData[77][5]);
            assertEquals(-1792, GameCanvas.minX);
            Play.runTo(1711, 30000);
            Play.face(1);
            Play.boss(5000);
            if (Play.died()) {
                continue;
            }
            assertEquals(0, GameCanvas.boss.kind);
            assertEquals(-1648, GameCanvas.maxX);
            assertEquals(80, GameCanvas.levelData[102][6]);
            // This last fight has twice the time limit and no bossGone or died check; only the
            // loop condition decides whether to retry.
            Play.fight(240000);
        }
        assertEquals(4, GameCanvas.gameState);
        assertTrue(GameCanvas.currentScore >= 12000);
        // After state -3 is reached, gameWorld must read -1.
        Emu.waitState(-3, 20000);
        assertEquals(-1, GameCanvas.gameWorld);
        Emu.noErrors();
    }
}
