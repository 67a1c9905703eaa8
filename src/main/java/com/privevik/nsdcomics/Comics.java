/*
 * Sets up a local comics folder on external storage and lists what is in it. When storage is
 * mounted, onCreate makes sure the Not_So_Dead folder and its issue subfolder exist. It fills the
 * issue subfolder from the bundled "image" assets if that subfolder is empty, then shows each
 * entry of Not_So_Dead in a list. comicItem and pathComic are kept in step by index, so a tapped
 * row's position picks both its name and its path, which DownloadWebPageTask passes on to
 * imageTouchs. If storage is not mounted, a dialog is shown whose OK button closes the activity.
 */
package com.privevik.nsdcomics;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Comics extends Activity {
	
	
	ListView listView;
	File comicsFolder;
	ArrayAdapter<String> fileAdapter;
	File issueFolder;
	/**
	 * Names of the Not_So_Dead entries, in the same order as pathComic; the adapter shows this
	 * list.
	 */
	private List<String> comicItem = new ArrayList<String>();
	private List<String> pathComic = new ArrayList<String>();




	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.imagekeep);

		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			listView = findViewById(R.id.list);

			try {
				comicsFolder = new File(Environment.getExternalStorageDirectory()
						+ File.separator + "Not_So_Dead");

				issueFolder = new File(comicsFolder.getPath()
						+ File.separator+"NSD Issue 1 - How far we've come");

				// mkdirs also creates missing parent folders, so issueFolder.mkdirs alone would
				// create both levels.
				if (comicsFolder.isDirectory()) {
					if (!issueFolder.isDirectory()) {
						issueFolder.mkdirs();
					}
				} else {
					comicsFolder.mkdirs();
					issueFolder.mkdirs();
				}
			} catch (Exception e) {
				System.out.println("error " + e.getMessage());
			}
			// Runs after the folders are made, so the copy only happens while the issue folder
			// holds no files, for example on first start.
			if (isIssueFolderEmpty()) {
				copyAssets();
			}

			// Lists Not_So_Dead itself, so the rows are its subfolders, such as the issue folder,
			// not the copied images.
			File[] entries = comicsFolder.listFiles();
			if (comicsFolder.isDirectory()) {
				for (int i = 0; i < entries.length; i++) {
					comicItem.add(entries[i].getName());
					pathComic.add(i, entries[i].getPath());
				}

				fileAdapter = new ArrayAdapter<String>(this, R.layout.row,
						comicItem);
				listView.setAdapter(fileAdapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						String name = comicItem.get(position);
						// The position maps into both parallel lists; path and name arrive in the
						// task as params[0] and params[1].
						new DownloadWebPageTask(Comics.this).execute(
								pathComic.get(position), name);

					}
				});
				fileAdapter.notifyDataSetChanged();
			}
		} else {

			new AlertDialog.Builder(this).setTitle(
					"Card is unavailable").setMessage("Please First Mount Card")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							finish();
						}
					}).show();
		}

	}

	/**
	 * Shows a progress dialog while starting imageTouchs with the tapped entry's path under
	 * "paths" and its name under "comicname".
	 */
	class DownloadWebPageTask extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;
		private Context context;
		String s;

		public DownloadWebPageTask(Context cxt) {
			this.context = cxt;
			dialog = new ProgressDialog(this.context);

		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Comic Loading...");
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// imageTouchs uses the "comicname" value as the asset folder for its pages, so a
			// folder name such as the issue folder's name is what it will look for there.
			String path = params[0];
			String name = params[1];
			Intent ii = new Intent(Comics.this, imageTouchs.class);
			ii.putExtra("paths", path);
			ii.putExtra("comicname", name);

			startActivity(ii);
			return null;

		}

		@Override
		protected void onPostExecute(String selectStatus) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

		}
	}

	/**
	 * True when the issue folder has no entries at all; any file or subfolder makes it false.
	 */
	private boolean isIssueFolderEmpty() {
		File folder = new File(issueFolder.getPath() + "/");

		File[] files = folder.listFiles();

		if (files.length == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Copies each file listed under the "image" asset folder to a file of the same name in the
	 * issue folder. A failure on one file is logged, its open streams are closed, and the loop
	 * goes on to the next file.
	 */
	private void copyAssets() {
		AssetManager assetManager = getAssets();
		String[] files = null;
		try {
			files = assetManager.list("image");
		} catch (IOException e) {
			Log.e("tag", e.getMessage());
		}
		for (String filename : files) {
			InputStream in = null;
			OutputStream out = null;
			try {
				in = assetManager.open("image/" + filename);
				out = new FileOutputStream(issueFolder.getPath() + "/" + filename);
				copyFile(in, out);
				in.close();
				out.flush();
				out.close();
			} catch (Exception e) {
				Log.e("tag", e.getMessage());
				try {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (IOException e1) {
					Log.e("tag", e1.getMessage());
				}
			}
		}
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1, writing only the bytes read each time; a
	 * 2500-byte file goes as 1024, 1024 and 452. The caller closes both streams.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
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
