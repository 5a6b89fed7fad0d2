package app.velsatec.edicola.data

import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.Request

/** The app's one HTTP client: OkHttp with a disk cache, sending the edition's Accept-Language. */
object Http {
    /** A fetched page: its text and the URL it came from after redirects. */
    data class Response(val body: String, val finalUrl: String)

    private const val BROWSER_AGENT =
        "Mozilla/5.0 (Linux; Android 14; Pixel 8) AppleWebKit/537.36 " +
            "(KHTML, like Gecko) Chrome/131.0.0.0 Mobile Safari/537.36"

    private lateinit var client: OkHttpClient

    @Volatile
    private var acceptLanguage = Editions.ITALY.acceptLanguageHeader

    fun init(cacheDir: File) {
        client = OkHttpClient.Builder()
            .cache(Cache(File(cacheDir, "http"), 20L * 1024 * 1024))
            .build()
    }

    fun setAcceptLanguage(header: String) {
        acceptLanguage = header
    }

    /** GETs [url]; [browser] asks as a mobile browser would, for article pages. Non-2xx throws. */
    suspend fun get(url: String, browser: Boolean = false): Response = withContext(Dispatchers.IO) {
        val request = Request.Builder()
            .url(url)
            .header("Accept-Language", acceptLanguage)
            .apply { if (browser) header("User-Agent", BROWSER_AGENT) }
            .build()
        client.newCall(request).execute().use { r ->
            if (!r.isSuccessful) throw IOException("HTTP ${r.code} for $url")
            Response(r.body!!.string(), r.request.url.toString())
        }
    }
}
