/*
 * Screen for marking shots on a target photo and measuring the group. The photo arrives through
 * the shared MeasureBucket singleton in onCreate. The user first sets a reference size with the
 * two-press ruler, which unlocks the marking buttons. Holes, the point of aim and a notes spot are
 * then placed at the TouchImageView's centre marker. Most changes go into the bucket and are
 * followed by redrawBulletHoles, which repaints all markings onto a fresh copy of the base bitmap
 * and shows it; that displayed bitmap is what saveImage stores and what sharing sends. The
 * bucket's saved flag stops a second save and makes leaving unsaved work ask first.
 */
package com.ixnorel.perfectshoot.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.ixnorel.perfectshoot.R;
import com.ixnorel.perfectshoot.target.RingMark;
import com.ixnorel.perfectshoot.util.AppConstants;
import com.ixnorel.perfectshoot.util.BulletHole;
import com.ixnorel.perfectshoot.util.ImageUtil;
import com.ixnorel.perfectshoot.util.MeasureBucket;
import com.ixnorel.perfectshoot.util.MetaDataManager;
import com.ixnorel.perfectshoot.util.NameValuePair;
import com.ixnorel.perfectshoot.util.Preference;
import com.ixnorel.perfectshoot.util.ShootingGroup;
import com.ixnorel.perfectshoot.view.BulletHoleView;
import com.ixnorel.perfectshoot.view.MarkerView;
import com.ixnorel.perfectshoot.view.ResultViewAdaptor;
import com.ixnorel.perfectshoot.view.RulerView;
import com.ixnorel.perfectshoot.view.TouchImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AnalysisActivity extends Activity {

	/**
	 * Pens shared by the drawing methods: red circles for holes, a black cross for the point of
	 * aim, a yellow cross at the group average, a magenta line from P1 to P2, a blue box and
	 * dashed blue line for group bounds and offset, and red end marks with a dashed red line for
	 * the ruler.
	 */
	private Paint markerPen;
	private Paint anaPen;
	private Paint groupCentrePen;
	private Paint maxSpreadPen;
	private Paint boxPen;
	private Paint dashPen;
	private Paint endPen;
	private Paint rulerPen;
	private Paint poaPen;
   
	/**
	 * Request code that ties the picker result in onActivityResult back to addWeaponPicture.
	 */
	private static final int PHOTO_PICKER_ID = 999;
	/**
	 * Request code checked in onRequestPermissionsResult; a grant continues into startSaveResults.
	 */
	private static final int MY_PERMISSIONS_REQUEST_STORAGE = 0;
	
	private TouchImageView mImageView;
	/**
	 * Holes for the BulletHoleView overlay only; the analysis reads holes from the bucket, and
	 * redrawBulletHoles shadows this name with the bucket's list.
	 */
	private List<BulletHole> holes;
	RelativeLayout baseLayer = null;
	FrameLayout picLayer = null;
	/**
	 * Unmarked base photo; redraws and the ruler overlay draw on copies of it, so it stays free of
	 * markings.
	 */
	Bitmap mImageBitmap = null;
	/**
	 * Shared by the notes dialog and the reference size dialog; each dialog rebinds it before its
	 * OK handler reads it.
	 */
	private EditText t_notes = null;
	private TextView ref_label = null;
	/**
	 * True between the first and second press of the ruler button.
	 */
	private boolean rulerMode = false;
	private RulerView rulerView = null;
	/**
	 * True when the photo was handed in through the bucket's base image; then leaving just
	 * finishes, and a save hands the marked bitmap back through the bucket.
	 */
	private boolean fromEdit = false;
	/**
	 * Text size for notes drawn on the image; the font buttons scale it by ten percent per press.
	 */
	private float notesFont = 30;
	/**
	 * Size passed to ImageUtil.resize when sharing; -1 shares the displayed bitmap unchanged.
	 */
	private int outputSize = -1;
	
	/**
	 * Result list laid over the base layer; calculate shows it and tapping any row hides it.
	 */
	ListView detailView = null;
	
	private ImageButton bulletBtn = null;
	private ImageButton removeBulletBtn = null;
	private ImageButton setPoaBtn = null;
	private ImageButton notesBtn = null;
	private ImageButton infoBtn = null;
	private ImageButton rulerBtn = null;
	private ImageButton rotateBtn = null;
	private ImageButton settingBtn = null;
	private ImageButton preferBtn = null;
	private ImageButton saveBtn = null;
	private ImageButton shareBtn = null;
	private ImageButton backBtn = null;
	/**
	 * Overlay set as foreground on the marking buttons while they are disabled.
	 */
	private Drawable disabled = null;
	
	/**
	 * Set when the tips dialog is shown at start; gates the extra guidance toasts for this visit.
	 */
	private boolean firstTime = false;
	private LinearLayout mWeaponButtons;
	private LinearLayout mZoomBtnGroup;
	private LinearLayout mSideBtnGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Preference pref = Preference.getPreference();
		
		setContentView(R.layout.activity_analysis_portrait);
		
		MeasureBucket bucket = MeasureBucket.getBucket();
		
		holes = new ArrayList<BulletHole>();
		baseLayer = this.findViewById(R.id.analysis_base_view);
		picLayer = this.findViewById(R.id.analysis_preview);
		mWeaponButtons = findViewById(R.id.weaponBtnsGroup);
		mZoomBtnGroup = findViewById(R.id.zoomBtnsGroup);
		mSideBtnGroup = findViewById(R.id.sideBtnsGroup);
		mWeaponButtons.setVisibility(View.INVISIBLE);
		
		disabled = ContextCompat.getDrawable(this, R.drawable.disabled_icon);
		
		detailView = new ListView(this);
		detailView.setBackgroundColor(this.getResources().getColor(R.color.light_blue));
		baseLayer.addView(detailView);
		detailView.setVisibility(View.INVISIBLE);

		bulletBtn = this.findViewById(R.id.button_add);
		removeBulletBtn = this.findViewById(R.id.button_remove);
		setPoaBtn = this.findViewById(R.id.button_addtarget);
		notesBtn = this.findViewById(R.id.button_notes);
		infoBtn = this.findViewById(R.id.completed_button);
		rulerBtn = this.findViewById(R.id.button_ruler);
		rotateBtn = this.findViewById(R.id.rotate_button);
		settingBtn = this.findViewById(R.id.setting_button);
		preferBtn = this.findViewById(R.id.preference_button2);
		saveBtn = this.findViewById(R.id.savefile_button);
		shareBtn = this.findViewById(R.id.share_button);
		backBtn = this.findViewById(R.id.cancel_button);

		// Keeps the layout's button height but makes every button a sixth of the screen width,
		// e.g. 180 px wide on a 1080 px display.
		int h = bulletBtn.getLayoutParams().height;
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		
		int px = displaymetrics.widthPixels / 6;
		
		bulletBtn.setLayoutParams(new LinearLayout.LayoutParams(px, h));
		removeBulletBtn.setLayoutParams(new LinearLayout.LayoutParams(px, h));
		setPoaBtn.setLayoutParams(new LinearLayout.LayoutParams(px, h));
		notesBtn.setLayoutParams(new LinearLayout.LayoutParams(px, h));
		infoBtn.setLayoutParams(new LinearLayout.LayoutParams(px, h));
		rulerBtn.setLayoutParams(new LinearLayout.LayoutParams(px, h));
		rotateBtn.setLayoutParams(new LinearLayout.LayoutParams(px, h));
		settingBtn.setLayoutParams(new LinearLayout.LayoutParams(px, h));
		preferBtn.setLayoutParams(new LinearLayout.LayoutParams(px, h));
		saveBtn.setLayoutParams(new LinearLayout.LayoutParams(px, h));
		shareBtn.setLayoutParams(new LinearLayout.LayoutParams(px, h));
		backBtn.setLayoutParams(new LinearLayout.LayoutParams(px, h));
		
		// The five marking buttons stay disabled and greyed until the reference size dialog is
		// confirmed in setRulerRef.
		bulletBtn.setEnabled(false);
		removeBulletBtn.setEnabled(false);
		setPoaBtn.setEnabled(false);
		notesBtn.setEnabled(false);
		infoBtn.setEnabled(false);
		
		bulletBtn.setForeground(disabled);
		removeBulletBtn.setForeground(disabled);
		setPoaBtn.setForeground(disabled);
		notesBtn.setForeground(disabled);
		infoBtn.setForeground(disabled);
		
		mImageView = new TouchImageView(this);
		// A bitmap left in the bucket by another screen becomes this screen's photo. The slot is
		// cleared so it is not picked up again, and a preset reference size and ruler radius are
		// applied.
		if(bucket.getBaseImage() != null) {
			mImageBitmap = bucket.getBaseImage();
			mImageView.setImageBitmap(mImageBitmap);
			bucket.setBaseImage(null);
			
			bucket.setReferenceSize(0.95);
			bucket.setRulerRadius(400);
			fromEdit = true;
		} 
		// The image view is child 0 of the picture layer; refreshSight keeps the marker view at
		// index 1 above it.
		picLayer.addView(mImageView);
		
		// Records the photo's size in the bucket as both analysis and camera size, then clears the
		// previous measurement.
		bucket.setCalculateDone(false);
		bucket.setAnaBitmapWidth(mImageBitmap.getWidth());
		bucket.setAnaBitmapHeight(mImageBitmap.getHeight());
		
		bucket.setCameraPictureWidth(mImageBitmap.getWidth());
		bucket.setCameraPictureHeight(mImageBitmap.getHeight());
		bucket.clearBucket();

		markerPen = new Paint();
		markerPen.setColor(Color.RED);
		markerPen.setStyle(Style.STROKE);
		markerPen.setStrokeWidth(4);
		
		poaPen = new Paint();
		poaPen.setColor(Color.BLACK);
		poaPen.setStyle(Style.STROKE);
		poaPen.setStrokeWidth(10);
		
        anaPen = new Paint();
        anaPen.setColor(Color.BLUE);
        anaPen.setStyle(Style.STROKE);
        anaPen.setStrokeWidth(2);
        
        groupCentrePen = new Paint();
        groupCentrePen.setColor(Color.YELLOW);
        groupCentrePen.setStyle(Style.STROKE);
        groupCentrePen.setStrokeWidth(10);
        
        maxSpreadPen = new Paint();
        maxSpreadPen.setColor(Color.MAGENTA);
        maxSpreadPen.setStyle(Style.STROKE);
        maxSpreadPen.setStrokeWidth(3);
        
        boxPen = new Paint();
        boxPen.setColor(Color.BLUE);
        boxPen.setStyle(Style.STROKE);
        boxPen.setStrokeWidth(2);

        dashPen = new Paint();
        dashPen.setColor(Color.BLUE);
        dashPen.setStyle(Style.STROKE);
        dashPen.setStrokeWidth(4);
        // Dash pattern of 10 px drawn and 5 px gap.
        dashPen.setPathEffect(new DashPathEffect(new float[] { 10, 5 }, 0));
        
        endPen = new Paint();
        endPen.setColor(Color.RED);
        endPen.setStyle(Style.STROKE);
        endPen.setStrokeWidth(4);
        
        rulerPen = new Paint();
        rulerPen.setColor(Color.RED);
        rulerPen.setStyle(Style.STROKE);
        rulerPen.setStrokeWidth(5);
        rulerPen.setPathEffect(new DashPathEffect(new float[] { 10, 5 }, 0));
        
        setTargetName();
        
        // Tips appear only while the preference says Yes; OK stores No and saves it, so they are
        // not shown on later visits.
        if("Yes".equals(pref.getShowTips())) {
        	firstTime = true;
        	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_DARK);
        	alertDialogBuilder.setTitle("Tips");
     
        	// set dialog message
        	alertDialogBuilder
        		.setMessage("Before mark locations on target, zoom in the target image and make sure the image is larger than the screen window. \n\n"
        				+ "Use the ruler button to set the reference size on the image:\n"
        				+ "1. Click the ruler button to mark the start point.\n"
        				+ "2. Drag the image to mark the end point.\n"
        				+ "3. Click the ruler button again to bring up the reference size input box.\n\n"
        				+ "If the reference size is set correctly, the bullet marker should closely match the size of bullet holes.")
        		.setPositiveButton("OK",new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialog,int id) {
        				pref.setShowTips("No");
        				pref.savePreference();
        				dialog.dismiss();
        			}
        		  });
     
        		AlertDialog alertDialog = alertDialogBuilder.create();
     
        		// show alert
        		alertDialog.show();
        } else {
        	firstTime = false;
        }
        if (firstTime) {
			Toast.makeText(getBaseContext(), "Zoom the target picture for the center mark. ", Toast.LENGTH_LONG).show();
		}
	}
	
	
	/**
	 * Shows the selected target's name, or a placeholder when none is chosen, as the single row of
	 * the name list. onResume repeats this, so a target picked in the web view appears on return.
	 */
	public void setTargetName() {
		
		String[] items;
		
		if(MeasureBucket.getBucket().getTargetPaper() == null) {
			items = new String[] {"Target not selected"};
		} else {
			items = new String[] {MeasureBucket.getBucket().getTargetPaper().getTargetName()};
		}
        ListView listView = this.findViewById(R.id.targetNameList);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.target_name_item, items);
        listView.setAdapter(adapter);
        listView.setTextFilterEnabled(true);
	}
	
	/**
	 * Rebuilds the centre marker for the current view size after storing the image view's width
	 * and height in the bucket.
	 */
	public void refreshSight() {
		MeasureBucket bucket = MeasureBucket.getBucket();
		bucket.setAnaViewWidth(this.mImageView.getWidth());
		bucket.setAnaViewHeight(this.mImageView.getHeight());
		int radius = bucket.getBulletHoleMarkerRadius();
		
		// A zero radius from the bucket falls back to 20 px.
		if(radius == 0) {
			radius = 20;
		}
		
		
		// The marker is centred in the picture layer and stretched to fill it when layout params
		// exist.
		MarkerView markerView = new MarkerView( this, picLayer.getWidth() / 2, picLayer.getHeight() / 2, radius);
		ViewGroup.LayoutParams p = markerView.getLayoutParams();
		
		if ( p != null ) {
			p.width = picLayer.getWidth(); 
			p.height = picLayer.getHeight(); 
			markerView.setLayoutParams(p);
		}
		
		// Drops the previous marker at index 1; with only the image view present this throws and
		// is ignored, so the add below always lands at index 1.
		try {
			picLayer.removeViewAt(1);
		} catch (Exception e) {
		
		}
		picLayer.addView(markerView,1);
		
		
	}
	
	/**
	 * Adds a hole at the centre marker's position, which redrawBulletHoles uses directly as bitmap
	 * coordinates, then recalculates the group so stats and overlay stay current.
	 */
	public void addMarking( View v ) {
		
		
		// Fades the pressed button back in over one second; the other button handlers do the same.
		v.setAlpha(0);
		v.animate().alpha(1).setDuration(1000);
		
		MeasureBucket bucket = MeasureBucket.getBucket();
		
		bucket.addBulletHole( new BulletHole( this.mImageView.getMarkerX(), this.mImageView.getMarkerY(), 0 ));
		bucket.calculateGroup();
		
		redrawBulletHoles();
	}
	
	/**
	 * Sets the point of aim at the centre marker; redrawBulletHoles centres the cross, scoring
	 * rings and bullseye mark on it.
	 */
	public void addBullsEye( View v ) {
		
		v.setAlpha(0);
		v.animate().alpha(1).setDuration(1000);
		
		MeasureBucket bucket = MeasureBucket.getBucket();
		
		bucket.setBullsEye( new BulletHole( this.mImageView.getMarkerX(), this.mImageView.getMarkerY(), 0 ));
		bucket.calculateGroup();
		
		redrawBulletHoles();
	}
	
	/**
	 * Places the notes at the centre marker; notes are drawn only once a location is set.
	 */
	public void addNotes( View v ) {
		v.setAlpha(0);
		v.animate().alpha(1).setDuration(1000);
		
		MeasureBucket bucket = MeasureBucket.getBucket();
		
		bucket.setNotesLocation( new BulletHole( this.mImageView.getMarkerX(), this.mImageView.getMarkerY(), 0 ));
		bucket.calculateGroup();
		
		redrawBulletHoles();
	}
	
	/**
	 * Removes a hole through the bucket and recalculates before repainting.
	 */
	public void removeMarking( View v ) {
		v.setAlpha(0);
		v.animate().alpha(1).setDuration(1000);
		
		MeasureBucket bucket = MeasureBucket.getBucket();
		
		bucket.removeBulletHole();
		bucket.calculateGroup();
		
		redrawBulletHoles();
		
	}
	
	/**
	 * Shows group results only when at least two holes and a point of aim exist; otherwise a toast
	 * names what is missing and nothing is recalculated.
	 */
	public void calculate(View v) {
		v.setAlpha(0);
		v.animate().alpha(1).setDuration(1000);
		
		MeasureBucket bucket = MeasureBucket.getBucket();
		if (bucket.getBulletHoles().size() < 2) {
			Toast.makeText(this, "Need at least 2 rounds to calculate score.",
					Toast.LENGTH_LONG).show();
		} else if (bucket.getBullsEye() == null) {
			Toast.makeText(this, "Please set the bullseye/Point of aim.",
					Toast.LENGTH_LONG).show();
		} else {
			bucket.calculateGroup();
			redrawBulletHoles();
			// Rows come from the group computed just above.
			List<NameValuePair> l = bucket.getGroup().getDisplayItemPairs();						
			
			
			ResultViewAdaptor adapter = new ResultViewAdaptor(this,l);
			detailView.setAdapter(adapter);
			// Tapping any row hides the whole list.
			detailView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		        @Override
		        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		        	detailView.setVisibility(View.INVISIBLE);
		        }

		   });
			
			detailView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Repaints everything onto a new mutable copy of the base bitmap and shows it, so each call
	 * starts clean and removed items vanish. Order is weapon picture, point of aim with rings,
	 * holes, group overlay, then notes; later items paint over earlier ones.
	 */
	public void redrawBulletHoles() {
		MeasureBucket bucket = MeasureBucket.getBucket();
		
		int holeRadius = bucket.getBulletHoleRadius();
		Bitmap bitmap = mImageBitmap.copy(mImageBitmap.getConfig(), true);
		Canvas canvas = new Canvas(bitmap);
		bucket.drawWeaponImage(canvas);
		// This local list shadows the field; only the bucket's holes are drawn.
		List<BulletHole> holes = bucket.getBulletHoles();
		
		// Rings need the point of aim and, from here on, a selected target paper.
		if ( bucket.getBullsEye() != null) {
			
			// Point of aim cross: two 40 px diagonals through the bullseye with the thick black
			// pen.
			canvas.drawLine( bucket.getBullsEye().getX() - 20, bucket.getBullsEye().getY() - 20, 
					bucket.getBullsEye().getX() + 20, bucket.getBullsEye().getY() + 20, poaPen);
			canvas.drawLine( bucket.getBullsEye().getX() + 20, bucket.getBullsEye().getY() - 20, 
					bucket.getBullsEye().getX() - 20, bucket.getBullsEye().getY() + 20, poaPen);
			
			List<RingMark> ringMarks = bucket.getTargetPaper().getRingMarks();
			double tDistance = 0;
			
			// Rings and distance are brought to inches and yards so the scale ratio below compares
			// like units.
			if ("IMP".equals(bucket.getTargetPaper().getSysUnit())) {
				tDistance = bucket.getTargetPaper().getStandardDistance();
			} else {
				// metric target: ring diameters mm -> inches, distance meters -> yards
				List<RingMark> rmImperial = new ArrayList<RingMark>();
				for ( RingMark rm: ringMarks) {
					double ins = rm.getDiameter() * 0.0393701;
					rmImperial.add( new RingMark(rm.getScore(), ins));
				}
				ringMarks = rmImperial;
				// For example a 50 m standard distance becomes about 54.7 yd.
				tDistance = bucket.getTargetPaper().getStandardDistance() * 1.09361;
			}
			
			// Label size follows image scale: below 500 px per inch the 60 px font shrinks in
			// proportion, with a floor of 20, and the ring stroke scales from 4 with it. At 250 px
			// per inch the font is 30 and the stroke 2; at 100 px per inch the font is floored to
			// 20 and the stroke is 4*20/60 = 1 in integer maths.
			int pixelBy1Inch = bucket.getPixelsByInch(1.0);
			int fontSize = 60;
			int strokeWidth = 4;
			
			if ( pixelBy1Inch < 500) {
				fontSize = fontSize * pixelBy1Inch / 500;
			}
			if ( fontSize < 20 ) {
				fontSize = 20;
			}
			strokeWidth = strokeWidth * fontSize / 60;
			if ( strokeWidth == 0 ) {
				strokeWidth = 1;
			}
			
			Paint ringScorePen = new Paint();
			ringScorePen.setStyle(Style.FILL);
			ringScorePen.setColor(Color.YELLOW);
			ringScorePen.setTextSize(fontSize);
			
			Paint ringPen = new Paint();
			ringPen.setColor(Color.LTGRAY);
			ringPen.setStyle(Style.STROKE);
			ringPen.setStrokeWidth(strokeWidth);
			
			// Offset that shifts each label onto its anchor: 20 px at the full 60 px font, 0 at
			// the 20 px floor.
			int tx = fontSize/2;
			tx -= 10;
			
			double bullsEyeMarkInches = 0.0;
			// Only a METR unit is converted from millimetres here; every other unit is taken as
			// inches.
			if ( bucket.getTargetPaper().getBullsEyeMark() > 0 ) {
				if ("METR".equals(bucket.getTargetPaper().getSysUnit())) {
					bullsEyeMarkInches = bucket.getTargetPaper().getBullsEyeMark() * 0.0393701;
				} else {
					bullsEyeMarkInches = bucket.getTargetPaper().getBullsEyeMark() ;
				}
			}
			
			if(bullsEyeMarkInches > 0) {
				Paint bullsEyeMarkPen = new Paint();
				bullsEyeMarkPen.setColor(Color.BLACK);
				bullsEyeMarkPen.setStyle(Style.STROKE);
				bullsEyeMarkPen.setStrokeWidth(3);
				
				// The diameter is scaled by shooting distance over the target's standard distance
				// before conversion to pixels, and the circle takes half of it as radius.
				int markerSize = bucket.getPixelsByInch(bullsEyeMarkInches * bucket.getShootingDistance() / tDistance);
				canvas.drawCircle(bucket.getBullsEye().getX(), bucket.getBullsEye().getY(), markerSize/2, bullsEyeMarkPen);
			}
			
			// Each ring is scaled the same way, e.g. a 4 in ring on a 25 yd target shot at 50
			// becomes 8 in before the pixel conversion; its score is printed at the top, left,
			// bottom and right of the circle.
			for ( RingMark rm: ringMarks) {
				int dis = bucket.getPixelsByInch(rm.getDiameter() * bucket.getShootingDistance() / tDistance );
				canvas.drawCircle( bucket.getBullsEye().getX(), bucket.getBullsEye().getY(), dis/2, ringPen);
				
				canvas.drawText(""+rm.getScore(), bucket.getBullsEye().getX() - tx, bucket.getBullsEye().getY() - dis/2 + tx , ringScorePen);
				canvas.drawText(""+rm.getScore(), bucket.getBullsEye().getX() - dis/2 - tx, bucket.getBullsEye().getY(), ringScorePen);
				canvas.drawText(""+rm.getScore(), bucket.getBullsEye().getX() - tx, bucket.getBullsEye().getY() + dis/2 + tx , ringScorePen);
				canvas.drawText(""+rm.getScore(), bucket.getBullsEye().getX() + dis/2 - tx, bucket.getBullsEye().getY(), ringScorePen);
			}
		}
		
		
		// Every hole uses the bucket's hole radius, not a per-hole size.
		for (BulletHole hole : holes) {
			canvas.drawCircle(hole.getX(), hole.getY(), holeRadius, markerPen);
		}

		// The group overlay draws only after a calculation; any exception inside it is swallowed
		// so the notes still draw and the image is still set.
		if ( bucket.isCalculateDone() ) {
			try {
				canvas.drawLine(bucket.getP1().getX(), bucket.getP1().getY(), bucket.getP2().getX(), bucket.getP2().getY(), maxSpreadPen);
				
				// Yellow cross 60 px across at the group average.
				canvas.drawLine(bucket.getAverageX() - 30, bucket.getAverageY(), bucket.getAverageX() + 30, bucket.getAverageY(), groupCentrePen);
				canvas.drawLine(bucket.getAverageX(), bucket.getAverageY() - 30, bucket.getAverageX() , bucket.getAverageY() + 30, groupCentrePen);
				
				if ( bucket.getBullsEye() != null) {
					// Dashed line shows the offset from group centre to point of aim.
					canvas.drawLine(bucket.getAverageX(), bucket.getAverageY(), bucket.getBullsEye().getX(), bucket.getBullsEye().getY(), dashPen);
				}
				
				canvas.drawRect(bucket.getMinX(), bucket.getMinY(), bucket.getMaxX(), bucket.getMaxY(), boxPen);
			} catch (Exception ex) {
				
			}
		}
		
		// Notes use notesFont, which the font buttons scale.
		if( bucket.getNotesLocation() != null ){
			Paint p = new Paint();
			p.setStyle(Style.FILL);
			p.setColor(Color.BLACK);
			p.setTextSize(notesFont);
			bucket.drawNotesOnPrint(canvas, p, notesFont);
			
		}
		mImageView.setImageBitmap(bitmap);
	}
	
	@Override
	public void onResume() {
		// Refreshes after other screens, such as the target, settings and preference pages, may
		// have changed bucket state.
		super.onResume();
		setTargetName();
		redrawBulletHoles();
	}

	/**
	 * Leaves at once when the result is saved; otherwise asks first, and No keeps the user here.
	 */
	public void cancel(View v){
		v.setAlpha(0);
		v.animate().alpha(1).setDuration(1000);
		
		MeasureBucket bucket = MeasureBucket.getBucket();
		if(bucket.isResultSaved()){
			leaveActivity();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Group Not Saved");
			builder.setMessage("The result is not saved. Are you sure you want to leave this screen?");
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					leaveActivity();
				}
			});
			builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
		}
	}
	
	/**
	 * A screen opened with a handed-in photo just finishes back to its caller; otherwise
	 * MainActivity is started without finishing this one.
	 */
	public void leaveActivity(){
		if( fromEdit ) {
			finish();
		} else {
			startActivity(new Intent(this, MainActivity.class));
		}
	}

	public void confirmSaveResult(View v ){
		v.setAlpha(0);
		v.animate().alpha(1).setDuration(1000);
		
		startSaveResults();
	}
	
	// Handles the storage permission result
	
    @Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
	                                       int[] grantResults) {

		// Only the storage request is handled: an empty or denied result closes the screen, a
		// grant initialises preferences and retries the save.
		switch (requestCode) {
	        case MY_PERMISSIONS_REQUEST_STORAGE: {
	            // If request is cancelled, the result arrays are empty.
	            if (grantResults.length > 0
	                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	            	AppConstants.initalPreference(this.getApplicationContext());
	            	startSaveResults();

	            } else {
	            	this.finish();
	            }
	            return;
	        }
	    }
	}
	
	/**
	 * Does nothing once saved. After a calculation a notes dialog comes first and the group is
	 * saved only on OK, with the typed notes; cancelling leaves it unsaved. Without a calculation
	 * the image is saved at once with the bucket's default group.
	 */
	public void startSaveResults(){
		MeasureBucket bucket = MeasureBucket.getBucket();
		
		if ( !bucket.isResultSaved() ) {
			if(bucket.isCalculateDone()){
				final Dialog dialog = new Dialog(this);
				// Fixed dialog size in pixels.
				dialog.getWindow().setLayout(800, 400);
				dialog.setContentView(R.layout.dialog_notes_layout);
				dialog.setTitle("Notes");
				
				t_notes = dialog.findViewById(R.id.editGroupNotes);
				
				Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
				Button dialogCancelButton = dialog.findViewById(R.id.dialogButtonCancel);
				dialogButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						MeasureBucket bucket = MeasureBucket.getBucket();
						bucket.setNotes(t_notes.getText().toString());
						
						saveImage(true);		
						dialog.dismiss();
					}
				});
				dialogCancelButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				dialog.show();
			}else {
				saveImage(true);
			}
		}
	}

	/**
	 * Writes the image as currently displayed, with all markings, as a JPEG named by the current
	 * millisecond time. When the file cannot be written, nothing is added and the result stays
	 * unsaved.
	 */
	public void saveImage(boolean toShowMsg) {

		MeasureBucket bucket = MeasureBucket.getBucket();
		if ( !bucket.isResultSaved() ) {

				// Takes the bitmap currently shown, so it carries whatever the last redraw or
				// ruler overlay painted.
				Bitmap bitmap = ((BitmapDrawable)mImageView.getDrawable()).getBitmap();
				long dateTaken = new Date().getTime();
				String filename = "shot_" + dateTaken + ".jpg";		
				
				// The folder and name are joined by plain concatenation, so the folder string must
				// end with a separator.
				File img = new File(AppConstants.getImageFolder() + filename);
				try {
					OutputStream stream = new FileOutputStream(img);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
					stream.flush();
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "Group Result was not saved", Toast.LENGTH_LONG).show();
					return;
				}
			// A calculated group gets the file name and a fresh time-based id; otherwise the
			// default group is stored with just the file name.
			if ( bucket.isCalculateDone() ) {
				bucket.getGroup().setImageFileName(filename);
				bucket.getGroup().setId("" + new Date().getTime() );
				MetaDataManager.addGroup(bucket.getGroup());
			} else {
				ShootingGroup group = bucket.getDefaultGroup();
				group.setImageFileName(filename);
				MetaDataManager.addGroup(group);
			}
				// Marking saved stops later save attempts and lets cancel leave without asking.
				bucket.setResultSaved(true);
				// A handed-in photo is returned marked through the bucket's base image.
				if(fromEdit) {
					bucket.setBaseImage(bitmap);
				}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Group Saved");
			builder.setMessage("Group Result was Saved!");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}

			});
			builder.show();
		}
	}

	/**
	 * Lays a BulletHoleView over the picture using this screen's own hole list.
	 */
	public void startBulletHole(View v) {
		v.setAlpha(0);
		v.animate().alpha(1).setDuration(1000);
		
		BulletHoleView bhv = new BulletHoleView(this, holes);

		picLayer.addView(bhv);

	}

	/**
	 * Adds a hole with a fixed size of 20 and swaps the overlay: whatever sits at index 1 is
	 * removed without a catch, so the layer must already hold two children, and the new view goes
	 * on top.
	 */
	public void addBulletHole(int x, int y){
		holes.add(new BulletHole(x, y, 20));

		BulletHoleView bhv = new BulletHoleView(this, holes);
		picLayer.removeViewAt(1);
		picLayer.addView(bhv);
	}

	/**
	 * Settings, target choice and preferences each set the page in AppConstants.URL before opening
	 * the web view.
	 */
	public void settings(View v){
		v.setAlpha(0);
		v.animate().alpha(1).setDuration(1000);
		
		AppConstants.URL = "sessionSetting.html";
		startActivity(new Intent(AnalysisActivity.this, WebViewActivity.class));
	}
	
	/**
	 * Two-press ruler. The first press anchors both ends at the centre marker and hands the
	 * RulerView to the image view; the second press fixes the end there and asks for the real
	 * length of the measured span.
	 */
	public void setRulerRef( View v ) {
		v.setAlpha(0);
		v.animate().alpha(1).setDuration(1000);
		
		float x = mImageView.getMarkerX();
		float y = mImageView.getMarkerY();
		
		if ( ! rulerMode ) {
			rulerMode = true;
			rulerView = new RulerView( this );
			rulerView.setStartX(x);
			rulerView.setStartY(y);
			rulerView.setEndX(x);
			rulerView.setEndY(y);
			mImageView.setRulerView(rulerView);
			// Shows the ruler at once on a copy of the base bitmap.
			redrawActiveRuler();
			if(firstTime) {
			   Toast.makeText(getBaseContext(), "Drag the target picture to set size reference", Toast.LENGTH_LONG).show();
			}
		} else {
			rulerView.setEndSetX(x);
			rulerView.setEndSetY(y);
			
			MeasureBucket bucket = MeasureBucket.getBucket();
			
			// input dialog
			rulerMode = false;
			final Dialog dialog = new Dialog(this);
			dialog.getWindow().setLayout(800, 600);
			dialog.setContentView(R.layout.dialog_reference_size_layout);
			dialog.setTitle("Reference Size");
			t_notes = dialog.findViewById(R.id.editReferenceSize);
			ref_label = dialog.findViewById(R.id.editReferenceSizeLabel);
			if ( bucket.isMetric() ) {
				ref_label.setText("Reference Size ( mm )");
			}
			Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
			Button dialogCancelButton = dialog.findViewById(R.id.dialogButtonCancel);
			dialogButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Input that does not parse keeps 1.0; metric input is then converted, so 25.4
					// mm becomes about 1.0 in.
					double size = 1.0;
					MeasureBucket bucket = MeasureBucket.getBucket();
					
					String in = t_notes.getText().toString();
					try {
						size = Double.parseDouble(in.trim());
					} catch ( Exception ex ) {
						
					}
					
					if( bucket.isMetric() ) {
						size = size * 0.0393701;
					}
					
					// Only a positive size is stored; the ruler radius is the pixel distance
					// between the two ends, e.g. (100,100) to (400,500) gives 500.
					if(size > 0) {
						bucket.setUseAutoCal(false);
						bucket.setReferenceSize(size);
						bucket.setRulerRadius((int)Math.sqrt(Math.pow(rulerView.getStartX() - rulerView.getEndSetX(), 2) + Math.pow(rulerView.getStartY() - rulerView.getEndSetY(), 2)));
						if(firstTime)
							Toast.makeText(getBaseContext(), "Reference size is set", Toast.LENGTH_LONG).show();
					}
					dialog.dismiss();
					
					
					// After OK the marking buttons are unlocked whether or not the size was
					// accepted; cancel leaves them locked.
					redrawBulletHoles();
					refreshSight();
					bulletBtn.setEnabled(true);
					removeBulletBtn.setEnabled(true);
					notesBtn.setEnabled(true);
					infoBtn.setEnabled(true);
					setPoaBtn.setEnabled(true);
					
					bulletBtn.setForeground(null);
					removeBulletBtn.setForeground(null);
					notesBtn.setForeground(null);
					infoBtn.setForeground(null);
					setPoaBtn.setForeground(null);
				}
			});
			dialogCancelButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					redrawBulletHoles();
					dialog.dismiss();
				}
			});
			
			dialog.show();
			
		}

	}
	
	public void chooseTarget( View v ) {
		v.setAlpha(0);
		v.animate().alpha(1).setDuration(1000);
		
		AppConstants.URL = "targets.html";
		startActivity(new Intent(AnalysisActivity.this, WebViewActivity.class));
	}
	
	
	/**
	 * Draws ruler end marks and a dashed line on a fresh copy of the base bitmap, hiding the other
	 * markings while the ruler is active; does nothing outside ruler mode.
	 */
	public void redrawActiveRuler() {
		
			if ( rulerMode ) {
				Bitmap originalBitmap = mImageBitmap.copy(mImageBitmap.getConfig(), true);
				Canvas canvas = new Canvas(originalBitmap);
				canvas.drawCircle(rulerView.getStartX(), rulerView.getStartY(), 30, endPen);
				canvas.drawLine(rulerView.getStartX() - 40, rulerView.getStartY() - 40, rulerView.getStartX() + 40, rulerView.getStartY() + 40, endPen);
				canvas.drawLine(rulerView.getStartX() - 40, rulerView.getStartY() + 40, rulerView.getStartX() + 40 , rulerView.getStartY() - 40, endPen);

				canvas.drawCircle(rulerView.getEndX(), rulerView.getEndY(), 30, endPen);
				canvas.drawLine(rulerView.getEndX() - 40, rulerView.getEndY() - 40, rulerView.getEndX() + 40, rulerView.getEndY() + 40, endPen);
				canvas.drawLine(rulerView.getEndX() - 40, rulerView.getEndY() + 40, rulerView.getEndX() + 40, rulerView.getEndY() - 40, endPen);
				
				canvas.drawLine(rulerView.getStartX(), rulerView.getStartY(), rulerView.getEndX(), rulerView.getEndY(), rulerPen);
				
				mImageView.setImageBitmap(originalBitmap);
			}
		}
	
	/**
	 * Replaces the base photo with the rotated one, resets the bucket and records the new width
	 * and height. The display shows the bare rotated bitmap until the next redraw.
	 */
	public void rotateImageClockWise( View v ){
		
		v.setAlpha(0);
		v.animate().alpha(1).setDuration(1000);
		
		mImageBitmap = ImageUtil.getRotatedImage(mImageBitmap);
		mImageView.setImageBitmap(mImageBitmap);
		
		MeasureBucket bucket = MeasureBucket.getBucket();
		bucket.reset();
		bucket.setAnaBitmapWidth(mImageBitmap.getWidth());
		bucket.setAnaBitmapHeight(mImageBitmap.getHeight());
		
		bucket.setCameraPictureWidth(mImageBitmap.getWidth());
		bucket.setCameraPictureHeight(mImageBitmap.getHeight());
	}
	
	/**
	 * Same as the clockwise case, using the counter-rotated image.
	 */
	public void rotateImageCounterClockWise( View v ){
		
		v.setAlpha(0);
		v.animate().alpha(1).setDuration(1000);
		
		mImageBitmap = ImageUtil.getCounterRotatedImage(mImageBitmap);
		mImageView.setImageBitmap(mImageBitmap);
		
		MeasureBucket bucket = MeasureBucket.getBucket();
		bucket.reset();
		bucket.setAnaBitmapWidth(mImageBitmap.getWidth());
		bucket.setAnaBitmapHeight(mImageBitmap.getHeight());
		
		bucket.setCameraPictureWidth(mImageBitmap.getWidth());
		bucket.setCameraPictureHeight(mImageBitmap.getHeight());
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
	    } else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
	    }
	}
	
	/**
	 * Scales the notes font by 1.1, e.g. 30 to 33; one increase then one decrease gives 29.7, not
	 * 30, because both steps multiply.
	 */
	public void increaseFont( View v ){

		v.setAlpha(0);
		v.animate().alpha(1).setDuration(1000);
		
		notesFont = 1.1F * notesFont;
		redrawBulletHoles();
	
	}

	public void decreaseFont( View v ){

		v.setAlpha(0);
		v.animate().alpha(1).setDuration(1000);
		
		notesFont = 0.9F * notesFont;
		redrawBulletHoles();
	
	}
	
	/**
	 * Lets the user pick an output size and then shares the displayed image. Each dialog starts
	 * from its checked choice, the original size.
	 */
	public void shareImage( View v ) {
		// Reset to match the checked original-size choice, since the field keeps the last dialog's
		// pick.
		outputSize = -1;

		v.setAlpha(0);
		v.animate().alpha(1).setDuration(1000);

		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_select_image_size);
		dialog.setTitle("Select Image Size");
		
		RadioButton dialogRadioButton1 = dialog.findViewById(R.id.radioButton1);
		RadioButton dialogRadioButton2 = dialog.findViewById(R.id.radioButton2);
		RadioButton dialogRadioButton3 = dialog.findViewById(R.id.radioButton3);
		RadioButton dialogRadioButton4 = dialog.findViewById(R.id.radioButton4);
		RadioButton dialogRadioButton5 = dialog.findViewById(R.id.radioButton5);
		RadioButton dialogRadioButton6 = dialog.findViewById(R.id.radioButton6);
		
		Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
		Button dialogCancelButton = dialog.findViewById(R.id.dialogButtonCancel);
		dialogButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Passes the OK button, which resizeAndShareImage fades before sharing.
				resizeAndShareImage(v);
			}
		});
		dialogCancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		// Each choice stores its size in outputSize when it ends up checked; the first restores
		// -1.
		dialogRadioButton1.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		        // Is the button now checked?
		        boolean checked = ((RadioButton) v).isChecked();
		        
		        if (checked) {
		        		outputSize = -1;
				}
		    }
		});
		
		dialogRadioButton2.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		        // Is the button now checked?
		        boolean checked = ((RadioButton) v).isChecked();
		        
		        if (checked) {
		        		outputSize = 1280;
				}
		    }
		});
		
		dialogRadioButton3.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		        // Is the button now checked?
		        boolean checked = ((RadioButton) v).isChecked();
		        
		        if (checked) {
		        		outputSize = 960;
				}
		    }
		});
		
		dialogRadioButton4.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		        // Is the button now checked?
		        boolean checked = ((RadioButton) v).isChecked();
		        
		        if (checked) {
		        		outputSize = 800;
				}
		    }
		});
		
		dialogRadioButton5.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		        // Is the button now checked?
		        boolean checked = ((RadioButton) v).isChecked();
		        
		        if (checked) {
		        		outputSize = 640;
				}
		    }
		});
		
		dialogRadioButton6.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		        // Is the button now checked?
		        boolean checked = ((RadioButton) v).isChecked();
		        
		        if (checked) {
		        		outputSize = 480;
				}
		    }
		});
		dialog.show();
	}

	public void resizeAndShareImage (View v) {
		v.setAlpha(0);
		v.animate().alpha(1).setDuration(1000);
		
		// Shares the bitmap currently shown, resized only when a size was chosen.
		Bitmap bitmap = ((BitmapDrawable)mImageView.getDrawable()).getBitmap();
		Bitmap resizeBitmap = bitmap;
		if ( outputSize != -1 )
			resizeBitmap = ImageUtil.resize(bitmap, outputSize);

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// JPEG at quality 80, held in memory before the file is written.
		resizeBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);

		// The fixed file name means each share overwrites the previous file.
		String path = Environment.getExternalStorageDirectory() 
		        + File.separator + "target_image.jpg";
		File f = new File(path);
		try {
			f.createNewFile();
			try (FileOutputStream fo = new FileOutputStream(f)) {
				fo.write(bytes.toByteArray());
			}
		} catch (IOException e) {
			// On a write failure a toast is shown and the chooser is never opened.
			e.printStackTrace();
			Toast.makeText(this, "The image could not be written for sharing", Toast.LENGTH_LONG).show();
			return;
		}

		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
		startActivity(Intent.createChooser(share, "Share Target Image"));
	}

	/**
	 * No items are added; returning true still lets the menu show.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}

	public void changePreference(View v){
		v.setAlpha(0);
		v.animate().alpha(1).setDuration(1000);
		
		AppConstants.URL = "preference.html";
		startActivity(new Intent(AnalysisActivity.this, WebViewActivity.class));
	}
	
	/**
	 * Records the centre marker as the weapon position first. With no weapon picture yet the
	 * picker opens and onActivityResult finishes the job; otherwise the existing picture is
	 * redrawn there and the weapon panel replaces the others.
	 */
	public void addWeaponPicture(View v){
		v.setAlpha(0);
		v.animate().alpha(1).setDuration(1000);
		
		MeasureBucket bucket = MeasureBucket.getBucket();
		
		bucket.setWeaponX( (int) mImageView.getMarkerX());
		bucket.setWeaponY( (int) mImageView.getMarkerY());
		
		if(bucket.getWeaponImage() == null) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
	
			startActivityForResult(Intent.createChooser(intent,"Complete action using"), 
					PHOTO_PICKER_ID);
		} else {
			redrawBulletHoles();
			switchButtonPanels(true);
                        
		}
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // Only the picker result is handled. The image is decoded, resized with 1200 and stored;
        // any failure, including no returned data, is printed and leaves the panels as they were.
        if (requestCode == PHOTO_PICKER_ID) {
			try {
				// Get the url from data
				Uri selectedImageUri = imageReturnedIntent.getData();
				InputStream in = getContentResolver().openInputStream(selectedImageUri);
				Bitmap resizeImage = BitmapFactory.decodeStream(in);
				in.close();
				resizeImage = ImageUtil.resize(resizeImage, 1200);
				MeasureBucket.getBucket().setWeaponImage(resizeImage);
				redrawBulletHoles();
				switchButtonPanels(true);

			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }


	/**
	 * Zoom and position changes go through the bucket and appear after a redraw.
	 */
	public void zoominWeapon ( View v ) {
		v.setAlpha(0);
		v.animate().alpha(1).setDuration(1000);
		
		MeasureBucket.getBucket().zoominWeapon();
		redrawBulletHoles();
	}
	
	public void zoomoutWeapon ( View v ) {
		v.setAlpha(0);
		v.animate().alpha(1).setDuration(1000);
		
		MeasureBucket.getBucket().zoomoutWeapon();
		redrawBulletHoles();
	}
	
	public void fixWeaponPosition ( View v ) {
		v.setAlpha(0);
		v.animate().alpha(1).setDuration(1000);
		
		MeasureBucket bucket = MeasureBucket.getBucket();
		bucket.setWeaponX((int) mImageView.getMarkerX());
		bucket.setWeaponY((int) mImageView.getMarkerY());
		redrawBulletHoles();
	}

	/**
	 * Clears the picture and returns to the normal panels.
	 */
	public void removeWeaponPicture(View v) {
		v.setAlpha(0);
		v.animate().alpha(1).setDuration(1000);
		
		MeasureBucket bucket = MeasureBucket.getBucket();
		bucket.setWeaponImage(null);
		redrawBulletHoles();
		switchButtonPanels(false);
	}
	
	public void closeWeaponMenu(View v){
		switchButtonPanels(false);
	}
	
	/**
	 * The weapon panel and the zoom and side groups are shown in turn, never together.
	 */
	private void switchButtonPanels(boolean isWeaponMenu) {
		if(isWeaponMenu) {
			mWeaponButtons.setVisibility(View.VISIBLE);
			mZoomBtnGroup.setVisibility(View.INVISIBLE);
			mSideBtnGroup.setVisibility(View.INVISIBLE);
		} else {
			mWeaponButtons.setVisibility(View.INVISIBLE);
			mZoomBtnGroup.setVisibility(View.VISIBLE);
			mSideBtnGroup.setVisibility(View.VISIBLE);
		}
	}

}
