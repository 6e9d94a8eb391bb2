import static org.junit.Assert.*;

import java.awt.Polygon;
import java.awt.event.MouseEvent;
import org.junit.After;
import org.junit.Test;

public class mirrorgameTest {
   mirrorgame g;

   @After public void close() throws Exception { harness.close(g); }

   @Test public void pointerSteeredToTheMirroredTargetEndsTheGameWithAScore() throws Exception {
      g = (mirrorgame) harness.open("mirrorgame");
      harness.until(() -> !g.setup);
      assertFalse(g.setup);
      assertTrue(g.L.npoints > 3);
      // the target's mirror image is the centre of the path's last cell
      assertTrue(g.L.contains(640-g.xf, g.yf));

      harness.press(g, g.x2, g.yy);
      assertTrue(g.drag);
      harness.mouse(g, MouseEvent.MOUSE_DRAGGED, g.xf, g.yf, harness.LEFT, 0);
      assertFalse(g.drag);
      // 100 less the seconds taken, less 50 for fewer than 15 moves inside the path
      assertTrue(g.time > 45 && g.time <= 50);

      Polygon old = g.L;
      harness.mouse(g, MouseEvent.MOUSE_PRESSED, 300, 300, harness.LEFT, 2);
      assertNotSame(old, g.L);
      harness.until(() -> !g.setup);
      assertTrue(g.L.npoints > 3);
   }
}
