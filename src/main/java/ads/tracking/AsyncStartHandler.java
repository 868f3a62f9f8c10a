/*
 * Turns a message into a POST request. message.obj, rendered with String.valueOf, becomes the
 * request target, and a PackageEntry holding key and value rides along as the result message's
 * payload. The request runs on a new RequestTask stored on the PrefStore, reuses the store's
 * dialog and reports to the supplied RequestListener.
 */
package ads.tracking;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import ads.task.RequestTask;
import app.vast.request.PostRequestVast;
import app.vast.request.Request;
import app.vast.request.RequestListener;

public class AsyncStartHandler extends Handler
{
  public final Context context;
  public final RequestListener callback;
  public final PrefStore helper;
  public final String key;
  public final String value;

  public AsyncStartHandler(PrefStore helper, String key, String value, Context context, RequestListener callback)
  {
    this.helper = helper;
    this.key = key;
    this.value = value;
    this.context = context;
    this.callback = callback;
  }

  public void dispatchMessage(Message message)
  {
    PrefStore.PackageEntry packageEntry = this.helper.new PackageEntry();
    Message resultMessage = new Message();
    packageEntry.key = this.key;
    packageEntry.value = this.value;
    resultMessage.obj = packageEntry;
    Request request = new PostRequestVast(this.context, String.valueOf(message.obj), resultMessage);
    request.listener = this.callback;
    // helper.requestTask is replaced on every message, so the store holds only the most recent
    // task.
    this.helper.requestTask = new RequestTask(this.context, new Handler(), false, false);
    this.helper.requestTask.dialog = this.helper.dialog;
    this.helper.requestTask.execute(new Request[] { request });
    super.dispatchMessage(message);
  }
}
