package xyz.elnevia.commons;

import android.content.Context;
import android.os.AsyncTask;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * A simple tool which is used to provide easy management to the
 * process done in background thread.
 *
 */
public abstract class AsyncProcess<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {


    /**
     * Set only by executeWithDialog; when it stays null, the process runs without any dialog.
     */
    private MaterialDialog dialog;

    /**
     * Execute the async process with a dialog which has the text resId 'messageId'
     *
     * @param context   context used to build the dialog
     * @param messageId the resource id of the dialog text
     * @param params    the param to be executed in background thread
     */
    @SafeVarargs
    public final void executeWithDialog(Context context, int messageId, Params... params) {
        dialog = new MaterialDialog.Builder(context)
                .content(messageId)
                .progress(true, 0)
                .show();
        // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
        dialog.setCancelable(false);
        super.execute(params);
    }

    @Override
    protected void onPostExecute(Result result) {
        // Dismissal errors are logged and swallowed so they do not escape the result callback.
        try {
            if (null != dialog) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            Log.logException(e);
        }
    }

    @Override
    protected void onPreExecute() {
        try {
            if (null != dialog) {
                dialog.show();
            }
        } catch (Exception e) {
            Log.logException(e);
        }
    }

}
