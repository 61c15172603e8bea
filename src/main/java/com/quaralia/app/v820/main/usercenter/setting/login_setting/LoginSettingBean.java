package com.quaralia.app.v820.main.usercenter.setting.login_setting;

import java.util.List;

/**
 * The user's units to log in with, as the contact server lists them: whether a default one is in use, and each unit
 * with "1" in isdefaultlogin for the default one.
 */
public class LoginSettingBean {

    private String isopendefault;
    private List<OuList> oulist;

    public String getIsopendefault() {
        return isopendefault;
    }

    public List<OuList> getOulist() {
        return oulist;
    }

    public static class OuList {
        private String ouguid;
        private String fullouname;
        private String title;
        private String isdefaultlogin;

        public String getOuguid() {
            return ouguid;
        }

        public String getFullouname() {
            return fullouname;
        }

        public String getTitle() {
            return title;
        }

        public String getIsdefaultlogin() {
            return isdefaultlogin;
        }

        public void setIsdefaultlogin(String isdefaultlogin) {
            this.isdefaultlogin = isdefaultlogin;
        }
    }
}
