/*
 * Holds app-wide mutable static settings and file locations, and prepares the app's storage at
 * startup. initalPreference must run before the file-name helpers are used, since they all prefix
 * APP_FOLDER, which stays null until then and would give paths beginning with "null". res must
 * also be set first, because the bundled target definitions are read through it. Startup creates
 * the folders, a blank metadata document and the target definition file, then loads targets
 * through MetaDataManager, chooses a default target, and saves then loads preferences through
 * MeasureBucket.
 */
package com.ixnorel.perfectshoot.util;

import android.content.Context;
import android.content.res.Resources;

import com.ixnorel.perfectshoot.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;

public class AppConstants {
	public static String USER_EMAIL = "";
	public static String SERVICE_CODE = "";
	public static String APP_FOLDER;
	public static String RELOADERS_CLOUD_SERVER = "http://sync.example";
	public static String RELOADERS_HELP_SERVER = "http://support.example";
	public static String URL;
	public static boolean RESULTS_CHANGED = false;
	public static Resources res; 
	public static SimpleDateFormat FM = new SimpleDateFormat("HH:mm:ss MM/dd/yyyy");
	public static SimpleDateFormat FM3 = new SimpleDateFormat("h:mm a MM/dd/yyyy");
	public static SimpleDateFormat FM4 = new SimpleDateFormat("yyyy-MM-dd");
	public static SimpleDateFormat FM2 = new SimpleDateFormat("MM/dd/yyyy");
	/**
	 * Turns MM/dd/yyyy text into yyyy-MM-dd; any parse failure, null included, yields an empty
	 * string.
	 */
	public static String fm2tofm4(String s) {
		try{
			// SimpleDateFormat parses leniently by default, so an out-of-range month rolls into
			// the next year instead of failing.
			Date d = FM2.parse(s);
			return FM4.format(d);
		}
		catch(Exception e){
			return "";
		}
	}
	/**
	 * The reverse of fm2tofm4, with the same empty-string result on failure.
	 */
	public static String fm4tofm2(String s) {
		try{
			Date d = FM4.parse(s);
			return FM2.format(d);
		}
		catch(Exception e){
			return "";
		}
	}
	public static String getPrefernceFileName(){
		return APP_FOLDER + "preference.xml";
	}
	public static String getMetaDataFileName(){
		return APP_FOLDER + "metadata.xml";
	}
	public static String getLoadingDataFileName(){
		return APP_FOLDER + "loadingdata.xml";
	}
	public static String getSyncLogFileName(){
		return APP_FOLDER + "synclog.xml";
	}
	public static String getImageFolder(){
		return APP_FOLDER + "images" + File.separator;
	}
	public static String getAccountSettingsFile(){
		return APP_FOLDER + "account.xml";
	}
	/**
	 * With email and service code both still empty, "x" becomes "x/".
	 */
	public static String createServiceUrl(String post_action) {
		return post_action + AppConstants.USER_EMAIL + "/" + AppConstants.SERVICE_CODE;
	}
	public static String getTargetDefFileName() {		
		return APP_FOLDER + "target_def.xml";
	}
	public static String getTargetDefJsonFileName() {		
		return APP_FOLDER + "target_def_json.json";
	}
	public static String getSelfTargetDefFileName() {		
		return APP_FOLDER + "target_def_self.json";
	}
	public static String getPreferenceFile(){
		return APP_FOLDER + "preference.json";
	}
	/**
	 * The steps run in order: storage paths, metadata file, target definitions, target list, then
	 * preferences, since later steps use what earlier ones create.
	 */
	public static void initalPreference(Context context){
		APP_FOLDER = context.getFilesDir().getAbsolutePath() + "/";
		File file = new File(context.getFilesDir(), "images");
		if(!file.exists()){
			file.mkdirs();
		}
		
		File file2 = new File(getImageFolder());
		if(!file2.exists()){
			file2.mkdirs();
		}
		// A new metadata file holds only an empty shootingresult root element, and an existing one
		// is left as it is.
		File meta = new File(getMetaDataFileName());
		if(!meta.exists()){
			Document doc = DocumentHelper.createDocument();
			
			doc.addElement("shootingresult");
			// try-with-resources closes the writer even when the write throws.
			try(FileWriter writer = new FileWriter(getMetaDataFileName())){
				writer.write(doc.asXML());
				writer.flush();
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		
		// always refresh the target definitions from the bundled raw resource
		File targetDefFile = new File(getTargetDefFileName());
		File partFile = new File(getTargetDefFileName() + ".part");
			// This copy overwrites target_def.xml on every start, so local edits to that file do
			// not persist. It is written aside first, so a copy that fails partway leaves the
			// earlier file in place.
			InputStream fis = null;
			FileOutputStream fos = null;
			try{
				fis = res.openRawResource(R.raw.target_def);
				fos = new FileOutputStream(partFile);
				byte[] buf = new byte[1024];
				int i = 0;
				while ((i=fis.read(buf))!=-1) {
					fos.write(buf, 0, i);
				}
				// Closed before the rename so every byte is written first; the second close in
				// finally then does nothing.
				fos.close();
				// renameTo reports failure through its boolean result, not through an exception.
				partFile.renameTo(targetDefFile);
			}
			catch(IOException e){
				e.printStackTrace();
			}
			finally{
				if(fis!=null){
					try {
						fis.close();
					}
					catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(fos!=null){
					try {
						fos.close();
					}
					catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		// Runs after the copy; ALL_TARGETS then supplies the default target below.
		MetaDataManager.getTargetPapers();
		
		MeasureBucket bucket = MeasureBucket.getBucket();
		// The first loaded target becomes current only when none is selected and at least one
		// exists.
		if(bucket.getTargetPaper()==null && MetaDataManager.ALL_TARGETS.size()>0){
			bucket.setTargetPaper(MetaDataManager.ALL_TARGETS.get(0));
		}
		// Preferences are written once when the file is missing, before the load below; errors
		// from that save are swallowed.
		File f = new File(AppConstants.getPrefernceFileName());  
		if(!f.exists()){
			try{
				bucket.savePreference();
			}
			catch(Exception e){
				
			}
		}
		bucket.loadPreference();
	}
	/**
	 * Both streams are closed whether or not the transfer succeeds.
	 */
	public static void copy(File src, File dst) throws IOException {
	    try (FileInputStream inStream = new FileInputStream(src);
	         FileOutputStream outStream = new FileOutputStream(dst)) {
	        FileChannel inChannel = inStream.getChannel();
	        FileChannel outChannel = outStream.getChannel();
	        // Copies from position 0 through the file's full size; FileOutputStream creates dst or
	        // empties an existing one first.
	        inChannel.transferTo(0, inChannel.size(), outChannel);
	    }
	}
}
