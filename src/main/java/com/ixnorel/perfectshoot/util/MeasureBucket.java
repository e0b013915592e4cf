/*
 * Holds the single shared state of one target-measuring session: camera and analysis-view sizes,
 * ruler calibration, the marked bullet holes and bull's-eye, equipment and range settings, and the
 * last computed group. Pixel lengths become inches through a pixels-per-inch value derived from
 * the detected ruler radius and referenceSize. calculateGroup turns the hole list into spread,
 * width, height, smallest enclosing circle, mean radius, point of impact and target score, stores
 * them in a new ShootingGroup and sets calculateDone; adding or removing a hole clears that flag.
 * Equipment settings are written to and read from an XML preference file with dom4j, and two
 * helpers paint the notes box and a weapon image onto a Canvas.
 */
package com.ixnorel.perfectshoot.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.ixnorel.perfectshoot.target.TargetPaper;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * One instance is shared through getBucket; every screen reads and writes the same fields, so
 * values set by one step (ruler radius, bull's-eye, holes) are what later calculations see.
 */
public class MeasureBucket {
	private static MeasureBucket bucket = null;
	
	private MeasureBucket()
    {
        // Yellow fill used only as the background rectangle behind the notes text in
        // drawNotesOnPrint.
        bg = new Paint();
        bg.setColor(Color.YELLOW);
        bg.setStyle(Paint.Style.FILL);
    }
	//===================Camera picture section===============================
	private byte[] imageData;
	private Bitmap baseImage;
	/**
	 * Size of the full camera picture; bullet hole coordinates are recorded in this scale.
	 */
	private int     cameraPictureWidth = 0;
	private int     cameraPictureHeight = 0;

	/**
	 * The analysis view is the on-screen area and the analysis bitmap is the image shown in it;
	 * together with anaImageScale they convert camera-scale lengths into on-screen marker sizes.
	 */
	private int     anaViewWidth = 0;
	private int     anaViewHeight = 0;
	private int     anaBitmapWidth = 0;
	private int     anaBitmapHeight = 0;
	private float   anaImageScale = 1.0f;

	
	
	/**
	 * Drops the holes, bull's-eye, notes position and farthest pair but, unlike reset, leaves
	 * calculateDone, resultSaved, the image scale and the calibration mode as they are.
	 */
	public void clearBucket()
	{
		bulletHoles = new ArrayList<BulletHole>();
		bullsEye    = null;
		notesLocation = null;
		p1 = null;
		p2 = null;
	}
	
	//=======================Ruler related =========================================
	//The reference size is used to calculate how many pixels per inch
	private double referenceSize = 0.95;  // 0.95 inch
	/**
	 * How big the ruler size needs to be
	 */
	public double getReferenceSize() {
		return referenceSize;
	}
	public void setReferenceSize(double referenceSize) {
		this.referenceSize = referenceSize;
	}
	
	/**
	 * Pixels are camera-scale lengths; with 389.9 pixels per inch, 195 pixels gives about 0.5
	 * inch.
	 */
	public double getSizeByInch(int pixels)
	{
		return pixels / getPixelsPerInch();
	}
	
	//The detected ruler radius on the analyze view
	private int rulerRadius = 0;
	public int getRulerRadius() {
		return rulerRadius;
	}
	public void setRulerRadius(int rulerRadius) {
		this.rulerRadius = rulerRadius;
	}
	//calculate the pixels per inch
	public double getPixelsPerInch()
	{
		double rtn = 0;
		if (useAutoCal)
		{
			//The ruler is detected on the anaView scale, but all the points are recorded according
			//the camera picture scale, so we need convert the point scale into the camera scale
			//for calculate distance between bullet and point of interest
			double cameraScale = (double)cameraPictureWidth / (double)ScreenConfig.SCREEN_WIDTH_PIXEL;
			rtn = rulerRadius * cameraScale / referenceSize;
		}
		else
		{
			rtn = rulerRadius / referenceSize;
		}
		return rtn;
	}
	
	/**
	 * Unlike getPixelsPerInch, this never applies the camera scale, and it overwrites ipPerInch,
	 * the value calculateGroup later passes to targetPaper.
	 */
	public int getPixelsByInch(double size)
	{
		ipPerInch = rulerRadius/referenceSize;
		return (int)(size * ipPerInch);
	}
	
	private boolean useAutoCal = true;
	public boolean isUseAutoCal() {
		return useAutoCal;
	}
	public void setUseAutoCal(boolean useAutoCal) {
		this.useAutoCal = useAutoCal;
	}
	
	
	//=====================General Parameters====================================
	private boolean resultSaved = false;
	/**
	 * Top-left corner where drawNotesOnPrint places the notes box.
	 */
	private BulletHole notesLocation = null;
	
	
	//===================Bullet Holes and Calculations===========================
	//This is the list of bullet holes located, all locations are in Camera Picture scale
	private List<BulletHole> bulletHoles = new ArrayList<BulletHole>();
	public List<BulletHole> getBulletHoles()
	{
		return bulletHoles;
	}
	/**
	 * Replaces the list without clearing calculateDone, so a caller that swaps the list must
	 * recalculate itself.
	 */
	public void setBulletHoles(List<BulletHole> bulletHoles) {
		this.bulletHoles = bulletHoles;
	}
	
	private BulletHole bullsEye;
	public BulletHole getBullsEye() {
		return bullsEye;
	}
	public void setBullsEye(BulletHole bullsEye) {
		this.bullsEye = bullsEye;
	}

	private boolean calculateDone = false;
	public boolean isCalculateDone() {
		return calculateDone;
	}
	public void setCalculateDone(boolean calculateDone) {
		this.calculateDone = calculateDone;
	}
	
	/**
	 * Add a bullet hole, it might impact the group calculation
	 * @param bh
	 */
	public void addBulletHole(BulletHole bh)
	{
		bulletHoles.add(bh);
		// Any change to the hole list makes the stored group statistics stale, so the flag is
		// cleared to force calculateGroup again.
		calculateDone = false;
	}
	
	/**
	 * Remove the last bullet hole added, it might impact the group calculation
	 */
	public void removeBulletHole()
	{
		if (bulletHoles.size()>0)
		{
			bulletHoles.remove(bulletHoles.size()-1);
		}
		// Cleared even when the list was already empty.
		calculateDone = false;
	}
	
	//=====================Calculation Result===========================
	private float averageX   = 0.0f;
	private float averageY   = 0.0f;
	
	public float getAverageX() {
		return averageX;
	}
	public float getAverageY() {
		return averageY;
	}
	
	/**
	 * Bounding box of the holes in camera pixels; these start values are overwritten by each
	 * calculateGroup run.
	 */
	float maxX  = 0.0f;
	float minX  = -100f;
	float minY  = -100;
	float maxY  = 0;
	/**
	 * The two holes farthest apart, found by calculateGroup; their distance is the group size.
	 */
	private BulletHole p1 = null;
	private BulletHole p2 = null;
	/**
	 * Centre and radius of the smallest circle enclosing all holes, in camera pixels.
	 */
	private float secX;
	private float secY;
	private float secR;
	private double groupWidth;
	private double groupHeight;
	private double distance;
	private ShootingGroup group = null;
	/**
	 * Average distance of the holes from their centroid, in camera pixels; the group receives it
	 * in inches.
	 */
	private float meanRadius;
	 
	public ShootingGroup getGroup()
	{
		return group;
	}
	public void setGroup(ShootingGroup group) {
		this.group = group;
	}
	
	
	
    /**
     * Math.round works on the value scaled by 100, so 1.234 becomes 123.4, rounds to 123 and
     * returns 1.23.
     */
    public double roundTo2(double num){  
        return  (Math.round(num * 100)) / 100.0;  
    }  
	
    public double roundTo3(double num){  
        return  (Math.round(num * 1000)) / 1000.0;  
    }  

       
    /**
     * Builds a group from the current equipment and range settings with every measurement and the
     * shot count at zero; the id is the current time in milliseconds as a string.
     */
    public ShootingGroup getDefaultGroup()
    {
    	ShootingGroup g = new ShootingGroup();
        g.setFirearm(firearm);
        g.setAmmo(ammo);
        g.setScope(scope);
        g.setShootingDistance(shootingDistance);
        g.setClick(click);
        g.setClickUnit(clickUnit);
        g.setBulletDiameter(bulletDiameter);
        g.setGroupSize(0);
        g.setGroupHeight(0);
        g.setGroupWidth(0);
        g.setSecDiameter(0);
    	g.setId(""+(new Date()).getTime());
    	g.setDateTime(rangeDate);
        g.setNumOfShot(0);
        g.setTemperature(temperature);
        g.setWind(wind);
        g.setRangeName(rangeName);
        return g;
    }
    
    /**
     * Requires notesLocation to be set whenever group is not null. The box is as wide as the
     * widest display line plus 20 pixels and (lines + 1) line heights tall; lineHeight is
     * truncated before multiplying, so 3 lines at 30.5 give 30 * 4 = 120 pixels.
     */
    public void drawNotesOnPrint(Canvas canvas, Paint paint, float lineHeight)
    {
    	if (group == null)
    	{
    		return;
    	}
    	List<String> lines = group.getDisplayItems();
    	Rect bounds = new Rect();
    	int width = 0;
    	for (String line:lines)
    	{
    		paint.getTextBounds(line, 0, line.length(), bounds);
    		if (bounds.width()>width)
    		{
    			width = bounds.width();
    		}
    	}
    	int height = (int)lineHeight * (lines.size()+1);
    	canvas.drawRect((int)notesLocation.getX(), (int)notesLocation.getY(), (int)notesLocation.getX()+width+20, (int)notesLocation.getY()+height, bg);
    	for (int i=0; i<lines.size(); i++)
    	{
    		String line = lines.get(i);
    		// Text starts 10 pixels in from the box edge, and line i has its baseline at (i + 1)
    		// line heights below the top, so the first baseline sits one line height down.
    		canvas.drawText(line, (int)notesLocation.getX()+10, (int)notesLocation.getY()+(i+1)*lineHeight, paint);
    	}
    }
    
    Paint bg = null;
	
	/**
	 * Restores a fresh session: no holes or bull's-eye, result marked not calculated and not
	 * saved, image scale 1 and auto calibration on; equipment and range settings are kept.
	 */
	public void reset()
	{
		bullsEye = null;
		bulletHoles = new ArrayList<BulletHole>();
		p1 = null;
		p2 = null;
		calculateDone = false;
		notesLocation = null;
		resultSaved = false;
		anaImageScale = 1.0f;
		useAutoCal = true;
		
	}
	
	/**
	 * Creates the instance on the first call and hands the same one to every later caller.
	 */
	public static MeasureBucket getBucket()
	{
		if (bucket == null)
		{
			bucket = new MeasureBucket();
		}
		return bucket;
	}

	//==================Gun and Ammo input section=============================================
	//The bullet diameter in inches
	private double bulletDiameter = 0.308;
	public double getBulletDiameter() {
		return bulletDiameter;
	}
	public void setBulletDiameter(double bulletDiameter) {
		this.bulletDiameter = bulletDiameter;
	}
	/**
	 * Half the bullet diameter in camera pixels: 0.308 inch at 389.9 pixels per inch gives 60.05 /
	 * 2, truncated to 30.
	 */
	public int getBulletHoleRadius() {
		return (int)((bulletDiameter * getPixelsPerInch())/2.0);
	}
	/**
	 * Converts the hole radius from camera pixels to on-screen pixels along whichever axis the
	 * bitmap was fitted to. The integer product is divided before the float scale is applied:
	 * radius 20, view width 1080, bitmap width 4000 gives 21600 / 4000 = 5, then times
	 * anaImageScale.
	 */
	public int getBulletHoleMarkerRadius() {
		if (useWidth())
		{
			return (int) ((getBulletHoleRadius() * anaViewWidth / anaBitmapWidth) * anaImageScale);
			
		}
		else
		{
			return (int) ((getBulletHoleRadius() * anaViewHeight / anaBitmapHeight) * anaImageScale);
			
		}
	}
	
	private String firearm = "M1 Garand";
    public String getFirearm() {
		return firearm;
	}
	public void setFirearm(String firearm) {
		this.firearm = firearm;
	}
	private String ammo    = "Federal GMM";
	public String getAmmo() {
		return ammo;
	}
	public void setAmmo(String ammo) {
		this.ammo = ammo;
	}
	
	private String scope   = "Iron Sight";
	public String getScope() {
		return scope;
	}
	public void setScope(String scope) {
		this.scope = scope;
	}
	
	private double click    = 0.25;
	public double getClick() {
		return click;
	}
	public void setClick(double click) {
		this.click = click;
	}
	
	private String clickUnit = "MOA";
	public String getClickUnit() {
		return clickUnit;
	}
	public void setClickUnit(String clickUnit) {
		this.clickUnit = clickUnit;
	}
	//Target distance
	private double shootingDistance = 100;
	public double getShootingDistance() {
		return shootingDistance;
	}
	public void setShootingDistance(double shootingDistance) {
		this.shootingDistance = shootingDistance;
	}


	
	/**
	 * Debug summary of the sizes and the calibration; it calls getBulletHoleRadius, so it runs the
	 * pixels-per-inch calculation.
	 */
	public  String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("camPic : " + cameraPictureWidth + "/" + cameraPictureHeight + "\n");
		sb.append("anaView : " + anaViewWidth + "/" + anaViewHeight + "\n");
		sb.append("anaBitmap : " + anaBitmapWidth + "/" + anaBitmapHeight + "\n");
		sb.append("Ruler Radius : " + rulerRadius + "\n");
		sb.append("Hole Radius : " + getBulletHoleRadius() + "\n");
		sb.append("Image Scale : " + anaImageScale + "\n");
		return sb.toString();
	}
	public int getCameraPictureWidth() {
		return cameraPictureWidth;
	}
	public void setCameraPictureWidth(int cameraPictureWidth) {
		this.cameraPictureWidth = cameraPictureWidth;
	}
	public int getCameraPictureHeight() {
		return cameraPictureHeight;
	}
	public void setCameraPictureHeight(int cameraPictureHeight) {
		this.cameraPictureHeight = cameraPictureHeight;
	}
	public int getAnaViewWidth() {
		return anaViewWidth;
	}
	public void setAnaViewWidth(int anaViewWidth) {
		this.anaViewWidth = anaViewWidth;
	}
	public int getAnaViewHeight() {
		return anaViewHeight;
	}
	public void setAnaViewHeight(int anaViewHeight) {
		this.anaViewHeight = anaViewHeight;
	}
	public int getAnaBitmapWidth() {
		return anaBitmapWidth;
	}
	public void setAnaBitmapWidth(int anaBitmapWidth) {
		this.anaBitmapWidth = anaBitmapWidth;
	}
	public int getAnaBitmapHeight() {
		return anaBitmapHeight;
	}
	public void setAnaBitmapHeight(int anaBitmapHeight) {
		this.anaBitmapHeight = anaBitmapHeight;
	}
	public float getAnaImageScale() {
		return anaImageScale;
	}
	public void setAnaImageScale(float anaImageScale) {
		this.anaImageScale = anaImageScale;
	}
	
	/**
	 * Returns true when the bitmap is relatively wider than the view, so the width limits the fit.
	 * For example, a 4000x3000 bitmap (ratio 1.33) in a 1080x1920 view (ratio 0.56) uses the
	 * width. A zero height falls back to the width.
	 */
	private boolean useWidth()
	{
		if (anaBitmapHeight ==0 || anaViewHeight==0)
		{
			return true;
		}
		double bitmapRatio = (double)anaBitmapWidth / (double)anaBitmapHeight;
		double screenRatio = (double)anaViewWidth / (double)anaViewHeight;
		if (bitmapRatio > screenRatio)   //the screen is too high
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	public byte[] getImageData() {
		return imageData;
	}
	public void setImageData(byte[] imageData) {
		this.imageData = imageData;
	}
	public Bitmap getBaseImage() {
		return baseImage;
	}
	public void setBaseImage(Bitmap baseImage) {
		this.baseImage = baseImage;
	}
	public BulletHole getP1() {
		return p1;
	}
	public BulletHole getP2() {
		return p2;
	}
	

	private String rangeDate = "";
	private String rangeName = "";
	private String notes = "";
	public String getNotes() {
		return notes;
	}
	/**
	 * Also copies the notes into the current group, so group must have been set by calculateGroup
	 * or setGroup first.
	 */
	public void setNotes(String notes) {
		this.notes = notes;
		this.group.setNotes(notes);
	}

	public boolean isResultSaved() {
		return resultSaved;
	}
	public void setResultSaved(boolean resultSaved) {
		this.resultSaved = resultSaved;
	}
	
	public BulletHole getNotesLocation() {
		return notesLocation;
	}
	public void setNotesLocation(BulletHole notesLocation) {
		this.notesLocation = notesLocation;
	}
	
	public double getDistance() {
		return distance;
	}

	public float getSecX() {
		return secX;
	}

	public float getSecY() {
		return secY;
	}

	public float getSecR() {
		return secR;
	}
	
	public float 	getMinX() {
		return minX;
	}

	public float 	getMinY() {
		return minY;
	}

	public float  getMaxX() {
		return maxX;
	}

	public float  getMaxY() {
		return maxY;
	}
	
	public float getMeanRadius() {
		return meanRadius;
	}
	
	//Smallest enclosing circle of the first ssize points; pr holds the boundary points found so far
	public Circle findSec(int ssize, Point[] vlist, int level, Point[]pr)
	{
		Circle sec = new Circle();
		if(level==1)
		{
			sec = new Circle(pr[0]);
		}
		else if(level==2)
		{
			sec = new Circle(pr[0],pr[1]);
		}
		else if(level==3)
		{
			return new Circle(pr[0],pr[1],pr[2]);
		}
		for(int i=0;i<ssize;i++)
		{
			if(sec.contain(vlist[i])==1) 
			{
				pr[level] = new Point(vlist[i]);
				sec=findSec(i,vlist,level+1,pr);
			}
		}
		return sec;
	}
	
	double ipPerInch = 300;
	HashMap<Integer, Integer> scoreCounts = null;
	
	/**
	 * Does nothing until a bull's-eye is set, and targetPaper must already be assigned. Every
	 * result is computed in camera pixels and turned into inches by getSizeByInch after truncation
	 * to whole pixels. A spread of 389.9 pixels at 389.9 pixels per inch becomes 389 pixels, or
	 * 0.9977 inch, which is stored as 1.0.
	 */
	public void calculateGroup()
	{
		if (bullsEye == null)
		{
			return;
		}
		averageX = 0.0f;
		averageY = 0.0f;
		// These start values assume every hole coordinate lies between -100 and 10000.
		maxX = -100f;
		maxY = -100f;
		minX = 10000;
		minY = 10000;
		float maxDist = 0f;
		
		for (BulletHole bh:bulletHoles)
		{
			if (bh.getX() > maxX)
			{
				maxX = bh.getX();
			}
			
			if (bh.getX() < minX)
			{
				minX = bh.getX();
			}
			
			if (bh.getY() > maxY)
			{
				maxY = bh.getY();
			}
			
			if (bh.getY() < minY)
			{
				minY = bh.getY();
			}
			
			// Compares every ordered pair, including a hole with itself, and keeps the first pair
			// that reaches the largest distance as p1 and p2.
			for (BulletHole bh2:bulletHoles)
			{
				float dist = (float) Math.sqrt( (bh.getX()-bh2.getX())*(bh.getX()-bh2.getX()) + (bh.getY()-bh2.getY())*(bh.getY()-bh2.getY()) );
				if (dist> maxDist)
				{
					maxDist = dist;
					p1 = bh;
					p2 = bh2;
				}
			}
			averageX += bh.getX();
			averageY += bh.getY();
        }
		
		averageX = averageX/bulletHoles.size();
		averageY = averageY/bulletHoles.size();
		
		meanRadius = 0.0f;
		for (BulletHole bh:bulletHoles)
		{
			float d = (float) Math.sqrt( (bh.getX()-averageX)*(bh.getX()-averageX) + (bh.getY()-averageY)*(bh.getY()-averageY) );
			meanRadius += d;
		}
		meanRadius = meanRadius/bulletHoles.size();
		
		distance = getSizeByInch((int)maxDist);
		groupWidth  = getSizeByInch((int) (maxX-minX));
		groupHeight = getSizeByInch((int)(maxY-minY));
		
	    Point[] pr = new Point[3];
		Point[] vlist = new Point[bulletHoles.size()];
		int ssiz=0;
		for (BulletHole bh:bulletHoles)
		{
			vlist[ssiz] = new Point(bh.getX(), bh.getY());
			ssiz++;
		}
		
		// Level 0 with an empty boundary array starts the search over all holes.
		Circle sec = findSec(ssiz,vlist,0,pr);
		
		secX = (float)sec.getCenter().getX();
		secY = (float)sec.getCenter().getY();
		secR = (float) sec.getDiameter()/2.0f;
			
        group = new ShootingGroup();
        group.setFirearm(firearm);
        group.setAmmo(ammo);
        group.setScope(scope);
        group.setShootingDistance(shootingDistance);
        group.setClick(click);
        group.setClickUnit(clickUnit);
        group.setBulletDiameter(bulletDiameter);
        //Group size is in inches
        group.setGroupSize(roundTo2(distance));
        group.setGroupHeight(roundTo2(groupHeight));
        group.setGroupWidth(roundTo2(groupWidth));
        group.setSecDiameter(roundTo2(getSizeByInch((int)(secR*2))));
    	group.setDateTime(bucket.getRangeDate());
        group.setNumOfShot(bulletHoles.size());
        group.setTemperature(temperature);
        group.setWind(wind);
        group.setRangeName(rangeName);
        group.setShooter(shooter);
        //POI
        {
	    	// Point of impact is the centroid minus the bull's-eye, in inches; with image
	    	// coordinates, a positive Y means the group centre lies below the bull's-eye.
	    	double dist = (averageX - bullsEye.getX());
	    	dist = getSizeByInch((int)dist);
	    	group.setPoiX(dist);
        }
        {
	    	double dist = (averageY - bullsEye.getY());
	    	dist = getSizeByInch((int)dist);
	    	group.setPoiY(dist);
        }
    	targetPaper.setBulletDiameter(bulletDiameter);
    	targetPaper.setShootingDistance(shootingDistance);
    	// Passes ipPerInch, which holds 300 until getPixelsByInch overwrites it, rather than the
    	// getPixelsPerInch value used for the other results.
    	targetPaper.setPixelPerInch(ipPerInch);
    	targetPaper.reset();
    	for (BulletHole bh:bulletHoles)
        {
    		float cx = bh.getX();
    		float cy = bh.getY();
    		double impactPointDistance = Math.sqrt( (cx-bullsEye.getX())*(cx-bullsEye.getX()) + (cy-bullsEye.getY())*(cy-bullsEye.getY())  );
    		// Each shot's distance from the bull's-eye is handed over in camera pixels, not
    		// inches.
    		targetPaper.addShot(impactPointDistance);
        }
        targetPaper.calculate();
        group.setTargetName(targetPaper.getTargetName());
        group.setTotalScore(targetPaper.getTotalScore());
        group.setAverageScore(targetPaper.getAverageScore());
        group.setXcount(targetPaper.getXcount());
        group.setMeanRadius(getSizeByInch((int)meanRadius));
        
		// Marks the new result as fresh and not yet saved.
		calculateDone = true;
		resultSaved = false;
	}

    
    /**
     * Circle used by findSec, built from one point (radius 0), from two points as the ends of a
     * diameter, or from three points as the circle through all of them.
     */
    private class Circle {

    	private Point p;    //圆心
        private double r;    //半径

        public Circle() 
        {
            p = new Point(0, 0);
            r = 0;
        }
        public Circle(Point pt) 
        {
            p = new Point(pt);
            r = 0;
        }
        public Circle(Point pa, Point pb)      //由直径两端点确定圆
        {
            p = pa.midPoint(pb);
            r = pa.distance(p);
        }
        public Circle(Point pa, Point pb, Point pc)     //由三点确定圆
        {
        	try {
	        	double x1 = pa.getX();
	            double y1 = pa.getY();
	            double x2 = pb.getX();
	            double y2 = pb.getY();
	            double x3 = pc.getX();
	            double y3 = pc.getY();
	            double x = 0;
	            double y = 0;
	            // Closed-form circumcentre of the three points; the radius is then the distance
	            // from that centre to the first point.
	            x = (x3*x3*(y1-y2)+(x1*x1+(y1-y2)*(y1-y3))*(y2-y3)+x2*x2*(y3-y1))/(2*(x3*(y1-y2)+x1*(y2-y3)+x2*(y3-y1)));
	            y = (y3*y3*(x1-x2)+(y1*y1+(x1-x2)*(x1-x3))*(x2-x3)+y2*y2*(x3-x1))/(2*(y3*(x1-x2)+y1*(x2-x3)+y2*(x3-x1)));
	            p = new Point(x,y);
	            r = p.distance(pa);
        	} catch(Exception e) {
        	}
        }
        

        /**
         * Returns 1 outside, 0 only on exact equality with the radius, and -1 inside.
         */
        public int contain(Point m) 
        {
            if (p.distance(m) > r) return 1;                //外部
            else
            {
                if (p.distance(m) == r) return 0;           //边上
                else  return -1;                                    //内部
            }
        }

        public String toString() 
        {
            return "Center = (" + p.getX() + ", " + p.getY() + "); Radius = " + r;
        }
        
        public Point getCenter() {
			return p;
		}
        
        public double getDiameter() {
			return 2.0*r;
		}
    }

	private String   shooter = "";
	/**
	 * Scoring target used by calculateGroup and savePreference; it is assigned by setTargetPaper
	 * or by a name match in loadPreference.
	 */
	private TargetPaper targetPaper;
	
	public String getShooter() {
		return shooter;
	}
	public void setShooter(String shooter) {
		this.shooter = shooter;
	}
	
	public TargetPaper getTargetPaper() {
		return targetPaper;
	}
	public void setTargetPaper(TargetPaper targetPaper) {
		this.targetPaper = targetPaper;
	}
	
	private double temperature = 76.0;

	public double getTemperature() {
		return temperature;
	}
	public void setTemperature(double temperature) {
		this.temperature = temperature;
	}
	private String wind = "";
	
	public String getWind() {
		return wind;
	}
	public void setWind(String wind) {
		this.wind = wind;
	}
	public String getRangeDate() {
		return rangeDate;
	}
	public void setRangeDate(String rangeDate) {
		this.rangeDate = rangeDate;
	}
	public String getRangeName() {
		return rangeName;
	}
	public void setRangeName(String rangeName) {
		this.rangeName = rangeName;
	}
	
	/**
	 * Writes each setting as a text element under a "preference" root. targetPaper must be set,
	 * since its name is read. Any write error is printed and not passed to the caller.
	 */
	public void savePreference()
	{
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("preference");
		root.addElement("distance").addText(""+this.shootingDistance);
		root.addElement("bulletdia").addText(""+this.bulletDiameter);
		root.addElement("firearm").addText(this.firearm);
		root.addElement("ammo").addText(this.ammo);
		root.addElement("scope").addText(this.scope);
		root.addElement("click").addText(""+this.click);
		root.addElement("clickunit").addText(this.clickUnit);
		root.addElement("temperature").addText(""+this.temperature);
		root.addElement("wind").addText(""+this.wind);
		root.addElement("rangeName").addText(this.rangeName);
		root.addElement("shooter").addText(this.shooter);
		root.addElement("target").addText(this.targetPaper.getTargetName());
		root.addElement("rangeDate").addText(this.rangeDate);
		try 
		{
			FileWriter writer = new FileWriter(AppConstants.getPrefernceFileName());
			writer.write(doc.asXML());
			writer.flush();
			writer.close();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}
	/**
	 * Reads back the elements written by savePreference. Settings are applied in order, so if a
	 * numeric element is missing or unparsable, the values before it stay applied and the rest
	 * keep their old values. The parser rejects documents that declare a DOCTYPE.
	 */
	public void loadPreference()
	{
		File f = new File(AppConstants.getPrefernceFileName());
		if (!f.exists())
		{
			return;
		}
        try 
        {
    		SAXReader reader = new SAXReader();
    		reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        	Document doc = reader.read(f);
        	Element root = doc.getRootElement();
    		this.setShootingDistance(Double.parseDouble(root.elementText("distance")));
    		this.setBulletDiameter(Double.parseDouble(root.elementText("bulletdia")));
    		this.setFirearm(root.elementText("firearm"));
    		this.setAmmo(root.elementText("ammo"));
    		this.setScope(root.elementText("scope"));
    		this.setClick(Double.parseDouble(root.elementText("click")));
    		this.setClickUnit(root.elementText("clickunit"));
    		this.setTemperature(Double.parseDouble(root.elementText("temperature")));
    		this.setWind(root.elementText("wind"));
    		this.setRangeName(root.elementText("rangeName"));
    		this.setShooter(root.elementText("shooter"));
    		Element targetNode = root.element("target");
    		// Used when the target element is missing or empty; if no known target has the chosen
    		// name, targetPaper keeps its previous value.
    		String targetName = "No. SR Military";
    		if (targetNode!=null)
    		{
    			String txt = targetNode.getText();
    			if (txt!=null && txt.length()!=0)
    			{
    				targetName = txt;
    			}
    		}
    		Element rangeNode = root.element("rangeDate");
    		if (rangeNode!=null && rangeNode.getText().length()!=0)
    		{
    			this.rangeDate = root.elementText("rangeDate");
    		}
    		else
    		{
    			// With no stored range date, today's date in the AppConstants.FM2 format is used.
    			this.rangeDate = AppConstants.FM2.format(new Date());
    		}
    		MetaDataManager.getTargetPapers();
    		for (TargetPaper t:MetaDataManager.ALL_TARGETS)
    		{
    			if (t.getTargetName().equals(targetName))
    			{
    				this.targetPaper = t;
    				break;
    			}
    		}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * True only when the system unit is exactly "METR"; a null unit gives false because equals is
	 * called on the literal.
	 */
	public boolean isMetric()
	{
		String unit = Preference.getPreference().getSysUnit();
		if ("METR".equals(unit))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	private Bitmap weaponImage = null;
	private int weaponImageWidth = 600;
	/**
	 * The default position places the image far off the canvas until a position is set.
	 */
	private int weaponX = -1000;
	private int weaponY = -1000;
	/**
	 * Resizes the source image to weaponImageWidth on every draw and paints it with its top-left
	 * corner at weaponX, weaponY.
	 */
	public void drawWeaponImage(Canvas canvas)
	{
		if (weaponImage==null)
		{
			return;
		}
		Paint paint = new Paint();
		Bitmap outBmp = ImageUtil.resize(weaponImage, weaponImageWidth);
		canvas.drawBitmap(outBmp, weaponX, weaponY, paint);
	}
	public Bitmap getWeaponImage() {
		return weaponImage;
	}
	public void setWeaponImage(Bitmap weaponImage) {
		this.weaponImage = weaponImage;
	}
	public int getWeaponImageWidth() {
		return weaponImageWidth;
	}
	public void setWeaponImageWidth(int weaponImageWidth) {
		this.weaponImageWidth = weaponImageWidth;
	}
	public int getWeaponX() {
		return weaponX;
	}
	public void setWeaponX(int weaponX) {
		this.weaponX = weaponX;
	}
	public int getWeaponY() {
		return weaponY;
	}
	public void setWeaponY(int weaponY) {
		this.weaponY = weaponY;
	}
	
	public void zoominWeapon()
	{
		// Steps of 10% with truncation: 600 becomes 660, but any width of 9 or less stays the
		// same, since 9 * 1.1 truncates to 9.
		weaponImageWidth=(int)(weaponImageWidth*1.1);
	}
	
	public void zoomoutWeapon()
	{
		// 600 becomes 540; repeated calls can shrink the width to 0.
		weaponImageWidth = (int)(weaponImageWidth*0.9);
	}

	public boolean isFromEdit() {
		return fromEdit;
	}
	public void setFromEdit(boolean fromEdit) {
		this.fromEdit = fromEdit;
	}
	private boolean fromEdit = false;

}
