/*
 * Opens mirror at 400 by 300 and checks through its buffers that rays, the face's parts and
 * particles appear mirrored about x = 200. A part at x is expected at 400 - x - 32 on the
 * background, and particles start from a right click and are counted in CNT.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Image;
import java.awt.event.MouseEvent;
import org.junit.After;
import org.junit.Test;

public class mirrorTest {
   mirror m;

   @After public void close() throws Exception { harness.close(m); }

   /**
    * Counts the rows in 0..299 where column x has colour c.
    */
   int count(Image image, int x, Color c) {
      int n = 0;
      for(int y=0;y<300;y++) if(harness.pixel(image, x, y).equals(c)) n++;
      return n;
   }

   @Test public void raysFigureAndParticlesAreMirrored() throws Exception {
      // mirror at x = 200 from y = 75 to 225; the face's eye r[4] at (98,154)
      m = (mirror) harness.open("mirror", "width=400", "height=300");
      harness.move(m, 101, 157);
      // Hovering near the eye must draw at least 5 blue pixels in front of the mirror at x = 180
      // and 5 white ones behind it at x = 220.
      assertTrue(count(m.fgImage, 180, Color.blue) >= 5);
      assertTrue(count(m.fgImage, 220, Color.white) >= 5);

      harness.drag(m, 110,145, 150,185);
      // The drag moves r[0] by 40, from x = 94 to 134.
      assertEquals(134, m.r[0].x);
      assertEquals(Color.gray, harness.pixel(m.bgImage, 400-134-32, 185));
      // The part's new image is gray and its old place is expected light gray.
      assertEquals(Color.lightGray, harness.pixel(m.bgImage, 400-94-32, 150));

      harness.mouse(m, MouseEvent.MOUSE_PRESSED, 190, 150, harness.RIGHT, 1);
      harness.mouse(m, MouseEvent.MOUSE_RELEASED, 190, 150, harness.RIGHT, 1);
      // until polls up to 10 s for the particle run to end.
      harness.until(() -> !m.running);
      assertFalse(m.running);
      assertEquals(24, m.CNT);
      assertTrue(count(m.bgImage, 195, Color.blue) > 5);
      // Particles aimed at the mirror leave blue traces in front of it at x = 195 and none behind
      // it at x = 210.
      assertEquals(0, count(m.bgImage, 210, Color.blue));
   }

   @Test public void particlesPassingAboveTheMirrorGoOnAndAreCountedOut() throws Exception {
      m = (mirror) harness.open("mirror", "width=400", "height=300");
      harness.mouse(m, MouseEvent.MOUSE_PRESSED, 190, 40, harness.RIGHT, 1);
      harness.mouse(m, MouseEvent.MOUSE_RELEASED, 190, 40, harness.RIGHT, 1);
      harness.until(() -> !m.running);
      assertFalse(m.running);
      assertEquals(24, m.CNT);
      // behind the mirror, below its top end y = 75
      int behind = 0;
      // Particles fired at y = 40, above the mirror, must reach column 380 behind it.
      for(int y=80;y<300;y++) if(harness.pixel(m.bgImage, 380, y).equals(Color.blue)) behind++;
      assertTrue(behind > 2);
   }

   @Test public void hoveringAPartMarksItsImage() throws Exception {
      m = (mirror) harness.open("mirror", "width=400", "height=300");
      harness.press(m, 30, 280);
      harness.release(m, 30, 280);
      harness.move(m, 60, 250);
      // onto the mouth r[1] at (102,172)
      harness.move(m, 105, 174);
      // The hovered point (105,174) is marked red at its mirror image 400 - 105 = 295.
      assertEquals(Color.red, harness.pixel(m.bgImage, 295, 174));
   }
}
