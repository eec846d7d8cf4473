/*
 * Tests a Processing sketch by running it against files in a fresh temporary sketch folder and
 * checking its public fields. The setup writes the jurors, classes and config files, seeds
 * temp/data.txt with "//", starts the sketch and waits for its first frames. Helpers then act as
 * remotes by writing "id;score" lines to that file, or as the keyboard by posting key presses.
 * Each helper waits for frames to pass, so the sketch thread has handled the input before
 * assertions run.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import processing.core.PApplet;
import processing.event.KeyEvent;

public class YZOTest {
    YZO app = new YZO();
    File data;

    @Before
    public void start() throws Exception {
        File dir = Files.createTempDirectory("yzo").toFile();
        PApplet.saveStrings(new File(dir, "data/os.txt"), new String[]{"Ala", "Ola", "Ela"});
        PApplet.saveStrings(new File(dir, "data/kl.txt"), new String[]{"1A", "1B"});
        // The first line gives the small and big text sizes, and the next three lines are RGB
        // triples that the tests compare against bg, bl and hl.
        PApplet.saveStrings(new File(dir, "data/cfg.txt"), new String[]{"10;20", "0;0;0", "9;9;9", "1;2;3"});
        data = new File(dir, "temp/data.txt");
        PApplet.saveStrings(data, new String[]{"//"});
        PApplet.runSketch(new String[]{"--sketch-path=" + dir, "YZO"}, app);
        // Waiting past frame one lets setup finish before any test reads fields.
        await(() -> app.frameCount > 1);
    }

    @After
    public void stop() {
        app.dispose();
    }

    void await(BooleanSupplier done) throws Exception {
        // Polls every 20 ms for at most 500 tries, about ten seconds, then fails the test if the
        // condition is still false.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) Thread.sleep(20);
        assertTrue(done.getAsBoolean());
    }

    void send(String id, String score) throws Exception {
        PApplet.saveStrings(data, new String[]{id + ";" + score});
        // The file reading "//" again is taken as the sign that the sketch consumed the line.
        await(() -> PApplet.join(PApplet.loadStrings(data), "").equals("//"));
        nextFrame();
    }

    void press(char key) throws Exception {
        app.postEvent(new KeyEvent(null, 0, KeyEvent.PRESS, 0, key, 0, false));
        nextFrame();
    }

    void nextFrame() throws Exception {
        int frame = app.frameCount;
        // Requiring two increments rather than one makes sure at least one complete frame runs
        // after the input, not just the frame already under way when the count was read.
        await(() -> app.frameCount > frame + 1);
    }

    @Test
    public void readsJurorsClassesAndConfig() {
        assertEquals(3, app.ilezyrii);
        assertEquals("Ela", app.zyrii[2]);
        assertEquals(2, app.ileclass);
        assertEquals(10, app.smallText);
        assertEquals(20, app.bigText);
        assertEquals(app.color(0, 0, 0), app.bg);
        assertEquals(app.color(9, 9, 9), app.bl);
        assertEquals(app.color(1, 2, 3), app.hl);
        assertEquals(0, app.mode);
        assertArrayEquals(new int[3], app.votes);
        assertArrayEquals(new boolean[3], app.voted);
    }

    @Test
    public void remotePressHighlightsThatJurorAlone() throws Exception {
        send(app.IDS[1], "5");
        assertArrayEquals(new int[]{0, 1, 0}, app.votes);
        send(app.IDS[0], "5");
        assertArrayEquals(new int[]{1, 0, 0}, app.votes);
    }

    @Test
    public void beginClearsMarksAndStartsVoting() throws Exception {
        send(app.IDS[1], "1");
        press('n');
        assertEquals(0, app.mode);
        assertArrayEquals(new int[]{0, 1, 0}, app.votes);
        press('b');
        assertEquals(1, app.mode);
        assertArrayEquals(new int[3], app.votes);
    }

    @Test
    public void votesLandOnTheirJurors() throws Exception {
        press('B');
        send(app.IDS[0], "7");
        send(app.IDS[2], "3");
        // Decimal, fractional and negative scores, and the unknown id below, are expected to leave
        // the votes untouched.
        for (String score : new String[]{"1.5", "1/2", "-1"}) send(app.IDS[1], score);
        send("ffff", "4");
        assertArrayEquals(new int[]{7, 0, 3}, app.votes);
        assertArrayEquals(new boolean[]{true, false, true}, app.voted);
    }

    @Test
    public void nextAddsVotesToTheClassAndMovesOn() throws Exception {
        press('b');
        send(app.IDS[0], "4");
        send(app.IDS[1], "5");
        press('N');
        // Class 0 gets 4 + 5 = 9, and class 1 stays 0.
        assertArrayEquals(new int[]{9, 0}, app.scores);
        assertArrayEquals(new int[3], app.votes);
        assertArrayEquals(new boolean[3], app.voted);
        assertEquals(1, app.currentClass);
        assertEquals(1, app.mode);
    }

    @Test
    public void lastClassShowsResults() throws Exception {
        press('b');
        send(app.IDS[0], "9");
        press('n');
        send(app.IDS[2], "6");
        press('n');
        assertEquals(2, app.mode);
        assertEquals(9, app.max);
    }
}
