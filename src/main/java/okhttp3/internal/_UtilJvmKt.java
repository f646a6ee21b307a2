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

import unnamed.c32;
import unnamed.dk;
import unnamed.mk;
import unnamed.oo;
import unnamed.rb0;
import unnamed.v22;
import unnamed.yw0;
import unnamed.yz1;

public final class _UtilJvmKt {
    public static final TimeZone a;
    public static final String b;

    static {
        String name;
        TimeZone timeZone = TimeZone.getTimeZone("GMT");
        a = timeZone;
        String className = v22.t0(OkHttpClient.class.getName(), "");
        if (c32.a0(className, "Client", false)) {
            name = className.substring(0, className.length() - 6);
        } else {
            name = className;
        }
        b = name;
    }

    public static final boolean a(HttpUrl httpUrl, HttpUrl other) {
        return yw0.b(httpUrl.d, other.d) && httpUrl.e == other.e && yw0.b(httpUrl.a, other.a);
    }

    public static final void b(Socket socket) {
        try {
            socket.close();
        } catch (AssertionError e) {
            throw e;
        } catch (RuntimeException e2) {
            if (!yw0.b(e2.getMessage(), "")) {
                throw e2;
            }
        } catch (Exception ignored) {
        }
    }

    public static final String c(String pattern, Object... args) {
        Locale locale = Locale.US;
        Object[] argsCopy = Arrays.copyOf(args, args.length);
        return String.format(locale, pattern, Arrays.copyOf(argsCopy, argsCopy.length));
    }

    public static final long d(Response response) {
        String contentLengthHeader = response.f.a("Content-Length");
        long contentLength = -1;
        if (contentLengthHeader != null) {
            try {
                contentLength = Long.parseLong(contentLengthHeader);
            } catch (NumberFormatException ignored) {
            }
        }
        return contentLength;
    }

    public static final Charset e(mk source, Charset charset) {
        int index = source.e(_UtilCommonKt.b);
        if (index == -1) {
            return charset;
        }
        if (index == 0) {
            return oo.a;
        }
        if (index == 1) {
            return oo.b;
        }
        if (index == 2) {
            Charset utf32Le = oo.e;
            if (utf32Le == null) {
                utf32Le = Charset.forName("UTF-32LE");
                oo.e = utf32Le;
            }
            return utf32Le;
        }
        if (index == 3) {
            return oo.c;
        }
        if (index != 4) {
            throw new AssertionError();
        }
        Charset utf32Be = oo.f;
        if (utf32Be == null) {
            utf32Be = Charset.forName("UTF-32BE");
            oo.f = utf32Be;
        }
        return utf32Be;
    }

    public static final boolean f(yz1 source, int timeoutMillis) {
        long nanoTime = System.nanoTime();
        long remainingNanos = source.a().e() ? source.a().c() - nanoTime : Long.MAX_VALUE;
        source.a().d(Math.min(remainingNanos, TimeUnit.MILLISECONDS.toNanos(timeoutMillis)) + nanoTime);
        try {
            // Lets the InterruptedIOException catch below compile
            if (false) {
                throw (InterruptedIOException) null;
            }
            dk buffer = new dk();
            while (source.o(8192L, buffer) != -1L) {
                buffer.g();
            }
            if (remainingNanos == Long.MAX_VALUE) {
                source.a().a();
                return true;
            }
            source.a().d(nanoTime + remainingNanos);
            return true;
        } catch (InterruptedIOException ignored) {
            if (remainingNanos == Long.MAX_VALUE) {
                source.a().a();
                return false;
            }
            source.a().d(nanoTime + remainingNanos);
            return false;
        } catch (Throwable e) {
            if (remainingNanos == Long.MAX_VALUE) {
                source.a().a();
            } else {
                source.a().d(nanoTime + remainingNanos);
            }
            throw e;
        }
    }

    public static final Headers g(List list) {
        Headers.Builder builder = new Headers.Builder();
        for (Header header : (List<Header>) list) {
            _HeadersCommonKt.a(builder, header.a.r(), header.b.r());
        }
        return builder.a();
    }

    public static final String h(HttpUrl httpUrl, boolean alwaysIncludePort) {
        String host = httpUrl.d;
        if (v22.i0(host, ":")) {
            host = "[" + host + "]";
        }
        if (!alwaysIncludePort) {
            if (httpUrl.e == HttpUrl.Companion.a(httpUrl.a)) {
                return host;
            }
        }
        return host + ':' + httpUrl.e;
    }

    public static final List i(List list) {
        if (list.isEmpty()) {
            return rb0.a;
        }
        if (list.size() == 1) {
            List singletonList = Collections.singletonList(list.get(0));
            return singletonList;
        }
        Object[] array = list.toArray();
        List asList = Arrays.asList(array);
        List unmodifiableList = Collections.unmodifiableList(asList);
        return unmodifiableList;
    }

    public static final List j(Object[] elements) {
        if (elements != null && elements.length != 0) {
            if (elements.length == 1) {
                List singletonList = Collections.singletonList(elements[0]);
                return singletonList;
            }
            Object[] copy = (Object[]) elements.clone();
            List asList = Arrays.asList(copy);
            List unmodifiableList = Collections.unmodifiableList(asList);
            return unmodifiableList;
        }
        return rb0.a;
    }
}
