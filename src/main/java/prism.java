/*
 * Traces a light ray from a draggable arrow through a triangular prism and redraws every segment
 * on each repaint. clear builds the offscreen images, the prism and the arrow once, then re-aims
 * the ray from the arrow. update copies the background, fills the prism and calls drawRay in a
 * loop; each call draws up to the nearest edge hit and hands back the next ray to follow. Mouse
 * handlers pick one of four drag modes on press, change the arrow or the prism while dragging, and
 * repaint.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

public class prism extends Applet {
	double time=0;
	Dimension area;
	Image bgImage, fgImage;
	Graphics gb, g;
	Color bgColor = Color.lightGray;
	int xx,yy;
	boolean rightClick=false, movep=false, dragt=false, dragh=false, dragp=false;
	int xs,ys;
	boolean check=false;
	double[] C = new double[3];
	double PI2 = Math.PI/2;
	FontMetrics fm;
	prisms p;
	int chy,xa; Rectangle box; Point head, tail;
	int N=21, n, N2 = N/2;
	double V=20;
	ray light = new ray();
	double I=130050,dist;
	int size=3, size2=2*size;
	double angle;
	Polygon hp, tp;
	double PI6=Math.PI/6;
	/**
	 * LEN is the fixed arrow length in pixels; a ray whose intensity is maxI or less is no longer
	 * followed.
	 */
	double LEN=40, maxI=0.001;
	/**
	 * maxCnt caps how many edge hits one frame follows; Cnt counts them and update resets it.
	 */
	int maxCnt=5, Cnt;
	/**
	 * Edge the current ray was last traced to, so getTouch can skip it; update sets it back to
	 * null each frame.
	 */
	ABline AB=null;

/*initialize*/
public void init() {
	setBackground(bgColor);
	area = size();
	reset();
}

public void reset() {
clear();
}

	String d2String(double a) {
	// Truncates toward zero at three decimals, so 0.12389 becomes 0.123; ".0" is appended only
	// when the text has no dot.
	String s = String.valueOf((float) ((int)(a*1000)/1000.0));
	if(s.indexOf(".") == -1)
		s+=".0";
	return s;
}


public boolean mouseDown(Event evt, int x, int y) 
{	if(evt.modifiers == Event.META_MASK)
		rightClick = true;
	else
		rightClick = false;
	// Hit-test order is arrowhead, then arrow tail, then a prism vertex, then the prism body; hp
	// and tp come from the last drawPointer call, so a paint must come before the first press.
	if(hp.inside(x,y))
		dragh=true;
	else if(tp.inside(x,y))
		dragt=true;
	else if(p.checkDrag(x,y))
		dragp=true;
	else if(p.P.inside(x,y))
		movep=true;
	// Every mode except a right-button press on the arrowhead wipes the background first.
	if((!rightClick&&dragh)||dragt||movep||dragp)
		clear();
	
	xs=x; ys=y;
	repaint();
	return true;
}

public boolean mouseDrag(Event evt, int x, int y)
{	if(dragh)
	{	angle = Math.atan2(y-tail.y,x-tail.x);
		head.x = tail.x + (int) (LEN*Math.cos(angle));
		head.y = tail.y + (int) (LEN*Math.sin(angle));
		light.setAngle(tail.x,tail.y,head.x,head.y);
		repaint();
	}
	else if(dragt)
	{	tail.x += x-xs; tail.y += y-ys;
		head.x += x-xs; head.y += y-ys;
		xs=x; ys=y;
		light.setXY(tail.x,tail.y);
		if(p.P.inside(tail.x,tail.y))
			light.fromAir = false;
		else
			light.fromAir = true;
		repaint();
	}
	else if(movep)
	{	p.translate(x-xs,y-ys);
		xs=x; ys=y;
		repaint();
	}
	else if(dragp)
	{	p.drag(x,y);
		repaint();
	}
return true;}

public boolean mouseUp(Event evt, int x, int y) 
{	movep=dragh=dragt=false;
	repaint();
return true;}

	double angle(double x, double y) {
	double cta=0;
	if (x==0) {
		if (y>0)
			cta = PI2;
		else
			cta = -PI2;
	}
	else {
		cta = Math.atan(y/x);
		if (x<0) {
			if (cta>0)
				cta -= Math.PI;
			else if(cta<0)
				cta += Math.PI;
		}
	}
	return(cta);
}

public void changeIndex(double n) {
// Builds a fresh prism at the default centre and size with index n, so any earlier move or vertex
// drag is lost.
p = new prisms(xa*2,area.height/2,area.height/4.0, n);
repaint();
}

	void clear() {
	// Images, prism and arrow are created only while g is still null; later calls just repaint the
	// background and re-aim the ray.
	if(g==null)
	{	bgImage = createImage(area.width, area.height);
		gb = bgImage.getGraphics();
		fgImage = createImage(area.width, area.height);
		g = fgImage.getGraphics();
		fm = gb.getFontMetrics();
		chy = fm.getHeight();
		xa=area.width/3;
		// Default prism sits at two thirds of the width and mid height with vertices height/4 from
		// the centre and index 1.5; the arrow starts at x=50 pointing right.
		p = new prisms(xa*2,area.height/2,area.height/4.0, 1.5);
		int d=10;
		int y0 = area.height/2, x0 = 50;
		box = new Rectangle(xa,d,area.width-d,area.height-d);
		tail = new Point(x0,y0);
		head = new Point(x0+(int)LEN,y0);
	}
	gb.setColor(bgColor);
	gb.fillRect(0,0,area.width,area.height);
	gb.setColor(Color.gray);
	gb.drawRect(0,0,area.width-1,area.height-1);
	gb.setColor(Color.blue);
	light.setXY(tail.x,tail.y);
	light.setAngle(tail.x,tail.y,head.x,head.y);
	repaint();
}

public void paint(Graphics g) {
update(g);
}

public void update(Graphics og) {
	// Local copy shadows the field, so walking the chain of rays never replaces the starting ray.
	ray light = this.light;
	g.drawImage(bgImage,0,0,this);
	Cnt=0;
	p.fillPrism(g,Color.gray);
	AB=null;
	while((light=drawRay(light))!=null);
	drawPointer(head,tail);
	og.drawImage(fgImage,0,0,this);
}

	void drawPointer(Point p1, Point p2) {
	// hp is the arrowhead: tip at p1 and two corners len/5 back at ±30°; tp outlines the shaft
	// from those corners to points l2 either side of p2.
	double len = Math.sqrt((p1.x-p2.x)*(p1.x-p2.x) + (p1.y-p2.y)*(p1.y-p2.y));
	double ang = Math.atan2(p1.y-p2.y,p1.x-p2.x);
	double x=p1.x, y=p1.y;
	double l = len/5, l2=l/2;
	hp = new Polygon();
	tp = new Polygon();
	hp.addPoint((int)x,(int)y);
	xx=(int)(x-l*Math.cos(ang+PI6)); yy=(int)(y-l*Math.sin(ang+PI6));
	hp.addPoint(xx,yy); tp.addPoint(xx,yy);
	xx=(int)(x-l*Math.cos(ang-PI6)); yy=(int)(y-l*Math.sin(ang-PI6));
	hp.addPoint(xx,yy); tp.addPoint(xx,yy);
	hp.addPoint((int)x,(int)y);
	tp.addPoint(p2.x-(int)(l2*Math.sin(ang)),p2.y+(int)(l2*Math.cos(ang)));
	tp.addPoint(p2.x+(int)(l2*Math.sin(ang)),p2.y-(int)(l2*Math.cos(ang)));
	tp.addPoint(xx=(int)(x-l*Math.cos(ang+PI6)),yy=(int)(y-l*Math.sin(ang+PI6)));
	g.setColor(Color.red);
	g.fillPolygon(hp);
	g.setColor(Color.blue);
	g.drawPolygon(tp);
}


	ray drawRay(ray light) {
	ray t;
	g.setColor(light.color(0));
	if((AB=getTouch(light))!=null) {
		g.drawLine((int)light.x,(int)light.y,(int)AB.x,(int)AB.y);
		t = AB.reflection(light);
		// Once Cnt reaches maxCnt the branch is skipped and the method returns null, ending the
		// trace.
		if(Cnt<maxCnt) {
			Cnt++;
			// An outward reflection is drawn straight to the window border.
			if(t.fromAir)
				drawTo(t);
			if(!AB.total) {
			ray t2=AB.refraction(light);
			if(t2.fromAir) {
				// refracted ray leaves the prism: draw it and keep following the reflection
				drawTo(t2);
				if(t.intensity()>maxI)
					return(t);
				return(null);
			}
			else {
				if(t2.intensity()>maxI)
					return(t2);
				return(null);
			}
			}
			else {
				if(t.intensity()>maxI)
					return(t);
return(null);
			}
		}
	}
	else
		drawTo(light);
	return(null);
}

	void drawTo(ray light) {
	double a,b,y,x;
	// Line y = a + b·x in screen coordinates; b is negated because screen y grows downward while
	// cta is measured with y up, and a is the crossing of x=0.
	b = -Math.tan(light.cta);
	a = light.y - b*light.x;
	xx = (int)light.x; yy = (int)light.y;
	String s="I="+d2String(light.intensity());
	g.setColor(light.color(0));
	// Exit border is tested as left, top, bottom, else right. Example: at (50,200) with cta 0, b
	// is -0.0, the top test fails on +Infinity, the bottom test fails on cta, and the line goes to
	// the right border at y=200.
	if(Math.cos(light.cta)<0&&a<=area.height&&a>0)
		{ g.drawLine(xx,yy,xx=0,yy=(int)a);}
	else if((x=(-a/b))<=area.width&&Math.sin(light.cta)>0)
		{ g.drawLine(xx,yy,xx=(int)x,0); yy=chy;}
	else if((x=((area.height-a)/b))<=area.width&&light.cta>Math.PI)
		{ g.drawLine(xx,yy,xx=(int)x,area.height); yy=area.height-5;}
	else
		{ y=b*area.width + a; g.drawLine(xx,yy,area.width,yy=(int)y);
		  // Label is pulled left by its width so it stays inside the window.
		  xx=area.width-fm.stringWidth(s)-5;
		}
	g.setColor(Color.black);
	g.drawString(s,xx+5,yy);
}

	ABline getTouch(ray light) {
	ABline kt = null;
	for(int i=0; i<p.N; i++) {
		// Among edges other than AB whose touch accepts the ray, the one with smallest len wins;
		// ties keep the earlier edge.
		if(p.AB[i]!=AB&&p.AB[i].touch(light)) {
			if(kt==null)
				kt = p.AB[i];
			else if(p.AB[i].len < kt.len)
				kt = p.AB[i];
		}
	}
	return(kt);
}

}
