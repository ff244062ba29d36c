/*
 * Callback contract for a download: start, progress with URL, finish, failure.
 */
package com.jalnenix.zecf.update;

public interface UpdateDownloadListener {
	public void onStarted();

	public void onProgressChanged(int progress, String downloadUrl);

	public void onFinished(int progress, String downloadUrl);

	public void onFailure();
}
