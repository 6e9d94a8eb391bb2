/*
 * Moves a particle in straight steps inside the rectangle r. When it leaves across the top edge,
 * it refracts with index n and spawns a reflected copy, or it reflects totally. The static fields
 * are shared by all particles, so init must run first. cnt counts particles that have left the
 * area.
 */
import java.awt.Graphics;
import java.awt.Rectangle;

class point {

    double x, y, vx, vy, v, c;
    /* x,y:   position; 
       vx,vy: velocity; 
       v:     speed; 
       c:     theta; */
    int status; 
    /* -1: in water; 0: refracted; 1: out of range */
    static Graphics gb;
    static Rectangle r;
    static double n;
    static int cnt;

    void set(double x, double y, double v, double c) {
	this.x = x;
	this.y = y;
	this.v = v;
	this.c = c;
	vx = v*Math.cos(c);
	vy = v*Math.sin(c);
    }

    static void init(Graphics gb, Rectangle r, double n) {
	point.gb = gb;
	point.r = r;
	point.n = n;
	cnt = 0;
    }

    /**
     * On a refracting exit, dt shrinks to the part of the step past the top edge and the particle
     * backs up to the edge. The reflected copy is placed that far below the edge. The refracted
     * particle moves on that far with speed n·v and cosine n·cos c. The method returns the copy,
     * or null.
     */
    point advanced(double dt) {
	point lpoint = null;
	if (status < 1) {
	    x += vx*dt;
	    y += vy*dt;
	    if (status < 0 && r.inside((int)x, (int)y) == false) {
		if (y < r.y) { 
		    status = 0; 
		    double cv = n*Math.cos(c);
		    if (Math.abs(cv) < 1.0) {
			double oy = y - vy*dt;
			dt *= (y  - r.y)/(y - oy);
			x -= vx*dt;
			y -= vy*dt;
			double sv = Math.sqrt(1-cv*cv);
			lpoint = new point(x+vx*dt, y-vy*dt, 
					   v, -c);
			v = n*v;
			vx = v*cv;
			vy = -v*sv;
			x += vx*dt;
			y += vy*dt;
		    }
		    else {	// total reflection
			vy = -vy;
			y = 2*r.y - y;
		    }
		}
		else {
		    status = 1;
		    cnt++;
		}
	    }
	    else {
		if (status == 0) {
		    if (x < -1.0 || x > r.width || y < -1.0) {
			status = 1;
			cnt++;
		    }
		}
	    }
	}
	return lpoint;
    }

    point(double x, double y, double v, double c) {
	set(x, y, v, c);
	status = -1;
    }

}
