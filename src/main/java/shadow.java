import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

public class shadow extends Applet implements Runnable {
  double time = 0;
  Dimension area;
  Image bgImage, fgImage;          // foreground and background images
  Graphics gb, g;                  // buffered and nonbuffered graphics
  Color bgColor = new Color(200, 223, 208);
  String rts;
  String STR[]={ "Reset", "Start","Time"};
  int xx, yy;                          // the right most x and y coordinate
  boolean running=false;
  Thread animThread;
  long startTime=0, lastTime, delay=50, delta;
  boolean rightClick=false;

  FontMetrics fm;

  int chy;                                    // character height
  int tx, ty;                                 // current position for text draw
  int x0, y0;
  int size=3, size2=2*size;
  int xc=100;
  Rectangle r, s;
  double m, b, x1, x2, y1, y2;
  boolean dragr=false;

  public void init() {
    // Get parameter values from the PARAM tags
    for(int i = 0; i < STR.length; i++)
      if ((rts = getParameter(STR[i])) != null)
        STR[i] = new String(rts);
    setBackground(bgColor);
    area = size();                               // size of the applet display area

    reset();
  }

  // Button callbacks are managed here.
  public boolean action(Event event, Object arg) {
    if (event.target instanceof Button) {

      String bc = (String)arg;                  // button caption

      if (bc.equals(STR[0])) reset();           // Reset button?
      else if (bc.equals(STR[1])) {running=true; start();}
    }
    return true;                                // 'action' event was handled
  }


  public void reset() {
    clear();
  }

  String d2String(double x) {                   // double to string with 2 decimals
    // Truncates rather than rounds: 1.239 gives "1.23", and 2 gives "2.0".
    String s = String.valueOf((float)((int)(x*100)/100.0));
    if (s.indexOf(".")==-1) s+=".0";
    return s;
  }


  public void start() {                         // start runs the animation
    // A thread is created only if none is running, so pressing Start again only restarts the
    // clock.
    if (animThread == null ) {
      animThread = new Thread(this);
      animThread.start();
    }
    startTime = lastTime = System.currentTimeMillis();
    time = 0;
  }

  public void stop() {
    // Clearing animThread makes the loop in run end after its current sleep.
    animThread = null;
    running=false;
  }

  public void run() {
    Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

    while (Thread.currentThread() == animThread) {
      // calculate the time taken for the last frame
      delta = System.currentTimeMillis() - lastTime;
      lastTime += delta;
      if (running) advanced(delta/1000.0);
      startTime += delay;                         // keep the refresh rate even
      try {
        // Sleeping until the next multiple of delay keeps frames evenly spaced; a late frame gives
        // a negative wait, which is clamped to 0.
        Thread.sleep(Math.max(0, startTime - System.currentTimeMillis()));
      } catch (InterruptedException e) {
        break;
      }
    }
  }

  void advanced(double t) {                        // called periodically by the thread
    time += t;
    repaint();
  }

  public boolean mouseDown(Event evt, int x, int y)
  { if (evt.modifiers == Event.META_MASK)   // Mouse RIGHT-click?
      rightClick = true;                     // yes
    else
      rightClick = false;                    // no, LEFT-click

    if (r.inside(x,y)) dragr = true; else dragr = false;

    // Every press toggles running; a right click toggles again in mouseUp, so it leaves running
    // unchanged.
    running = !running;
    return true;
  }

  public boolean mouseDrag(Event evt, int x, int y)
  {
    // Dragging is ignored outside size..area.width-x0; only the x of r moves.
    if (x<size || x > area.width-x0) return false;
    if (dragr) r.x=x;
    repaint();
    return true;
  }

  public boolean mouseUp(Event evt, int x, int y)      // mouse button released
  {
    if(rightClick) running = !running;
    return true;
  }

  void clear() {
    // Images, fonts and shapes are created only on the first call; later resets only redraw the
    // background.
    if (g==null) {
      bgImage = createImage(area.width, area.height);  // create the background image
      gb = bgImage.getGraphics();                      // buffered graphics
      fgImage = createImage(area.width, area.height);  // create the foreground image
      g = fgImage.getGraphics();                       // non-buffered graphics

      fm = gb.getFontMetrics();
      chy = fm.getHeight();                // character height
      x0=100; y0=area.height/2; xc=area.width/2+20;
      r = new Rectangle(xc,area.height-size2,size2,size2);
      s = new Rectangle(area.width/2,y0*3/2,40,20);
      y2 = y0;
    }

    gb.setColor(bgColor);
    gb.fillRect(0,0,area.width,area.height);

    yy=area.height-size2;
    gb.setColor(Color.black);
    gb.drawRect(x0, 0, area.width-x0-1, y0);
    gb.drawLine(x0, y0, 0, yy);
    gb.drawLine(area.width, y0, xx=area.width-x0, yy);
    gb.drawLine(0, yy, xx, yy);
  }

  public void paint(Graphics g) {  // Use DOUBLE BUFFERING to reduce flickering
    update(g);       // so call update (super.paint calls paint and erases background
  }                    // first which causes it to flicker)


  /* This function is the KEY to flicker-reduction. The default update()
    paint()es into a graphics object for the entire applet and then calls
    paint(g) to paint on it. This must be avoided. We must paint to a
     graphics object of an image. That is the 'buffered' graphics object. */
  public void update(Graphics graphics) {        // the default update() isn't used
    g.drawImage(bgImage,0,0,this);            // (which paints on the applet graphics)

    g.setColor(Color.red);                      // ball
    g.fillOval(r.x-size, r.y, size2, size2);
    // Shadow of s cast by a light at the ball onto the back wall line y0: x1 and x2 are where rays
    // through the bottom corners of s meet y0, and y1 and y2 are where rays through the top
    // corners reach those x values. The equality branches avoid dividing by zero when the ball is
    // directly under a side of s. With a 400x400 area, y0=200, r.y=394 and r.y-s.y-s.height=74, so
    // a ball 20 px right of s.x gives x1 = r.x - 194/74*20, about 52 px left of the ball.
    if (r.x==s.x) x1=r.x; else x1 = r.x-(double)(r.y-y0)/(r.y-s.y-s.height)*(r.x-s.x);
    if (r.x==s.x+s.width) x2=s.x+s.width; else x2 = r.x-(double)(r.y-y0)/(r.y-s.y-s.height)*(r.x-s.x-s.width);
    if (r.x==s.x) y1=y0-(double)s.height/(r.y-s.y-s.height)*(r.y-y0); else y1 = r.y-(r.x-x1)/(r.x-s.x)*(r.y-s.y);
    if (r.x==s.x+s.width) y2=y0-(double)s.height/(r.y-s.y-s.height)*(r.y-y0); else y2 = r.y-(r.x-x2)/(r.x-s.x-s.width)*(r.y-s.y);
    g.setColor(Color.black);
    g.fillRect((int)x1,(int)y1,(int)(x2-x1),y0-(int)y1);
    g.setColor(Color.red);
    g.drawLine(r.x, r.y, (int)x1, y0); g.drawLine(r.x, r.y, (int)x2, y0);
    g.drawLine(r.x, r.y, (int)x1, (int)y1); g.drawLine(r.x, r.y, (int)x2, (int)y2);
    g.setColor(Color.black);
    g.drawRect(s.x, s.y, s.width, s.height);
    g.setColor(Color.red);
    g.fillRect(s.x+1, s.y+1, s.width-1, s.height-1);

    graphics.drawImage(fgImage,0,0,this);   // the foreground image is
                                            // drawn to the screen at once.
  }

}
