// Stand-in for U8SDK: PayResult (type only).
package com.u8.sdk;

public class PayResult {
}
