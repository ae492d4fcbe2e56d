/* Stand-in for JsEvaluator (com.evgenii.jsevaluator, not served by Maven Central): receives the result of an evaluation. */
package com.evgenii.jsevaluator.interfaces;

public interface JsCallback {
    void onResult(String value);
}
