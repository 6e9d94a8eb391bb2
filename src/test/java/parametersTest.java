/*
 * Checks that viewer's name=value arguments reach the applets: fiber takes its label from index
 * and its message from msg and is sized by width and height, and path's water replaces the first
 * name in STR while the second stays air.
 */
import static org.junit.Assert.*;

import java.applet.Applet;
import java.awt.Dimension;
import java.awt.Label;
import org.junit.Test;

public class parametersTest {
   @Test public void argumentsRenameWhatTheAppletShowsAndSizeIt() throws Exception {
      Applet f = harness.open("fiber", "index=n", "msg=total reflection", "width=500", "height=300");
      assertEquals("n=", ((Label) f.getComponent(0)).getText());
      assertEquals("total reflection", ((fiber) f).STR[1]);
      assertEquals(new Dimension(500, 300), f.getSize());
      harness.close(f);
      path p = (path) harness.open("path", "water=W");
      assertArrayEquals(new String[] {"W", "air"}, p.STR);
      harness.close(p);
   }
}
