import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class refractionTest {
   refraction r;

   @After public void close() throws Exception { harness.close(r); }

   @Test public void startRunsTheWavePointsOutAndThePressPausesThem() throws Exception {
      // below the 40 px panel: the surface at y = 80, the source at (320,120)
      r = (refraction) harness.open("refraction", "height=200");
      harness.button(r, "Start");
      harness.until(() -> r.ray2cnt > 0);
      // the point sent straight up has crossed into the air, 4/3 as fast
      point up = r.ray[27];
      assertEquals(0, up.status);
      assertTrue(up.y < 80);
      assertEquals(-40/3., up.vy, 1e-9);
      assertTrue(r.ray2[0].y > 80 && r.ray2[0].vy > 0);

      harness.press(r, 300, 150);
      assertFalse(r.running);
      double y = up.y;
      Thread.sleep(300);
      assertEquals(y, up.y, 0);

      harness.button(r, "Reset");
      assertEquals(0, r.ray2cnt);
      for(point p : r.ray) assertEquals(120, p.y, 0);
   }
}
