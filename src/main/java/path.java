/*
 * Draws a horizontal surface at half height and traces light lines between a point source, set by
 * the mouse, and a draggable eye picture, using Snell's law and Fresnel averages. Drawing is
 * double buffered. clear builds bgImage, which keeps trails that build up: the mouse path and
 * traced image positions. Each frame, update copies bgImage into fgImage, adds that frame's rays,
 * dots and eye, then copies fgImage to the screen. The mouse handlers only change shared fields
 * (xs, ys, eyer, down, showPath, rightClick and the trail anchors) and call repaint. clear must
 * run before any update, since it creates the buffers and eyer; init calls it.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.net.URL;

public class path extends Applet {

    double time = 0.;

    Dimension area;
    Image bgImage;           // background + some information
    Image fgImage;           // foreground
    Graphics gb;             // graphics for background image
    Graphics g;              // for foreground image
    Color bgColor = new Color(200, 223, 208);
    String rts;
    String STR[] = { "water", "air" };
    int xx, yy, xn, yn;
    boolean rightClick = false; // 右クリック
    boolean showPath = false;
    boolean dragEye = false;
    boolean down = false;

    FontMetrics fm;
    int chy, yc;                // Height, Y-position of Center
    URL base;
    Image eye, mfish, mfishi;
    Rectangle eyer, mfishr, mfishir;

    int N = 18 * 3, n1, n2;   // 仮想光源の数
    /**
     * dc is the angle step π/N between traced directions. nn holds the index ratio chosen each
     * frame: water for a source below the surface, or its inverse for a source above.
     */
    double water = 4. / 3., nn, dc = Math.PI / N, ix;
    /**
     * 3/√7 equals tan(asin(3/4)), the tangent from the normal of the angle whose sine is 1/water;
     * update uses it to aim the eye's critical-angle ray.
     */
    double icst = 3. / Math.sqrt(7.);
    double sign;
    /**
     * ixo/iyo, ixpo/iypo and xpo/ypo are the previous points of three gray trails drawn into
     * bgImage. A value not above zero means there is no previous point, so the next point starts a
     * new segment instead of joining an old one.
     */
    int ixo, iyo, ixpo, iypo, xs = 0, ys = 0;

    boolean checkImage = false;
    int xpo = 0, ypo = 0, sy;
    /**
     * sx, sm and vo carry the previous ray's surface x, slope and eye offset from one drawTo2 call
     * to the next within a frame.
     */
    double sm, sx, vo, vn;

    public void init() {
	for (int i=0; i < STR.length; i++) {
	    if ((rts = getParameter(STR[i])) != null) {
		STR[i] = new String(rts);
	    } 
	}

	setBackground(bgColor);
	area = size();
	clear();
    }

    /**
     * Truncates toward zero to two decimals and makes sure a point appears: 3.456 becomes 345,
     * then 3.45, shown as "3.45".
     */
    String d2String(double p) {
	String rs;
	rs = String.valueOf((float)((int)(p*100.)/100.));
	if (rs.indexOf(".") == -1) {
	    rs = rs + ".0";
	}
	return rs;
    }

    /**
     * A press inside the eye starts dragging it and clears the trails. A META-only press turns on
     * the full ray display from that point, and a double one also clears. Any other press makes
     * the point the new source. The three trail anchors are reset so the next trace does not join
     * points from an earlier gesture.
     */
    public boolean mouseDown(Event evt, int x, int y) {
	down = true;
	if (eyer.inside(x, y)) {
	    dragEye = true;
	    xn = x;
	    yn = y;
	    clear();
	    return true;
	}
	dragEye = false;
	if (evt.modifiers==Event.META_MASK) { // 4
	    rightClick = true;
	    showPath = true;
	    xs = x;
	    ys = y;
	    if (evt.clickCount == 2) {
		clear();
	    }
	}
	else{
	    rightClick = false;
	    showPath = false;
	    gb.setColor(Color.yellow);
	    gb.drawLine(x, y, x, y);
	    xn = x;
	    xs = x;
	    yn = y;
	    ys = y;
	}
	xpo = -1;
	ixo = -1;
	ixpo = -1;
	repaint();
	return true;
    }

    public boolean mouseDrag(Event evt, int x, int y) {
	if (dragEye) {
	    // The image positions jump when the eye moves, so the trails restart.
	    eyer.translate(x-xn, y-yn);
	    xpo = -1;
	    ixo = -1;
	}
	else if (!rightClick) {
	    gb.setColor(Color.blue);
	    gb.drawLine(xn, yn, x, y);
	}
	xn = x;
	yn = y;
	// The source follows the pointer unless the eye is being dragged.
	if (dragEye==false) {
	    xs = x;
	    ys = y;
	}
	repaint();
	return true;
    }

    public boolean mouseUp(Event evt, int x, int y) {
	// down stays true after a double-click release, so the rays stay shown.
	if (evt.clickCount != 2) {
	    down = false;
	}
	xn = x;
	yn = y;
	return true;
    }

    /**
     * Buffers, font metrics and the eye rectangle are built only once, while g is null.
     * MediaTracker waits so the eye's size is known. Every call then repaints both halves with
     * labels and puts the source back at center, quarter height.
     */
    void clear() {
	if (g == null) {
	    bgImage = createImage(area.width, area.height);
	    gb = bgImage.getGraphics();
	    fgImage = createImage(area.width, area.height);
	    g = fgImage.getGraphics();

	    fm = gb.getFontMetrics();
	    chy = fm.getHeight();
	    yc = area.height/2;

	    base = getCodeBase();
	    eye = getImage(base, "eyescan.gif");
	    MediaTracker mt = new MediaTracker(this);
	    mt.addImage(eye, 0);
	    try {
		mt.waitForAll();
	    } catch (InterruptedException e) {}

	    eyer = new Rectangle(5, yc/2, eye.getWidth(this),
				 eye.getHeight(this));
	}

	xs = area.width/2;
	ys = area.height/4;

	gb.setColor(bgColor);
	gb.fillRect(0, 0, area.width, yc);
	gb.setColor(Color.lightGray);
	gb.fillRect(0, yc, area.width-1, yc-1);
	gb.setColor(Color.black);
	gb.drawString(STR[0], 5,  yc+chy);
	gb.drawString(STR[1], 5,  yc-3);
	showPath = false;
    }

    public void paint(Graphics g) {
	update(g);
    }

    public void update(Graphics G) {
	g.drawImage(bgImage, 0, 0, this);

	// With eye and source both below the surface, ix is where the eye's critical-angle ray meets
	// the surface on the source's side. A source farther out than that ray's downward continuation
	// is traced by its mirror point 2*yc-ys.
	if (eyer.y > yc && ys > yc) {
          if (xs > eyer.x) { sign = 1; } else { sign = -1; }
	  ix = eyer.x+eyer.width/2+sign*icst*(eyer.y-yc);
	  if (sign*(xs-ix)/icst > ys-yc) {
	      gb.setColor(Color.gray);
	      yy = 2*yc-ys;
	      if (ixo > 0) gb.drawLine(ixo, iyo, xs, yy);
	      ixo = xs;
	      iyo = yy;
	  }
	  // While the button is pressed, green lines show that critical ray and its reflection down to
	  // the edge.
	  if (down) {
	    g.setColor(Color.green);
	    g.drawLine(eyer.x+eyer.width/2, eyer.y, (int) ix, yc);
	    if (xs > eyer.x) {
		g.drawLine((int) ix, yc, area.width, yc+(int)((area.width-ix)/icst));
	    }
	    else {
		g.drawLine((int) ix, yc, 0, yc+(int)(ix/icst));
	    }
	  }
	}

	// source and eye on opposite sides of the surface
	if ((yc-ys)*(yc-eyer.y) < 0) { checkImage = true; }
	else {
	    checkImage = false;
	}
	// vo starts at zero so the first drawTo2 call of a frame never counts as crossing the eye.
	vo = 0;

	if (checkImage && (showPath || down)) {
	    // Picks half of the directions by source side and eye side: indices up to N/2-1 give
	    // angles in (0, π/2), and indices from N/2+1 give angles in (π/2, π).
	    if (ys < yc) {
		nn = 1./water;
		if (xs < eyer.x) {n1 = 1; n2 = N/2;}
		else             {n1 = N/2+1; n2 = N;}
	    }
	    else {
		nn = water;
		if (xs < eyer.x) {n1 = N/2 + 1; n2 = N;}
		else             {n1 = 1; n2 = N/2;}
	    }

	    // A source over the eye's width is seen straight down, at depth divided by nn: 90 px below
	    // with nn = 4/3 appears 67 px below.
	    if (xs >= eyer.x && xs <= (eyer.x+eyer.width)) {

		if (!(ys > yc && eyer.y > yc)) {
		    gb.setColor(Color.gray);
		    if (ixpo > 0 && !dragEye) {
			gb.drawLine(ixpo, iypo,
				    ixpo = xs,
				    iypo = yc + (int)((ys - yc)/nn));
		    }
		    else {
			ixpo = xs;
			iypo = yc + (int)((ys - yc)/nn);
		    }
		    g.fillOval(ixpo-2, iypo-2, 4, 4);
		}
	    }
	    else {
		for (int i=n1; i<n2; i++) {
		    drawPath(nn, i*dc);
		}
	    }
	}

	if (!rightClick) {
	  g.setColor(Color.blue);
	  g.fillOval(xn-2, yn-2, 4, 4);
	}

	// The eye is drawn after the rays so it stays on top.
	g.drawImage(eye, eyer.x, eyer.y, Color.lightGray, this);

	G.drawImage(fgImage, 0, 0, this);
    }

    /**
     * Averages the squared s and p amplitude ratios for the angle vi from the normal. It gets the
     * refracted cosine through asin(n·sin vi), so |n·sin vi| must not exceed 1.
     */
    double reflectionI(double n, double vi) {
	double cv, sv, r0, r1, Rs, Rp;
	cv = Math.cos(vi);
	sv = n*Math.sin(vi);
	r0 = Math.asin(sv);
	r1 = Math.cos(r0);
	Rs = (cv - n*r1)/(cv + n*r1);
	Rp = (n*cv - r1)/(n*cv + r1);
	return (Rs*Rs+Rp*Rp)/2.;
    }

    /**
     * Follows one line through the source at angle v from horizontal, with screen y growing
     * downward. It finds where the line meets the surface, shades the transmitted ray by its
     * Fresnel transmittance, and hands the backward line to drawTo2. When |n·cos v| is 1 or more,
     * the angle is mirrored instead.
     */
    void drawPath(double n, double v) {
	double tanv, B, Ci;

	g.setColor(Color.white);

        if (ys == yc) {   // No refraction nor reflection
	    drawTo(xs, ys, v);
        }
	else if (Math.abs(Math.cos(v)) < 0.001) {
			// vertical ray
	    if (showPath) {
		g.drawLine(xs, ys, xs, yc);
	    }
	    // At normal incidence the amplitude ratio is (1-n)/(1+n). For n = 4/3 that is -1/7, so the
	    // reflected gray is 1/49 and the transmitted gray is 48/49.
	    float Ri = (float)((1-n)/(1+n));
	    float Ti = 1 - Ri*Ri;
	    int sy;
	    if (ys > yc) { sy = area.height; }
	    else {         sy = 0; }
	    if (showPath) {
		g.setColor(new Color(Ri*Ri, Ri*Ri, Ri*Ri));
		g.drawLine(xs, ys, xs, sy);
		g.setColor(new Color(Ti, Ti, Ti));
		g.drawLine(xs, ys, xs, area.height-sy);
	    }
	}
	else {
	    tanv = Math.tan(v);
	    // The line is y = tanv·x + B through the source; Ci is its x at y = yc.
	    B = -tanv*xs + ys;
	    Ci = (yc - B)/tanv;
	    if (showPath) {
		g.drawLine(xs, ys, (int)Ci, yc);
	    }
	    if (Ci > 0 && Ci < area.width) {
		double cv = Math.cos(v);

		if (Math.abs(n*cv) < 1.0) {
		    // cos v is the sine from the normal, so the refracted ray's angle from horizontal is
		    // acos(n·cos v), which lies in [0, π] and points downward on screen.
		    double r0 = Math.acos(n*cv);
		    // Fresnel takes the cosines of the angles from the normal: of the refracted ray, r1,
		    // and of the incident ray, ci.
		    double r1 = Math.sin(r0), ci = Math.abs(Math.sin(v));

		    double Rs = (ci - n*r1)/(ci + n*r1);
		    double Rp = (n*ci - r1)/(n*ci + r1);

		    float Ti = 1f - (float)((Rs*Rs+Rp*Rp)/2.);
		    g.setColor(new Color(Ti, Ti, Ti));
		    if (showPath) {
			// For a source below, adding π turns the transmitted ray upward, away from the source.
			drawTo(Ci, yc, ys > yc ? r0 + Math.PI : r0);
		    }

		    g.setColor(Color.gray);
		    drawTo2(Ci, yc, ys > yc ? r0 : Math.PI + r0);
		}

		else {	// total reflection
		    if (showPath) {
			drawTo(Ci, yc, ys > yc ? Math.PI - v : -v);
		    }

		    g.setColor(Color.gray);
		    drawTo2(Ci, yc, ys > yc ? -v : Math.PI - v);
		}
	    }
	}
    }

    /**
     * B is the line's y at x = 0, By its y at the right edge and Tx its x at the top. Left, right
     * and top are tried in that order, each only if the ray heads that way. The bottom edge is
     * used when none match.
     */
    void drawTo(double Cx, double Cy, double v) {
	double tanv, B, By, Tx;

	tanv = Math.tan(v);
	B = -tanv*Cx + Cy;

	if (B < area.height && B > 0 && Math.cos(v) < 0) { // Left side
	    g.drawLine((int)Cx, (int)Cy, 0, (int)B);
	}
	else {
	    if ((By = tanv*area.width+B) > 0 && By < area.height &&
		Math.cos(v) > 0) { // Right side
		g.drawLine((int)Cx, (int)Cy, area.width, (int)By);
	    }
	    else {
		if ((Tx = -B/tanv) > 0 && Tx < area.width && 
		    Math.sin(v) < 0) { // Top side
		    g.drawLine((int)Cx, (int)Cy, (int)Tx, 0);
		}
		else { // Bottom side
		    g.drawLine((int)Cx, (int)Cy, 
			       (int)((area.height-B)/tanv), area.height);
		}
	    }
	}
    }

    /**
     * Extends the refracted line through the surface point (x, y) back toward the source's column.
     * When the eye lies between this line and the previous one, it locates and marks the image the
     * eye sees.
     */
    void drawTo2(double x, double y, double r) {
	double a, b, m, d, n;
	double i, j;
	a = Math.tan(r);
	b = y - a*x;
	if (showPath) {
	    g.drawLine((int)x, (int)y, xs, (sy = (int)(a*xs+b)));
	}
	if (checkImage) {
	  // vn is the eye center's vertical offset from this line; a sign change from vo means the eye
	  // sits between two neighbouring rays.
	  vn = eyer.y+eyer.height/2 - a*(eyer.x+eyer.width/2) - b;
	    if (vn*vo < 0) {
	      double Dx = eyer.x+eyer.width/2.;
	      double Dy = eyer.y+eyer.height/2.;
	      double Dm = 10., DR = 0;
	      double s0 = ys-yc, es = Dy-yc;
	      double s02 = s0*s0, es2 = es*es;

	      // The search scans whole-pixel surface points between the two rays' crossings. It looks
	      // for the point where n times the source's sine from the normal best matches the eye's
	      // sine. Dm starts at 10, above any possible mismatch, so the first point scanned always
	      // wins.
	      if (sx > x) {i = x; j = sx; }
	      else        {i = sx; j = x; }
	      if (ys > yc) { n = water;   }
	      else         { n = 1./water; }

	      // surface point where Snell's law best holds between source and eye
	      for (double ck=i; ck < j; ck++) {
		m = Math.abs(n*(Math.abs(xs-ck)/Math.sqrt((xs-ck)*(xs-ck)+s02))
			    -(Math.abs(Dx-ck)/Math.sqrt((Dx-ck)*(Dx-ck)+es2)));
		if (Dm > m) {
		  Dm = m;
		  DR = ck;
		}
	      }

	      // c1 and d1 are the horizontal-per-vertical steps of the source and eye legs. The image
	      // depth is the source depth times n²·(c1/d1)³. d puts the image on the eye's line
	      // through DR, continued to that depth.
	      double c1 = (xs-DR)/(ys-yc);
	      double d1 = (DR-Dx)/(yc-Dy);
	      double y1 = (ys-yc)*n*n*(c1/d1)*(c1/d1)*(c1/d1);
	      d = y1*d1+DR;
	      y1 = y1+yc;

	      // The image is kept only inside the applet and, for a source below, not above the
	      // surface.
	      if (d > 0 && d < area.width && y1 > 0 && y1 < area.height &&
		  !(ys > yc && y1 < yc)) {
		gb.setColor(Color.gray);
		if (xpo > 0) {
		  gb.drawLine(xpo, ypo, xpo = (int)d, ypo = (int)y1);
		} else {
		  xpo = (int)d;
		  ypo = (int)y1;
		}
		g.setColor(Color.yellow); // yellow dot
		g.fillOval(xpo-2, ypo-2, 4, 4);
		// When the button is held and the full display is off, this shows source to DR to eye in
		// blue and DR to the image in gray.
		if (down && !showPath){
		  g.setColor(Color.blue);
		  g.drawLine(xs, ys, xx = (int)DR, yc);
		  g.drawLine(xx, yc, (int)Dx, (int)Dy);
		  g.setColor(Color.gray);
		  g.drawLine(xx, yc, xpo, ypo);
		  g.setColor(Color.black);
		  g.fillOval((int)DR-2, yc-2, 4, 4);
		}
	      }
	    }
	    sm = a;
	    sx = x;
	    vo = vn;
	}
    }
}
