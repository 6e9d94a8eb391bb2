/*
 * Drives the box applet through harness with synthetic mouse events and checks its drawn buffers
 * pixel by pixel. Each test opens its own applet and the @After method closes it, so nothing
 * carries from one test to the next. The pointer is the pair light[0] (tail) and light[1] (head),
 * and the tests work out its geometry themselves to predict where the red ray must appear.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;

public class boxTest {
   box b;

   @After public void close() throws Exception { harness.close(b); }

   /** Waits up to 3 s for the text line at the applet's bottom left on screen to differ from before. */
   int[] shownText(int[] before) throws Exception {
      Point p = b.getLocationOnScreen();
      for(int i=0;i<30;i++) {
         // The strip starts 380 px below the applet's top, which is the bottom left of the default
         // 400 px high applet.
         int[] now = new Robot().createScreenCapture(new Rectangle(p.x, p.y+380, 120, 20))
               .getRGB(0, 0, 120, 20, null, 0, 120);
         // A black pixel is also required, so a strip that changed but holds no text yet is not
         // taken as the new text.
         if(!Arrays.equals(now, before) && Arrays.stream(now).anyMatch(c -> c == Color.black.getRGB()))
            return now;
         Thread.sleep(100);
      }
      return before;
   }

   @Test public void pointerAimsTheRayAtTheBox() throws Exception {
      b = (box) harness.open("box");
      // pointer from (105,367) to (130,357): slope -0.4 meets the face x = 440 at y = 233
      assertTrue(harness.near(b.fgImage, 438, 367-0.4*333, Color.red));

      harness.move(b, 200, 100);
      int[] text = shownText(null);
      harness.move(b, 333, 222);
      // Two different pointer positions must give two different text lines.
      assertFalse(Arrays.equals(text, shownText(text)));

      // Dragging the tail moves the whole pointer: the tail lands on (125,347) and the head keeps
      // its offset (+25,-10), giving (150,337).
      harness.drag(b, 105,367, 125,347);
      assertEquals(new Point(125,347), b.light[0]);
      assertEquals(new Point(150,337), b.light[1]);
      // Dragging the head turns the pointer about the tail towards the drop point, along (25,-50)
      // from the tail within 0.05 rad, while its length stays 25 px within 1 px.
      harness.drag(b, 150,337, 150,297);
      assertEquals(25, b.light[1].distance(b.light[0]), 1);
      assertEquals(Math.atan2(-50, 25), Math.atan2(b.light[1].y-347, b.light[1].x-125), 0.05);

      assertEquals(b.bgColor, harness.pixel(b.fgImage, 445, 5));
      // A left double click is expected to turn the foreground corner (445,5) from bgColor to
      // light gray; a right (META) double click turns the background dark gray.
      harness.mouse(b, java.awt.event.MouseEvent.MOUSE_PRESSED, 300, 100, harness.LEFT, 2);
      assertEquals(Color.lightGray, harness.pixel(b.fgImage, 445, 5));
      harness.mouse(b, java.awt.event.MouseEvent.MOUSE_PRESSED, 300, 100, harness.RIGHT, 2);
      assertEquals(Color.darkGray, harness.pixel(b.bgImage, 10, 10));
   }

   @Test public void rayLeavesThroughTheHeadWhereverItPoints() throws Exception {
      b = (box) harness.open("box");
      harness.drag(b, 130,357, 89,349);
      Point t = b.light[0], h = b.light[1];
      // The pointer is turned away to the left, so the ray is expected three pointer lengths from
      // the tail, and no red pixel may appear on the column x = 438 just before the face at 440.
      assertTrue(harness.near(b.fgImage, t.x+3*(h.x-t.x), t.y+3*(h.y-t.y), Color.red));
      for(int y=0;y<400;y++) assertNotEquals(Color.red, harness.pixel(b.fgImage, 438, y));
   }

   @Test public void slabsBendTheRayTowardsTheNormalBySnellsLaw() throws Exception {
      b = (box) harness.open("box");
      harness.drag(b, 105,367, 380,300);
      harness.drag(b, 405,290, 399,277);
      Point t = b.light[0], h = b.light[1];
      double k1 = (double) (h.y-t.y)/(h.x-t.x);
      // Snell's law with index 1.5: the sine of the glass angle is the air sine divided by 1.5,
      // turned back into a slope for tracing.
      double inGlass = Math.tan(Math.asin(Math.sin(Math.atan(k1))/1.5));
      // 90 px of glass and 60 px of air between the faces at 440 and 590
      double y = t.y+k1*(440-t.x)+90*inGlass+60*k1;
      // Past the face at 590 the ray is in air again with slope k1, so 25 px further on, at x =
      // 615, it must be red within 2 px.
      assertTrue(harness.near(b.fgImage, 615, y+25*k1, Color.red));
   }
}
