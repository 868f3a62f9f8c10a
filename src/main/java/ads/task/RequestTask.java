/*
 * Performs one HTTP request for a Request object off the main thread and hands the outcome to that
 * Request's handleResponse with a result code. onPreExecute records connectivity and shows the
 * optional loading indicator, doInBackground opens a GET or POST connection and maps the status
 * code or exception to a ResultCode, and onPostExecute or onCancelled hides the indicator again.
 * Failure paths call cancel(true), so the framework then runs onCancelled instead of
 * onPostExecute.
 */
package ads.task;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import ads.core.AppUtils;
import app.vast.request.Request;
import app.vast.request.Request.ResultCode;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;

import javax.net.ssl.HttpsURLConnection;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class RequestTask extends AsyncTask<Request, Integer, Request> {
    /**
     * Optional progress UI shown before the request and hidden when it ends; assign dialog after
     * construction.
     */
    public interface LoadingIndicator {
        public void show();
        public void hide();
    }

    public Context context;
    public Handler handler;
    public LoadingIndicator dialog;

    /**
     * Written in onPreExecute on the main thread and read in doInBackground.
     */
    public boolean networkAvailable = true;
    public boolean showProgress = false;
    public boolean notifyOnFinish = false;

    static {
        String androidVersion = Build.VERSION.RELEASE;
        String androidModel = Build.MODEL;
    }

    public RequestTask(
            Context context, Handler handler, boolean showProgress, boolean notifyOnFinish) {

        this.context = context;
        this.handler = handler;
        this.showProgress = showProgress;
        this.notifyOnFinish = notifyOnFinish;
    }

    /**
     * Connect timeout is 3000 ms and read timeout 1500 ms; redirects are not followed, so a 3xx
     * reply reaches doInBackground directly.
     */
    public final void configureGet(HttpURLConnection c, Request rq) throws ProtocolException {
        c.setConnectTimeout(3000);
        c.setReadTimeout(1500);
        c.setRequestMethod("GET");
        c.setDoInput(true);
        c.setInstanceFollowRedirects(false);
        c.setRequestProperty("Accept-Charset", "UTF-8");
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Cache-Control", "no-cache");
    }

    /**
     * Same settings as configureGet, plus output enabled for a request body.
     */
    public final void configurePost(HttpURLConnection c, Request rq) throws ProtocolException {
        c.setConnectTimeout(3000);
        c.setReadTimeout(1500);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setDoInput(true);
        c.setInstanceFollowRedirects(false);
        c.setRequestProperty("Accept-Charset", "UTF-8");
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Cache-Control", "no-cache");
    }

    /**
     * Hides the indicator only when progress display was requested and an indicator was supplied.
     */
    public final void dismissDialog() {
        if (showProgress) {
            if (dialog != null) {
                dialog.hide();
            }
        }
    }

    @Override
    public Request doInBackground(Request... requests) {
        HttpURLConnection c = null;
        Request rq = requests[0];
        OutputStream wr = null;

        if (networkAvailable) {
            if (!isCancelled()) {
                try {
                    if (rq != null && rq.getUrl() != null) {
                        if ("POST".equals(rq.method)) {
                            // The cast means a POST URL must be https; any other scheme throws
                            // ClassCastException, which is reported below as NETWORK_FAIL.
                            HttpsURLConnection ch = (HttpsURLConnection) rq.getUrl()
                                    .openConnection();
                            configurePost(ch, rq);
                            // Getting the output stream opens the connection; the stream is closed
                            // in the finally block.
                            wr = ch.getOutputStream();
                            c = ch;
                        } else {
                            HttpURLConnection ch = (HttpURLConnection) rq.getUrl()
                                    .openConnection();
                            configureGet(ch, rq);
                            c = ch;
                        }

                        c.connect();

                        int code = c.getResponseCode();
                        // Codes 200 through 302 count as success, e.g. 204 or 302 pass while 304
                        // or 404 give SERVER_FAIL; this path does not cancel the task.
                        if (code < 200 || code > 302) {
                            if (!isCancelled()) {
                                rq.handleResponse(context, null, handler, notifyOnFinish,
                                        ResultCode.SERVER_FAIL);
                            }
                        } else if (!isCancelled()) {
                            // Normal code processing.
                            InputStream info = c.getInputStream();
                            rq.handleResponse(context, info, handler,
                                    notifyOnFinish, ResultCode.NETWORK_SUCCESS);
                            // The stream is closed as soon as handleResponse returns, so the
                            // response has to be consumed within that call.
                            info.close();
                        }
                        c.disconnect();
                    } else if (!isCancelled()) {
                        // A missing request or URL is reported as a network failure.
                        cancel(true);
                        rq.handleResponse(context, null, handler, notifyOnFinish,
                                ResultCode.NETWORK_FAIL);
                    }
                } catch (SocketTimeoutException ex) {
                    // SocketTimeoutException is a subclass of IOException, so its catch must come
                    // first for TIMEOUT to be reported.
                    if (!isCancelled()) {
                        cancel(true);
                        rq.handleResponse(context, null, handler, notifyOnFinish,
                                ResultCode.TIMEOUT);
                    }
                } catch (IOException ex) {
                    if (!isCancelled()) {
                        cancel(true);
                        rq.handleResponse(context, null, handler, notifyOnFinish,
                                ResultCode.SERVER_FAIL);
                    }
                } catch (Exception ex) {
                    if (!isCancelled()) {
                        cancel(true);
                        rq.handleResponse(context, null, handler, notifyOnFinish,
                                ResultCode.NETWORK_FAIL);
                    }
                } finally {
                    if (wr != null) {
                        try {
                            wr.close();
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        } else {
            // Offline, the task cancels itself and calls the listener's onStart with the request's
            // message instead of calling handleResponse.
            if (!isCancelled()) {
                cancel(true);
                if (rq.listener != null) {
                    rq.listener.onStart(rq.context, rq, rq.message);
                }
                dismissDialog();
            }
        }
        // Returned so onPostExecute receives the request when the task was not cancelled.
        return rq;
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    public void onCancelled() {
        // Cancelled runs skip onPostExecute, so the indicator is hidden here as well.
        dismissDialog();
        super.onCancelled();
    }

    @Override
    public void onPostExecute(Request rq) {
        dismissDialog();
        super.onPostExecute(rq);
    }

    @Override
    public void onPreExecute() {
        // Connectivity is checked here, before the background work starts.
        networkAvailable = AppUtils.isNetworkAvailable(context);
        if (showProgress) {
            if (dialog != null) {
                dialog.show();
            }
        }
        super.onPreExecute();
    }
}
