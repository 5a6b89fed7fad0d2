// Stand-in for the real news sites: a small local https server that serves a folder of files by
// host and path. Used only by the tests and the start command; the app itself knows nothing of it.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import java.security.cert.X509Certificate
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/**
 * Serves [root] over https on 127.0.0.1:[port]. Every top-level directory of [root] is a host
 * name, and a request for https://host/path is answered with the file root/host/path.
 *
 * The JVM is pointed at this server by the files [start] writes: the hosts file named by the
 * `jdk.net.hosts.file` property and the trust store named by `javax.net.ssl.trustStore`.
 */
class NewsWeb(private val root: File, private val port: Int = 443) {

    private var server: HttpsServer? = null
    private var executor: ExecutorService? = null

    /** Starts serving root; returns this. Writes the hosts file and the trust store first. */
    @Synchronized
    fun start(): NewsWeb {
        check(server == null) { "NewsWeb is already started" }
        val hosts = hostNames()
        writeHostsFile(hosts)
        val keyStore = File(storeDir(), "server.p12")
        val certificate = serverCertificate(keyStore, hosts + "localhost")
        writeTrustStore(certificate)

        val pool = Executors.newFixedThreadPool(8)
        val https = HttpsServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        https.httpsConfigurator = HttpsConfigurator(sslContext(keyStore))
        https.createContext("/") { exchange -> handle(exchange) }
        https.executor = pool
        https.start()
        server = https
        executor = pool
        return this
    }

    /** Stops the server at once (connections are refused afterwards). Safe to call twice. */
    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
        executor?.shutdownNow()
        executor = null
    }

    // ── Setup ────────────────────────────────────────────────────────────────

    private fun hostNames(): List<String> =
        root.listFiles { f -> f.isDirectory && !f.name.startsWith(".") }
            ?.map { it.name.lowercase() }
            ?.sorted()
            .orEmpty()

    private fun writeHostsFile(hosts: List<String>) {
        val path = System.getProperty("jdk.net.hosts.file") ?: return
        val text = (hosts + "localhost").joinToString("") { "127.0.0.1 $it\n" }
        val file = File(path).absoluteFile
        file.parentFile?.mkdirs()
        file.writeText(text)
    }

    /** The folder of the trust store, where server.p12 is kept too. */
    private fun storeDir(): File {
        val trustStore = System.getProperty("javax.net.ssl.trustStore")
        val dir = trustStore?.let { File(it).absoluteFile.parentFile }
            ?: File(System.getProperty("java.io.tmpdir"), "news-stub")
        dir.mkdirs()
        return dir
    }

    /**
     * Returns the certificate in [keyStore], creating the key store with keytool unless the one
     * already there names every host in [names].
     */
    private fun serverCertificate(keyStore: File, names: List<String>): X509Certificate {
        if (keyStore.isFile) {
            val existing = runCatching { loadCertificate(keyStore) }.getOrNull()
            if (existing != null && dnsNames(existing).containsAll(names)) return existing
            keyStore.delete()
        }
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        val command = listOf(
            keytool, "-genkeypair", "-alias", ALIAS, "-keyalg", "RSA", "-keysize", "2048",
            "-validity", "3650", "-dname", "CN=news-stub",
            "-ext", "SAN=" + names.joinToString(",") { "dns:$it" },
            "-storetype", "PKCS12", "-keystore", keyStore.path,
            "-storepass", PASSWORD, "-keypass", PASSWORD,
        )
        val process = ProcessBuilder(command).redirectErrorStream(true).start()
        val output = process.inputStream.bufferedReader().readText()
        check(process.waitFor() == 0) { "keytool failed: $output" }
        return loadCertificate(keyStore)
    }

    private fun loadKeyStore(file: File, password: CharArray): KeyStore =
        KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, password) } }

    private fun loadCertificate(keyStore: File): X509Certificate =
        loadKeyStore(keyStore, PASSWORD.toCharArray()).getCertificate(ALIAS) as X509Certificate

    /** The dNSName entries (type 2) of the certificate's SubjectAlternativeName, lowercased. */
    private fun dnsNames(certificate: X509Certificate): Set<String> =
        certificate.subjectAlternativeNames.orEmpty()
            .filter { it[0] == 2 }
            .map { it[1].toString().lowercase() }
            .toSet()

    /** Writes a trust store holding only [certificate], unless the one there already does. */
    private fun writeTrustStore(certificate: X509Certificate) {
        val path = System.getProperty("javax.net.ssl.trustStore") ?: return
        val password = (System.getProperty("javax.net.ssl.trustStorePassword") ?: PASSWORD).toCharArray()
        val file = File(path).absoluteFile
        val upToDate = file.isFile && runCatching {
            val store = loadKeyStore(file, password)
            val aliases = store.aliases().toList()
            aliases.size == 1 && store.getCertificate(aliases[0]) == certificate
        }.getOrDefault(false)
        if (upToDate) return
        val store = KeyStore.getInstance("PKCS12")
        store.load(null, password)
        store.setCertificateEntry(ALIAS, certificate)
        file.parentFile?.mkdirs()
        file.outputStream().use { store.store(it, password) }
    }

    private fun sslContext(keyStore: File): SSLContext {
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        keys.init(loadKeyStore(keyStore, PASSWORD.toCharArray()), PASSWORD.toCharArray())
        return SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) }
    }

    // ── Requests ─────────────────────────────────────────────────────────────

    private fun handle(exchange: HttpExchange) {
        try {
            val method = exchange.requestMethod.uppercase()
            if (method != "GET" && method != "HEAD") {
                sendText(exchange, 405, "Method not allowed\n")
                return
            }
            val file = runCatching { fileFor(exchange) }.getOrNull()
            if (file == null) {
                sendText(exchange, 404, "Not found: ${exchange.requestURI.path}\n")
                return
            }
            val bytes = file.readBytes()
            exchange.responseHeaders.set("Content-Type", contentType(file, bytes))
            if (method == "HEAD" || bytes.isEmpty()) {
                exchange.responseHeaders.set("Content-Length", bytes.size.toString())
                exchange.sendResponseHeaders(200, -1)
            } else {
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.write(bytes)
            }
        } finally {
            exchange.close()
        }
    }

    /** The file answering the request, or null when there is none or the path leaves the host. */
    private fun fileFor(exchange: HttpExchange): File? {
        val host = exchange.requestHeaders.getFirst("Host")?.substringBefore(':')?.lowercase()
        if (host.isNullOrEmpty()) return null
        val rootDir = root.canonicalFile
        val hostDir = File(rootDir, host).canonicalFile
        if (hostDir.parentFile != rootDir || !hostDir.isDirectory) return null
        val file = File(hostDir, exchange.requestURI.path.orEmpty()).canonicalFile
        if (file != hostDir && !file.path.startsWith(hostDir.path + File.separator)) return null
        if (file.isDirectory) {
            return file.listFiles { f -> f.isFile && f.name.startsWith("index.") }
                ?.minByOrNull { it.name }
        }
        return file.takeIf { it.isFile }
    }

    private fun sendText(exchange: HttpExchange, status: Int, text: String) {
        val bytes = text.toByteArray()
        exchange.responseHeaders.set("Content-Type", TEXT)
        if (exchange.requestMethod.equals("HEAD", ignoreCase = true)) {
            exchange.responseHeaders.set("Content-Length", bytes.size.toString())
            exchange.sendResponseHeaders(status, -1)
        } else {
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.write(bytes)
        }
    }

    private fun contentType(file: File, bytes: ByteArray): String =
        when (file.extension.lowercase()) {
            "xml", "rss" -> XML
            "html", "htm" -> HTML
            "jpg", "jpeg" -> "image/jpeg"
            "png" -> "image/png"
            "json" -> "application/json"
            "txt" -> TEXT
            "" -> if (looksLikeXml(bytes)) XML else HTML
            else -> "application/octet-stream"
        }

    private fun looksLikeXml(bytes: ByteArray): Boolean {
        val head = String(bytes, 0, minOf(bytes.size, 512), Charsets.UTF_8).trimStart()
        return head.startsWith("<?xml") || head.startsWith("<rss") || head.startsWith("<feed")
    }

    private companion object {
        const val ALIAS = "stub"
        const val PASSWORD = "changeit"
        const val XML = "text/xml; charset=utf-8"
        const val HTML = "text/html; charset=utf-8"
        const val TEXT = "text/plain; charset=utf-8"
    }
}
