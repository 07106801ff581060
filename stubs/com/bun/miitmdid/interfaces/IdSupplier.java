// Stand-in for the MSA device-identifier (OAID) SDK: the supplier of the device ids.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
