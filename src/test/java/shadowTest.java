/*
 * Drags shadow's light along the floor and checks the block's shadow on the wall, whose edges x1
 * and x2 follow from similar triangles.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import org.junit.After;
import org.junit.Test;

public class shadowTest {
   shadow s;

   @After public void close() throws Exception { harness.close(s); }

   @Test public void draggedLightMovesTheBlocksShadowOnTheWall() throws Exception {
      // light on the floor at y = 394, block (320,300) 40x20, wall's foot at y = 200
      s = (shadow) harness.open("shadow");
      int from = s.r.x+3;
      for(int x : new int[] {400, 300}) {
         harness.drag(s, from,397, x,397);
         // The next press is made 3 px right of the light's new x, where the first one grabbed it.
         from = x+3;
         // A line from the light through a lower corner of the block rises 74 px to y = 320 and
         // 194 px to the wall's foot; for x = 400 the left edge is 400 - 80 * 194 / 74 = 190.3.
         double left = x+(320-x)*194/74., right = x+(360-x)*194/74.;
         assertEquals(left, s.x1, 1e-9);
         assertEquals(right, s.x2, 1e-9);
         assertEquals(Color.black, harness.pixel(s.fgImage, (int) (left+right)/2, 198));
         // Inside the shadow the wall is black, and 3 px left of its left edge it is not.
         assertNotEquals(Color.black, harness.pixel(s.fgImage, (int) left-3, 198));
      }
   }
}
