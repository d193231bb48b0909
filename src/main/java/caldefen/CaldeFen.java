/*
 * Builds a 3D terrain from map.jpg: setup turns each pixel's packed color into a height, and draw
 * rebuilds the mesh every frame as textured triangle strips, spun by the mouse's vertical
 * position.
 */
package caldefen;

import processing.core.PApplet;
import processing.core.PImage;

public class CaldeFen extends PApplet {

    private static final long serialVersionUID = 1L;

    PImage image;
    int[][] positions;

    public void setup() {

        size(600, 600, "processing.opengl.PGraphicsOpenGL");

        image = loadImage("map.jpg");
        // One grid cell per pixel, indexed by x then y.
        positions = new int[image.width][image.height];

        for(int w = 0; w < positions.length; w++) {

            for(int h = 0; h < positions[w].length; h++) {

                // Height of each grid point is derived from the pixel color
                positions[w][h] = image.pixels[w + image.width * h] / 100000;

            }

        }

    }

    public void draw() {

        background(0);
        lights();
        noStroke();

        translate(175f, 250f, -150f);

        // mouseY from 0 to the window height gives -PI to PI, so the middle of the window means no
        // spin.
        rotateY(map(mouseY, 0, height, -PI, PI));

        // Fixed tilt of about -30 degrees.
        rotateZ(-PI / 6);

        // Each strip joins column w to w + 1, so the last column has no strip of its own.
        for(int w = 0; w < positions.length - 1; w++) {

            beginShape(TRIANGLE_STRIP);

            texture(image);

            for(int h = 0; h < positions[w].length; h++) {

                // The last two arguments are texture coordinates in pixels, matching the grid
                // indices.
                vertex(-150 + w, positions[w][h], -150 + h, w, h);
                vertex(-150 + w + 1, positions[w + 1][h], -150 + h, w + 1, h);

            }

            endShape();

        }

    }

    static public void main(String[] passedArgs) {

        PApplet.main(new String[] { CaldeFen.class.getName() });

    }

}
