/*
 * Starts, at most once and only for a non-null Context, a background thread that compares the
 * string from f.a with the package name. When both are non-empty and equal and the a.a check
 * passes for b.a.c, it calls h.a with code 32777 and field a of c.b.a(context).
 */
package com.umeng.a;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.a.b.b;
import com.umeng.a.b.f;
import com.umeng.a.b.h;
import com.umeng.a.f.a.i;

public final class c_2 {
    private static boolean started;

    public static synchronized void a(Context context) {
        try {
            if (context != null) {
                if (!started) {

                    (new Thread(new Runnable() {
                        @Override
                        public final void run() {
                            // Anything thrown on the thread is swallowed.
                            try {

                                String channel = f.a(context);
                                String packageName = context.getPackageName();
                                if (!TextUtils.isEmpty(channel)
                                        && !TextUtils.isEmpty(packageName)
                                        && channel.equals(packageName)
                                        && com.umeng.a.b.a.a(context, b.a.c)) {
                                    h.a(context, 32777,
                                            com.umeng.a.c.b.a(context).a, null);
                                }
                            } catch (Throwable ignored) {
                            }

                        }
                    })).start();
                    // Set only after start() returns, so a failure before it leaves the flag false
                    // and a later call tries again; synchronized keeps two callers from both
                    // starting threads.
                    started = true;
                }

            }
        } catch (Throwable e) {
            // Errors on the calling thread are logged instead of thrown.
            i.b("internal", "e is " + e.getMessage());
        }
    }

}
