/*
 * WebViewClient for WebViewActivity that takes over every URL load.
 */
package unnamed;

import android.content.Intent;
import android.net.MailTo;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solberen.blindspot.activities.WebViewActivity;

/** Hands mailto: links to an email app and loads other URLs in the web view. */
public final class MailToWebViewClient extends WebViewClient
{
    final WebViewActivity activity;

    public MailToWebViewClient(WebViewActivity activityArg)
    {
        activity = activityArg;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        String recipient;

        if (url.startsWith("mailto:"))
        {
            // MailTo.parse splits the link into recipient, subject, cc and body. Recipient and cc
            // go into one-element arrays because these email extras take string arrays, and cc
            // stays null when absent.
            MailTo mt = MailTo.parse(url);
            recipient = mt.getTo();
            Intent email = new Intent(Intent.ACTION_SEND);
            email.setType("text/plain");
            email.putExtra(Intent.EXTRA_EMAIL, new String[] {recipient});
            email.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());
            email.putExtra(Intent.EXTRA_CC, mt.getCc() == null ? null : new String[] {mt.getCc()});
            email.putExtra(Intent.EXTRA_TEXT, mt.getBody());
            activity.startActivity(email);
            // After the email intent starts, the page is reloaded, and true tells the WebView this
            // client handled the URL.
            view.reload();
            return true;
        }
        else
        {
            // Other URLs are loaded explicitly into the same view, so links stay inside this
            // WebView.
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {

    }
}
