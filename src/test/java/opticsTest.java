/*
 * Opens the optics menu applet and checks that a side row sinks while pressed and springs back on
 * release, and that the top panel's Reset and Start buttons clear the drawing and set running.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import org.junit.After;
import org.junit.Test;

public class opticsTest {
   optics o;

   @After public void close() throws Exception { harness.close(o); }

   @Test public void sideButtonSinksWhilePressedAndTheTopButtonsAnswer() throws Exception {
      o = (optics) harness.open("optics");
      // rows are 20 px high below the 40 px panel; (5,40) is on row 2's top edge
      Color raised = harness.pixel(o.bgImage, 5, 40);
      // y = 85 is 45 px below the panel, and 45 / 20 rounds down to row 2.
      harness.press(o, 10, 40+45);
      assertEquals(2, o.id);
      assertNotEquals(raised, harness.pixel(o.bgImage, 5, 40));
      harness.release(o, 10, 40+45);
      // id -1 means no row is held.
      assertEquals(-1, o.id);
      assertEquals(raised, harness.pixel(o.bgImage, 5, 40));

      // A black square drawn straight into gb shows whether Reset repaints the buffer in bgColor.
      o.gb.setColor(Color.black);
      o.gb.fillRect(300, 200, 5, 5);
      harness.button(o, "Reset");
      assertEquals(o.bgColor, harness.pixel(o.bgImage, 302, 202));
      harness.button(o, "Start");
      assertTrue(o.running);
   }
}
