/*
 * Wraps one HrPermissions object holding two String fields, read and written through plain getters
 * and setters.
 */
package com.quadebex.mtym.model.response;

public class HrPermissionsResponse extends BaseResponse {

    private HrPermissions data;

    public HrPermissions getData() {
        return data;
    }

    public void setData(HrPermissions data) {
        this.data = data;
    }

    /**
     * Both fields are Strings rather than booleans, so callers must compare the text values
     * themselves, and either one may be null when never set.
     */
    public static class HrPermissions{

        private String hasAllRights;
        private String hasDepts;

        public String getHasAllRights() {
            return hasAllRights;
        }

        public void setHasAllRights(String hasAllRights) {
            this.hasAllRights = hasAllRights;
        }

        public String getHasDepts() {
            return hasDepts;
        }

        public void setHasDepts(String hasDepts) {
            this.hasDepts = hasDepts;
        }
    }
}
