package net.jaldanix.pegasus.company.http;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonParseException;

public class CompanyAsyncTask extends AsyncTask<String, Integer, String> {

	public enum ConnectWay {
		get, post
	};

	private ConnectWay mConnectWay;
	private IOperationResult mOperationResult;
	private String mJson;
	private String mAccessToken;
	
	/**
	 * Message code used by mHandler. The timeout runnable sends TIMEOUT.
	 */
	private final int OPEN_PROCESS = 0;
	private final int TIMEOUT = 2;
	
	private boolean mIsCheckTimeout = false;
	/**
	 * Handlers created without a Looper bind to the constructing thread, so the task has to be
	 * built on a thread with a Looper.
	 */
	private Handler mHandlerTimeout = new Handler() {
	};
	private Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			mHandler.sendEmptyMessage(TIMEOUT);
		}
	};
	
	private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
			case TIMEOUT:
				if(mIsCheckTimeout) {
					// Cancels the request, so its late result is not reported as well.
					mIsCheckTimeout = false;
					cancel(true);
					mOperationResult.operationResult("", false);
				}
				break;
			default:
				break;
			}
        }
    };

	/**
	 * Every constructor starts the timeout clock, so it counts from construction, not from
	 * execute().
	 */
	public CompanyAsyncTask(Activity activity, ConnectWay mConnectWay,
			IOperationResult mOperationResult, String mJson, String acessToken) {
		super();
		this.mConnectWay = mConnectWay;
		this.mOperationResult = mOperationResult;
		this.mJson = mJson;
		this.mAccessToken = acessToken;
		checkTimeout();
	}

	public CompanyAsyncTask(Context context, ConnectWay mConnectWay,
			IOperationResult mOperationResult, String mJson) {
		super();
		this.mConnectWay = mConnectWay;
		this.mOperationResult = mOperationResult;
		this.mJson = mJson;
		checkTimeout();
	}

	public CompanyAsyncTask(Context context, ConnectWay mConnectWay,
			IOperationResult mOperationResult) {
		super();
		this.mConnectWay = mConnectWay;
		this.mOperationResult = mOperationResult;
		checkTimeout();
	}

	public CompanyAsyncTask() {
		checkTimeout();
	}
	
	private void checkTimeout() {
		// 1000 * 31 = 31000 ms. If onPostExecute has not run by then, the callback gets ("",
		// false), which looks like an empty response, and the task is cancelled, so a later
		// result is dropped.
		mHandlerTimeout.postDelayed(mRunnable, 1000 * 31);
		mIsCheckTimeout = true;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... str) {

		// A get uses str[0] as the URL. Any other way needs at least two arguments, str[0] and
		// str[1].
		if (this.mConnectWay == ConnectWay.get) {
			CompanyHttpGet companyHttpGet = new CompanyHttpGet();
			return companyHttpGet.getInputString(str[0], mAccessToken);
		} else {
			CompanyHttpPost companyHttpPost = new CompanyHttpPost();
			return companyHttpPost.postTrackerData(str[0], str[1], mAccessToken);
		}
	}

	@Override
	protected void onProgressUpdate(Integer... progresses) {
		super.onProgressUpdate(progresses);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// After a timeout the failure is already reported; otherwise the timeout is stopped.
		if (mIsCheckTimeout) {
			mIsCheckTimeout = false;
			mHandlerTimeout.removeCallbacks(mRunnable);
			this.mOperationResult.operationResult("onCancelled", false);
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		// Clears the flag so a timeout arriving later reports nothing.
		mIsCheckTimeout = false;
		
		// Both null and "" are reported as failure with "".
		if (TextUtils.isEmpty(result)) {
			this.mOperationResult.operationResult("", false);
		} else {
			Log.d("debug", result);
			try {
				this.mOperationResult.operationResult(result, true);
			} catch (JsonParseException e) {
				// The body is no JSON (an HTML error page, say): a failure, so the caller's onError runs.
				this.mOperationResult.operationResult("", false);
			}
		}
	}
}
