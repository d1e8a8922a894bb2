/*
 * Decides when to ask the user to rate the app and shows the prompt. Each rateIfNeeded call raises
 * a stored counter until it reaches 2. From then on, every call shows a MaterialDialog until the
 * user responds. Choosing later or cancelling resets the counter to 0. Choosing rate or never sets
 * it to -1, which ends all prompting.
 */
package xyz.elnevia.pixels.system;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import xyz.elnevia.travel.R;

public final class RatingDialog {
    // A negative rate chance means the user should never be asked again
    public static void rateIfNeeded(Context context) {
        int rateChance = PreferencesManager.getInstance().getRateChance(context);
        if (rateChance >= 0) {
            // Example: starting at 0, the first two calls only raise it to 1 and then 2, and the
            // third call shows the dialog.
            if (rateChance < 2)
                PreferencesManager.getInstance().setRateChance(context, rateChance + 1);
            else
                try {
                    // A failure while building or showing the dialog is swallowed and the counter
                    // stays at 2, so the next call tries again.
                    showRatingDialog(context);
                } catch (Exception ignore) {
                }
        }
    }

    private static void showRatingDialog(final Context context) {
        // The store name is filled into the string resource's $STORE_NAME$ placeholder.
        String dialogContent = context.getString(R.string.rating_content).replace("$STORE_NAME$", "Google Play Store");
        new MaterialDialog.Builder(context)
                .title(R.string.rating_title)
                .content(dialogContent)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Prompting is switched off before launching the store, so it stays off
                        // even when no store app can be opened.
                        PreferencesManager.getInstance().setRateChance(context, -1);
                        try {
                            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                            context.startActivity(marketIntent);
                        } catch (Exception ignore) {
                            // Reached when startActivity throws, for instance when no installed
                            // app handles the market: URI.
                            Toast.makeText(context, R.string.rating_no_market, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        // Later: back to 0, so the prompt returns on the third following
                        // rateIfNeeded call.
                        PreferencesManager.getInstance().setRateChance(context, 0);
                    }

                    @Override
                    public void onNeutral(MaterialDialog dialog) {
                        PreferencesManager.getInstance().setRateChance(context, -1);
                    }
                }).neutralText(R.string.rating_never)
                .negativeText(R.string.rating_later)
                .positiveText(R.string.rating_yes)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Dismissing by back or outside touch counts the same as later.
                        PreferencesManager.getInstance().setRateChance(context, 0);
                        dialog.dismiss();
                    }
                }).cancelable(true)
                .autoDismiss(true)
                .show();
    }
}
