/*
 * Opens a message attachment named by the "attachImage" extra. An image path is shown full screen
 * with Picasso. For any other file this activity finishes and looks for a file of the same name in
 * the app's documents folder on external storage. If none is found, the download is handed to
 * DownloadFileInteractor. If one is found, it is opened in another app through a FileProvider URI,
 * with a MIME type chosen from the name. This work goes through MainActivity.mAct, which must be
 * set.
 */
package com.peltavio.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.util.AppUtils;
import com.peltavio.vInteractorImplementor.DownloadFileInteractorImplementor;
import com.peltavio.vInteractors.DownloadFileInteractor;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class OpenAttachment extends AppBaseActivity  {
	private MainActivity mActivity;
	DownloadFileInteractor downloadFileInteractor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar()!=null)
		getSupportActionBar().hide();
		// This activity finishes for non-image files, so the download, the package lookup and the
		// viewer launch all go through MainActivity instead.
		this.mActivity = MainActivity.mAct;
		// Getting attached image Uri from last Activity
		String uri_Str = getIntent().getExtras().getString("attachImage");
		setContentView(R.layout.inbox_attach_picture_show);
		// Getting reference to the ImageView
		final ImageView attachImageTV = (ImageView) findViewById(R.id.attachImageTV);
		// Sets the image URI into the ImageView
		if (isImage(uri_Str)) {

			Uri uri = Uri.parse(uri_Str);
			Picasso.with(this).load(uri).into(attachImageTV);
		} else {
			// finish() only asks for the activity to close; the rest of onCreate still runs.
			finish();
			MainActivity.grantReadPermission();
			File file2;
			File file = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/Peltavio/Media/Documents");
			boolean isExist = false;
			// listFiles returns null when the folder is missing or unreadable. That leaves isExist
			// false, which leads to a download.
			File[] allDirs = file.listFiles();
			if (allDirs != null) {
				for (File f : allDirs) {
					// The comparison ignores case and uses the text after the last "/". For
					// example, ".../files/Report.PDF" matches a stored "report.pdf".
					if (f.getName()
							.toLowerCase()
							.equalsIgnoreCase(
									uri_Str.substring(uri_Str.lastIndexOf("/") + 1))) {
						isExist = true;
						break;
					}
				}
			}
			if (!isExist) {
				downloadFileInteractor =  new DownloadFileInteractorImplementor();
				downloadFileInteractor.download(uri_Str, mActivity);

			} else {
				// The substring starts at the last "/" and so keeps it, which makes it join the
				// folder path directly.
				file2 = new File(Environment.getExternalStorageDirectory()
						.getPath()
						+ "/Peltavio/Media/Documents"
						+ uri_Str.substring(uri_Str.lastIndexOf("/")));
				Intent intent = new Intent(Intent.ACTION_VIEW, FileProvider.getUriForFile(
						this,
						"com.vawsumlite.peltavio.fileprovider",
						file2));
				// Without the read grant, the receiving app could not open the content URI.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				// These checks test whether the text appears anywhere in the string, and the first
				// match wins. If none matches, the intent keeps the URI from the constructor with
				// no MIME type.
				if ((uri_Str.contains(".docx")) || (uri_Str.contains(".doc"))) {
					// Word document
					intent.setDataAndType(FileProvider.getUriForFile(
							this,
							"com.vawsumlite.peltavio.fileprovider",
							file2), "application/msword");
				} else if ((uri_Str.contains(".xls"))
						|| (uri_Str.contains(".xlsx"))) {
					// Excel file
					intent.setDataAndType(FileProvider.getUriForFile(
							this,
							"com.vawsumlite.peltavio.fileprovider",
							file2), "application/vnd.ms-excel");
				} else if ((uri_Str.contains(".ppt"))
						|| (uri_Str.contains(".pptx"))) {
					// PowerPoint file
					intent.setDataAndType(FileProvider.getUriForFile(
							this,
							"com.vawsumlite.peltavio.fileprovider",
							file2), "application/vnd.ms-powerpoint");
				} else if (uri_Str.contains(".txt")) {
					// Text file
					intent.setDataAndType(FileProvider.getUriForFile(
							this,
							"com.vawsumlite.peltavio.fileprovider",
							file2), "text/plain");
				} else if (uri_Str.contains(".mp3")
						|| uri_Str.contains(".m4a")) {
					// Sound file
					intent.setDataAndType(FileProvider.getUriForFile(
							this,
							"com.vawsumlite.peltavio.fileprovider",
							file2), "audio/*");
				} else if (uri_Str.contains(".mp4")) {
					// Video file
					intent.setDataAndType(FileProvider.getUriForFile(
							this,
							"com.vawsumlite.peltavio.fileprovider",
							file2), "video/*");
				} else if (uri_Str.contains(".pdf")) {
					// PDF file
					intent.setDataAndType(FileProvider.getUriForFile(
							this,
							"com.vawsumlite.peltavio.fileprovider",
							file2), "application/pdf");
				}
				// MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which
				// startActivity needs for an implicit intent.
				List<ResolveInfo> list = mActivity
						.getPackageManager().queryIntentActivities(intent,
								PackageManager.MATCH_DEFAULT_ONLY);
				// An empty list means no installed app handles this type, so an alert is shown
				// instead of starting the intent.
				if (list.size() == 0) {
					MainActivity.mAct.alertShort("No application found for this type of file.");
				} else {
					MainActivity.mAct.startActivity(intent);

				}
			}
		}
	}

	@Override
	public void onBackPressed() {
	    // Back closes the activity without any extra work.
	    finish();
	}
	/**
	 * The extension is lowercased first, so "photo.JPG" matches "jpg" in the list.
	 */
	private boolean isImage(String selectedFilePath) {
		String ext = AppUtils.getExtension(new File(selectedFilePath));
		String[] imgExt = {"png", "jpg", "jpeg", "webp", "gif", "bmp"};
		ext = ext.toLowerCase();
		return Arrays.asList(imgExt).contains(ext);

	}
}
