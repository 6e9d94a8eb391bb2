/*
 * Draws a vertical plane mirror in the middle of the applet, with a figure built from nine colored
 * rectangles to its left and the figure's reflected outline to its right. clear() paints the
 * static scene into bgImage through gb. Each update() then copies bgImage into fgImage, adds rays
 * and particles, and copies the result to the screen. Hovering a part of the figure, or holding
 * the left button, draws a fan of eleven rays from the pointer to the mirror and on to the image
 * point. Dragging the body moves the figure, dragging elsewhere sketches with a mirrored copy, and
 * a right click sends out particles that the run thread moves and mirrors.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

public class mirror extends Applet implements Runnable {
      
   double time = 0, ts = 0;
   Dimension area;
   Image   bgImage, fgImage;
   Graphics  gb,g;
   Color bgColor = Color.lightGray;
   int xx,yy;

   boolean running = false;
   Thread animThread;
   long startTime = 0, lastTime;
   long delay = 50;
   long delta;

   int CNT = 0;

   /**
    * down marks a left press that shows rays until mouseUp; draw marks a hover hit and is cleared
    * by every update, so hover rays last one frame.
    */
   boolean rightClick = false, drag = false, down=false, dirty=false; 
   FontMetrics fm;
   int chy,xc,y1,y2,xs,ys,dx,dy,width,height;
   double c1, c2, c3, c4, c, dc, PI2=Math.PI/2,tanc, ya,yb,yc;
   boolean draw = false;
   Color cb;

   int N2 = 9;
   /**
    * clr[i] is the color of r[i]; clear() and mouseMove() index both lists together.
    */
   Color clr[] = {Color.gray, Color.red, Color.green, Color.green, Color.blue, Color.blue, Color.cyan, Color.cyan, Color.yellow};
   Rectangle r[] = new Rectangle[N2];
   double ds = 0.001;
   
   int N = 24, size = 2, size2 = 2*size;
   double X[] = new double[N],Y[] = new double[N],Y2[]= new double[N],VX[] = new double[N],VY[] = new double[N];
   int y3,xmax,ymax;
   int N3 = N/2;

   public void init() {
       
      setBackground(bgColor);
      width = 40;
      height = 40;
      area = size();
      reset(true);
   }

   public boolean action(Event evt, Object arg) {
      if (evt.target instanceof Button) {
         String s = (String) arg;
         if(s.equals("Reset")) reset(true); 
         else if(s.equals("Start")) {
            running = true;
            start();
         }
      }
      return true;
   }

   public void reset(boolean flag) {     
      // clear() adds dx and dy to every rectangle; for a 400 by 300 area the figure is shifted by
      // 90 and 140.
      dx = area.width/4-10;
      dy = area.height/2-10;
      clear(); 
      repaint();
   }
       
   //format value x to a String with two points
   String d2String(double x) {
      // Truncates rather than rounds: 3.14159 becomes 314, then 3.14, and -2.567 becomes -2.56.
      String s = String.valueOf((float) ((int) (x*100)/100.));
      if(s.indexOf(".")==-1) s = s + ".0";
      return s;
   }

   //start the appllet
   public void start() {
      if(animThread == null) {
         animThread = new Thread(this);
         animThread.start();
      } 
      lastTime = startTime = System.currentTimeMillis();
      time = 0;
   }
   
   public void stop() {
      animThread = null;
      running = false;
   }

   public void run() {
      Thread.currentThread().setPriority(Thread.MIN_PRIORITY);  //run at low priority

      // The loop keeps a fixed 50 ms schedule: startTime moves ahead by delay on each pass, and
      // the sleep waits only for the time left, or zero when a pass runs late. stop() ends the
      // loop by clearing animThread.
      while (Thread.currentThread() == animThread) {
         delta = System.currentTimeMillis()-lastTime;
         lastTime += delta;
         if(running) advanced(delta/1000.);
         startTime += delay;
         try {
            Thread.sleep(Math.max(0, startTime-System.currentTimeMillis()));
         }
         catch (InterruptedException e){
            break;
         }
      }
   } 

   //advance the screen by dt seconds
   void advanced(double dt) {
      time += dt;
      // CNT counts particles that have left the area; once all 24 are out, the animation stops and
      // the last frame stays.
      if(CNT>=N) {
         running = false;
      } else {
         for(int i=0;i<N;i++) {
            gb.setColor(Color.blue);
            // The blue segment is the particle's path for this step; the white dot at area.width
            // minus x mirrors it about xc when the width is even.
            gb.drawLine((int)X[i],(int)Y[i],xx = (int) (X[i] += VX[i]*dt), yy = (int) (Y[i] += VY[i]*dt));
            gb.setColor(Color.white);
            gb.drawLine(xx = area.width-xx,yy,xx,yy);
            
            // A particle crossing within the mirror span is folded back: with xc = 200 and X = 203
            // it returns to 197, moving left. Outside the span it passes into the right half, and
            // is counted out at either side edge.
            if(X[i]<0||X[i]>area.width) { X[i] = 0; VX[i] = 0; VY[i] = 0; CNT++;
            } else if(X[i]>xc && X[i]-VX[i]*dt<=xc && Y[i]>y1 && Y[i]<y2) { VX[i] = -Math.abs(VX[i]); X[i] = 2*xc-X[i]; Y2[i] = Y[i]; }
            
            // A counted particle is parked with zero speed, so later steps leave it in place and
            // do not count it again.
            if(Y[i]<0||Y[i]>area.height) { Y[i] = 0; VX[i] = 0; VY[i] = 0; CNT++; }
         }
         repaint();
      }
   }

   public boolean mouseDown(Event evt, int x, int y) {
      if(x>xc) return false;

      if(evt.modifiers == Event.META_MASK) rightClick = true; else rightClick = false;

      // A press inside r[0], the figure's body, moves the figure instead of drawing rays.
      if(r[0].inside(x,y)) { drag = true; down = false; } else {
         if(rightClick) {
            // dx and dy are zeroed before clear(), so the redraw does not shift the figure again.
            dx = 0; dy = 0; clear(); drag = false; CNT = 0;
            double v = 60;
            // The 24 particles leave 15 degrees apart at 60 pixels a second: i = 0 has VX = 0 and
            // VY = 60, moving straight down, and i = 6 moves right.
            double dc = 2*Math.PI/N;
            down = false;
            for(int i=0;i<N;i++) {
               X[i] = x;
               Y[i] = y;
               VX[i] = v*Math.sin(i*dc);
               VY[i] = v*Math.cos(i*dc);
            }
            running = true;
         } else { drag = false; down = true; }
      }
      xs = x; ys = y;
      ya = ys-ds;
      yb = area.height-ya;
      gb.setColor(cb = Color.green);
      repaint(); 
     return true;
   }

   public boolean mouseDrag(Event evt, int x, int y) {
      if(x>xc) return false;

      // Drags only act inside the left half, inset by 5 pixels, and never with the right button.
      if(!rightClick && (x > width) && (y> height) && (x<xmax) && (y<ymax)) {
         if(drag) { 
            // xs and ys are updated after each event, so dx and dy are the step since the last
            // event. clear() adds that step to the rectangles and also erases any sketch.
            dx = x-xs; dy = y-ys; clear();
         } else {
            // Outside the body, the drag sketches in the current color and repeats each segment
            // reflected about xc.
            gb.setColor(cb); gb.drawLine(xs,ys,x,y); gb.drawLine(2*xc-xs,ys,2*xc-x,y); dirty = true;
         }
         xs = x; ys = y;
         ya = ys-ds;
         yb = area.height-ya;
         repaint(); 
      } 
      return true;
   }

   public boolean mouseUp(Event evt, int x, int y) {
      draw = false; down=false;
      repaint();
      return true;
   }

   public boolean mouseMove(Event evt, int x, int y) {
      if(!(draw || down)) {
         //find if a rectangle is touched, mirror color will be changed to that color
         for(int i=N2-1;i>-1;i--) 
         if(r[i].inside(x,y)) {
            gb.setColor(cb = clr[i]);
            if(i>0) gb.drawLine(xx = 2*xc-x,y,xx, yy = y);
            xs = x; ys = y;
            ya = ys-ds;
            yb = area.height-ya;
            draw = true;
            dirty = true;

            repaint();
            return true;
         }
         // dirty asks for one more repaint after the pointer leaves a part, which removes the last
         // hover rays.
         if(dirty) { repaint(); dirty = false; }
         return true;
      }
      return false;
   }

   //clear the screen by drawing a gray rectangle
   void clear() {
      // Buffers, mirror geometry and layout are built only on the first call, which init() makes
      // through reset(). Every later call repaints the background and applies dx and dy again.
      if(g == null) {
         bgImage = createImage(area.width, area.height);
         gb = bgImage.getGraphics();
         fgImage = createImage(area.width, area.height);
         g = fgImage.getGraphics();
         fm = gb.getFontMetrics();           // font 
         chy = fm.getHeight();

         xc = area.width/2;
         y1 = area.height/4;
         y2 = area.height-y1;
         dc = 2*Math.PI/N;

         r[0] = new Rectangle(4,2,32,38);             //all small rectangles size are set here
         r[1] = new Rectangle(12,32,16,4);
         r[2] = new Rectangle(8,6,8,4);
         r[3] = new Rectangle(24,6,8,4);
         r[4] = new Rectangle(8,14,8,8);
         r[5] = new Rectangle(24,14,8,8);
         r[6] = new Rectangle(0,10,4,10);
         r[7] = new Rectangle(36,10,4,10);
         r[8] = new Rectangle(18,24,4,4);

         width = 5; height=5;
         xmax = area.width/2-width;
         ymax = area.height-height;
      }
      gb.setColor(bgColor);
      gb.fillRect(0,0, area.width, area.height);
      gb.setColor(Color.black);
      gb.drawLine(xc,y1,xc,y2);               //draw center line
      gb.setColor(Color.darkGray);
      xx = xc+1;
      for(int y=y1;y<=y2;y+=5) gb.drawLine(xx,y,xx+5,y-8);   // draw shadow of the center line

      for(int i=0;i<N2;i++) {
         // translate is cumulative, so each call moves a part on from where it last was.
         r[i].translate(dx,dy);

         gb.setColor(clr[i]);
         gb.fill3DRect(r[i].x,r[i].y,r[i].width, r[i].height,true);
         // The reflected outline's left edge lands at 2*xc minus the part's right edge.
         gb.drawRect(2*xc-r[i].x-r[i].width,r[i].y,r[i].width, r[i].height);
      }
   }

   public void paint(Graphics g) {
      update(g);
   }

   public void update(Graphics graphics) {
      g.drawImage(bgImage,0,0,this);
      // c2 and c3 are the angles from the pointer to the mirror's lower and upper ends. With xs =
      // 100, xc = 200, ys = 200 and a mirror from 100 to 300, they are about -45 and +45 degrees,
      // so dc is 9 degrees.
      c2 = Math.atan((ya-y2)/(xc-xs));
      c3 = Math.atan((ya-y1)/(xc-xs));
      if(draw||down) {
         dc = (c3-c2)/10;
         // Rays take cb, the color last set by mouseDown or by a touched part; the animation
         // thread changes gb's own color.
         c = c2;
         for(int i=0;i<11;i++) {
            tanc = Math.tan(c);
            //draw incident light
            g.setColor(cb);
            g.drawLine(xs,ys,xc, yy = ys-(int)(yc = (xc-xs)*tanc));      
            //draw shadow line
            if(area.width*Math.abs(tanc)>5.0) {
               if(c>ds) g.drawLine(xc,yy,xc-(int)(yy/tanc),0);
               else if(c<-ds) g.drawLine(xc,yy,xc+(int)((area.height-yy)/tanc),area.height);
            }
            //draw reflected light
            g.setColor(Color.white);
            // The end height yy plus (xc - xs) times tan c cancels back to ys, so every white
            // segment meets at the image point 2*xc - xs.
            g.drawLine(xc,yy,2*xc-xs,yy+(int)((xc-xs)*tanc)); 
            c += dc;
         }
      }
      if(running) {
         for(int i=0;i<N;i++) {
            g.setColor(Color.blue);
            g.fillOval(xx = (int) X[i]-size, yy = (int) Y[i]-size, size2, size2);
            g.setColor(Color.white);
            g.drawOval(xx = area.width-xx-size2, yy, size2, size2);
         }
      }
      graphics.drawImage(fgImage,0,0,this);
      // Hover rays need a fresh mouseMove to reappear.
      draw = false;
   }

}
