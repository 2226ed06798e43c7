/*
 * Makes links tapped in the changelog WebView open through an ACTION_VIEW intent instead of inside
 * the view; a null URL returns false, so the WebView handles it itself.
 */
package torleria.icons.curve;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ChangelogWebViewClient extends WebViewClient
{

    final MainNavigationListener owner;

    ChangelogWebViewClient(MainNavigationListener mainnavigationlistener)
    {
	owner = mainnavigationlistener;
    }

    public final boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
	boolean flag;
	// Links in the changelog open outside the dialog
	if (s != null)
	{
	    webview.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(s)));
	    // Returning true tells the WebView the load is handled, so it stays on the changelog page.
	    flag = true;
	} else
	{
	    flag = false;
	}
	return flag;
    }
}
