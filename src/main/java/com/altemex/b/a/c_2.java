/*
 * Declares a single-method callback that receives one String value.
 */
package com.altemex.b.a;

public interface c_2 {
    void a(String value);
}
