/*
 * Shows one stored shooting group: its target photo in a zoomable image view and, on request, a
 * list of the group's display fields laid over the photo. The photo and group come from the shared
 * MeasureBucket singleton when it holds a base image, or else from the intent extra plus a decode
 * of the saved image file. The bucket's image is cleared once taken, so each handoff is used only
 * once. onResume repeats that handoff so a group changed elsewhere refreshes both photo and list.
 * The toolbar handlers share the photo as a JPEG, delete the group, or copy its fields into the
 * bucket and open AnalysisActivity.
 */
package com.ixnorel.perfectshoot.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.ixnorel.perfectshoot.R;
import com.ixnorel.perfectshoot.bridge.JavaScriptBridge;
import com.ixnorel.perfectshoot.util.AppConstants;
import com.ixnorel.perfectshoot.util.ImageUtil;
import com.ixnorel.perfectshoot.util.MeasureBucket;
import com.ixnorel.perfectshoot.util.MetaDataManager;
import com.ixnorel.perfectshoot.util.NameValuePair;
import com.ixnorel.perfectshoot.util.ShootingGroup;
import com.ixnorel.perfectshoot.view.DetailViewAdaptor;
import com.ixnorel.perfectshoot.view.TouchImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ViewDetailResultActivity extends Activity
{
	/**
	 * Holds both the image view and the detail list, added in that order, so the list draws on top
	 * of the photo.
	 */
	FrameLayout picLayer = null;
	ListView detailView = null;
	
	ShootingGroup group;
	Bitmap bm;
	TouchImageView mImageView;
	/**
	 * Size passed to ImageUtil.resize when sharing; -1 means the photo is shared as it is. Set by
	 * the radio buttons in shareImage's dialog.
	 */
	int outputSize = -1;
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_detail_portrait);
        
        picLayer = findViewById(R.id.result_view);
        
        MeasureBucket bucket = MeasureBucket.getBucket();
        // An image waiting in the bucket wins over the intent extra; clearing it here keeps the
        // first onResume from applying the same handoff again.
        if(bucket.getBaseImage() != null)
        {
        	bm = bucket.getBaseImage();
        	group = bucket.getGroup();
        	bucket.setBaseImage(null);
        }
        else
        {
        	// get extra and get list data
            group = (ShootingGroup)getIntent().getExtras().get(JavaScriptBridge.GROUP_DATA);
            // BitmapFactory.decodeFile returns null when the file cannot be decoded, so bm may be
            // null here.
            bm = BitmapFactory.decodeFile(AppConstants.getImageFolder() + group.getImageFileName());
        }
        
        mImageView = new TouchImageView(this, true);
        mImageView.setImageBitmap(bm);
        
        picLayer.addView(mImageView);

        detailView = new ListView(this);
        detailView.setBackgroundColor(getResources().getColor(R.color.light_blue));

        List<NameValuePair> dataList = group.getDisplayItemPairs();
        DetailViewAdaptor adpater = new DetailViewAdaptor(this, dataList);

        detailView.setAdapter(adpater);
        // Tapping any row hides the list again, so the list works as an overlay that viewDetail
        // shows.
        detailView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
			@Override
			public void onItemClick(AdapterView<?> parent,
					final View view, int position,
					long id) 
			{
				detailView.setVisibility(View.INVISIBLE);
			}
        });
        picLayer.addView(detailView);
        detailView.setVisibility(View.INVISIBLE);

        ImageButton detailButton = findViewById(R.id.detail_button);
        ImageButton shareButton = findViewById(R.id.share_button);
        ImageButton editButton = findViewById(R.id.edit_button);
        ImageButton deleteButton = findViewById(R.id.delete_button);
        ImageButton cancelButton = findViewById(R.id.cancel_button);
        
        // Keeps the detail button's layout height and gives each of the five buttons a fifth of
        // the screen width; on a 1080 px wide screen each gets 216 px.
        int h = detailButton.getLayoutParams().height;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int w = metrics.widthPixels / 5;
        
        detailButton.setLayoutParams(new LinearLayout.LayoutParams(w, h));
        shareButton.setLayoutParams(new LinearLayout.LayoutParams(w, h));
        editButton.setLayoutParams(new LinearLayout.LayoutParams(w, h));
        deleteButton.setLayoutParams(new LinearLayout.LayoutParams(w, h));
        cancelButton.setLayoutParams(new LinearLayout.LayoutParams(w, h));
    }
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		MeasureBucket bucket = MeasureBucket.getBucket();
        // onCreate already cleared the bucket, so this branch runs only when another screen put an
        // image there since then.
        if(bucket.getBaseImage() != null)
        {
        	bm = bucket.getBaseImage();
        	group = bucket.getGroup();
        	bucket.setBaseImage(null);
        	
            mImageView.setImageBitmap(bm);

            // refresh the attached detail list with the edited group's data
            List<NameValuePair> dataList = group.getDisplayItemPairs();
            DetailViewAdaptor adpater = new DetailViewAdaptor(this, dataList);

            detailView.setAdapter(adpater);
        }
	}
	
	public void cancel(View v)
	{
		finish();
	}
	
	public void viewDetail(View v)
	{
		detailView.setVisibility(View.VISIBLE);
	}
	
	public void shareImage(View v)
	{
		// Reset on every opening, so a size picked for an earlier share is not reused unless
		// picked again.
		outputSize = -1;
		// Fades the tapped button in over one second as touch feedback; the other handlers do the
		// same.
		v.setAlpha(0);
		v.animate().alpha(1.0f).setDuration(1000);
		
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_select_image_size);
		dialog.setTitle("Select Image Size");

		Button dialogButtonOk = dialog.findViewById(R.id.dialogButtonOK);
		dialogButtonOk.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
				// Here v is the OK button, so resizeAndShareImage fades that button rather than
				// the share button.
				resizeAndShareImage(v);
			}
		});
		
		Button dialogButtonCancel = dialog.findViewById(R.id.dialogButtonCancel);
		dialogButtonCancel.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();	
			}
		});
		
		// Each radio button sets outputSize only when it ends up checked: buttons one to six map
		// to -1 (no resize), 1280, 960, 800, 640 and 480.
		RadioButton rb1 = dialog.findViewById(R.id.radioButton1);
		rb1.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				boolean checked = ((RadioButton) v).isChecked();
				if (checked)
				{
					outputSize = -1;
				}
			}
		});
		
		RadioButton rb2 = dialog.findViewById(R.id.radioButton2);
		rb2.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				boolean checked = ((RadioButton) v).isChecked();
				if (checked)
				{
					outputSize = 1280;
				}
			}
		});
		
		RadioButton rb3 = dialog.findViewById(R.id.radioButton3);
		rb3.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				boolean checked = ((RadioButton) v).isChecked();
				if (checked)
				{
					outputSize = 960;
				}
			}
		});
		
		RadioButton rb4 = dialog.findViewById(R.id.radioButton4);
		rb4.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				boolean checked = ((RadioButton) v).isChecked();
				if (checked)
				{
					outputSize = 800;
				}
			}
		});
		
		RadioButton rb5 = dialog.findViewById(R.id.radioButton5);
		rb5.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				boolean checked = ((RadioButton) v).isChecked();
				if (checked)
				{
					outputSize = 640;
				}
			}
		});
		
		RadioButton rb6 = dialog.findViewById(R.id.radioButton6);
		rb6.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				boolean checked = ((RadioButton) v).isChecked();
				if (checked)
				{
					outputSize = 480;
				}
			}
		});
		
		dialog.show();
	}
	
	public void resizeAndShareImage(View v)
	{
		v.setAlpha(0);
		v.animate().alpha(1.0f).setDuration(1000);
		
		Bitmap sourceBitmap = this.bm;
		
		//If we need to resize this image
		if(outputSize != -1)
		{
			// Only the local reference is replaced; the field bm still points at the displayed
			// photo.
			sourceBitmap = ImageUtil.resize(sourceBitmap, outputSize);
		}

		Intent i = new Intent(Intent.ACTION_SEND);
	    i.setType("image/jpeg");
		
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The JPEG is encoded at quality 80 into memory, then written out in one go.
		sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
		// The fixed file name means every share writes over the previous shared file.
		String outstr = Environment.getExternalStorageDirectory() + File.separator + "target_image.jpg";
		
		File f = new File(outstr);
		
		try 
		{
			// createNewFile returns false when the file already exists; the stream below truncates
			// and rewrites it anyway.
			f.createNewFile();
			try (FileOutputStream fo = new FileOutputStream(f))
			{
				fo.write(bytes.toByteArray());
			}
		}
		catch(IOException e)
		{
			// On a write failure the user gets a toast and no share intent is started.
			e.printStackTrace();
			Toast.makeText(this, "The image could not be written for sharing", Toast.LENGTH_LONG).show();
			return;
		}
		
		// The written file is attached as a file URI in EXTRA_STREAM, and the chooser lets the
		// user pick the receiving app.
		i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
		startActivity(Intent.createChooser(i,"Share Target Image"));
	}
	
	public void deleteGroup(View v)
	{
		v.setAlpha(0);
		v.animate().alpha(1.0f).setDuration(1000);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Remove Group");
		builder.setMessage("Do you want to remove this record?");
		// The group is removed only on Yes; removeGroup also closes this screen.
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
			    removeGroup();
			    dialog.dismiss();
			}
		});

		builder.setNegativeButton("No", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}
	
	public void removeGroup()
	{	
		// The flag is read and cleared by JavaScriptBridge.isResultChanged, which lets the web
		// page know its result list is stale.
		MetaDataManager.removeGroup(MetaDataManager.ALL_GROUPS, group);
		AppConstants.RESULTS_CHANGED = true;
		finish();
	}
	
	public void editGroup(View v)
	{
		v.setAlpha(0);
		v.animate().alpha(1.0f).setDuration(1000);
		
		MeasureBucket bucket = MeasureBucket.getBucket();
		// The bucket is reset first so values from an earlier measurement do not leak into the
		// edit; the ruler radius and reference size are fixed values set before the group's own
		// fields.
		bucket.reset();
		bucket.setRulerRadius(100);
		bucket.setReferenceSize(0.454);
		// The current photo and group are handed over through the bucket; when a base image is
		// found there again, onResume picks it up.
		bucket.setBaseImage(bm);
		bucket.setGroup(group);
		
		bucket.setFirearm(group.getFirearm());
		bucket.setAmmo(group.getAmmo());
		bucket.setBulletDiameter(group.getBulletDiameter());
		bucket.setShootingDistance(group.getShootingDistance());
		bucket.setWind(group.getWind());
		bucket.setTemperature(group.getTemperature());
		bucket.setScope(group.getScope());
		bucket.setNotes(group.getNotes());
		bucket.setClickUnit(group.getClickUnit());
		bucket.setClick(group.getClick());
		bucket.setShooter(group.getShooter());
		
		// The analysis size is taken from the bitmap as decoded, not from the screen.
		bucket.setAnaBitmapWidth(bm.getWidth());
		bucket.setAnaBitmapHeight(bm.getHeight());
		
		Intent i = new Intent(this, AnalysisActivity.class);
		// With CLEAR_TOP, if an AnalysisActivity is already in the task, the activities above it
		// are closed and it is brought forward.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
    {
        super.onConfigurationChanged(newConfig);

        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
        	//Orientation Landscape
        }
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
        	//Orientation Portrait
        }
    }
}
