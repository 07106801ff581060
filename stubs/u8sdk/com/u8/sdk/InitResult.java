// Stand-in for U8SDK: InitResult (type only).
package com.u8.sdk;

public class InitResult {
}
