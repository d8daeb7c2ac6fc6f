// Stand-in for the Alibaba NLS speech SDK (not rebuilt): what a recognition asks for; kept, never sent.
package com.alibaba.idst.nls.internal.protocol;

public class NlsRequest {
    private final NlsRequestProto proto;
    private String appKey;
    private String asrSc;
    private String accessKeyId;
    private String accessKeySecret;

    public NlsRequest(NlsRequestProto proto) {
        this.proto = proto;
    }

    public void setApp_key(String appKey) {
        this.appKey = appKey;
    }

    public void setAsr_sc(String asrSc) {
        this.asrSc = asrSc;
    }

    public void authorize(String accessKeyId, String accessKeySecret) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }
}
