/*
 * Shows one comic page at a time from the app's assets, reading "<comicname>/N.jpg" for page N,
 * where comicname comes from the starting intent. The start page comes from the bookmark row in
 * DatabaseHandler, unless the "rotate" preferences hold a saved value, which then wins. Horizontal
 * flings move one page back or forward, but only while the image is nearly unzoomed. The options
 * menu saves the current page as the bookmark or returns to Comics1, and onDestroy writes the
 * current page to "rotate".
 */
package com.privevik.nsdcomics;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class imageTouchs extends Activity {
	ImageViewTouch mImage;
	/**
	 * Zero-based page index: page imageStatus + 1 is shown, and onFling keeps the index between 0
	 * and countImage - 1.
	 */
	int imageStatus = 0;
	 TextView pageLabel;
	int countImage = 32;
	int i = 0;
	List<String> it;
	Bitmap bitmap = null;
	File imageFile;
	long downTime;
	String comicName;
	int scaleHeight = 50;
	int scaleWidth = 50;
	int bookM;

	/**
	 * Created with this activity as its context when the instance is built; closed in onDestroy.
	 */
	DatabaseHandler db = new DatabaseHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.imagetouchs);

	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		try {
			mImage = findViewById(R.id.image);
			pageLabel = findViewById(R.id.textView1);
			pageLabel.setTextColor(Color.WHITE);
			comicName = getIntent().getStringExtra("comicname");

			List<Contact> contacts = db.getPagenumber(comicName);
			
			// With no stored row, a new one is added at page 0, and the loop below does nothing
			// because contacts is still the empty list.
			if(contacts.isEmpty()){
				db.addContact(new Contact(comicName, imageStatus));
			}
			for (Contact cn : contacts) {				
				imageStatus = cn.getNum();

			}
			
			// page saved across a restart of this activity, -1 when none
			SharedPreferences settings = getSharedPreferences("rotate", MODE_PRIVATE);
	        int savedStatus = settings.getInt("value", -1);
	        
	        if(savedStatus != -1){
	        	
	        	imageStatus = savedStatus;
	        }
	        System.out.println("image status onCreate() " + imageStatus);
			// For example, imageStatus 4 shows "Page 5 of 32." and loads 5.jpg from the comic's
			// asset folder.
			pageLabel.setText("Page " + (imageStatus + 1) + " of " + countImage + ".");
			bitmap = getBitmapFromAsset((imageStatus + 1) + ".jpg");
			if (bitmap != null) {
				mImage.setImageBitmap(bitmap);
			} else {
				Toast.makeText(imageTouchs.this, "Failed to load the image",
						Toast.LENGTH_SHORT).show();
			}
			final GestureDetector detector = new GestureDetector(this,
					new SimpleOnGestureListener() {

						@Override
						public boolean onFling(MotionEvent e1, MotionEvent e2,
								float velocityX, float velocityY) {

							System.out.println("velocity x " + velocityX);
							System.out.println("velocity y  " + velocityY);
							System.out.println("imageStatus " + imageStatus);
							// A negative velocityX means the finger moved left, which goes
							// forward; any other fling, including one with velocityX 0, goes back.
							// At the first or last page nothing changes.
							if (velocityX < 0) {
								if (imageStatus < (countImage - 1)) {
									System.out.println("imageStatus 1  "
											+ imageStatus);
									imageStatus += 1;
									pageLabel.setText("Page " + (imageStatus + 1)
											+ " of " + countImage + ".");
									// The view is cleared before the old bitmap is recycled, so it
									// never holds a recycled bitmap; the backward case uses the
									// same order.
									mImage.setImageBitmap(null);
									if (bitmap != null) {
										bitmap.recycle();
									}
									bitmap = getBitmapFromAsset((imageStatus + 1) + ".jpg");
									if (bitmap != null) {
										mImage.setImageBitmap(bitmap);
									} else {
										Toast.makeText(imageTouchs.this,
												"Failed to load the image",
												Toast.LENGTH_SHORT).show();
									}
								}
							} else {
								if (imageStatus > 0) {
									System.out.println("imageStatus 2"
											+ imageStatus);
									imageStatus -= 1;
									pageLabel.setText("Page " + (imageStatus + 1)
											+ " of " + countImage + ".");
									mImage.setImageBitmap(null);
									if (bitmap != null) {
										bitmap.recycle();
									}
									bitmap = getBitmapFromAsset((imageStatus + 1) + ".jpg");
									if (bitmap != null) {
										mImage.setImageBitmap(bitmap);
									} else {
										Toast.makeText(imageTouchs.this,
												"Failed to load the image",
												Toast.LENGTH_LONG).show();
									}
								}
							}

							return true;
						}
					});

			mImage.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					System.out.println(" image size 1 " + mImage.getScale());
					// The scale test amounts to a scale below 1.3. A one-finger press at that
					// scale only records downTime and is consumed here, without reaching the
					// detector.
					if ((event.getAction() == MotionEvent.ACTION_DOWN)
							&& (event.getPointerCount() == 1)
							&& ((mImage.getScale() == 1.0) || (mImage
									.getScale() < 1.3))) {
						downTime = event.getDownTime();
						System.out.println("the time is" + downTime);
						return true;

					}
					// Other one-finger events at low zoom go to the fling detector. Multi-touch,
					// or a scale of 1.3 or more, returns false and leaves the event to
					// ImageViewTouch's own onTouchEvent.
					if ((event.getPointerCount() == 1)
							&& ((mImage.getScale() == 1.0) || (mImage
									.getScale() < 1.3))) {

						System.out.println(" image size 2 "
								+ mImage.getScale());
						detector.onTouchEvent(event);
						return true;

					}
					return false;
				}

			});

		} catch (Exception e) {

			finish();
			Intent ii = new Intent(imageTouchs.this, Comics.class);
			startActivity(ii);
			System.out.println("error + " + e.getMessage());

		}

	}

	/**
	 * Decodes the named file from the comic's asset folder. A failed open is only logged; callers
	 * treat a null result as a failed load and show a toast.
	 */
	private Bitmap getBitmapFromAsset(String strName) {

		AssetManager assetManager = getAssets();

		InputStream istr = null;
		try {
			istr = assetManager.open(comicName + "/" + strName);
		} catch (IOException e) {

			e.printStackTrace();
		}

		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		if (istr != null) {
			try {
				istr.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return bitmap;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retval = true;

		switch (item.getItemId()) {

		case R.id.menu_bookmark:

			// Stores the page now shown as this comic's bookmark row.
			db.updateContact(new Contact(comicName, imageStatus));

			break;
		case R.id.home_page:
			Intent i = new Intent(this, Comics1.class);
			startActivity(i);
			finish();
			break;

		default:
			retval = super.onOptionsItemSelected(item);
			break;
		}
		return retval;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.layout.menu, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (db != null) {
			db.close();
		}

		if (bitmap != null) {
			bitmap.recycle();

		}
		
		System.out.println("destroy method imageStatus "+imageStatus);
		 SharedPreferences rotate =
		            getSharedPreferences("rotate", MODE_PRIVATE);
		        // Read back in onContentChanged, where it overrides the database bookmark; Comics1
		        // clears it before opening a comic.
		        rotate.edit().putInt("value", imageStatus).commit();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		System.out.println("resume method");
		
	}
	@Override
	public void onStop() {
		super.onStop();
		System.out.println("stop method");
	}

}
