/*
 * Shares a message about the app through the system chooser. It takes the share string, puts the
 * app's Play Store URL (built from the package name) in place of $STORE_LINK$, and wraps the
 * result in a plain-text ACTION_SEND intent. The share is reported to analytics before the chooser
 * opens.
 */
package xyz.elnevia.pixels.system;

import android.content.Context;
import android.content.Intent;

import xyz.elnevia.pixels.analytics.AnalyticsManager;
import xyz.elnevia.travel.R;

public final class ShareApp {
    private String getShareText(Context context, int shareTextId) {
        String appPlayStoreUrl = "https://play.google.com/store/apps/details?id=" + context.getPackageName();

        String shareText = context.getString(shareTextId);
        shareText = shareText.replace("$STORE_LINK$", appPlayStoreUrl);
        return shareText;
    }

    private Intent createShareIntent(Context context) {
        String shareText = getShareText(context, R.string.share_app_content);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        return sendIntent;
    }

    public void shareApp(Context context) {
        AnalyticsManager.getInstance().trackShareApp(context);
        // Tracking happens first, so the event is recorded even if starting the chooser fails.
        context.startActivity(Intent.createChooser(createShareIntent(context), context.getString(R.string.top_share_app)));
    }
}
