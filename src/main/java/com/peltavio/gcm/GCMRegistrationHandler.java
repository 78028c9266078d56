/*
 * Registers the device with Google Cloud Messaging on a background thread and reports the result
 * to one listener. getInstance keeps a single handler that holds the first caller's context.
 * Callers set a listener and then call regGCM. regGCM checks the network, calls register, and
 * stores the ID that getGcmRegID returns. On an IOException it retries through regGCM, and all
 * attempts share the count field.
 */
package com.peltavio.gcm;

import android.content.Context;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.peltavio.util.AppUtils;

import java.io.IOException;

public class GCMRegistrationHandler {

	private static GCMRegistrationHandler mGcmRegInit;
	private Context mContext;
	private GoogleCloudMessaging gcm;
	private String mGcmRegID = "";
	private GCMRegListener mListener;
	/**
	 * Number of the current attempt, starting at 1; it is reset to 1 after success, after the
	 * final failure, or when there is no network.
	 */
	int count = 1;

	public static GCMRegistrationHandler getInstance(Context ctx) {
		if (mGcmRegInit == null)
			mGcmRegInit = new GCMRegistrationHandler(ctx);

		return mGcmRegInit;
	}

	private GCMRegistrationHandler(Context ctx) {
		mContext = ctx;
	}

	public void regGCM() {

		if(AppUtils.isNetworkAvailable(mContext.getApplicationContext()))
		{
			Thread mThread = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						AppUtils.error("GCM Registration Request  " + count + " attempt");
						if (gcm == null)
							gcm = GoogleCloudMessaging.getInstance(mContext.getApplicationContext());

						mGcmRegID = gcm.register("YOUR_GCM_SENDER_ID");
						// onSuccess runs on this worker thread, and only for a non-empty ID; an
						// empty result calls neither callback.
						if (mListener != null && AppUtils.stringNotEmpty(mGcmRegID))
						{
							AppUtils.error("GCM Registration Request Successful After  " + count + " attempt");
							mListener.onSuccess(mGcmRegID);
						}
						count = 1;

					} catch (IOException e) {
						e.printStackTrace();
						mGcmRegID = "";
						// Retry registration up to a few times before reporting failure
						if (count <= 3) {
							// Each retry starts a fresh thread through regGCM and checks the
							// network again. Trace: failures at count 1, 2 and 3 retry; the fourth
							// failure, at count 4, reports "after 4 attempt".
							count++;
							regGCM();
						} else {
							int attempts = count;
							count = 1;
							if (mListener != null)
								mListener.onFailure("Unable to register with gcm server after  "+ attempts+" attempt");
						}
					}
				}
			});
			mThread.start();
		}
		else
		{
			count = 1;
			if(mListener != null)
				mListener.onFailure("Internet Connection Not Availble");
		}
	}

	public String getGcmRegID() {
		return mGcmRegID;
	}

	public void setGCMlistener(GCMRegListener mListener) {
		this.mListener = mListener;
	}

	public interface GCMRegListener {

		void onSuccess(String gcmRegID);

		void onFailure(String message);

	}
}
