// Stand-in for U8SDK: UToken (type only).
package com.u8.sdk.verify;

public class UToken {
}
