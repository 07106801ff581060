// Stand-in for the MSA device-identifier (OAID) SDK: the listener told whether ids are supported.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
