/*
 * Holds EaseUser entries and, at set time, drops each user whose id is the string 1.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.EaseUser;

import java.util.Iterator;
import java.util.List;

public class ContactUserResponse extends BaseResponse {
    private List<EaseUser> data;

    public List<EaseUser> getData() {
        return data;
    }

    public void setData(List<EaseUser> data) {
        // Removing through the iterator avoids ConcurrentModificationException; this edits the
        // caller's own list, and null input throws.
        for (Iterator<EaseUser> iterator = data.iterator(); iterator.hasNext(); ) {
            EaseUser user = iterator.next();
            if (user.getUserid() != null && user.getUserid().equals("1")) {
                iterator.remove();
            }
        }
        this.data = data;
    }
}
