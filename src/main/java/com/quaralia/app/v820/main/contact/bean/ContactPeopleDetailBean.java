package com.quaralia.app.v820.main.contact.bean;

import java.util.List;

/**
 * A person of the address book as the contact provider's getUserDetail answers it: name, phones, whether the user
 * marked them as a common contact (isstar), their posts (workinfo) and the user's groups they are in (grouplist).
 */
public class ContactPeopleDetailBean {

    public String userguid;
    public String displayname;
    public String mobile;
    public String email;
    public String isstar;
    public List<WorkInfo> workinfo;
    public GroupList grouplist;

    public static class WorkInfo {
        public String baseouname;
        public String ouname;
        public String title;
        public String officetel;
        public String fax;
        public String officeaddress;

        public String getBaseouname() {
            return baseouname;
        }

        public String getOuname() {
            return ouname;
        }

        public String getTitle() {
            return title;
        }

        public String getOfficetel() {
            return officetel;
        }

        public String getFax() {
            return fax;
        }

        public String getOfficeaddress() {
            return officeaddress;
        }
    }

    public static class GroupList {
        public String groupnames;

        public String getGroupnames() {
            return groupnames;
        }
    }
}
