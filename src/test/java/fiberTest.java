/*
 * Opens fiber and checks that the drawn ray zigzags down the core between its walls at the angle
 * Snell's law gives for index 1.2, then types values into the field tf and checks which index is
 * kept.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import org.junit.After;
import org.junit.Test;

public class fiberTest {
   fiber f;

   @After public void close() throws Exception { harness.close(f); }

   @Test public void rayBouncesWallToWallAndTheTypedIndexIsChecked() throws Exception {
      f = (fiber) harness.open("fiber");
      // core from x = 128 between the walls y = 133 and 266
      double cta = Math.atan2(f.head.y-f.tail.y, f.head.x-f.tail.x);
      double y = f.head.y+Math.tan(cta)*(128-f.head.x);
      // Horizontal run for one crossing of the 133 px core at the refracted angle.
      double step = 133/Math.tan(Math.abs(Math.asin(Math.sin(cta)/1.2)));
      // x of the first wall hit: the entry height's distance below the wall y = 133, as a share of
      // the core height, times one run.
      double x = 128+(y-133)/133*step;
      // Hits alternate walls, so even ones are looked for near the gray line y = 128 and odd ones
      // near y = 271.
      for(int k=0;x<640;k++, x+=step)
         assertTrue(harness.near(f.fgImage, x, k%2 == 0 ? 128 : 271, Color.gray));

      f.tf.setText("-1.5");
      harness.action(f.tf, "-1.5");
      // Typing -1.5 must leave n at 1.5.
      assertEquals(1.5, f.n, 0);
      f.tf.setText("0.5");
      harness.action(f.tf, "0.5");
      // 0.5 is refused: n stays 1.5 and the field is rewritten to show it.
      assertEquals(1.5, f.n, 0);
      assertEquals("1.5", f.tf.getText());
   }
}
