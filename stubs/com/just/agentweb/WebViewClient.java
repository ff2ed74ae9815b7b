// Stand-in for AgentWeb (com.just.agentweb): its WebViewClient. Here it is the platform WebViewClient as is;
// the app's subclasses override shouldOverrideUrlLoading and onPageFinished.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
