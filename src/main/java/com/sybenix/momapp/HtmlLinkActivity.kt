/*
 * Displays a static HTML page bundled in the app's assets inside a WebView that draws edge to
 * edge.
 */
package com.sybenix.momapp

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity

class HtmlLinkActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_html_link)
        val webView = findViewById<WebView>(R.id.webView)
        // A plain WebViewClient keeps link clicks loading inside this WebView rather than opening
        // another app.
        webView.webViewClient = WebViewClient()
        webView.loadUrl("file:///android_asset/healthconnect_250108.html")
    }
}
