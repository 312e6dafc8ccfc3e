import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** World 0: from the menu through the level and its boss to world 1. */
public class World0Test {

    @Test
    public void aNewGamePlaysWorldZeroThroughItsBossIntoWorldOne() {
        Emu.toMenu();
        Play.newGame(0);
        // A death restarts the attempt; continue skips the checks that assume the hero lived.
        while (!Play.beaten()) {
            Play.restart();
            // the health pickup lies below the start, by the left wall
            Play.runTo(24, 20000);
            Play.runTo(440, 20000);
            Play.ride(Emu.RIGHT, 10000);
            if (Play.died()) {
                continue;
            }
            // The lift ends at y 128, give or take 2 pixels.
            assertEquals(128, Play.y(), 2);
            // the bow on the far floor makes the hero an archer
            Play.runTo(1076, 30000);
            if (Play.died()) {
                continue;
            }
            assertEquals(2, GameCanvas.playerForm);
            Play.runTo(1596, 30000);
            Play.boss(5000);
            if (Play.died()) {
                continue;
            }
            assertEquals(3, GameCanvas.boss.kind);
            // the boss drops the other sprites and the enemy sheet
            assertEquals(null, GameCanvas.sprites);
            // a shot that a tile 4 drops, drawn from that sheet, falls on beside the hero
            Emu.serially(new Runnable() {
                public void run() {
                    // The shot starts 64 pixels above the hero, at x 16 or x 112, whichever side
                    // of x 64 the hero is not on.
                    GameCanvas.addEnemyShot(16, GameCanvas.hero.posX > 64 ? 16 : 112, GameCanvas.hero.posY - 64, 0);
                }
            });
            Play.shotGone("the shot to land", 16);
            Play.fight(180000);
        }
        // The boss fight has to bring the score to at least 4000.
        assertTrue(GameCanvas.currentScore >= 4000);
        // open wipe, the next world's story, loading, then world 1
        Emu.waitState(5, 10000);
        assertEquals(1, GameCanvas.gameWorld);
        Emu.waitState(1, 20000);
        assertEquals(1, GameCanvas.gameWorld);
        assertNotNull(GameCanvas.levelData);
        // World 1's map is 8 rows high; world 2's is 16.
        assertEquals(8, GameCanvas.levelData[0].length);
        Emu.noErrors();
    }
}
