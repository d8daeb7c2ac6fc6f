// Stand-in for the Alibaba NLS speech SDK (not rebuilt): the device side of a recognition request.
package com.alibaba.idst.nls.internal.protocol;

import android.content.Context;

public class NlsRequestProto {
    final Context context;

    public NlsRequestProto(Context context) {
        this.context = context;
    }
}
