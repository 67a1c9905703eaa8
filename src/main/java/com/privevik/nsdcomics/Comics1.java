/*
 * Shows three image buttons, each of which opens imageTouchs on a different comic. Before starting
 * it, each button clears the "rotate" preferences, so a page kept there from an earlier viewing is
 * dropped and imageTouchs starts from the database bookmark, or page one when there is none.
 */
package com.privevik.nsdcomics;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

public class Comics1 extends Activity {

	ImageButton fst;
	ImageButton scnd;
	ImageButton thd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageselect);

	

		

		fst = findViewById(R.id.imageButton1);
		scnd = findViewById(R.id.imageButton2);
		thd = findViewById(R.id.imageButton3);
		fst.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// commit writes synchronously, so the cleared value is gone before imageTouchs
				// reads it in onContentChanged.
				SharedPreferences settings = getSharedPreferences("rotate", MODE_PRIVATE);
		        //  forget the saved page position
		        settings.edit().clear().commit();
		        
				Intent ii = new Intent(Comics1.this, imageTouchs.class);
				// imageTouchs uses this name both as the asset folder of the pages and as the name
				// stored with the bookmark in the database.
				ii.putExtra("comicname", "first");
				startActivity(ii);
			}
		});
		scnd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("rotate", MODE_PRIVATE);
		        //  forget the saved page position
		        settings.edit().clear().commit();
				
				Intent ii = new Intent(Comics1.this, imageTouchs.class);

				// Same steps as the first button, with the asset folder "second".
				ii.putExtra("comicname", "second");
				startActivity(ii);
			}
		});
		thd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("rotate", MODE_PRIVATE);
		        //  forget the saved page position
		        settings.edit().clear().commit();
		        
				Intent ii = new Intent(Comics1.this, imageTouchs.class);
				ii.putExtra("comicname", "third");
				startActivity(ii);
			}
		});

	}

	

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("resume call");

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("destroy call");
	}

	@Override
	public void onStop() {
		super.onStop();
		System.out.println("stop call");
	}


}
