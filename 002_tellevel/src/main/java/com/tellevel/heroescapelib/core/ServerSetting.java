package com.tellevel.heroescapelib.core;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

import java.io.InputStream;

/**
 * The one setting that points the hosts the app names (its backend, the admin server, the CDN,
 * googleapis, youtube.com, the downloader and lyrics sites, ...) at a server on this machine: the
 * Java system property "kivi.server", e.g. http://127.0.0.1:8089. Unset, every URL stays as
 * written and the app talks to the real hosts.
 */
public final class ServerSetting {

    public static final String PROPERTY = "kivi.server";

    private static boolean imagesMapped;

    private ServerSetting() {
    }

    /**
     * The local server base without a trailing slash, or null when the property is unset.
     */
    public static String getBase() {
        String base = System.getProperty(PROPERTY);
        if (base == null || base.trim().length() == 0) {
            return null;
        }
        base = base.trim();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base;
    }

    /**
     * Maps "scheme://host[:port]/path?query" to "BASE/host[:port]/path?query". Returns the URL
     * unchanged when the property is unset, for anything but http(s) (files, content://, ...) and
     * for URLs already on this machine (the base, 127.0.0.1, localhost).
     */
    public static String map(String url) {
        String base = getBase();
        if (base == null || url == null) {
            return url;
        }
        int s = url.indexOf("://");
        String scheme = s < 0 ? "" : url.substring(0, s);
        if (!scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https")) {
            return url;
        }
        String rest = url.substring(s + 3);
        if (url.startsWith(base + "/") || url.equals(base) || rest.startsWith("127.0.0.1") || rest.startsWith("localhost")) {
            return url;
        }
        int end = rest.length();
        for (char c : new char[]{'/', '?', '#'}) {
            int i = rest.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        String tail = rest.substring(end);
        return base + "/" + rest.substring(0, end) + (tail.startsWith("/") ? tail : "/" + tail);
    }

    /**
     * With the property set, maps the remote pictures Glide and Picasso load (once per process).
     */
    public static synchronized void mapImages(Context context) {
        if (getBase() == null || imagesMapped || context == null) {
            return;
        }
        imagesMapped = true;
        Glide.get(context).register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context c, GenericLoaderFactory factories) {
                return new StreamModelLoader<GlideUrl>() {
                    @Override
                    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
                        return new HttpUrlFetcher(new GlideUrl(map(model.toStringUrl())));
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
        Picasso.setSingletonInstance(new Picasso.Builder(context).requestTransformer(new Picasso.RequestTransformer() {
            @Override
            public Request transformRequest(Request request) {
                return request.uri == null ? request : request.buildUpon().setUri(Uri.parse(map(request.uri.toString()))).build();
            }
        }).build());
    }
}
