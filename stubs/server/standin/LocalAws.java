// Stand-in for the AWS servers the app talks to (S3 and Cognito Identity), on 127.0.0.1: S3 is the
// served S3Proxy over an in-memory blob store, Cognito Identity is CognitoIdentityServer. The real
// AWS SDK is pointed at them by an https handler for *.amazonaws.com; other https URLs go to the
// JDK's own handler.
package standin;

import org.gaul.s3proxy.AuthenticationType;
import org.gaul.s3proxy.S3Proxy;
import org.jclouds.ContextBuilder;
import org.jclouds.blobstore.BlobStore;
import org.jclouds.blobstore.BlobStoreContext;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LocalAws {

    /** The buckets the app names. */
    private static final String[] BUCKETS = {
            "example-userfiles-bucket", "example-userfiles-mobilehub-0000000000", "YOUR_S3_BUCKET_NAME"};

    /** BUCKET.s3.amazonaws.com, BUCKET.s3-REGION.amazonaws.com and BUCKET.s3.REGION.amazonaws.com. */
    private static final Pattern VIRTUAL_HOST = Pattern.compile("(.+)\\.s3(?:[.-][a-z0-9-]+)?\\.amazonaws\\.com");

    private static BlobStore blobStore;
    private static int s3Port;
    private static int cognitoPort;

    private LocalAws() {
    }

    /**
     * Starts the stand-ins and points the SDK at them, once per JVM. Robolectric loads this class
     * again in each sandbox's own class loader, so the work is done by the copy that the system
     * class loader holds.
     */
    public static void start() throws Exception {
        final Class<?> shared = ClassLoader.getSystemClassLoader().loadClass(LocalAws.class.getName());
        if (shared != LocalAws.class) {
            shared.getMethod("start").invoke(null);
            return;
        }
        synchronized (LocalAws.class) {
            if (blobStore != null) {
                return;
            }
            // jclouds finds its providers, and the servers' threads their classes, through this.
            final Thread thread = Thread.currentThread();
            final ClassLoader sandboxLoader = thread.getContextClassLoader();
            thread.setContextClassLoader(LocalAws.class.getClassLoader());
            try {
                startServers();
            } finally {
                thread.setContextClassLoader(sandboxLoader);
            }
        }
    }

    private static void startServers() throws Exception {
        blobStore = ContextBuilder.newBuilder("transient").build(BlobStoreContext.class).getBlobStore();
        for (final String bucket : BUCKETS) {
            // Made on the blob store itself: the S3 API refuses a name like YOUR_S3_BUCKET_NAME.
            blobStore.createContainerInLocation(null, bucket);
        }
        final S3Proxy s3Proxy = S3Proxy.builder()
                .blobStore(blobStore)
                .endpoint(URI.create("http://127.0.0.1:0"))
                .awsAuthentication(AuthenticationType.NONE, null, null)
                .ignoreUnknownHeaders(true)
                .build();
        s3Proxy.start();
        while (!"STARTED".equals(s3Proxy.getState())) {
            Thread.sleep(10);
        }
        s3Port = s3Proxy.getPort();
        cognitoPort = CognitoIdentityServer.start();

        // Made before the factory is set, so URLs made in its context keep the JDK's handler.
        final URL jdkHttps = new URL("https://localhost/");
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(final URL url) throws IOException {
                return redirect(url, jdkHttps).openConnection();
            }
        });
    }

    /**
     * Sends *.amazonaws.com to the stand-ins, a virtual-host style bucket moved into the path as
     * S3Proxy takes it; the SDK sends no Host header, so the bucket must travel in the URL.
     */
    static URL redirect(final URL url, final URL jdkHttps) throws IOException {
        final String host = url.getHost();
        if (!host.endsWith(".amazonaws.com")) {
            return new URL(jdkHttps, url.toString());
        }
        if (host.startsWith("cognito-identity.")) {
            return new URL("http", "127.0.0.1", cognitoPort, url.getFile());
        }
        final Matcher virtualHost = VIRTUAL_HOST.matcher(host);
        final String file = virtualHost.matches() ? "/" + virtualHost.group(1) + url.getFile() : url.getFile();
        return new URL("http", "127.0.0.1", s3Port, file);
    }
}
