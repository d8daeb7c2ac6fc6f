/*
 * Serializable pair of user id and name, with a fixed serialVersionUID.
 */
package com.quadebex.mtym.model.bean;

import java.io.Serializable;

public class AtUser implements Serializable {
    private static final long serialVersionUID = 6454263640032943228L;
    public String userid;
    public String name;
}
