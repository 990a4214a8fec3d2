/*
 * Routes a tab's WebView events into the browser UI. Page start and finish push the current title
 * and URL to the owning BrowserTab and save the tab list. Form resubmission, HTTP authentication
 * and certificate errors each open a non-cancelable dialog whose buttons pass the WebView's
 * callback object to a listener. Navigation requests go through the static handleUrlOverride,
 * which leaves web schemes to the WebView, turns mail links into a send intent and hands other
 * schemes to an installed app, a store page or a confirmation prompt. shouldInterceptRequest
 * answers an empty URL with an empty plain-text body.
 */
package app.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Window;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.privoto.didu.MainActivity;
import com.privoto.didu.R;

import java.io.ByteArrayInputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Objects;

import app.browser.ui2.AppState;
import app.browser.ui2.ShellController;
import app.browser.ui2.SharedState;

public final class BrowserWebClient extends WebViewClient
{
   public final static int NONE = 0;
   /**
    * The tab this client serves; its title, URL and tab controller are updated on every page start
    * and finish.
    */
   public final BrowserTab host;
   
   public BrowserWebClient(BrowserTab host)
   {
       this.host = host;
   }

   @Override
   public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload)
   {
      super.doUpdateVisitedHistory(view, url, isReload);
   }

   @Override
   public final void onFormResubmission(WebView view, Message dontResend, Message resend)
   {
       Context context = view.getContext();
       // Only an Activity context can host the dialog, so for any other context the method returns
       // before building it.
       if (!(context instanceof Activity))
           return;
       
       AlertDialog.Builder builder = new AlertDialog.Builder(context);
       builder.setCancelable(false);
       builder.setTitle(R.string.resubmit_form_title);
       
       builder.setMessage(R.string.resubmit_form_body);
       // Each button gets its own WebView message together with a code: 0 with the resend message,
       // 1 with the don't-resend message.
       builder.setPositiveButton(R.string.alert_positive_btn, new MessageClickListener(resend, 0));
       builder.setNegativeButton(R.string.alert_negative_btn, new MessageClickListener(dontResend, 1));
       
       AlertDialog dialog = builder.create();
       
       Window window = dialog.getWindow();
       // getWindow() is read only after create(); requireNonNull stops here instead of at a later
       // null dereference when the background is styled.
       Objects.requireNonNull(window);
       window.setBackgroundDrawableResource(R.drawable.alert);
       
       dialog.show();
       AppState.setDialogWidth(context, dialog);
   }

   @Override
   public final void onPageFinished(WebView view, String url)
   {
      super.onPageFinished(view, url);
      
      String title = view.getTitle();
      // A missing or empty page title becomes an empty string before it is passed on.
      if (title == null || view.getTitle().isEmpty())
    	  title = "";
      
      host.updateTitleAndUrl(title, url);
      // The tab list is saved on both page start and page finish, so the stored URL follows each
      // navigation.
      host.tabController.saveTabs();
   }

   @Override
   public final void onPageStarted(WebView view, String url, Bitmap favicon)
   {
      super.onPageStarted(view, url, favicon);
      
      String title = view.getTitle();
      if (title == null || view.getTitle().isEmpty())
    	  title = "";
      
      host.updateTitleAndUrl(title, url);
      host.tabController.saveTabs();
   }

   @Override
   public final void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm)
   {
       Context context = view.getContext();
       if (!(context instanceof Activity))
           return;
       
       AlertDialog.Builder builder = new AlertDialog.Builder(context);
       builder.setCancelable(false);
       builder.setTitle(R.string.http_auth_dialog_title);
       
       // The inflated layout supplies the username and password fields that the positive-button
       // listener reads.
       LinearLayout dialoglayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.http_auth_dialog, null, false);
       
       EditText username = (EditText) dialoglayout.findViewById(R.id.httpauth_username);
       EditText password = (EditText) dialoglayout.findViewById(R.id.httpauth_password);
       
       password.setTypeface(Typeface.DEFAULT);
       password.setTransformationMethod(new PasswordTransformationMethod());
       
       builder.setView(dialoglayout);
       
       // The positive button passes both fields and the auth handler, with code 1, to
       // ActionClickListener; the negative button hands the same handler to a
       // FileChooserClickListener with code 0.
       builder.setPositiveButton(R.string.alert_positive_btn, new ActionClickListener(username, password, handler, 1));
       builder.setNegativeButton(R.string.alert_negative_btn, new FileChooserClickListener(0, handler));
       
       AlertDialog dialog = builder.create();
       
       Window window = dialog.getWindow();
       Objects.requireNonNull(window);
       window.setBackgroundDrawableResource(R.drawable.alert);
       
       dialog.show();
       AppState.setDialogWidth(context, dialog);
   }

   @Override
   public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
   {
	   BrowserTab browserTab = this.host;
	   
       Context        context = browserTab.getContext();
       StringBuilder  message = new StringBuilder();
       // Each flag set on the SslError adds one string resource, and several flags can be set at
       // once.
       ArrayList<Integer> errors = new ArrayList<>(1);
       
       if (error.hasError(SslError.SSL_DATE_INVALID))
           errors.add(R.string.ssl_error_bad_date);
       if (error.hasError(SslError.SSL_EXPIRED))
           errors.add(R.string.ssl_error_expired);
       if (error.hasError(SslError.SSL_IDMISMATCH))
           errors.add(R.string.ssl_error_id_mismatch);
       if (error.hasError(SslError.SSL_NOTYETVALID))
           errors.add(R.string.ssl_error_not_yet_valid);
       if (error.hasError(SslError.SSL_UNTRUSTED))
           errors.add(R.string.ssl_error_untrusted);
       if (error.hasError(SslError.SSL_INVALID))
           errors.add(R.string.ssl_error_invalid);
       
       // For example, an expired and untrusted certificate yields two lines, each " - <text>" plus
       // a newline; the joined text and the URL's host are then substituted into
       // ssl_error_message.
       for (int id : errors)
    	{
    		message.append(" - ").append(context.getString(id)).append('\n');
    	}
       	message = new StringBuilder(context.getString(R.string.ssl_error_message, Uri.parse(error.getUrl()).getHost(), message.toString()));
       
       // Construct alert dialog
       AlertDialog.Builder builder = new AlertDialog.Builder(context);
       
       // Back and outside taps cannot close the dialog, so the user must pick one of the two
       // buttons, which pass the handler to SslClickListener with code 0 or 1.
       builder.setCancelable(false);
       builder.setTitle(R.string.ssl_error_title);
       builder.setMessage(message);
       builder.setPositiveButton(R.string.alert_positive_btn, new SslClickListener(handler, 0));
       builder.setNegativeButton(R.string.alert_negative_btn, new SslClickListener(handler, 1));
       
       AlertDialog dialog = builder.create();
       
       Window window = dialog.getWindow();
       Objects.requireNonNull(window);
       window.setBackgroundDrawableResource(R.drawable.alert);
       
       // The user decides whether to proceed with an invalid certificate
       dialog.show();
       AppState.setDialogWidth(context, dialog);
   }
   
   @Override
   public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request)
   {
       // A request whose URL string is empty is answered locally with an empty text/plain body
       // instead of going to the network.
       if (Objects.equals(request.getUrl().toString(), ""))
           return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream("".getBytes()));
       
       return super.shouldInterceptRequest(view, request);
   }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // The string overload passes no request, so handleUrlOverride returns false and the
        // WebView loads the URL itself.
        return handleUrlOverride(view, null);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
    {
        return handleUrlOverride(view, request);
    }

    /**
     * Returns true when the request was taken away from the WebView: sent to mail, an app, a store
     * page or a confirmation prompt, or consumed because no app matched. False lets the WebView
     * load it.
     */
    public static boolean handleUrlOverride(WebView view, WebResourceRequest request)
    {
        boolean handled = false;

        Intent intent;
        ShellController controller;

        if (request != null)
        {
            String url = request.getUrl().toString();

            // Web schemes are loaded by the WebView itself
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://") || url.startsWith("about:"))
                return false;

            // The hit-test type catches taps on email addresses whose request URL is not itself a
            // mailto link.
            int hittype = view.getHitTestResult().getType();

            if (request.getUrl().toString().startsWith("mailto:") || hittype == WebView.HitTestResult.EMAIL_TYPE)
            {
                MailTo uri = MailTo.parse(MailTo.isMailTo(url) ? url : "mailto:" + view.getHitTestResult().getExtra());
                controller = ShellController.getInstance();

                intent = new Intent(Intent.ACTION_SEND);

                String[] recipients = new String[]{uri.getTo()};
                intent.putExtra(Intent.EXTRA_EMAIL, recipients);
                intent.putExtra(Intent.EXTRA_TEXT, uri.getBody());
                intent.putExtra(Intent.EXTRA_SUBJECT, uri.getSubject());
                intent.putExtra(Intent.EXTRA_CC, new String[]{uri.getCc()});
                intent.setType("message/rfc822");

                controller.getTopActivity().startActivity(intent);
                // After handing off the mail intent the page is reloaded, and returning true keeps
                // the WebView from navigating.
                view.reload();

                return true;
            }

            controller = ShellController.getInstance();
            Uri data = request.getUrl();

            try
            {
                // URI_INTENT_SCHEME parses intent: URIs into their action, package and extras;
                // other schemes become an ACTION_VIEW intent with the URI as data.
                intent = Intent.parseUri(data.toString(), Intent.URI_INTENT_SCHEME);
                // Clearing component and selector means the intent resolves only by its action,
                // data and categories, not by a class named inside the URI.
                intent.setComponent(null);
                intent.setSelector(null);

                // A null from resolveActivity means no installed app matches the intent.
                if (controller.getTopActivity() != null && controller.getTopActivity().getPackageManager().resolveActivity(intent, 0) == null)
                {
                    // No app can handle it: offer the package in the store
                    String pkg = intent.getPackage();
                    if (pkg != null)
                    {
                        // The store link is built from the package name the intent carried.
                        Uri uri = Uri.parse("market://details?id=" + pkg);
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        controller.getTopActivity().startActivity(intent);
                    }
                }
                else if (!SharedState.getInstance().getBooleanPref("third_party_app", true))
                {
                    MainActivity mainActivity = (MainActivity) controller.getFirstActivity();
                    mainActivity.confirmOpenApp(data);
                }
                else
                    controller.getTopActivity().startActivity(intent);
                // handled becomes true once the URI parses, even when no app resolved and no
                // package was named.
                handled = true;
            }

            catch (URISyntaxException e)
            {
                // A malformed URI is only logged; handled stays false, so the WebView receives the
                // URL.
                Log.e("startActivityForUrl", "URISyntaxException: " + e.getLocalizedMessage());
            }
        }
        return handled;
    }
}
