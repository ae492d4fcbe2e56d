/* Stand-in for JsEvaluator (com.evgenii.jsevaluator, not served by Maven Central; the library runs
   the script in a hidden WebView): evaluates the JavaScript with Mozilla Rhino (org.mozilla:rhino,
   in the pom) in interpreted mode and hands the value of the last expression, as text, to the
   callback on the thread that called evaluate. A script that fails is logged and gets no result. */
package com.evgenii.jsevaluator;

import android.content.Context;
import android.util.Log;

import com.evgenii.jsevaluator.interfaces.JsCallback;

import org.mozilla.javascript.Scriptable;

public class JsEvaluator {
    private static final String TAG = "JsEvaluator";

    public JsEvaluator(Context context) {
    }

    public void evaluate(String js, JsCallback callback) {
        String result;
        org.mozilla.javascript.Context cx = org.mozilla.javascript.Context.enter();
        try {
            cx.setOptimizationLevel(-1);
            Scriptable scope = cx.initStandardObjects();
            Object value = cx.evaluateString(scope, js, "JsEvaluator", 1, null);
            result = org.mozilla.javascript.Context.toString(value);
        } catch (RuntimeException e) {
            Log.e(TAG, "script failed", e);
            return;
        } finally {
            org.mozilla.javascript.Context.exit();
        }
        if (callback != null) callback.onResult(result);
    }
}
