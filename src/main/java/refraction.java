/*
 * Animates 36 points sent out from a source below the line yc, under which the area is drawn cyan,
 * and stores in ray2 each point that an advanced call hands back. A thread calls advanced on a
 * fixed 50 ms schedule while running is set, and update draws all points over a background image
 * into which ray2 points are also drawn. Buttons reset or start the run, and clicks toggle it.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;

public class refraction extends Applet implements Runnable
{	int yOffset=40;
	double time=0;
	Dimension area;
	Image bgImage, fgImage;
	Graphics gb, g;
	Color bgColor = new Color(200,223,208);
	String rts;
	String STR[] = { "Reset", "Start", "Time" };
	int xx,yy;
	boolean running=false;
	Thread animThread;
	long startTime=0, lastTime, delay=50, delta;
	point p;
	boolean rightClick=false;
	FontMetrics fm;
	int chy,tx,ty,yc,xp,yp,N=36,ray2cnt;
	double n=4.0/3.0;
	point ray[] = new point[N], ray2[]=new point[N];
	Rectangle r;
	double vw=10;
	int size=2, size2=2*size;

/*initialize*/
	public void init()
{	for(int i=0; i<STR.length; i++)
		if((rts=getParameter(STR[i]))!=null) STR[i]=new String(rts);
	setBackground(bgColor);
	Container con = new Panel();
	con.add(new Button(STR[0]));
	con.add(new Button(STR[1]));
	add("North",con);
	area = size();
	// The top yOffset pixels belong to the button panel: update blits at yOffset and the mouse
	// handlers ignore clicks above it.
	area.height-=yOffset;
	reset();
}

/*****************************************************************************
buttons
******************************************************************************/
public boolean action(Event evt, Object arg)
{	if (evt.target instanceof Button)
	{	String s = (String)arg;
		if (s.equals(STR[0])) reset();
		else if (s.equals(STR[1])) {running=true; start();}
	}
	return true;
}

public void reset() { clear(); }

/*****************************************************************************
double to string
******************************************************************************/
	String d2String(double a) {
	String s = String.valueOf((float) ((int)(a*100)/100.0));
	if(s.indexOf(".") == -1)
		s+=".0";
	return s;
}


/*****************************************************************************
thread control
******************************************************************************/
public void start()
{	if (animThread == null)
	{	animThread = new Thread(this);
		animThread.start();
	}
	// If the thread already exists, only the clock and time are reset.
	lastTime = startTime = System.currentTimeMillis();
	time=0;
}

/**
 * Clearing animThread makes run's identity check fail, so the thread ends on its next pass.
 */
public void stop() { animThread = null; running=false; }

public void run()
{	Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
	while (Thread.currentThread() == animThread)
	{	delta = System.currentTimeMillis() - lastTime;
		lastTime += delta;
		if(running) advanced(delta/1000.0);
		startTime += delay;
		try { Thread.sleep(Math.max(0,startTime-System.currentTimeMillis())); }
		catch (InterruptedException e) { break; }
	}
}

/*****************************************************************************
advance all wave points by dt
******************************************************************************/
	void advanced(double dt)
{	time+=dt;
	// Points advance only while the static point.cnt is below N; after that running is cleared and
	// the picture freezes.
	if(point.cnt<N) {
		// Existing reflected points move before new ones are added, so a point skips movement in
		// the step that creates it.
		for(int i=0; i<ray2cnt; i++)
			ray2[i].advanced(dt);
		for(int i=0; i<N; i++) {
			if((p=ray[i].advanced(dt))!=null) {
				ray2[ray2cnt]=p;
				ray2cnt++;
			}
		}
	}
	else
		running=false;
	repaint();
}


public boolean mouseDown(Event evt, int x, int y) 
{	int Y=y-yOffset;
	if(Y<0) return false;
	if(evt.modifiers == Event.META_MASK)
		rightClick = true;
	else
		rightClick = false;
	// A left click toggles running; a right click toggles on press and back on release, leaving it
	// unchanged.
	running=!running;
	return true;
}

public boolean mouseDrag(Event evt, int x, int y)
{	int Y=y-yOffset;
	if(Y<0) return false;	
return true;
}

public boolean mouseUp(Event evt, int x, int y) 
{	int Y=y-yOffset;
	if(Y<0) return false;
	if(rightClick) running=!running;
return true;
}

	void clear()
{	if(g==null)
	{	bgImage = createImage(area.width,area.height);
		gb = bgImage.getGraphics();
		fgImage = createImage(area.width,area.height);
		g = fgImage.getGraphics();
		fm = gb.getFontMetrics();
		chy = fm.getHeight();
		ty = chy;
		tx = 5;
		yc = area.height/2;
		// r is the lower half from yc down; the source sits mid-width at three quarters of the
		// height.
		r = new Rectangle(0,yc,area.width,yc);
		xp=area.width/2;
		yp=yc+yc/2;
	}
	gb.setColor(bgColor);
	gb.fillRect(0,0,area.width,yc);
	gb.setColor(Color.cyan);
	gb.fillRect(0,yc,area.width,yc);

	point.init(gb,r,n);
	// The 36 points leave at angles spaced 2π/36, that is 10°, apart.
	double cta=2*Math.PI/N;
	for(int i=0; i<N; i++)
		ray[i] = new point(xp,yp,vw,i*cta);
	ray2cnt=0;
	gb.setColor(Color.black);
}

public void paint(Graphics g) { update(g); }

public void update(Graphics og)
{
	g.drawImage(bgImage,0,0,this);
	g.setColor(Color.black);
	g.drawString(STR[2]+d2String(time), tx, ty);
	g.setColor(Color.black);
	g.fillOval(xp-size,yp-size,size2,size2);
	for(int i=0; i<N; i++)
		g.drawLine(xx=(int)ray[i].x,yy=(int)ray[i].y,xx,yy);
	for(int i=0; i<ray2cnt; i++)
	{	g.drawLine(xx=(int)ray2[i].x,yy=(int)ray2[i].y,xx,yy);
		// Reflected points are also drawn onto the background, so they leave trails. The original
		// rays do not.
		gb.drawLine(xx,yy,xx,yy);
	}
	og.drawImage(fgImage,0,yOffset,this);
}


}
