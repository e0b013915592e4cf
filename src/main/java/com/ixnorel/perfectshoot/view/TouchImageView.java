package com.ixnorel.perfectshoot.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.ixnorel.perfectshoot.activity.AnalysisActivity;
import com.ixnorel.perfectshoot.util.MeasureBucket;

/**
 * Shows a picture fitted in the view; one finger pans it and two fingers zoom it. The centre of
 * the view is where the centre marker stands, and getMarkerX/Y give the bitmap point under it.
 * The analysis form, made with (Context), reports each size or zoom change to the bucket and the
 * activity, and moves the end of an active ruler as the picture is dragged.
 */
public class TouchImageView extends ImageView {
	/**
	 * When true, zoom is never reported and the context is never cast to AnalysisActivity.
	 */
	private final boolean viewOnly;
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private RulerView rulerView = null;
	private int bitmapWidth = 0;
	private int bitmapHeight = 0;
	private float fitScale = 1.0f;
	private float zoom = 1.0f;
	private float transX = 0;
	private float transY = 0;
	private float lastX;
	private float lastY;
	private int lastPointerCount = 0;

	/**
	 * This form needs an AnalysisActivity context, because scaleChanged and onTouchEvent cast to
	 * it.
	 */
	public TouchImageView(Context context) {
		this(context, false);
	}

	public TouchImageView(Context context, boolean viewOnly) {
		super(context);
		this.viewOnly = viewOnly;
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
	}

	/**
	 * A bitmap of the same size as the shown one keeps the zoom and pan; another size is fitted
	 * again.
	 */
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// A null bitmap keeps the old size and the current zoom and pan.
		if (bm != null && (bm.getWidth() != bitmapWidth || bm.getHeight() != bitmapHeight)) {
			bitmapWidth = bm.getWidth();
			bitmapHeight = bm.getHeight();
			fit();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Each size change fits the picture again and resets the zoom to 1.
		fit();
	}

	private void fit() {
		// Waits until both the bitmap and the view have a size; this also avoids dividing by 0.
		if (bitmapWidth == 0 || bitmapHeight == 0 || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// Example: a 1200x1000 view with a 600x400 bitmap gives min(2, 2.5) = 2, transX 0 and
		// transY 100.
		fitScale = Math.min((float) getWidth() / bitmapWidth, (float) getHeight() / bitmapHeight);
		zoom = 1.0f;
		transX = (getWidth() - bitmapWidth * fitScale) / 2;
		transY = (getHeight() - bitmapHeight * fitScale) / 2;
		applyMatrix();
		scaleChanged();
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		zoom *= factor;
		// Keeps the bitmap point under the focus fixed: its view position is trans + p*scale, and
		// it still equals focus after scaling by factor.
		transX = focusX - (focusX - transX) * factor;
		transY = focusY - (focusY - transY) * factor;
		applyMatrix();
		scaleChanged();
	}

	private void applyMatrix() {
		// Scale first, then translate, so transX and transY stay in view pixels.
		matrix.setScale(fitScale * zoom, fitScale * zoom);
		matrix.postTranslate(transX, transY);
		setImageMatrix(matrix);
	}

	private void scaleChanged() {
		if (!viewOnly) {
			// Only zoom is reported, not fitScale; 1 means fitted.
			MeasureBucket.getBucket().setAnaImageScale(zoom);
			((AnalysisActivity) getContext()).refreshSight();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		int count = event.getPointerCount();
		int action = event.getActionMasked();
		// Pans only if one finger was down on the previous event too and no pinch is running. This
		// stops a jump when one of two fingers lifts.
		if (action == MotionEvent.ACTION_MOVE && count == 1 && lastPointerCount == 1 && !scaleDetector.isInProgress()) {
			transX += event.getX() - lastX;
			transY += event.getY() - lastY;
			applyMatrix();
			if (rulerView != null && !viewOnly) {
				rulerView.setEndX(getMarkerX());
				rulerView.setEndY(getMarkerY());
				((AnalysisActivity) getContext()).redrawActiveRuler();
			}
		}
		lastX = event.getX();
		lastY = event.getY();
		// After any lift the next move only records its position, so panning restarts from a fresh
		// point.
		lastPointerCount = (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) ? 0 : count;
		return true;
	}

	public float getMarkerX() {
		// Inverse of the image matrix at the view centre. Right after the fit above, (600 - 0) / 2
		// gives 300, the bitmap centre.
		return (getWidth() / 2.0f - transX) / (fitScale * zoom);
	}

	public float getMarkerY() {
		return (getHeight() / 2.0f - transY) / (fitScale * zoom);
	}

	public void setRulerView(RulerView rulerView) {
		this.rulerView = rulerView;
	}
}
