/*
 * Tests a new game and the level maps. One test presses FIRE at the menu and follows the story and
 * loading into world 0, checking the fresh score, lives, health and form and where the hero stands
 * in the view. The other reads each map resource and compares it, column by column, with levelData
 * after loadMap.
 */
import java.io.InputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A new game, its story and loading; and the level maps that loading reads. */
public class NewGameTest {

    @BeforeClass
    public static void start() {
        Emu.toMenu();
    }

    @Test
    public void newGameTellsTheStoryLoadsAndStartsWorldZero() {
        // These values differ from a fresh game's, so the assertions after FIRE prove that New
        // Game resets them.
        GameCanvas.currentScore = 500;
        GameCanvas.playerHealth = 1;
        GameCanvas.playerForm = 2;
        Emu.key(Emu.FIRE);
        assertEquals(5, GameCanvas.gameState);
        assertEquals(0, GameCanvas.gameWorld);
        assertEquals(0, GameCanvas.currentScore);
        assertEquals(3, GameCanvas.hero.lives);
        assertEquals(3, GameCanvas.playerHealth);
        assertEquals(3, GameCanvas.playerForm);
        // the story scrolls on its own; keys other than right soft leave it
        Emu.frames(4);
        // A rising levelTimer shows the story advancing on its own. FIRE and OK keep state 5, and
        // only BACK moves on to loading (-1).
        assertTrue(GameCanvas.levelTimer > 1);
        Emu.key(Emu.FIRE);
        Emu.ok();
        assertEquals(5, GameCanvas.gameState);
        Emu.back();
        assertEquals(-1, GameCanvas.gameState);
        Emu.waitState(1, 5000);
        assertEquals(0, GameCanvas.gameWorld);
        // Play.x and y subtract the scroll, so 84,96 is the hero's place within the view.
        assertEquals(84, Play.x());
        assertEquals(96, Play.y());
        assertEquals(10, GameCanvas.gameMinutes);
        assertTrue(GameCanvas.enemyImage != null && GameCanvas.bgImage != null);
        Emu.noErrors();
    }

    @Test
    public void eachMapLoadsWhole() throws Exception {
        for (int w = 0; w < 4; w++) {
            InputStream in = getClass().getResourceAsStream("/l" + w + ".map");
            // Even worlds have 16 rows and odd ones 8. Maps are stored column by column, so for
            // world 1, column c is bytes 8c to 8c+7.
            int rows = w % 2 == 0 ? 16 : 8;
            // One byte more than expected, so a longer file makes n exceed 120 * rows and fails
            // rather than being cut short.
            byte[] file = new byte[120 * rows + 1];
            int n = 0, r;
            while ((r = in.read(file, n, file.length - n)) > 0) {
                n += r;
            }
            assertEquals(120 * rows, n);
            ESM.mainCanvas.loadMap(w);
            for (int c = 0; c < 120; c++) {
                byte[] column = new byte[rows];
                System.arraycopy(file, c * rows, column, 0, rows);
                assertArrayEquals("world " + w + " column " + c, column, GameCanvas.levelData[c]);
            }
        }
    }
}
