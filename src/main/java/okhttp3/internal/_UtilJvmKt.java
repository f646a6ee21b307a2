/*
 * Holds JVM-specific helpers for the HTTP client: connection reuse checks, Host header text,
 * Content-Length parsing, byte-order-mark detection, draining a source under a temporary deadline,
 * quiet socket closing and immutable list copies. The methods are stateless and share only the two
 * constants built once in the static block. discard is the one method that changes its argument's
 * state, and it restores the source's original deadline on every exit path.
 */
package okhttp3.internal;

import java.io.InterruptedIOException;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.internal.http2.Header;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;
import okio.Options;
import okio.Source;

public final class _UtilJvmKt {
    public static final TimeZone UTC;
    public static final String okHttpName;

    static {
        String name;
        UTC = TimeZone.getTimeZone("GMT");
        String className = StringsKt.removePrefix(OkHttpClient.class.getName(), "");
        // A class name ending in "Client" loses those six characters, so okHttpName is the client
        // class name without that suffix.
        if (StringsKt.endsWith(className, "Client", false)) {
            name = className.substring(0, className.length() - 6);
        } else {
            name = className;
        }
        okHttpName = name;
    }

    /**
     * Only host, port and scheme are compared, so two URLs that differ just in path or query count
     * as reusable for each other.
     */
    public static final boolean canReuseConnectionFor(HttpUrl httpUrl, HttpUrl other) {
        return Intrinsics.areEqual(httpUrl.host(), other.host()) && httpUrl.port() == other.port() && Intrinsics.areEqual(httpUrl.scheme(), other.scheme());
    }

    /**
     * An AssertionError always propagates. A RuntimeException propagates unless its message equals
     * the compared literal. Any other Exception, such as an IOException from close, is swallowed.
     */
    public static final void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (AssertionError e) {
            throw e;
        } catch (RuntimeException e2) {
            if (!Intrinsics.areEqual(e2.getMessage(), "")) {
                throw e2;
            }
        } catch (Exception ignored) {
        }
    }

    public static final String format(String pattern, Object... args) {
        // The fixed US locale keeps digits and separators the same whatever the device locale is,
        // so formatted text is stable.
        return String.format(Locale.US, pattern, args);
    }

    public static final long headersContentLength(Response response) {
        String contentLengthHeader = response.headers().get("Content-Length");
        // A result of -1 means the length is unknown. It is returned when the header is missing or
        // is not a number, as with "abc"; "42" gives 42.
        long contentLength = -1;
        if (contentLengthHeader != null) {
            try {
                contentLength = Long.parseLong(contentLengthHeader);
            } catch (NumberFormatException ignored) {
            }
        }
        return contentLength;
    }

    public static final Charset readBomAsCharset(BufferedSource source, Charset charset) throws java.io.IOException {
        // select consumes the matched mark. The four-byte UTF-32LE mark FF FE 00 00 is listed
        // before its two-byte UTF-16LE prefix FF FE, so the longer match wins; the list order
        // defines the index mapping below.
        int index = source.select(Options.of(ByteString.decodeHex("efbbbf"), ByteString.decodeHex("feff"), ByteString.decodeHex("fffe0000"), ByteString.decodeHex("fffe"), ByteString.decodeHex("0000feff")));
        // When no mark matched, nothing is consumed and the caller's charset is kept.
        if (index == -1) {
            return charset;
        }
        if (index == 0) {
            return Charsets.UTF_8;
        }
        if (index == 1) {
            return Charsets.UTF_16BE;
        }
        if (index == 2) {
            // Falls back to a lookup by name when the cached UTF-32 charset is null.
            Charset utf32Le = Charsets.INSTANCE.UTF32_LE();
            if (utf32Le == null) {
                utf32Le = Charset.forName("UTF-32LE");
            }
            return utf32Le;
        }
        if (index == 3) {
            return Charsets.UTF_16LE;
        }
        // Only five options exist, so any other index means the mapping is broken.
        if (index != 4) {
            throw new AssertionError();
        }
        Charset utf32Be = Charsets.INSTANCE.UTF32_BE();
        if (utf32Be == null) {
            utf32Be = Charset.forName("UTF-32BE");
        }
        return utf32Be;
    }

    public static final boolean discard(Source source, int timeoutMillis) throws java.io.IOException {
        long nanoTime = System.nanoTime();
        // Long.MAX_VALUE marks a source with no deadline; otherwise this is the time left before
        // the existing deadline.
        long remainingNanos = source.timeout().hasDeadline() ? source.timeout().deadlineNanoTime() - nanoTime : Long.MAX_VALUE;
        // The new deadline is the sooner of the existing one and timeoutMillis from now. With 5 s
        // left and timeoutMillis 100, draining must finish within 100 ms.
        source.timeout().deadlineNanoTime(Math.min(remainingNanos, TimeUnit.MILLISECONDS.toNanos(timeoutMillis)) + nanoTime);
        try {
            Buffer buffer = new Buffer();
            // Reads in 8192-byte chunks and clears each one so memory stays bounded; -1 means the
            // source is exhausted.
            while (source.read(buffer, 8192L) != -1L) {
                buffer.clear();
            }
            // On success, timeout and any other failure alike, the original deadline is restored,
            // or cleared if there was none. Callers therefore see the source's timeout unchanged.
            if (remainingNanos == Long.MAX_VALUE) {
                source.timeout().clearDeadline();
                return true;
            }
            source.timeout().deadlineNanoTime(nanoTime + remainingNanos);
            return true;
        } catch (InterruptedIOException ignored) {
            if (remainingNanos == Long.MAX_VALUE) {
                source.timeout().clearDeadline();
                return false;
            }
            source.timeout().deadlineNanoTime(nanoTime + remainingNanos);
            return false;
        } catch (Throwable e) {
            if (remainingNanos == Long.MAX_VALUE) {
                source.timeout().clearDeadline();
            } else {
                source.timeout().deadlineNanoTime(nanoTime + remainingNanos);
            }
            throw e;
        }
    }

    public static final Headers toHeaders(List list) {
        Headers.Builder builder = new Headers.Builder();
        for (Header header : (List<Header>) list) {
            // addLenient skips strict name and value checks, so decoded header text is kept as
            // given.
            builder.addLenient$okhttp(header.name.utf8(), header.value.utf8());
        }
        return builder.build();
    }

    public static final String toHostHeader(HttpUrl httpUrl, boolean alwaysIncludePort) {
        String host = httpUrl.host();
        // Only IPv6 literals contain ':', and they need brackets in a Host header: ::1 on port
        // 8080 gives [::1]:8080.
        if (StringsKt.contains(host, ":", false)) {
            host = "[" + host + "]";
        }
        if (!alwaysIncludePort) {
            // The scheme's default port is omitted unless forced: https on 443 gives just the
            // host, while 8443 gives host:8443.
            if (httpUrl.port() == HttpUrl.Companion.defaultPort(httpUrl.scheme())) {
                return host;
            }
        }
        return host + ':' + httpUrl.port();
    }

    public static final List toImmutableList(List list) {
        // Copies through toArray so later changes to the argument don't show through the returned
        // list. Sizes 0 and 1 get the compact JDK forms.
        if (list.isEmpty()) {
            return Collections.emptyList();
        }
        if (list.size() == 1) {
            return Collections.singletonList(list.get(0));
        }
        return Collections.unmodifiableList(Arrays.asList(list.toArray()));
    }

    public static final List immutableListOf(Object[] elements) {
        if (elements != null && elements.length != 0) {
            if (elements.length == 1) {
                return Collections.singletonList(elements[0]);
            }
            // The array is cloned so the caller can't change the list by writing to its own array.
            // Null and empty arrays give the empty list.
            return Collections.unmodifiableList(Arrays.asList(elements.clone()));
        }
        return Collections.emptyList();
    }
}
