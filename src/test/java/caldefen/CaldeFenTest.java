/*
 * Runs one CaldeFen sketch on a generated 300x300 JPEG map whose right half is filled, then checks
 * the height grid it builds and that a mouse change alters the screen. Both tests share the static
 * sketch, so start must launch it first, and frames waits on its frameCount.
 */
package caldefen;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import javax.imageio.ImageIO;
import org.junit.*;
import processing.core.PApplet;

public class CaldeFenTest {

    static CaldeFen sketch = new CaldeFen();

    @BeforeClass
    public static void start() throws Exception {

        // A failed assumption here skips every test in the class.
        Assume.assumeFalse(System.getProperty("os.arch").equals("aarch64"));
        File dir = Files.createTempDirectory("sketch").toFile();
        new File(dir, "data").mkdir();
        BufferedImage map = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        // Columns 150 to 299 get the graphics' current colour, so the two probed points below fall
        // on opposite sides of the fill.
        map.getGraphics().fillRect(150, 0, 150, 300);
        ImageIO.write(map, "jpg", new File(dir, "data/map.jpg"));
        PApplet.runSketch(new String[] { "--sketch-path=" + dir, "caldefen.CaldeFen" }, sketch);
        frames(10);

    }

    static void frames(int n) throws Exception {

        // Stops after n new frames or 400 polls of 50 ms (20 seconds), without failing on timeout.
        for(int i = 0, end = sketch.frameCount + n; i < 400 && sketch.frameCount < end; i++) {

            Thread.sleep(50);

        }

    }

    static int[] screen() throws Exception {

        Rectangle r = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
        return new Robot().createScreenCapture(r).getRGB(0, 0, r.width, r.height, null, 0, r.width);

    }

    @Test
    public void heightsFollowMapColours() {

        assertEquals(300, sketch.positions.length);
        assertEquals(300, sketch.positions[0].length);
        // The delta of 3 allows for JPEG compression error.
        assertEquals(-167, sketch.positions[20][280], 3);
        assertEquals(0, sketch.positions[280][20], 3);

    }

    @Test
    public void mouseTurnsTerrain() throws Exception {

        int[] before = screen();
        // Changing mouseY should redraw the terrain differently, so the screen capture differs
        // after ten frames.
        sketch.mouseY = 150;
        frames(10);
        assertFalse(Arrays.equals(before, screen()));

    }

}
