/*
 * Runs one REST request for a subclass. getData shows the progress bar, fetches the current client
 * from RestClientFactory and hands it to getRestData with a callback. Success goes straight to
 * handleRestData, which must call showViews itself to hide the progress bar. A network failure
 * opens a retry dialog. Any other failure goes through handleReadingError, which subclasses may
 * override to change the message key.
 */
package com.netflix.netflixscreener.components;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.netflix.netflixscreener.ScreenerApp;
import com.netflix.netflixscreener.rest.IRestClient;
import com.netflix.netflixscreener.rest.RestClientFactory;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Obtains one kind of data through the REST client, showing the progress bar meanwhile, and shows
 * the server's error strings when that fails.
 */
public abstract class RestDataHandler<T> {
    private static final String TAG = "RestDataHandler";

    public enum DataState {
        OBTAINING,
        OBTAINED,
        FAILED
    }

    private final Context mContext;
    private final View mContent;
    private final ProgressBar mProgressBar;
    private final ScreenerApp mApp;
    private final String mName;
    /**
     * May be null, in which case the ok button of the error dialog only closes it.
     */
    private final DialogInterface.OnClickListener mOnClickListener;

    public RestDataHandler(Context context, View content, ProgressBar progressBar, ScreenerApp app,
                           String name, DialogInterface.OnClickListener onClickListener) {
        mContext = context;
        mContent = content;
        mProgressBar = progressBar;
        mApp = app;
        mName = name;
        mOnClickListener = onClickListener;
    }

    public abstract void getRestData(IRestClient client, Callback<T> cb);

    public abstract void handleRestData(T data);

    public void getData() {
        showViews(DataState.OBTAINING);
        // The client is fetched on each call, so the factory's current client is used every time.
        getRestData(RestClientFactory.getRestClient(), new Callback<T>() {
            @Override
            public void success(T data, Response response) {
                handleRestData(data);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "Obtaining " + mName + " failed: " + error.getMessage());
                // Only NETWORK failures offer a retry; HTTP, conversion and unexpected failures
                // all show the reading-error dialog.
                if (error.getKind() == RetrofitError.Kind.NETWORK) {
                    showNoNetworkConnectionDlg();
                } else {
                    handleReadingError("error_reading_data");
                }
            }
        });
    }

    public void showViews(DataState state) {
        // OBTAINING shows the bar and hides the content while keeping its space; OBTAINED and
        // FAILED both hide the bar and show the content.
        mProgressBar.setVisibility(state == DataState.OBTAINING ? View.VISIBLE : View.GONE);
        mContent.setVisibility(state == DataState.OBTAINING ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * The retry button of the dialog obtains the data again.
     */
    public void showNoNetworkConnectionDlg() {
        showViews(DataState.FAILED);
        // Not cancelable, so retry is the only way out. Each retry runs getData again and may show
        // this dialog once more.
        new AlertDialog.Builder(mContext)
                .setMessage(mApp.getNetflixResource("no_network_connection"))
                .setPositiveButton(mApp.getNetflixResource("retry"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getData();
                            }
                        })
                .setCancelable(false)
                .show();
    }

    public void handleReadingError(String msgKey) {
        handleReadingError("error_title", msgKey);
    }

    /**
     * Shows the server strings under titleKey and msgKey; the ok button runs the listener.
     */
    public void handleReadingError(String titleKey, String msgKey) {
        showViews(DataState.FAILED);
        new AlertDialog.Builder(mContext)
                .setTitle(mApp.getNetflixResource(titleKey))
                .setMessage(mApp.getNetflixResource(msgKey))
                .setPositiveButton(mApp.getNetflixResource("ok"), mOnClickListener)
                .setCancelable(false)
                .show();
    }
}
