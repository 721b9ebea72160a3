// Stand-in for OkGo's SPCookieStore (com.lzy.okgo.cookie.store.SPCookieStore): cookies kept in SharedPreferences.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SPCookieStore implements CookieStore {
    private SharedPreferences sp;

    public SPCookieStore(Context context) {
        sp = context.getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
    }

    /** One entry per cookie: key "host|name", value the cookie value; an expired cookie is removed. */
    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences.Editor editor = sp.edit();
        for (Cookie cookie : cookies) {
            String key = url.host() + "|" + cookie.name();
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                editor.remove(key);
            } else {
                editor.putString(key, cookie.value());
            }
        }
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> list = new ArrayList<>();
        String prefix = url.host() + "|";
        for (Map.Entry<String, ?> e : sp.getAll().entrySet()) {
            if (e.getKey().startsWith(prefix)) {
                // Only name and value are stored, so a loaded cookie is a host-only session
                // cookie, while OkGo's SPCookieStore keeps the whole cookie.
                list.add(new Cookie.Builder().name(e.getKey().substring(prefix.length()))
                        .value(String.valueOf(e.getValue())).domain(url.host()).build());
            }
        }
        return list;
    }
}
