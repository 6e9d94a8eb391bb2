/*
 * Runs a mirror-tracing game: a random staircase corridor grows from the top-left corner toward
 * the center line. The player then drags a dot in the right half so that its reflection stays
 * inside the corridor. clear() starts a round, and the run thread calls advanced() to lay one path
 * step per tick until finish() closes the corridor polygon L and marks the start and the target.
 * The score, time, starts at 100 and falls with elapsed seconds while dragging and with growing
 * penalties for moves off the path. update() overlays the markers and the score on bgImage before
 * copying the frame to the screen.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;

// Mirror game

public class mirrorgame extends Applet implements Runnable {
      
   double time = 0, dtime = 1;
   Dimension area;
   Image   bgImage, fgImage;
   Graphics  gb,g;
   Color bgColor = new Color(200, 223, 208);
   String rts;
   /**
    * Each entry is both an applet parameter name and its default text, so STR[0] serves as the
    * Reset label and as the final message.
    */
   String STR[] = {"msg","start","score","your score","s"};
   int xx,yy;

   boolean running = false;
   Thread animThread;
   long startTime = 0, lastTime;
   long delay = 50;
   long delta;
   double dt = 0.5;

   boolean setup = true;
    
   int xs,ys,xf,yf;
   boolean rightClick = false, drag = false;

   int icount = 0;  //count of moves inside the path

   FontMetrics fm;
   int chy,xc,dx=25,dy=25,xmax,ymax;
   boolean left = true,mirror = false;
    
   Polygon L,R;
   int size = 3, size2 = 2*size, size3 = 2*size;
   int x2;
    
   public void init() {
      // read parameters
      for(int i=0;i<STR.length;i++) {
         if((rts = getParameter(STR[i])) != null) STR[i] = new String(rts);
      }
      setBackground(bgColor);
      area = size();
      reset();
   }  

   public boolean action(Event evt, Object arg) {
      if (evt.target instanceof Button) {
         String s = (String) arg;
         if(s.equals(STR[0])) reset(); 
         else if(s.equals(STR[1])) {
            running = true;
            start();
         }
      }
      return true;
   }

   public void reset() {     
      clear(); 
   }
    
   //format value x to a String with two points
   String d2String(double x) {
      String s = String.valueOf((float) ((int) (x*100)/100.));
      if(s.indexOf(".")==-1) s = s + ".0";
      return s;
   }

   //start the applet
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

      while (Thread.currentThread() == animThread) {
         delta = System.currentTimeMillis()-lastTime;
         lastTime += delta;
         // The clock runs while the path is being built or while the player drags.
         if(running||drag) advanced(delta/1000.);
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
      // During setup, time sits at 100: a 0.05 s tick makes it 100.05, which exceeds 0.05 and
      // drops back, so one path step is laid per tick.
      if(setup) {
         time += dt;
         if(time>dt) { time -= dt; advanced(); }
      } else time -= dt;
      repaint();
   }

   void advanced() {
      // Each step goes right or down with equal chance; the path ends when the next 25-pixel move
      // would pass the center line or the bottom.
      if(Math.random()>0.5) {
         gb.drawLine(xs,ys,xs+=dx,ys); L.addPoint(xs,ys);
         if(xs+dx>xmax) finish(true);
      } else {
         gb.drawLine(xs,ys,xs,ys+=dy); L.addPoint(xs,ys);
         if(ys+dy>ymax) finish(false);
      }
   }
   
   void finish(boolean right) {
      int k,dir;
      // The first step picks the second wall: a path that began rightward gets a wall one step
      // left and down (dir = -1); a path that began downward gets one step right and up.
      if(L.xpoints[1]>0) {
         if(right) L.addPoint(xs,ys+=dy);
         // With dx = 25, the target lies 12 pixels back from the closing corner on each axis.
         xf = xs-dx/2; yf = ys-dy/2;
         dir = -1;
      } else {
         if(!right) L.addPoint(xs+=dx,ys);
         xf = xs-dx/2; yf = ys-dy/2;
         dir = 1;
      }
      // Walking back from the next-to-last point to index 1, then closing at 0,0, makes L a
      // one-step-wide band around the path.
      for(k=L.npoints-2;k>0;k--) { 
         gb.drawLine(xs,ys,xs=L.xpoints[k]+dir*dx,ys=L.ypoints[k]-dir*dy); L.addPoint(xs,ys);
      }
      gb.drawLine(xs,ys,0,0); L.addPoint(0,0);
      setup = false;
      running = false;
      xx = dx/2; yy = dy/2;
      // The start marker mirrors the point 12,12 into the right half; xf is mirrored the same way
      // below.
      x2 = area.width-xx;
      gb.setColor(Color.lightGray);
      gb.fillPolygon(L);
      gb.setColor(Color.blue);
      if(L.xpoints[2]-L.xpoints[1]>0) {  //draw the direction arrow
         gb.drawLine(x2,yy,x2-dx,yy);
         gb.drawLine(x2-dx,yy,x2-dx+size2,yy-size2);
         gb.drawLine(x2-dx,yy,x2-dx+size2,yy+size2);
      } else {
         gb.drawLine(x2,yy,x2,yy+dy);
         gb.drawLine(x2,yy+dy,x2-size2,yy+dy-size2);
         gb.drawLine(x2,yy+dy,x2+size2,yy+dy-size2);
      }
      gb.drawOval(xf-size,yf-size,size2,size2);
      xf = area.width-xf;
      gb.fillOval(xf-size,yf-size,size2,size2);
      time = 100; 
      repaint();
   }

   public boolean mouseDown(Event evt, int x, int y) {
      // A double click starts a new round, but only after the path is finished and while no drag
      // is active.
      if(!(drag || running) && (evt.clickCount == 2)) clear();
      // mouseDrag moves x2 and yy along with the dot, so a released drag can be picked up where it
      // stopped.
      if(Math.sqrt((x-x2)*(x-x2)+(y-yy)*(y-yy))<size2) { drag = true; } else drag=false;
      return true;
   }

   String iString (double x) { return String.valueOf((int)(x)); }

   public boolean mouseDrag(Event evt, int x, int y) {
      if(x<0||x>area.width||y<0||y>area.height) return true;

      xx = area.width-x;
      if(drag) {
         // Reaching the mirrored target snaps the dot to it and ends the round. Fewer than 15
         // moves inside the path cost 50 more, and the score is clamped at zero.
         if(Math.sqrt((x-xf)*(x-xf)+(y-yf)*(y-yf))<size2) {
            x = xf; y = yf; xx = area.width-x;
            drag = false; running = false;
            gb.setColor(Color.red);            //set the color to red
            if(icount<15) time -= 50;
            if(time<0) time = 0;
            gb.drawString(STR[3]+" = "+iString(time)+STR[4],x+chy,y+dy/2);
            gb.drawString(STR[0],xc+5,2*chy);
         }   
         gb.drawLine(x2=x,yy=y,x,y);
         gb.fillOval(xx-size,yy-size,size2,size2);
         // Misses in a row cost 1, 1.7, 2.89 and so on; any move inside the corridor resets the
         // cost to 1.
         if(!L.inside(xx,yy)) {
            time -= dtime;
            dtime *= 1.7;
         } else { dtime = 1; icount++; }
         repaint();
      }  
      return true;
   }

   public boolean mouseUp(Event evt, int x, int y) {
      drag = false;
      return true;
   }

   //clear the screen by drawing a gary rectangle
   void clear() {
      // Later calls reset the board, the polygons, the score and setup, so the run thread grows a
      // new path.
      if(g == null) {
         bgImage = createImage(area.width, area.height);
         gb = bgImage.getGraphics();
         fgImage = createImage(area.width, area.height);
         g = fgImage.getGraphics();
         fm = gb.getFontMetrics();           // font 
         chy = fm.getHeight();

         xc = area.width/2;
         xmax = xc;
         ymax = area.height-1;
      }
      gb.setColor(bgColor);
      gb.fillRect(0,0, area.width, area.height);
      gb.setColor(Color.black);
      gb.drawLine(xc,0,xc,area.height);               //draw center line
      L = new Polygon();
      R = new Polygon();
      L.addPoint(xs=0,ys=0);
      setup = true;
      time = 100;
      running = true;
      gb.setColor(Color.blue);
      icount = 0;
   }

   public void paint(Graphics g) {
      update(g);
   }

   public void update(Graphics graphics) {
      g.drawImage(bgImage,0,0,this);
      // Markers and the score appear only after the path is finished.
      if(!setup) {
         g.setColor(Color.gray);
         g.drawOval(xx-size,yy-size,size2,size2);
         g.fillOval(x2-size,yy-size,size2,size2); 
         g.drawString(STR[2]+iString(time)+STR[4],xc+5,chy);
      }
      graphics.drawImage(fgImage,0,0,this);
   }

}
