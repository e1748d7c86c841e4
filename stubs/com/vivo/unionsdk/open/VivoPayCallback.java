// Stand-in for the vivo union payment SDK (result callback), written for this project from its callers.
package com.vivo.unionsdk.open;

public interface VivoPayCallback {

    void onVivoPayResult(int result, OrderResultInfo info);
}
