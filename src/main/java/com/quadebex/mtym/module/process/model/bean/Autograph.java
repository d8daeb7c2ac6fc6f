package com.quadebex.mtym.module.process.model.bean;

import java.io.Serializable;

/**
 * The user's saved signature: the url of the image last used to sign.
 */
public class Autograph implements Serializable {
    private String signature;

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
