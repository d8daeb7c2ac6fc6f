package com.quadebex.mtym.model.bean;

import java.io.Serializable;

/**
 * A person assigned to support a showroom order.
 */
public class ShowRoomSupportBean implements Serializable {
    public String supporterName;

    public String getSupporterName() {
        return supporterName;
    }
}
